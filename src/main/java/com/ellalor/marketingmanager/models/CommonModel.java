/*
 * Fetches client-level data from a remote data service with Volley and hands each parsed result
 * back to the screen that created the instance. The constructor fixes the calling activity and a
 * Constants.RequestFrom value. Every response and error listener switches on that value and casts
 * the activity to the matching screen class before calling its update or onVolleyErrorResponse
 * method. Each public method checks connectivity first, builds a GET request and queues it through
 * AppController under the activity-derived tag. With no connection the method returns without
 * sending anything or notifying the screen, and failures while building the request are only
 * printed.
 */
package com.ellalor.marketingmanager.models;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.ClientsListActivity;
import com.ellalor.marketingmanager.activities.LoginActivity;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.activities.ReportsBaseActivity;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.filters.ProspectsFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.VisitorsFiltersActivity;
import com.ellalor.marketingmanager.activities.identifiedvisitorcharts.IdentifiedVisitorChartsActivity;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one screen: activity and requestFrom are set only in the constructor, so a
 * screen that needs different dispatch must create its own instance.
 */
public class CommonModel {

    /**
     * The initializer is always overwritten in the constructor, so every request from an instance
     * is tagged with the calling activity's simple class name rather than MainActivity's.
     */
    private String TAG = MainActivity.class.getSimpleName();
    private Context context;
    /**
     * Must be an instance of the class that matches requestFrom, because the listeners cast it
     * without checking; a mismatch throws ClassCastException inside the listener when the response
     * arrives.
     */
    private Activity activity;

    /**
     * A value that a method does not list gets no success callback from that method; in
     * getClientWebsites the error path instead falls back to ReportsBaseActivity.
     */
    private Constants.RequestFrom requestFrom;

    public CommonModel(Context context, Activity activity, Constants.RequestFrom requestFrom) {
        this.context = context;
        this.activity = activity;
        this.requestFrom = requestFrom;

        // Dereferences activity, so a null activity fails here with NullPointerException before
        // any request can be made.
        TAG = activity.getClass().getSimpleName();

    }

