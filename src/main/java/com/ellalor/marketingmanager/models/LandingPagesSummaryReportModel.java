/*
 * Loads the paged landing-page summary report and passes it to a
 * LandingPagesSummaryReportActivity. The single request method joins the selected source types and
 * categories with "||" and percent-encodes them. It then builds a GET URL from the filter's
 * website, sort and flag settings and queues a Volley JsonObjectRequest under TAG. The response
 * handler delivers FilterItems on page 1 and then FormSummaryInfo; parse failures and Volley
 * errors both end in onVolleyErrorResponse.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.beans.filters.LandingPagesLeadsFilter;
import com.ellalor.marketingmanager.beans.landingpagessummary.LandingPagesSummaryReportData;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class LandingPagesSummaryReportModel {

	public static final String TAG = "LandingPagesSummaryReportActivity";

	/**
	 * Needed for the connectivity check and for the AppController queue.
	 */
	private Context context;
	/**
	 * Target of every result and error callback from this model.
	 */
	private LandingPagesSummaryReportActivity activity;

	public LandingPagesSummaryReportModel(Context context,LandingPagesSummaryReportActivity activity){
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * Unlike the leads report, this request has no campaign-id path segment. Page 1 also requests
	 * filter data. Offline calls send nothing and report nothing.
	 */
	public void getLandingPagesSummaryReportData(final String encClnt, final LandingPagesLeadsFilter landingPagesSummaryFilter, String startDate, String endDate, final int pageNo){
		try {
			String CategoryFilter = "";
			String SourceFilter = "";
			if (new NetworkConnectionDetector(context).isNetworkConnected()){
				// Only the map values are sent, in the order values() returns them.
				ArrayList<String> sourceTypes = new ArrayList<String>(landingPagesSummaryFilter.getSelectedSourceTypes().values());
				ArrayList<String> categories = new ArrayList<String>(landingPagesSummaryFilter.getSelectedCategories().values());
				if(categories.size() > 0) {
					StringBuffer categoryBuffer = new StringBuffer("");
					for (String category : categories) {
						categoryBuffer.append(category);
						categoryBuffer.append("||");
					}
					// Removes the final "||": "A" and "B" build "A||B||", which is trimmed to
					// "A||B". This runs only after at least one value was appended, so length - 2
					// is never negative.
					CategoryFilter = categoryBuffer.substring(0, categoryBuffer.length() - 2);
				}
				if(sourceTypes.size() > 0) {
					StringBuffer sourceTypeBuffer = new StringBuffer("");
					for (String sourceType : sourceTypes) {
						sourceTypeBuffer.append(sourceType);
						sourceTypeBuffer.append("||");
					}
					SourceFilter = sourceTypeBuffer.substring(0, sourceTypeBuffer.length() - 2);
				}

				// The source filter is sent as SourceFilter here, and encClnt follows endDate in
				// the path. isFilterDataRequired prints "true" only when pageNo is 1, while the
				// other two flags go as 1 or 0.
				String url =  String.format("%s/%s/%s/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&SourceFilter=%s&CategoryFilter=%s&isFilterDataRequired=%b&isInternalIP=%d&showCustomers=%d", 
						"https://app.reports-host.example/dataservice",
						"ReportService.svc", 
						"GetLandingPageSummaryDetailsV1", 
						landingPagesSummaryFilter.getSelectedWebsiteId(), 
						startDate, 
						endDate, 
						encClnt,
						System.currentTimeMillis(), 
						pageNo,
						landingPagesSummaryFilter.getSelectedSortByColumn(),
						landingPagesSummaryFilter.getOrderBy(),
                        URLEncoder.encode(SourceFilter, "UTF-8"),
                        URLEncoder.encode(CategoryFilter, "UTF-8"),
						pageNo == 1, landingPagesSummaryFilter.isInternalIpsSelected() ? 1 : 0, landingPagesSummaryFilter.isConvertedCustomersSelected() ? 1 : 0);
				JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, 
						new Response.Listener<JSONObject>()
						{
							@Override
							public void onResponse(JSONObject response) {
								try {
									// FilterItems is read only on page 1, the only page whose URL
									// asked for it.
									if(pageNo == 1) {
										Type listType = new TypeToken<ArrayList<LeadsFilterItem>>(){}.getType();
										ArrayList<LeadsFilterItem> landingPagesSummaryReportFiltersData = new Gson().fromJson(response.getJSONArray("FilterItems").toString(), listType);
										activity.updateLandingPagesSummaryReportFiltersData(landingPagesSummaryReportFiltersData);
									}
									Type listType = new TypeToken<ArrayList<LandingPagesSummaryReportData>>(){}.getType();
									// A missing or non-array FormSummaryInfo throws JSONException,
									// caught below, so the activity gets a null error instead of
									// data. If page 1 filter data was already delivered, it stays
									// delivered.
									ArrayList<LandingPagesSummaryReportData> landingPagesSummaryReportData = new Gson().fromJson(response.getJSONArray("FormSummaryInfo").toString(), listType);
									activity.updateLandingPagesSummaryReportData(landingPagesSummaryReportData);
								} catch (Exception e) {
									e.printStackTrace();
									// The null error marks a bad response body rather than a
									// transport error.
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
	
	
}
