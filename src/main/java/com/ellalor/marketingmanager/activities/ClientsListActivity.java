package com.ellalor.marketingmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.SimpleListAdapter;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.models.LogInModel;
import com.ellalor.marketingmanager.util.EncryptDecryptStringWithDES;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import java.util.List;

/**
 * Lists ClientInfo.clientList. A tap fetches the client's MKM id, saves the client token as
 * LoginActivity does and opens the dashboard for that client.
 */
public class ClientsListActivity extends Activity implements AdapterView.OnItemClickListener {
    private Context activityContext, applicationContext;
    private CommonModel commonModel;
    private LogInModel logInModel;
    private SimpleListAdapter clientsListAdapter;
    private ListView clientsListView;
    private MMSharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_list);
        try {
            this.applicationContext = getApplicationContext();
            this.activityContext = this;
            this.sharedPreferences = new MMSharedPreferences(this.applicationContext);
            this.logInModel = new LogInModel(this.activityContext, this, Constants.RequestFrom.CHANGE_CLIENT);
            this.commonModel = new CommonModel(this.activityContext, this, Constants.RequestFrom.CHANGE_CLIENT);
            this.clientsListView = (ListView) findViewById(R.id.clients_list_view);
            this.clientsListView.setOnItemClickListener(this);
            showClientsList(ClientInfo.clientList);
            // With no clients in memory, logs in again with the stored email and password.
            if (ClientInfo.clientList.isEmpty()) {
                MMProgressDialog.showProgressDialog(this.activityContext, "Please wait..");
                this.logInModel.validateUserLogin(this.sharedPreferences.getString("emailId"), this.sharedPreferences.getString("password"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showClientsList(List<ClientInfo> clientsList) {
        this.clientsListAdapter = new SimpleListAdapter(this.activityContext, R.layout.clients_list, clientsList, Constants.SelectionType.CLIENT);
        this.clientsListView.setAdapter(this.clientsListAdapter);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The empty list shows one "No Data Found." row, which has no client to fetch.
            if (ClientInfo.clientList.isEmpty()) {
                return;
            }
            ClientInfo.selectedClientIndex = position;
            this.clientsListAdapter.notifyDataSetChanged();
            MMProgressDialog.showProgressDialog(this.activityContext, "Please wait..");
            this.commonModel.getMKMClientId(ClientInfo.clientList.get(position).getClientID(), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    // LogInModel has already stored the new list in ClientInfo.clientList.
    public void updateClientsList(List<ClientInfo> clientsList) {
        MMProgressDialog.hideProgressDialog();
        if (clientsList.size() == 0) {
            MMAlertDialog.showAlertDialog(this.activityContext, "Login Response", getResources().getString(R.string.login_response_no_clients_with_mkm_access));
        }
        showClientsList(clientsList);
    }

    public void onVolleyErrorResponse(VolleyError volleyError) {
        if (MMProgressDialog.isProgressDialogShown) {
            MMProgressDialog.hideProgressDialog();
        }
        MMAlertDialog.showAlertDialog(this.activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
    }

    public void getClientEncryptedId(int clientIndex, int mkmClientId) {
        try {
            String encryptedString = new EncryptDecryptStringWithDES(false).getEncryptedString(ClientInfo.clientList.get(clientIndex), mkmClientId);
            this.sharedPreferences.putString("EncryptedClient", encryptedString);
            this.sharedPreferences.putString("SubDomain", ClientInfo.clientList.get(clientIndex).getSubDomain());
            this.sharedPreferences.putInt("MKMClientId", mkmClientId);
            this.sharedPreferences.putString("SelectedClientIndex", "" + clientIndex);
            MMProgressDialog.hideProgressDialog();
            // CLEAR_TASK also closes a dashboard still open under this screen for the old client.
            Intent dashboardScreen = new Intent(this, MainActivity.class);
            dashboardScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboardScreen);
            overridePendingTransition(0, R.anim.bottom_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
