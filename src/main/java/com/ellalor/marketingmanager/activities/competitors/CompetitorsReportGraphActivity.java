/*
 * Shows one chart, passed in as an HTML string, in a WebView with its title above it. onCreate
 * reads the title and HTML from the intent extras, shows a progress dialog, loads the HTML and
 * hides the dialog from the WebViewClient's onPageFinished. refreshWebView reloads the page with a
 * new dialog and a new client that hides it again.
 */
package com.ellalor.marketingmanager.activities.competitors;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.nio.charset.StandardCharsets;

public class CompetitorsReportGraphActivity extends AppCompatActivity {

	public static final String TAG = CompetitorsReportGraphActivity.class.getSimpleName();
	private MMTextView graphTitleTextView;
	private WebView graphWebView;
	private String mainGraphFormattedHTMLString , graphTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competitors_report_graph);
		try {
			graphTitleTextView = (MMTextView) findViewById(R.id.graph_title);
			graphWebView = (WebView) findViewById(R.id.graph_web_view);
			WebSettings webSetting = graphWebView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			// Together with the wide viewport below, this starts the page zoomed out so its full
			// width fits the screen.
			webSetting.setLoadWithOverviewMode(true);
			webSetting.setUseWideViewPort(true);
			// Passing true clears the disk cache as well as memory, so no earlier chart content is
			// reused.
			graphWebView.clearCache(true);
			MMProgressDialog.showProgressDialog(this, "Please wait..");
			Bundle extras=getIntent().getExtras();
			
			graphTitle = extras.getString("HCGraphTitle");
			mainGraphFormattedHTMLString = extras.getString("HCGraphData");
			graphTitleTextView.setText(graphTitle);

			// Newer API levels load through loadDataWithBaseURL with no base URL, and older ones
			// use loadData. Both pass the same MIME type; loadData takes the UTF-8 bytes base64-encoded
			// so '#' and '%' stay as they are.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
				graphWebView.loadDataWithBaseURL(null, mainGraphFormattedHTMLString, "text/html; charset=utf-8", "UTF-8", null);
			} else {
				graphWebView.loadData(Base64.encodeToString(mainGraphFormattedHTMLString.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
						"text/html; charset=utf-8", "base64");
			}
			// The progress dialog shown above is only hidden through this callback; if loading
			// never finishes, it stays up.
			graphWebView.setWebViewClient(new WebViewClient() {
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	                MMProgressDialog.hideProgressDialog();
	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		closeActivity(null);
	}

	/**
	 * The View parameter is not read; onBackPressed passes null.
	 */
	public void closeActivity(View view){
		try{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until onCreate has found the view and read the HTML. A reload re-renders the
	 * page already loaded, and the client is replaced so that the newly shown dialog is hidden
	 * when that reload finishes.
	 */
	public void refreshWebView(View view) {
		try {
			if (graphWebView != null && mainGraphFormattedHTMLString != null) {
				MMProgressDialog.showProgressDialog(CompetitorsReportGraphActivity.this,
						"Please wait..");
				graphWebView.reload();
				graphWebView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						MMProgressDialog.hideProgressDialog();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
