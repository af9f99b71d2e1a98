/*
 * Fetches dashboard figures for one website from a remote data service and passes each result, or
 * an error, to the MainActivity it was built with. Two of the fetches go through AsyncRequest,
 * which calls back asyncResponse with the body and a request code. That method parses the body as
 * JSON and starts an AsyncTask, which fills a bean off the main thread and delivers it from
 * onPostExecute. The activity report and company pie fetches instead go on the shared Volley queue
 * from AppController, and their listeners map the reply with Gson. When NetworkConnectionDetector
 * reports no connection, each fetch does nothing, and the activity gets no callback at all.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.beans.dashboard.ActivityReport;
import com.ellalor.marketingmanager.beans.dashboard.CompanyPieChartMetrics;
import com.ellalor.marketingmanager.beans.dashboard.DashboardMetric;
import com.ellalor.marketingmanager.beans.dashboard.PieChartMetric;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.interfaces.OnAsyncRequestCompleteListener;
import com.ellalor.marketingmanager.util.AsyncRequest;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own OnAsyncRequestCompleteListener, so replies to the AsyncRequest calls made
 * below come back to asyncResponse in this same object.
 */
public class DashboardModel implements OnAsyncRequestCompleteListener {
    /**
     * Passed as the Volley tag for both queued requests, so they share one tag on the queue.
     */
    public static final String TAG = "MainActivity";
    /**
     * Used for the connectivity check, for AsyncRequest and to look up the AppController queue.
     */
    private Context context;
    /**
     * Receives every parsed result and every error reported by this class.
     */
    private MainActivity mainActivity;

    public DashboardModel(Context context, MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
    }

    /**
     * The path is service, method, website id and key joined by slashes; the %d slot writes the id
     * in decimal, so websiteId 42 becomes the segment "42". The reply arrives later in
     * asyncResponse tagged GET_DASHBOARD_METRICS_FOR_WEBSITE.
     */
    public void getDashboardMetricsForWebSite(int websiteId, String apiKey) {
        if (new NetworkConnectionDetector(context).isNetworkConnected()) {
            String requestURL = String.format("%s/%s/%s/%d/%s", "https://app.dashboard-service.example/dataservice",
                            "CRMOnlyDashboardService.svc", "GetDashboardData",
                            websiteId, apiKey);
            new AsyncRequest(context,this,requestURL,
                    AsyncRequest.MethodType.GET, Constants.RequestCode.GET_DASHBOARD_METRICS_FOR_WEBSITE).execute();
        }
    }

    /**
     * The path is built like the dashboard fetch, plus the query rVer=V1 and FreqType set to
     * frequencyType exactly as given. This code does no URL encoding of that value.
     */
    public void getVisitorsPieChartMetrics(int websiteId, String apiKey, String frequencyType) {
        if (new NetworkConnectionDetector(context).isNetworkConnected()) {
            String requestURL = String.format("%s/%s/%s/%d/%s?rVer=V1&FreqType=%s", "https://app.dashboard-service.example/dataservice",
                    "CRMOnlyDashboardService.svc", "GetDigitalSignsLeads",
                    websiteId, apiKey, frequencyType);
            Log.e("devlog",requestURL);
            new AsyncRequest(context,this,requestURL,
                    AsyncRequest.MethodType.GET, Constants.RequestCode.GET_PIE_CHART_METRICS_FOR_WEBSITE).execute();
        }
    }

