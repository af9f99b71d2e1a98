/*
 * Walks one session through the competitors report. It signs in, opens the report from the second
 * entry of the dashboard drawer, adds and removes a competitor, opens the graph, and changes the
 * data point, the period and the website. The report's list, its coloured header boxes and its
 * buttons are shared by every step. Each step therefore waits until the progress-dialog flag is
 * clear and the expected text or colour is in place before the next click. Helpers find list
 * headers by their URL text, not by position.
 */
package com.ellalor.marketingmanager.activities.competitors;

import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.AppTestSupport;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.activities.RightSideDrawerListActivity;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The competitors report, opened from the dashboard's drawer, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-normal") // a phone tall enough to show every site and its metrics
public class CompetitorsReportActivityTest {

    /**
     * These are the URLs shown in the list headers; header, box and boxColor look rows up by these
     * strings, and the graph page is searched for them as series names.
     */
    private static final String ACME = "www.acme-widgets.example", WIDGETCO = "www.widgetco.example", GIZMO = "www.gizmo-works.example";

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void competitorsReportFromTheDrawer() throws Exception {
        signedIn();
        MainActivity main = AppTestSupport.open(Robolectric.buildActivity(MainActivity.class));
        // Position 1 of the drawer list opens the competitors report.
        shadowOf((ListView) main.findViewById(R.id.nav_drawer_list)).performItemClick(1);
        CompetitorsReportActivity report = next(main, CompetitorsReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.competitors_list_view);
        // A user taps once the wait dialog has gone, with the first graph in.
        waitUntil(() -> header(list, GIZMO) != null && !MMProgressDialog.isProgressDialogShown);

        // The chosen website and its competitors, each with its six metrics.
        assertEquals(ACME, text(report, R.id.competitors_websites_button));
        assertEquals("Last 3 Months", text(report, R.id.competitors_periods_button));
        assertEquals("Traffic Rank", text(report, R.id.competitors_data_points_button));
        // The metrics row directly follows its header among the list's children, so the child
        // after the website's header holds its six metrics.
        ViewGroup metrics = (ViewGroup) list.getChildAt(list.indexOfChild(header(list, ACME)) + 1);
        // text(View, int) collapses runs of whitespace, so a label laid out over several lines
        // still compares as "Name : value".
        assertEquals("Traffic Rank : 48,210", text(metrics, R.id.traffic_rank));
        assertEquals("Indexed Pages : 1,250", text(metrics, R.id.indexed_pages));
        assertEquals("Linking Domains : 340", text(metrics, R.id.linking_domains));
        assertEquals("Moz Rank : 4.6", text(metrics, R.id.moz_rank));
        assertEquals("Facebook Fans : 5,200", text(metrics, R.id.facebook_fans));
        assertEquals("Twitter Followers : 3,100", text(metrics, R.id.twitter_followers));

        // The website's own box is coloured and stays so; a competitor's box adds it in a colour of its own.
        int unselected = ContextCompat.getColor(report, R.color.unselected_competitor_background);
        // The selected colour is captured once so it can be compared again after the website's own
        // box has been clicked.
        int acmeColor = boxColor(list, ACME);
        assertNotEquals(unselected, acmeColor);
        assertEquals(unselected, boxColor(list, WIDGETCO));
        // Clicking the website's own box leaves it selected, while clicking the competitor's box
        // adds it. The wait needs both a changed colour and a closed dialog before the graph is
        // opened.
        box(list, ACME).performClick();
        box(list, WIDGETCO).performClick();
        waitUntil(() -> boxColor(list, WIDGETCO) != unselected && !MMProgressDialog.isProgressDialogShown);
        assertEquals(acmeColor, boxColor(list, ACME));
        assertNotEquals(acmeColor, boxColor(list, WIDGETCO));
        assertEquals(unselected, boxColor(list, GIZMO));

        // The graph of the selected sites, over the last three months.
        CompetitorsReportGraphActivity graph = open(report, viewGraphButton(report), CompetitorsReportGraphActivity.class);
        assertEquals("Traffic Rank - Last 3 Months", text(graph, R.id.graph_title));
        String html = graphPage(graph);
        // The "Last 3 Months" period gives three category labels. Only the two selected sites
        // appear as named series, and the never-selected third site is absent.
        assertEquals(3, categories(html));
        assertTrue(html.contains("{name:'" + ACME + "'") && html.contains("{name:'" + WIDGETCO + "'") && !html.contains(GIZMO));
        // Values appear in the page as doubles, so 48,210 is written as 48210.0.
        assertTrue(html.contains("48210.0") && html.contains("35120.0"));

        // The data point chooser: the website's six metrics with their mini charts; a choice changes the graph.
        CompetitorsReportDataPointsActivity dataPoints = open(report, report.findViewById(R.id.competitors_data_points_button), CompetitorsReportDataPointsActivity.class);
        ListView rows = dataPoints.findViewById(R.id.competitorsReportDataPointListView);
        // populateItems lays out the adapter's rows so that getChildAt(0) exists.
        shadowOf(rows).populateItems();
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("Traffic Rank : 48,210", text(rows.getChildAt(0), R.id.dataPointTitle));
        assertTrue(page(rows.getChildAt(0).findViewById(R.id.data_point__mini_chart_web_view)).contains("[52100,50400,49000,48210]"));
        // Row 4 is the fifth of the six metrics. The report's button switching to that name shows
        // the choice was carried back to the report.
        shadowOf(rows).performItemClick(4);
        waitUntil(() -> text(report, R.id.competitors_data_points_button).equals("Facebook Fans") && !MMProgressDialog.isProgressDialogShown);

        // The period picker.
        report.findViewById(R.id.competitors_periods_button).performClick();
        RightSideDrawerListActivity periods = next(report, RightSideDrawerListActivity.class);
        assertEquals("Choose Period", text(periods, R.id.selectionTitleTextView));
        ListView periodRows = periods.findViewById(R.id.selectionListView);
        // Row 2 of the period chooser is the twelve-month period; the next graph has 4 categories,
        // against 3 for the three-month period.
        assertEquals("Last 12 Months", text(periodRows.getChildAt(2), R.id.textView));
        shadowOf(periodRows).performItemClick(2);
        waitUntil(() -> text(report, R.id.competitors_periods_button).equals("Last 12 Months") && !MMProgressDialog.isProgressDialogShown);

        graph = open(report, viewGraphButton(report), CompetitorsReportGraphActivity.class);
        assertEquals("Facebook Fans - Last 12 Months", text(graph, R.id.graph_title));
        html = graphPage(graph);
        assertEquals(4, categories(html));
        assertTrue(html.contains("4700.0") && html.contains("8800.0") && !html.contains(GIZMO));

        // A second tap takes the competitor out again.
        box(list, WIDGETCO).performClick();
        // The second tap returns the box to the unselected colour, and the rebuilt graph then
        // names only the website itself.
        waitUntil(() -> boxColor(list, WIDGETCO) == unselected && !MMProgressDialog.isProgressDialogShown);
        html = graphPage(open(report, viewGraphButton(report), CompetitorsReportGraphActivity.class));
        assertTrue(html.contains("{name:'" + ACME + "'") && !html.contains(WIDGETCO));

        // The website picker: the blog has no competitors.
        report.findViewById(R.id.competitors_websites_button).performClick();
        RightSideDrawerListActivity websites = next(report, RightSideDrawerListActivity.class);
        shadowOf((ListView) websites.findViewById(R.id.selectionListView)).performItemClick(1);
        // A website without competitors leaves zero groups in the list, which is the wait
        // condition because no header remains to check.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertEquals("blog.acme-widgets.example", text(report, R.id.competitors_websites_button));
    }

