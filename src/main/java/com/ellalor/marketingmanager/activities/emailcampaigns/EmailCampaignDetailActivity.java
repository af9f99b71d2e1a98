/*
 * Shows one email campaign's report: its name, four summary counters and three lists of top links
 * clicked, emails opened with time, and subscribers with the most opens. onCreate reads the client
 * key from shared preferences and the website id, campaign id and campaign name from the intent
 * extras, builds the views and adapters, then calls refreshData. refreshData sends five requests
 * through EmailCampaignsReportModel, and each update method applies one kind of result to the
 * screen. The created-date result also sets the date range that showEmailsOpened and
 * showLinkClicked pass on to the next screens.
 */
package com.ellalor.marketingmanager.activities.emailcampaigns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.EmailCampaignTopEmailOpenedWithTimeAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignTopLinksClickedAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignTopSubscribersAdapter;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopEmailOpenedWithTime;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopLinksClicked;
import com.ellalor.marketingmanager.beans.emailcampaigns.CampaignTopSubscribers;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignsReportData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.models.EmailCampaignsReportModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Date;

public class EmailCampaignDetailActivity extends AppCompatActivity {

	public final static String TAG = EmailCampaignDetailActivity.class.getSimpleName();
	private Context applicationContext,activityContext;
	private LayoutInflater layoutInflater;
	private MMSharedPreferences sharedPreferences;
	private Toolbar mToolbar;
	private EmailCampaignsReportModel emailCampaignsReportModel;
	private ListView top_links_clicked_list_view,top_email_opened_with_time_list_view,subscribers_with_most_opens_list_view;
	private MMTextView no_records_found_text_view,no_email_opened_found_text_view,no_subscribers_found_text_view,selected_email_campaign_name,total_email_opens_count,
			unique_email_opens_count,total_links_clicked_count,unique_links_clicked_count;
	private EmailCampaignTopLinksClickedAdapter emailCampaignTopLinksClickedAdapter;
	private EmailCampaignTopEmailOpenedWithTimeAdapter emailCampaignTopEmailOpenedWithTimeAdapter;
	private EmailCampaignTopSubscribersAdapter emailCampaignTopSubscribersAdapter;
	/**
	 * Both stay 0 if the extras lack their keys, since getInt defaults to 0.
	 */
	private int selectedWebSiteId=0,selectedCampaignId=0;
	/**
	 * The two dates stay null until updateCampaignCreatedDate runs, so opening a detail screen
	 * before then passes null dates.
	 */
	private String encClnt,subDomain,selectedCampaignSource,campaignStartDate,campaignEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_campaign_detail);
		try{
			applicationContext = getApplicationContext();
			activityContext = this;
			// The encrypted client value read here goes into every request that refreshData sends.
			sharedPreferences = new MMSharedPreferences(applicationContext);
			encClnt = sharedPreferences.getString("EncryptedClient");
			subDomain = sharedPreferences.getString("SubDomain");
			emailCampaignsReportModel = new EmailCampaignsReportModel(
					activityContext, this);

			Bundle extras=getIntent().getExtras();
			selectedWebSiteId=extras.getInt("SelectedWebsiteIdInEmailCampaign");
			selectedCampaignId=extras.getInt("SelectedEmailCampaignId");
			selectedCampaignSource=(extras.getString("SelectedEmailCampaignSource"));

			mToolbar = (Toolbar) findViewById(R.id.email_campaign_detail_activity_toolbar);
			setSupportActionBar(mToolbar);
			
			// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
			// it here; the up arrow is handled in onOptionsItemSelected.
			getSupportActionBar().setTitle(getResources().getString(R.string.title_email_campaign_report));
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			selected_email_campaign_name =(MMTextView)findViewById(R.id.selected_email_campaign_name);
			total_email_opens_count=(MMTextView)findViewById(R.id.total_email_opens_count);
			unique_email_opens_count=(MMTextView)findViewById(R.id.unique_email_opens_count);
			total_links_clicked_count=(MMTextView)findViewById(R.id.total_links_clicked_count);
			unique_links_clicked_count=(MMTextView)findViewById(R.id.unique_links_clicked_count);

			top_links_clicked_list_view = (ListView) findViewById(R.id.top_links_clicked_list_view);
			emailCampaignTopLinksClickedAdapter = new EmailCampaignTopLinksClickedAdapter(activityContext);
			top_links_clicked_list_view.setAdapter(emailCampaignTopLinksClickedAdapter);

			top_email_opened_with_time_list_view=(ListView)findViewById(R.id.top_email_opened_with_time_list_view);
			emailCampaignTopEmailOpenedWithTimeAdapter = new EmailCampaignTopEmailOpenedWithTimeAdapter(activityContext);
			top_email_opened_with_time_list_view.setAdapter(emailCampaignTopEmailOpenedWithTimeAdapter);

			subscribers_with_most_opens_list_view=(ListView)findViewById(R.id.subscribers_with_most_opens_list_view);
			emailCampaignTopSubscribersAdapter = new EmailCampaignTopSubscribersAdapter(activityContext);
			subscribers_with_most_opens_list_view.setAdapter(emailCampaignTopSubscribersAdapter);

			layoutInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each of the three lists gets its own placeholder view as its empty-list header, as a view
			// can have only one parent.
			no_records_found_text_view = (MMTextView) layoutInflater.inflate(R.layout.no_records_found_textview, null);
			no_records_found_text_view.setTextSize(getResources().getDimension(R.dimen.email_campaign_no_records_found_font_size));
			no_email_opened_found_text_view = (MMTextView) layoutInflater.inflate(R.layout.no_records_found_textview, null);
			no_email_opened_found_text_view.setTextSize(getResources().getDimension(R.dimen.email_campaign_no_records_found_font_size));
			no_subscribers_found_text_view = (MMTextView) layoutInflater.inflate(R.layout.no_records_found_textview, null);
			no_subscribers_found_text_view.setTextSize(getResources().getDimension(R.dimen.email_campaign_no_records_found_font_size));

			selected_email_campaign_name.setText(selectedCampaignSource);

			// Called last, so every text view, list and adapter above exists before any result is
			// applied.
			refreshData();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void displayLongToast(String message) {
		Utility.displayToast(activityContext, message, Toast.LENGTH_LONG);
	}

	public void closeActivity(View view){
		try{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests queued under this class's TAG once the screen is gone, so their
		// responses are not delivered. A screen that is only stopped still gets them.
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar's up arrow closes the screen the same way as Back, with the same slide
		// animation.
		switch(menuItem.getItemId()) {
			case android.R.id.home:
				closeActivity(null);
				return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * A response that carries data from the server, or a null error, shows the failure alert. An
	 * error with no network response shows a toast only when its class is exactly TimeoutError, so
	 * a subclass or any other error without a response just hides the dialog.
	 */
	public void onVolleyErrorResponse(VolleyError error) {
		if (MMProgressDialog.isProgressDialogShown) {
			MMProgressDialog.hideProgressDialog();
		}
		if(error != null && error.networkResponse == null) {
			if (error.getClass().equals(TimeoutError.class)) {
				displayLongToast(getResources().getString(R.string.error_time_out));
			}
		} else {
			MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), 
					getResources().getString(R.string.error_failure));
		}
	}

	/**
	 * All five requests go out together and nothing here orders their results. One dialog covers
	 * them, and it is hidden by whichever of updateCampaignCreatedDate,
	 * updateCampaignTopSubscribers or the error handler runs first, so some results can arrive
	 * after it is gone.
	 */
	public void refreshData() {
		MMProgressDialog.showProgressDialog(activityContext,"Please wait..");
		emailCampaignsReportModel.getCampaignCreatedDate(encClnt,selectedCampaignId);
		emailCampaignsReportModel.getCampaignOverViewSummary(encClnt,selectedCampaignId,selectedWebSiteId);
		emailCampaignsReportModel.getCampaignTopLinksClicked(encClnt,selectedCampaignId,selectedWebSiteId);
		emailCampaignsReportModel.getCampaignTopEmailsOpenedWithTime(encClnt,selectedCampaignId,selectedWebSiteId);
		emailCampaignsReportModel.getCampaignSubscribersWithMostOpens(encClnt,selectedCampaignId,selectedWebSiteId);
	}

	public void updateCampaignCreatedDate(String campaignCreatedDate){
		campaignStartDate = campaignCreatedDate;
		// The end date is always today, formatted with a two-digit month and day.
		campaignEndDate = Utility.formatDate(new Date(), "y-MM-dd");
		MMProgressDialog.hideProgressDialog();
	}

	public void updateCampaignOverViewSummary(EmailCampaignsReportData emailCampaignsReportData){
		// "%,d" groups thousands with the default locale's separator, so 12345 shows as "12,345"
		// in an English locale.
		total_email_opens_count.setText(String.format("%,d", emailCampaignsReportData.getOpenedCount()));
		unique_email_opens_count.setText(String.format("%,d", emailCampaignsReportData.getUniqueOpenedEmailCount()));
		total_links_clicked_count.setText(String.format("%,d", emailCampaignsReportData.getClickedCount()));
		unique_links_clicked_count.setText(String.format("%,d",emailCampaignsReportData.getUniqueClickedEmailCount()));
	}

	public void updateCampaignTopLinksClicked(ArrayList<CampaignTopLinksClicked> campaignTopLinksClickedArrayList){
		// With rows, any placeholder header is removed before the adapter gets the new list; with
		// none, the placeholder is added as a header, leaving only that line in the list.
		if(campaignTopLinksClickedArrayList.size()>0) {
			if (top_links_clicked_list_view.getHeaderViewsCount() > 0) {
				top_links_clicked_list_view.removeHeaderView(no_records_found_text_view);
			}
			emailCampaignTopLinksClickedAdapter.setCampaignTopLinksClickedArrayList(campaignTopLinksClickedArrayList);
			emailCampaignTopLinksClickedAdapter.notifyDataSetChanged();
			// Called after notifyDataSetChanged, so the height is worked out from the new rows.
			Utility.setListViewHeight(top_links_clicked_list_view);
		}else{
			top_links_clicked_list_view.addHeaderView(no_records_found_text_view);
		}
	}

	public void updateCampaignTopEmailOpenedWithTime(ArrayList<CampaignTopEmailOpenedWithTime> campaignTopEmailOpenedWithTimeArrayList){
		// Same pattern as the links list, using this list's own placeholder view.
		if(campaignTopEmailOpenedWithTimeArrayList.size()>0) {
			if (top_email_opened_with_time_list_view.getHeaderViewsCount() > 0) {
				top_email_opened_with_time_list_view.removeHeaderView(no_email_opened_found_text_view);
			}
			emailCampaignTopEmailOpenedWithTimeAdapter.setCampaignTopEmailOpenedWithTimeArrayList(campaignTopEmailOpenedWithTimeArrayList);
			emailCampaignTopEmailOpenedWithTimeAdapter.notifyDataSetChanged();
			Utility.setListViewHeight(top_email_opened_with_time_list_view);
		}else{
			top_email_opened_with_time_list_view.addHeaderView(no_email_opened_found_text_view);
		}
	}

	public void updateCampaignTopSubscribers(ArrayList<CampaignTopSubscribers> campaignTopSubscribersArrayList){
		// Same pattern again, with the subscribers placeholder.
		if(campaignTopSubscribersArrayList.size()>0) {
			if (subscribers_with_most_opens_list_view.getHeaderViewsCount() > 0) {
				subscribers_with_most_opens_list_view.removeHeaderView(no_subscribers_found_text_view);
			}
			emailCampaignTopSubscribersAdapter.setCampaignTopSubscribersArrayList(campaignTopSubscribersArrayList);
			emailCampaignTopSubscribersAdapter.notifyDataSetChanged();
			Utility.setListViewHeight(subscribers_with_most_opens_list_view);
		}else{
			subscribers_with_most_opens_list_view.addHeaderView(no_subscribers_found_text_view);
		}
		// Only this list's update hides the dialog, whether or not it had rows.
		MMProgressDialog.hideProgressDialog();
	}

	/**
	 * The keys match the ones this screen reads in onCreate, plus the start and end dates from
	 * updateCampaignCreatedDate.
	 */
	public void showEmailsOpened(View view) {

		Intent intent = new Intent(activityContext,EmailCampaignEmailOpenedActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle extras = new Bundle();
		extras.putInt("SelectedWebsiteIdInEmailCampaign", selectedWebSiteId);
		extras.putInt("SelectedEmailCampaignId", selectedCampaignId);
		extras.putString("SelectedEmailCampaignSource", selectedCampaignSource);
		extras.putString("SelectedEmailCampaignStartDate", campaignStartDate);
		extras.putString("SelectedEmailCampaignEndDate", campaignEndDate);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Passes the same extras as showEmailsOpened, including the date range, but opens the
	 * link-clicked screen.
	 */
	public void showLinkClicked(View view) {

		Intent intent = new Intent(activityContext,EmailCampaignLinkClickedActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle extras = new Bundle();
		extras.putInt("SelectedWebsiteIdInEmailCampaign", selectedWebSiteId);
		extras.putInt("SelectedEmailCampaignId", selectedCampaignId);
		extras.putString("SelectedEmailCampaignSource", selectedCampaignSource);
		extras.putString("SelectedEmailCampaignStartDate", campaignStartDate);
		extras.putString("SelectedEmailCampaignEndDate", campaignEndDate);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Unlike the two methods above, this passes no date range.
	 */
	public void showLinks(View view) {
		Intent intent = new Intent(activityContext,EmailCampaignLinksActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle extras = new Bundle();
		extras.putInt("SelectedWebsiteIdInEmailCampaign", selectedWebSiteId);
		extras.putInt("SelectedEmailCampaignId", selectedCampaignId);
		extras.putString("SelectedEmailCampaignSource", selectedCampaignSource);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
