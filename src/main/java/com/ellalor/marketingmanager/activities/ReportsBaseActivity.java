/*
 * Holds the shared state and behaviour of the paginated report screens; subclasses fill in
 * reportType, currentActivity and the list, switch, label and arrow views, and this class drives
 * them. calculateDateRange turns a preset index or custom dates into three string formats, and
 * updateSelectedDate then calls the subclass's reset method picked by reportType. Paging relies on
 * alreadyLoadedPageNumbersList: a page that is already loaded is only scrolled to, and any other
 * page is requested from the subclass. clearValues resets the counters and lists that
 * updateFooterPageLabels, checkNavigationButtons and navigateToListViewPosition read. onCreate
 * must run first because it sets the contexts, drawables and no-records view that the other
 * methods use.
 */
package com.ellalor.marketingmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.bi.BusinessIntelligenceActivity;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignEmailOpenedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinkClickedActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinksActivity;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.activities.interactions.ContactDetailsActivity;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.interfaces.WebViewListener;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * The ReportsBaseActivity class is a Base class for all Reports sub Menu
 * Activities.
 *
 */
public class ReportsBaseActivity extends AppCompatActivity implements BIProfileSelectionListener, EmailSelectionListener, WebViewListener {

    /**
     * This string is also the request tag that onDestroy cancels.
     */
    public static final String TAG = "ReportsBaseActivity";

    /**
     * Used only for shared preferences and the AppController request queue; activityContext is
     * used for drawables, inflation, toasts, dialogs and intents.
     */
    private Context applicationContext;

    private Context activityContext;

    protected LayoutInflater layoutInflater;

    protected Activity currentActivity;

    protected MMSharedPreferences sharedPreferences;

    /**
     * Read from the "EncryptedClient" preference once in onCreate and not refreshed afterwards.
     */
    protected String encClnt;

    protected String subDomain;

    protected int orientation;

    /**
     * Selects which subclass method updateSelectedDate and navigateToListViewPosition call; it
     * must match the real class of currentActivity, because currentActivity is cast to that class.
     */
    protected Constants.ReportType reportType;

    protected Drawable left_nav_arrow_active_drawable;

    protected Drawable left_nav_arrow_inactive_drawable;

    protected Drawable right_nav_arrow_active_drawable;

    protected Drawable right_nav_arrow_inactive_drawable;

    protected Toolbar mToolbar;

    /**
     * When this is null or empty, showClientWebsites shows a toast instead of opening the drawer.
     */
    protected ArrayList<ClientWebsiteInfo> clientWebsitesList = null;

    protected ClientWebsiteInfo currentWebSite = null;

    /**
     * Passed to the website drawer as the index to mark as selected.
     */
    protected int currentWebsiteIndex;

    /**
     * Preset index 0 to 6 read by calculateDateRange, where 6 means a custom range.
     */
    protected int selectedDateIndex;

    /**
     * Custom range dates kept in "MM/dd/y" form and sent to the date range screen;
     * updateSelectedDate rewrites them from the computed dates.
     */
    protected String customStartDateStr;

    protected String customEndDateStr;

    protected Date startingDate;

    protected Date endingDate;

    /**
     * Display form "MMM dd, y" of the range start; endDateStr holds the end in the same form.
     */
    protected String startDateStr;

    protected String endDateStr;

    /**
     * Range start in "y-MM-dd" form; selectedEndDateStr holds the end in the same form.
     */
    protected String selectedStartDateStr;

    protected String selectedEndDateStr;

    protected int currentPageNumber;

    /**
     * clearValues sets this to -1 before any response and noRecordsFound sets it to 0;
     * checkNavigationButtons treats both values as having no pages.
     */
    protected int totalNoOfPages;

    protected int totalNoOfRecords;

    protected MMButton webSitesButton;

    protected MMTextView selected_date_range_display;

    protected MMTextView page_number_display;

    protected ImageView left_nav_arrow;

    protected ImageView right_nav_arrow;

    /**
     * The page that goToPage steps from; updateFooterPageLabels keeps it equal to the page shown
     * in the footer.
     */
    protected int navigationPageNumber;

    /**
     * Copied into lastExpandedPageNumber when every group is expanded.
     */
    protected int lastUpdatedFooterPageNumber;

