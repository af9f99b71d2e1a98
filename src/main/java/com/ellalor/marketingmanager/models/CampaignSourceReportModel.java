/*
 * Loads one page of the e-mail correlation report for a website and date range from the report
 * service, using the sort and content switches in CampaignSourceFilter. It hands the Gson-parsed
 * rows to CampaignSourceReportActivity. The request is queued on AppController under the
 * activity's TAG and answered asynchronously. Network errors go to the activity's
 * onVolleyErrorResponse, and nothing is sent while offline.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.beans.campaignsource.CampaignSourceReportData;
import com.ellalor.marketingmanager.beans.filters.CampaignSourceFilter;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class CampaignSourceReportModel {

    /**
     * Shares the activity's tag, so its requests are queued under that tag.
     */
    public static final String TAG = CampaignSourceReportActivity.TAG;

    private Context context;
    private CampaignSourceReportActivity activity;

    public CampaignSourceReportModel(Context context, CampaignSourceReportActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * fromDate, toDate and encClnt are placed into the URL path as given, so callers must pass
     * them already in URL-safe form.
     */
    public void getCampaignSourceReportData(final String encClnt, final CampaignSourceFilter filter,
                                            final String fromDate, final String toDate, final int pageNo) {
        try {
            if(new NetworkConnectionDetector(context).isNetworkConnected()) {

                // dtVal carries the current time, so every URL differs and no earlier cached
                // response matches it. Each switch is sent as 1 or 0, e.g. campaigns on and forms
                // off gives sOnlyMailCampaigns=1&sOnlyForm=0.
                String emailCorrelationRequestURL = String.format("%s/%s/%s/%d/%s/%s/%s?dtVal=%d&pageNo=%d&sortBy=%d&order=%s&sOnlyMailCampaigns=%d&sOnlyForm=%d",
                        "https://app.reports-host.example/dataservice", "ReportService.svc", "GetEmailCorrelationData",
                        filter.getSelectedWebsiteId(), fromDate, toDate, encClnt,
                        System.currentTimeMillis(), pageNo, filter.getSelectedSortByColumn(),
                        filter.getOrderBy(), filter.isEmailCampaignsSelected() ? 1 : 0,
                        filter.isFormSubmissionsSelected() ? 1 : 0);

                // This constructor issues a GET and expects a top-level JSON array.
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(emailCorrelationRequestURL, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each element maps into a CampaignSourceReportData row; an empty array
                        // yields an empty list.
                        Type campaignSourceReportDataType = new TypeToken<ArrayList<CampaignSourceReportData>>(){}.getType();
                        ArrayList<CampaignSourceReportData> campaignSourceReportDataList = new Gson().fromJson(response.toString(), campaignSourceReportDataType);
                        activity.updateCampaignSourceReportData(campaignSourceReportDataList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.onVolleyErrorResponse(error);
                    }
                });
                AppController.getInstance(context).addToRequestQueue(jsonArrayRequest, TAG);
            }
        } catch (Exception e) {
            // Only failures while building or queueing land here, and the activity is not told.
            e.printStackTrace();
        }
    }
}
