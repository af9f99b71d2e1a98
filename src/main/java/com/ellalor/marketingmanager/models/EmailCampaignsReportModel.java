/*
 * Builds GET URLs for email campaign reports, sends them through the AppController Volley queue,
 * and parses each JSON reply with Gson into beans. Each public method follows the same path: check
 * connectivity, format the URL, build a request with a success and an error listener, then enqueue
 * and return at once. Results reach the screen later through a cast of the stored Activity. The
 * list report needs EmailCampaignsReportActivity, the created-date, overview and top-list calls
 * need EmailCampaignDetailActivity, and the opened, clicked and links reports each need their own
 * activity. Volley failures pass a VolleyError, while exceptions raised while building a request
 * pass null.
 */
package com.ellalor.marketingmanager.models;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignDetailActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignEmailOpenedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinkClickedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinksActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopEmailOpenedWithTime;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopLinksClicked;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopSubscribers;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignEmailOpened;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignLink;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignLinkClicked;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignsReportData;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignEmailOpenedFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignLinkClickedFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignLinksFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignsFilter;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailCampaignsReportModel {

	/**
	 * Each callback and catch block casts this to the one screen class its method reports to, so
	 * the object must be an instance of that class. The listeners run after the method has
	 * returned, so a failing cast there is not caught by the method's try block.
	 */
	private Activity activity;
	/**
	 * Used only to build the NetworkConnectionDetector and to look up the AppController queue; the
	 * Activity above plays no part in either.
	 */
	private Context context;
	
	public EmailCampaignsReportModel(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Requests one page of the campaign summary list for a website and date range, sorted by the
	 * filter's column and order. If no network is reported, the method returns without queuing
	 * anything and neither listener runs, so the screen receives neither data nor an error.
	 * Example: website 3, pageNo 2, sortBy 1 and order "desc" give
	 * .../GetCampaignsSummaryData/3/<start>/<end>/<encClnt>?dtVal=<millis>&pageNo=2&sortBy=1&order=desc.
	 */
	public void getEmailCampaignsReportData(String encClnt, EmailCampaignsFilter filter,
											String startDate, String endDate, int pageNo) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				// Every %d must receive an integer argument, or format throws and the catch below
				// reports a null error. Dates and encClnt are inserted without URL encoding, so a
				// '/', '?' or '&' in them changes the path or query. dtVal is the current time in
				// milliseconds, which makes every URL distinct, so Volley's URL-keyed cache never
				// returns an earlier response.
				String url = String
						.format("%s/%s/%s/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s",
								"https://app.campaign-reports.example/dataservice",
								"ReportService.svc",
								"GetCampaignsSummaryData",
								filter.getSelectedWebsiteId(),
								startDate,
								endDate,
								encClnt, System.currentTimeMillis(), pageNo,
								filter.getSelectedSortByColumn(),
								filter.getOrderBy());

				// The one-argument JsonArrayRequest sends a GET and expects the whole body to be a
				// JSON array. A body that is a JSON object fails to parse and goes to the error
				// listener.
				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								// The TypeToken names ArrayList, so Gson builds an ArrayList and
								// the cast on the next call holds; an empty array gives an empty
								// list. Volley has already parsed the body into org.json objects,
								// so it is turned back into text for Gson to parse a second time.
								Type LIST_TYPE = new TypeToken<ArrayList<EmailCampaignsReportData>>(){}.getType();										
								List<EmailCampaignsReportData> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignsReportActivity)activity).updateEmailCampaignsReportData((ArrayList<EmailCampaignsReportData>) dataList);
							}
						}, new Response.ErrorListener() {
							// Network, HTTP status and parse failures all arrive here with a
							// non-null VolleyError, unlike the catch block below.
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignsReportActivity)activity).onVolleyErrorResponse(error);
							}
						});
				// Enqueueing is the last step. Nothing is returned, so the outcome reaches the
				// activity only through one of the two listeners.
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignsReportActivity.TAG);
			}			
		} catch (Exception e) {
			// Any exception from the connectivity check, URL building or enqueueing lands here
			// before a request is sent. The activity then receives null, so its
			// onVolleyErrorResponse must accept a null error.
			e.printStackTrace();
			((EmailCampaignsReportActivity)activity).onVolleyErrorResponse(null);
		}
	}
	
	/**
	 * Fetches one campaign's creation date from LinkTrackServiceRest.svc, not the summary service.
	 * The reply object is parsed into the same EmailCampaignsReportData bean used for summary
	 * rows, and only its created-date field is passed on. With campaignId 7 the path ends
	 * .../GetCampaignCreateDate/7/<encClnt>?dtVal=<millis>.
	 */
	public void getCampaignCreatedDate(String encClnt, int campaignId){
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%s?dtVal=%d",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetCampaignCreateDate",
								campaignId,
								encClnt, System.currentTimeMillis());

				// A JsonObjectRequest with a null body sends a plain GET and requires the reply to
				// be a JSON object; a JSON array reply goes to the error listener.
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
						url, null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Type reportDataType = new TypeToken<EmailCampaignsReportData>() {}.getType();
								EmailCampaignsReportData data =  new Gson().fromJson(response.toString(), reportDataType);
								// If the object has no field Gson maps to the created date, the
								// bean's field stays null and the screen receives null.
								String createdDate = data.getCampaignCreatedDate();
								
								((EmailCampaignDetailActivity)activity).updateCampaignCreatedDate(createdDate);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(error);
							}
						});
				// The detail screen's TAG is used here and by the overview and the three top-list
				// requests, so all five share one tag in the queue.
				AppController.getInstance(context).addToRequestQueue(jsonObjReq,
						EmailCampaignDetailActivity.TAG);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(null);
		}	
	}
	
	/**
	 * Fetches the summary for one campaign on one website. With campaignId 7 and websiteId 3 the
	 * path ends .../GetOverViewSummary/7/3/<encClnt>?dtVal=<millis>.
	 */
	public void getCampaignOverViewSummary(String encClnt, int campaignId, int websiteId){
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/%s?dtVal=%d",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetOverViewSummary", 
								campaignId, websiteId, encClnt,
								System.currentTimeMillis());

				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
						url, null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Type reportDataType = new TypeToken<EmailCampaignsReportData>() {}.getType();
								// The whole reply object goes to the screen as one bean.
								// getCampaignCreatedDate parses the same bean type but forwards
								// only one field.
								EmailCampaignsReportData data =  new Gson().fromJson(response.toString(), reportDataType);
								
								((EmailCampaignDetailActivity)activity).updateCampaignOverViewSummary(data);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonObjReq,
						EmailCampaignDetailActivity.TAG);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(null);
		}	
	}
	
	/**
	 * Fetches the campaign's most-clicked links as a JSON array. The path puts campaignId before
	 * websiteId, as in the overview request. Swapping the two int arguments still formats without
	 * error but asks the server for a different campaign.
	 */
	public void getCampaignTopLinksClicked(String encClnt, int campaignId, int websiteId){
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/%s?dtVal=%d",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetTopLinksClicked", 
								campaignId, websiteId, encClnt,
								System.currentTimeMillis());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<CampaignTopLinksClicked>>(){}.getType();										
								List<CampaignTopLinksClicked> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignDetailActivity)activity).updateCampaignTopLinksClicked((ArrayList<CampaignTopLinksClicked>) dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignDetailActivity.TAG);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(null);
		}	
	}
	
	/**
	 * Same request shape as getCampaignTopLinksClicked, but it calls the GetTopEmailOpenedWithTime
	 * endpoint and parses rows as CampaignTopEmailOpenedWithTime.
	 */
	public void getCampaignTopEmailsOpenedWithTime(String encClnt, int campaignId, int websiteId){
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/%s?dtVal=%d",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetTopEmailOpenedWithTime", 
								campaignId, websiteId, encClnt,
								System.currentTimeMillis());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<CampaignTopEmailOpenedWithTime>>(){}.getType();										
								List<CampaignTopEmailOpenedWithTime> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignDetailActivity)activity).updateCampaignTopEmailOpenedWithTime((ArrayList<CampaignTopEmailOpenedWithTime>)dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignDetailActivity.TAG);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(null);
		}	
	}
	
	/**
	 * Calls GetTopEmailOpened, not the GetTopEmailOpenedWithTime endpoint used just above, and
	 * parses rows as CampaignTopSubscribers. The two URLs differ only in that path word.
	 */
	public void getCampaignSubscribersWithMostOpens(String encClnt, int campaignId, int websiteId){
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/%s?dtVal=%d",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetTopEmailOpened",
								campaignId, websiteId, encClnt,
								System.currentTimeMillis());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<CampaignTopSubscribers>>(){}.getType();										
								List<CampaignTopSubscribers> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignDetailActivity)activity).updateCampaignTopSubscribers((ArrayList<CampaignTopSubscribers>)dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignDetailActivity.TAG);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			((EmailCampaignDetailActivity)activity).onVolleyErrorResponse(null);
		}	
	}

	/**
	 * Requests one page of opened-email rows for a campaign. Unlike the summary list, the dates go
	 * in the query as startdate and enddate, and the path carries campaign, website and a fixed ET
	 * segment. Example: campaignId 7, website 3, pageNo 1, sortBy 2 and order "asc" give
	 * .../GetEmailOpened/7/3/ET/<encClnt>?dtVal=<millis>&pageNo=1&sortBy=2&order=asc&startdate=<start>&enddate=<end>.
	 */
	public void getCampaignEmailOpenedReportData(String encClnt, EmailCampaignEmailOpenedFilter filter,
											String startDate, String endDate, int pageNo) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				// Twelve placeholders match twelve arguments in order. String.format throws on a
				// missing argument but silently ignores extra ones, so a parameter added to only
				// one of the two lists may never reach the URL.
				String url = String
						.format("%s/%s/%s/%d/%d/ET/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&startdate=%s&enddate=%s",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetEmailOpened",
								filter.getCampaignId(),
								filter.getSelectedWebsiteId(),
								encClnt,
								System.currentTimeMillis(), pageNo,
								filter.getSelectedSortByColumn(),
								filter.getOrderBy(), startDate, endDate);

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<EmailCampaignEmailOpened>>(){}.getType();										
								List<EmailCampaignEmailOpened> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignEmailOpenedActivity)activity).updateEmailCampaignEmailOpenedReportData((ArrayList<EmailCampaignEmailOpened>) dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignEmailOpenedActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignEmailOpenedActivity.TAG);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			((EmailCampaignEmailOpenedActivity)activity).onVolleyErrorResponse(null);
		}
	}
	
	/**
	 * Same shape as the opened-email request, with the GetLinkClicked endpoint and an LC segment
	 * in place of ET. pageSize is fixed at 50 in the format string, so no filter or argument can
	 * change it; the other requests in this class send no pageSize.
	 */
	public void getCampaignLinkClickedReportData(String encClnt, EmailCampaignLinkClickedFilter filter,
												 String startDate, String endDate, int pageNo) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/LC/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&startdate=%s&enddate=%s&pageSize=50",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetLinkClicked",
								filter.getCampaignId(),
								filter.getSelectedWebsiteId(),
								encClnt,
								System.currentTimeMillis(), pageNo,
								filter.getSelectedSortByColumn(),
								filter.getOrderBy(), startDate, endDate);
				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<EmailCampaignLinkClicked>>(){}.getType();										
								List<EmailCampaignLinkClicked> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignLinkClickedActivity)activity).updateEmailCampaignLinkClickedReportData((ArrayList<EmailCampaignLinkClicked>) dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignLinkClickedActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignLinkClickedActivity.TAG);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			((EmailCampaignLinkClickedActivity)activity).onVolleyErrorResponse(null);
		}
	}

	/**
	 * Lists a campaign's links, paged and sorted, with no date range, since the query carries
	 * neither startdate nor enddate. The path reuses the LC segment of the link-clicked request
	 * under the GetLinks endpoint.
	 */
	public void getCampaignLinksReportData(String encClnt, EmailCampaignLinksFilter filter, int pageNo) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				String url = String
						.format("%s/%s/%s/%d/%d/LC/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s",
								"https://app.campaign-reports.example/dataservice",
								"LinkTrackServiceRest.svc",
								"GetLinks",
								filter.getCampaignId(),
								filter.getSelectedWebsiteId(),
								encClnt,
								System.currentTimeMillis(), pageNo,
								filter.getSelectedSortByColumn(),
								filter.getOrderBy());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = new TypeToken<ArrayList<EmailCampaignLink>>(){}.getType();										
								List<EmailCampaignLink> dataList = new Gson().fromJson(response.toString(), LIST_TYPE);
								
								((EmailCampaignLinksActivity)activity).updateEmailCampaignLinksReportData((ArrayList<EmailCampaignLink>) dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								((EmailCampaignLinksActivity)activity).onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						EmailCampaignLinksActivity.TAG);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			((EmailCampaignLinksActivity)activity).onVolleyErrorResponse(null);
		}
	}
	
}
