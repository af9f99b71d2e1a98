/*
 * Runs the dashboard in MainActivity under Robolectric against the data that StubService serves
 * after signedIn(), and checks its tiles, pie charts, activity report, pickers, drill-down
 * intents, drawer, refresh, log out and back. Every test opens the screen through dashboard(),
 * which blocks until both pie-chart percentage labels have text and the static
 * MMProgressDialog.isProgressDialogShown flag is false, so assertions only run once the
 * asynchronous answers are applied. Each picker is a RightSideDrawerListActivity reached with
 * next(), and choosing a row finishes it. The @After restores the JVM default locale, clears the
 * stub.data property and restarts StubService, so a locale or data file set by one test never
 * reaches the next.
 */
package com.ellalor.marketingmanager.activities;

import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.open;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.identifiedvisitorcharts.IdentifiedVisitorChartsActivity;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.ProspectsFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.ProgressBarWithText;
import com.ellalor.marketingmanager.util.CacheManager;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubs.service.StubService;

/**
 * The dashboard of Acme Widgets (sites Acme Store and Acme Blog) as jane.doe's sign-in leaves it:
 * tiles, charts, activity report, pickers, drill-downs, drawer, refresh, log out and back.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Captured when the test instance is built, before any test body runs, so restore() can undo
     * the Locale.GERMANY default that the pie-chart test sets for the whole JVM.
     */
    private final Locale locale = Locale.getDefault();
    private MMSharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        signedIn();
        // The flag is static and outlives activities, so it is reset here; otherwise a true left
        // by an earlier test could stall every wait that checks for it being false.
        MMProgressDialog.isProgressDialogShown = false;
        // Tests write through this before opening the dashboard (login e-mail, stored website
        // index) so MainActivity reads them during creation, and read it back after logout.
        prefs = new MMSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() {
        closeAll();
        Locale.setDefault(locale);
        // Clearing the property before the restart returns StubService to its default data after
        // the refresh test points it at the one-site file.
        System.clearProperty("stub.data");
        StubService.start();
    }

    private static MainActivity dashboard() throws InterruptedException {
        MainActivity dashboard = open(Robolectric.buildActivity(MainActivity.class));
        // Both percentage labels are filled only after the chart answers arrive; the flag check
        // also waits out any request still running, so tile values are final.
        waitUntil(() -> text(dashboard, R.id.identified_visitors).length() > 0 && text(dashboard, R.id.identified_companies).length() > 0
                && !MMProgressDialog.isProgressDialogShown);
        return dashboard;
    }

    private static String text(Activity activity, int id) {
        // Both helpers cast to TextView, so an id that resolves to another view type fails with
        // ClassCastException instead of a false assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** Taps the button that opens the right side picker and returns the picker. */
    private static RightSideDrawerListActivity picker(MainActivity dashboard, int button) {
        dashboard.findViewById(button).performClick();
        return next(dashboard, RightSideDrawerListActivity.class);
    }

    private static String row(RightSideDrawerListActivity picker, int position) {
        // getChildAt reads only rows that are laid out, so this suits the first rows; the check on
        // the tenth duration below reads the adapter through getItemAtPosition instead.
        return ((TextView) ((ListView) picker.findViewById(R.id.selectionListView)).getChildAt(position)).getText().toString();
    }

    private static void choose(RightSideDrawerListActivity picker, int position) {
        shadowOf((ListView) picker.findViewById(R.id.selectionListView)).performItemClick(position);
        // A choice finishes the picker; asserting it here fails fast when a tap delivered no
        // selection, rather than leaving a later wait to time out.
        assertTrue(picker.isFinishing());
    }

    private static String html(MainActivity dashboard, int webView) {
        // Only the latest loadDataWithBaseURL call is kept, so after a reload this returns the new
        // chart page, not the first one.
        return shadowOf((WebView) dashboard.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    private static String day(Calendar calendar) {
        // Uses the app's "MMM dd, y" pattern in the current default locale, so it follows a
        // Locale.setDefault made before the call.
        return new SimpleDateFormat("MMM dd, y", Locale.getDefault()).format(calendar.getTime());
    }

    private static void confirm() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button routes its listener through the main looper, so idling is needed
        // before the confirmed action can be observed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsAllSitesAndTheTilesComputedByTheService() throws Exception {
        MainActivity dashboard = dashboard();

        // "All" is row 0 of the website picker and is the choice when no index is stored.
        assertEquals("All", text(dashboard, R.id.client_websites_button));
        // Today over both sites: 2 leads (1 yesterday), 3 visitors on 3 visits (1 yesterday),
        // 2 e-mails captured (1 yesterday), so every count rose.
        assertEquals("2", text(dashboard, R.id.today_leads));
        assertEquals("3", text(dashboard, R.id.today_digital_ids));
        assertEquals("3", text(dashboard, R.id.today_visits));
        assertEquals("2", text(dashboard, R.id.today_emails_captured));
        // Positive colour marks a count above yesterday's; each count here exceeds its yesterday
        // figure.
        int rose = ContextCompat.getColor(dashboard, R.color.positive_variance_color);
        assertEquals(rose, color(dashboard, R.id.today_leads));
        assertEquals(rose, color(dashboard, R.id.today_emails_captured));
        // Only the prefix is checked because the label may carry more text after today's date.
        assertTrue(text(dashboard, R.id.leads_date).startsWith(day(Calendar.getInstance())));
        // "All" has no single site to drill into, and jane is no support login.
        assertFalse(dashboard.findViewById(R.id.today_leads).hasOnClickListeners());
        // The activity report stays GONE unless the stored login e-mail belongs to a support
        // account, as the next test sets up.
        assertEquals(View.GONE, dashboard.findViewById(R.id.activity_report_layout).getVisibility());
    }

    @Test
    public void pieChartsShowTheirSharesAndAnotherDurationReloadsBoth() throws Exception {
        // A device that writes decimals with a comma: the labels follow it, the chart data does not.
        Locale.setDefault(Locale.GERMANY);
        MainActivity dashboard = dashboard();
        assertEquals("This Month", text(dashboard, R.id.visitors_pie_chart_durations_button));
        assertTrue(html(dashboard, R.id.visitors_pie_chart_web_view).contains("Total Visitors vs Identified Visitors"));

        RightSideDrawerListActivity durations = picker(dashboard, R.id.visitors_pie_chart_durations_button);
        assertEquals("Choose Duration", text(durations, R.id.selectionTitleTextView));
        assertEquals("Today", row(durations, 0));
        // Index 9 is the tenth entry and may not be laid out, so the adapter is read rather than a
        // child view.
        assertEquals("Last Year", ((ListView) durations.findViewById(R.id.selectionListView)).getItemAtPosition(9));
        choose(durations, 0);
        // Two of three visits known gives 66.666…, shown with one decimal as 66,7 under the German
        // locale; one of two companies gives 50,0 followed by the count in brackets.
        waitUntil(() -> text(dashboard, R.id.identified_visitors).contains("66,7") && text(dashboard, R.id.identified_companies).contains("(1)"));

        // Today: 2 of the 3 visits are known; of Globex and Initech only Globex is identified.
        assertEquals("Today", text(dashboard, R.id.companies_pie_chart_durations_button));
        assertEquals("Identified Visitors: 66,7%", text(dashboard, R.id.identified_visitors));
        assertEquals("Unidentified Visitors: 33,3%", text(dashboard, R.id.unidentified_visitors));
        assertEquals("Identified Companies: 50,0%(1)", text(dashboard, R.id.identified_companies));
        // The chart data keeps a decimal point (33.3, 66.7) regardless of locale, while the labels
        // above use a comma.
        assertTrue(html(dashboard, R.id.visitors_pie_chart_web_view).contains(
                "{name:'Unidentified Visitors',y:33.3,drilldown:null},{name:'Identified Visitors',y:66.7,drilldown:null}"));
        assertTrue(html(dashboard, R.id.companies_pie_chart_web_view).contains(
                "{name:'Unidentified Companies',y:50.0,drilldown:null},{name:'Identified Companies',y:50.0,drilldown:null}"));
        // The no-data view stays GONE because the chosen duration has visits.
        assertEquals(View.GONE, dashboard.findViewById(R.id.visitors_no_data_to_display).getVisibility());
    }

    @Test
    public void activityReportShowsItsValuesForASupportLogin() throws Exception {
        // Written before the dashboard opens so the support check made while it builds the screen
        // sees this address.
        prefs.putString("emailId", "sa@vendor.example");
        MainActivity dashboard = dashboard();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.activity_report_layout).getVisibility());

        // Row 0 of the activity report's duration picker is Today, as in the chart picker.
        choose(picker(dashboard, R.id.activity_report_durations_button), 0);
        // The values reload asynchronously after the choice, so the wait keys on total visitors
        // reaching 3.
        waitUntil(() -> text(dashboard, R.id.total_web_visitors_value).equals("3"));
        // Today: 3 visits of 3 visitors, one known e-mail (Tom, in the CRM, twice by e-mail);
        // Initech's visitor is unknown; Globex is the one of 2 companies in the CRM.
        assertEquals("3", text(dashboard, R.id.digital_ids_value));
        assertEquals("1", text(dashboard, R.id.emails_correlated_value));
        assertEquals("2", text(dashboard, R.id.visitor_traffic_from_emails_value));
        // ProgressBarWithText holds an int, so a share such as one in three shows as 33, not 33.3.
        assertEquals(33, ((ProgressBarWithText) dashboard.findViewById(R.id.digital_ids_progressbar)).getProgress());
        assertEquals("1", text(dashboard, R.id.identified_companies_value));
        assertEquals("0", text(dashboard, R.id.direct_visits_identified_value));
        assertEquals("2", text(dashboard, R.id.crm_contacts_visiting_site_value));
        assertEquals("1", text(dashboard, R.id.emails_found_in_crm_value));
        assertEquals("1", text(dashboard, R.id.total_number_of_companies_in_crm_value));
        assertEquals(50, ((ProgressBarWithText) dashboard.findViewById(R.id.employee_profiles_progressbar)).getProgress());
        assertEquals("1", text(dashboard, R.id.total_number_of_bi_emails_verified_value));
    }

    @Test
    public void anotherWebsiteRefillsTheTilesAndChartsForThatSite() throws Exception {
        MainActivity dashboard = dashboard();
        // The picker lists each site's host after "All", while the dashboard's button later shows
        // the site's display name.
        RightSideDrawerListActivity websites = picker(dashboard, R.id.client_websites_button);
        assertEquals("Choose Website", text(websites, R.id.selectionTitleTextView));
        assertEquals("All", row(websites, 0));
        assertEquals("www.acme-widgets.example", row(websites, 1));
        assertEquals("blog.acme-widgets.example", row(websites, 2));
        choose(websites, 2);
        // Waiting for both the new button text and the cleared flag ensures the tiles hold the
        // chosen site's numbers.
        waitUntil(() -> text(dashboard, R.id.client_websites_button).equals("Acme Blog") && !MMProgressDialog.isProgressDialogShown);

        // Acme Blog today: no lead, one visit, no e-mail captured where one came yesterday.
        assertEquals("0", text(dashboard, R.id.today_leads));
        assertEquals("1", text(dashboard, R.id.today_visits));
        assertEquals("0", text(dashboard, R.id.today_emails_captured));
        // Equal colour for no lead today against none yesterday; negative colour for no e-mail
        // today against one yesterday.
        assertEquals(ContextCompat.getColor(dashboard, R.color.equal_variance_color), color(dashboard, R.id.today_leads));
        assertEquals(ContextCompat.getColor(dashboard, R.color.negative_variance_color), color(dashboard, R.id.today_emails_captured));
        choose(picker(dashboard, R.id.companies_pie_chart_durations_button), 0);
        // The default locale is back to the one saved in restore(), so the labels use a decimal
        // point here; both shares are 100.0 for this site today.
        waitUntil(() -> text(dashboard, R.id.identified_companies).equals("Identified Companies: 100.0%(1)")
                && text(dashboard, R.id.identified_visitors).equals("Identified Visitors: 100.0%"));
    }

    @Test
    public void tilesAndPieChartsOpenTheirReportsWithTheSiteAndDateRange() throws Exception {
        // Acme Store, chosen on an earlier visit, is kept.
        prefs.putInt("SelectedWebSiteIndexInDashboard", 1);
        MainActivity dashboard = dashboard();
        assertEquals("Acme Store", text(dashboard, R.id.client_websites_button));
        Calendar today = Calendar.getInstance(), first = Calendar.getInstance(), january = Calendar.getInstance();
        // The month tile's range starts on the first of the month and the year-to-date tile's on
        // the first day of the year.
        first.set(Calendar.DAY_OF_MONTH, 1);
        january.set(Calendar.DAY_OF_YEAR, 1);

        TextView todayLeads = dashboard.findViewById(R.id.today_leads);
        // The underline flag marks the tile as a link once a single site is selected.
        assertTrue((todayLeads.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        todayLeads.performClick();
        LeadsReportActivity leads = next(dashboard, LeadsReportActivity.class);
        // Date index 0 pairs with today as the start; the month tile sends 4 with the first of the
        // month, the year-to-date tile 6 with the first of January.
        assertReport(leads, Constants.ReportType.LEADS_REPORT_FROM_DASHBOARD, 0, day(today));
        assertEquals(day(today) + " to " + day(today), text(leads, R.id.leads_selected_date_range_display));
        // The leads report reads the site from the extras, so its own button shows the dashboard's
        // site after loading.
        waitUntil(() -> text(leads, R.id.leads_websites_button).equals("Acme Store"));

        dashboard.findViewById(R.id.monthly_visits_count).performClick();
        assertReport(next(dashboard, VisitorsReportActivity.class), Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD, 4, day(first));
        dashboard.findViewById(R.id.ytd_emails_captured_count).performClick();
        assertReport(next(dashboard, LandingPagesLeadsReportActivity.class), Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD, 6, day(january));

        // The charts' pages call back through JSInterface: visitors, then companies.
        MainActivity.JavaScriptJavaInterface visitorsChart = (MainActivity.JavaScriptJavaInterface)
                shadowOf((WebView) dashboard.findViewById(R.id.visitors_pie_chart_web_view)).getJavascriptInterface("JSInterface");
        visitorsChart.loadDetailReport("Visitors");
        assertReport(next(dashboard, VisitorsReportActivity.class), Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART, 4, day(first));
        MainActivity.JavaScriptJavaInterface companiesChart = (MainActivity.JavaScriptJavaInterface)
                shadowOf((WebView) dashboard.findViewById(R.id.companies_pie_chart_web_view)).getJavascriptInterface("JSInterface");
        companiesChart.loadDetailReport("Prospects");
        assertReport(next(dashboard, ProspectsReportActivity.class), Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART, 4, day(first));
    }

    /**
     * Each drill-down from the stored site passes website id 11 and website index 0, although the
     * dashboard's stored index is 1; the end date is always today.
     */
    private static void assertReport(Activity report, Constants.ReportType type, int dateIndex, String start) {
        Bundle extras = report.getIntent().getExtras();
        assertEquals(type, extras.getSerializable("ReportType"));
        assertEquals(11, extras.getInt("SelectedWebsiteId"));
        assertEquals(0, extras.getInt("SelectedWebsiteIndex"));
        assertEquals(dateIndex, extras.getInt("SelectedDateIndex"));
        assertEquals(start, extras.getString("SelectedStartDate"));
        assertEquals(day(Calendar.getInstance()), extras.getString("SelectedEndDate"));
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreenOrReloadsTheDashboard() throws Exception {
        MainActivity dashboard = dashboard();
        // The drawer header shows the signed-in user's full name from the login answer.
        assertEquals("Jane Doe", text(dashboard, R.id.nav_drawer_user_name));
        ListView items = dashboard.findViewById(R.id.nav_drawer_list);
        String[] titles = dashboard.getResources().getStringArray(R.array.nav_drawer_items);
        // One drawer row per entry of the nav_drawer_items array.
        assertEquals(titles.length, items.getCount());

        // Item 0 reloads the dashboard by replacing the fragment, so the old fragment's identity
        // is kept to detect the swap.
        Object fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        shadowOf(items).performItemClick(0);
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container) != fragment
                && text(dashboard, R.id.today_leads).equals("2") && !MMProgressDialog.isProgressDialogShown);
        assertFalse(dashboard.isFinishing());

        Class<?>[] screens = {CompetitorsReportActivity.class, ProspectsReportActivity.class, VisitorsReportActivity.class,
                LeadsScoringReportActivity.class, LeadsReportActivity.class, LandingPagesSummaryReportActivity.class,
                LandingPagesLeadsReportActivity.class, EmailCampaignsReportActivity.class, MonthlyLeadsReportsActivity.class,
                IdentifiedVisitorChartsActivity.class, CampaignSourceReportActivity.class};
        // Every item after the first starts a screen; getNextStartedActivity consumes intents in
        // order, so each call sees only the latest tap, and screens[position - 1] lines up with
        // item position.
        for (int position = 1; position < titles.length; position++) {
            shadowOf(items).performItemClick(position);
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(titles[position], screens[position - 1].getName(), opened.getComponent().getClassName());
        }
        // The dashboard finishes once another screen is opened from the drawer, unlike the reload
        // through item 0.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void refreshReloadsWhatTheServiceNowHolds() throws Exception {
        MainActivity dashboard = dashboard();
        assertEquals("All", text(dashboard, R.id.client_websites_button));

        // Pointing StubService at a one-site file and restarting it changes what the next requests
        // return without reopening the activity.
        System.setProperty("stub.data", "src/test/resources/stub-data-one-site.json");
        StubService.start();
        shadowOf(dashboard).clickMenuItem(R.id.action_refresh);
        // With a single site the button shows that site instead of "All"; with no visits both
        // charts show their no-data views.
        waitUntil(() -> text(dashboard, R.id.client_websites_button).equals("Acme Outlet")
                && dashboard.findViewById(R.id.visitors_no_data_to_display).isShown() && dashboard.findViewById(R.id.companies_no_data_to_display).isShown());

        assertEquals("4", text(dashboard, R.id.today_leads));
        assertEquals("4", text(dashboard, R.id.ytd_leads_count));
        assertEquals("0", text(dashboard, R.id.today_visits));
        assertEquals("1", text(dashboard, R.id.today_emails_captured));
        // The chart web views are hidden rather than left showing old data.
        assertEquals(View.GONE, dashboard.findViewById(R.id.visitors_pie_chart_web_view).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.companies_pie_chart_web_view).getVisibility());
    }

    @Test
    public void logOutAndBackAskFirst() throws Exception {
        CachedPreferences cache = new CachedPreferences(RuntimeEnvironment.getApplication());
        // A cached prospects filter is saved first so that logout's clearing of the cache can be
        // observed.
        cache.savePreferencesInCache(CachedPreferences.REPORT_INDEX_PROSPECTS, new ProspectsFilter());
        MainActivity dashboard = dashboard();

        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        assertEquals(dashboard.getString(R.string.logout_confirmation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The confirmation is only shown; nothing is cleared until the positive button is pressed.
        assertEquals("jane.doe@acme-widgets.example", prefs.getString("emailId"));
        confirm();
        // After confirming, the stored e-mail and client key become empty strings, the static
        // client list is emptied and the cached filter file reads back null.
        assertEquals("", prefs.getString("emailId"));
        assertEquals("", prefs.getString("EncryptedClient"));
        assertTrue(ClientInfo.clientList.isEmpty());
        assertNull(CacheManager.getInstance(RuntimeEnvironment.getApplication()).readObject(CachedPreferences.CACHE_FILE_PROSPECTS_REPORT));
        next(dashboard, LoginActivity.class);

        // Back asks for confirmation and the activity stays alive until the positive button;
        // confirming starts a home-category intent and finishes the dashboard.
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.exit_confirmation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(dashboard.isFinishing());
        confirm();
        assertTrue(shadowOf(dashboard).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dashboard.isFinishing());
    }
}
