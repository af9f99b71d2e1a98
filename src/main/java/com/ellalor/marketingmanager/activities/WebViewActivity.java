/*
 * Loads the URL passed in the "WebViewURL" extra into a JavaScript-enabled WebView, showing the
 * shared progress dialog until the page finishes. The inner WebViewClient hides that dialog and
 * copies the page title into the header when a load ends. Each show call, from onCreate or
 * refresh, therefore depends on a later onPageFinished. Back and the header's back button both go
 * through closeWebViewActivity, which finishes with a slide-out animation.
 */
package com.ellalor.marketingmanager.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private Context activityContext;
    private MMTextView web_view_title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        try {
            activityContext = this;
            MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
            web_view_title = findViewById(R.id.web_view_title);
            webView = findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new CustomWebViewClient());
            // The URL is kept in a field so refreshWebViewURL can check that a page was requested
            // before reloading.
            url = getIntent().getExtras().getString("WebViewURL");
            webView.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Passing null works because closeWebViewActivity never reads its view argument.
        closeWebViewActivity(null);
    }

    /***
     * closes the activity
     * after pressing the back button
     * @param imgBackBtnWebView
     */
    public void closeWebViewActivity(View imgBackBtnWebView) {
        try {
            finish();
            // Called right after finish() so the closing transition uses these animations instead
            // of the default.
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * reloads the URL
     * of the web view again
     * @param imgRefreshWebView
     */
    public void refreshWebViewURL(View imgRefreshWebView) {
        try {
            // Both checks skip the reload when onCreate failed before these fields were set, so no
            // dialog is shown that no page load would later hide.
            if ((webView != null) && (url != null)) {
                MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
                webView.reload();
                webView.setWebViewClient(new CustomWebViewClient());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished load, including reloads, so the header follows the current
            // page.
            web_view_title.setText(view.getTitle());
            // Closes the dialog opened in onCreate or refreshWebViewURL.
            MMProgressDialog.hideProgressDialog();
        }
    }
}
