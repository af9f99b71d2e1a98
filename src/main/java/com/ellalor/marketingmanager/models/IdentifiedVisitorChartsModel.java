/*
 * Fetches identified-visitor chart data for one website, frequency and chart type, and hands it to
 * IdentifiedVisitorChartsActivity. The single method checks connectivity, builds a GET URL and
 * queues a JsonArrayRequest under this class's TAG. On success it parses the array with Gson into
 * chart rows; Volley failures pass their VolleyError, and exceptions raised while building the
 * request pass null.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.identifiedvisitorcharts.IdentifiedVisitorChartsActivity;
import com.ellalor.marketingmanager.beans.filters.IdentifiedVisitorsFilter;
import com.ellalor.marketingmanager.beans.identifiedvisitorcharts.IdentifiedVisitorsChartData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IdentifiedVisitorChartsModel {
	/**
	 * The tag attached to the request this model queues. Its text is the activity's class name,
	 * not this class's.
	 */
	public static final String TAG = "IdentifiedVisitorChartsActivity";

	private Context context;
	/**
	 * Typed as the concrete activity, so unlike EmailCampaignsReportModel the callbacks need no
	 * casts.
	 */
	private IdentifiedVisitorChartsActivity activity;
	
	public IdentifiedVisitorChartsModel(Context context, IdentifiedVisitorChartsActivity activity){
		this.context = context;
		this.activity = activity;
	}

	/**
	 * If no network is reported, nothing is queued and neither listener runs. FreqType is inserted
	 * with %s and chartType with %d, so the chart-type getter must return an integer type or
	 * format throws into the catch.
	 */
	public void getIdentifiedVisitorsChartData(String encClnt, IdentifiedVisitorsFilter filter) {
		try {
			if (new NetworkConnectionDetector(context).isNetworkConnected()) {
				// This URL has no dtVal, so the same website, encClnt, frequency and chart type
				// always produce the same URL.
				String url = String
						.format("%s/%s/%s/%d/%s?FreqType=%s&chartType=%d",
								"https://app.campaign-reports.example/dataservice",
								"CRMOnlyDashboardService.svc",
								"GetIdentifiedVisitors", 
								filter.getSelectedWebsiteId(), 
								encClnt,
								filter.getSelectedFreqType(), 
								filter.getSelectedChartType());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								Type LIST_TYPE = 
										new TypeToken<ArrayList<IdentifiedVisitorsChartData>>(){}.getType();										
								List<IdentifiedVisitorsChartData> dataList = 
										new Gson().fromJson(response.toString(), LIST_TYPE);
								
								activity.updateIdentifiedVisitorsChartData((ArrayList<IdentifiedVisitorsChartData>) dataList);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								activity.onVolleyErrorResponse(error);
							}
						});
				AppController.getInstance(context).addToRequestQueue(jsonArrayRequest,
						TAG);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			activity.onVolleyErrorResponse(null);
		}
	}
}