    protected ExpandableListView expandableListView;

    protected Switch expandAllSwitch;

    protected boolean isLoading = false;

    /**
     * Set by goToPage and cleared by a Runnable posted after navigateToListViewPosition scrolls to
     * a page that is already loaded.
     */
    protected boolean isNavigationButtonClicked = false;

    protected boolean isAllRecordsLoaded = false;

    /**
     * Inflated once in onCreate; noRecordsFound adds it as a list header and clearValues removes
     * it.
     */
    protected MMTextView no_records_found_text_view;

    protected boolean isInitialRequest = false;

    /**
     * Pages whose records are already in the list. updateFooterPageLabels ignores any page number
     * other than 0 that is not in this list, and navigateToListViewPosition scrolls instead of
     * fetching when the page is here.
     */
    protected ArrayList<Integer> alreadyLoadedPageNumbersList;

    protected ArrayList<Integer> previouslyExpandedGroupPositions;

    /**
     * The number of groups that the expand and collapse loops go over, starting at group 0.
     */
    protected int alreadyLoadedNoOfRecords;

    /**
     * Static, so the value is shared by every report activity instance and kept when one activity
     * hands off to another.
     */
    public static boolean isExpandAllClicked;

    public static int lastExpandedPageNumber;

    protected boolean isMKMDataSelected = false;

    /**
     * Forwarded unchanged to the website drawer.
     */
    protected Constants.RequestFrom requestFrom;

    protected CommonModel commonModel;

    /**
     * Passed as the website id to the business intelligence screen and the contact details screen.
     */
    protected int selectedWebSiteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both contexts are set before any other step in onCreate uses them.
        applicationContext = getApplicationContext();
        activityContext = this;

        sharedPreferences = new MMSharedPreferences(applicationContext);
        // Both preference values are read once here, so a later change to the preferences is not
        // seen by this instance.
        encClnt = sharedPreferences.getString("EncryptedClient");
        subDomain = sharedPreferences.getString("SubDomain");
        orientation = Utility.getDeviceOrientation(activityContext);

        // The four arrow images are loaded once; checkNavigationButtons only swaps between them.
        left_nav_arrow_active_drawable = ContextCompat.getDrawable(activityContext, R.drawable.left_nav_arrow_active);
        left_nav_arrow_inactive_drawable = ContextCompat.getDrawable(activityContext, R.drawable.left_nav_arrow_inactive);
        right_nav_arrow_active_drawable = ContextCompat.getDrawable(activityContext, R.drawable.right_nav_arrow_active);
        right_nav_arrow_inactive_drawable = ContextCompat.getDrawable(activityContext, R.drawable.right_nav_arrow_inactive);

        layoutInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so noRecordsFound can attach it later as a header of the
        // expandable list.
        no_records_found_text_view = (MMTextView) layoutInflater.inflate(R.layout.no_records_found_textview, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked on every resume; being offline only shows a toast and does not
        // block anything else.
        boolean isConnected = new NetworkConnectionDetector(activityContext).isNetworkConnected();
        if (!isConnected) {
            displayLongToast(getResources().getString(R.string.error_no_internet));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only requests tagged with TAG are cancelled, when the activity is destroyed.
        AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
    }

    /**
     * This method will display the Home page when the home button of below tool
     * bar is clicked
     * 
     * @param view
     *            that has been clicked
     */
    public void closeActivity(View view) {
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so MainActivity starts as
        // the root of an empty task and the report screens are removed from the back stack.
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainActivityIntent);
        // Called right after startActivity so that these animations apply to this transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * To display a long Toast with the given message
     * 
     * @param message
     *            to be displayed in the Toast
     */
    public void displayLongToast(String message) {
        Utility.displayToast(activityContext, message, Toast.LENGTH_LONG);
    }

    /**
     * This method will process Volley failure response
     */
    public void onVolleyErrorResponse(VolleyError error) {
        // Any progress dialog is hidden first, whatever kind of error arrived.
        if (MMProgressDialog.isProgressDialogShown) {
            MMProgressDialog.hideProgressDialog();
        }

        // An error with no network response shows a toast only when it is a TimeoutError; any
        // other error of that kind produces no message. A null error, or an error that carries a
        // server response, goes to the alert dialog branch.
        if (error != null && error.networkResponse == null) {
            if (error.getClass().equals(TimeoutError.class)) {

                displayLongToast(getResources().getString(R.string.error_time_out));
            }
        } else {

            MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title),
                    getResources().getString(R.string.error_failure));
        }
    }

    public void showClientWebsites(View view) {

        // The drawer opens only when at least one website is loaded.
        if (clientWebsitesList != null && clientWebsitesList.size() > 0) {

            Intent RightSideDrawerListActivityIntent = new Intent(activityContext,
                    RightSideDrawerListActivity.class);
            RightSideDrawerListActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = new Bundle();
            // The drawer receives the selection type, the full website list, the current index and
            // the requestFrom value.
            extras.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.WEBSITE);
            extras.putSerializable("ClientWebsites", clientWebsitesList);
            extras.putInt("RightSideDrawerSelectedIndex", currentWebsiteIndex);
            extras.putSerializable("RequestFrom", requestFrom);
            RightSideDrawerListActivityIntent.putExtras(extras);
            startActivity(RightSideDrawerListActivityIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            displayLongToast(getResources().getString(R.string.no_websites_found));
        }
    }

    public void showDateRangeSelection(View view) {

        // The current preset index and the custom dates in "MM/dd/y" form are sent so the date
        // range screen can show the current choice.
        Intent DateRangeSelectionActivityIntent = new Intent(activityContext, DateRangeSelectionActivity.class);
        DateRangeSelectionActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putSerializable("RequestFrom", Constants.RequestFrom.REPORTS);
        extras.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
        extras.putString("ReportsFilterCustomStartDate", customStartDateStr);
        extras.putString("ReportsFilterCustomEndDate", customEndDateStr);
        DateRangeSelectionActivityIntent.putExtras(extras);
        startActivity(DateRangeSelectionActivityIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Sets startingDate and endingDate from a preset, then always calls updateSelectedDate.
     * Calendar.getInstance starts from the current time in the default time zone, and the time of
     * day is kept in every computed date. Any index outside 0 to 6 leaves both dates unchanged,
     * but the labels are still refreshed and the subclass is still reset.
     */
    public void calculateDateRange(int selectedDateIndex, String customStartDate, String customEndDate,
            boolean isCallingFromOnActivityResults) {

        Date presentDate = new Date();

        Calendar dateCalendar = Calendar.getInstance();

        switch (selectedDateIndex) {

        // Today: both fields refer to the same Date object.
        case 0:
            startingDate = presentDate;
            endingDate = presentDate;
            break;

        // Yesterday: one day is subtracted and both fields share the same Date.
        case 1:
            dateCalendar.add(Calendar.DATE, -1);
            startingDate = endingDate = dateCalendar.getTime();
            break;

        // Last 7 days counting today: if today is the 20th, the range is the 14th to the 20th.
        case 2:
            dateCalendar.add(Calendar.DATE, -6);
            startingDate = dateCalendar.getTime();
            endingDate = presentDate;
            break;

        // Last 30 days counting today: subtracting 29 days gives 30 calendar days including today.
        case 3:
            dateCalendar.add(Calendar.DATE, -29);
            startingDate = dateCalendar.getTime();
            endingDate = presentDate;
            break;

        // Month to date: the day of month is set to 1, the actual minimum, while the month stays
        // the current one.
        case 4:
            dateCalendar.set(Calendar.DAY_OF_MONTH, dateCalendar.getActualMinimum(Calendar.DATE));
            startingDate = dateCalendar.getTime();
            endingDate = presentDate;
            break;

        // Whole previous month: the month is moved back first and then the day is set to 1, then
        // to the last day. On the 31st, moving back to a 30-day month clamps the day to the 30th
        // before it is reset to 1.
        case 5:
            dateCalendar.add(Calendar.MONTH, -1);
            dateCalendar.set(Calendar.DAY_OF_MONTH, dateCalendar.getActualMinimum(Calendar.DATE));
            startingDate = dateCalendar.getTime();
            dateCalendar.set(Calendar.DAY_OF_MONTH, dateCalendar.getActualMaximum(Calendar.DATE));
            endingDate = dateCalendar.getTime();
            break;

        case 6:

            // A custom range that comes back from the date range screen is parsed from the display
            // format "MMM dd, y"; otherwise the stored "MM/dd/y" fields are parsed.
            if (isCallingFromOnActivityResults) {
                startingDate = Utility.convertStringToDate(customStartDate,
                        "MMM dd, y");

                endingDate = Utility.convertStringToDate(customEndDate,
                        "MMM dd, y");
            } else {
                startingDate = Utility.convertStringToDate(customStartDateStr,
                        "MM/dd/y");

                endingDate = Utility.convertStringToDate(customEndDateStr,
                        "MM/dd/y");
            }

            break;
        }
        updateSelectedDate();
    }

    /**
     * This method will update the date range selection label based on the given
     * start and end dates
     * 
     */
    public void updateSelectedDate() {

        // The same two dates are written in three forms: "MMM dd, y" for labels, "MM/dd/y" for the
        // date range screen, and "y-MM-dd" for selectedStartDateStr and selectedEndDateStr.
        startDateStr = Utility.formatDate(startingDate, "MMM dd, y");
        endDateStr = Utility.formatDate(endingDate, "MMM dd, y");

        customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
        customEndDateStr = Utility.formatDate(endingDate, "MM/dd/y");

        selectedStartDateStr = Utility.formatDate(startingDate, "y-MM-dd");
        selectedEndDateStr = Utility.formatDate(endingDate, "y-MM-dd");
        // Calls the reset method of the subclass that matches reportType.
        // EMAIL_CAMPAIGN_DETAIL_LINKS and MONTHLY_LEADS_REPORT have no branch here, so for those
        // report types only the date strings change.
        if (reportType == Constants.ReportType.PROSPECTS
                || reportType == Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART) {

            ((ProspectsReportActivity) currentActivity).resetProspects();
        } else if (reportType == Constants.ReportType.VISITORS
                || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD
                || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART) {

            ((VisitorsReportActivity) currentActivity).resetVisitors();
        } else if (reportType == Constants.ReportType.LEADS_SCORING_REPORT) {

            ((LeadsScoringReportActivity) currentActivity).resetLeadsScoringReport();
        } else if (reportType == Constants.ReportType.LEADS_REPORT
                || reportType == Constants.ReportType.LEADS_REPORT_FROM_DASHBOARD) {

            ((LeadsReportActivity) currentActivity).resetLeadsReport();
        } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {

            ((LandingPagesSummaryReportActivity) currentActivity).resetLandingPagesSummaryReport();
        } else if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT
                || reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_DETAIL_REPORT
                || reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD
                || reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_MONTHLY_LEADS_REPORT) {

            ((LandingPagesLeadsReportActivity) currentActivity).resetLandingPagesLeadsReport();
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGNS_REPORT) {

            ((EmailCampaignsReportActivity) currentActivity).resetEmailCampaigns();

        } else if (reportType == Constants.ReportType.CAMPAIGN_SOURCE_REPORT) {

            ((CampaignSourceReportActivity) currentActivity).resetCampaignSource();

        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED) {

            ((EmailCampaignEmailOpenedActivity) currentActivity).resetCampaignEmailOpened();
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED) {

            ((EmailCampaignLinkClickedActivity) currentActivity).resetCampaignLinkClicked();
        }
    }

    /**
     * This method will clear all the existing values
     */
    public void clearValues() {
        // expandAllSwitch must already be set by the subclass, because it is used here without a
        // null check.
        expandAllSwitch.setChecked(false);

        isExpandAllClicked = false;

        // A header count above zero is taken to mean the no-records header is attached, so it is
        // removed before a new load starts.
        if (expandableListView != null && expandableListView.getHeaderViewsCount() > 0) {
            expandableListView.removeHeaderView(no_records_found_text_view);
        }
        // Marks the next response as the first one for a fresh data set.
        isInitialRequest = true;

        currentPageNumber = 1;
        // -1 means the page count is not known yet, so checkNavigationButtons disables both arrows
        // until a response sets a real count.
        totalNoOfPages = -1;
        totalNoOfRecords = 0;
        navigationPageNumber = 0;
        lastUpdatedFooterPageNumber = 0;

        isNavigationButtonClicked = false;
        isAllRecordsLoaded = false;

        alreadyLoadedNoOfRecords = 0;
        lastExpandedPageNumber = 0;

        isLoading = false;

        if (alreadyLoadedPageNumbersList != null) {
            alreadyLoadedPageNumbersList.clear();
            alreadyLoadedPageNumbersList = null;
        }
        // A new list is created instead of clearing the old one in place, so other code still
        // holding the old reference is not affected; previouslyExpandedGroupPositions is handled
        // the same way below.
        alreadyLoadedPageNumbersList = new ArrayList<Integer>();

        if (previouslyExpandedGroupPositions != null) {
            previouslyExpandedGroupPositions.clear();
            previouslyExpandedGroupPositions = null;
        }
        previouslyExpandedGroupPositions = new ArrayList<Integer>();
    }

    /**
     * Zeroing both totals before updateFooterPageLabels(0) makes the footer read "Page 0 of 0 | 0
     * Records" and disables both arrows, because page 0 passes the loaded-page guard.
     */
    public void noRecordsFound() {

        MMProgressDialog.hideProgressDialog();

        totalNoOfRecords = 0;
        totalNoOfPages = 0;

        updateFooterPageLabels(0);

        // clearValues removes this header again before the next load.
        expandableListView.addHeaderView(no_records_found_text_view);
    }

    /**
     * This method will update the page number labels located at the below of
     * the header bar and condition check for page navigation arrow images
     * 
     * @param pageNumber
     *            that has been loaded and displayed lastly
     */
    public void updateFooterPageLabels(int pageNumber) {

        // Page 0 always passes. Any other page is applied only once it is loaded: with pages 1 and
        // 2 loaded, a call with 3 returns and changes nothing.
        if (pageNumber != 0 && (alreadyLoadedPageNumbersList == null
                || !alreadyLoadedPageNumbersList.contains(pageNumber))) {

            return;
        }
        // For example, page 2 of 5 with 93 records shows "Page 2 of 5 | 93 Records".
        page_number_display.setText(
                String.format("Page %d of %d | %d Records", pageNumber, totalNoOfPages, totalNoOfRecords));

        lastUpdatedFooterPageNumber = pageNumber;
        // Keeping navigationPageNumber equal to the displayed page makes goToPage step from the
        // page the user sees.
        navigationPageNumber = pageNumber;
        checkNavigationButtons(pageNumber);
    }

    protected void checkNavigationButtons(int pageNumber) {

        // A page count of 0 or less (-1 before any response, 0 when there are no records) disables
        // both arrows.
        if (totalNoOfPages > 0) {

            if (pageNumber == 1) {

                left_nav_arrow.setImageDrawable(left_nav_arrow_inactive_drawable);
                left_nav_arrow.setEnabled(false);
            } else {

                left_nav_arrow.setImageDrawable(left_nav_arrow_active_drawable);
                left_nav_arrow.setEnabled(true);
            }

            // With a single page, page 1 equals the total, so both arrows end up disabled.
            if (pageNumber == totalNoOfPages) {

                right_nav_arrow.setImageDrawable(right_nav_arrow_inactive_drawable);
                right_nav_arrow.setEnabled(false);
            } else {

                right_nav_arrow.setImageDrawable(right_nav_arrow_active_drawable);
                right_nav_arrow.setEnabled(true);
            }
        } else {

            left_nav_arrow.setImageDrawable(left_nav_arrow_inactive_drawable);
            left_nav_arrow.setEnabled(false);

            right_nav_arrow.setImageDrawable(right_nav_arrow_inactive_drawable);
            right_nav_arrow.setEnabled(false);
        }
    }

    /**
     * This method will navigate to the page number based on the selection of
     * next/previous page navigation button from the below of header bar
     * 
     * @param view
     *            that has been clicked
     */
    public void goToPage(View view) {

        // The flag is set before any scrolling or fetching that follows.
        isNavigationButtonClicked = true;

        // The view tag "1" means previous, and any other tag means next; getTag must not be null
        // here.
        if (view.getTag().equals("1")) {

            // Steps are clamped to the range 1 to totalNoOfPages: next on page 5 of 5 stays on 5
            // and just scrolls to that page again.
            if (navigationPageNumber > 1) {
                navigationPageNumber--;
            }
        } else {

            if (navigationPageNumber < totalNoOfPages) {

                navigationPageNumber++;
            }
        }
        navigateToListViewPosition(navigationPageNumber);
    }

    /**
     * This method will navigate to the Expandable list view position based on
     * the button clicks on below navigation bar
     * 
     * @param pageNumber
     *            to load records for that page number
     */
    public void navigateToListViewPosition(int pageNumber) {

        // The group position comes from the field navigationPageNumber, which goToPage has already
        // set to pageNumber. With all groups expanded, the smaller expanded page size is used:
        // page 3 starts at group 2 × REPORTS_PAGE_SIZE_WHEN_EXPANDED_INT, and otherwise at group 2
        // × REPORTS_PAGE_SIZE_INT.
        if (alreadyLoadedPageNumbersList.contains(pageNumber)) {
            int groupPosition;

            if (isExpandAllClicked) {

                groupPosition = (navigationPageNumber - 1) * Constants.REPORTS_PAGE_SIZE_WHEN_EXPANDED_INT;
            } else {

                groupPosition = (navigationPageNumber - 1) * Constants.REPORTS_PAGE_SIZE_INT;
            }

            expandableListView.setSelection(groupPosition);
            updateFooterPageLabels(navigationPageNumber);
            checkNavigationButtons(navigationPageNumber);

            // The flag is cleared in a Runnable posted to the list's queue, so it stays set until
            // the UI thread handles the work queued after setSelection, not right after the call
            // returns.
            expandableListView.post(new Runnable() {

                @Override
                public void run() {

                    isNavigationButtonClicked = false;
                }
            });
        } else {

            // Before a page that is not loaded is fetched, all groups are collapsed and the
            // expand-all state is reset, so later position arithmetic uses the collapsed page
            // size.
            if (isExpandAllClicked) {
                expandListViewAllGroups(false);
            }

            // Asks the matching subclass for the page; unlike updateSelectedDate, this dispatch
            // also covers EMAIL_CAMPAIGN_DETAIL_LINKS and MONTHLY_LEADS_REPORT.
            if (reportType == Constants.ReportType.PROSPECTS
                    || reportType == Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART) {

                ((ProspectsReportActivity) currentActivity).getProspectsReport(pageNumber);
            } else if (reportType == Constants.ReportType.VISITORS
                    || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD
                    || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART) {

                ((VisitorsReportActivity) currentActivity).getVisitorsReport(pageNumber);
            } else if (reportType == Constants.ReportType.LEADS_SCORING_REPORT) {

                ((LeadsScoringReportActivity) currentActivity).getLeadsScoringReport(pageNumber);
            } else if (reportType == Constants.ReportType.LEADS_REPORT
                    || reportType == Constants.ReportType.LEADS_REPORT_FROM_DASHBOARD) {

                ((LeadsReportActivity) currentActivity).getLeadsReport(pageNumber);
            } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {

                ((LandingPagesSummaryReportActivity) currentActivity).getLandingPagesSummaryReport(pageNumber);
            } else if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT
                    || reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_DETAIL_REPORT
                    || reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD
                    || reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT_FROM_MONTHLY_LEADS_REPORT) {

                ((LandingPagesLeadsReportActivity) currentActivity).getLandingPagesLeadsReport(pageNumber);
            } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGNS_REPORT) {

                ((EmailCampaignsReportActivity) currentActivity).getEmailCampaignsReport(pageNumber);
            } else if (reportType == Constants.ReportType.CAMPAIGN_SOURCE_REPORT) {

                ((CampaignSourceReportActivity) currentActivity).getCampaignSourceReport(pageNumber);
            } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED) {

                ((EmailCampaignEmailOpenedActivity) currentActivity).getCampaignEmailOpenedReport(pageNumber);
            } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED) {

                ((EmailCampaignLinkClickedActivity) currentActivity).getCampaignLinkClickedReport(pageNumber);
            } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS) {

                ((EmailCampaignLinksActivity) currentActivity).getCampaignLinksReport(pageNumber);
            } else if (reportType == Constants.ReportType.MONTHLY_LEADS_REPORT) {

                ((MonthlyLeadsReportsActivity) currentActivity).getMonthlyLeadsReport(pageNumber);
            }
        }
    }

    /**
     * 
     * @param pageNumber
     *            to move to that page number position
     */
    public void moveListViewPosition(int pageNumber) {
        // Always uses the collapsed page size, whatever the expand-all state: page 4 maps to group
        // 3 × REPORTS_PAGE_SIZE_INT.
        int groupPosition = (pageNumber - 1) * Constants.REPORTS_PAGE_SIZE_INT;
        expandableListView.setSelection(groupPosition);
    }

    /**
     * This method will expand/collapse all group items of the given expandable
     * list view
     * 
     * @param isExpand
     *            true to expand all group items, false to collapse all group items
     */
    public void expandListViewAllGroups(boolean isExpand) {

        // Any exception is printed and swallowed, so callers get no failure signal, and state
        // changed before the exception stays changed.
        try {

            if (isExpand) {

                // With no loaded records, expand only shows a toast and leaves the switch and the
                // static flags as they are.
                if (alreadyLoadedNoOfRecords > 0) {

                    // Groups 0 to alreadyLoadedNoOfRecords - 1 are expanded, which assumes one
                    // group for each loaded record.
                    for (int i = 0; i < alreadyLoadedNoOfRecords; i++) {

                        expandableListView.expandGroup(i);
                    }
                    expandAllSwitch.setChecked(true);
                    isExpandAllClicked = true;
                    // Records which page was showing when everything was expanded.
                    lastExpandedPageNumber = lastUpdatedFooterPageNumber;
                } else {

                    displayLongToast(getResources().getString(R.string.no_records_found));
                }
            } else {

                // Collapse runs without the zero check and updates the switch and flags even when
                // nothing is loaded.
                for (int i = 0; i < alreadyLoadedNoOfRecords; i++) {

                    expandableListView.collapseGroup(i);
                }
                expandAllSwitch.setChecked(false);
                isExpandAllClicked = false;

                if (previouslyExpandedGroupPositions != null) {
                    previouslyExpandedGroupPositions.clear();
                    previouslyExpandedGroupPositions = null;
                }
                // The record of expanded groups is replaced with an empty list, because nothing
                // stays expanded after collapse.
                previouslyExpandedGroupPositions = new ArrayList<Integer>();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method will display the Business Intelligence profile of the
     * selected organization
     * 
     * @param orgName
     *            of the selected organization
     * @param orgMId
     *            of the selected organization
     */
    @Override
    public void showBIProfile(String orgName, String orgMId) {

        // Along with the organisation name and id, the selected website id is sent so the profile
        // opens for the same website.
        Intent BusinessIntelligenceActivityIntent = new Intent(activityContext, BusinessIntelligenceActivity.class);
        BusinessIntelligenceActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putString("BIOrgName", orgName);
        extras.putString("BIOrgMId", orgMId);
        extras.putInt("BISelectedWebsiteId", selectedWebSiteId);
        BusinessIntelligenceActivityIntent.putExtras(extras);
        startActivity(BusinessIntelligenceActivityIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * This method will show the contact details of the selected contact
     * 
     * @param emailId
     *            of the selected contact
     */
    @Override
    public void showContactDetails(String emailId, String twitterId, String visitorRefId, String idVisit) {

        // The report type and selected website id go with the contact identifiers, so the details
        // screen knows which report it was opened from.
        Intent ContactDetailsActivityIntent = new Intent(activityContext, ContactDetailsActivity.class);
        ContactDetailsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putSerializable("ReportType", reportType);
        extras.putInt("ContactDetailsWebsiteId", selectedWebSiteId);
        extras.putString("ContactDetailsEmailId", emailId);
        extras.putString("ContactDetailsTwitterId", twitterId);
        extras.putString("ContactDetailsVisitorRefId", visitorRefId);
        extras.putString("ContactDetailsIdVisit", idVisit);
        ContactDetailsActivityIntent.putExtras(extras);
        startActivity(ContactDetailsActivityIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void loadURLInWebView(String url) {

        // Opens the given URL in the in-app web view screen, which slides in from the bottom,
        // unlike the right-in transitions used by the other screens.
        Intent WebViewActivityIntent = new Intent(activityContext, WebViewActivity.class);
        WebViewActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putString("WebViewURL", url);
        WebViewActivityIntent.putExtras(extras);
        startActivity(WebViewActivityIntent);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }
}
