/*
 * Shows a paged, expandable Campaign Source report, with a popup that splits the email and
 * digital-identifier totals. Loading starts in refreshData, which asks CommonModel for the
 * client's websites. updateWebsitesList then restores the cached CampaignSourceFilter, and
 * initializeFilterValues passes the date selection to the inherited calculateDateRange.
 * resetCampaignSource clears state, settles the website, saves the filter to CachedPreferences and
 * asks CampaignSourceReportModel for the current page, whose rows come back through
 * updateCampaignSourceReportData. The endless scroll listener requests later pages, and local
 * broadcasts from the drawer and the date picker feed into the same path, sharing the paging and
 * loading flags inherited from ReportsBaseActivity.
 */
package com.ellalor.marketingmanager.activities.campaignsource;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.ReportsBaseActivity;
import com.ellalor.marketingmanager.activities.filters.CampaignSourceFiltersActivity;
import com.ellalor.marketingmanager.activities.filters.DateRangeSelectionActivity;
import com.ellalor.marketingmanager.adapters.CampaignSourceReportAdapter;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.campaignsource.CampaignSourceReportData;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.CampaignSourceFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.EndlessScrollListener;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.models.CampaignSourceReportModel;
import com.ellalor.marketingmanager.models.CommonModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This Activity is responsible for the Campaign Source Report
 */
public class CampaignSourceReportActivity extends ReportsBaseActivity {

    /**
     * Tags this screen's network requests so onDestroy can cancel them through AppController.
     */
    public static final String TAG = "CampaignSourceReportActivity";

    /**
     * Used for dialogs, the models, the preferences object and the local broadcast manager.
     */
    private Context activityContext;
    /**
     * Kept only to reach AppController in onDestroy.
     */
    private Context applicationContext;
    private CachedPreferences cachedPreferences;
    /**
     * The filter in use, replaced from the cache or from the filter screen's result and written
     * back before each fetch; it stays null until one of those sets it, and the date broadcast
     * handler reads it.
     */
    private CampaignSourceFilter filterObj;
    private CampaignSourceReportModel               campaignSourceReportModel;
    private CampaignSourceReportAdapter             campaignSourceReportAdapter;
    /**
     * Raw list that collects the rows of every page loaded so far; onConfigurationChanged hands it
     * to the rebuilt adapter, and clearValues swaps it for a new empty list.
     */
    private ArrayList               campaignSourceReportData;
    /**
     * Popup content, inflated once in onCreate and reused each time the dialog is shown.
     */
    private View totalEmailAndFPCountContentView;
    private Dialog totalEmailAndFPCountDialog;
    /**
     * The first four views live inside the popup; the last one shows the totals line in the main
     * layout.
     */
    private MMTextView              email_campaigns_emails,
                                    email_campaigns_digital_identifiers,
                                    form_submission_emails,
                                    form_submission_digital_identifiers,
                                    campaign_source_total_email_fp_count;
    /**
     * Copied from the first record of page 1 and zeroed by clearValues.
     */
    private int totalUniqueEmails,
                totalDigitalIdentifiers,
                emailTotalEmailsCount,
                emailTotalFPCount,
                formTotalEmailsCount,
                formTotalFPCount;

