/*
 * Exercises the landing pages summary and leads, e-mail campaign list, detail and sub-lists,
 * campaign source and monthly leads screens against the data StubService serves after signedIn().
 * Screens are reached from a drawer position through fromDrawer, from a dashboard tile, or from an
 * intent built by the test. Text is compared through shown(), which joins the visible TextViews of
 * a view tree depth-first, one per line, and loaded() first waits until the static progress flag
 * is false and the footer reads the expected page and record count. Filter screens are driven by
 * calling their handlers directly, and returns() then delivers the filter's result to the report,
 * which reloads. The tall h1200dp configuration lets each list lay out all its rows so row() can
 * find them among the children.
 */
package com.ellalor.marketingmanager.activities;

import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.kept;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.open;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.bi.BusinessIntelligenceActivity;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignDetailActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignEmailOpenedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinkClickedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinksActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.filters.CampaignSourceFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.LandingPagesLeadsFilterActivity;
import com.ellalor.marketingmanager.activities.filters.LeadReportsFilterActivity;
import com.ellalor.marketingmanager.activities.filters.LeadsFiltersSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.MonthlyLeadsFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.SortByColumnSelectionActivity;
import com.ellalor.marketingmanager.activities.interactions.ContactDetailsActivity;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.adapters.EmailCampaignEmailOpenedAdapter;
import com.ellalor.marketingmanager.adapters.EmailCampaignLinkClickedAdapter;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.MonthlyLeadsFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import stubs.service.StubService;

