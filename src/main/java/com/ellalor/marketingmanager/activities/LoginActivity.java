/*
 * Signs a user in, either from the typed email and password or, on resume, from credentials saved
 * in MMSharedPreferences, and sends them through LogInModel.validateUserLogin behind a progress
 * dialog. The result comes back through the public callbacks. logInError and onVolleyErrorResponse
 * show failure dialogs. updateClientsList decides whether to open ClientsListActivity or to
 * resolve one client through getMKMClientId and CommonModel. getClientEncryptedId stores the
 * client values and calls loadMainActivity. The static ClientInfo.clientList and
 * ClientInfo.selectedClientIndex, together with preference keys such as "emailId", "password" and
 * "SelectedClientIndex", carry state between these steps and across launches.
 */
package com.ellalor.marketingmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMEditText;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.models.LogInModel;
import com.ellalor.marketingmanager.util.EncryptDecryptStringWithDES;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity {
    public static final String TAG = "LoginActivity";
    private Context activityContext, applicationContext;
    private MMTextView autoLogInText;
    private MMButton cancelButton, continueButton, logInButton;
    private CommonModel commonModel;
    /**
     * Filled only by attemptLogin and read later by updateClientsList when it saves the
     * credentials; the auto-login path leaves them unset.
     */
    private String emailId;
    /**
     * Set to true only by the continue button, so that updateClientsList does not overwrite the
     * stored credentials with the unset emailId and password fields.
     */
    private boolean isAutoLogIn = false;
    LogInModel logInModel;
    private MMEditText mEmailView;
    private View mLoginFormView;
    private MMEditText mPasswordView;
    private String password;
    private MMSharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Any failure while binding views is only printed, and the activity keeps whatever was
        // bound before the exception.
        try {
            this.applicationContext = getApplicationContext();
            this.activityContext = this;
            this.sharedPreferences = new MMSharedPreferences(this.applicationContext);
            this.logInModel = new LogInModel(this.activityContext, this, Constants.RequestFrom.LOGIN_PAGE);
            this.commonModel = new CommonModel(this.activityContext, this, Constants.RequestFrom.LOGIN_PAGE);
            this.mLoginFormView = findViewById(R.id.login_form);
            this.mEmailView = (MMEditText) findViewById(R.id.email);
            this.mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Starts a login on the layout's custom login action, on Done, or on IME_NULL
                    // (such as a hardware Enter) and returns true to consume it; any other action
                    // returns false so the default handling runs.
                    if (id != R.id.login && id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_NULL) {
                        return false;
                    }
                    LoginActivity.this.attemptLogin();
                    return true;
                }
            });
            this.mPasswordView = (MMEditText) findViewById(R.id.password);
            this.mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Same rule as the email field, so finishing either field submits the form.
                    if (id != R.id.login && id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_NULL) {
                        return false;
                    }
                    LoginActivity.this.attemptLogin();
                    return true;
                }
            });
            this.logInButton = (MMButton) findViewById(R.id.login_button);
            this.logInButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LoginActivity.this.attemptLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        // The remembered-account prompt is offered only while a network is available; offline, the
        // normal login form stays on screen.
        if (new NetworkConnectionDetector(this.activityContext).isNetworkConnected()) {
            final String savedEmailId = this.sharedPreferences.getString("emailId");
            final String savedPassword = this.sharedPreferences.getString("password");
            // Both stored values must be non-empty; if either is missing, the form bound in
            // onCreate stays visible and auto-login stays off.
            if (savedEmailId.isEmpty() || savedPassword.isEmpty()) {
                this.isAutoLogIn = false;
                return;
            }
            // Replaces the whole layout, so the login form bound in onCreate is no longer on
            // screen and the continue button sends the stored values without attemptLogin's
            // checks.
            setContentView(R.layout.activity_autologin);
            this.autoLogInText = (MMTextView) findViewById(R.id.autoLogInText);
            this.autoLogInText.setText("Do you want to continue with login account: " + savedEmailId);
            this.continueButton = (MMButton) findViewById(R.id.continue_button);
            this.continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The flag must be set before authenticateUser, because updateClientsList
                    // reads it when the response arrives.
                    LoginActivity.this.isAutoLogIn = true;
                    LoginActivity.this.authenticateUser(savedEmailId, savedPassword);
                }
            });

            this.cancelButton = (MMButton) findViewById(R.id.cancel_button);
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LoginActivity.this.clearCacheAndNavigateToLogIn();
                }
            });
        }
    }

    protected void onPause() {
        super.onPause();
        if (MMAlertDialog.isAlertDialogShown && MMAlertDialog.alertDialog != null) {
            MMAlertDialog.alertDialog.dismiss();
        }
        if (MMProgressDialog.isProgressDialogShown) {
            MMProgressDialog.hideProgressDialog();
        }
    }

    /**
     * Runs the checks in order (email empty, email format, password empty) and flags only the
     * first one that fails. For example, with both fields blank only the email error appears, and
     * the password field is not marked.
     */
    private void attemptLogin() {
        this.mEmailView.setError(null);
        this.mPasswordView.setError(null);
        this.emailId = this.mEmailView.getText().toString();
        this.password = this.mPasswordView.getText().toString();
        boolean cancel = false;
        MMEditText focusView = null;
        if (TextUtils.isEmpty(this.emailId)) {
            this.mEmailView.setError(getString(R.string.email_field_required));
            focusView = this.mEmailView;
            cancel = true;
        } else if (!Utility.isValidEmail(this.emailId)) {
            this.mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = this.mEmailView;
            cancel = true;
        } else if (TextUtils.isEmpty(this.password)) {
            this.mPasswordView.setError(getString(R.string.password_field_required));
            focusView = this.mPasswordView;
            cancel = true;
        }
        if (cancel) {
            // focusView is never null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            authenticateUser(this.emailId, this.password);
        }
    }

    /**
     * The progress dialog shown here is hidden by whichever callback ends the flow: an error
     * callback, updateClientsList or getClientEncryptedId.
     */
    public void authenticateUser(String emailId, String password) {
        MMProgressDialog.showProgressDialog(this.activityContext, "Please wait..");
        this.logInModel.validateUserLogin(emailId, password);
    }

    /**
     * Hides the progress dialog first, then maps each known code to its own title and message; any
     * other code falls through to the generic login message.
     */
    public void logInError(int errorCode) {
        MMProgressDialog.hideProgressDialog();
        if (errorCode == Constants.MM_INVALID_LOGIN) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Invalid Login", getResources().getString(R.string.login_response_invalid_login));
        } else if (errorCode == Constants.MM_LOGIN_SUCCESS_BUT_NO_CLIENTS) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_no_clients));
        } else if (errorCode == Constants.MM_PASSWORD_NOT_STRONG) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_password_not_strong));
        } else if (errorCode == Constants.MM_PASSWORD_EXPIRED) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_password_expired));
        } else if (errorCode == Constants.MM_PENDING_VERIFICATION) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_pending_verification));
        } else if (errorCode == Constants.MM_LOGIN_ERROR) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Error", getResources().getString(R.string.login_error));
        } else if (errorCode == Constants.MM_INVALID_REQUEST) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Error", getResources().getString(R.string.invalid_request));
        } else {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Error", getResources().getString(R.string.common_login_response));
        }
    }

    /**
     * Builds the stored display name. With both parts it is "First Last"; with one part it is that
     * part alone, so "Ann" and "" give "Ann"; with neither it is "". A null argument throws on
     * length().
     */
    public void updateLoggedInUserName(String firstName, String lastName) {
        String loggedInUserName = "";
        if (firstName.length() <= 0 || lastName.length() <= 0) {
            if (firstName.length() > 0) {
                loggedInUserName = firstName + loggedInUserName;
            } else if (lastName.length() > 0) {
                loggedInUserName = "" + lastName;
            }
        } else {
            loggedInUserName = firstName + " " + lastName;
        }
        this.sharedPreferences.putString("LoggedInUserName", loggedInUserName);
    }

    /**
     * An empty list ends the flow with a no-access message, and no credentials are saved.
     */
    public void updateClientsList(List<ClientInfo> clientsList) {
        try {
            if (clientsList.size() == 0) {
                MMProgressDialog.hideProgressDialog();
                MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_no_clients_with_mkm_access));
                return;
            }
            // Stored statically before the checks so that getMKMClientId and getClientEncryptedId
            // can look up entries by index.
            ClientInfo.clientList = clientsList;
            // A single entry with client ID 0 counts as an invalid login; clearing the preferences
            // also removes the remembered credentials, so the next resume shows the form.
            if (clientsList.size() == 1 && clientsList.get(0).getClientID() == 0) {
                MMProgressDialog.hideProgressDialog();
                this.sharedPreferences.clear();
                MMAlertDialog.showAlertDialog(this.activityContext, "Invalid Login", getResources().getString(R.string.login_response_invalid_login));
            } else {
                if (!this.isAutoLogIn) {
                    this.sharedPreferences.putString("emailId", this.emailId);
                    this.sharedPreferences.putString("password", this.password);
                    this.sharedPreferences.putString("LoggedInRepUserName", this.emailId);
                }
                // With exactly one client there is no picker; index 0 is used directly.
                if (clientsList.size() == 1) {
                    ClientInfo.selectedClientIndex = 0;
                    getMKMClientId(ClientInfo.selectedClientIndex);
                    return;
                }
                // A non-numeric stored value makes parseInt throw, which reaches the catch below.
                // For example, a saved "2" with three clients reuses index 2, while with two
                // clients the picker opens.
                String selectedClientIndex = this.sharedPreferences.getString("SelectedClientIndex");
                // A saved index that this list no longer reaches leaves the choice to the user.
                if (selectedClientIndex.isEmpty() || Integer.parseInt(selectedClientIndex) >= clientsList.size()) {
                    MMProgressDialog.hideProgressDialog();
                    Intent nextScreen = new Intent(this, ClientsListActivity.class);
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Clearing the task means back navigation from the next screen does not return
                    // here.
                    nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(nextScreen);
                    finish();
                    return;
                }
                ClientInfo.selectedClientIndex = Integer.parseInt(selectedClientIndex);
                getMKMClientId(ClientInfo.selectedClientIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for network-level failures; the progress dialog is hidden only if one is showing.
     */
    public void onVolleyErrorResponse(VolleyError volleyError) {
        if (MMProgressDialog.isProgressDialogShown) {
            MMProgressDialog.hideProgressDialog();
        }
        MMAlertDialog.showAlertDialog(this.activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
    }

    public void getMKMClientId(int clientIndex) {
        // Passes the numeric client ID and the index on to CommonModel; clientIndex must be within
        // ClientInfo.clientList, or get throws.
        this.commonModel.getMKMClientId(ClientInfo.clientList.get(clientIndex).getClientID(), clientIndex);
    }

    /**
     * Builds the encrypted string from the selected client and mkmClientId, stores it with the
     * subdomain and MKM client ID, hides the progress dialog and opens the main screen. Any
     * failure is only printed, so the dialog can stay up.
     */
    public void getClientEncryptedId(int clientIndex, int mkmClientId) {
        try {
            String encryptedString = new EncryptDecryptStringWithDES(false).getEncryptedString(ClientInfo.clientList.get(clientIndex), mkmClientId);
            this.sharedPreferences.putString("EncryptedClient", encryptedString);
            this.sharedPreferences.putString("SubDomain", ClientInfo.clientList.get(clientIndex).getSubDomain());
            this.sharedPreferences.putInt("MKMClientId", mkmClientId);
            MMProgressDialog.hideProgressDialog();
            loadMainActivity(clientIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the index as a string so that the next login's updateClientsList can reuse it. There
     * is no finish() call; the clear-task flags remove this activity instead.
     */
    public void loadMainActivity(int clientIndex) {
        this.sharedPreferences.putString("SelectedClientIndex", "" + clientIndex);
        Intent dashboardScreen = new Intent(this, MainActivity.class);
        dashboardScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        dashboardScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(dashboardScreen);
        overridePendingTransition(0, R.anim.bottom_out);
    }

    /**
     * Wipes every stored preference and resets the static client state, then restarts this
     * activity with its own intent, so the new instance's onResume finds no credentials and shows
     * the plain form.
     */
    public void clearCacheAndNavigateToLogIn() {
        try {
            this.sharedPreferences.clear();
            ClientInfo.selectedClientIndex = 0;
            ClientInfo.clientList = new ArrayList<>();
            finish();
            startActivity(getIntent());
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
