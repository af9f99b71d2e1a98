/*
 * Drives the app's report screens end to end under Robolectric. Each test opens a report from the
 * dashboard drawer, a dashboard pie or tile, or directly. It waits for the footer or rows that
 * appear once StubService answers, then works pickers, filter screens and links and checks the
 * texts shown. Screens started by another screen are taken with next. A screen that returns a
 * result is saved and then handed back with returnResult, because the test delivers results
 * itself. useData swaps the service's data file for one test, the After method restores the
 * default, and the Before method resets static flags that would otherwise outlive a test.
 */
package com.ellalor.marketingmanager.activities;

import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.open;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.bi.BusinessIntelligenceActivity;
import com.ellalor.marketingmanager.activities.bi.OrgDataActivity;
import com.ellalor.marketingmanager.activities.filters.BIFilterActivity;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.LeadReportsFilterActivity;
import com.ellalor.marketingmanager.activities.filters.LocationsSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.ProspectsFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.SortByColumnSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.VisitorsFiltersActivity;
import com.ellalor.marketingmanager.activities.interactions.ContactDetailsActivity;
import com.ellalor.marketingmanager.activities.interactions.InteractionsActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringDetailReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubs.service.StubService;

/**
 * The prospects, visitors, leads scoring and leads reports, their filters and common controls,
 * contact details, interactions and business intelligence, driven from where the app offers them
 * against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectsVisitorsAndLeadsReportsTest {

    /**
     * Runs before every test so each one starts signed in and with the report flags in their
     * starting state.
     */
    @Before
    public void signIn() throws Exception {
        signedIn();
        // Both flags are static, so a value left by an earlier test in the same JVM would carry
        // into the next one. Expand-all starts off, and the progress-dialog flag starts false, so
        // an assertion on it reflects only this test's dialogs.
        ReportsBaseActivity.isExpandAllClicked = false;
        MMProgressDialog.isProgressDialogShown = false;
    }

    /**
     * Runs after every test, even a failed one, so a swapped data file cannot leak into later
     * tests.
     */
    @After
    public void defaultData() {
        closeAll();
        // The service is restarted only when a test called useData; the property is cleared first
        // so the restart reads the default data again.
        if (System.getProperty("stub.data") != null) {
            System.clearProperty("stub.data");
            StubService.start();
        }
    }

    /** The stand-in answers from another data file until the test ends. */
    private static void useData(String file) {
        // The property is set before start so that the restarted service picks up the new file for
        // the rest of this test.
        System.setProperty("stub.data", file);
        StubService.start();
    }

    // ---- helpers: the dashboard's drawer, what rows show, taps on labelled views ----

    private static <T extends Activity> T fromDrawer(int position, Class<T> report) throws Exception {
        // The dashboard is opened fresh for each call, so two calls in one test each start from a
        // new dashboard.
        MainActivity dashboard = open(Robolectric.buildActivity(MainActivity.class));
        // Lets the dashboard finish its queued work before the drawer row is clicked.
        idle();
        // Drawer positions map to reports here: 2 prospects, 3 visitors, 4 leads scoring, 5 leads.
        shadowOf((ListView) dashboard.findViewById(R.id.nav_drawer_list)).performItemClick(position);
        // The intent the dashboard started is passed to next together with the expected class, and
        // the report it gives back is returned.
        return next(dashboard, report);
    }

    /** The row that the list shows for a group, as laid out on the screen. */
    private static View shownRow(ExpandableListView list, int group) {
        // Selecting the group scrolls it into view, and idle lets the list lay out, so the row
        // exists as a child view.
        list.setSelectedGroup(group);
        idle();
        // getChildAt counts only the children on screen, so the group's flat position is shifted
        // by the first visible position. For example, group 3 at flat position 3 with position 2
        // first on screen is child 1.
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list.getFirstVisiblePosition());
    }

    /** The text each row of a plain list binds into the view `id`. */
    private static List<String> listed(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is built with no view to reuse, so rows that are off screen are read too and no
        // recycled view mixes in an earlier row's text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(text(list.getAdapter().getView(i, null, list), id));
        return texts;
    }

    /** Runs what is queued on the main looper, such as local broadcasts. */
    private static void idle() {
        // Broadcasts, posted runnables and layout passes queued on the main thread run here, and
        // many steps below depend on that before they check the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text each group row of a report binds into the view `id`, in list order. */
    private static List<String> rows(ExpandableListView list, int id) {
        List<String> texts = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Group views are built collapsed and without a view to reuse, so children never
            // appear in the list and the order follows the adapter.
            texts.add(text(adapter.getGroupView(i, false, null, list), id));
        }
        return texts;
    }

    /**
     * findViewById returns null when root has no such view, and the test then fails with a
     * NullPointerException on getText.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view showing `label` (buttons whose XML onClick has no id). */
    private static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case. When more
        // than one view matches, the first in traversal order is tapped.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the label as its message when no view shows it, rather than failing later
        // with an index error.
        assertTrue(label, !found.isEmpty());
        found.get(0).performClick();
    }

    /**
     * Hands the result that `screen` finished with back to `caller`, which started it for a result,
     * as the system does once it closes (the request is matched by its component).
     */
    private static void returnResult(Activity caller, Activity screen) {
        // Robolectric does not deliver results between activities by itself, so the result code
        // and intent that screen set are given to caller here. The request is matched by the
        // intent's component.
        shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // ---- prospects ----

    @Test
    public void prospectsFromTheDrawerShowTheSitesRowsNewestFirstAndExpandAll() throws Exception {
        // Prospects open from drawer position 2, and the rows are loaded asynchronously.
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        // The footer reads "Page x of y | n Records" once the first answer is bound, so waiting
        // for the prefix means the rows are in place.
        waitUntil(() -> footer.getText().toString().startsWith("Page"));

        assertEquals(report.getString(R.string.title_prospects_report), report.getSupportActionBar().getTitle().toString());
        assertEquals("Acme Store", text(report.getWindow().getDecorView(), R.id.prospects_websites_button));
        assertEquals("Page 1 of 1 | 4 Records", footer.getText().toString());
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        // The default order puts the newest rows first, as the test name says.
        assertEquals(Arrays.asList("Globex", "Umbrella Corp", "Initech", "Comcast Cable"), rows(list, R.id.prospects_company_name));

        report.findViewById(R.id.prospects_expand_all_switch).performClick();
        // Expanding all groups is applied only after queued work runs, so every group is checked
        // only after idle.
        idle();
        for (int i = 0; i < 4; i++) assertTrue(list.isGroupExpanded(i));
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Email Count : 2", text(child, R.id.prospects_email_count));
    }

    /**
     * The paging data holds 55 prospects, and the first load brings 50. Scrolling to the last
     * loaded row asks for the rest, and the footer tracks the page of the row on screen.
     */
    @Test
    public void prospectsScrolledToTheEndLoadTheNextPageAndTheArrowsMoveBetweenPages() throws Exception {
        useData("src/test/resources/paging-data.json");
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("Page 1 of 2 | 55 Records", footer.getText().toString());
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        // 55 records at 50 a page makes 2 pages, since 55 / 50 rounded up is 2.
        assertEquals(50, list.getExpandableListAdapter().getGroupCount());

        // Selecting row 49, the last loaded row, reaches the end of the list and triggers the
        // request for page 2.
        list.setSelection(49);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 55);
        assertEquals("Company 55", rows(list, R.id.prospects_company_name).get(54));
        // Row 54 lies on the second page (rows 50 to 54), so the footer switches to page 2 once
        // the scroll is handled.
        list.setSelection(54);
        idle();
        assertEquals("Page 2 of 2 | 55 Records", footer.getText().toString());

        // The left arrow updates the footer at once but scrolls back asynchronously, so the test
        // waits for the top row before using the right arrow.
        report.findViewById(R.id.prospects_left_nav_arrow).performClick();
        assertEquals("Page 1 of 2 | 55 Records", footer.getText().toString());
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        report.findViewById(R.id.prospects_right_nav_arrow).performClick();
        assertEquals("Page 2 of 2 | 55 Records", footer.getText().toString());
    }

    /**
     * Two rounds through the prospects filter screen: a country and a sort order that leave two
     * rows, then a combination with no match. The second round shows the empty state.
     */
    @Test
    public void prospectsFilterScreenNarrowsAndSortsTheRowsAndNoMatchShowsNoRecords() throws Exception {
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));

        // Countries come from GetCountries; United States, sorted by company name ascending.
        ProspectsFiltersActivity filters = openFilters(report, ProspectsFiltersActivity.class);
        chooseCountries(filters, "United States");
        tap(filters, "Sort By");
        SortByColumnSelectionActivity sort = next(filters, SortByColumnSelectionActivity.class);
        // Position 1 of the sort list is the company-name column, as the label checked next
        // confirms.
        shadowOf((ListView) sort.findViewById(R.id.sortByColumnSelectionListView)).performItemClick(1);
        idle();
        assertEquals("Selected Column : Company Name", text(filters.getWindow().getDecorView(), R.id.selected_sort_by_value));
        filters.findViewById(R.id.ascendingOrderSwitch).performClick();
        saveFilters(report, filters);
        // Only two of the four rows are in the United States, and with ascending company-name
        // order they come back alphabetically.
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 2 Records"));
        assertEquals(Arrays.asList("Comcast Cable", "Globex"), rows(list, R.id.prospects_company_name));

        // Canadian lead prospects: there are none.
        filters = openFilters(report, ProspectsFiltersActivity.class);
        chooseCountries(filters, "Canada");
        filters.findViewById(R.id.leadProspectsSwitch).performClick();
        saveFilters(report, filters);
        // With no match the footer reads page 0 of 0. The list shows one header view holding the
        // no-records text instead of rows.
        waitUntil(() -> footer.getText().toString().equals("Page 0 of 0 | 0 Records"));
        assertEquals(1, list.getHeaderViewsCount());
        // Child 0 is the header view, because the list has no rows below it.
        assertEquals(report.getString(R.string.no_records_found), ((TextView) list.getChildAt(0)).getText().toString());
    }

    /**
     * Uses the filter item of the action bar, which every report offers, and hands back the screen
     * it started as the requested type.
     */
    private static <T extends Activity> T openFilters(ReportsBaseActivity report, Class<T> type) {
        shadowOf(report).clickMenuItem(R.id.action_filter);
        return next(report, type);
    }

    /** Saves a filter screen and hands its result to the report. */
    private static void saveFilters(Activity report, Activity filters) {
        // Save finishes the filter screen, and the assertion checks that it did before its result
        // is handed to the report.
        tap(filters, "Save");
        assertTrue(filters.isFinishing());
        returnResult(report, filters);
    }

    /** Opens the country list of a filter screen (from the service) and picks only these countries. */
    private static void chooseCountries(Activity filters, String... names) throws Exception {
        tap(filters, "Locations");
        // The locations screen is started only after the country list arrives from the service, so
        // it is awaited rather than taken at once.
        LocationsSelectionActivity locations = waitForNext(filters, LocationsSelectionActivity.class);
        // Clear All runs first, so only the named countries end up selected, whatever the filter
        // held before.
        locations.findViewById(R.id.locationsClearAllButton).performClick();
        ListView countries = locations.findViewById(R.id.locationsListView);
        for (int i = 0; i < countries.getCount(); i++) {
            // Names that match no country are skipped silently.
            if (Arrays.asList(names).contains(((Location) countries.getItemAtPosition(i)).getName())) {
                shadowOf(countries).performItemClick(i);
            }
        }
        locations.findViewById(R.id.locationsSelectionDoneButton).performClick();
        // Done hands the selection back to the filter screen, and idle lets that screen show it
        // before the next step.
        idle();
    }

    /** Waits for `from` to start `type` once an answer arrives, and opens it. */
    private static <T extends Activity> T waitForNext(Activity from, Class<T> type) throws Exception {
        // Peeking leaves the started intent in place, so next can still take it afterwards.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /**
     * An empty cache file for the prospects filter must not stop the report from loading. The
     * report still shows rows, which means it fell back to default filters.
     */
    @Test
    public void aSavedFilterFileLeftEmptyOpensTheReportWithTheDefaults() throws Exception {
        // The app was stopped as it began to save the prospects filter.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), CachedPreferences.CACHE_FILE_PROSPECTS_REPORT).createNewFile();
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
    }

    /**
     * A client value the service refuses must end in the failure alert, with the progress dialog
     * closed.
     */
    @Test
    public void aServiceErrorShowsTheFailureAlert() throws Exception {
        // A client token that the service does not know is refused. (Opened as the drawer opens it.)
        new MMSharedPreferences(RuntimeEnvironment.getApplication()).putString("EncryptedClient", "0123abcd");
        // Opened directly rather than from the drawer, so the dashboard's own requests cannot fail
        // first with the same value.
        ProspectsReportActivity report = open(Robolectric.buildActivity(ProspectsReportActivity.class));
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(report.getString(R.string.error_failure)));
        assertEquals(report.getString(R.string.error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The flag must be false again, so the error path also dismisses the progress dialog.
        assertTrue(!MMProgressDialog.isProgressDialogShown);
    }

    // ---- visitors ----

    @Test
    public void visitorsFromTheDrawerShowIdentifiedVisitorsAndTheFilterWidensThem() throws Exception {
        // Visitors open from drawer position 3. By default the list holds only identified
        // visitors, and one visitor can appear on more than one row.
        VisitorsReportActivity report = fromDrawer(3, VisitorsReportActivity.class);
        TextView footer = report.findViewById(R.id.visitors_page_number_display);
        ExpandableListView list = report.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("Page 1 of 1 | 3 Records", footer.getText().toString());
        assertEquals(Arrays.asList("Tom Baker", "Ana Lima", "Tom Baker"), rows(list, R.id.visitors_name));
        report.findViewById(R.id.visitors_expand_all_switch).performClick();
        assertTrue(list.isGroupExpanded(2));
        // Child 0 of group 1 carries that visitor's page-view count.
        View child = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Page Views : 9", text(child, R.id.visitors_page_views));

        // All visitors of the last 30 days in the US and Germany, converted customers included.
        VisitorsFiltersActivity filters = openFilters(report, VisitorsFiltersActivity.class);
        // The XML onClick handler is called directly, with null in place of the clicked view.
        filters.showDateRangeSelection(null);
        DateRangeSelectionActivity dates = next(filters, DateRangeSelectionActivity.class);
        // Position 3 of the date range list is the "Last 30 Days" preset, as the button label
        // checked below shows.
        shadowOf((ListView) dates.findViewById(R.id.dateRangeSelectionListView)).performItemClick(3);
        dates.findViewById(R.id.selection_done_button).performClick();
        idle();
        assertEquals("Last 30 Days", text(filters.getWindow().getDecorView(), R.id.visitors_choose_date_button));
        // Show-all adds unidentified visitors and the converted-customers switch adds customers,
        // so the result widens from 3 to 4 rows.
        filters.findViewById(R.id.visitors_show_all_visitors_switch).performClick();
        filters.findViewById(R.id.visitors_converted_customers_switch).performClick();
        chooseCountries(filters, "United States", "Germany");
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 4 Records"));
        // An unidentified visitor binds an empty name but still shows a company line, checked on
        // the same row.
        assertEquals(Arrays.asList("Tom Baker", "Tom Baker", "", "Li Wang"), rows(list, R.id.visitors_name));
        assertEquals("Company : Comcast Cable", rows(list, R.id.visitors_company).get(2));
    }

    // ---- leads scoring and its detail; the web page ----

    @Test
    public void leadsScoringBySegmentAndFilterOpensAScoresDetailAndALinkedInPage() throws Exception {
        // Leads scoring opens from drawer position 4. The segment button fills in apart from the
        // rows, so both are awaited before any tap.
        LeadsScoringReportActivity report = fromDrawer(4, LeadsScoringReportActivity.class);
        TextView footer = report.findViewById(R.id.leads_scoring_page_number_display);
        TextView segment = report.findViewById(R.id.leads_scoring_segments_button);
        ExpandableListView list = report.findViewById(R.id.leads_scoring_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page") && segment.getText().toString().equals("All"));
        assertEquals(Arrays.asList("tom.baker@globex.example", "ana.lima@umbrella.example"), rows(list, R.id.leads_scoring_email_address));

        segment.performClick();
        RightSideDrawerListActivity segments = next(report, RightSideDrawerListActivity.class);
        assertEquals("Choose Segment", text(segments.getWindow().getDecorView(), R.id.selectionTitleTextView));
        ListView choices = segments.findViewById(R.id.selectionListView);
        // Row 1 of the segment list follows the first entry, which matches the "All" label shown
        // on the button at first.
        assertEquals("Hot Leads", text(choices.getChildAt(1), R.id.textView));
        shadowOf(choices).performItemClick(1);
        idle();
        assertEquals("Hot Leads", segment.getText().toString());
        // Choosing a segment reloads the rows, narrowing them to that segment's one lead.
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 1 Records"));

        // Converted customers join the segment's rows.
        LeadReportsFilterActivity filters = openFilters(report, LeadReportsFilterActivity.class);
        // For leads scoring the shared filter screen hides its date button and internal-IP switch,
        // so only the other switches and the sort apply.
        assertEquals(View.GONE, filters.findViewById(R.id.lead_reports_filter_choose_date_button).getVisibility());
        assertEquals(View.GONE, filters.findViewById(R.id.lead_reports_filter_internal_ips_switch).getVisibility());
        filters.findViewById(R.id.lead_reports_filter_converted_customers_switch).performClick();
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 2 Records"));
        // The segment's two rows show their scores in descending order.
        assertEquals(Arrays.asList("85", "45"), rows(list, R.id.leads_score));

        // A score opens the contact's scoring rules, by score, then sorted by rule name.
        shownRow(list, 0).findViewById(R.id.leads_score).performClick();
        LeadsScoringDetailReportActivity detail = next(report, LeadsScoringDetailReportActivity.class);
        TextView detailFooter = detail.findViewById(R.id.leads_scoring_detail_page_number_display);
        // The detail report loads asynchronously and has its own footer in the same "Page x of y |
        // n Records" format.
        waitUntil(() -> detailFooter.getText().toString().equals("Page 1 of 1 | 3 Records"));
        assertEquals("tom.baker@globex.example", text(detail.getWindow().getDecorView(), R.id.leads_scoring_detail_report_email_id));
        assertEquals("Segment : Hot Leads", text(detail.getWindow().getDecorView(), R.id.leads_scoring_detail_report_segment_name));
        ListView rules = detail.findViewById(R.id.leads_scoring_detail_report_list_view);
        // By default the rules are ordered by score, highest first; the first rule scores 40.
        assertEquals(Arrays.asList("Submitted the webinar form", "Visited the pricing page", "Opened the newsletter"), listed(rules, R.id.leads_scoring_detail_report_rule_name));
        assertEquals("40", text(rules.getChildAt(0), R.id.leads_scoring_detail_report_score));
        assertTrue(text(rules.getChildAt(0), R.id.leads_scoring_detail_report_action_date).startsWith("Activity Date : "));
        filters = openFilters(detail, LeadReportsFilterActivity.class);
        tap(filters, "Sort By");
        // Position 0 of the sort list is the rule-name column, and the ascending switch then
        // orders the names alphabetically.
        shadowOf((ListView) next(filters, SortByColumnSelectionActivity.class).findViewById(R.id.sortByColumnSelectionListView)).performItemClick(0);
        idle();
        filters.findViewById(R.id.lead_reports_filter_ascending_order_switch).performClick();
        saveFilters(detail, filters);
        // The wait watches the first rule name, because the reload replaces the rows in place.
        waitUntil(() -> listed(rules, R.id.leads_scoring_detail_report_rule_name).get(0).equals("Opened the newsletter"));
        assertEquals(Arrays.asList("Opened the newsletter", "Submitted the webinar form", "Visited the pricing page"), listed(rules, R.id.leads_scoring_detail_report_rule_name));

        // The LinkedIn icon opens the profile in the web page screen.
        shownRow(list, 0).findViewById(R.id.leads_scoring_linked_in_profile).performClick();
        WebViewActivity page = next(report, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://linkedin.example/in/tom-baker", shadowOf(web).getLastLoadedUrl());
        // The progress dialog stays up until the page finishes. Robolectric loads no page, so
        // onPageFinished is called by hand to close it.
        assertTrue(MMProgressDialog.isProgressDialogShown);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://linkedin.example/in/tom-baker");
        assertTrue(!MMProgressDialog.isProgressDialogShown);
    }

    // ---- leads ----

    @Test
    public void leadsArriveWithTheirPageUrlsAndThePagePickerAndFilterNarrowThem() throws Exception {
        // Leads open from drawer position 5, first over all pages, as the page button label shows.
        LeadsReportActivity report = fromDrawer(5, LeadsReportActivity.class);
        TextView footer = report.findViewById(R.id.leads_page_number_display);
        ExpandableListView list = report.findViewById(R.id.leads_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("All Pages", text(report.getWindow().getDecorView(), R.id.leads_page_urls_button));
        assertEquals(Arrays.asList("tom.baker@globex.example", "raj.patel@globex.example", "ana.lima@umbrella.example"), rows(list, R.id.leads_email));

        report.findViewById(R.id.leads_page_urls_button).performClick();
        RightSideDrawerListActivity pages = next(report, RightSideDrawerListActivity.class);
        assertEquals("Choose Page Name", text(pages.getWindow().getDecorView(), R.id.selectionTitleTextView));
        ListView choices = pages.findViewById(R.id.selectionListView);
        // Row 1 of the page list is the first real page after the all-pages entry.
        assertEquals("https://www.acme-widgets.example/pricing", text(choices.getChildAt(1), R.id.textView));
        shadowOf(choices).performItemClick(1);
        idle();
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 2 Records"));
        assertEquals(Arrays.asList("tom.baker@globex.example", "raj.patel@globex.example"), rows(list, R.id.leads_email));

        // Leads from internal IP addresses join the page's rows.
        LeadReportsFilterActivity filters = openFilters(report, LeadReportsFilterActivity.class);
        // The internal-IP switch adds the one internal lead, which sorts first among the three.
        // The page choice made before is kept.
        filters.findViewById(R.id.lead_reports_filter_internal_ips_switch).performClick();
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 3 Records"));
        assertEquals(Arrays.asList("qa@acme-widgets.example", "tom.baker@globex.example", "raj.patel@globex.example"), rows(list, R.id.leads_email));
        assertEquals("https://www.acme-widgets.example/pricing", text(report.getWindow().getDecorView(), R.id.leads_page_urls_button));

        // A lead's e-mail opens its contact details, whose interactions are the contact's own.
        shownRow(list, 1).findViewById(R.id.leads_email).performClick();
        ContactDetailsActivity contact = next(report, ContactDetailsActivity.class);
        waitUntil(() -> text(contact.getWindow().getDecorView(), R.id.contact_name).equals("Tom Baker"));
        shadowOf(contact).clickMenuItem(R.id.action_open_interactions);
        InteractionsActivity interactions = next(contact, InteractionsActivity.class);
        ListView rows = interactions.findViewById(R.id.interactions_list_view);
        // Action rows are the only ones whose text contains ": ", so the count skips headings and
        // "View more". Six is the contact's full count of interactions.
        waitUntil(() -> interactionRows(rows).stream().filter(row -> row.contains(": ")).count() == 6);
        // Opened from a lead, the interactions screen is titled "Contact Interactions" and shows
        // the contact's own interactions, not recent page views.
        assertEquals("Contact Interactions", interactions.getSupportActionBar().getTitle().toString());
        assertTrue(interactionRows(rows).contains("Form Submission: Spring Webinar"));
    }

    /**
     * A page chosen in one leads report is kept for the next one opened. The second report shows
     * that page's label and only its lead.
     */
    @Test
    public void aLeadsReportOpenedAgainKeepsItsPageWithThePagesLabel() throws Exception {
        LeadsReportActivity report = fromDrawer(5, LeadsReportActivity.class);
        waitUntil(() -> rows((ExpandableListView) report.findViewById(R.id.leads_expandable_list_view), R.id.leads_email).size() == 3);
        report.findViewById(R.id.leads_page_urls_button).performClick();
        // Position 2 of the page list is the second real page.
        shadowOf((ListView) next(report, RightSideDrawerListActivity.class).findViewById(R.id.selectionListView)).performItemClick(2);
        idle();

        // The first page of a chosen page's leads comes without the page URLs; they are asked for apart.
        LeadsReportActivity again = fromDrawer(5, LeadsReportActivity.class);
        ExpandableListView list = again.findViewById(R.id.leads_expandable_list_view);
        // The label comes from a separate page-URL request, so it is awaited apart from the rows.
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.leads_page_urls_button).equals("https://www.acme-widgets.example/demo"));
        waitUntil(() -> rows(list, R.id.leads_email).equals(Arrays.asList("ana.lima@umbrella.example")));
    }

    /** A row recycled from a lead whose BI profile opens (Globex) for one whose icon is disabled (Stark) opens no profile. */
    @Test
    public void aLeadsRowRecycledForADisabledBiIconOpensNoProfile() throws Exception {
        // The converted-customers filter adds a lead whose BI icon is disabled. A view first bound
        // for a lead with a working icon is then rebound for it.
        LeadsReportActivity report = fromDrawer(5, LeadsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.leads_expandable_list_view);
        waitUntil(() -> rows(list, R.id.leads_email).size() == 3);
        LeadReportsFilterActivity filters = openFilters(report, LeadReportsFilterActivity.class);
        filters.findViewById(R.id.lead_reports_filter_converted_customers_switch).performClick();
        saveFilters(report, filters);
        waitUntil(() -> rows(list, R.id.leads_email).contains("li.wang@stark.example"));
        int stark = rows(list, R.id.leads_email).indexOf("li.wang@stark.example");
        // The row shown on screen for group 0 is passed as the view to reuse, so the adapter must
        // drop the click action that the earlier lead's data set.
        View recycled = list.getExpandableListAdapter().getGroupView(stark, false, shownRow(list, 0), list);
        recycled.findViewById(R.id.leads_company_profile).performClick();
        // Nothing was started, so the rebound icon did nothing.
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    /**
     * A contact whose record does not fit the details screen must end in the failure alert, not a
     * crash.
     */
    @Test
    public void aContactWhoseDetailsDoNotMapShowsTheFailureAlert() throws Exception {
        // Ana Lima's record lists two phone numbers where the details take one.
        LeadsReportActivity report = fromDrawer(5, LeadsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.leads_expandable_list_view);
        waitUntil(() -> rows(list, R.id.leads_email).size() == 3);
        // The row is found by e-mail rather than by position, because the list order is not the
        // point of this test.
        shownRow(list, rows(list, R.id.leads_email).indexOf("ana.lima@umbrella.example")).findViewById(R.id.leads_email).performClick();
        ContactDetailsActivity contact = next(report, ContactDetailsActivity.class);
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(contact.getString(R.string.error_failure)));
    }

    // ---- common report controls ----

    @Test
    public void websiteAndDateRangePickersRefreshAndHomeDriveAReport() throws Exception {
        // The prospects report stands in for every report here: website and date pickers, refresh
        // and home are common controls.
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));

        report.findViewById(R.id.prospects_websites_button).performClick();
        RightSideDrawerListActivity sites = next(report, RightSideDrawerListActivity.class);
        assertEquals("Choose Website", text(sites.getWindow().getDecorView(), R.id.selectionTitleTextView));
        ListView choices = sites.findViewById(R.id.selectionListView);
        // The website list shows each site's host name, while the report's button shows the site's
        // display name once it is chosen.
        assertEquals("blog.acme-widgets.example", text(choices.getChildAt(1), R.id.textView));
        shadowOf(choices).performItemClick(1);
        idle();
        // The rows reload for the chosen site, which has one prospect in the default range.
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 1 Records"));
        assertEquals("Acme Blog", report.webSitesButton.getText().toString());
        assertEquals(Arrays.asList("Globex"), rows(list, R.id.prospects_company_name));

        // A preset: the last 30 days of Acme Blog.
        DateRangeSelectionActivity dates = openDates(report);
        // Preset 3 is the last 30 days, counted including today.
        shadowOf((ListView) dates.findViewById(R.id.dateRangeSelectionListView)).performItemClick(3);
        dates.findViewById(R.id.selection_done_button).performClick();
        idle();
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 2 Records"));
        Calendar day = Calendar.getInstance();
        String today = Utility.formatDate(day.getTime(), "MMM dd, y");
        // 29 days back plus today makes 30 days. For example, if today is the 30th of a month, the
        // range starts on the 1st.
        day.add(Calendar.DATE, -29);
        assertEquals(Utility.formatDate(day.getTime(), "MMM dd, y") + " to " + today, report.selected_date_range_display.getText().toString());

        // A custom range: an end before the start is refused with "Invalid Date"; today alone is taken.
        dates = openDates(report);
        // The custom range row sits at position 6. Its From field is set to today and its To field
        // to yesterday, so the end comes before the start.
        pickCustomDate(dates, R.id.customStartDate, 0);
        pickCustomDate(dates, R.id.customEndDate, -1);
        dates.findViewById(R.id.selection_done_button).performClick();
        // The alert blocks the choice, and the date screen stays open so the range can be
        // corrected.
        assertEquals("Invalid Date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(!dates.isFinishing());
        // Only the end field is changed, to today, so the range is a single day with both ends
        // equal.
        pickCustomDate(dates, R.id.customEndDate, 0);
        dates.findViewById(R.id.selection_done_button).performClick();
        idle();
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 1 Records"));
        assertEquals(today + " to " + today, report.selected_date_range_display.getText().toString());

        // Refresh loads the same site and range again; home goes back to a new dashboard.
        shadowOf(report).clickMenuItem(R.id.action_refresh);
        assertTrue(MMProgressDialog.isProgressDialogShown);
        waitUntil(() -> rows(list, R.id.prospects_company_name).equals(Arrays.asList("Globex")));
        assertEquals("Acme Blog", report.webSitesButton.getText().toString());
        assertEquals(today + " to " + today, report.selected_date_range_display.getText().toString());
        // Home starts a new dashboard and clears the task. The flag is checked bitwise because
        // other flags may be set with it.
        shadowOf(report).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(report).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** In landscape the date range list does not fit; scrolled to its end it still shows the custom range row. */
    @Test
    @Config(qualifiers = "land")
    public void theDateRangeListScrolledInLandscapeShowsTheCustomRangeRow() throws Exception {
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        waitUntil(() -> ((TextView) report.findViewById(R.id.prospects_page_number_display)).getText().toString().startsWith("Page"));
        ListView list = openDates(report).findViewById(R.id.dateRangeSelectionListView);
        idle();
        // Scrolling by one list height brings the list's last rows into view, and the layout pass
        // runs before the child is read.
        list.scrollListBy(list.getHeight());
        // Adapter position 6 becomes a child index after subtracting the first visible position.
        // For example, first visible 3 gives child 3.
        assertEquals("Custom Range", text(list.getChildAt(6 - list.getFirstVisiblePosition()), R.id.custom_date_range_title));
    }

    /**
     * The range display of the report is itself the control that opens the date range screen.
     */
    private static DateRangeSelectionActivity openDates(ReportsBaseActivity report) {
        report.selected_date_range_display.performClick();
        return next(report, DateRangeSelectionActivity.class);
    }

    /** Sets the custom range's From or To field to today plus `days` through its date picker. */
    private static void pickCustomDate(DateRangeSelectionActivity dates, int field, int days) {
        ListView list = dates.findViewById(R.id.dateRangeSelectionListView);
        idle();
        // Both custom fields live in the row at adapter position 6, reached through the rows on
        // screen as in the landscape test.
        list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(field).performClick();
        // Tapping a field opens a date picker, which is taken as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Calendar months and DatePicker months both count from 0, so the month is passed
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the date. idle then lets the row show it before the next
        // tap.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- contact details and interactions ----

    @Test
    public void aVisitorsEmailOpensContactDetailsWhoseInteractionsPageOnScroll() throws Exception {
        // The paging data gives one visitor whose interactions span more than one page, so the
        // scroll paging of interactions can be tested.
        useData("src/test/resources/paging-data.json");
        VisitorsReportActivity report = fromDrawer(3, VisitorsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        shownRow(list, 0).findViewById(R.id.visitors_email_address).performClick();

        ContactDetailsActivity contact = next(report, ContactDetailsActivity.class);
        View details = contact.getWindow().getDecorView();
        waitUntil(() -> text(details, R.id.contact_name).equals("Tom Baker"));
        assertEquals("tom.baker@globex.example", text(details, R.id.contact_email));
        assertEquals("Globex", text(details, R.id.contact_company_name));
        assertEquals("+1 617 555 0101", text(details, R.id.contact_phone_number));
        // The location line joins city, state, country and postal code with commas.
        assertEquals("Boston, MA, United States, 02110", text(details, R.id.contact_location));

        // Recent interactions are the visitor's page views, then "View more".
        shadowOf(contact).clickMenuItem(R.id.action_open_interactions);
        InteractionsActivity interactions = next(contact, InteractionsActivity.class);
        ListView rows = interactions.findViewById(R.id.interactions_list_view);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        assertEquals("Recent Interactions", interactions.getSupportActionBar().getTitle().toString());
        List<String> recent = interactionRows(rows);
        // Thirteen page views, plus any headings, come before "View more".
        assertEquals(13, recent.stream().filter(row -> row.startsWith("Page View")).count());
        assertEquals("View more", recent.get(recent.size() - 1));

        // "View more" shows all of the contact's interactions, 20 a page, the next page on scroll.
        tapViewMore(rows);
        waitUntil(() -> interactionRows(rows).stream().filter(row -> row.contains(": ")).count() == 20);
        assertEquals("Contact Interactions", interactions.getSupportActionBar().getTitle().toString());
        // skip(1) takes the second action row, because headings are filtered out and the first
        // action row is checked elsewhere.
        assertEquals("E-Mail Open: Page 02", interactionRows(rows).stream().filter(row -> row.contains(": ")).skip(1).findFirst().get());
        // The service refuses the first try at the next page; the next scroll asks for that page again.
        useData("src/test/resources/no-clients.json");
        rows.setSelection(rows.getCount() - 1);
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(interactions.getString(R.string.error_failure)));
        useData("src/test/resources/paging-data.json");
        // Scrolling to the top and back to the end makes the list reach its end again, and the
        // same page is asked for once more.
        rows.setSelection(0);
        idle();
        rows.setSelection(rows.getCount() - 1);
        // 20 rows from page 1 plus the 5 left make 25.
        waitUntil(() -> interactionRows(rows).stream().filter(row -> row.contains(": ")).count() == 25);
        assertTrue(interactionRows(rows).contains("Page View: Page 25"));
    }

    /**
     * The empty case: the chosen site has none of the visitor's interactions. The recent list
     * holds only "View more", and the full list then shows a no-interactions header.
     */
    @Test
    public void anEmptyRecentListStillOffersViewMore() throws Exception {
        VisitorsReportActivity report = fromDrawer(3, VisitorsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Tom Baker's interactions are all on Acme Store, none on Acme Blog.
        report.webSitesButton.performClick();
        // Row 1 of the website list is the second site, so the report reloads for it.
        shadowOf((ListView) next(report, RightSideDrawerListActivity.class).findViewById(R.id.selectionListView)).performItemClick(1);
        idle();
        // The label changes before the rows reload, so the wait covers both the label and the new
        // row count.
        waitUntil(() -> report.webSitesButton.getText().toString().equals("Acme Blog") && list.getExpandableListAdapter().getGroupCount() == 1);
        shownRow(list, 0).findViewById(R.id.visitors_email_address).performClick();
        ContactDetailsActivity contact = next(report, ContactDetailsActivity.class);
        shadowOf(contact).clickMenuItem(R.id.action_open_interactions);
        InteractionsActivity interactions = next(contact, InteractionsActivity.class);
        ListView rows = interactions.findViewById(R.id.interactions_list_view);
        waitUntil(() -> interactionRows(rows).equals(Arrays.asList("View more")));
        tapViewMore(rows);
        // The full list is empty too, so its only child is a header view with the no-interactions
        // text.
        waitUntil(() -> rows.getHeaderViewsCount() == 1);
        assertEquals("Contact Interactions", interactions.getSupportActionBar().getTitle().toString());
        assertEquals("No interactions found.", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    /** Each interactions row keeps its own icon colour: the heading's, then a lead's. */
    @Test
    public void interactionsRowsKeepTheirOwnIconColours() throws Exception {
        // The first interactions row is a heading and the second a lead. Each row's background is
        // checked so that one row's colour does not carry into the other.
        VisitorsReportActivity report = fromDrawer(3, VisitorsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        shownRow(list, 0).findViewById(R.id.visitors_email_address).performClick();
        ContactDetailsActivity contact = next(report, ContactDetailsActivity.class);
        shadowOf(contact).clickMenuItem(R.id.action_open_interactions);
        InteractionsActivity interactions = next(contact, InteractionsActivity.class);
        ListView rows = interactions.findViewById(R.id.interactions_list_view);
        // More than two rows must exist, and idle then lays them out, so children 0 and 1 are on
        // screen.
        waitUntil(() -> rows.getAdapter().getCount() > 2);
        idle();
        assertEquals("Lead", text(rows.getChildAt(1), R.id.interactions_action_type));
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            // The background of each icon is a GradientDrawable whose colour list gives the
            // default colour. Each row is compared as an int against the expected value.
            colours[i] = ((GradientDrawable) rows.getChildAt(i).findViewById(R.id.interactions_icon_bg_layout).getBackground()).getColor().getDefaultColor();
        }
        assertEquals(Arrays.asList(0xFF455A64, 0xFF43A047), Arrays.asList(colours[0], colours[1]));
    }

    /** Scrolls to the last interactions row, "View more", and taps it. */
    private static void tapViewMore(ListView rows) {
        // Scrolling to the last position lays out the "View more" row, whose label sits in the
        // month-header view.
        rows.setSelection(rows.getCount() - 1);
        idle();
        // The child index subtracts the first visible position, as in shownRow, so the tap reaches
        // the row on screen.
        rows.getChildAt(rows.getCount() - 1 - rows.getFirstVisiblePosition()).findViewById(R.id.interactions_month_header).performClick();
    }

    /** What each interactions row shows: "Action: page", a heading's year and month, or "View more". */
    private static List<String> interactionRows(ListView list) {
        List<String> texts = new ArrayList<>();
        // A no-results header wraps the adapter, so the inner adapter is read. Positions then
        // count only data rows, and the header text is never included.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView action = row.findViewById(R.id.interactions_action_type);
            // A row with a visible action type is read as "Action: title". Any other row joins its
            // year and month, and trim drops the space when one part is empty. For example, "" + "
            // " + "View more" becomes "View more".
            texts.add(action.getVisibility() == View.VISIBLE ? action.getText() + ": " + text(row, R.id.interactions_page_title_or_url)
                    : (text(row, R.id.interactions_year_header) + " " + text(row, R.id.interactions_month_header)).trim());
        }
        return texts;
    }

    // ---- business intelligence ----

    @Test
    public void aBiIconOpensTheOrganizationsEmployeesByLevelDepartmentAndKeyword() throws Exception {
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The company-profile icon of row 0 opens business intelligence for that company.
        shownRow(list, 0).findViewById(R.id.prospects_company_profile).performClick();

        BusinessIntelligenceActivity bi = next(report, BusinessIntelligenceActivity.class);
        TextView footer = bi.findViewById(R.id.bi_page_number_display);
        ListView employees = bi.findViewById(R.id.bi_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("Globex", text(bi.getWindow().getDecorView(), R.id.organization_name));
        assertEquals("Page 1 of 1 | 5 Total BI Profiles", footer.getText().toString());
        // Row 0 carries its level as a header, so rows are grouped by level from the first one on.
        assertEquals("C-Level", text(employees.getAdapter().getView(0, null, employees), R.id.bi_level_header));
        assertEquals(Arrays.asList("Name : Hank Scorpio", "Name : Tom Baker", "Name : Raj Patel", "Name : Frank Grimes", "Name : Mindy Simmons"), listed(employees, R.id.emp_name));

        // A department, then a level (which resets the department).
        chooseInDialog(bi, R.id.bi_departments, "Engineering");
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 2);
        assertEquals("Search Results 2 of 5 Total BI Profiles", footer.getText().toString());
        // A second department replaces the first one rather than adding to it.
        chooseInDialog(bi, R.id.bi_departments, "Sales & Marketing");
        waitUntil(() -> listed(employees, R.id.emp_name).equals(Arrays.asList("Name : Tom Baker", "Name : Mindy Simmons")));
        // Choosing a level resets the department to All, so only the level narrows the list, to
        // one profile.
        chooseInDialog(bi, R.id.bi_levels, "Others");
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 1);
        assertEquals(Arrays.asList("Name : Frank Grimes"), listed(employees, R.id.emp_name));
        assertEquals("All", text(bi.getWindow().getDecorView(), R.id.bi_departments));
        chooseInDialog(bi, R.id.bi_levels, "All");
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 5);

        // Keywords need three letters.
        shadowOf(bi).clickMenuItem(R.id.action_filter);
        BIFilterActivity filter = next(bi, BIFilterActivity.class);
        ((EditText) filter.findViewById(R.id.emp_name_keyword)).setText("ba");
        // The XML onClick handler is called directly with null in place of the clicked view.
        filter.validateNameKeyword(null);
        assertEquals("Please enter 'Name' with minimum 3 characters or click on 'APPLY'.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) filter.findViewById(R.id.emp_name_keyword)).setText("baker");
        tap(filter, "APPLY");
        // APPLY finishes the filter screen, and its result is handed back so the list reloads with
        // the keyword.
        returnResult(bi, filter);
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 1);
        assertEquals("Search Results 1 of 5 Total BI Profiles", footer.getText().toString());

        // A verified e-mail opens the person's contact details; the organization's data has its screen.
        idle();
        employees.getChildAt(0).findViewById(R.id.emp_email_address).performClick();
        ContactDetailsActivity contact = next(bi, ContactDetailsActivity.class);
        waitUntil(() -> text(contact.getWindow().getDecorView(), R.id.contact_name).equals("Tom Baker"));
        assertEquals("Globex", text(contact.getWindow().getDecorView(), R.id.contact_company_name));
        ((View) bi.findViewById(R.id.organization_name).getParent()).performClick();
        OrgDataActivity organization = next(bi, OrgDataActivity.class);
        assertEquals("Manufacturing", text(organization.getWindow().getDecorView(), R.id.org_industry));
        assertEquals("1 Globex Way, Boston, MA", text(organization.getWindow().getDecorView(), R.id.org_address));
    }

    /**
     * Widening the range brings in a company whose BI answer is the day-limit reply. After its
     * alert the filter menu and the organization link start nothing.
     */
    @Test
    public void theDayLimitAnswerShowsItsAlertAndBlocksFiltersAndDetails() throws Exception {
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        DateRangeSelectionActivity dates = openDates(report);
        // Preset 3, the last 30 days, is needed to reach that company's row.
        shadowOf((ListView) dates.findViewById(R.id.dateRangeSelectionListView)).performItemClick(3);
        dates.findViewById(R.id.selection_done_button).performClick();
        idle();
        waitUntil(() -> rows(list, R.id.prospects_company_name).contains("Stark Industries"));
        shownRow(list, rows(list, R.id.prospects_company_name).indexOf("Stark Industries")).findViewById(R.id.prospects_company_profile).performClick();

        BusinessIntelligenceActivity bi = next(report, BusinessIntelligenceActivity.class);
        // The alert text is compared exactly as the screen shows it.
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("Your limit has been exceed for the day."));
        assertEquals("Stark Industries", text(bi.getWindow().getDecorView(), R.id.organization_name));
        shadowOf(bi).clickMenuItem(R.id.action_filter);
        ((View) bi.findViewById(R.id.organization_name).getParent()).performClick();
        // The filter tap and the organization tap both came before this check.
        // getNextStartedActivity returns the first one started, so null means neither started a
        // screen.
        assertEquals(null, shadowOf(bi).getNextStartedActivity());
    }

    /**
     * The employee list pages like the reports: 50 rows first, then 5 more. A page refused once is
     * asked for again on a later scroll.
     */
    @Test
    public void anEmployeesPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        useData("src/test/resources/paging-data.json");
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        shownRow(list, rows(list, R.id.prospects_company_name).indexOf("Company 01")).findViewById(R.id.prospects_company_profile).performClick();
        BusinessIntelligenceActivity bi = next(report, BusinessIntelligenceActivity.class);
        ListView employees = bi.findViewById(R.id.bi_list_view);
        // The first page of employees holds 50 rows, so row 49 is the end of the list.
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 50);

        // The service refuses page 2 once (it knows no client for a while), then answers again.
        useData("src/test/resources/no-clients.json");
        employees.setSelection(49);
        waitUntil(() -> bi.getString(R.string.error_failure).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        useData("src/test/resources/paging-data.json");
        // Moving away to row 40 and back to 49 reaches the end anew, and the failed page is asked
        // for again.
        employees.setSelection(40);
        employees.setSelection(49);
        // 50 rows plus the 5 from page 2 make 55.
        waitUntil(() -> listed(employees, R.id.emp_name).size() == 55);
        assertEquals("Name : Employee 55", listed(employees, R.id.emp_name).get(54));
    }

    /** Opens a business intelligence choice dialog from its label and picks an entry. */
    private static void chooseInDialog(BusinessIntelligenceActivity bi, int label, String entry) {
        // Tapping the label opens a custom dialog with a list, taken as the latest dialog shown.
        bi.findViewById(label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView entries = dialog.findViewById(R.id.custom_list_view);
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are compared to the string by equals. If nothing matches, nothing is picked
            // and the OK tap keeps the previous choice.
            if (entry.equals(entries.getItemAtPosition(i))) shadowOf(entries).performItemClick(i);
        }
        // The choice applies only when OK is tapped, which closes the dialog and reloads the list.
        dialog.findViewById(R.id.custom_dialog_ok_text_view).performClick();
    }

    // ---- entries from the dashboard (tiles and pie charts), for prospects, visitors and leads ----

    @Test
    public void dashboardPiesAndTilesOpenReportsOnItsSiteAndRangeAndBackReturnsToIt() throws Exception {
        // The dashboard stays open for the whole test, and every report below is started from it
        // and closed with Back.
        MainActivity dashboard = open(Robolectric.buildActivity(MainActivity.class));
        WebView visitorsPie = dashboard.findViewById(R.id.visitors_pie_chart_web_view);
        // The interface is registered only once the pie page loads, so its presence shows that the
        // pie is ready.
        waitUntil(() -> shadowOf(visitorsPie).getJavascriptInterface("JSInterface") != null);
        String today = Utility.formatDate(new Date(), "MMM dd, y");
        // Formatting with day 01 and parsing the result back gives the first day of the current
        // month. For example, day 17 of a month gives day 01 of that month, shown as "MMM dd, y".
        String monthStart = Utility.formatDate(Utility.convertStringToDate(Utility.formatDate(new Date(), "MM/01/y"), "MM/dd/y"), "MMM dd, y");

        // The pies follow the dashboard's duration (this month). The dashboard shows All sites;
        // the reports, which have no All entry, show the first.
        MainActivity.JavaScriptJavaInterface pies = (MainActivity.JavaScriptJavaInterface) shadowOf(visitorsPie).getJavascriptInterface("JSInterface");
        // loadDetailReport is called on the JavaScript interface directly, as the pie page would
        // call it when tapped.
        pies.loadDetailReport("Prospects");
        assertOpenedOn(next(dashboard, ProspectsReportActivity.class), "Acme Store", monthStart + " to " + today);
        pies.loadDetailReport("Visitors");
        assertOpenedOn(next(dashboard, VisitorsReportActivity.class), "Acme Store", monthStart + " to " + today);

        // The tiles link their counts once one site is shown: today's visits of Acme Blog.
        showDashboardSite(dashboard, 2, R.id.today_visits);
        dashboard.findViewById(R.id.today_visits).performClick();
        VisitorsReportActivity visits = next(dashboard, VisitorsReportActivity.class);
        ExpandableListView list = visits.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(Arrays.asList("Tom Baker"), rows(list, R.id.visitors_name));
        // A tile opens its report on today alone, so the range starts and ends on the same day.
        assertOpenedOn(visits, "Acme Blog", today + " to " + today);

        // Today's visits of Acme Store: the visits tile counts every visitor, identified or not.
        showDashboardSite(dashboard, 1, R.id.today_leads);
        dashboard.findViewById(R.id.today_visits).performClick();
        visits = next(dashboard, VisitorsReportActivity.class);
        ExpandableListView all = visits.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> all.getExpandableListAdapter().getGroupCount() > 0);
        // The visits tile counts every visitor, so an unidentified one with an empty name is
        // listed first.
        assertEquals(Arrays.asList("", "Tom Baker"), rows(all, R.id.visitors_name));
        assertOpenedOn(visits, "Acme Store", today + " to " + today);
        // Today's leads of Acme Store.
        dashboard.findViewById(R.id.today_leads).performClick();
        LeadsReportActivity leads = next(dashboard, LeadsReportActivity.class);
        ExpandableListView leadRows = leads.findViewById(R.id.leads_expandable_list_view);
        waitUntil(() -> leadRows.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(Arrays.asList("tom.baker@globex.example", "ana.lima@umbrella.example"), rows(leadRows, R.id.leads_email));
        assertOpenedOn(leads, "Acme Store", today + " to " + today);
        // The dashboard stays open through all of these reports.
        assertTrue(!dashboard.isFinishing());
    }

    /** Picks a site in the dashboard's website list and waits until its figures link `tile`. */
    private static void showDashboardSite(MainActivity dashboard, int index, int tile) throws Exception {
        // The website list is opened by calling its XML onClick handler with null.
        dashboard.showClientWebsites(null);
        RightSideDrawerListActivity sites = next(dashboard, RightSideDrawerListActivity.class);
        shadowOf((ListView) sites.findViewById(R.id.selectionListView)).performItemClick(index);
        // The tile becomes clickable only once the figures for the picked site arrive, so its
        // listener is the signal to wait for.
        waitUntil(() -> dashboard.findViewById(tile).hasOnClickListeners());
    }

    /** A report opened from the dashboard shows this site and range; Back only closes it. */
    private static void assertOpenedOn(ReportsBaseActivity report, String site, String range) throws Exception {
        // The site label is filled in after the report opens, so it is awaited, and the range is
        // checked once it is there.
        waitUntil(() -> report.webSitesButton.getText().toString().equals(site));
        assertEquals(range, report.selected_date_range_display.getText().toString());
        // Back finishes the report and starts nothing, unlike home, which starts a new dashboard.
        report.onBackPressed();
        assertTrue(report.isFinishing());
        assertEquals(null, shadowOf(report).getNextStartedActivity());
    }
}