    /**
     * This method is called when the activity is launched for the first time
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_campaign_source_report);

        // Any exception here is printed and the rest of the setup is skipped, including receiver
        // registration and refreshData.
        try{
            applicationContext = getApplicationContext();
            activityContext = this;
            // These inherited fields tell the shared report logic in the base class which screen
            // is running.
            currentActivity = this;
            requestFrom = Constants.RequestFrom.CAMPAIGN_SOURCE_REPORT;
            reportType = Constants.ReportType.CAMPAIGN_SOURCE_REPORT;
            // CommonModel fetches the client's websites; the RequestFrom value identifies this
            // screen to it.
            commonModel = new CommonModel(activityContext, this, Constants.RequestFrom.CAMPAIGN_SOURCE_REPORT);
            campaignSourceReportModel = new CampaignSourceReportModel(activityContext, this);
            //Get Cached Preferences Object
            cachedPreferences = new CachedPreferences(activityContext);

            /*
             * Toolbar Header
             */
            mToolbar = (Toolbar) findViewById(R.id.campaign_source_report_toolbar);
            // getSupportActionBar returns this toolbar only after setSupportActionBar has run.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_campaign_source_report));
            //Set this flag to "true" to show the home icon action button in your activity.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            //This flag when set to "true", enables the Up button for the Home control.
            //If it is not set, the Up button is not shown and Home button is shown by default.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            /*
             * Toolbar Header
             */
            //Web Site Values Button
            webSitesButton = (MMButton) findViewById(R.id.campaign_source_websites_button);
            //Date Range Display
            selected_date_range_display = (MMTextView) findViewById(R.id.campaign_source_selected_date_range_display);
            /*
             * Expand All Switch
             */
            expandAllSwitch = (Switch) findViewById(R.id.campaign_source_expand_all_switch);
            // Each click passes the opposite of isExpandAllClicked to the inherited
            // expandListViewAllGroups, so when the flag is true the groups are collapsed.
            expandAllSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpandAllClicked) {
                        expandListViewAllGroups(false);
                    }
                    else {
                        expandListViewAllGroups(true);
                    }
                }
            });
            /*
             * Expand All Switch
             */

            /*
             * Total Email and FP Count
             */
            campaign_source_total_email_fp_count = (MMTextView) findViewById(R.id.campaign_source_total_email_fp_count);
            //Total Email And FingerPrint count Pop Up View
            totalEmailAndFPCountContentView = getLayoutInflater().inflate(R.layout.total_email_and_fp_count, null);
            email_campaigns_emails = (MMTextView) totalEmailAndFPCountContentView.findViewById(R.id.email_campaigns_emails);
            email_campaigns_digital_identifiers = (MMTextView) totalEmailAndFPCountContentView.findViewById(R.id.email_campaigns_digital_identifiers);
            form_submission_emails = (MMTextView) totalEmailAndFPCountContentView.findViewById(R.id.form_submission_emails);
            form_submission_digital_identifiers = (MMTextView) totalEmailAndFPCountContentView.findViewById(R.id.form_submission_digital_identifiers);
            //Total Email And FingerPrint count Dialog
            totalEmailAndFPCountDialog = new Dialog(activityContext);
            totalEmailAndFPCountDialog.setContentView(totalEmailAndFPCountContentView);
            // Cancelable, so the back key dismisses the popup.
            totalEmailAndFPCountDialog.setCancelable(true);
            /*
             * Total Email and FP Count
             */

            /*
             * Campaign Source Expandable List View
             */
            expandableListView = (ExpandableListView) findViewById(R.id.campaign_source_expandable_list_view);
            // Built with the inherited orientation; onConfigurationChanged builds a fresh adapter
            // for the new orientation.
            campaignSourceReportAdapter = new CampaignSourceReportAdapter(activityContext,this, orientation);
            expandableListView.setAdapter(campaignSourceReportAdapter);
            //Source expandable list view
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
                    // Toggles the group position in previouslyExpandedGroupPositions so it follows
                    // expand and collapse clicks. For example, the first click on group 3 adds 3
                    // and the next click removes it. The Integer cast makes remove take the value
                    // rather than an index.
                    if (!previouslyExpandedGroupPositions.contains(groupPosition)) {
                        previouslyExpandedGroupPositions.add(groupPosition);
                    }
                    else {
                        previouslyExpandedGroupPositions.remove((Integer)groupPosition);
                    }
                    // Returning false lets the list carry out its normal expand or collapse.
                    return false;
                }
            });



            expandableListView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {
                    // Once all records are loaded this returns false. While a request is in flight
                    // it returns true without sending another. Otherwise it fetches the larger of
                    // currentPageNumber and page: with currentPageNumber 4 and page 3, page 4 is
                    // fetched.
                    if (!isAllRecordsLoaded) {
                        if (!isLoading) {
                            if (currentPageNumber > page) {
                                getCampaignSourceReport(currentPageNumber);
                            }
                            else {
                                getCampaignSourceReport(page);
                            }

                            return true;
                        }
                        else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void updatePageNumber(int pageNumber) {
                    // Ignored during a navigation-button jump. Otherwise only a changed page
                    // number that is within the total updates the footer: with totalNoOfPages 5,
                    // page 6 is ignored.
                    if (!isNavigationButtonClicked) {
                        if (pageNumber != lastUpdatedFooterPageNumber && pageNumber <= totalNoOfPages) {
                            updateFooterPageLabels(pageNumber);
                        }
                    }
                }
            });


            page_number_display = (MMTextView) findViewById(R.id.campaign_source_page_number_display);
            left_nav_arrow = (ImageView) findViewById(R.id.campaign_source_left_nav_arrow);
            right_nav_arrow = (ImageView) findViewById(R.id.campaign_source_right_nav_arrow);
            /*
             * Campaign Source Expandable List View
             */
            /*
			 * register the Inner BroadCast Receiver
			 */
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mRightSideDrawerSelectionReceiver,new IntentFilter("Right_Side_Drawer_Selection"));
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mRightSideDrawerSelectionReceiver,new IntentFilter("Date_Range_Selection_From_Reports"));

            // Starts the loading chain at the website fetch.
            refreshData();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity(null), the same route as the toolbar home button.
        closeActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
		 * Unregister the Inner BroadCast Receivers
		 */
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mRightSideDrawerSelectionReceiver);
        // Requests tagged with TAG are cancelled once the screen is gone, so their responses do
        // not update a destroyed screen.
        AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
    }


    /**
     * Inflates the report toolbar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.all_reports_toolbar_header, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * action bar item selections listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch(id){
            //home button
            case android.R.id.home:
                closeActivity(null);
                return true;
            //Refresh Menu Item
            case R.id.action_refresh:
                // A refresh reruns the whole chain, starting again from the website list.
                refreshData();
                return true;
            //Report Filter menu Item
            case R.id.action_filter:
                showFilters();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds the list for the new orientation, keeping the scroll position and expanded groups.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try{
            // Read before setAdapter replaces the adapter, so the scroll position can be restored
            // afterwards.
            final int firstPosition = expandableListView.getFirstVisiblePosition();
            campaignSourceReportAdapter = new CampaignSourceReportAdapter(activityContext, this, newConfig.orientation);
            // The new adapter gets the same collected rows, so nothing is fetched again.
            campaignSourceReportAdapter.setCampaignSourceReportDataArrayList(campaignSourceReportData);
            expandableListView.setAdapter(campaignSourceReportAdapter);

            // Restoring the position 200 ms later gives the list time to lay out the new adapter
            // first.
            expandableListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandableListView.setSelection(firstPosition);
                }
            }, 200);

            // Redraws the footer with the page number it last showed.
            updateFooterPageLabels(lastUpdatedFooterPageNumber);
            // With expand-all on, every group is reopened; otherwise only the recorded group
            // positions are expanded again.
            if (isExpandAllClicked) {
                expandListViewAllGroups(isExpandAllClicked);
            }
            else {
                if (previouslyExpandedGroupPositions != null) {
                    Iterator<Integer> expandableListViewgroupPosition = previouslyExpandedGroupPositions.iterator();
                    while(expandableListViewgroupPosition.hasNext()){
                        expandableListView.expandGroup(expandableListViewgroupPosition.next());
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void didWebsiteChanged(int newWebsiteIndex) {
        // Reselecting the current website does nothing. A change reads the cached filter with
        // true, so initializeFilterValues keeps the new index and id rather than the cached ones.
        if (newWebsiteIndex != currentWebsiteIndex) {
            currentWebsiteIndex = newWebsiteIndex;
            selectedWebSiteId = clientWebsitesList.get(currentWebsiteIndex).getWebsiteID();
            loadFilterValuesFromCache(true);
        }
    }
	
	/*
	 * Opens the report filters page
	 */
    public void showFilters(){
        Intent dialogIntent = new Intent(activityContext, CampaignSourceFiltersActivity.class);
        // The flag turns off the default animation, and overridePendingTransition below supplies
        // the slide instead.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putSerializable("ReportType", Constants.ReportType.EMAIL_CAMPAIGNS_REPORT);
        dialogIntent.putExtras(extras);
        // The result comes back in onActivityResult under CHOOSE_FILTERS_REQUEST_CODE.
        startActivityForResult(dialogIntent, Constants.CHOOSE_FILTERS_REQUEST_CODE);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
	
	/*
	 * Result from the report filters page
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.CHOOSE_FILTERS_REQUEST_CODE){
            try {
                // On OK the returned filter is applied with false, so its website index and id are
                // used. Any other result reloads the cached filter. A null data intent throws, and
                // the exception is caught and printed.
                if( resultCode == Activity.RESULT_OK){
                    filterObj = (CampaignSourceFilter) data.getExtras().getSerializable("ReportsUpdatedFilterObject");
                    initializeFilterValues(false);
                }
                else{
                    loadFilterValuesFromCache(false);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshData() {
        // This progress dialog is hidden in updateCampaignSourceReportData once a page with rows
        // arrives.
        MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
        commonModel.getClientWebsites(encClnt);
    }

    public void updateWebsitesList(ArrayList<ClientWebsiteInfo> clientWebsitesList) {
        // The cached filter is read with false, so its stored website index and id apply.
        this.clientWebsitesList = clientWebsitesList;
        loadFilterValuesFromCache(false);
    }

    public void loadFilterValuesFromCache(boolean isWebsiteAlreadySelected) {
        filterObj = cachedPreferences.getCampaignSourceFilterPreferences(isWebsiteAlreadySelected);
        initializeFilterValues(isWebsiteAlreadySelected);
    }

    public void initializeFilterValues(boolean isWebsiteAlreadySelected) {

        // With false, the website index and id come from the filter; with true, the current
        // selection is kept.
        if (!isWebsiteAlreadySelected) {
            currentWebsiteIndex = filterObj.getSelectedWebsiteIndex();
            selectedWebSiteId = filterObj.getSelectedWebsiteId();
        }
        selectedDateIndex = filterObj.getSelectedDateIndex();
        // Passes the filter's stored start and end dates with true as the last argument; the
        // broadcast receiver calls the same method with false.
        calculateDateRange(selectedDateIndex, filterObj.getSelectedStartDateStr(), filterObj.getSelectedEndDateStr(), true);
    }

    @Override
    public void clearValues() {
        // The base class state is cleared first, then this report's totals and rows.
        super.clearValues();
        totalUniqueEmails = 0;
        totalDigitalIdentifiers = 0;
        emailTotalEmailsCount = 0;
        emailTotalFPCount = 0;
        formTotalEmailsCount = 0;
        formTotalFPCount = 0;
        campaign_source_total_email_fp_count.setText(String.format("Unique Emails : %,d || Digital Identifiers : %,d", 0, totalDigitalIdentifiers));
        if (campaignSourceReportData != null) {
            campaignSourceReportData.clear();
            campaignSourceReportData = null;
        }
        // Later pages append to this fresh list.
        campaignSourceReportData = new ArrayList();
        // The adapter's list is reset to null and notified before the next page is requested.
        campaignSourceReportAdapter.setCampaignSourceReportDataArrayList(null);
        campaignSourceReportAdapter.notifyDataSetChanged();
    }

    public void resetCampaignSource() {

        selected_date_range_display.setText(String.format("%s to %s", startDateStr, endDateStr));
        /*
         * Reset All the values
         */
        clearValues();
        // With several websites, index 0 is used only when the id is still the default; otherwise
        // the restored index stands. For example, with three sites, a cached index of 2 and a real
        // id, index 2 is kept. A single website always uses index 0. The list must not be empty,
        // or get(0) throws.
        if (clientWebsitesList.size() > 1) {
            if (selectedWebSiteId == Constants.DEFAULT_SELECTED_WEBSITE_ID) {
                currentWebsiteIndex = 0;
            }
        }
        else {
            currentWebsiteIndex = 0;
        }

        currentWebSite = clientWebsitesList.get(currentWebsiteIndex);
        selectedWebSiteId = currentWebSite.getWebsiteID();
        webSitesButton.setText(currentWebSite.getWebsiteName());
        // The filter is saved and the fetch starts from currentPageNumber as it stands after
        // clearValues.
        saveFiltersBeforeGettingReport();
    }

    public void saveFiltersBeforeGettingReport() {
        filterObj.setSelectedWebsiteId(selectedWebSiteId);
        filterObj.setSelectedWebsiteIndex(currentWebsiteIndex);
        filterObj.setSelectedDateIndex(selectedDateIndex);
        filterObj.setSelectedStartDateStr(startDateStr);
        filterObj.setSelectedEndDateStr(endDateStr);
        // Saved under the campaign source slot, where loadFilterValuesFromCache reads it next
        // time.
        cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_CAMPAIGN_SOURCE, filterObj);
        getCampaignSourceReport(currentPageNumber);
    }

    public void getCampaignSourceReport(int pageNumber) {
        currentPageNumber  = pageNumber;
        // Requests go out on the initial request, or when the page is within totalNoOfPages; with
        // a total of 5, page 6 sends nothing.
        if (isInitialRequest || (currentPageNumber <= totalNoOfPages)) {
            if (!MMProgressDialog.isProgressDialogShown) {
                MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
            }
            // Groups are collapsed before new rows arrive while expand-all is on.
            if (isExpandAllClicked) {
                expandListViewAllGroups(false);
            }
            // The request uses the inherited selectedStartDateStr and selectedEndDateStr, not the
            // startDateStr and endDateStr shown in the date label.
            campaignSourceReportModel.getCampaignSourceReportData(encClnt, filterObj, selectedStartDateStr,selectedEndDateStr, currentPageNumber);
            // Set after the request is sent; cleared when a page with rows is handled.
            isLoading = true;
        }
    }

    public void updateCampaignSourceReportData(ArrayList<CampaignSourceReportData> dataArrayList) {
        // Only a non-empty response adds rows. An empty one clears the report and shows the
        // no-records state.
        if (dataArrayList.size() > 0) {
            campaignSourceReportData.addAll(dataArrayList);
            if (currentPageNumber == 1) {
                // Page 1 carries the overall totals in its first record. The page count is worked
                // out only while totalNoOfPages is still -1, so later page-1 responses keep the
                // first count.
                totalNoOfRecords = dataArrayList.get(0).getTotalRecCount();
                if (totalNoOfPages == -1 ) {
                    totalNoOfPages = (int) Math.ceil(totalNoOfRecords / Constants.REPORTS_PAGE_SIZE);
                }
                CampaignSourceReportData firstRecord = dataArrayList.get(0);
                totalUniqueEmails = firstRecord.getTotalEmailCount();
                totalDigitalIdentifiers = firstRecord.getTotalFingerPrintCount();
                emailTotalEmailsCount = firstRecord.getMailTotEmailCount();
                emailTotalFPCount = firstRecord.getMailTotFpCount();
                formTotalEmailsCount = firstRecord.getFormTotEmailCount();
                formTotalFPCount = firstRecord.getFormTotFpCount();
                //Set Total Unique Emails and Total Digital Identifiers Count
                campaign_source_total_email_fp_count.setText(String.format("Unique Emails : %,d || Digital Identifiers : %,d", totalUniqueEmails, totalDigitalIdentifiers));
            }
            // The adapter receives only this response's rows, while campaignSourceReportData keeps
            // every page loaded so far.
            campaignSourceReportAdapter.setCampaignSourceReportDataArrayList(dataArrayList);
            campaignSourceReportAdapter.notifyDataSetChanged();
            // The page number and row count are recorded for the base class's paging logic.
            alreadyLoadedPageNumbersList.add(currentPageNumber);
            alreadyLoadedNoOfRecords += dataArrayList.size();
            if (currentPageNumber == 1) {
                updateFooterPageLabels(currentPageNumber);
            }
            /*
             * Check if All Page Numbers and No Of Records Loaded ?
             */
            if (currentPageNumber == totalNoOfPages) {
                isAllRecordsLoaded = true;
            }
            // During a navigation-button jump, currentPageNumber moves on one and the list scrolls
            // to the requested page.
            if (isNavigationButtonClicked) {
                currentPageNumber++;
                navigateToListViewPosition(navigationPageNumber);
            }
            isLoading = false;
            MMProgressDialog.hideProgressDialog();
        }
        else {
            clearValues();
            noRecordsFound();
        }
        // Cleared after any response, so later requests must fall within totalNoOfPages.
        isInitialRequest = false;
    }

    /**
     * The Inner Broad Cast Receiver
     */
    private BroadcastReceiver mRightSideDrawerSelectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent){
            try{
                Bundle bundle = intent.getExtras();
                // The action strings match the two filters registered in onCreate.
                if(intent.getAction().equals("Right_Side_Drawer_Selection")) {
                    Constants.SelectionType selectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
                    int selectedIndex = bundle.getInt("RightSideDrawerSelectedIndex");
                    // Only a website selection is acted on; other selection types are ignored.
                    if(selectionType == Constants.SelectionType.WEBSITE) {
                        didWebsiteChanged(selectedIndex);
                    }
                }
                else if(intent.getAction().equals("Date_Range_Selection_From_Reports")) {
                    selectedDateIndex = bundle.getInt("ReportsFilterSelectedDateIndex");
                    // Custom start and end dates are read only when the custom range index is
                    // chosen.
                    if (selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
                        customStartDateStr = bundle.getString("ReportsFilterCustomStartDate");
                        customEndDateStr = bundle.getString("ReportsFilterCustomEndDate");
                    }

                    // filterObj must already be set here, because its stored dates are read.
                    calculateDateRange(selectedDateIndex, filterObj.getSelectedStartDateStr(), filterObj.getSelectedEndDateStr(), false);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * This is to display the Total Emails and Digital Identifiers Count Separately.
     * @param view view
     */
    public void showTotalEmailAndFPCount(View view) {
        // The public method with a View parameter matches a layout onClick handler.
        try {
            // The %,d pattern adds grouping separators: 12345 prints as 12,345 in a locale that
            // uses commas. The values come from page 1's first record.
            email_campaigns_emails.setText(String.format("%,d", emailTotalEmailsCount));
            email_campaigns_digital_identifiers.setText(String.format("%,d",emailTotalFPCount));
            form_submission_emails.setText(String.format("%,d",formTotalEmailsCount));
            form_submission_digital_identifiers.setText(String.format("%,d",formTotalFPCount));
            totalEmailAndFPCountDialog.show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
