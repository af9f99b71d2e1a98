/*
 * Fetches a visitor's interaction history from the prospects data service and hands it to an
 * InteractionsActivity. Each public method checks connectivity, builds a GET URL whose path
 * carries the visitor identifiers, and queues a Volley JsonArrayRequest under TAG. Each request
 * sends encClnt, the subdomain and a fixed app type as headers. A successful reply is parsed with
 * Gson into a list of Interaction and passed to updateInteractions with a type constant that tells
 * the activity which list it is; Volley errors go to onVolleyErrorResponse. When the device is
 * offline, or building the request throws, nothing is queued and the activity hears nothing.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalor.marketingmanager.activities.interactions.InteractionsActivity;
import com.ellalor.marketingmanager.beans.intercations.Interaction;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class InteractionsModel {
	
	/**
	 * Tag attached to every request this class queues; its value names the activity, not this
	 * model.
	 */
	public static final String TAG = "InteractionsActivity";
	
	/**
	 * Used both for the connectivity check and to reach the AppController request queue.
	 */
	private Context context;
	/**
	 * Receives every parsed result and every Volley error; the model keeps no other state between
	 * calls.
	 */
	private InteractionsActivity activity;
	
	
	public InteractionsModel(Context context,InteractionsActivity activity){
		this.context = context;
		this.activity = activity;
	}

    /**
     * Requests the page views of one visit, identified by idVisit on top of the contact keys.
     * Every argument passed to URLEncoder.encode must be non-null, since a null makes encode
     * throw; the catch below then prints the trace and no request is sent.
     */
    public void getRecentInteractions(final String encClnt, final String subDomain, final String emailId, final String twitterId, final String visitorRefId, final int websiteId, final String idVisit){
        try {
            if(new NetworkConnectionDetector(context).isNetworkConnected()){
                // emailId, twitterId, visitorRefId and idVisit are percent-encoded because each
                // becomes a path segment. dtVal is the current time in
                // milliseconds, so every call has a distinct URL and Volley's URL-keyed cache is
                // never reused.
                String url =  String.format("%s/%s/%s/%s/%s/%s/%d/%s?dtVal=%d",
                        "https://app.reports-host.example/dataservice",
                        "ProspectsViewService.svc",
                        "GetPageViews",
                        URLEncoder.encode(emailId, "UTF-8"),
                        URLEncoder.encode(twitterId, "UTF-8"),
                        URLEncoder.encode(visitorRefId, "UTF-8"),
                        websiteId,
                        URLEncoder.encode(idVisit, "UTF-8"),
                        System.currentTimeMillis());
                // Passing null as the body makes this a plain GET, and the response must be a JSON
                // array at the top level.
                JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONArray>()
                        {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The anonymous TypeToken subclass keeps the generic type
                                // ArrayList<Interaction>, which Gson needs to build Interaction
                                // objects rather than maps. An empty array "[]" yields an empty
                                // list.
                                Type listType = new TypeToken<ArrayList<Interaction>>(){}.getType();
                                ArrayList<Interaction> recentInteractionsData = new Gson().fromJson(response.toString(), listType);
                                // RECENT_INTERACTIONS lets the activity tell this list apart from
                                // the paged contact list, since both arrive through the same
                                // method.
                                activity.updateInteractions(recentInteractionsData, Constants.InteractionsType.RECENT_INTERACTIONS);
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                activity.onVolleyErrorResponse(error);
                            }
                        })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("encClnt", encClnt);
                        params.put("clnt", subDomain);
                        params.put("appType", "A");

                        return params;
                    }
                };
                AppController.getInstance(context).addToRequestQueue(getRequest,TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	/**
	 * Paged variant of the call above. The path stops at websiteId, and pageNo travels as
	 * a query parameter after dtVal.
	 */
	public void getContactInteractions(final String encClnt, final String subDomain, final String emailId, final String twitterId, final String visitorRefId, final int websiteId, final int pageNo){
		try {
			if(new NetworkConnectionDetector(context).isNetworkConnected()){
				// Unlike the recent call, no visit id is in the path. Example: websiteId 12 and
				// pageNo 3 end the URL with "/12?dtVal=<current millis>&pageNo=3".
				String url =  String.format("%s/%s/%s/%s/%s/%s/%d?dtVal=%d&pageNo=%d", 
						"https://app.reports-host.example/dataservice",
						"ProspectsViewService.svc", 
						"GetContactActions",
						URLEncoder.encode(emailId, "UTF-8"),
						URLEncoder.encode(twitterId, "UTF-8"),
						URLEncoder.encode(visitorRefId, "UTF-8"),
						websiteId,
						System.currentTimeMillis(),
						pageNo);
				JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.GET, url, null, 
						new Response.Listener<JSONArray>()
						{
							@Override
							public void onResponse(JSONArray response) {
								Type listType = new TypeToken<ArrayList<Interaction>>(){}.getType();
								ArrayList<Interaction> contactInteractionsData = new Gson().fromJson(response.toString(), listType);
								// Each page arrives on its own tagged CONTACT_INTERACTIONS; this
								// model keeps no earlier pages.
								activity.updateInteractions(contactInteractionsData, Constants.InteractionsType.CONTACT_INTERACTIONS);
							}
						}, 
						new Response.ErrorListener() 
						{
							@Override
							public void onErrorResponse(VolleyError error) {
								activity.onVolleyErrorResponse(error);
							}
						})
						{
							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("encClnt", encClnt);
								params.put("clnt", subDomain);
								params.put("appType", "A");

								return params;
							}
						};
						AppController.getInstance(context).addToRequestQueue(getRequest,TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
