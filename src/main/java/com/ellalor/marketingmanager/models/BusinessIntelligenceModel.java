/*
 * Fetches an organization's profile and its employee data from a remote data service with Volley,
 * parses the JSON with Gson and pushes the results into BusinessIntelligenceActivity through its
 * update methods. Each public method builds a GET URL with UTF-8 encoded parameters and queues the
 * request on AppController under TAG. It then returns at once, and results arrive later in the
 * listeners. While offline nothing is sent and no callback fires. Failures reach
 * activity.onVolleyErrorResponse, with null instead of a VolleyError when parsing fails or the
 * body carries an unexpected code. For page 1, the employee call also delivers departments and
 * per-level counts before the employee list.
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
import com.ellalor.marketingmanager.activities.bi.BusinessIntelligenceActivity;
import com.ellalor.marketingmanager.beans.businessintelligence.EmployeeCountByLevel;
import com.ellalor.marketingmanager.beans.businessintelligence.EmployeeData;
import com.ellalor.marketingmanager.beans.businessintelligence.OrgData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessIntelligenceModel {

    /**
     * Tag attached to every request this model queues.
     */
    public static final String TAG = "BusinessIntelligenceActivity";

    private Context context;
    /**
     * Target of all result and error callbacks from both requests.
     */
    private BusinessIntelligenceActivity activity;

    public BusinessIntelligenceModel(Context context, BusinessIntelligenceActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Requests the profile for omId and orgMiName; on success the activity gets a list of OrgData,
     * or null when the service sends prospectMIProfile as JSON null.
     */
    public void getOrganizationData(final String omId, final String orgMiName) {
        try {
            // With no connection no request is sent and the activity receives no callback at all.
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                // Encoding keeps special characters from splitting the query, e.g. an org name "A
                // & B" is sent as A+%26+B.
                String orgMIProfRequestURL = String.format("%s/%s/%s?omid=%s&orgminame=%s",
                        "https://app.reports-host.example/dataservice", "ProspectsViewService.svc",
                        "GetOrgMIProfInfoV1", URLEncoder.encode(omId, "UTF-8"),
                        URLEncoder.encode(orgMiName, "UTF-8"));

                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, orgMIProfRequestURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // JSONObject.get returns JSONObject.NULL for a JSON null, whose string
                            // form is "null", so this detects an explicit null; a missing key
                            // throws and ends in the catch below.
                            if (!response.get("prospectMIProfile").toString().equals("null")) {
                                JSONArray prospectMIProfileJson = response.getJSONArray("prospectMIProfile");
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds OrgData objects rather than maps.
                                Type prospectMIProfileType = new TypeToken<ArrayList<OrgData>>() {
                                }.getType();
                                ArrayList<OrgData> organizationList = new Gson().fromJson(prospectMIProfileJson.toString(), prospectMIProfileType);
                                activity.updateOrganizationData(organizationList);
                            } else {
                                activity.updateOrganizationData(null);
                            }
                        } catch (Exception e) {
                            // Parse failures are reported as an error with no VolleyError
                            // attached.
                            activity.onVolleyErrorResponse(null);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are passed through unchanged.
                        activity.onVolleyErrorResponse(error);
                    }
                });
                AppController.getInstance(context).addToRequestQueue(jsonObjRequest, TAG);
            }
        } catch (Exception e) {
            // Reached only if building the URL or queueing throws, e.g. URLEncoder given a null
            // string; the activity hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of an organization's employees, filtered by dept, empLevel, name and title
     * and sorted by sortBy and sortOrder, with client identity sent as headers. On page 1 it also
     * delivers departments (only when dept is "All") and per-level counts with the company id,
     * before the employee list.
     */
    public void getOrganizationEmployeesData(final String encryptClient, final String serverName, final String repUserName, final String omId, final int pageNo, final int sortBy, final String sortOrder, final String dept, final String empLevel, final String name, final String title) {
        try {
            if (new NetworkConnectionDetector(context).isNetworkConnected()) {
                // cuid is sent as 0, and pageNo and sortBy as plain integers; a null among the
                // encoded strings makes URLEncoder throw, so no request is sent.
                String empMIRequestURL = String.format("%s/%s/%s?omid=%s&cuid=0&pageNo=%d&sortBy=%d&sortOrder=%s&dept=%s&empLevel=%s&name=%s&title=%s&repUserName=%s",
                        "https://app.reports-host.example/dataservice", "ProspectsViewService.svc",
                        "GetOrgMIEmpDetailsV1", URLEncoder.encode(omId, "UTF-8"),
                        pageNo, sortBy, sortOrder, URLEncoder.encode(dept, "UTF-8"), URLEncoder.encode(empLevel, "UTF-8"),
                        URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(title, "UTF-8"),
                        URLEncoder.encode(repUserName, "UTF-8"));

                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, empMIRequestURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The service reports its status in the body, so an HTTP 200 reply can
                            // still carry a failure code.
                            int responseCode = response.getInt("response_code");
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                // Summary data are read only for the first page; later pages
                                // deliver just the employee list.
                                if (pageNo == 1) {
                                    // Departments are sent only for the unfiltered "All" request,
                                    // so a department filter does not narrow the list the activity
                                    // receives.
                                    if(dept.equals("All")) {
                                        ArrayList<String> organizationDepartments;
                                        // A null or empty department array yields an empty list.
                                        if (!response.get("department").toString().equals("null")) {
                                            JSONArray departmentJson = response.getJSONArray("department");
                                            if(departmentJson.length() > 0) {
                                                Type organizationDepartmentType = new TypeToken<ArrayList<String>>() {
                                                }.getType();
                                                organizationDepartments = new Gson().fromJson(departmentJson.toString(), organizationDepartmentType);
                                            } else {
                                                organizationDepartments = new ArrayList<>();
                                            }
                                        } else {
                                            organizationDepartments = new ArrayList<>();
                                        }
                                        // "All" always goes first, e.g. [Sales, IT] becomes [All,
                                        // Sales, IT], and an empty list becomes [All].
                                        organizationDepartments.add(0, "All");
                                        activity.updateOrganizationDepartments(organizationDepartments);
                                    }

                                    // Unlike departments, a null or missing employeeLevelCount
                                    // throws here and ends in onVolleyErrorResponse(null), so no
                                    // employees are delivered.
                                    JSONArray employeesCountByLevelJson = response.getJSONArray("employeeLevelCount");
                                    Type organizationEmployeesCountByLevelType = new TypeToken<ArrayList<EmployeeCountByLevel>>() {}.getType();
                                    ArrayList<EmployeeCountByLevel> employeeCountByLevelList = new Gson().fromJson(employeesCountByLevelJson.toString(), organizationEmployeesCountByLevelType);
                                    // The total record count is passed along as an extra level entry
                                    int totalRecCount = response.getJSONObject("EmployeeProfile").getInt("TotalRecCount");
                                    // This extra entry is always last and named "TotalRecCount",
                                    // so consumers must tell it apart from the real levels.
                                    EmployeeCountByLevel employeeCountByLevel = new EmployeeCountByLevel();
                                    employeeCountByLevel.setEmployeeLevel("TotalRecCount");
                                    employeeCountByLevel.setLevelEmployeeCount(totalRecCount);
                                    employeeCountByLevelList.add(employeeCountByLevel);
                                    // CID is read as an int and widened to long for the callback.
                                    long companyId = response.getJSONObject("EmployeeProfile").getInt("CID");
                                    activity.updateEmployeesCountByLevelAndCompanyId(employeeCountByLevelList, companyId);
                                }

                                // Runs for every page once the body code is 200.
                                JSONArray employeesDataJson = response.getJSONArray("employees");
                                Type organizationEmployeesDataType = new TypeToken<ArrayList<EmployeeData>>() {
                                }.getType();
                                ArrayList<EmployeeData> employeeDataList = new Gson().fromJson(employeesDataJson.toString(), organizationEmployeesDataType);
                                activity.updateOrganizationEmployeesData(employeeDataList);
                            } else if (responseCode == 421) {
                                activity.showDayLimitExceededAlert();
                            } else {
                                // Any other body code is reported as a generic error.
                                activity.onVolleyErrorResponse(null);
                            }
                        } catch (Exception e) {
                            activity.onVolleyErrorResponse(null);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.onVolleyErrorResponse(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("encClnt", encryptClient);
                        params.put("clnt", serverName);
                        params.put("appType", "A");
                        return params;
                    }
                };
                AppController.getInstance(context).addToRequestQueue(jsonObjRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