    /**
     * The parsed list goes first into the static ClientWebsiteInfo.clientWebsitesList and then to
     * the screen's updateWebsitesList, so later readers of that static field see the latest result
     * even when requestFrom has no branch here.
     */
    public void getClientWebsites(String encClnt) {
        try {
            // Connectivity is checked once, when the call is made; when offline the method simply
            // ends, so the caller gets neither a result nor an error callback.
            boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
            if (isConnectionAvailable) {
                // encClnt is inserted as-is, without URL encoding. Example: "abc" gives
                // .../ProspectsViewService.svc/GetClientWebSites/abc.
                String url = String.format("%s/%s/%s/%s", "https://api.service.example/dataservice", "ProspectsViewService.svc",
                        "GetClientWebSites", encClnt);

                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                try {
                                    Type listType = new TypeToken<ArrayList<ClientWebsiteInfo>>() {
                                    }.getType();
                                    // Gson maps each array element to a ClientWebsiteInfo; an
                                    // empty array gives an empty list, which is still stored and
                                    // passed on.
                                    ArrayList<ClientWebsiteInfo> clientWebsitesList = new Gson().fromJson(response.toString(), listType);
                                    ClientWebsiteInfo.clientWebsitesList = clientWebsitesList;
                                    if (requestFrom == Constants.RequestFrom.DASHBOARD)
                                        ((MainActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.COMPETITORS_REPORT)
                                        ((CompetitorsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.PROSPECTS_REPORT)
                                        ((ProspectsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.VISITORS_REPORT)
                                        ((VisitorsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.LEADS_SCORING_REPORT)
                                        ((LeadsScoringReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.LEADS_REPORT)
                                        ((LeadsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.LANDING_PAGES_SUMMARY_REPORT)
                                        ((LandingPagesSummaryReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.LANDING_PAGES_LEADS_REPORT)
                                        ((LandingPagesLeadsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.EMAIL_CAMPAIGNS_REPORT)
                                        ((EmailCampaignsReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.CAMPAIGN_SOURCE_REPORT)
                                        ((CampaignSourceReportActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.MONTHLY_LEADS_REPORT)
                                        ((MonthlyLeadsReportsActivity) activity).updateWebsitesList(clientWebsitesList);
                                    else if(requestFrom == Constants.RequestFrom.IDENTIFIED_VISITOR_CHARTS)
                                        ((IdentifiedVisitorChartsActivity) activity).updateWebsitesList(clientWebsitesList);

                                } catch (Exception e) {
                                    // A parse failure or cast mismatch is only printed; unlike the
                                    // error listener, nothing tells the screen, so no update or
                                    // error method is called.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // DASHBOARD, COMPETITORS_REPORT and IDENTIFIED_VISITOR_CHARTS
                                // screens get their own onVolleyErrorResponse; every other value,
                                // including those with no success branch, is cast to
                                // ReportsBaseActivity, so that activity must extend it.
                                if (requestFrom == Constants.RequestFrom.DASHBOARD)
                                    ((MainActivity) activity).onVolleyErrorResponse(error);
                                else if (requestFrom == Constants.RequestFrom.COMPETITORS_REPORT)
                                    ((CompetitorsReportActivity) activity).onVolleyErrorResponse(error);
                                else if (requestFrom == Constants.RequestFrom.IDENTIFIED_VISITOR_CHARTS)
                                    ((IdentifiedVisitorChartsActivity) activity).onVolleyErrorResponse(error);
                                else
                                    ((ReportsBaseActivity) activity).onVolleyErrorResponse(error);
                            }
                        });
                // Nothing is sent until this call; the listeners above run later, when the queue
                // delivers the response or the failure.
                AppController.getInstance(context).addToRequestQueue(
                        jsonArrayRequest, TAG);

            }
        } catch (Exception e) {
            // Exceptions while building or queuing the request are only printed, and the screen
            // gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * The url comes entirely from the caller, so path and query are not built here; encClnt and
     * hostName travel only as headers. Only the two filter screens receive the result or the
     * error, so any other requestFrom drops both.
     */
    public void getCountriesList(String url, final String encClnt, final String hostName) {
        try {
            boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
            if (isConnectionAvailable) {

                // Overriding getHeaders in this anonymous subclass is how the extra headers reach
                // the request; the url is used unchanged.
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                try {
                                    Type listType = new TypeToken<ArrayList<Location>>() {
                                    }.getType();
                                    // Each element becomes a Location, and the list is passed on
                                    // as parsed, with no filtering or sorting.
                                    ArrayList<Location> countriesList = new Gson().fromJson(response.toString(), listType);
                                    if (requestFrom == Constants.RequestFrom.FILTERS_SCREEN)
                                        ((ProspectsFiltersActivity) activity).updateCountriesList(countriesList);
                                    else if (requestFrom == Constants.RequestFrom.VISITORS_FILTERS_SCREEN)
                                        ((VisitorsFiltersActivity) activity).updateCountriesList(countriesList);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (requestFrom == Constants.RequestFrom.FILTERS_SCREEN)
                                    ((ProspectsFiltersActivity) activity).onVolleyErrorResponse(error);
                                else if (requestFrom == Constants.RequestFrom.VISITORS_FILTERS_SCREEN)
                                    ((VisitorsFiltersActivity) activity).onVolleyErrorResponse(error);

                            }
                        }) {

                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        // hostName is sent under the name clnt, while encClnt keeps its own name
                        // as the header key.
                        headers.put("clnt", hostName);
                        headers.put("encClnt", encClnt);
                        return headers;
                    }

                };
                AppController.getInstance(context).addToRequestQueue(
                        jsonArrayRequest, TAG);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the mkmid value for clientId and hands it, together with the unchanged
     * selectedClientIndex, to getClientEncryptedId on the login or client-list screen.
     */
    public void getMKMClientId(final int clientId, final int selectedClientIndex) {
        try {
            boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
            if (isConnectionAvailable) {

                // Example: clientId 42 yields .../CEService.svc/GetMkmID/42; the id is an int, so
                // no encoding is needed.
                String url = String.format("%s/%s/%d", "https://api.service.example/dataservice", "CEService.svc/GetMkmID",
                        clientId);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject obj) {
                                try {
                                    // getInt throws if the key is missing or its value is not
                                    // numeric, and the catch turns that into
                                    // onVolleyErrorResponse(null), so receiving screens must
                                    // accept a null error.
                                    int mkmClntId = obj.getInt("mkmid");
                                    if (requestFrom == Constants.RequestFrom.LOGIN_PAGE)
                                        ((LoginActivity) activity).getClientEncryptedId(selectedClientIndex, mkmClntId);
                                    else if (requestFrom == Constants.RequestFrom.CHANGE_CLIENT)
                                        ((ClientsListActivity) activity).getClientEncryptedId(selectedClientIndex, mkmClntId);
                                } catch (Exception e) {
                                    if (requestFrom == Constants.RequestFrom.LOGIN_PAGE)
                                        ((LoginActivity) activity).onVolleyErrorResponse(null);
                                    else if (requestFrom == Constants.RequestFrom.CHANGE_CLIENT)
                                        ((ClientsListActivity) activity).onVolleyErrorResponse(null);

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only LOGIN_PAGE and CHANGE_CLIENT are handled; for any other
                                // requestFrom both success and failure go unreported.
                                if (requestFrom == Constants.RequestFrom.LOGIN_PAGE)
                                    ((LoginActivity) activity).onVolleyErrorResponse(error);
                                else if (requestFrom == Constants.RequestFrom.CHANGE_CLIENT)
                                    ((ClientsListActivity) activity).onVolleyErrorResponse(error);

                            }
                        });
                AppController.getInstance(context).addToRequestQueue(
                        jsonObjectRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