/**
 * The landing pages, e-mail campaign, campaign source and monthly leads screens, each started where
 * the app offers it and run against the stand-in service (data file stubs/service/data.json,
 * website Acme Store), on a tall phone so that each list shows all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LandingPagesCampaignsAndMonthlyLeadsTest {

    /**
     * Ordered January to December so Calendar.MONTH, which counts from 0, indexes the current
     * month's cell directly.
     */
    private static final int[] MONTH_CELLS = {R.id.jan_leads, R.id.feb_leads, R.id.mar_leads, R.id.apr_leads, R.id.may_leads,
            R.id.jun_leads, R.id.jul_leads, R.id.aug_leads, R.id.sep_leads, R.id.oct_leads, R.id.nov_leads, R.id.dec_leads};

    @Before
    public void setUp() throws Exception {
        signedIn();
        MMProgressDialog.isProgressDialogShown = false;
        // Both flags are static and survive between tests; resetting them keeps earlier tests from
        // changing how lists open or what the waits see.
        ReportsBaseActivity.isExpandAllClicked = false;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** The dashboard, and the report its drawer's item opens. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> report) {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Idling lets the dashboard finish posting its setup so the drawer list has rows to click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) main.findViewById(R.id.nav_drawer_list)).performItemClick(item);
        return next(main, report);
    }

    /** The texts the view shows, one a line. */
    private static String shown(View view) {
        StringBuilder texts = new StringBuilder();
        // isShown also checks that all ancestors are visible, so text inside collapsed or hidden
        // parts is left out; a view with nothing visible contributes an empty string.
        if (view instanceof TextView && view.isShown()) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static String shown(Activity activity, int id) {
        // Idles first so updates posted to the main looper reach the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.findViewById(id));
    }

    /** Waits for the report's answer (the wait dialog gone) and footer, then gives the texts of its list. */
    private static String loaded(Activity report, int footer, String records, int list) throws InterruptedException {
        // The footer must read exactly the expected text plus one newline, so a footer with a
        // second visible TextView would never match and the wait would time out.
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown && shown(report, footer).equals(records + "\n"));
        return shown(report, list);
    }

    /** The list's row that shows the text. */
    private static View row(ExpandableListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out children are searched and the first match wins, so the text should be
        // unique among visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Ends the screen started for a result and hands its result back, as the system does. */
    private static void returns(Activity from, Activity started) {
        // Robolectric matches the request by an intent for the same activity class that was
        // started for result, then calls onActivityResult with the filter's code and data.
        shadowOf(from).receiveResult(new Intent(from, started.getClass()), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The intent of the screen that `from` started last, which must be of that type. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        // The started intent is consumed here, so a second call returns the screen started after
        // it; a null intent would fail on getComponent().
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks a sort column in the filter screen's sort list. */
    private static void sortBy(Activity filter, int column) {
        SortByColumnSelectionActivity sort = next(filter, SortByColumnSelectionActivity.class);
        shadowOf((ListView) sort.findViewById(R.id.sortByColumnSelectionListView)).performItemClick(column);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A day counted from today, as the screens write it. */
    private static String day(int fromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        // Negative offsets go back in time; for example day(-29) and day(0) bound the thirty days
        // ending today that the leads screen shows.
        return Utility.formatDate(day.getTime(), pattern);
    }

    private static String day(int fromToday) {
        return day(fromToday, "MMM dd, y");
    }

    @Test
    public void landingPagesSummaryFiltersBySourceAndOpensThePagesLeads() throws Exception {
        LandingPagesSummaryReportActivity summary = fromDrawer(6, LandingPagesSummaryReportActivity.class);
        int footer = R.id.landing_pages_summary_page_number_display, id = R.id.landing_pages_summary_expandable_list_view;
        // Collapsed groups show only the page name and its source type, two lines per page.
        assertEquals("Spring Webinar\nSource Type : Email\nFree Trial\nSource Type : Google Ads\n", loaded(summary, footer, "Page 1 of 1 | 2 Records", id));
        ExpandableListView list = summary.findViewById(id);
        list.expandGroup(1);
        // Expanding group 1 adds its detail lines: created ninety days ago, last action today, two
        // unique and two total submissions.
        assertTrue(shown(summary, id).endsWith("Free Trial\nSource Type : Google Ads\nCreated On : " + day(-90, "MM/dd/y")
                + "\nLast Action Date : " + day(0, "MM/dd/y") + "\nUnique Submissions : 2\nTotal Submissions : 2\n"));

        summary.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        LandingPagesLeadsFilterActivity filter = next(summary, LandingPagesLeadsFilterActivity.class);
        // The handler is called directly with null for the clicked view, and the same is done for
        // the other filter buttons below.
        filter.showSourceTypes(null);
        LeadsFiltersSelectionActivity sources = next(filter, LeadsFiltersSelectionActivity.class);
        // Each source type is listed with its number of pages; row 1 is the Google Ads entry
        // chosen next.
        assertEquals("Email (1)\nGoogle Ads (1)\n", shown(sources, R.id.selection_list_view));
        shadowOf((ListView) sources.findViewById(R.id.selection_list_view)).performItemClick(1);
        // The selection goes back to the filter screen as a broadcast, which is why the filter
        // shows the choice right after.
        sources.sendBroadcastWithSelectedValues(null);
        assertEquals("Google Ads\n", shown(filter, R.id.landing_pages_leads_selected_source_types));
        filter.saveFilterPreferencesAndCloseActivity(null);
        returns(summary, filter);
        // After the result is delivered only the page with the chosen source type remains.
        assertEquals("Free Trial\nSource Type : Google Ads\n", loaded(summary, footer, "Page 1 of 1 | 1 Records", id));

        // Tapping a page's name opens its leads with the default range from twenty-nine days ago
        // to today.
        row(list, "Free Trial").findViewById(R.id.landing_pages_summary_page_name).performClick();
        LandingPagesLeadsReportActivity leads = next(summary, LandingPagesLeadsReportActivity.class);
        assertEquals("Free Trial\nCompany : Globex\nraj.patel@globex.example\nFree Trial\nCompany : Globex\ntom.baker@globex.example\n",
                loaded(leads, R.id.landing_pages_leads_page_number_display, "Page 1 of 1 | 2 Records", R.id.landing_pages_leads_expandable_list_view));
        assertEquals(day(-29) + " to " + day(0) + "\n", shown(leads, R.id.landing_pages_leads_selected_date_range_display));
    }

    @Test
    public void landingPagesLeadsFromADashboardTileDeleteALeadThroughTheService() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // The website button must be shown and loading finished before the picker can be opened.
        waitUntil(() -> main.findViewById(R.id.client_websites_button).isShown() && !MMProgressDialog.isProgressDialogShown);
        main.findViewById(R.id.client_websites_button).performClick();
        RightSideDrawerListActivity sites = next(main, RightSideDrawerListActivity.class);
        // Row 1 is the first real site; only after its data arrives does the tagged tile get a
        // click listener, hence the wait.
        shadowOf((ListView) sites.findViewById(R.id.selectionListView)).performItemClick(1);
        View todaysEmailsCaptured = main.findViewById(R.id.frame_container).findViewWithTag("7");
        waitUntil(todaysEmailsCaptured::hasOnClickListeners);
        todaysEmailsCaptured.performClick();
        LandingPagesLeadsReportActivity leads = next(main, LandingPagesLeadsReportActivity.class);
        int footer = R.id.landing_pages_leads_page_number_display, id = R.id.landing_pages_leads_expandable_list_view;
        assertEquals("Spring Webinar\nCompany : Globex\ntom.baker@globex.example\nFree Trial\nCompany : Globex\nraj.patel@globex.example\n",
                loaded(leads, footer, "Page 1 of 1 | 2 Records", id));
        ExpandableListView list = leads.findViewById(id);
        list.expandGroup(0);
        // Expanding the first group shows the lead's quality, sources, name, submission date and
        // phone number.
        assertTrue(shown(leads, id).contains("\nQuality : High\nOriginating Source : Newsletter\nLanding Page Source : Email\nName : Tom Baker\n"
                + "Submission Date : " + day(0, "MM/dd/y") + "\nPhone Number : +1 617 555 0101\n"));

        // The finally block runs even when an assertion fails, because the delete already changed
        // the served data.
        try {
            row(list, "Tom Baker").findViewById(R.id.landing_pages_leads_delete_icon).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Delete Lead", shadowOf(confirm).getTitle().toString());
            // Confirming the dialog sends the delete; the list reloads to the one remaining lead.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("Free Trial\nCompany : Globex\nraj.patel@globex.example\n", loaded(leads, footer, "Page 1 of 1 | 1 Records", id));
        } finally {
            // The lead is gone from the stand-in's data: read the data file again for the next tests.
            String file = System.getProperty("stub.data", "stubs/service/data.json");
            // Restarting first with the absolute path and then with the original value leaves the
            // property as it was, so later tests read the same setting.
            System.setProperty("stub.data", new File(file).getAbsolutePath());
            StubService.start();
            System.setProperty("stub.data", file);
            StubService.start();
        }

        // The e-mail link passes the address as ContactDetailsEmailId, while the company profile
        // passes the organisation id as BIOrgMId.
        row(list, "raj.patel").findViewById(R.id.landing_pages_leads_email).performClick();
        assertEquals("raj.patel@globex.example", started(leads, ContactDetailsActivity.class).getStringExtra("ContactDetailsEmailId"));
        row(list, "raj.patel").findViewById(R.id.landing_pages_leads_company_profile).performClick();
        assertEquals("om-301", started(leads, BusinessIntelligenceActivity.class).getStringExtra("BIOrgMId"));
    }

    @Test
    public void emailCampaignsSortByNameAndOpenACampaignsOverview() throws Exception {
        EmailCampaignsReportActivity campaigns = fromDrawer(8, EmailCampaignsReportActivity.class);
        int footer = R.id.email_campaigns_page_number_display, id = R.id.email_campaigns_expandable_list_view;
        assertEquals("December Newsletter\nProduct Launch\n", loaded(campaigns, footer, "Page 1 of 1 | 2 Records", id));
        ((ExpandableListView) campaigns.findViewById(id)).expandGroup(0);
        // The expanded group shows the campaign's totals, which the detail screen must repeat.
        assertTrue(shown(campaigns, id).contains("\nTotal E-Mail Opens : 5\nUnique E-Mail Opens : 4\nTotal Links Clicked : 4\nUnique Links Clicked : 3\n"));

        campaigns.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        LeadReportsFilterActivity filter = next(campaigns, LeadReportsFilterActivity.class);
        filter.showSortByOptions(null);
        // Sort column 0 is Source; sorting by it puts the other campaign first, while the record
        // count stays at two.
        sortBy(filter, 0);
        assertEquals("Selected Column : Source\n", shown(filter, R.id.lead_reports_filter_selected_sort_by_value));
        filter.saveFilterPreferences(null);
        returns(campaigns, filter);
        assertTrue(loaded(campaigns, footer, "Page 1 of 1 | 2 Records", id).startsWith("Product Launch\n"));

        EmailCampaignDetailActivity detail = campaignDetail(campaigns, "December Newsletter");
        // The four counts are joined so one assertion checks they match the list's expanded
        // totals.
        assertEquals("5 4 4 3", String.join(" ", text(detail, R.id.total_email_opens_count), text(detail, R.id.unique_email_opens_count),
                text(detail, R.id.total_links_clicked_count), text(detail, R.id.unique_links_clicked_count)));
        assertEquals("https://www.acme-widgets.example/pricing\nTotal Clicks : 3\nUnique Clicks : 2\n"
                + "https://www.acme-widgets.example/demo\nTotal Clicks : 1\nUnique Clicks : 1\n", shown(detail, R.id.top_links_clicked_list_view));
        // Open times are grouped into one-hour slots, each followed by its number of opens.
        assertEquals("9AM - 10AM\n3\n2PM - 3PM\n1\n8PM - 9PM\n1\n", shown(detail, R.id.top_email_opened_with_time_list_view));
        assertTrue(shown(detail, R.id.subscribers_with_most_opens_list_view).startsWith("tom.baker@globex.example\n2\n"));
    }

    /** Taps the campaign's name and waits for its overview. */
    private static EmailCampaignDetailActivity campaignDetail(EmailCampaignsReportActivity campaigns, String name) throws InterruptedException {
        row(campaigns.findViewById(R.id.email_campaigns_expandable_list_view), name).findViewById(R.id.email_campaign_source).performClick();
        EmailCampaignDetailActivity detail = next(campaigns, EmailCampaignDetailActivity.class);
        // Its three top lists come in separate answers, in any order.
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown && shown(detail, R.id.top_links_clicked_list_view).length() > 0
                && shown(detail, R.id.top_email_opened_with_time_list_view).length() > 0 && shown(detail, R.id.subscribers_with_most_opens_list_view).length() > 0);
        return detail;
    }

    @Test
    public void aCampaignWithoutOpensOrClicksSaysSoUnderEachOfItsTopLists() throws Exception {
        EmailCampaignsReportActivity campaigns = fromDrawer(8, EmailCampaignsReportActivity.class);
        int footer = R.id.email_campaigns_page_number_display, id = R.id.email_campaigns_expandable_list_view;
        loaded(campaigns, footer, "Page 1 of 1 | 2 Records", id);
        campaigns.findViewById(R.id.email_campaigns_websites_button).performClick();
        // Row 1 of the website picker is the second site, which has one campaign.
        shadowOf((ListView) next(campaigns, RightSideDrawerListActivity.class).findViewById(R.id.selectionListView)).performItemClick(1);
        assertEquals("Blog Digest\n", loaded(campaigns, footer, "Page 1 of 1 | 1 Records", id));
        EmailCampaignDetailActivity detail = campaignDetail(campaigns, "Blog Digest");
        // Each of its three top lists shows a "No records found." placeholder of its own.
        for (int top : new int[] {R.id.top_links_clicked_list_view, R.id.top_email_opened_with_time_list_view, R.id.subscribers_with_most_opens_list_view}) {
            ListView list = detail.findViewById(top);
            assertEquals("No records found.\n", shown(list));
            // The placeholder is a child of the list itself, not a separate empty view elsewhere
            // in the layout.
            assertSame(list, list.getChildAt(0).getParent());
        }
    }

    @Test
    public void aCampaignOverviewLeftWhileLoadingFillsOnReturn() throws Exception {
        EmailCampaignsReportActivity campaigns = fromDrawer(8, EmailCampaignsReportActivity.class);
        loaded(campaigns, R.id.email_campaigns_page_number_display, "Page 1 of 1 | 2 Records", R.id.email_campaigns_expandable_list_view);
        row(campaigns.findViewById(R.id.email_campaigns_expandable_list_view), "December Newsletter").findViewById(R.id.email_campaign_source).performClick();
        // The user leaves the app (Home) before the answers arrive, then comes back to the screen.
        EmailCampaignDetailActivity detail = kept(Robolectric.buildActivity(EmailCampaignDetailActivity.class, started(campaigns, EmailCampaignDetailActivity.class)))
                .create().start().postCreate(null).resume().pause().stop().restart().resume().visible().get();
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown && shown(detail, R.id.subscribers_with_most_opens_list_view).startsWith("tom.baker@globex.example\n2\n")
                && !text(detail, R.id.total_email_opens_count).isEmpty());
        assertEquals("5", text(detail, R.id.total_email_opens_count));
    }

    @Test
    public void campaignDetailOpensItsEmailsOpenedLinksClickedAndLinks() throws Exception {
        EmailCampaignDetailActivity detail = campaignDetail(fromDrawer(8, EmailCampaignsReportActivity.class), "December Newsletter");
        // The sub-lists show the campaign's range, from twelve days ago to today.
        String range = day(-12) + " to " + day(0) + "\n";

        detail.showEmailsOpened(null);
        EmailCampaignEmailOpenedActivity opened = next(detail, EmailCampaignEmailOpenedActivity.class);
        int footer = R.id.email_campaign_email_opened_page_number_display, id = R.id.email_campaign_email_opened_expandable_list_view;
        assertTrue(loaded(opened, footer, "Page 1 of 1 | 4 Records", id).startsWith("tom.baker@globex.example\n2\nana.lima@umbrella.example\n1\n"));
        assertEquals(range, shown(opened, R.id.email_campaign_email_opened_selected_date_range_display));
        opened.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        LeadReportsFilterActivity filter = next(opened, LeadReportsFilterActivity.class);
        filter.showSortByOptions(null);
        // Column 2 in ascending order reloads the same four records; the first two rows keep their
        // places.
        sortBy(filter, 2);
        ((Switch) filter.findViewById(R.id.lead_reports_filter_ascending_order_switch)).setChecked(true);
        filter.saveFilterPreferences(null);
        returns(opened, filter);
        assertTrue(loaded(opened, footer, "Page 1 of 1 | 4 Records", id).startsWith("tom.baker@globex.example\n2\nana.lima@umbrella.example\n1\nraj.patel"));
        row(opened.findViewById(id), "ana.lima").findViewById(R.id.email_campaign_opened_email).performClick();
        assertEquals("ana.lima@umbrella.example", started(opened, ContactDetailsActivity.class).getStringExtra("ContactDetailsEmailId"));

        detail.showLinkClicked(null);
        EmailCampaignLinkClickedActivity clicked = next(detail, EmailCampaignLinkClickedActivity.class);
        footer = R.id.email_campaign_link_clicked_page_number_display;
        id = R.id.email_campaign_link_clicked_expandable_list_view;
        assertEquals("https://www.acme-widgets.example/pricing\nhttps://www.acme-widgets.example/demo\n", loaded(clicked, footer, "Page 1 of 1 | 3 Records", id));
        assertEquals(range, shown(clicked, R.id.email_campaign_link_clicked_selected_date_range_display));
        ((ExpandableListView) clicked.findViewById(id)).expandGroup(1);
        row(clicked.findViewById(id), "ana.lima").findViewById(R.id.email_campaign_link_clicked_email).performClick();
        assertEquals("ana.lima@umbrella.example", started(clicked, ContactDetailsActivity.class).getStringExtra("ContactDetailsEmailId"));

        detail.showLinks(null);
        EmailCampaignLinksActivity links = next(detail, EmailCampaignLinksActivity.class);
        id = R.id.email_campaign_links_expandable_list_view;
        loaded(links, R.id.email_campaign_links_page_number_display, "Page 1 of 1 | 2 Records", id);
        assertEquals("December Newsletter\n", shown(links, R.id.email_campaign_links_campaign_name));
        ((ExpandableListView) links.findViewById(id)).expandGroup(0);
        // Only the first group is expanded, so the second link shows its URL alone.
        assertEquals("https://www.acme-widgets.example/pricing\nTotal Clicks : 3\nUnique Clicks : 2\nhttps://www.acme-widgets.example/demo\n", shown(links, id));
    }

    @Test
    public void campaignSourceFromTheDrawersLastItemShowsTotalsAndFiltersOutEmailCampaigns() throws Exception {
        CampaignSourceReportActivity source = fromDrawer(11, CampaignSourceReportActivity.class);
        int footer = R.id.campaign_source_page_number_display, id = R.id.campaign_source_expandable_list_view;
        assertEquals("December Newsletter\nE-Mail\nProduct Launch\nE-Mail\nSpring Webinar\nForm\nFree Trial\nForm\n",
                loaded(source, footer, "Page 1 of 1 | 4 Records", id));
        // The totals are the sum of both kinds shown in the dialog: 222 = 200 + 22 unique e-mails
        // and 79 = 64 + 15 digital identifiers.
        assertEquals("Unique Emails : 222 || Digital Identifiers : 79\n", shown(source, R.id.campaign_source_total_email_fp_count));
        source.findViewById(R.id.campaign_source_total_email_fp_count).performClick();
        assertEquals("E-Mail Campaigns\nUnique Emails\n200\nDigital Identifiers\n64\nForm Submissions\nUnique Emails\n22\nDigital Identifiers\n15\n",
                shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        source.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        CampaignSourceFiltersActivity filter = next(source, CampaignSourceFiltersActivity.class);
        ((Switch) filter.findViewById(R.id.campaign_source_filter_email_campaigns_switch)).setChecked(false);
        filter.saveFilterPreferences(null);
        returns(source, filter);
        assertEquals("Spring Webinar\nForm\nFree Trial\nForm\n", loaded(source, footer, "Page 1 of 1 | 2 Records", id));
        assertEquals("Unique Emails : 22 || Digital Identifiers : 15\n", shown(source, R.id.campaign_source_total_email_fp_count));
    }

    @Test
    public void monthlyLeadsMonthCellOpensThatMonthsLeads() throws Exception {
        MonthlyLeadsReportsActivity monthly = fromDrawer(9, MonthlyLeadsReportsActivity.class);
        int footer = R.id.monthly_leads_page_number_display, id = R.id.monthly_leads_expandable_list_view;
        String rows = loaded(monthly, footer, "Page 1 of 1 | 2 Records", id);
        assertTrue(rows, rows.startsWith("Spring Webinar\n") && rows.contains("\nFree Trial\n"));
        assertEquals(Utility.getCurrentYear() + "\n", shown(monthly, R.id.monthly_leads_year_button));
        ExpandableListView list = monthly.findViewById(id);
        list.expandGroup(0);
        // Calendar.MONTH counts from 0, matching the index into MONTH_CELLS.
        int month = Calendar.getInstance().get(Calendar.MONTH), total = 0;
        View cells = row(list, "Jan");
        // The cells' sum must equal the number shown after the page name in the collapsed row.
        for (int cell : MONTH_CELLS) total += Integer.parseInt(((TextView) cells.findViewById(cell)).getText().toString());
        assertTrue(rows.startsWith("Spring Webinar\n" + total + "\n"));
        TextView thisMonth = cells.findViewById(MONTH_CELLS[month]);
        // Only the current month's cell is checked for the underline that marks it as tappable.
        assertTrue((thisMonth.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        thisMonth.performClick();
        LandingPagesLeadsReportActivity leads = next(monthly, LandingPagesLeadsReportActivity.class);
        waitUntil(() -> shown(leads, R.id.landing_pages_leads_page_number_display).startsWith("Page 1 of 1"));
        assertTrue(shown(leads, R.id.landing_pages_leads_expandable_list_view).startsWith("Spring Webinar\nCompany : Globex\ntom.baker@globex.example\n"));
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The range spans the whole current month: day(1 - dayOfMonth) is the first, for example
        // an offset of -16 on the 17th, and getActualMaximum gives the last day.
        assertEquals(day(1 - Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + " to " + Utility.formatDate(last.getTime(), "MMM dd, y") + "\n",
                shown(leads, R.id.landing_pages_leads_selected_date_range_display));
    }

    @Test
    public void monthlyLeadsBySourceFilteredAndForAnotherYear() throws Exception {
        MonthlyLeadsReportsActivity monthly = fromDrawer(9, MonthlyLeadsReportsActivity.class);
        int footer = R.id.monthly_leads_page_number_display, id = R.id.monthly_leads_expandable_list_view;
        loaded(monthly, footer, "Page 1 of 1 | 2 Records", id);

        monthly.findViewById(R.id.monthly_leads_report_type_button).performClick();
        RightSideDrawerListActivity types = next(monthly, RightSideDrawerListActivity.class);
        // Row 1 of the report type picker is Source, so groups become source types instead of
        // landing pages.
        shadowOf((ListView) types.findViewById(R.id.selectionListView)).performItemClick(1);
        String rows = loaded(monthly, footer, "Page 1 of 1 | 2 Records", id);
        assertTrue(rows, rows.startsWith("Email\n") && rows.contains("\nGoogle Ads\n"));
        assertEquals("Source\n", shown(monthly, R.id.monthly_leads_report_type_button));

        monthly.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        MonthlyLeadsFiltersActivity filter = next(monthly, MonthlyLeadsFiltersActivity.class);
        filter.showSourceTypes(null);
        LeadsFiltersSelectionActivity sources = next(filter, LeadsFiltersSelectionActivity.class);
        shadowOf((ListView) sources.findViewById(R.id.selection_list_view)).performItemClick(1);
        sources.sendBroadcastWithSelectedValues(null);
        filter.saveFilterPreferencesAndCloseActivity(null);
        returns(monthly, filter);
        // With only one source type selected, one record remains.
        assertTrue(loaded(monthly, footer, "Page 1 of 1 | 1 Records", id).startsWith("Google Ads\n"));

        monthly.findViewById(R.id.monthly_leads_year_button).performClick();
        ListView yearList = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list_view);
        List<String> all = Utility.getYearsList();
        // The last entry of getYearsList is picked, a year with no data; the footer then reads
        // zero pages and the only visible text is the placeholder, removed before comparing.
        shadowOf(yearList).performItemClick(all.size() - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_text_view).performClick();
        assertEquals("", loaded(monthly, footer, "Page 0 of 0 | 0 Records", id).replace(monthly.getString(R.string.no_records_found) + "\n", ""));
        assertEquals(all.get(all.size() - 1) + "\n", shown(monthly, R.id.monthly_leads_year_button));
    }

    @Test
    public void aSavedYearNoLongerListedStaysWhenBothYearDialogsCloseUntapped() throws Exception {
        MonthlyLeadsFilter saved = new MonthlyLeadsFilter();
        saved.initFilterWithDefaultValues(Constants.MonthlyLeadsReportType.LANDING_PAGE);
        // The current year minus the list's size, which the test's name treats as a year no longer
        // listed in the year dialog.
        int year = Utility.getCurrentYear() - Utility.getYearsList().size();
        saved.setSelectedYear(year);
        new CachedPreferences(RuntimeEnvironment.getApplication()).savePreferencesInCache(CachedPreferences.REPORT_INDEX_MONTHLY_LEADS_REPORT, saved);
        MonthlyLeadsReportsActivity monthly = fromDrawer(9, MonthlyLeadsReportsActivity.class);
        loaded(monthly, R.id.monthly_leads_page_number_display, "Page 0 of 0 | 0 Records", R.id.monthly_leads_expandable_list_view);

        monthly.findViewById(R.id.monthly_leads_year_button).performClick();
        // Pressing OK without picking a year keeps the saved one on both the report's button and
        // the filter's.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_text_view).performClick();
        assertEquals(year + "\n", shown(monthly, R.id.monthly_leads_year_button));
        monthly.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        MonthlyLeadsFiltersActivity filter = next(monthly, MonthlyLeadsFiltersActivity.class);
        filter.findViewById(R.id.monthly_leads_choose_date_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_text_view).performClick();
        assertEquals(year + "\n", shown(filter, R.id.monthly_leads_choose_date_button));
    }

    /**
     * A row that the list recycles for a record with no e-mail keeps neither the e-mail, its status
     * icon nor the tap of the record it showed before. The campaign list screens open as the detail
     * screen opens them, here for Product Launch, which has one open and one click with no e-mail.
     */
    @Test
    public void recycledRowsOfCampaignListsDropThePreviousRowsEmail() throws Exception {
        // Extras as the detail screen sends them; dates use the y-MM-dd pattern, unlike the "MMM
        // dd, y" shown on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailCampaignEmailOpenedActivity.class);
        intent.putExtra("SelectedWebsiteIdInEmailCampaign", 11);
        intent.putExtra("SelectedEmailCampaignId", 302);
        intent.putExtra("SelectedEmailCampaignSource", "Product Launch");
        intent.putExtra("SelectedEmailCampaignStartDate", day(-35, "y-MM-dd"));
        intent.putExtra("SelectedEmailCampaignEndDate", day(0, "y-MM-dd"));
        EmailCampaignEmailOpenedActivity opened = open(Robolectric.buildActivity(EmailCampaignEmailOpenedActivity.class, intent));
        ExpandableListView list = opened.findViewById(R.id.email_campaign_email_opened_expandable_list_view);
        loaded(opened, R.id.email_campaign_email_opened_page_number_display, "Page 1 of 1 | 3 Records", list.getId());
        EmailCampaignEmailOpenedAdapter openedAdapter = (EmailCampaignEmailOpenedAdapter) list.getExpandableListAdapter();
        int noEmail = 0;
        while (!openedAdapter.getGroup(noEmail).getEmail().isEmpty()) noEmail++;
        // A row that showed an e-mail is passed as convertView, so the adapter must overwrite
        // everything that row carried.
        View recycled = openedAdapter.getGroupView(noEmail, false, row(list, "tom.baker"), list);
        TextView email = recycled.findViewById(R.id.email_campaign_opened_email);
        assertEquals("", email.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the e-mail's status icon,
        // which must be cleared.
        assertNull(email.getCompoundDrawables()[2]);
        email.performClick();
        // A null intent proves the tap on the empty e-mail started no screen.
        assertNull(shadowOf(opened).getNextStartedActivity());

        // The same intent, redirected to the link-clicked screen, supplies identical extras.
        EmailCampaignLinkClickedActivity clicked = open(Robolectric.buildActivity(EmailCampaignLinkClickedActivity.class, intent.setClass(opened, EmailCampaignLinkClickedActivity.class)));
        list = clicked.findViewById(R.id.email_campaign_link_clicked_expandable_list_view);
        loaded(clicked, R.id.email_campaign_link_clicked_page_number_display, "Page 1 of 1 | 3 Records", list.getId());
        list.expandGroup(0);
        EmailCampaignLinkClickedAdapter clickedAdapter = (EmailCampaignLinkClickedAdapter) list.getExpandableListAdapter();
        int child = 0;
        while (!clickedAdapter.getChild(0, child).getEmail().isEmpty()) child++;
        recycled = clickedAdapter.getChildView(0, child, true, row(list, "tom.baker"), list);
        email = recycled.findViewById(R.id.email_campaign_link_clicked_email);
        assertEquals("", email.getText().toString());
        assertNull(email.getCompoundDrawables()[2]);
        email.performClick();
        assertNull(shadowOf(clicked).getNextStartedActivity());
    }
}
