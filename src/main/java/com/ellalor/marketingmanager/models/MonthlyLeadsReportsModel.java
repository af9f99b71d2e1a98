/*
 * Requests one page of the monthly leads report for a website and year, applying the user's
 * category and source-type filters, and feeds the parsed results to MonthlyLeadsReportsActivity.
 * The first page also asks for filter options and passes them to the activity before the report
 * rows. Parse and setup failures reach the activity's onVolleyErrorResponse with a null error, the
 * same method that receives network errors.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.beans.filters.MonthlyLeadsFilter;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.beans.monthlyleads.MonthlyLeadsReportData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class MonthlyLeadsReportsModel {
	private MonthlyLeadsReportsActivity activity;
	private Context context;

	public static final String TAG = "MonthlyLeadsReportsActivity";

	public MonthlyLeadsReportsModel(Context context, MonthlyLeadsReportsActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Fetching Monthly lead reports data from the web service and updating UI.
	 * 
	 */
	public void getMonthlyLeadsReportData(String encClnt, String reportType, final MonthlyLeadsFilter filter, final int pageNo) {
		try {
			// Stays empty when no category is selected, so filterCategories is sent with no value.
			String leadTypes = "";

			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				return;
			}

			// Append filter values for categories and source types if the filter applied at least once.
			ArrayList<String> selectedSourceTypes = new ArrayList<String>(filter.getSelectedSourceTypes().values());
			ArrayList<String> selectedCategories = new ArrayList<String>(filter.getSelectedCategories().values());

			StringBuffer categories = new StringBuffer("");
			if (selectedCategories.size() > 0) {
				for (String category : selectedCategories) {
					categories.append(category);
					categories.append("||");
				}
				// Drops the trailing separator: categories A and B build A||B|| and send A||B
				// before URL encoding.
				leadTypes = categories.substring(0, categories.length() - 2);
			}

			StringBuffer sourceTypes = new StringBuffer("");
			if (selectedSourceTypes.size() > 0) {
				for (String sourceType : selectedSourceTypes) {
					sourceTypes.append(sourceType);
					sourceTypes.append("||");
				}
				// Source types get the same trimming, so X and Y are sent as X||Y.
				sourceTypes = new StringBuffer(sourceTypes.substring(0, sourceTypes.length() - 2));
			}

			// isFilterDataRequired is true only for page 1, which matches the pageNo == 1 check in
			// onResponse that reads LeadFilterItems.
			String url = String.format("%s/%s/%s/%d/%d/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&filterCategories=%s" +
					"&filterSourceTypes=%s&isFilterDataRequired=%b&isInternalIP=%b",
					"https://app.dataportal.example/dataservice", "ReportService.svc", "GetLeadsTypesReport", filter.getSelectedWebsiteId(), 
					filter.getSelectedYear(), reportType, encClnt, System.currentTimeMillis(), pageNo, 
					filter.getSelectedSortByColumn(), filter.getOrderBy(), 
					URLEncoder.encode(leadTypes, "UTF-8"), URLEncoder.encode(sourceTypes.toString(), "UTF-8"), 
					(pageNo == 1), filter.isInternalIpsSelected());

			// Call the WebService to get Client-specific Monthly Leads Info
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {							
							// A missing LeadFilterItems or LeadTypesReport key throws and is
							// reported as a null error; if only the second key is missing, the
							// screen has already received the new filters.
							try {
								// Parsing filter data and update it in UI screen for the first request.
								if (pageNo == 1) {
									Type type = new TypeToken<ArrayList<LeadsFilterItem>>() {}.getType();
									ArrayList<LeadsFilterItem> leadsFilterInfoList = new Gson().fromJson(response.getJSONArray("LeadFilterItems").toString(), type);

									activity.updateMonthlyLeadsReportFiltersData(leadsFilterInfoList);
								}
								
								// Parse JSONArray data(Monthly Leads Report Data) and update UI.
								Type type = new TypeToken<ArrayList<MonthlyLeadsReportData>>(){}.getType();
								ArrayList<MonthlyLeadsReportData> monthlyLeadsReportDataList = new Gson().fromJson(response.getJSONArray("LeadTypesReport").toString(), type);

								activity.updateMonthlyLeadsReportData(monthlyLeadsReportDataList);
							} catch (Exception e) {
								e.printStackTrace();
								activity.onVolleyErrorResponse(null);
							}
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							activity.onVolleyErrorResponse(error);
						}
					});

			// Adding request to request queue
			AppController.getInstance(context).addToRequestQueue(jsonObjRequest, TAG);
		} catch (Exception e) {
			e.printStackTrace();
			// Setup failures reach the screen as a null error, but the offline return above does
			// not.
			activity.onVolleyErrorResponse(null);
		}
	}
}