    /**
     * Called for both AsyncRequest fetches in this class. Any other request code matches neither
     * branch, so nothing happens and the activity is not called.
     */
    @Override
    public void asyncResponse(String jsonResponse, Constants.RequestCode requestCode) {
        try {
            // The request code picks the parser: the dashboard endpoint answers with an object,
            // the pie chart endpoint with an array. A malformed body throws here and is reported
            // as onVolleyErrorResponse(null).
            if (requestCode == Constants.RequestCode.GET_DASHBOARD_METRICS_FOR_WEBSITE) {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // Only the top-level parse runs on the calling thread; reading the 25 fields is
                // left to the background task.
                new ParseWebsiteDashboardMetrics().execute(jsonObject);
            }
            else if (requestCode == Constants.RequestCode.GET_PIE_CHART_METRICS_FOR_WEBSITE) {
                JSONArray jsonArray = new JSONArray(jsonResponse);
                new ParsePieChartMetricsList().execute(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.onVolleyErrorResponse(null);
        }
    }

    /**
     * This path puts frequencyType before the key, with a fixed 0 segment between them. dtVal
     * carries the current time in milliseconds, so two calls never build the same URL.
     */
    public void getActivityReportForWebsite(int websiteId,  String apiKey,
                                            String frequencyType) {
        try {
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                String requestURL = String.format("%s/%s/%d/%s/0/%s?dtVal=%d","https://app.dashboard-service.example/dataservice","ReportService.svc/GetVisitorAnalyticsReport",
                        websiteId, frequencyType, apiKey, System.currentTimeMillis());
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                        requestURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Gson matches JSON keys to ActivityReport fields by name; fields with no
                        // matching key keep their default values.
                        Gson gson = new Gson();
                        ActivityReport activityReport = gson.fromJson(jsonObject.toString(), ActivityReport.class);
                        mainActivity.updateActivityReport(activityReport);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mainActivity.onVolleyErrorResponse(volleyError);
                    }
                });

                // Volley delivers both listeners on the main thread, so updateActivityReport and
                // onVolleyErrorResponse run there.
                AppController.getInstance(context).addToRequestQueue(jsonObjectRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.onVolleyErrorResponse(null);
        }
    }

