package com.ellalor.marketingmanager.activities;

import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.LocationsSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.ProspectsFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.SortByColumnSelectionActivity;
import com.ellalor.marketingmanager.activities.filters.VisitorsFiltersActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.service.StubService;

/**
 * The prospects, visitors, leads scoring and leads reports, their filters and common controls,
 * contact details, interactions and business intelligence, driven from where the app offers them
 * against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensATest {

    @Before
    public void signIn() throws Exception {
        signedIn();
        ReportsBaseActivity.isExpandAllClicked = false;
        MMProgressDialog.isProgressDialogShown = false;
    }

    @After
    public void defaultData() {
        if (System.getProperty("stub.data") != null) {
            System.clearProperty("stub.data");
            StubService.start();
        }
    }

    /** The stand-in answers from another data file until the test ends. */
    private static void useData(String file) {
        System.setProperty("stub.data", file);
        StubService.start();
    }

    // ---- helpers: the dashboard's drawer, what rows show, taps on labelled views ----

    private static <T extends Activity> T fromDrawer(int position, Class<T> report) throws Exception {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        shadowOf((ListView) dashboard.findViewById(R.id.nav_drawer_list)).performItemClick(position);
        return next(dashboard, report);
    }

    /** Runs what is queued on the main looper, such as local broadcasts. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text each group row of a report binds into the view `id`, in list order. */
    private static List<String> rows(ExpandableListView list, int id) {
        List<String> texts = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            texts.add(text(adapter.getGroupView(i, false, null, list), id));
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view showing `label` (buttons whose XML onClick has no id). */
    private static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(label, !found.isEmpty());
        found.get(0).performClick();
    }

    /** Hands the result that `screen` finished with back to `caller`, which started it for a result. */
    private static void returnResult(Activity caller, Intent sent, Activity screen) {
        shadowOf(caller).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // ---- 1. prospects ----

    @Test
    public void prospectsFromTheDrawerShowTheSitesRowsNewestFirstAndExpandAll() throws Exception {
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));

        assertEquals(report.getString(R.string.title_prospects_report), report.getSupportActionBar().getTitle().toString());
        assertEquals("Acme Store", text(report.getWindow().getDecorView(), R.id.prospects_websites_button));
        assertEquals("Page 1 of 1 | 4 Records", footer.getText().toString());
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        assertEquals(Arrays.asList("Globex", "Umbrella Corp", "Initech", "Comcast Cable"), rows(list, R.id.prospects_company_name));

        report.findViewById(R.id.prospects_expand_all_switch).performClick();
        waitUntil(() -> true);
        for (int i = 0; i < 4; i++) assertTrue(list.isGroupExpanded(i));
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Email Count : 2", text(child, R.id.prospects_email_count));
    }

    @Test
    public void prospectsScrolledToTheEndLoadTheNextPageAndTheArrowsMoveBetweenPages() throws Exception {
        useData("src/test/resources/paging-data.json");
        ProspectsReportActivity report = fromDrawer(2, ProspectsReportActivity.class);
        TextView footer = report.findViewById(R.id.prospects_page_number_display);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("Page 1 of 2 | 55 Records", footer.getText().toString());
        ExpandableListView list = report.findViewById(R.id.prospects_expandable_list_view);
        assertEquals(50, list.getExpandableListAdapter().getGroupCount());

        list.setSelection(49);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 55);
        assertEquals("Company 55", rows(list, R.id.prospects_company_name).get(54));
        list.setSelection(54);
        waitUntil(() -> true);
        assertEquals("Page 2 of 2 | 55 Records", footer.getText().toString());

        report.findViewById(R.id.prospects_left_nav_arrow).performClick();
        assertEquals("Page 1 of 2 | 55 Records", footer.getText().toString());
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        report.findViewById(R.id.prospects_right_nav_arrow).performClick();
        assertEquals("Page 2 of 2 | 55 Records", footer.getText().toString());
    }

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
        shadowOf((ListView) sort.findViewById(R.id.sortByColumnSelectionListView)).performItemClick(1);
        idle();
        assertEquals("Selected Column : Company Name", text(filters.getWindow().getDecorView(), R.id.selected_sort_by_value));
        filters.findViewById(R.id.ascendingOrderSwitch).performClick();
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 2 Records"));
        assertEquals(Arrays.asList("Comcast Cable", "Globex"), rows(list, R.id.prospects_company_name));

        // Canadian lead prospects: there are none.
        filters = openFilters(report, ProspectsFiltersActivity.class);
        chooseCountries(filters, "Canada");
        filters.findViewById(R.id.leadProspectsSwitch).performClick();
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 0 of 0 | 0 Records"));
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(report.getString(R.string.no_records_found), ((TextView) list.getChildAt(0)).getText().toString());
    }

    private static <T extends Activity> T openFilters(ReportsBaseActivity report, Class<T> type) {
        shadowOf(report).clickMenuItem(R.id.action_filter);
        return next(report, type);
    }

    /** Saves a filter screen and hands its result to the report, as the system does once it closes. */
    private static void saveFilters(Activity report, Activity filters) {
        tap(filters, "Save");
        assertTrue(filters.isFinishing());
        // The request is matched by its component, as the report sent it.
        shadowOf(report).receiveResult(new Intent(report, filters.getClass()), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
    }

    /** Opens the country list of a filter screen (from the service) and picks only these countries. */
    private static void chooseCountries(Activity filters, String... names) throws Exception {
        tap(filters, "Locations");
        LocationsSelectionActivity locations = waitForNext(filters, LocationsSelectionActivity.class);
        locations.findViewById(R.id.locationsClearAllButton).performClick();
        ListView countries = locations.findViewById(R.id.locationsListView);
        for (int i = 0; i < countries.getCount(); i++) {
            if (Arrays.asList(names).contains(((Location) countries.getItemAtPosition(i)).getName())) {
                shadowOf(countries).performItemClick(i);
            }
        }
        locations.findViewById(R.id.locationsSelectionDoneButton).performClick();
        idle();
    }

    /** Waits for `from` to start `type` once an answer arrives, and opens it. */
    private static <T extends Activity> T waitForNext(Activity from, Class<T> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    // ---- 2. visitors ----

    @Test
    public void visitorsFromTheDrawerShowIdentifiedVisitorsAndTheFilterWidensThem() throws Exception {
        VisitorsReportActivity report = fromDrawer(3, VisitorsReportActivity.class);
        TextView footer = report.findViewById(R.id.visitors_page_number_display);
        ExpandableListView list = report.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> footer.getText().toString().startsWith("Page"));
        assertEquals("Page 1 of 1 | 3 Records", footer.getText().toString());
        assertEquals(Arrays.asList("Tom Baker", "Ana Lima", "Tom Baker"), rows(list, R.id.visitors_name));
        report.findViewById(R.id.visitors_expand_all_switch).performClick();
        assertTrue(list.isGroupExpanded(2));
        View child = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Page Views : 9", text(child, R.id.visitors_page_views));

        // All visitors of the last 30 days in the US and Germany, converted customers included.
        VisitorsFiltersActivity filters = openFilters(report, VisitorsFiltersActivity.class);
        filters.showDateRangeSelection(null);
        DateRangeSelectionActivity dates = next(filters, DateRangeSelectionActivity.class);
        shadowOf((ListView) dates.findViewById(R.id.dateRangeSelectionListView)).performItemClick(3);
        dates.findViewById(R.id.selection_done_button).performClick();
        idle();
        assertEquals("Last 30 Days", text(filters.getWindow().getDecorView(), R.id.visitors_choose_date_button));
        filters.findViewById(R.id.visitors_show_all_visitors_switch).performClick();
        filters.findViewById(R.id.visitors_converted_customers_switch).performClick();
        chooseCountries(filters, "United States", "Germany");
        saveFilters(report, filters);
        waitUntil(() -> footer.getText().toString().equals("Page 1 of 1 | 4 Records"));
        assertEquals(Arrays.asList("Tom Baker", "Tom Baker", "", "Li Wang"), rows(list, R.id.visitors_name));
        assertEquals("Company : Comcast Cable", rows(list, R.id.visitors_company).get(2));
    }

    // ---- entries from the dashboard (tiles and pie charts), for prospects, visitors and leads ----

    @Test
    public void dashboardPiesAndTilesOpenReportsOnItsSiteAndRangeAndBackReturnsToIt() throws Exception {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView visitorsPie = dashboard.findViewById(R.id.visitors_pie_chart_web_view);
        waitUntil(() -> shadowOf(visitorsPie).getJavascriptInterface("JSInterface") != null);
        String today = Utility.formatDate(new Date(), "MMM dd, y");
        String monthStart = Utility.formatDate(Utility.convertStringToDate(Utility.formatDate(new Date(), "MM/01/y"), "MM/dd/y"), "MMM dd, y");

        // The pies follow the dashboard's duration (this month). The dashboard shows All sites;
        // the reports, which have no All entry, show the first.
        MainActivity.JavaScriptJavaInterface pies = (MainActivity.JavaScriptJavaInterface) shadowOf(visitorsPie).getJavascriptInterface("JSInterface");
        pies.loadDetailReport("Prospects");
        assertOpenedOn(next(dashboard, ProspectsReportActivity.class), "Acme Store", monthStart + " to " + today);
        pies.loadDetailReport("Visitors");
        assertOpenedOn(next(dashboard, VisitorsReportActivity.class), "Acme Store", monthStart + " to " + today);

        // The tiles link their counts once one site is shown: today's visits of Acme Blog.
        showDashboardSite(dashboard, 2);
        dashboard.findViewById(R.id.today_visits).performClick();
        VisitorsReportActivity visits = next(dashboard, VisitorsReportActivity.class);
        ExpandableListView list = visits.findViewById(R.id.visitors_expandable_list_view);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(Arrays.asList("Tom Baker"), rows(list, R.id.visitors_name));
        assertOpenedOn(visits, "Acme Blog", today + " to " + today);

        // Today's leads of Acme Store.
        showDashboardSite(dashboard, 1);
        dashboard.findViewById(R.id.today_leads).performClick();
        LeadsReportActivity leads = next(dashboard, LeadsReportActivity.class);
        ExpandableListView leadRows = leads.findViewById(R.id.leads_expandable_list_view);
        waitUntil(() -> leadRows.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(Arrays.asList("tom.baker@globex.example", "ana.lima@umbrella.example"), rows(leadRows, R.id.leads_email));
        assertOpenedOn(leads, "Acme Store", today + " to " + today);
        assertTrue(!dashboard.isFinishing());
    }

    /** Picks a site in the dashboard's website list and waits for its figures. */
    private static void showDashboardSite(MainActivity dashboard, int index) throws Exception {
        dashboard.showClientWebsites(null);
        RightSideDrawerListActivity sites = next(dashboard, RightSideDrawerListActivity.class);
        shadowOf((ListView) sites.findViewById(R.id.selectionListView)).performItemClick(index);
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown && dashboard.findViewById(R.id.today_visits).hasOnClickListeners());
    }

    /** A report opened from the dashboard: its first site and the dashboard's range; Back only closes it. */
    private static void assertOpenedOn(ReportsBaseActivity report, String site, String range) throws Exception {
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown);
        assertEquals(site, report.webSitesButton.getText().toString());
        assertEquals(range, report.selected_date_range_display.getText().toString());
        report.onBackPressed();
        assertTrue(report.isFinishing());
        assertEquals(null, shadowOf(report).getNextStartedActivity());
    }
}
