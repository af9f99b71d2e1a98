/*
 * Exercises the identified-visitor chart screen reached from position 10 of the dashboard drawer.
 * It covers the portrait notice, the landscape chart, the year toggle, the drill-down into the
 * visitors report, the chart-type dialog, the website picker and a year without data. The one
 * output checked for the chart is the HTML handed to its WebView: after compares the last recorded
 * load before and after an action, and assertChart parses month labels and series names from it.
 * defaultData clears the stub.data property after each test, because the first test ends by
 * pointing the service at another data file.
 */
package com.ellalor.marketingmanager.activities.identifiedvisitorcharts;

import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.kept;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.open;
import static com.ellalor.marketingmanager.AppTestSupport.signedIn;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.activities.RightSideDrawerListActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.service.StubService;

/** The identified visitor charts, opened from the dashboard's drawer on a phone, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class IdentifiedVisitorChartsActivityTest {

    @After
    public void defaultData() {
        closeAll();
        // Clearing the property here, and not inside the test, also covers a test that fails after
        // setting it, so a later StubService.start() does not see the other file.
        System.clearProperty("stub.data");
    }

    @Test
    public void identifiedVisitorChartsFromTheDrawer() throws Exception {
        signedIn();
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        shadowOf((ListView) main.findViewById(R.id.nav_drawer_list)).performItemClick(10);
        // getNextStartedActivity takes the intent off the queue, and the activity is built with
        // that same intent, so whatever the dashboard put into it reaches the chart screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentifiedVisitorChartsActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept in a variable because the landscape step later calls
        // configurationChange on it.
        ActivityController<IdentifiedVisitorChartsActivity> controller = Robolectric.buildActivity(IdentifiedVisitorChartsActivity.class, intent);
        IdentifiedVisitorChartsActivity charts = open(controller);
        WebView chart = charts.findViewById(R.id.stacked_column_chart_web_view);

        // In portrait the phone asks to be rotated instead of showing the chart.
        waitUntil(() -> shadowOf(chart).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.VISIBLE, charts.findViewById(R.id.portrait_message).getVisibility());
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.identified_visitor_charts_header).getVisibility());

        // Turned to landscape: this year's chart of the first website.
        String html = after(chart, () -> {
            // "+land" adds the landscape qualifier to the current ones, and configurationChange
            // delivers the change to this activity.
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
        });
        assertEquals(View.GONE, charts.findViewById(R.id.portrait_message).getVisibility());
        assertTrue(chart.isShown());
        assertEquals("Acme Store", text(charts, R.id.charts_websites_button));
        assertEquals("Identified Visitor Chart", text(charts, R.id.chart_selection_button));
        assertTrue(charts.<RadioButton>findViewById(R.id.this_year_segmented_button).isChecked());
        // This year's chart runs from January to the current month, so the expected label count is
        // today's month number, for example 5 in May.
        assertChart(html, LocalDate.now().getMonthValue(), "Identified Visitors", "Unidentified Visitors");

        // Last year, then a column: the visitors report of that month of last year, for that website.
        html = after(chart, () -> charts.findViewById(R.id.last_year_segmented_button).performClick());
        assertChart(html, 12, "Identified Visitors", "Unidentified Visitors");
        // The chart's JavaScript bridge is fetched by its registered name and called directly, as
        // a tap on a column would do. Index 2 is the third month, March, which matches the date
        // range checked below.
        Object columns = shadowOf(chart).getJavascriptInterface("StackedColumnChartJSInterface");
        ((IdentifiedVisitorChartsActivity.StackedColumnChartJSJavaInterface) columns).loadDetailReport("Visitors", 2);
        VisitorsReportActivity visitors = next(charts, VisitorsReportActivity.class);
        int lastYear = LocalDate.now().getYear() - 1;
        // The visitors report fills in its website button after loading, so the range is read only
        // once the button shows the chart's website.
        waitUntil(() -> text(visitors, R.id.visitors_websites_button).equals("Acme Store"));
        assertEquals("Mar 01, " + lastYear + " to Mar 31, " + lastYear, text(visitors, R.id.visitors_selected_date_range_display));

        // The chart type dialog: New vs Returning, for this year again.
        charts.findViewById(R.id.chart_selection_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Choose Chart Type", text(dialog.findViewById(R.id.custom_dialog_title)));
        ListView types = dialog.findViewById(R.id.custom_list_view);
        // Three chart types are offered; row 1 is picked, and the OK click is the action handed to
        // after, whose resulting load is compared.
        assertEquals(3, types.getAdapter().getCount());
        shadowOf(types).performItemClick(1);
        html = after(chart, () -> dialog.findViewById(R.id.custom_dialog_ok_text_view).performClick());
        assertEquals("New vs Returning Identified Visitor Chart", text(charts, R.id.chart_selection_button));
        assertTrue(charts.<RadioButton>findViewById(R.id.this_year_segmented_button).isChecked());
        assertChart(html, LocalDate.now().getMonthValue(), "New Identified Visitors", "Returning Identified Visitors");

        // The website picker: the blog's chart, back to the first chart type.
        charts.findViewById(R.id.charts_websites_button).performClick();
        RightSideDrawerListActivity websites = next(charts, RightSideDrawerListActivity.class);
        ListView sites = websites.findViewById(R.id.selectionListView);
        assertEquals("blog.acme-widgets.example", text(sites.getChildAt(1).findViewById(R.id.textView)));
        // Choosing row 1 renames the website button and returns the chart type to the first one,
        // so the series are the identified and unidentified pair again.
        html = after(chart, () -> shadowOf(sites).performItemClick(1));
        assertEquals("Acme Blog", text(charts, R.id.charts_websites_button));
        assertChart(html, LocalDate.now().getMonthValue(), "Identified Visitors", "Unidentified Visitors");

        // A year without visits.
        System.setProperty("stub.data", "src/test/resources/no_visits.json");
        StubService.start();
        charts.findViewById(R.id.last_year_segmented_button).performClick();
        waitUntil(() -> "No Data Found.".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void chartsLeftWhileLoadingLoadOnReturn() throws Exception {
        signedIn();
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        shadowOf((ListView) main.findViewById(R.id.nav_drawer_list)).performItemClick(10);
        // The user presses Home before the answers arrive, then comes back to the screen.
        WebView chart = kept(Robolectric.buildActivity(IdentifiedVisitorChartsActivity.class, shadowOf(main).getNextStartedActivity()))
                .create().start().postCreate(null).resume().pause().stop().restart().resume().visible().get().findViewById(R.id.stacked_column_chart_web_view);
        waitUntil(() -> shadowOf(chart).getLastLoadDataWithBaseURL() != null && !MMProgressDialog.isProgressDialogShown);
        assertChart(shadowOf(chart).getLastLoadDataWithBaseURL().data, LocalDate.now().getMonthValue(), "Identified Visitors", "Unidentified Visitors");
    }

    /** The chart page loaded after the action. */
    private static String after(WebView chart, Runnable action) throws Exception {
        // The identity check (!=) against this record detects a new load even when its HTML equals
        // the old one; before is null when no page has been loaded yet.
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(chart).getLastLoadDataWithBaseURL();
        action.run();
        waitUntil(() -> shadowOf(chart).getLastLoadDataWithBaseURL() != before);
        return shadowOf(chart).getLastLoadDataWithBaseURL().data;
    }

    /** Month labels from January on, and both series, named, with a value for each month. */
    private static void assertChart(String html, int months, String first, String second) {
        // The month count, the leading 'Jan' label and each series' value count must all equal
        // months. The names must be exactly first then second, so a missing or a third series
        // fails.
        Matcher labels = Pattern.compile("var months = \\[([^\\]]*)\\]").matcher(html);
        assertTrue(labels.find());
        assertEquals(months, labels.group(1).split(",").length);
        assertTrue(labels.group(1).startsWith("'Jan'"));
        Matcher series = Pattern.compile("\\{name: '([^']*)', data: \\[([^\\]]*)\\]").matcher(html);
        List<String> names = new ArrayList<>();
        while (series.find()) {
            names.add(series.group(1));
            assertEquals(months, series.group(2).split(",").length);
        }
        assertEquals(List.of(first, second), names);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * The cast throws ClassCastException if the view is not a TextView; this overload serves
     * dialog and list-row views that are not reached through an activity.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
