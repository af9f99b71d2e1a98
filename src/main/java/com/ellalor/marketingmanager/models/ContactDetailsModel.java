/*
 * Fetches one contact's details for the contact details screen by email and twitter id, in a plain
 * form and in a form that also takes person, employee and company ids. Both methods check
 * connectivity, put the form-encoded ids in the path, and send encClnt, the subdomain as clnt and
 * appType A as headers. They map the returned JSON object onto ContactDetails for
 * updateContactDetails. A body that does not map, or a failed request, ends in the activity's
 * onVolleyErrorResponse; offline, nothing is sent and nothing is reported.
 */
package com.ellalor.marketingmanager.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ellalor.marketingmanager.activities.interactions.ContactDetailsActivity;
import com.ellalor.marketingmanager.beans.intercations.ContactDetails;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactDetailsModel {
	/**
	 * Static, so every contact request from any instance is queued under ContactDetailsActivity's
	 * class name.
	 */
	public static final String TAG = ContactDetailsActivity.class.getSimpleName();

	private Context context;
	private ContactDetailsActivity activity;

	public ContactDetailsModel(Context context, ContactDetailsActivity activity) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Only websiteId selects the site here; emailId and twitterId both become path segments, so
	 * both must be non-null for a request to be sent.
	 */
	public void getContactDetails(final String encClnt, final String subDomain,
								  String emailId, final String twitterId, int websiteId) {
		try {
			boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
			if (isConnectionAvailable) {

				// The ids are form-encoded as UTF-8, so a space becomes "+" in the path segment. A
				// null id makes encode throw, which the outer catch swallows, so no request is
				// sent.
				String url = String.format("%s/%s/%s/%s/%s/%d?dtVal=%d",
            "https://api.service.example/dataservice",
            "ProspectsViewService.svc",
						"GetContact",
            URLEncoder.encode(emailId, "UTF-8"),
						URLEncoder.encode(twitterId, "UTF-8"),
						websiteId,System.currentTimeMillis());
				// The dtVal timestamp makes each URL distinct, so a cached response for the same
				// contact is not reused.
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// A body Gson cannot map goes to onVolleyErrorResponse, as a
								// failed request does.
								try {
									ContactDetails contactDetails = new Gson().fromJson(response.toString(),
											ContactDetails.class);
									activity.updateContactDetails(contactDetails);
								} catch (JsonParseException e) {
									// Gson's JsonSyntaxException extends JsonParseException, so
									// malformed field values are also caught here and reported as
									// a null error.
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
						// The header map is rebuilt each time getHeaders is called, from the
						// values captured when the request was created.
						headers.put("encClnt", encClnt);
						headers.put("clnt", subDomain);
						headers.put("appType", "A");
						return headers;
					}

				};
				AppController.getInstance(context).addToRequestQueue(
						jsonObjectRequest, TAG);

			}
		} catch (Exception e) {
			// Encoding or setup exceptions are only printed, and the screen receives no callback.
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same headers, response handling and null-id rule as getContactDetails; the three
	 * extra ids are longs, and %d formats a long in full, so values beyond int range are kept.
	 */
	public void getBIContactDetails(final String encClnt, final String subDomain,
                                  String emailId, final String twitterId, int websiteId,
                                  long companyId, long personId, long gsEmployeeId) {
    try {
      boolean isConnectionAvailable = new NetworkConnectionDetector(context).isNetworkConnected();
      if (isConnectionAvailable) {

        // After the ids come websiteId, personId, gsEmployeeId, companyId. Example: 3, 100, 200,
        // 9 gives .../GetMIContact/email/twitter/3/100/200/9?dtVal=<millis>.
        String url = String.format("%s/%s/%s/%s/%s/%d/%d/%d/%d?dtVal=%d",
            "https://api.service.example/dataservice",
            "ProspectsViewService.svc",
            "GetMIContact",
            URLEncoder.encode(emailId, "UTF-8"),
            URLEncoder.encode(twitterId, "UTF-8"),
            websiteId,personId,gsEmployeeId,companyId,System.currentTimeMillis());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                try {
                  ContactDetails contactDetails = new Gson().fromJson(response.toString(),
                      ContactDetails.class);
                  activity.updateContactDetails(contactDetails);
                } catch (JsonParseException e) {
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
            headers.put("encClnt", encClnt);
            headers.put("clnt", subDomain);
            headers.put("appType", "A");
            return headers;
          }

        };
        AppController.getInstance(context).addToRequestQueue(
            jsonObjectRequest, TAG);

      }
    } catch (Exception e) {
      // As in getContactDetails, a failure here is only printed and no callback reaches the
      // screen.
      e.printStackTrace();
    }
  }
}
