/*
 * Loads one page of the prospects report for a date range and website, applying the prospects
 * filter, and passes the parsed list to ProspectsReportActivity. The client identifiers travel as
 * request headers rather than in the URL; an anonymous JsonObjectRequest subclass adds them.
 * Network and parse errors both go to onVolleyErrorResponse, while an offline device or a failure
 * before queuing produces no callback.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.beans.filters.ProspectsFilter;
import com.ellalor.marketingmanager.beans.prospects.ProspectsData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProspectsReportModel {
	private Context context;
	private ProspectsReportActivity activity;

	/**
	 * Shares the screen's tag, so requests queued here are grouped with that screen's other
	 * requests.
	 */
	public static final String TAG = ProspectsReportActivity.TAG;
	
	public ProspectsReportModel(Context context, ProspectsReportActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Fetching prospects report data from the web service and updating UI.
	 * 
	 */
	public void getProspectsReportData(final String encClnt, final String clnt, ProspectsFilter prospectsFilter, String dateFrom, String dateTo, final int pageNo) {
		try {
			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				return;
			}

			// Each country code is wrapped in pipes, so codes US and CA give |US|CA|, and with
			// none selected the value is empty. The URL also sends an empty searchQuery and maps
			// priority prospects to onlyFavorite and the email-address option to showProfiles.
			StringBuffer filterCountries = new StringBuffer("");
			if (prospectsFilter.getSelectedCountryCodesList().size() > 0) {
				for (String countryCode : prospectsFilter.getSelectedCountryCodesList()) {
					filterCountries.append("|").append(countryCode);
				}

				filterCountries.append("|");
			}

			// Making URL request params.
			String url = String.format("%s/%s/%s/%s/%s/%d?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&searchQuery=&onlyFavorite=%b&"
					+ "filterCountries=%s&showLeads=%b&showProfiles=%b&excludeIsps=%b",
					"https://app.dataportal.example/dataservice", "ProspectsViewService.svc", "GetProspectsTabDataV1", 
					dateFrom, dateTo, prospectsFilter.getSelectedWebsiteId(), 
					System.currentTimeMillis(), pageNo, prospectsFilter.getSelectedSortByColumn(), 
					prospectsFilter.getOrderBy(), prospectsFilter.isPriorityProspectsSelected(), filterCountries, 
					prospectsFilter.isLeadProspectsSelected(), prospectsFilter.isEmailAddressSelected(), 
					prospectsFilter.isExcludeISPsSelected());

			// Call the WebService to get Client-specific Prospects Info
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// A JSON null for ProspectsInfo turns into the text null, so the
								// screen gets an empty list instead of a Gson parse; a missing key
								// throws and is reported as a null error.
								if (!response.get("ProspectsInfo").toString().equals("null")) {
									Type type = new TypeToken<ArrayList<ProspectsData>>() {}.getType();
									ArrayList<ProspectsData> prospectsDataList = new Gson().fromJson(response.get("ProspectsInfo").toString(), type);

									activity.updateProspectsReportData(prospectsDataList);
								} else {
									activity.updateProspectsReportData(new ArrayList<ProspectsData>());	
								}
							} catch (Exception e) { 
								activity.onVolleyErrorResponse(null);
								e.printStackTrace();
							}
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							activity.onVolleyErrorResponse(error);
						}
					}) {

				// Client identification headers
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Volley calls this when it sends the request, so the final encClnt and clnt
					// taken from the method arguments go out with each request built here; appType
					// is fixed to A.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("encClnt", encClnt);
					headers.put("clnt", clnt);
					headers.put("appType", "A");

					return headers;
				}
			};

			// Adding request to request queue
			AppController.getInstance(context).addToRequestQueue(jsonObjRequest, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
