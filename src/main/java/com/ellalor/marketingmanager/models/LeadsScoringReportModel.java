/*
 * Fetches lead segments, the leads scoring report and its per-contact detail report from a report
 * web service with Volley, and hands the Gson-parsed lists back to the screen that created the
 * model. Each public method first checks connectivity and returns silently when offline. It then
 * builds a GET URL from its arguments and the filter and queues a JSON array request under the
 * screen's tag. The stored activity must be a LeadsScoringReportActivity for the first two methods
 * and a LeadsScoringDetailReportActivity for the third, because the callbacks cast it to deliver
 * data or a Volley error.
 */
package com.ellalor.marketingmanager.models;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringDetailReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.beans.filters.LeadsScoringDetailReportFilter;
import com.ellalor.marketingmanager.beans.filters.LeadsScoringFilter;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadSegmentInfo;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadsScoringData;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadsScoringDetailReportData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class LeadsScoringReportModel {
	private Context context;
	private Activity activity;

	public static final String TAG = "LeadsScoringReportActivity";
	
	public LeadsScoringReportModel(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * Puts the numeric client id and the client name in the path and sends getRules=false; the
	 * segments reach the screen only through updateLeadSegments or onVolleyErrorResponse, since
	 * the method itself returns nothing.
	 */
	public void getLeadSegments(String clientName, int clntID) {
		try {
			
			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				// An offline call ends here without any callback, so the screen receives neither
				// data nor an error.
				return;
			}
			
			// Constructing web service URL.
			String url = String.format("%s/%s/%s/%d/%s?getRules=false", "https://app.dataportal.example/dataservice", "ReportService.svc", "GetSegments", clntID, clientName);

			// Creating volley request obj.
			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) {
							// The anonymous TypeToken subclass keeps the generic element type at
							// runtime, so Gson builds LeadSegmentInfo objects rather than untyped
							// maps.
							Type type = new TypeToken<ArrayList<LeadSegmentInfo>>(){}.getType();
							ArrayList<LeadSegmentInfo> leadSegmentInfoList = new Gson().fromJson(jsonArray.toString(), type);
							
							((LeadsScoringReportActivity) activity).updateLeadSegments(leadSegmentInfoList);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							((LeadsScoringReportActivity) activity).onVolleyErrorResponse(error);
						}
					});

			// Adding request to request queue.
			AppController.getInstance(context).addToRequestQueue(jsonArrayRequest, LeadsScoringReportActivity.TAG);
		} catch (Exception e) {
			// A failure while building or queuing the request is only printed, and the screen is
			// not told.
			e.printStackTrace();
		}
	}

	/**
	 * Fetching lead scoring report data from the web service and updating UI.
	 * 
	 */
	public void getLeadsScoringReportData(String keySuffix, LeadsScoringFilter filter, String dateFrom, String dateTo, int startPos) {
		// The path carries the website id, the date range and keySuffix; the query takes sort
		// column and order from the filter, sends startPos as pageNo, and %b renders the
		// converted-customers flag as true or false.
		try {
			
			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				return;
			}
			
			// Constructing web service URL.
			String url = String.format("%s/%s/%s/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&ConvertedToCustomer=%b",
					"https://app.dataportal.example/dataservice", "ReportService.svc", "GetSegmentLeadScoringV1", 
					filter.getSelectedWebsiteId(), dateFrom, dateTo, keySuffix, 
					System.currentTimeMillis(), startPos, filter.getSelectedSortByColumn(),
					filter.getOrderBy(), filter.isConvertedCustomersSelected());
			
			// Call the WebService to get Client-specific Leads Scoring Info
			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, 
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) { 
							Type type = new TypeToken<ArrayList<LeadsScoringData>>(){}.getType();
							// An empty JSON array yields an empty list, which is still passed on
							// so the screen can show that there are no rows.
							ArrayList<LeadsScoringData> leadsScoringDataList = new Gson().fromJson(response.toString(), type);
							
							((LeadsScoringReportActivity) activity).updateLeadsScoringReportData(leadsScoringDataList);
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							((LeadsScoringReportActivity) activity).onVolleyErrorResponse(error);
						}
					});
			
			// Adding request to request queue
			AppController.getInstance(context).addToRequestQueue(jsonArrayRequest, LeadsScoringReportActivity.TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetching leads scoring detail report data from the web service and updating UI.
	 * 
	 */
	public void getLeadsScoringDetailReportData(String keySuffix, LeadsScoringDetailReportFilter filter, String dateFrom, String dateTo, int startPos) {
		// Unlike the summary report, the path begins with the selected contact id, formatted with
		// %s, before the website id, and no converted-customer flag is sent.
		try {
			
			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				return;
			}
			
			// Constructing web service URL.
			String url = String.format("%s/%s/%s/%s/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s",
					"https://app.dataportal.example/dataservice", "ReportService.svc", "GetContactScoreDetailsV1", 
					filter.getSelectedContactId(), filter.getSelectedWebsiteId(),
					dateFrom, dateTo, keySuffix, 
					System.currentTimeMillis(), startPos, 
					filter.getSelectedSortByColumn(), filter.getOrderBy());

			// Call the WebService to get Client-specific Leads Scoring Info
			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, 
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) { 
							Type type = new TypeToken<ArrayList<LeadsScoringDetailReportData>>(){}.getType();
							ArrayList<LeadsScoringDetailReportData> leadsScoringDetailReportDataList = new Gson().fromJson(response.toString(), type);
							
							((LeadsScoringDetailReportActivity) activity).updateLeadsScoringDetailReportData(leadsScoringDetailReportDataList);
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							((LeadsScoringDetailReportActivity) activity).onVolleyErrorResponse(error);
						}
					});
			
			// Adding request to request queue
			AppController.getInstance(context).addToRequestQueue(jsonArrayRequest, LeadsScoringDetailReportActivity.TAG);
		} catch (Exception e) {
			// Offline calls and construction failures both end without notifying the detail
			// screen.
			e.printStackTrace();
		}
	}
}
