/*
 * Runs the dashboard screen: it reads the stored client key and login details, sets up the toolbar
 * and navigation drawer, and fills a DashboardFragment with metric tiles, two pie charts and an
 * optional activity report. Data arrives in a chain of stages. refreshData asks for the client's
 * websites, updateWebsitesList picks a website and asks for its metrics, and
 * updateDashboardMetrics fills the tiles and asks for both pie charts and the activity report for
 * one period. View references are looked up once from the fragment and cached, with two public
 * flags that say whether the lookup happened and whether the tiles were filled. A website or
 * period picked in the right-side list comes back as a local broadcast. A tap inside a chart page
 * reaches JavaScriptJavaInterface, and tile clicks reach onClick; both turn the current website
 * and period into extras for a report screen.
 */
package com.ellalor.marketingmanager.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.activities.identifiedvisitorcharts.IdentifiedVisitorChartsActivity;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.SelectedDateRange;
import com.ellalor.marketingmanager.beans.dashboard.ActivityReport;
import com.ellalor.marketingmanager.beans.dashboard.CompanyPieChartMetrics;
import com.ellalor.marketingmanager.beans.dashboard.DashboardMetric;
import com.ellalor.marketingmanager.beans.dashboard.PieChartMetric;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.customviews.ProgressBarWithText;
import com.ellalor.marketingmanager.fragments.DashboardFragment;
import com.ellalor.marketingmanager.fragments.FragmentDrawer;
import com.ellalor.marketingmanager.interfaces.AlertDialogSelectionListener;
import com.ellalor.marketingmanager.interfaces.FragmentDrawerListener;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.models.DashboardModel;
import com.ellalor.marketingmanager.models.LogInModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the drawer's item listener, which switches screens by position, and as the click
 * listener for the underlined count tiles, whose view tag chooses the report and the date span to
 * open.
 */
@SuppressWarnings({"deprecation"})
public class MainActivity extends AppCompatActivity implements FragmentDrawerListener,View.OnClickListener
{
	private Toolbar mToolbar;
	private FragmentDrawer fragmentDrawer;
	// The application context backs the preferences and the request queue, while the activity
	// context is used for dialogs, models, colours and intents that need this screen.
	private Context applicationContext,activityContext;
	// Used as the tag when pending network requests are cancelled in onDestroy.
	public static final String TAG = MainActivity.class.getSimpleName();
	// Stored by onCreateOptionsMenu so that updateClientsList can later show or hide the
	// change-client item.
	private Menu dashboardMenu;
	private MMSharedPreferences sharedPreferences;
	private CachedPreferences cachedPreferences;
	private CommonModel commonModel;
	private DashboardModel dashboardModel;
	private LogInModel logInModel;
	private List<ClientInfo> clientsList;
	// Read from preferences in onCreate and passed unchanged to every model request as the client
	// key; loggedInEmailId also decides whether the activity report is requested.
	public String encClnt,loggedInEmailId,loggedInUserName;
	// Static titles from R.array.nav_drawer_items, used only by the default branch of displayView.
	private static String[] navMenuTitles;
	// Dashboard fragment frame add
	DashboardFragment dashboardFragment;
	// The activity that the dashboard fragment is attached to, taken in getFragmentUIReferences
	// and used to find every tile view by id.
	FragmentActivity fragmentActivity;
	// Both flags are cleared whenever the dashboard fragment is recreated. isUIDataRefreshed is
	// also cleared when the data is refreshed or another website is picked, so the tiles are
	// filled again.
	public boolean isFragmentUIReferencesInitialized = false, isUIDataRefreshed = false;
	// Latest metrics for the selected website; refreshUIFieldsData reads it and does nothing while
	// it is null.
	DashboardMetric dashboardMetrics = null;
	// Websites of the client, with an extra "All" entry (ID 0) at index 0 whenever the server
	// returns more than one.
	ArrayList<ClientWebsiteInfo> clientWebsitesList = null;
	// currentWebsiteIndex points into clientWebsitesList, currentWebSiteId is that entry's ID (0
	// for "All"), and currentPieChartDurationIndex points into the two duration lists.
	private int currentWebSiteId = 0,currentWebsiteIndex = 0, currentPieChartDurationIndex = 0;
	// Tile and label views below belong to the fragment's layout and stay null until
	// getFragmentUIReferences succeeds.
	private MMButton client_websites_button;
	private MMTextView today_leads, leads_date, monthly_leads_count, ytd_leads_count;
	private MMTextView today_digital_ids, digital_ids_date, monthly_digital_ids_count, ytd_digital_ids_count;
	private MMTextView today_visits, visits_date, monthly_visits_count, ytd_visits_count;
	private MMTextView today_emails_captured, emails_captured_date, monthly_emails_captured_count, ytd_emails_captured_count;

	// Pie Chart Hashmaps
	Map<String, String> pieChartDurationCodesHashMap; // contains: exp: <"t","Today">
	// Built from the map's key set, so index i here and in the values list below names the same
	// period.
	ArrayList<String> pieChartDurationKeysArrayList; // contains: exp: "t"
	ArrayList<String> pieChartDurationValuesArrayList; // contains: exp: "Today"
	// Buttons showing the current period; all three are given the same text in
	// getPieChartMetricsAndActivityReport.
	private MMButton visitors_pie_chart_durations_button;
	private WebView visitors_pie_chart_web_view;
	private MMTextView total_identified_visitors_header;
	private MMTextView visitors_no_data_to_display;

	private MMTextView identified_visitors, unidentified_visitors;
	// Shown only for the two login emails checked in getPieChartMetricsAndActivityReport, hidden
	// for everyone else.
	private RelativeLayout activity_report_layout;
	private MMButton activity_report_durations_button;
	private MMTextView total_web_visitors_value;

	private MMTextView digital_ids_value;
	private MMTextView emails_correlated_value;
	private MMTextView visitor_traffic_from_emails_value;
	// Bars whose progress is the rounded percentage and whose label shows the exact value, set in
	// updateActivityReport.
	private ProgressBarWithText digital_ids_progressbar;
	private MMTextView identified_companies_value;
	private MMTextView direct_visits_identified_value;
	private MMTextView crm_contacts_visiting_site_value;
	private MMTextView emails_found_in_crm_value;
	private MMTextView emails_correlated_to_company_value;
	private MMTextView total_number_of_companies_in_crm_value;
	private ProgressBarWithText employee_profiles_progressbar;
	private MMTextView total_number_of_bi_emails_verified;

	private MMButton companies_pie_chart_durations_button;
	private WebView companies_pie_chart_web_view;
	private MMTextView total_identified_companies_header;
	private MMTextView companies_no_data_to_display;

	private MMTextView identified_companies, unidentified_companies;

