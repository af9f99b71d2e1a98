/*
 * Shows and hides a single app-wide loading indicator: an untitled AlertDialog whose body is a
 * transparent WebView rendering HTML from a string resource. State is static, so
 * showProgressDialog stores the newest dialog and hideProgressDialog dismisses only that one.
 * isProgressDialogShown lets other code check the status.
 */
package com.ellalor.marketingmanager.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellalor.marketingmanager.R;

public class MMProgressDialog {

    public static boolean isProgressDialogShown;
    private static AlertDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle("");
            dialogBuilder.setCancelable(false);
            WebView webView = new WebView(context);
            // JavaScript is enabled so scripts in the indicator HTML can run, and caching is
            // turned off for each load.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setBackgroundColor(Color.TRANSPARENT);

            // Hardware accelerated solution for api 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // The asset folder as base URL lets relative paths in the HTML resolve to files under
            // the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", context.getResources().getString(R.string.loading_indicator_html), "text/html", "UTF-8", "");
            dialogBuilder.setView(webView);

            progressDialog = dialogBuilder.create();

            // Make the background behind the dialog invisible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

            isProgressDialogShown = true;
        } catch (Exception e) {
            // Any failure while building or showing the dialog leaves the flag false.
            isProgressDialogShown = false;
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        try {
            // If no dialog was ever created, the flag is left unchanged; the reference is not
            // cleared, so a later call dismisses the same dialog again.
            if (progressDialog != null) {
                progressDialog.dismiss();
                isProgressDialogShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
