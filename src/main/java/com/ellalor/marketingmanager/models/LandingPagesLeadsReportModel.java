/*
 * Loads the paged landing-page leads report and deletes single leads through the report data
 * service, reporting back to a LandingPagesLeadsReportActivity. The report method joins the
 * filter's selected source types and categories with "||". It then builds a GET URL from the
 * filter's website, sort and flag settings and queues a Volley JsonObjectRequest under TAG. Page 1
 * also asks the server for filter data, and the response handler then delivers FilterItems before
 * FormDetailsInfo. deleteLead posts a JSON body through AsyncRequest and, on a positive count,
 * asks the activity to refresh; offline calls of either method send nothing and report nothing.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.beans.filters.LandingPagesLeadsFilter;
import com.ellalor.marketingmanager.beans.landingpagesleads.LandingPagesLeadsReportData;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.interfaces.OnAsyncRequestCompleteListener;
import com.ellalor.marketingmanager.util.AsyncRequest;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class LandingPagesLeadsReportModel {
	
	public static final String TAG = "LandingPagesLeadsReportActivity";

	private Context context;
	private LandingPagesLeadsReportActivity activity;

	public LandingPagesLeadsReportModel(Context context,LandingPagesLeadsReportActivity activity){
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * campaignId goes into the path after the dates, and encClnt follows it. startDate and endDate
	 * are inserted as given, so they must already be usable as path segments.
	 */
	public void getLandingPagesLeadsReportData(final String encClnt, final LandingPagesLeadsFilter landingPagesLeadsFilter, String startDate, String endDate, final int campaignId, final int pageNo){
		try {
			// These stay empty when nothing is selected, which sends SourceType= and
			// CategoryFilter= with no value.
			String CategoryFilter = "";
			String SourceFilter = "";
			if (new NetworkConnectionDetector(context).isNetworkConnected()){
				// Only the map values are sent, in the order values() returns them; keys are
				// ignored.
				ArrayList<String> sourceTypes = new ArrayList<String>(landingPagesLeadsFilter.getSelectedSourceTypes().values());
				ArrayList<String> categories = new ArrayList<String>(landingPagesLeadsFilter.getSelectedCategories().values());
				if(categories.size() > 0) {
					StringBuffer categoryBuffer = new StringBuffer("");
					for (String category : categories) {
						categoryBuffer.append(category);
						categoryBuffer.append("||");
					}
					// Drops the trailing separator. Example: "Web" and "Email" build
					// "Web||Email||" (12 chars), and substring(0, 10) gives "Web||Email". The size
					// check above keeps this from running on an empty buffer, where length - 2
					// would be negative.
					CategoryFilter = categoryBuffer.substring(0, categoryBuffer.length() - 2);
				}
				if(sourceTypes.size() > 0) {
					StringBuffer sourceTypeBuffer = new StringBuffer("");
					for (String sourceType : sourceTypes) {
						sourceTypeBuffer.append(sourceType);
						sourceTypeBuffer.append("||");
					}
					// Same join and trim for source types, which are sent under the SourceType
					// parameter.
					SourceFilter = sourceTypeBuffer.substring(0, sourceTypeBuffer.length() - 2);
				}

				// The filters are encoded because "|" is not allowed raw in a URL: "Web||Email"
				// becomes "Web%7C%7CEmail". The dates and encClnt go into the path unencoded.
				// %b renders isFilterDataRequired as "true" or "false", while the other two flags
				// are sent as 1 or 0.
				String url =  String.format("%s/%s/%s/%d/%s/%s/%d/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&SourceType=%s&CategoryFilter=%s&isFilterDataRequired=%b&isInternalIP=%d&showCustomers=%d",
						"https://app.reports-host.example/dataservice",
						"ReportService.svc",
						"GetFormDetailsDataV1",
						landingPagesLeadsFilter.getSelectedWebsiteId(),
						startDate,
						endDate,
						campaignId,
                        encClnt,
						System.currentTimeMillis(),
						pageNo,
						landingPagesLeadsFilter.getSelectedSortByColumn(),
						landingPagesLeadsFilter.getOrderBy(),
						URLEncoder.encode(SourceFilter, "UTF-8"),
                        URLEncoder.encode(CategoryFilter, "UTF-8"),
						pageNo == 1, landingPagesLeadsFilter.isInternalIpsSelected() ? 1 : 0, landingPagesLeadsFilter.isConvertedCustomersSelected() ? 1 : 0);

				// A null body makes this a GET expecting a JSON object with FormDetailsInfo and,
				// on page 1, FilterItems.
				JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
						new Response.Listener<JSONObject>()
						{
							@Override
							public void onResponse(JSONObject response) {
								try {
									// Filter data is read only on page 1, matching
									// isFilterDataRequired, which is true only for page 1, so
									// later pages are not parsed for FilterItems.
									if(pageNo == 1) {
										Type listType = new TypeToken<ArrayList<LeadsFilterItem>>(){}.getType();
										// getJSONArray throws if the key is missing or not an
										// array. The catch then reports an error with a null
										// VolleyError, and the report data below is not delivered.
										ArrayList<LeadsFilterItem> landingPagesLeadsReportFiltersData = new Gson().fromJson(response.getJSONArray("FilterItems").toString(), listType);
										activity.updateLandingPagesLeadsReportFiltersData(landingPagesLeadsReportFiltersData);
									}
									Type listType = new TypeToken<ArrayList<LandingPagesLeadsReportData>>(){}.getType();
									ArrayList<LandingPagesLeadsReportData> landingPagesLeadsReportData = new Gson().fromJson(response.getJSONArray("FormDetailsInfo").toString(), listType);
									activity.updateLandingPagesLeadsReportData(landingPagesLeadsReportData);
								} catch (Exception e) {
									e.printStackTrace();
									// A null error marks a bad response body rather than a network
									// failure, so onVolleyErrorResponse must accept null.
									activity.onVolleyErrorResponse(null);
								}
							}
						}, 
						new Response.ErrorListener() 
						{
							@Override
							public void onErrorResponse(VolleyError error) {
								activity.onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(getRequest,TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the report call, nothing is encoded into the URL; all identifiers travel in the JSON
	 * body of a POST. JSONObject.put can throw JSONException, which the outer catch logs.
	 */
	public void deleteLead(final String clientName, final int websiteID, final String emailID, final String PCContactHashID, final String formID) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()){
				String url =  String.format("%s/%s/%s",
						"https://app.reports-host.example/dataservice",
						"ReportService.svc",
						"DeleteLead");
				JSONObject parameters = new JSONObject();
				parameters.put("websiteID", websiteID);
				parameters.put("clientName", clientName);
				parameters.put("emailId", emailID);
				parameters.put("pcContactHashID", PCContactHashID);
				parameters.put("formId", formID);
				AsyncRequest asyncRequest = new AsyncRequest(context, new OnAsyncRequestCompleteListener() {
					@Override
					public void asyncResponse(String response, Constants.RequestCode requestCode) {
						// The service must answer with a bare integer; Integer.parseInt throws
						// NumberFormatException on anything else.
						int deleteStatus = Integer.parseInt(response);
						// A positive count means at least one lead was deleted. Zero or a negative
						// value goes to the error path with a null error.
						if(deleteStatus > 0) {
							activity.refreshDataAfterLeadDelete();
						} else {
							activity.onVolleyErrorResponse(null);
						}
					}
				}, url, AsyncRequest.MethodType.POST, parameters);
				asyncRequest.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