    /**
     * Uses the same path and query shape as the visitors pie fetch but calls GetCompanyPieData.
     * The reply is a single object mapped by Gson rather than an array parsed by hand.
     */
    public void getCompaniesPieChartMetrics(int websiteId, String apiKey, String frequencyType) {
        try {
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                String requestURL = String.format("%s/%s/%s/%d/%s?rVer=V1&FreqType=%s","https://app.dashboard-service.example/dataservice",
                        "CRMOnlyDashboardService.svc", "GetCompanyPieData",
                        websiteId, apiKey, frequencyType);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                        requestURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        CompanyPieChartMetrics companyPieChartMetrics =
                                gson.fromJson(jsonObject.toString(), CompanyPieChartMetrics.class);
                        mainActivity.updateCompaniesPieChartMetrics(companyPieChartMetrics);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mainActivity.onVolleyErrorResponse(volleyError);
                    }
                });

                AppController.getInstance(context).addToRequestQueue(jsonObjectRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.onVolleyErrorResponse(null);
        }
    }

    /**
     * Copies 25 named values from the dashboard reply into a DashboardMetric and hands it to the
     * activity on the main thread.
     */
    public class ParseWebsiteDashboardMetrics extends AsyncTask<JSONObject,Void,DashboardMetric> {
        DashboardMetric dashboardMetric = null;

        @Override
        protected DashboardMetric doInBackground(JSONObject... jsonObjects) {
            try {
                JSONObject jsonObject = jsonObjects[0];
                // The bean comes from getInstance rather than a new object, so the activity
                // receives whatever instance that call returns.
                dashboardMetric = DashboardMetric.getInstance();
                // getInt throws when a key is missing or not numeric. The catch then stops at that
                // key: fields before it hold the new values, and later ones are left as
                // getInstance returned them.
                dashboardMetric.setTodayLeads(jsonObject.getInt("TodayLeads"));
                dashboardMetric.setMonthlyLeads(jsonObject.getInt("MonthlyLeads"));
                dashboardMetric.setTotalLeads(jsonObject.getInt("TotalLeads"));
                dashboardMetric.setTodayDigitalIDs(jsonObject.getInt("TodayDigitalIDs"));
                dashboardMetric.setMonthlyDigitalIDs(jsonObject.getInt("MonthlyDigitalIDs"));
                dashboardMetric.setTotalDigitalIDs(jsonObject.getInt("TotalDigitalIDs"));
                dashboardMetric.setTodayVisits(jsonObject.getInt("TodayVisits"));
                dashboardMetric.setMonthlyVisits(jsonObject.getInt("MonthlyVisits"));
                dashboardMetric.setTotalVisits(jsonObject.getInt("TotalVisits"));
                dashboardMetric.setLandingPageEmailsCaptured(jsonObject.getInt("LandingPageEmailsCaptured"));
                dashboardMetric.setMonthlyLandingPageEmails(jsonObject.getInt("MonthlyLandingPageEmails"));
                dashboardMetric.setTotalLandingPageEmails(jsonObject.getInt("TotalLandingPageEmails"));
                dashboardMetric.setVarianceDayLeads(jsonObject.getInt("VarianceDayLeads"));
                dashboardMetric.setVarianceMonthlyLeads(jsonObject.getInt("VarianceMonthlyLeads"));
                dashboardMetric.setVarianceTotalLeads(jsonObject.getInt("VarianceTotalLeads"));
                dashboardMetric.setVarianceDayDigitalIDs(jsonObject.getInt("VarianceDayDigitalIDs"));
                dashboardMetric.setVarianceMonthlyDigitalIDs(jsonObject.getInt("VarianceMonthlyDigitalIDs"));
                dashboardMetric.setVarianceTotalDigitalIds(jsonObject.getInt("VarianceTotalDigitalIds"));
                dashboardMetric.setVarianceDayVisits(jsonObject.getInt("VarianceDayVisits"));
                dashboardMetric.setVarianceMonthlyVisits(jsonObject.getInt("VarianceMonthlyVisits"));
                dashboardMetric.setVarianceTotalVisits(jsonObject.getInt("VarianceTotalVisits"));
                dashboardMetric.setVarianceDayLandingPageEmailsCaptured(jsonObject.getInt("VarianceDayLandingPageEmailsCaptured"));
                dashboardMetric.setVarianceMonthlyLandingPageEmailsCaptured(jsonObject.getInt("VarianceMonthlyLandingPageEmailsCaptured"));
                dashboardMetric.setVarianceTotalLandingPage(jsonObject.getInt("VarianceTotalLandingPage"));
                // Kept as the raw string sent by the service; it is not parsed as a date here.
                dashboardMetric.setLastUpdatedOn(jsonObject.getString("LastUpdatedOn"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null only if the failure comes before getInstance runs; otherwise the
            // possibly partly filled bean is returned.
            return dashboardMetric;
        }

        @Override
        protected void onPostExecute(DashboardMetric dashboardMetric) {
            // AsyncTask runs onPostExecute on the main thread, so the activity is updated there
            // and may receive null.
            mainActivity.updateDashboardMetrics(dashboardMetric);
        }
    }

    /**
     * Turns the pie chart array into one PieChartMetric. The percentages arrive as strings and are
     * converted with Float.parseFloat, so "12.5" becomes 12.5f.
     */
    public class ParsePieChartMetricsList extends AsyncTask<JSONArray,Void,PieChartMetric> {
        PieChartMetric pieChartMetric = null;

        @Override
        protected PieChartMetric doInBackground(JSONArray... jsonArrays) {
            try {
                // An empty array skips the loop and returns null.
                JSONArray jsonArray = jsonArrays[0];
                // Each entry replaces the previous one; the last entry is returned.
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    // The new bean is assigned before its fields are set. If entry 1 lacks
                    // FreqType, the returned bean is that empty entry-1 object, not entry 0.
                    pieChartMetric = new PieChartMetric();
                    pieChartMetric.setFreqType(jsonObject.getString("FreqType"));
                    // The email-id percentage feeds the identified share and the digital-signs
                    // percentage feeds the unidentified share. A non-numeric string throws
                    // NumberFormatException, which the catch below handles.
                    pieChartMetric.setIdentifiedVisitors(Float.parseFloat(jsonObject.
                            getString("OverallNoOfEmailIdsPercent")));
                    pieChartMetric.setUnidentifiedVisitors(Float.parseFloat(jsonObject.
                            getString("OverallDigitalSignsPercent")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pieChartMetric;
        }

        @Override
        protected void onPostExecute(PieChartMetric pieChartMetric) {
            // pieChartMetric can be null here, either from an empty array or from a failure on
            // entry 0 before any bean was built.
            mainActivity.updatePieChartMetrics(pieChartMetric);
        }
    }
}
