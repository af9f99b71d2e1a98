/*
 * Requests three kinds of competitor data for one website from the data service and passes each
 * parsed result to the single CompetitorsReportActivity it was built with. Each method checks
 * connectivity, builds a URL ending in a dtVal timestamp and queues the request under the shared
 * TAG. On a parse failure or a network error it calls the activity's onVolleyErrorResponse, with
 * null standing for a parse failure. The three calls share no state and can be made in any order;
 * when offline, none of them sends or reports anything.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportActivity;
import com.ellalor.marketingmanager.beans.competitors.CompetitorInfo;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartIconsData;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsHCGraphData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CompetitorsReportModel {
	/**
	 * Static and shared by every instance, so all competitor requests sit in the queue under the
	 * report activity's class name.
	 */
	public static final String TAG = CompetitorsReportActivity.class.getSimpleName();

	private Context context;
	private CompetitorsReportActivity activity;

	public CompetitorsReportModel(Context context, CompetitorsReportActivity activity) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Example: clientId 7 and website "site" give
	 * .../CompetitorService.svc/GetCompList/0/7/site?dtVal=<millis>; the website is inserted
	 * without URL encoding, so a slash in it adds a path segment.
	 */
	public void getCompetitorsListForWebSite(final String selectedWebsite, int clientId) {
		try {
			boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
			if (isConnectionAvailable) {

				// dtVal is the current time in milliseconds, so each call produces a distinct URL
				// and Volley cannot serve a cached response stored under an earlier one.
				String url = String.format("%s/%s/%s/0/%d/%s?dtVal=%d", "https://api.service.example/dataservice",
						"CompetitorService.svc",
						"GetCompList", clientId, selectedWebsite,
						System.currentTimeMillis());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								try {
									Type listType = new TypeToken<ArrayList<CompetitorInfo>>() {
									}.getType();
									ArrayList<CompetitorInfo> competitorsList = new Gson().fromJson(
											response.toString(), listType);
									activity.updateCompetitorsList(competitorsList);
								} catch (Exception e) {
									e.printStackTrace();
									// null marks a mapping failure; network and HTTP failures
									// arrive through the error listener with the actual
									// VolleyError instead.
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
				AppController.getInstance(context).addToRequestQueue(
						jsonArrayRequest, TAG);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The path order here is website, then client id, the reverse of GetCompList; example: website
	 * "site" and id 7 give .../ChartIconsData/site/7?dtVal=<millis>.
	 */
	public void getChartIconsDataForWebSite(final String selectedWebsite, int selectedClientId) {
		try {
			boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
			if (isConnectionAvailable) {

				String url = String.format("%s/%s/%s/%s/%d?dtVal=%d", "https://api.service.example/dataservice",
						"CompetitorService.svc",
						"ChartIconsData", selectedWebsite, selectedClientId,System.currentTimeMillis());

				JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								try {
									Type listType = new TypeToken<ArrayList<CompetitorsChartIconsData>>() {
									}.getType();
									ArrayList<CompetitorsChartIconsData> miniChartIconsData = new Gson().fromJson(
											response.toString(), listType);
									activity.updateMiniChartIconsData(miniChartIconsData);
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
				AppController.getInstance(context).addToRequestQueue(
						jsonArrayRequest, TAG);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * chartId goes into the path, while the competitor ids and the date range go as headers in
	 * whatever format the caller passes, with no encoding or checking here.
	 */
	public void getHCGraphDataForWebSite(final String selectedWebsite, int selectedClientId, String chartId,
										 final String selectedCompetitorIds, final String selectedCompetitorsDates) {
		try {
			boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
			if (isConnectionAvailable) {

				// Example: website "site", chartId "c1" and client 7 give
				// .../GetHCReportChartData/site/GetCompChartData/c1/7/0?dtVal=<millis>; the
				// trailing 0 is fixed.
				String url = String.format("%s/%s/%s/%s/%s/%s/%d/%s?dtVal=%d", "https://api.service.example/dataservice",
						"CompetitorService.svc",
						"GetHCReportChartData", selectedWebsite, "GetCompChartData", chartId,
						selectedClientId, "0",System.currentTimeMillis());

				// A StringRequest is used because the body is a JSON string, which
				// JsonObjectRequest would fail to parse as an object.
				StringRequest stringRequest = new StringRequest(Request.Method.GET,
						url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									// The body is a JSON object wrapped in a JSON string. Reading
									// that string undoes one level of escapes, so an escaped quote
									// or backslash inside a field value stays escaped. Example:
									// "{\"a\":1}" becomes {"a":1}.
									String chartDataJson = new Gson().fromJson(response, String.class);
									Type type = new TypeToken<CompetitorsHCGraphData>() {
									}.getType();
									CompetitorsHCGraphData chartData = new Gson().fromJson(chartDataJson, type);
									activity.updateCompetitorsHCGraphData(chartData);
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
						}) {

					/**
					 * Passing some request headers
					 */
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("appType", "A");
						headers.put("sltCmptrs", selectedCompetitorIds);
						headers.put("sltDtrange", selectedCompetitorsDates);
						return headers;
					}

				};
				// Queued under the same TAG as the other two competitor requests.
				AppController.getInstance(context).addToRequestQueue(
						stringRequest, TAG);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
