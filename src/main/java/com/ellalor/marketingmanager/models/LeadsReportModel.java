/*
 * Loads lead page URLs and the paged leads report for a LeadsReportActivity. getLeadPageUrls
 * fetches the URL list alone as a JSON array. getLeadsReportData fetches leads and, on the first
 * load with no page selected, also delivers the URL list from the same response. Both check
 * connectivity, queue a Volley request under TAG and send parse results to the activity's update
 * methods; Volley errors go to onVolleyErrorResponse, and so do bad bodies in the report response.
 * Offline calls send nothing and report nothing.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.beans.filters.LeadsFilter;
import com.ellalor.marketingmanager.beans.leads.LeadPageURL;
import com.ellalor.marketingmanager.beans.leads.LeadsReportData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeadsReportModel {

    public static final String TAG = "LeadsReportActivity";

    private Context context;
    private LeadsReportActivity activity;

    public LeadsReportModel(Context context, LeadsReportActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * websiteId and clientName form the path, with clientName unencoded, and getRules is always
     * false.
     */
    public void getLeadPageUrls(final String clientName, final int websiteId) {
        try {
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                String url = String.format("%s/%s/%s/%d/%s?getRules=false",
                        "https://app.reports-host.example/dataservice",
                        "ReportService.svc",
                        "GetLeadPageUrls",
                        websiteId,
                        clientName);

                // This constructor issues a GET with no custom headers. With no dtVal value, the
                // URL stays the same for the same website and client.
                JsonArrayRequest getRequest = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Type listType = new TypeToken<ArrayList<LeadPageURL>>() {
                                }.getType();
                                // An empty array gives an empty list.
                                ArrayList<LeadPageURL> leadPageUrlsData = new Gson().fromJson(response.toString(), listType);
                                activity.updateLeadPageUrls(leadPageUrlsData);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                activity.onVolleyErrorResponse(error);
                            }
                        });
                AppController.getInstance(context).addToRequestQueue(getRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The path order is page id, website id, start date, end date and client name, and none of
     * them is encoded.
     */
    public void getLeadsReportData(final String clientName, final LeadsFilter leadsReportFilter, String startDate, String endDate, int pageNo) {
        try {
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                // Captured before pageNo is rewritten so the callback can still tell a first load
                // (-1) from an explicit request for page 1; both send pageNo=1.
                final int currentPageNumber = pageNo;
                // -1 marks the first load, which is requested as page 1
                if(pageNo == -1) {
                    pageNo = 1;
                }
                // isInternalIP goes as 1 or 0, while ConvertedToCustomer uses %b and goes as
                // "true" or "false". Example: a first load with sort column 2, order "desc" and
                // both flags off ends in
                // "pageNo=1&sortBy=2&order=desc&isInternalIP=0&ConvertedToCustomer=false".
                String url = String.format("%s/%s/%s/%d/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&isInternalIP=%d&ConvertedToCustomer=%b",
                        "https://app.reports-host.example/dataservice",
                        "ReportService.svc",
                        "GetLeadsReportv1",
                        leadsReportFilter.getSelectedPageId(),
                        leadsReportFilter.getSelectedWebsiteId(),
                        startDate,
                        endDate,
                        clientName,
                        System.currentTimeMillis(),
                        pageNo,
                        leadsReportFilter.getSelectedSortByColumn(),
                        leadsReportFilter.getOrderBy(),
                        leadsReportFilter.isInternalIpsSelected() ? 1 : 0,
                        leadsReportFilter.isConvertedCustomersSelected());
                JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    ArrayList<LeadPageURL> leadUrlsData = null;
                                    // URLs are delivered only on the first load and only when page
                                    // id 0 is selected; later pages and specific page selections
                                    // do not call updateLeadPageUrls.
                                    if (currentPageNumber == -1 && leadsReportFilter.getSelectedPageId() == 0) {
                                        // getString returns the text "null" for a JSON null, so a
                                        // null field becomes an empty list instead of making
                                        // getJSONArray throw.
                                        if (response.getString("Leadpageurl").equals("null")) {
                                            leadUrlsData = new ArrayList<>();
                                        } else {
                                            JSONArray leadUrlsJSONArray = response.getJSONArray("Leadpageurl");
                                            Type listType = new TypeToken<ArrayList<LeadPageURL>>() {
                                            }.getType();
                                            leadUrlsData = new Gson().fromJson(leadUrlsJSONArray.toString(), listType);
                                        }

                                        activity.updateLeadPageUrls(leadUrlsData);
                                    }
                                    // Same null handling for LeadsInfo, so on success the activity
                                    // always receives a list, possibly empty.
                                    ArrayList<LeadsReportData> leadsReportData = null;
                                    if (response.getString("LeadsInfo").equals("null")) {
                                        leadsReportData = new ArrayList<>();
                                    } else {
                                        JSONArray leadsJSONArray = response.getJSONArray("LeadsInfo");
                                        Type listType = new TypeToken<ArrayList<LeadsReportData>>() {
                                        }.getType();
                                        leadsReportData = new Gson().fromJson(leadsJSONArray.toString(), listType);
                                    }
                                    activity.updateLeadsReportData(leadsReportData);
                                } catch (Exception e) {
                                    // A missing key or a non-array value lands here, and the null
                                    // argument marks a bad body rather than a network error. If
                                    // the URL list was already delivered, the leads are not.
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
                        });
                AppController.getInstance(context).addToRequestQueue(getRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
