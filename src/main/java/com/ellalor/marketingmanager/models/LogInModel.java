/*
 * Authenticates a user against one of two login services and turns the reply into a list of client
 * accounts for whichever screen started the login. validateUserLogin builds the URL and runs it
 * through AsyncRequest with this object as listener. asyncResponse then reads either a bare client
 * array or a status object, reports status codes through sendResponseCodeToActivity, and hands
 * client arrays to the ParseClientsList background task. The requestFrom value given at
 * construction decides which activity type each callback casts to, and the username saved during
 * validation is set on every parsed client.
 */
package com.ellalor.marketingmanager.models;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ellalor.marketingmanager.activities.ClientsListActivity;
import com.ellalor.marketingmanager.activities.LoginActivity;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.interfaces.OnAsyncRequestCompleteListener;
import com.ellalor.marketingmanager.util.AsyncRequest;
import com.ellalor.marketingmanager.util.EncryptDecryptStringWithDES;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogInModel implements OnAsyncRequestCompleteListener {
	private Activity activity;
	private Context context;

	/**
	 * Selects between the two login services and, with them, the reply format expected in
	 * asyncResponse and the employee id key read during parsing; it starts false.
	 */
	private boolean isMarketingManagerLogin = false;
	/**
	 * Saved by validateUserLogin before the request goes out and read later on the background
	 * thread when clients are parsed.
	 */
	private String username;
	private Constants.RequestFrom requestFrom;
	
	public static final String TAG = "LoginActivity";

	public LogInModel(Context context, Activity activity, Constants.RequestFrom requestFrom) {
		this.context = context;
		this.activity = activity;
		this.requestFrom = requestFrom;
	}

	public void validateUserLogin(String emailID, String password) {
		try {
			String loginURL;

			// Checking network connection availability.
			NetworkConnectionDetector ncd = new NetworkConnectionDetector(context);
			if (!ncd.isNetworkConnected()) {
				return;
			}

			username = emailID;

			if (isMarketingManagerLogin) {
				// Marketing Manager Application login URL
				loginURL = String.format("%s/%s/%s/%s/%s", 
						"https://app.dataportal.example/dataservice", "AuthService.svc", "AuthenticateUser", emailID, password);
			} else {
				// Accounts service URL with DES-encrypted credentials
				EncryptDecryptStringWithDES enc = new EncryptDecryptStringWithDES(true);
				// The login id, the password and the current time are each encrypted with the DES
				// helper before going into the query, and the product code is fixed.
				loginURL = String.format("%s/GetAuthentication?loginId=%s&password=%s&dtticks=%s&product=%s", 
						"https://accounts.authportal.example/AuthServices/AuthenticationService.svc", enc.getEncryptedValue(emailID),
						enc.getEncryptedValue(password), enc.getEncryptedValue("" + System.currentTimeMillis()),
						"MKM");
			}

			// The reply comes back through asyncResponse tagged RequestCode.DEFAULT; that code is
			// not inspected there.
			new AsyncRequest(context, this, loginURL, AsyncRequest.MethodType.GET, Constants.RequestCode.DEFAULT).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asynchronous response will come here. It parses the JSON located in result string and handles it accordingly.
	 * 
	 * @param result -- Response string from the asynchronous request.
	 * @param requestCode -- Unique ID to trace the response.
	 * 
	 */
	@Override
	public void asyncResponse(String result, Constants.RequestCode requestCode) {
		Log.e("tester", result);
		try {
			if (isMarketingManagerLogin) {
				JSONArray clientsJson = new JSONArray(result);
				new ParseClientsList().execute(clientsJson);
			} else {
				JSONObject resultJson = new JSONObject(result);
				int responseCode = resultJson.getInt("ResponseCode");
				// Checks run in a fixed order: weak password, then expiry, then pending
				// verification, and only a reply that passes all three has its ClientsDetails
				// parsed. For example, success with IsPasswordStrong true, IsPasswordExpired false
				// and IsExistingUser true goes straight to parsing; IsPendingVerification is read
				// only when IsExistingUser is false.
				if (responseCode == Constants.MM_LOGIN_SUCCESS) { // Success
					// Check password strength
					boolean isPasswordStrong = resultJson.getBoolean("IsPasswordStrong");
					if (!isPasswordStrong) {
						sendResponseCodeToActivity(Constants.MM_PASSWORD_NOT_STRONG);
					} else {
						// Password is strong, check expiry
						boolean isPasswordExpired = resultJson.getBoolean("IsPasswordExpired");
						if(isPasswordExpired) {
							sendResponseCodeToActivity(Constants.MM_PASSWORD_EXPIRED);
						} else {
							// User has not completed registration
							boolean isExistingUser = resultJson.getBoolean("IsExistingUser");
							if (!isExistingUser && resultJson.getBoolean("IsPendingVerification")) {
								sendResponseCodeToActivity(Constants.MM_PENDING_VERIFICATION);
							} else {
								// Parse client info from the server response.
								JSONArray clientsJson = resultJson.getJSONArray("ClientsDetails");
								new ParseClientsList().execute(clientsJson);
							}
						}
					}
					
					// The user's name is sent to the login screen after any success code, even
					// when a password or verification code was just reported.
					if (requestFrom == Constants.RequestFrom.LOGIN_PAGE) {
						((LoginActivity) activity).updateLoggedInUserName(resultJson.getString("FirstName"), resultJson.getString("LastName"));
					}
				} else { // Error
					// Any non-success ResponseCode is forwarded unchanged for the screen to
					// interpret.
					sendResponseCodeToActivity(responseCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable reply is no known code, so the screen shows its general login failure.
			sendResponseCodeToActivity(0);
		}
	}

	public void sendResponseCodeToActivity(int responseCode) {
		// Only LOGIN_PAGE and CHANGE_CLIENT callers receive codes; any other request source gets
		// nothing from this method.
		if(requestFrom == Constants.RequestFrom.LOGIN_PAGE) {
			((LoginActivity) activity).logInError(responseCode);
		} else if(requestFrom == Constants.RequestFrom.CHANGE_CLIENT) {
			((ClientsListActivity) activity).logInError(responseCode);
		}
	}

	/* Async Task to parse client information from 'JSONArray' object to 'Client Info' Java beans */
	public class ParseClientsList extends AsyncTask<JSONArray, Void, List<ClientInfo>> {

		/**
		 * Filled on the background thread and returned as is; a new task is created for each
		 * reply, so lists do not pile up across logins.
		 */
		List<ClientInfo> clientInfoList = new ArrayList<ClientInfo>();
		
		@Override
		protected List<ClientInfo> doInBackground(JSONArray... params) {
			try {
				JSONArray clientsJson = params[0];
				
				for (int i = 0; i < clientsJson.length(); i++) {
					JSONObject clientInfo = clientsJson.getJSONObject(i);

					// Parse client from specific 'client info' object.
					ClientInfo clientBean = new ClientInfo();
					clientBean.setClientID(clientInfo.getInt("ClientID"));
					clientBean.setClientName(clientInfo.getString("ClientName"));
					clientBean.setSubDomain(clientInfo.getString("SubDomain"));
					clientBean.setRepUserName(username);
					clientBean.setGsEmployeeID(clientInfo.getInt(isMarketingManagerLogin ? "gsEmployeeID" : "EmployeeId"));

					// Keep package type 1 clients and other clients with MKM access.
					if (clientInfo.getInt("PackageTypeID") == 1 || (clientInfo.getInt("PackageTypeID") != 1 && clientInfo.getBoolean("IsMKMAccess"))) {
						clientInfoList.add(clientBean);
					}
				}
			} catch (Exception  e) {
				// A malformed entry stops the loop, and the clients parsed before it are still
				// returned.
				e.printStackTrace();
		}
			return clientInfoList;
		}

		@Override
		protected void onPostExecute(final List<ClientInfo> clientInfo) {
			// Runs on the UI thread; the change-client and dashboard paths also store the list in
			// the shared static ClientInfo.clientList, while the login page path does not.
			if(requestFrom == Constants.RequestFrom.LOGIN_PAGE) {
				((LoginActivity) activity).updateClientsList(clientInfo);
			} else if(requestFrom == Constants.RequestFrom.CHANGE_CLIENT) {
				ClientInfo.clientList = clientInfo;
				((ClientsListActivity) activity).updateClientsList(clientInfo);
			} else if (requestFrom == Constants.RequestFrom.DASHBOARD) {
				ClientInfo.clientList = clientInfo;
				((MainActivity) activity).updateClientsList(clientInfo);
				
			}
		}
	}
}