    /**
     * Taps the button once the wait dialog has gone, until the screen it opens has its data (until
     * then the report says there is none).
     */
    private static <T extends Activity> T open(Activity report, View button, Class<T> type) throws Exception {
        // The click is made inside the waited condition, so each retry clicks again until an
        // activity has started. Retries made while the dialog is up skip the click because of the
        // first check, and && stops at a false performClick.
        waitUntil(() -> !MMProgressDialog.isProgressDialogShown && button.performClick() && shadowOf(report).peekNextStartedActivity() != null);
        return next(report, type);
    }

    /**
     * The button is found by its visible string through the decor view, and the first match is
     * used; get(0) throws if no such view is on screen.
     */
    private static View viewGraphButton(Activity report) {
        ArrayList<View> found = new ArrayList<>();
        report.getWindow().getDecorView().findViewsWithText(found, report.getString(R.string.charts_view_graph), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Only the list's laid-out children are scanned, so a site off screen returns null; the tall
     * screen set on the class keeps every site laid out. Children with no websiteUrl view, such as
     * metrics rows, are skipped.
     */
    private static View header(ExpandableListView list, String url) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView site = list.getChildAt(i).findViewById(R.id.websiteUrl);
            if (site != null && site.getText().toString().equals(url)) return list.getChildAt(i);
        }
        return null;
    }

    private static View box(ExpandableListView list, String url) {
        return header(list, url).findViewById(R.id.competitors_list_graph_relative_layout);
    }

    private static int boxColor(ExpandableListView list, String url) {
        // The box background is a GradientDrawable with a single colour; getDefaultColor gives the
        // int compared against the unselected colour resource.
        return ((GradientDrawable) box(list, url).getBackground()).getColor().getDefaultColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().replaceAll("\\s+", " ").trim();
    }

    private static String page(WebView webView) {
        // Returns the HTML most recently passed to loadDataWithBaseURL, as recorded by
        // Robolectric's shadow.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The graph's page, which then finishes loading (Robolectric runs no page). */
    private static String graphPage(CompetitorsReportGraphActivity graph) {
        WebView webView = graph.findViewById(R.id.graph_web_view);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        return page(webView);
    }

    /**
     * Counts the comma-separated entries in the first "var categories = [...]" array; for example,
     * "'Jan','Feb','Mar'" gives 3. An empty array still counts 1, since splitting "" yields one
     * element.
     */
    private static int categories(String html) {
        Matcher m = Pattern.compile("var categories = \\[([^\\]]*)\\]").matcher(html);
        assertTrue(m.find());
        return m.group(1).split(",").length;
    }
}