	// Chart page template read from assets; getFormattedHTMLContent passes it to String.format, so
	// its format specifiers must match the nine arguments given there in order.
	private String pieChartHtmlString;
	// Chart font size and chart size, filled into the template on every chart load.
	private int pieChartFontSize,pieChartWidth,pieChartHeight;
	// True during the first load after refreshData or updateWebsitesList; when false, a chart
	// WebView is also reloaded after new data is loaded into it.
	private boolean isPieChartLoadingInitially = true;
	FirebaseAnalytics mFirebaseAnalytics;
	@Override
	protected void onCreate(Bundle bundle)
	{
		// setContentView must run before the toolbar and drawer lookups below, which search this
		// layout.
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Any exception during setup is only printed, so the steps after the failing one are
		// skipped and the screen stays partly set up.
		try
		{
			applicationContext = getApplicationContext();
			activityContext = this;
			sharedPreferences = new MMSharedPreferences(applicationContext);
			cachedPreferences = new CachedPreferences(activityContext);
			dashboardModel = new DashboardModel(activityContext, this);
			commonModel = new CommonModel(activityContext, this, Constants.RequestFrom.DASHBOARD);
			logInModel = new LogInModel(activityContext, this, Constants.RequestFrom.DASHBOARD);

			//getting stored data for encClient and logged in user info
			encClnt = sharedPreferences.getString("EncryptedClient");
			// The email read here also gates the activity report, being compared against two fixed
			// addresses.
			loggedInEmailId = sharedPreferences.getString("emailId");
			loggedInUserName = sharedPreferences.getString("LoggedInUserName");
			mToolbar = (Toolbar) findViewById(R.id.dashboard_toolbar);
			// Once the toolbar is the support action bar, getSupportActionBar returns it for the
			// title calls below.
			setSupportActionBar(mToolbar);

			getSupportActionBar().setTitle(R.string.title_dashboard);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			// The drawer fragment is declared in the layout, so it is found by id instead of being
			// added in code.
			fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
			fragmentDrawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
			fragmentDrawer.setDrawerListener(this);
			// The drawer header shows the user name read from preferences above.
			fragmentDrawer.updateLoggedInUserName(loggedInUserName);

			// The order matches the drawer positions in displayView; only positions past 11 read
			// this array.
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

			// Must run before any chart request, since getPieChartMetricsAndActivityReport indexes
			// the two lists it builds.
			configurePieChartDurations();

			// The template is read once and reused for every chart load of both WebViews.
			pieChartHtmlString = Utility.getInstance().readFileFromAssets(activityContext, "HiCharts/dashboard_pie_chart.html");
			pieChartWidth = getResources().getInteger(R.integer.dashboard_pie_chart_width);
			pieChartHeight = getResources().getInteger(R.integer.dashboard_pie_chart_height);
			// Devices whose Utility.getDeviceWidth is above 400 get font size 11 and others get 9;
			// for example 411 gives 11 and 360 gives 9.
			pieChartFontSize = Utility.getDeviceWidth(activityContext) > 400?11:9;

			// Shares the static client list, so a list filled earlier in the app is seen here
			// without a request.
			clientsList = ClientInfo.clientList;

			// With no client list in memory, the stored email and password are sent to
			// validateUserLogin; updateClientsList takes a client list and toggles the
			// change-client item.
			if(clientsList.isEmpty()) {

				String loggedInEmailId = sharedPreferences.getString("emailId");
				String loggedInPassword = sharedPreferences.getString("password");

				logInModel.validateUserLogin(loggedInEmailId, loggedInPassword);
			}

			//display the default dashboard view
			displayView(0);
			// Receives choices made in the right-side list; it is unregistered with the same
			// context in onDestroy.
			LocalBroadcastManager.getInstance(activityContext).registerReceiver(mRightSideDrawerSelectionReceiver, new IntentFilter("Right_Side_Drawer_Selection_From_Dashboard"));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		// Open dialogs are closed while the screen is paused; both checks read static flags shared
		// across screens.
		super.onPause();
		if(MMAlertDialog.isAlertDialogShown && MMAlertDialog.alertDialog != null)
			MMAlertDialog.alertDialog.dismiss();
		if(MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.hideProgressDialog();
	}

	@Override
	public void onBackPressed()
	{
		// Back never pops the fragment back stack here; it only asks whether to leave the app.
		exitApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the receiver would keep a reference to
		// this finished activity.
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mRightSideDrawerSelectionReceiver);
		// Drops queued requests tagged with TAG so no handler runs on this activity after it is
		// destroyed.
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}

	public void updateClientsList(List<ClientInfo> clientsList)
	{
		try
		{
			// The progress dialog is closed here because the client list is the result the user
			// was waiting for.
			if(MMProgressDialog.isProgressDialogShown)
				MMProgressDialog.hideProgressDialog();
			// Needs dashboardMenu from onCreateOptionsMenu; any exception is only printed, and
			// then clientsList is not replaced.
			MenuItem clientsMenu = dashboardMenu.findItem(R.id.action_change_client);
			this.clientsList = clientsList;
			// One client or none hides the change-client item; two or more show it.
			if(clientsList.size() <= 1)
				clientsMenu.setVisible(false);
			else
				clientsMenu.setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.dashboard_toolbar_header, menu);
		dashboardMenu = menu;
		// Uses the list known at creation time, which may still be empty while the login check
		// from onCreate is running; updateClientsList corrects the item later.
		if(clientsList.size() <= 1)
			menu.findItem(R.id.action_change_client).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case R.id.action_refresh:
				// Clearing the flag makes the next metrics update fill the tiles again with the
				// refreshed values.
				isUIDataRefreshed = false;
				refreshData();
				return true;

			case R.id.action_change_client:
				changeClient();
				return true;

			case R.id.action_logout:
				doLogout();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerItemSelected(View view, int position)
	{
		// Drawer positions map straight to displayView, so the drawer order and the switch there
		// must stay in step.
		displayView(position);
	}

	// Position 0 rebuilds the dashboard and restarts the data chain. Positions 1 to 11 open a
	// report and finish this activity. Any other position only shows a toast with its drawer
	// title. Positions must follow the order of R.array.nav_drawer_items.
	public void displayView(int position)
	{
		switch (position)
		{
			// A new fragment is committed first; its views are not the cached ones, so both flags
			// are cleared before the reload chain starts.
			case 0:
				loadDashboard();
				isFragmentUIReferencesInitialized = false;
				isUIDataRefreshed = false;
				refreshData();
				break;
			case 1:
				Intent competitorsReport = new Intent(this, CompetitorsReportActivity.class);
				openIntent(competitorsReport);
				break;
			case 2:
				Intent prospectsIntent = new Intent(this, ProspectsReportActivity.class);
				openIntent(prospectsIntent);
				break;
			case 3:
				Intent visitorsIntent = new Intent(this, VisitorsReportActivity.class);
				openIntent(visitorsIntent);
				break;
			case 4:
				Intent leadsScoringIntent = new Intent(this, LeadsScoringReportActivity.class);
				openIntent(leadsScoringIntent);
				break;
			case 5:
				Intent leadsintent = new Intent(this, LeadsReportActivity.class);
				openIntent(leadsintent);
				break;
			case 6:
				Intent landingPagesSummaryReportIntent = new Intent(this, LandingPagesSummaryReportActivity.class);
				openIntent(landingPagesSummaryReportIntent);
				break;
			case 7:
				Intent landingPagesLeadsReportIntent = new Intent(this, LandingPagesLeadsReportActivity.class);
				openIntent(landingPagesLeadsReportIntent);
				break;
			case 8:
				Intent emailCampaignsReportIntent = new Intent(this, EmailCampaignsReportActivity.class);
				openIntent(emailCampaignsReportIntent);
				break;
			case 9:
				Intent monthlyLeadsReportIntent = new Intent(this, MonthlyLeadsReportsActivity.class);
				openIntent(monthlyLeadsReportIntent);
				break;
			case 10:
				Intent identifiedVisitorChartsIntent = new Intent(this, IdentifiedVisitorChartsActivity.class);
				openIntent(identifiedVisitorChartsIntent);
				break;
			case 11:
				Intent campaignSourceReportIntent = new Intent(this, CampaignSourceReportActivity.class);
				openIntent(campaignSourceReportIntent);
				break;
			default:
				// Only reached for positions beyond 11, which read their title from the drawer
				// array.
				displayToast("You have selected : " + navMenuTitles[position]);
				break;
		}
	}

	public void displayToast(String message )
	{
		// Short toast shown through Utility.
		Utility.displayToast(this, message, Toast.LENGTH_SHORT);
	}

	public void loadDashboard()
	{
		// Each call creates a new fragment, so view references taken from an earlier one no longer
		// point at the views on screen.
		dashboardFragment = new DashboardFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, dashboardFragment);
		// The transaction is added to the back stack under "Dashboard"; onBackPressed is
		// overridden here, so back goes to exitApp.
		fragmentTransaction.addToBackStack("Dashboard");
		// Commit is applied later by the fragment manager, so the fragment may not be attached
		// when the first data arrives; getFragmentUIReferences checks for that.
		fragmentTransaction.commit();
	}

	public void openIntent(Intent intent)
	{
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing here leaves the report as the only screen of this part of the task; the
		// dashboard does not stay underneath it.
		finish();
	}

	public void changeClient()
	{
		try
		{
			// Clearing the stored client index and both stored website selections means the next
			// dashboard and competitors report start from their first website.
			sharedPreferences.putString("SelectedClientIndex", "");
			sharedPreferences.putInt("SelectedWebSiteIndexInDashboard",0);
			sharedPreferences.putInt("SelectedWebSiteIdInCompetitorsReport",0);
			Intent changeClientsIntent = new Intent(MainActivity.this, ClientsListActivity.class);
			changeClientsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(changeClientsIntent);
			// Uses the bottom-in and top-out animations instead of the default transition.
			overridePendingTransition( R.anim.bottom_in, R.anim.top_out );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void doLogout()
	{
		try
		{
			MMAlertDialog mmAlertDialog = new MMAlertDialog();
			// The dialog is shown through a static call, and the listener that performs the logout
			// is set on the instance afterwards.
			MMAlertDialog.showAlertDialogWithCallback(MainActivity.this, "Confirm", getResources().getString(R.string.logout_confirmation));
			mmAlertDialog.setListener(new AlertDialogSelectionListener() {
				@Override
				public void alertDialogCallback() {
					// Preferences, the static client state and cached filter files are all
					// cleared, so no data of this user is left for the next login.
					sharedPreferences.clear();
					ClientInfo.selectedClientIndex = 0;
					ClientInfo.clientList = new ArrayList<ClientInfo>();
					cachedPreferences.removeCachedFiles();
					Intent logoutIntent = new Intent(MainActivity.this, LoginActivity.class);
					// CLEAR_TASK with NEW_TASK removes every earlier screen, so back from the
					// login screen cannot return to the dashboard.
					logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(logoutIntent);
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	public void exitApp()
	{
		try
		{
			MMAlertDialog mmAlertDialog = new MMAlertDialog();
			MMAlertDialog.showAlertDialogWithCallback(MainActivity.this, "Confirm", getResources().getString(R.string.exit_confirmation));
			mmAlertDialog.setListener(new AlertDialogSelectionListener()
			{
				@Override
				public void alertDialogCallback()
				{
					// Confirming sends the user to the home screen and finishes this activity; the
					// process itself is not ended.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//update Pie chart Durations with keys and values
	public void configurePieChartDurations(){
		// Errors while building the lists are only printed, leaving the duration lists null.
		try {
			// A LinkedHashMap keeps insertion order, so the key and value lists built below follow
			// the order of the puts; the map is wrapped for synchronized access.
			pieChartDurationCodesHashMap = Collections.synchronizedMap(new LinkedHashMap<String, String>());

			// Codes are what the server requests and getDateRange expect; labels are what the
			// buttons and the right-side list show.
			pieChartDurationCodesHashMap.put("t", "Today");
			pieChartDurationCodesHashMap.put("y", "Yesterday");
			pieChartDurationCodesHashMap.put("tw", "This Week");
			pieChartDurationCodesHashMap.put("lw", "Last Week");
			// Index 4, this-month, is the default period picked in updateDashboardMetrics.
			pieChartDurationCodesHashMap.put("tm", "This Month");
			pieChartDurationCodesHashMap.put("lm", "Last Month");
			pieChartDurationCodesHashMap.put("tq", "This Quarter");
			pieChartDurationCodesHashMap.put("lq", "Last Quarter");
			pieChartDurationCodesHashMap.put("ty", "This Year");
			pieChartDurationCodesHashMap.put("ly", "Last Year");

			// Copies are taken once; changing the map later would not change these lists.
			pieChartDurationKeysArrayList = new ArrayList<String>(pieChartDurationCodesHashMap.keySet());
			pieChartDurationValuesArrayList = new ArrayList<String>(pieChartDurationCodesHashMap.values());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//start refreshing dashboard data by reloading the client websites
	public void refreshData()
	{
		// The dialog stays up across the chain and is hidden in updateCompaniesPieChartMetrics, in
		// updateClientsList or on a network error.
		MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		// Marks the next chart loads as initial, so the WebViews are loaded without the extra
		// reload.
		isPieChartLoadingInitially = true;
		// Starts the chain; updateWebsitesList takes the website list and continues it.
		commonModel.getClientWebsites(encClnt);
	}

	public void updateWebsitesList(ArrayList<ClientWebsiteInfo> webSites)
	{
		// A leading "All" entry with ID 0 is added only when there is more than one website; a
		// single website is used as it is.
		if(webSites.size() > 1 )
		{
			// adding all Option to first when websiteslist length is more than 1
			ClientWebsiteInfo allAsClientWebsiteModel = new ClientWebsiteInfo();
			allAsClientWebsiteModel.setWebsiteID(0);
			allAsClientWebsiteModel.setWebsiteName("All");
			allAsClientWebsiteModel.setWebsiteUrl("All");
			// The caller's list is changed in place, so it also holds the extra entry afterwards.
			webSites.add(0,allAsClientWebsiteModel);
		}

		clientWebsitesList = webSites;

        // The stored index is reused only when there is a choice of websites. For example, with
        // two websites the list becomes [All, A, B] and a stored 2 selects B; with one website the
        // index is always 0.
        if(clientWebsitesList.size() > 1) {

	        int websiteIndexFromSharedPreferences = sharedPreferences.getInt("SelectedWebSiteIndexInDashboard");

	        // Zero or a missing stored value falls back to index 0, which is "All" when there are
	        // several websites.
	        if(websiteIndexFromSharedPreferences > 0) {
		        currentWebsiteIndex = websiteIndexFromSharedPreferences;
	        }
	        else {
		        currentWebsiteIndex =  0;
	        }

        }
        else {
            currentWebsiteIndex =  0;
        }

		// Passes true so the chart loads that follow this first metrics request skip the WebView
		// reload.
		getDashboardMetricsForWebSiteId(currentWebsiteIndex, true);
	}

	public void getDashboardMetricsForWebSiteId(int websiteIndex, boolean isInitialLoading)
	{
		// Checks the shared flag so a dialog already shown by refreshData or the receiver is not
		// shown twice.
		if(!MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.showProgressDialog(activityContext, "Please wait..");

		// The index must be valid for clientWebsitesList; the ID found there, 0 for "All", goes
		// into every request that follows.
		currentWebSiteId = clientWebsitesList.get(websiteIndex).getWebsiteID();
		isPieChartLoadingInitially = isInitialLoading; 
		// Stored so the next refresh or return to the dashboard selects the same website again.
		sharedPreferences.putInt("SelectedWebSiteIndexInDashboard",websiteIndex);
		dashboardModel.getDashboardMetricsForWebSite(currentWebSiteId, encClnt);
	}

	public void updateDashboardMetrics(DashboardMetric _dashboardMetrics)
	{
		// Stored first, so refreshUIFieldsData and the tile click handlers read the new values.
		dashboardMetrics = _dashboardMetrics;

		// References are looked up lazily, since the fragment may not have been attached when
		// loadDashboard ran.
		if(!isFragmentUIReferencesInitialized)
			getFragmentUIReferences();

		// Tiles are filled once per refresh; isUIDataRefreshed stops later metric updates from
		// filling them again until it is cleared.
		if(isFragmentUIReferencesInitialized)
			if(!isUIDataRefreshed)
				refreshUIFieldsData();

		// New metrics always reset the charts to index 4, this-month; for example, a user viewing
		// last-week who picks another website sees this-month again.
		currentPieChartDurationIndex = 4;
		getPieChartMetricsAndActivityReport(currentPieChartDurationIndex);
	}

	public void getPieChartMetricsAndActivityReport(int pieChartDurationIndex)
	{
		if(!MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.showProgressDialog(activityContext, "Please wait..");

		// Stored so the right-side list and the chart tap handler know the selected period.
		currentPieChartDurationIndex = pieChartDurationIndex;

		// The button texts are set only when references exist; before that the buttons keep their
		// layout text.
		if(isFragmentUIReferencesInitialized)
		{
			visitors_pie_chart_durations_button.setText(pieChartDurationValuesArrayList.get(pieChartDurationIndex));
			activity_report_durations_button.setText(pieChartDurationValuesArrayList.get(currentPieChartDurationIndex));
			companies_pie_chart_durations_button.setText(pieChartDurationValuesArrayList.get(currentPieChartDurationIndex));
		}

		// Both pie chart requests use the same website ID and period code, so the two charts
		// always show the same span.
		dashboardModel.getVisitorsPieChartMetrics(currentWebSiteId, encClnt, pieChartDurationKeysArrayList.get(currentPieChartDurationIndex));
		dashboardModel.getCompaniesPieChartMetrics(currentWebSiteId, encClnt, pieChartDurationKeysArrayList.get(currentPieChartDurationIndex));
		// The activity report is requested only when the login email matches one of two fixed
		// addresses; for every other user its layout is hidden.
		if(loggedInEmailId.equalsIgnoreCase("sa@vendor.example") || loggedInEmailId.equalsIgnoreCase("techsupport@vendor.example"))
		{
			// The layout may still be null if the fragment views were never found, so it is
			// checked before use.
			if(activity_report_layout != null)
				activity_report_layout.setVisibility(View.VISIBLE);
			dashboardModel.getActivityReportForWebsite(currentWebSiteId, encClnt, pieChartDurationKeysArrayList.get(currentPieChartDurationIndex));
		}
		else {
			if(activity_report_layout != null)
				activity_report_layout.setVisibility(View.GONE);
		}
		
	}

	// Update Visitors Pie Chart Metrics with respect to each WebSiteId and Date Range Key
	public void updatePieChartMetrics(PieChartMetric pieChartMetrics)
	{
		// A null result leaves the visitors chart as it was.
		if(pieChartMetrics !=null) {
			try {
				// Percentages are shown with one decimal and a percent sign; for example 62.5
				// gives "Identified Visitors: 62.5%".
				identified_visitors.setText(String.format("Identified Visitors: %.1f", (pieChartMetrics.getIdentifiedVisitors())) + "%");
				unidentified_visitors.setText(String.format("Unidentified Visitors: %.1f", (pieChartMetrics.getUnidentifiedVisitors())) + "%");

				// When both shares are zero the chart is hidden and the header and no-data text
				// are shown instead.
				if (pieChartMetrics.getIdentifiedVisitors() == 0.0f && pieChartMetrics.getUnidentifiedVisitors() == 0.0f) {
					visitors_pie_chart_web_view.setVisibility(View.GONE);
					total_identified_visitors_header.setVisibility(View.VISIBLE);
					visitors_no_data_to_display.setVisibility(View.VISIBLE);
				} else {
					total_identified_visitors_header.setVisibility(View.GONE);
					visitors_no_data_to_display.setVisibility(View.GONE);
					visitors_pie_chart_web_view.setVisibility(View.VISIBLE);
					// Unidentified visitors are the first series and identified visitors the
					// second.
					String formattedHTMLContent = getFormattedHTMLContent("Total Visitors vs Identified Visitors", "Unidentified Visitors", pieChartMetrics.getUnidentifiedVisitors(), "Identified Visitors", pieChartMetrics.getIdentifiedVisitors());
					// Writes the whole generated page to the debug log under the tag devuser.
					Log.d("devuser", formattedHTMLContent);
					visitors_pie_chart_web_view.getSettings().setJavaScriptEnabled(true);
					// Lets script in the chart page call loadDetailReport through the name
					// JSInterface.
					visitors_pie_chart_web_view.addJavascriptInterface(new JavaScriptJavaInterface(), "JSInterface");
					// Above API 26 the page goes through loadDataWithBaseURL with no base URL;
					// older versions use loadData, with the UTF-8 bytes base64-encoded so '#' and '%'
					// stay as they are.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
						visitors_pie_chart_web_view.loadDataWithBaseURL(null, formattedHTMLContent, "text/html", "UTF-8", null);
					} else {
						visitors_pie_chart_web_view.loadData(Base64.encodeToString(formattedHTMLContent.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
					}
					// After a later period or website change, the chart WebView is also reloaded
					// after the new page is loaded into it.
					if (!isPieChartLoadingInitially)
						visitors_pie_chart_web_view.reload();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getFormattedHTMLContent(String titleString, String firstSeriesNameString, float firstSeriesValue, String secondSeriesNameString, float secondSeriesValue )
	{
		String formattedHTMLString = "";
		try
		{
			// Two pie slices as JavaScript object literals, each with a name, a value and no
			// drilldown.
			String seriesData = "{name:'%s',y:%.1f,drilldown:null},{name:'%s',y:%.1f,drilldown:null}";
			// Locale.US keeps the decimal point a dot, so 37.5 stays 37.5 and not 37,5 in the
			// script. For example ("Unidentified Visitors", 37.5, "Identified Visitors", 62.5)
			// gives {name:'Unidentified Visitors',y:37.5,drilldown:null},{name:'Identified
			// Visitors',y:62.5,drilldown:null}.
			seriesData = String.format(Locale.US, seriesData, firstSeriesNameString, firstSeriesValue, secondSeriesNameString, secondSeriesValue);
			
			// Fills the template in order with 1, 2, the title, the website ID, the font size, the
			// series, the website ID again, the width and the height; on any format error the
			// empty string is returned.
			formattedHTMLString = String.format(pieChartHtmlString,1,2,titleString,
												currentWebSiteId,pieChartFontSize,seriesData,currentWebSiteId,pieChartWidth,pieChartHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return formattedHTMLString;
	}

	public void getFragmentUIReferences()
	{
		try {
			// Returns early with the flag cleared while the fragment is not attached; later
			// callers such as updateDashboardMetrics try again.
			fragmentActivity = dashboardFragment.getActivity();
			if(fragmentActivity ==null)
			{
				isFragmentUIReferencesInitialized = false;
				return;
			}


			// Lookups go through the fragment's activity, which finds the fragment's views by id
			// once they are in the window.
			client_websites_button = (MMButton) fragmentActivity.findViewById(R.id.client_websites_button);

			today_leads = (MMTextView) fragmentActivity.findViewById(R.id.today_leads);
			leads_date = (MMTextView) fragmentActivity.findViewById(R.id.leads_date);
			monthly_leads_count = (MMTextView) fragmentActivity.findViewById(R.id.monthly_leads_count);
			ytd_leads_count = (MMTextView) fragmentActivity.findViewById(R.id.ytd_leads_count);

			today_digital_ids = (MMTextView) fragmentActivity.findViewById(R.id.today_digital_ids);
			digital_ids_date = (MMTextView) fragmentActivity.findViewById(R.id.digital_ids_date);
			monthly_digital_ids_count = (MMTextView) fragmentActivity.findViewById(R.id.monthly_digital_ids_count);
			ytd_digital_ids_count = (MMTextView) fragmentActivity.findViewById(R.id.ytd_digital_ids_count);

			today_visits = (MMTextView) fragmentActivity.findViewById(R.id.today_visits);
			visits_date = (MMTextView) fragmentActivity.findViewById(R.id.visits_date);
			monthly_visits_count = (MMTextView) fragmentActivity.findViewById(R.id.monthly_visits_count);
			ytd_visits_count = (MMTextView) fragmentActivity.findViewById(R.id.ytd_visits_count);

			today_emails_captured = (MMTextView) fragmentActivity.findViewById(R.id.today_emails_captured);
			emails_captured_date = (MMTextView) fragmentActivity.findViewById(R.id.emails_captured_date);
			monthly_emails_captured_count = (MMTextView) fragmentActivity.findViewById(R.id.monthly_emails_captured_count);
			ytd_emails_captured_count = (MMTextView) fragmentActivity.findViewById(R.id.ytd_emails_captured_count);

			visitors_pie_chart_durations_button = (MMButton) fragmentActivity.findViewById(R.id.visitors_pie_chart_durations_button);
			visitors_pie_chart_web_view = (WebView) fragmentActivity.findViewById(R.id.visitors_pie_chart_web_view);
			total_identified_visitors_header = (MMTextView)fragmentActivity.findViewById(R.id.total_identified_visitors_header);
			visitors_no_data_to_display = (MMTextView)fragmentActivity.findViewById(R.id.visitors_no_data_to_display);

			identified_visitors = (MMTextView)fragmentActivity.findViewById(R.id.identified_visitors);
			unidentified_visitors = (MMTextView)fragmentActivity.findViewById(R.id.unidentified_visitors);

			// This lookup is what lets getPieChartMetricsAndActivityReport show or hide the report
			// block.
			activity_report_layout = (RelativeLayout)fragmentActivity.findViewById(R.id.activity_report_layout);
			activity_report_durations_button = (MMButton) fragmentActivity.findViewById(R.id.activity_report_durations_button);
			
			total_web_visitors_value = (MMTextView)fragmentActivity.findViewById(R.id.total_web_visitors_value);
			digital_ids_value = (MMTextView)fragmentActivity.findViewById(R.id.digital_ids_value);
			emails_correlated_value = (MMTextView)fragmentActivity.findViewById(R.id.emails_correlated_value);
			visitor_traffic_from_emails_value = (MMTextView)fragmentActivity.findViewById(R.id.visitor_traffic_from_emails_value);
			digital_ids_progressbar = (ProgressBarWithText)fragmentActivity.findViewById(R.id.digital_ids_progressbar);

			identified_companies_value = (MMTextView)fragmentActivity.findViewById(R.id.identified_companies_value);
			direct_visits_identified_value = (MMTextView)fragmentActivity.findViewById(R.id.direct_visits_identified_value);
			crm_contacts_visiting_site_value = (MMTextView)fragmentActivity.findViewById(R.id.crm_contacts_visiting_site_value);
			emails_found_in_crm_value = (MMTextView)fragmentActivity.findViewById(R.id.emails_found_in_crm_value);
			emails_correlated_to_company_value = (MMTextView)fragmentActivity.findViewById(R.id.emails_correlated_to_company_value);
			total_number_of_companies_in_crm_value = (MMTextView)fragmentActivity.findViewById(R.id.total_number_of_companies_in_crm_value);
			employee_profiles_progressbar = (ProgressBarWithText)fragmentActivity.findViewById(R.id.employee_profiles_progressbar);
			total_number_of_bi_emails_verified = (MMTextView)fragmentActivity.findViewById(R.id.total_number_of_bi_emails_verified_value);

			companies_pie_chart_durations_button = (MMButton) fragmentActivity.findViewById(R.id.companies_pie_chart_durations_button);
			companies_pie_chart_web_view = (WebView) fragmentActivity.findViewById(R.id.companies_pie_chart_web_view);
			total_identified_companies_header = (MMTextView)fragmentActivity.findViewById(R.id.total_identified_companies_header);
			companies_no_data_to_display = (MMTextView)fragmentActivity.findViewById(R.id.companies_no_data_to_display);

			identified_companies = (MMTextView)fragmentActivity.findViewById(R.id.identified_companies);
			unidentified_companies = (MMTextView)fragmentActivity.findViewById(R.id.unidentified_companies);

			// Set only after every lookup, so a lookup that throws leaves the flag false and the
			// next caller tries again.
			isFragmentUIReferencesInitialized = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void refreshUIFieldsData()
	{
		try
		{
			// Without references it looks them up and returns without filling; the next call does
			// the filling.
			if(!isFragmentUIReferencesInitialized) // Extra security check
			{
				getFragmentUIReferences();
				return;
			}

			// Nothing is filled until metrics have arrived, and isUIDataRefreshed then stays
			// false.
			if(dashboardMetrics !=null)
			{
				// Shows the name of the selected website, or "All".
				client_websites_button.setText(clientWebsitesList.get(currentWebsiteIndex).getWebsiteName());

				// "%,d" groups thousands in the default locale; for example 12345 shows as 12,345
				// in a US locale.
				today_leads.setText(String.format("%,d",dashboardMetrics.getTodayLeads()));
				// The same last-updated text is used as the date line on all four tiles.
				leads_date.setText(dashboardMetrics.getLastUpdatedOn());
				monthly_leads_count.setText(String.format("%,d",dashboardMetrics.getMonthlyLeads()));
				ytd_leads_count.setText(String.format("%,d",dashboardMetrics.getTotalLeads()));

				today_digital_ids.setText(String.format("%,d",dashboardMetrics.getTodayDigitalIDs()));
				digital_ids_date.setText(dashboardMetrics.getLastUpdatedOn());
				monthly_digital_ids_count.setText(String.format("%,d",dashboardMetrics.getMonthlyDigitalIDs()));
				ytd_digital_ids_count.setText(String.format("%,d",dashboardMetrics.getTotalDigitalIDs()));

				today_visits.setText(String.format("%,d",dashboardMetrics.getTodayVisits()));
				visits_date.setText(dashboardMetrics.getLastUpdatedOn());
				monthly_visits_count.setText(String.format("%,d",dashboardMetrics.getMonthlyVisits()));
				ytd_visits_count.setText(String.format("%,d",dashboardMetrics.getTotalVisits()));

				today_emails_captured.setText(String.format("%,d",dashboardMetrics.getLandingPageEmailsCaptured()));
				emails_captured_date.setText(dashboardMetrics.getLastUpdatedOn());
				monthly_emails_captured_count.setText(String.format("%,d",dashboardMetrics.getMonthlyLandingPageEmails()));
				ytd_emails_captured_count.setText(String.format("%,d",dashboardMetrics.getTotalLandingPageEmails()));

				// Variance Text Colors Update Day Leads
				if(dashboardMetrics.getVarianceDayLeads() > 0)
					today_leads.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceDayLeads() < 0)
					today_leads.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					today_leads.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Monthly Leads
				if(dashboardMetrics.getVarianceMonthlyLeads() > 0)
					monthly_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceMonthlyLeads() < 0)
					monthly_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					monthly_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Total Leads
				if(dashboardMetrics.getVarianceTotalLeads() > 0)
					ytd_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceTotalLeads() < 0)
					ytd_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					ytd_leads_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));


				// Update Day DigitalIds
				if(dashboardMetrics.getVarianceDayDigitalIDs() > 0)
					today_digital_ids.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceDayDigitalIDs() < 0)
					today_digital_ids.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					today_digital_ids.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Monthly DigitalIds
				if(dashboardMetrics.getVarianceMonthlyDigitalIDs() > 0)
					monthly_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceMonthlyDigitalIDs() < 0)
					monthly_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					monthly_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Total DigitalIds
				if(dashboardMetrics.getVarianceTotalDigitalIds() > 0)
					ytd_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceTotalDigitalIds() < 0)
					ytd_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					ytd_digital_ids_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Day Visits
				if(dashboardMetrics.getVarianceDayVisits() > 0)
					today_visits.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceDayVisits() < 0)
					today_visits.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					today_visits.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Monthly Visits
				if(dashboardMetrics.getVarianceMonthlyVisits() > 0)
					monthly_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceMonthlyVisits() < 0)
					monthly_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					monthly_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Total Visits
				if(dashboardMetrics.getVarianceTotalVisits() > 0)
					ytd_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceTotalVisits() < 0)
					ytd_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					ytd_visits_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Day EmailsCaptured
				if(dashboardMetrics.getVarianceDayLandingPageEmailsCaptured() > 0)
					today_emails_captured.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceDayLandingPageEmailsCaptured() < 0)
					today_emails_captured.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					today_emails_captured.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Monthly EmailsCaptured
				if(dashboardMetrics.getVarianceMonthlyLandingPageEmailsCaptured() > 0)
					monthly_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceMonthlyLandingPageEmailsCaptured() < 0)
					monthly_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					monthly_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Update Total EmailsCaptured
				if(dashboardMetrics.getVarianceTotalLandingPage() > 0)
					ytd_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.positive_variance_color));
				else if(dashboardMetrics.getVarianceTotalLandingPage() < 0)
					ytd_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.negative_variance_color));
				else
					ytd_emails_captured_count.setTextColor(ContextCompat.getColor(activityContext, R.color.equal_variance_color));

				// Count tiles become clickable and underlined only for a single website (ID not 0)
				// and only when their count is above zero; with "All" selected every tile is plain
				// and not clickable. The tile's tag in the layout chooses the report in onClick.
				if(currentWebSiteId != 0) { // Enable and Disable Listeners for Underlined Fields and Labels in the Dashboard View

					if(dashboardMetrics.getTodayLeads() > 0)
					{
						today_leads.setOnClickListener(this);
						today_leads.setPaintFlags(today_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						// A zero count removes both the click handler and the underline, so a tile
						// from the last website does not stay clickable.
						today_leads.setOnClickListener(null);
						today_leads.setPaintFlags(0);
					}

					if(dashboardMetrics.getMonthlyLeads() > 0)
					{
						monthly_leads_count.setOnClickListener(this);
						monthly_leads_count.setPaintFlags(monthly_leads_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						monthly_leads_count.setOnClickListener(null);
						monthly_leads_count.setPaintFlags(0);
					}

					if(dashboardMetrics.getTotalLeads() > 0)
					{
						ytd_leads_count.setOnClickListener(this);
						ytd_leads_count.setPaintFlags(ytd_leads_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						ytd_leads_count.setOnClickListener(null);
						ytd_leads_count.setPaintFlags(0);
					}

					if(dashboardMetrics.getTodayVisits() > 0)
					{
						today_visits.setOnClickListener(this);
						today_visits.setPaintFlags(today_visits.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						today_visits.setOnClickListener(null);
						today_visits.setPaintFlags(0);
					}

					if(dashboardMetrics.getMonthlyVisits() > 0)
					{
						monthly_visits_count.setOnClickListener(this);
						monthly_visits_count.setPaintFlags(monthly_visits_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						monthly_visits_count.setOnClickListener(null);
						monthly_visits_count.setPaintFlags(0);
					}

					if(dashboardMetrics.getTotalVisits() > 0)
					{
						ytd_visits_count.setOnClickListener(this);
						ytd_visits_count.setPaintFlags(ytd_visits_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						ytd_visits_count.setOnClickListener(null);
						ytd_visits_count.setPaintFlags(0);
					}

					if(dashboardMetrics.getLandingPageEmailsCaptured() > 0)
					{
						today_emails_captured.setOnClickListener(this);
						today_emails_captured.setPaintFlags(today_emails_captured.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						today_emails_captured.setOnClickListener(null);
						today_emails_captured.setPaintFlags(0);
					}

					if(dashboardMetrics.getMonthlyLandingPageEmails() > 0)
					{
						monthly_emails_captured_count.setOnClickListener(this);
						monthly_emails_captured_count.setPaintFlags(monthly_emails_captured_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						monthly_emails_captured_count.setOnClickListener(null);
						monthly_emails_captured_count.setPaintFlags(0);
					}

					if(dashboardMetrics.getTotalLandingPageEmails() > 0)
					{
						ytd_emails_captured_count.setOnClickListener(this);
						ytd_emails_captured_count.setPaintFlags(ytd_emails_captured_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
					else {
						ytd_emails_captured_count.setOnClickListener(null);
						ytd_emails_captured_count.setPaintFlags(0);
					}
				}
				else {

					// With "All" selected every paint flag and click handler is cleared, whatever
					// the counts are.
					today_leads.setPaintFlags(0);
					monthly_leads_count.setPaintFlags(0);
					ytd_leads_count.setPaintFlags(0);

					today_visits.setPaintFlags(0);
					monthly_visits_count.setPaintFlags(0);
					ytd_visits_count.setPaintFlags(0);

					today_emails_captured.setPaintFlags(0);
					monthly_emails_captured_count.setPaintFlags(0);
					ytd_emails_captured_count.setPaintFlags(0);

					today_leads.setOnClickListener(null);
					monthly_leads_count.setOnClickListener(null);
					ytd_leads_count.setOnClickListener(null);

					today_visits.setOnClickListener(null);
					monthly_visits_count.setOnClickListener(null);
					ytd_visits_count.setOnClickListener(null);

					today_emails_captured.setOnClickListener(null);
					monthly_emails_captured_count.setOnClickListener(null);
					ytd_emails_captured_count.setOnClickListener(null);
				}
				// Set only after a full fill, so an exception part way through leaves the flag
				// false and the tiles are filled again next time.
				isUIDataRefreshed = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	//start showing the all the websites under this client in Right side drawer
	public void showClientWebsites(View view)
	{
		try
		{
			// The View parameter lets this serve as a click handler; the list screen is given all
			// websites and the current index to mark.
			Intent intent = new Intent(activityContext, RightSideDrawerListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ClientWebsites", clientWebsitesList);
			// The selection type tells the list screen what it shows and comes back in the
			// broadcast, where it chooses the branch to run.
			bundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.WEBSITE);
			bundle.putSerializable("RequestFrom", Constants.RequestFrom.DASHBOARD);
			bundle.putInt("RightSideDrawerSelectedIndex", currentWebsiteIndex);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	//start showing Pie Chart Durations in the Right side drawer
	public void showPieChartDurations(View view)
	{
		try
		{
			// Same list screen as for websites, but given the duration labels in the order of
			// pieChartDurationKeysArrayList, so a returned index can be used directly as a key
			// index.
			Intent intent = new Intent(activityContext, RightSideDrawerListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PieChartDurations", pieChartDurationValuesArrayList);
			bundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.PIE_CHART_DURATION);
			bundle.putSerializable("RequestFrom", Constants.RequestFrom.DASHBOARD);
			bundle.putInt("RightSideDrawerSelectedIndex", currentPieChartDurationIndex);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Received the Right side drawer options based on the Click operation
	private BroadcastReceiver mRightSideDrawerSelectionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// A broadcast without extras makes the lookup throw, and the exception is only
				// printed.
				Bundle bundle = intent.getExtras();
				Constants.SelectionType rightSideDrawerSelectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
				int selectedIndex = bundle.getInt("RightSideDrawerSelectedIndex");

				// A new website clears isUIDataRefreshed so its tiles are filled, and sets the
				// charts to reload after loading; the metrics then reset the period to this-month.
				if(rightSideDrawerSelectionType == Constants.SelectionType.WEBSITE)
				{
					isUIDataRefreshed = false;
					isPieChartLoadingInitially = false;
					currentWebsiteIndex = selectedIndex;
					// Shown before the call so getDashboardMetricsForWebSiteId sees the flag set
					// and does not show a second dialog.
					MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
					getDashboardMetricsForWebSiteId(currentWebsiteIndex,isPieChartLoadingInitially);
				}
				else if(rightSideDrawerSelectionType == Constants.SelectionType.PIE_CHART_DURATION)
				{
					MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
					isPieChartLoadingInitially = false;
					getPieChartMetricsAndActivityReport(selectedIndex);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void onVolleyErrorResponse(VolleyError volleyError)
	{

		// Any failed request closes the dialog and shows one generic error; nothing is retried.
		if(MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.hideProgressDialog();

		MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
	}

	public void updateActivityReport(ActivityReport activityReport)
	{
		
		// A null report leaves the previous values on screen.
		if(activityReport !=null)
		{
			try {
				total_web_visitors_value.setText(String.format("%,d",activityReport.getTotalVisitors()));

				digital_ids_value.setText(String.format("%,d",activityReport.getTotalDigitalIDs()));
				emails_correlated_value.setText(String.format("%,d",activityReport.getEmailsCorrDigIDs()));
				visitor_traffic_from_emails_value.setText(String.format("%,d",activityReport.getTotalVisitorTraffic()));


				// Concatenating with "" and parsing turns the value into a float; for example 37.6
				// gives progress 38 and the label "37.6%".
				float dig_id_email_perc = Float.parseFloat("" + activityReport.getDigIdEmailPerc());
				digital_ids_progressbar.setProgress(Math.round(dig_id_email_perc));
				digital_ids_progressbar.setText(dig_id_email_perc +"%",Math.round(dig_id_email_perc));


				identified_companies_value.setText(String.format("%,d",activityReport.getTotalUnknownVisitors()));
				direct_visits_identified_value.setText(String.format("%,d",activityReport.getDirectVisits()));
				crm_contacts_visiting_site_value.setText(String.format("%,d",activityReport.getcRMContacts()));
				emails_found_in_crm_value.setText(String.format("%,d",activityReport.getCrmTotalEmails()));
				emails_correlated_to_company_value.setText(String.format("%,d",activityReport.getCompTotalEmails()));
				total_number_of_companies_in_crm_value.setText(String.format("%,d",activityReport.getCrmTotalComp()));

				// Same conversion as above for the second bar, rounding for progress and keeping
				// the exact value in the label.
				float crm_perc_comp = Float.parseFloat("" + activityReport.getCrmPercComp());
				employee_profiles_progressbar.setProgress(Math.round(crm_perc_comp));
				employee_profiles_progressbar.setText(crm_perc_comp+"%",Math.round(crm_perc_comp));

				total_number_of_bi_emails_verified.setText(String.format("%,d",activityReport.getValidBIEmails()));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		// The tag must be a number string; values 1 to 3 are leads, 4 to 6 visits and 7 to 9
		// captured landing page emails, each as today, this month and year to date; other numbers
		// do nothing.
		switch (Integer.parseInt(v.getTag().toString()))
		{
			case 1:
				// Today uses date index 0, this month index 4 and year to date the custom index,
				// with the matching start date from getStartDate.
				showLeads(Constants.NavigationType.TODAY,0);
				break;
			case 2:
				showLeads(Constants.NavigationType.MONTHLY,4);
				break;
			case 3:
				showLeads(Constants.NavigationType.YTD,DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO);
				break;

			case 4:
				showVisits(Constants.NavigationType.TODAY,0);
				break;
			case 5:
				showVisits(Constants.NavigationType.MONTHLY,4);
				break;
			case 6:
				showVisits(Constants.NavigationType.YTD,DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO);
				break;

			case 7:
				showLandingPageEmailsCaptured(Constants.NavigationType.TODAY,0);
				break;
			case 8:
				showLandingPageEmailsCaptured(Constants.NavigationType.MONTHLY,4);
				break;
			case 9:
				showLandingPageEmailsCaptured(Constants.NavigationType.YTD,DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO);
				break;
		}
	}
	public void showLeads(Constants.NavigationType navigationType,int selectedDateIndex)
	{
		// The report gets the website index without the "All" entry. For example, in [All, A, B]
		// with current index 2 it receives 1; with a single website the index is passed as it is.
		int selectedWebsiteIndex = 0;
		String startDate = getStartDate(navigationType);
		// The end date is always today, in the same "MMM dd, y" pattern as the start date.
		String endDate = Utility.formatDate(new Date(), "MMM dd, y");

		if(clientWebsitesList.size() > 1)
			selectedWebsiteIndex = currentWebsiteIndex -1;
		else
			selectedWebsiteIndex = currentWebsiteIndex;

		Intent intent = new Intent(activityContext, LeadsReportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		// The report type tells the leads screen the request comes from the dashboard and carries
		// these extras.
		bundle.putSerializable("ReportType", Constants.ReportType.LEADS_REPORT_FROM_DASHBOARD);
		bundle.putInt("SelectedWebsiteId", currentWebSiteId);
		bundle.putInt("SelectedWebsiteIndex", selectedWebsiteIndex);
		bundle.putInt("SelectedDateIndex", selectedDateIndex);
		bundle.putString("SelectedStartDate", startDate);
		bundle.putString("SelectedEndDate", endDate);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void showVisits(Constants.NavigationType navigationType,int selectedDateIndex)
	{

		// Builds the same range that getDateRange builds for chart taps and hands off to the
		// shared visitors report opener.
		String startDate = getStartDate(navigationType);
		String endDate = Utility.formatDate(new Date(), "MMM dd, y");

		SelectedDateRange dateRange = new SelectedDateRange();
		dateRange.selectedDateIndex = selectedDateIndex;
		dateRange.startingDate = startDate;
		dateRange.endingDate = endDate;
		showVisitorsDetailReport(Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD, dateRange);
	}

	public void showLandingPageEmailsCaptured(Constants.NavigationType navigationType,int selectedDateIndex)
	{
		int selectedWebsiteIndex = 0;
		// Campaign 0 and the three empty filter maps open the landing page report with no
		// campaign, source, category or segment filter.
		int selectedCampaignIndex = 0;
		String startDate = getStartDate(navigationType);
		String endDate = Utility.formatDate(new Date(), "MMM dd, y");

		if(clientWebsitesList.size() > 1)
			selectedWebsiteIndex = currentWebsiteIndex -1;
		else
			selectedWebsiteIndex = currentWebsiteIndex;

		Intent intent = new Intent(activityContext, LandingPagesLeadsReportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ReportType", Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD);
		bundle.putInt("SelectedWebsiteId", currentWebSiteId);
		bundle.putInt("SelectedWebsiteIndex", selectedWebsiteIndex);
		bundle.putInt("LPSRSelectedCampaignId", selectedCampaignIndex);
		bundle.putInt("SelectedDateIndex", selectedDateIndex);
		bundle.putString("SelectedStartDate",startDate);
		bundle.putString("SelectedEndDate",endDate);
		bundle.putSerializable("LPSRSelectedSourceTypes",new HashMap<Integer,String>());
		bundle.putSerializable("LPSRSelectedCategories",new HashMap<Integer,String>());
		bundle.putSerializable("LPSRSelectedSegments",new HashMap<Integer,String>());
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	public String getStartDate(Constants.NavigationType navigationType)
	{
		// Keeps the current time of day; only the day is moved. A type other than the three
		// handled leaves the date null, which goes to Utility.formatDate as it is.
		Date startingDate = null;
		Calendar calendar = Calendar.getInstance();

		if(navigationType == Constants.NavigationType.TODAY)
			startingDate = new Date();
		else if(navigationType == Constants.NavigationType.MONTHLY)
		{
			// Monthly moves to the first day of this month, for example from the 15th to the 1st.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
			startingDate = calendar.getTime();
		}
		else if(navigationType == Constants.NavigationType.YTD)
		{
			// Year to date moves to the first day of this year.
			calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
			startingDate = calendar.getTime();
		}

		return Utility.formatDate(startingDate, "MMM dd, y");
	}

	public void updateCompaniesPieChartMetrics(CompanyPieChartMetrics pieChartMetrics)
	{
		if(pieChartMetrics != null)
		{
			try
			{
				// "%.1f%%(%d)" shows a percentage and a count; for example 40.0 and 12 give
				// "Identified Companies: 40.0%(12)".
				identified_companies.setText(String.format("Identified Companies: %.1f%%(%d)",pieChartMetrics.getIdentifiedPercentage(),pieChartMetrics.getIdentifiedCompanies()));
				unidentified_companies.setText(String.format("Unidentified Companies: %.1f%%(%d)",pieChartMetrics.getUnidentifiedPercentage(),pieChartMetrics.getUnidentifiedCompanies()));

				// The no-data test uses the counts, not the percentages.
				if(pieChartMetrics.getIdentifiedCompanies() == 0L && pieChartMetrics.getUnidentifiedCompanies() == 0L)
				{
					companies_pie_chart_web_view.setVisibility(View.GONE);
					total_identified_companies_header.setVisibility(View.VISIBLE);
					companies_no_data_to_display.setVisibility(View.VISIBLE);
				}
				else {
					total_identified_companies_header.setVisibility(View.GONE);
					companies_no_data_to_display.setVisibility(View.GONE);
					companies_pie_chart_web_view.setVisibility(View.VISIBLE);
					// The slices use the percentages, unidentified first, with the same template
					// and website ID as the visitors chart.
					String formattedHTMLContent = getFormattedHTMLContent("Total Companies vs Identified Companies", "Unidentified Companies", pieChartMetrics.getUnidentifiedPercentage(), "Identified Companies", pieChartMetrics.getIdentifiedPercentage());
					companies_pie_chart_web_view.getSettings().setJavaScriptEnabled(true);
					companies_pie_chart_web_view.addJavascriptInterface(new JavaScriptJavaInterface(), "JSInterface");
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
						companies_pie_chart_web_view.loadDataWithBaseURL(null, formattedHTMLContent, "text/html", "UTF-8", null);
					}
					else {
						companies_pie_chart_web_view.loadData(Base64.encodeToString(formattedHTMLContent.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
					}
					if (!isPieChartLoadingInitially)
						companies_pie_chart_web_view.reload();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The progress dialog is hidden here, even for a null result, and not in the visitors
		// chart handler.
		if(MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.hideProgressDialog();
	}

	// Turns a period code into a preset date index and start and end strings for the report
	// screens: 0 for today, 1 for yesterday, 4 for this month, 5 for last month and the custom
	// index for every other code.
	public SelectedDateRange getDateRange(String selectedPeriodCode)
	{
		SelectedDateRange dateRange = null;
		Date startingDate = null;
		Date endingDate = null;
		int selectedDateIndex = 0;//Today

		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		// Weeks start on Sunday, so the week codes below work from the Sunday of the week.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);

		switch (selectedPeriodCode)
		{
			case "t":// Today
				selectedDateIndex = 0;
				startingDate = date;
				endingDate = date;
				break;

			case "y":// Yesterday
				selectedDateIndex = 1;
				calendar.add(Calendar.DATE, -1);
				startingDate = calendar.getTime();
				endingDate = calendar.getTime();
				break;

			case "tw":// This Week
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				// This week runs from the Sunday of the current week up to today.
				calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
				startingDate = calendar.getTime();
				endingDate = date;
				break;

			case "lw":// Last Week
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				// Steps back to this week's Sunday and then a further 7 days. For example, on a
				// Wednesday (DAY_OF_WEEK 4) it moves back 3 + 7 = 10 days, and adding 6 gives the
				// Saturday of that week.
				calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek()) - 7);
				startingDate = calendar.getTime();
				calendar.add(Calendar.DATE, 6);
				endingDate = calendar.getTime();
				break;

			case "lm":// Last Month
				selectedDateIndex = 5;
				// Moving back one month first keeps the year right; in January this gives December
				// of last year, from its 1st to its last day.
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				startingDate = calendar.getTime();
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				endingDate = calendar.getTime();
				break;

			case "tq":// This Quarter
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				// The quarter start is January, April, July or October for the current month; the
				// start is its 1st and the end is today.
				int month = calendar.get(Calendar.MONTH);
				int quarterStartMonth = 0;

				if (month == Calendar.JANUARY || month == Calendar.FEBRUARY || month == Calendar.MARCH)
				{
					quarterStartMonth = Calendar.JANUARY;
				}
				else if (month == Calendar.APRIL || month == Calendar.MAY || month == Calendar.JUNE)
				{
					quarterStartMonth = Calendar.APRIL;
				}
				else if (month == Calendar.JULY || month == Calendar.AUGUST || month == Calendar.SEPTEMBER)
				{

					quarterStartMonth = Calendar.JULY;
				}
				else if (month == Calendar.OCTOBER || month == Calendar.NOVEMBER || month == Calendar.DECEMBER)
				{

					quarterStartMonth = Calendar.OCTOBER;
				}

				calendar.set(Calendar.MONTH, quarterStartMonth);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				startingDate = calendar.getTime();
				endingDate = date;
				break;

			case "lq":// Last Quarter
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				int currentMonth = calendar.get(Calendar.MONTH);
				int previousQuarterStartMonth = 0;
				boolean decreaseYear = false;

				// The first quarter's previous quarter starts in October of the year before, so
				// the year is lowered as well.
				if (currentMonth == Calendar.JANUARY || currentMonth == Calendar.FEBRUARY || currentMonth == Calendar.MARCH)
				{
					previousQuarterStartMonth = Calendar.OCTOBER;
					decreaseYear = true;

				}
				else if (currentMonth == Calendar.APRIL || currentMonth == Calendar.MAY || currentMonth == Calendar.JUNE)
				{
					previousQuarterStartMonth = Calendar.JANUARY;
				}
				else if (currentMonth == Calendar.JULY || currentMonth == Calendar.AUGUST || currentMonth == Calendar.SEPTEMBER)
				{
					previousQuarterStartMonth = Calendar.APRIL;
				}
				else if (currentMonth == Calendar.OCTOBER || currentMonth == Calendar.NOVEMBER || currentMonth == Calendar.DECEMBER)
				{
					previousQuarterStartMonth = Calendar.JULY;
				}

				if (decreaseYear)
					calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);

				// day set first so a long current month doesn't roll the quarter start forward
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// Setting the month after the day is 1 means a 31st does not carry over into the
				// month after the quarter start.
				calendar.set(Calendar.MONTH, previousQuarterStartMonth);
				startingDate = calendar.getTime();
				// (month / 3) * 3 + 2 is the last month of the quarter; for example a start of
				// July (6) gives 6 / 3 * 3 + 2 = 8, September, and its last day becomes the end.
				calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) / 3) * 3 + 2);
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				endingDate = calendar.getTime();
				break;

			case "tm":// This Month
				selectedDateIndex = 4;
				// This month runs from its 1st up to today.
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				startingDate = calendar.getTime();
				endingDate = date;
				break;

			// This year runs from the first day of the year up to today.
			case "ty":// This Year
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
				startingDate = calendar.getTime();
				endingDate = date;
				break;

			case "ly":// Last Year
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				// Last year runs from its first to its last day, following its length in days.
				calendar.add(Calendar.YEAR, -1);
				calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
				startingDate = calendar.getTime();
				calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
				endingDate = calendar.getTime();
				break;

			// An unknown code leaves both dates null; they are passed to Utility.formatDate as
			// they are.
			default:
				selectedDateIndex = DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO;
				break;
		}

		// Both dates use the same "MMM dd, y" pattern as showLeads and getStartDate.
		String startingDateString = Utility.formatDate(startingDate, "MMM dd, y");
		String endingDateString = Utility.formatDate(endingDate, "MMM dd, y");

		dateRange = new SelectedDateRange();
		dateRange.selectedDateIndex = selectedDateIndex;
		dateRange.startingDate = startingDateString;
		dateRange.endingDate = endingDateString;

		return dateRange;
	}
	public void showVisitorsDetailReport(Constants.ReportType reportType, SelectedDateRange dateRange)
	{
		int selectedWebsiteIndex = 0;

		// The "All" entry is taken out of the index in the same way as in showLeads.
		if(clientWebsitesList.size() > 1)
			selectedWebsiteIndex = currentWebsiteIndex - 1;
		else
			selectedWebsiteIndex = currentWebsiteIndex;

		Intent intent = new Intent(activityContext, VisitorsReportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		// The report type is passed in, so tiles and chart taps can open the visitors report with
		// different types.
		bundle.putSerializable("ReportType", reportType);
		bundle.putInt("SelectedWebsiteId", currentWebSiteId);
		bundle.putInt("SelectedWebsiteIndex", selectedWebsiteIndex);
		bundle.putInt("SelectedDateIndex", dateRange.selectedDateIndex);
		bundle.putString("SelectedStartDate", dateRange.startingDate);
		bundle.putString("SelectedEndDate", dateRange.endingDate);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	public void showProspectsDetailReport(SelectedDateRange dateRange)
	{
		int selectedWebsiteIndex = 0;

		// Same index shift as the visitors report when "All" is present.
		if(clientWebsitesList.size() > 1)
			selectedWebsiteIndex = currentWebsiteIndex - 1;
		else
			selectedWebsiteIndex = currentWebsiteIndex;

		Intent intent = new Intent(activityContext, ProspectsReportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		// The prospects report is only opened from a chart tap, so its report type is fixed.
		bundle.putSerializable("ReportType", Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART);
		bundle.putInt("SelectedWebsiteId", currentWebSiteId);
		bundle.putInt("SelectedWebsiteIndex", selectedWebsiteIndex);
		bundle.putInt("SelectedDateIndex", dateRange.selectedDateIndex);
		bundle.putString("SelectedStartDate", dateRange.startingDate);
		bundle.putString("SelectedEndDate", dateRange.endingDate);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	// The instance added to each chart WebView under the name JSInterface; only methods marked
	// @JavascriptInterface can be called by page script.
	public class JavaScriptJavaInterface
	{
		/**
		 * The WebView runs this on its own background thread, not the UI thread, and this reads
		 * the current period index as it is at the time of the call.
		 */
		@JavascriptInterface
		public void loadDetailReport(String chartType)
		{
			// The range follows the period currently shown on the charts, so a tap opens the
			// report for the same span.
			SelectedDateRange dateRange = getDateRange(pieChartDurationKeysArrayList.get(currentPieChartDurationIndex));

			// The chart type string must be exactly "Visitors" or "Prospects"; any other value
			// does nothing.
			if(chartType.contentEquals("Visitors"))
				showVisitorsDetailReport(Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART, dateRange);
			else if(chartType.contentEquals("Prospects"))
				showProspectsDetailReport(dateRange);
		}
	}

}
