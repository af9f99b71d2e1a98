/*
 * Lets the user pick a date range, sort column, sort direction and data toggles for one report
 * type, then caches that filter and returns it as the activity result. onCreate reads the type
 * from the intent, shows only the controls that type uses, registers a local broadcast receiver
 * and loads the cached filter. initializeFilterValues copies the filter into fields and
 * updateFiltersScreenUIWithNewFilterValues redraws the widgets from them. The date and sort
 * pickers are separate screens whose picks come back through the receiver. clearFilters resets to
 * defaults but keeps the website, page, contact and campaign values, and saveFilterPreferences
 * writes the fields back and finishes.
 */
package com.ellalor.marketingmanager.activities.filters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignEmailOpenedFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignLinkClickedFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignLinksFilter;
import com.ellalor.marketingmanager.beans.filters.EmailCampaignsFilter;
import com.ellalor.marketingmanager.beans.filters.LeadsFilter;
import com.ellalor.marketingmanager.beans.filters.LeadsScoringDetailReportFilter;
import com.ellalor.marketingmanager.beans.filters.LeadsScoringFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.constants.Constants.ReportType;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class LeadReportsFilterActivity extends AppCompatActivity
{
    /**
     * Passed to cancelPendingRequests in onDestroy, so only requests carrying this tag are dropped
     * when the screen goes away.
     */
    public static final String TAG = LeadReportsFilterActivity.class.getSimpleName();

    /**
     * Only the AppController call in onDestroy uses the application context; views, preferences,
     * broadcasts and intents all use activityContext.
     */
    private Context applicationContext;
    private Context activityContext;

    private MMButton choose_date_button;
    private MMTextView  selected_date;
    private MMTextView selected_sort_by_value;
    private Switch ascendingOrderSwitch;
    private Switch mkmDataSwitch;
    private Switch convertedCustomersSwitch;
    private Switch internalIpSwitch;

    /**
     * Labels from R.array.date_picker_items, indexed by selectedDateIndex when the date button
     * text is set. The array needs an entry for every index that calculateDateRange handles.
     */
    private String[] datePickerItems;
    /**
     * Sort column names in the map's insertion order. A position in this list is what
     * selectedSortByColumnIndex holds and what the sort picker screen receives.
     */
    private ArrayList<String> sortingFieldsArrayList;
    /**
     * Maps each sort column name to the int that ends up in selectedSortByColumn, as supplied by
     * ReportsSortingFields for this report type.
     */
    private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;

    /**
     * Current range as display strings in the "MMM dd, y" pattern; saveFilterPreferences stores
     * these as the selected start and end.
     */
    private String startingDateStr;
    private String endingDateStr;
    /**
     * Current range as Dates. calculateDateRange starts from these values, so an index it does not
     * handle keeps the previous range.
     */
    private Date startingDate;
    private Date endingDate;
    /**
     * Custom range in the "MM/dd/y" pattern, which is the form calculateDateRange case 6 parses
     * and the date picker screen receives. updateSelectedDate rewrites them from the computed
     * range whenever a preset is in use.
     */
    private String customStartDateStr;
    private String customEndDateStr;

    /**
     * Mirrors of the switch states: the switch listeners and initializeFilterValues write them,
     * and saveFilterPreferences reads them.
     */
    private boolean isAscendingOrderSelected = false;
    private boolean isMKMDataSelected = false;
    private boolean isConvertedCustomersSelected = false;
    private boolean isInternalIpSelected = false;

    /**
     * Position in the date preset list; calculateDateRange treats 6 as the custom range and 0 to 5
     * as presets.
     */
    private int selectedDateIndex = 0;
    /**
     * Position in sortingFieldsArrayList. selectedSortByColumn is the map value for the name at
     * this position, and updateSelectedSortByColumn keeps the two in step.
     */
    private int selectedSortByColumnIndex = 0;
    private int selectedSortByColumn;
    /**
     * Context identifiers read from the cached filter. No control on this screen changes them, and
     * clearFilters copies them back after resetting the filter to defaults.
     */
    private int selectedWebsiteId;
    private int selectedWebsiteIndex;
    private int selectedPageId;
    private int selectedPageIndex;
    private String selectedContactId;
    private int selectedEmailCampaignId;
    private int selectedSegmentId;
    private int selectedSegmentIndex;

    private CachedPreferences cachedPreferences;

    /**
     * Set once in onCreate from the "ReportType" extra. Every branch below chooses its filter
     * class, cache slot and visible controls from it.
     */
    Constants.ReportType reportType;

    //Fetching the saved/cached filter value for Reports             (Start)
    LeadsScoringFilter leadsScoringFilter = null;
    /**
     * Only the filter that matches reportType is loaded; the others stay null for the life of the
     * screen.
     */
    LeadsScoringDetailReportFilter leadsScoringDetailReportFilter = null;
    /**
     * Shared by LEADS_REPORT and LEADS_REPORT_FROM_DASHBOARD, but each type loads from and saves
     * to its own cache slot.
     */
    LeadsFilter leadsFilter = null;
    EmailCampaignsFilter emailCampaignsFilter = null;
    EmailCampaignEmailOpenedFilter emailCampaignEmailOpenedFilter = null;
    EmailCampaignLinkClickedFilter emailCampaignLinkClickedFilter = null;
    EmailCampaignLinksFilter emailCampaignLinksFilter = null;
    /**
     * Campaign dates in the "y-MM-dd" pattern. They are set only for the email opened and link
     * clicked types, so that clearFilters can reset the selected range to the campaign's own
     * dates.
     */
    private String campaignStartDate;
    private String campaignEndDate;
    //Fetching the saved/cached filter value for Reports             (End)


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lead_reports_filter);

        try
        {
            applicationContext = getApplicationContext();
            activityContext = LeadReportsFilterActivity.this;
            // getExtras() is used without a null check. If the intent carries no extras, the
            // exception goes to the catch below and the rest of the setup is skipped.
            reportType = (ReportType) getIntent().getExtras().getSerializable("ReportType");

            cachedPreferences = new CachedPreferences(activityContext);

            choose_date_button = (MMButton) findViewById(R.id.lead_reports_filter_choose_date_button);
            selected_date = (MMTextView) findViewById(R.id.lead_reports_filter_selected_date);
            selected_sort_by_value = (MMTextView) findViewById(R.id.lead_reports_filter_selected_sort_by_value);

            ascendingOrderSwitch = (Switch) findViewById(R.id.lead_reports_filter_ascending_order_switch);
            // Each switch listener only copies the checked state into its boolean. Nothing is
            // cached until saveFilterPreferences runs, so leaving through back discards toggle
            // changes.
            ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked)
                    {
                        isAscendingOrderSelected = true;
                    }
                    else
                    {
                        isAscendingOrderSelected = false;
                    }
                }
            });

            mkmDataSwitch = (Switch) findViewById(R.id.lead_reports_filter_mkm_data_switch);
            mkmDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked)
                    {
                        isMKMDataSelected = true;
                    }
                    else
                    {
                        isMKMDataSelected = false;
                    }
                }
            });

            convertedCustomersSwitch = (Switch) findViewById(R.id.lead_reports_filter_converted_customers_switch);
            convertedCustomersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked)
                    {
                        isConvertedCustomersSelected = true;
                    }
                    else
                    {
                        isConvertedCustomersSelected = false;
                    }
                }
            });

            internalIpSwitch = (Switch) findViewById(R.id.lead_reports_filter_internal_ips_switch);
            internalIpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked)
                    {
                        isInternalIpSelected = true;
                    }
                    else
                    {
                        isInternalIpSelected = false;
                    }
                }
            });

            // The map comes first and the list is built from its key set. List positions therefore
            // follow the map's insertion order, and every listed name is a key in the map.
            sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(reportType);
            sortingFieldsArrayList = new ArrayList<>(sortingFieldsLinkedHashMap.keySet());

            datePickerItems = getResources().getStringArray(R.array.date_picker_items);

            //Hide the date picker on Filters Screen
            if(reportType == ReportType.LEADS_SCORING_REPORT || reportType == ReportType.LEADS_SCORING_DETAIL_REPORT || reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
            {
                // LEADS_SCORING_REPORT still computes and saves a date range from its cached index
                // while these controls are hidden. The other two types skip date handling
                // altogether.
                choose_date_button.setVisibility(View.GONE);
                selected_date.setVisibility(View.GONE);
            }

            // The switch states are set later for these same four types in
            // updateFiltersScreenUIWithNewFilterValues. There the converted customers switch is
            // also set for EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED, although it stays hidden for that
            // type.
            if(reportType == ReportType.LEADS_SCORING_REPORT || reportType == ReportType.LEADS_REPORT ||
                        reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD || reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
            {
                mkmDataSwitch.setVisibility(View.VISIBLE);
            }
            else
            {
                mkmDataSwitch.setVisibility(View.GONE);
            }

            if(reportType == ReportType.LEADS_SCORING_REPORT || reportType == ReportType.LEADS_REPORT ||
                        reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
            {
                convertedCustomersSwitch.setVisibility(View.VISIBLE);
            }
            else
            {
                convertedCustomersSwitch.setVisibility(View.GONE);
            }

            if(reportType == ReportType.LEADS_REPORT || reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
            {
                // There is no else branch here, so for other types this switch keeps the
                // visibility the layout gives it.
                internalIpSwitch.setVisibility(View.VISIBLE);
            }

            // Listens for "Filter_Selection" broadcasts that carry a date or sort pick. The
            // registration lasts until onDestroy, so picks made while a picker screen covers this
            // one still arrive.
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mLeadReportsFilterSelectionReceiver,
                                    new IntentFilter("Filter_Selection"));
            // This call has to come after the views and sorting collections are set up, because it
            // ends by writing to the switches, the date button and the sort label.
            loadFilterObjectFromCache();
        }
        catch (Exception e)
        {
            // Any setup failure is only logged. The activity stays open with whatever was set up
            // before the throw.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver stops writing into the fields
        // of a destroyed screen.
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mLeadReportsFilterSelectionReceiver);
        // Drop any pending requests tagged with this screen's TAG once it is gone.
        AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
    }


    /**
     * Applies a pick sent from the date or sort screen. The "RightSideDrawerSelectionType" extra
     * decides whether the bundle holds a date index (plus custom dates) or a sort column index;
     * any other type is ignored.
     */
    private BroadcastReceiver mLeadReportsFilterSelectionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Bundle dataBundle = intent.getExtras();
                Constants.SelectionType rightDrawerSelectionType = (Constants.SelectionType)dataBundle.getSerializable("RightSideDrawerSelectionType");

                if(rightDrawerSelectionType == Constants.SelectionType.DATE_RANGE_SELECTION)
                {
                    selectedDateIndex = dataBundle.getInt("ReportsFilterSelectedDateIndex");

                    // calculateDateRange treats index 6 as the custom range, so this check and
                    // that case agree only while CUSTOM_RANGE_INDEX_NO is 6. For a preset, the
                    // custom strings are left alone here and updateSelectedDate overwrites them.
                    if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
                    {
                        // These are stored before calculateDateRange runs, because its case 6
                        // parses them in the "MM/dd/y" form.
                        customStartDateStr = dataBundle.getString("ReportsFilterCustomStartDate");
                        customEndDateStr = dataBundle.getString("ReportsFilterCustomEndDate");
                    }

                    // Recomputes startingDate and endingDate and refreshes the labels. Nothing is
                    // cached until saveFilterPreferences runs.
                    calculateDateRange(selectedDateIndex);
                }
                else if(rightDrawerSelectionType == Constants.SelectionType.SORT_BY_SELECTION)
                {
                    // The index has to be a valid position in sortingFieldsArrayList. An
                    // out-of-range value throws inside updateSelectedSortByColumn and is only
                    // logged by the catch below.
                    selectedSortByColumnIndex = dataBundle.getInt("ReportsFilterSelectedSortByColumnIndex");
                    updateSelectedSortByColumn();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onBackPressed()
    {
        // Back goes through closeActivity, so it leaves without setting a result and uses the same
        // exit animation as the close button.
        closeActivity(null);
    }


    public void closeActivity(View view)
    {
        try
        {
            // overridePendingTransition is called straight after finish(), which is when Android
            // applies it to the closing transition.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void showDateRangeSelection(View view)
    {
        // Sends the current index and custom range so the picker opens on the present selection;
        // the custom strings are in the "MM/dd/y" pattern.
        Intent dateSelection = new Intent(activityContext, DateRangeSelectionActivity.class);
        dateSelection.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RequestFrom", Constants.RequestFrom.FILTERS_SCREEN);
        bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
        bundle.putString("ReportsFilterCustomStartDate", customStartDateStr);
        bundle.putString("ReportsFilterCustomEndDate", customEndDateStr);
        dateSelection.putExtras(bundle);
        // Started without requesting a result, and this class has no onActivityResult. A chosen
        // range is handled only by mLeadReportsFilterSelectionReceiver, which reads the same
        // bundle keys.
        startActivity(dateSelection);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    public void showSortByOptions(View view)
    {
        Intent sortBySelection = new Intent(activityContext, SortByColumnSelectionActivity.class);
        sortBySelection.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        // The list is passed in its current order, so any index sent back is resolved against this
        // same list in updateSelectedSortByColumn.
        bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
        bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
        sortBySelection.putExtras(bundle);
        startActivity(sortBySelection);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    /**
     * Turns a preset index into start and end Dates, stores them and refreshes the labels. Only
     * the day and month fields of a Calendar set to now are changed, so the computed Dates keep
     * the current time of day; only the formatted day is shown and saved.
     */
    public void calculateDateRange(int dateIndex)
    {
        Calendar cal = Calendar.getInstance();
        Date currDate = new Date();
        // Defaults to the current range, so an index outside 0 to 6 leaves the range unchanged but
        // still refreshes the labels.
        Date firstDate = startingDate;
        Date lastDate = endingDate;

        switch (dateIndex)
        {
            case 0:
                //Today
                firstDate = currDate;
                lastDate = currDate;

                break;
            case 1:
                //Yesterday
                cal.add(Calendar.DATE, -1);
                firstDate = cal.getTime();
                lastDate = cal.getTime();

                break;
            case 2:
                //Last 7 days
                cal.add(Calendar.DATE, -6);
                // Ranges include today. Going back 6 days gives 7 days: run on the 10th, the range
                // is the 4th to the 10th.
                firstDate = cal.getTime();
                lastDate = currDate;

                break;
            case 3:
                //Last 30 days
                cal.add(Calendar.DATE, -29);
                // Same rule for 30 days: going back 29 days and run on the 30th, the range starts
                // on the 1st.
                firstDate = cal.getTime();
                lastDate = currDate;

                break;
            case 4:
                //Current Month
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));

                // Calendar.DATE and DAY_OF_MONTH are the same field, so the line above sets day 1
                // of the current month, and the range runs from there to today.
                firstDate = cal.getTime();
                lastDate = currDate;

                break;
            case 5:
                //Previous Month
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));

                // This is day 1 of the previous month. Because the day is set after the month
                // step, any clamping done by add (when run on the 31st, for example) has no effect
                // on the result.
                firstDate = cal.getTime();
                // getActualMaximum follows the length of that month, so the end falls on the 28th,
                // 29th, 30th or 31st as the month has it.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                lastDate = cal.getTime();

                break;
            case 6:
                //Custom Date Range
                firstDate = Utility.convertStringToDate(customStartDateStr, "MM/dd/y");
                // Parses the custom strings in the "MM/dd/y" pattern. They have to be set
                // beforehand, either by the receiver or by initializeFilterValues from the saved
                // filter.
                lastDate = Utility.convertStringToDate(customEndDateStr, "MM/dd/y");

                break;
        }

        startingDate = firstDate;
        endingDate = lastDate;
        // The index is passed so that updateSelectedDate knows whether to rewrite the custom
        // strings.
        updateSelectedDate(dateIndex);
    }


    public void updateSelectedDate(int dateIndex)
    {
        // The "MMM dd, y" strings built here are the ones saveFilterPreferences stores.
        // initializeFilterValues parses this same pattern when it restores a custom range.
        startingDateStr = Utility.formatDate(startingDate, "MMM dd, y");
        endingDateStr = Utility.formatDate(endingDate, "MMM dd, y");

        // For a preset, the custom strings are rewritten from the computed range so the date
        // picker opens on the dates in use. For the custom index, they already hold the user's
        // input and are kept.
        if(dateIndex != DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)
        {
            customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
            customEndDateStr = Utility.formatDate(endingDate, "MM/dd/y");
        }

        // The button label comes from selectedDateIndex, not from the parameter. Both callers pass
        // selectedDateIndex, so the two values match.
        choose_date_button.setText(datePickerItems[selectedDateIndex]);
        selected_date.setText(String.format("Selected Date : %s to %s", startingDateStr, endingDateStr));
    }


    public void updateSelectedSortByColumn()
    {
        // Looks up the name at the index in the list, then that name's int value in the map; for
        // example, index 0 gives the first key the map was built with and that key's value.
        // ArrayList.get throws for an index outside 0 to size-1.
        selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
        selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));
    }


    public void loadFilterObjectFromCache()
    {
        // Loads only the filter for reportType, each from its own cache getter, and then hands off
        // to initializeFilterValues, which reads from the filter loaded here.
        if(reportType == ReportType.LEADS_SCORING_REPORT)
        {
            leadsScoringFilter = cachedPreferences.getLeadsScoringFilterPreferences(false);
        }
        else if(reportType == ReportType.LEADS_SCORING_DETAIL_REPORT)
        {
            leadsScoringDetailReportFilter = cachedPreferences.getLeadsScoringDetailReportFilterPreferences(false);
        }
        else if(reportType == ReportType.LEADS_REPORT)
        {
            leadsFilter = cachedPreferences.getLeadsFilterPreferences(false);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGNS_REPORT)
        {
            emailCampaignsFilter = cachedPreferences.getEmailCampaignsFilterPreferences(false);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
        {
            emailCampaignEmailOpenedFilter = cachedPreferences.getEmailCampaignEmailOpenedFilterPreferences(false);

            // The campaign dates are kept apart from the filter so that clearFilters can still use
            // them after the filter is reset to defaults.
            campaignStartDate = emailCampaignEmailOpenedFilter.getCampaignStartDate();
            campaignEndDate = emailCampaignEmailOpenedFilter.getCampaignEndDate();
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED)
        {
            emailCampaignLinkClickedFilter = cachedPreferences.getEmailCampaignLinkClickedFilterPreferences(false);

            campaignStartDate = emailCampaignLinkClickedFilter.getCampaignStartDate();
            campaignEndDate = emailCampaignLinkClickedFilter.getCampaignEndDate();
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
        {
            emailCampaignLinksFilter = cachedPreferences.getEmailCampaignLinksFilterPreferences(false);
        }
        else if(reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
        {
            // Uses the same leadsFilter field as LEADS_REPORT, but loads from the dashboard's own
            // cache slot.
            leadsFilter = cachedPreferences.getLeadsReportFromDashboardFilterPreferences(false);
        }

        initializeFilterValues();
    }


    public void initializeFilterValues()
    {
        // Copies the loaded filter into the screen's fields, then redraws. If reportType matches
        // no branch, the fields keep their previous values.
        if(reportType == ReportType.LEADS_SCORING_REPORT)
        {
            selectedWebsiteId = leadsScoringFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = leadsScoringFilter.getSelectedWebsiteIndex();

            selectedDateIndex = leadsScoringFilter.getSelectedDateIndex();

            if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
            {
                // Saved range strings are in the "MMM dd, y" pattern. They are rewritten in
                // "MM/dd/y" because calculateDateRange case 6 parses that pattern; a saved start
                // such as "Jan 05, <year>" becomes "01/05/<year>".
                customStartDateStr = Utility.formatDate(Utility.convertStringToDate(leadsScoringFilter.getSelectedStartDateStr(),
                                                                "MMM dd, y"), "MM/dd/y");
                customEndDateStr = Utility.formatDate(Utility.convertStringToDate(leadsScoringFilter.getSelectedEndDateStr(),
                                                            "MMM dd, y"), "MM/dd/y");
            }

            selectedSortByColumn = leadsScoringFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = leadsScoringFilter.getSelectedSortByColumnIndex();
            // Any stored value other than "asc" counts as descending; saveFilterPreferences writes
            // only "asc" or "desc".
            isAscendingOrderSelected = leadsScoringFilter.getOrderBy().equals("asc");
            isMKMDataSelected = leadsScoringFilter.isMKMDataSelected();
            isConvertedCustomersSelected = leadsScoringFilter.isConvertedCustomersSelected();
        }
        else if(reportType == ReportType.LEADS_SCORING_DETAIL_REPORT)
        {
            // This type has no date index or range. Its date controls are hidden, and
            // updateFiltersScreenUIWithNewFilterValues never computes a range for it.
            selectedWebsiteId = leadsScoringDetailReportFilter.getSelectedWebsiteId();
            // The contact id is not shown on this screen; it is held here so clearFilters can copy
            // it back.
            selectedContactId = leadsScoringDetailReportFilter.getSelectedContactId();

            selectedSortByColumn = leadsScoringDetailReportFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = leadsScoringDetailReportFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = leadsScoringDetailReportFilter.getOrderBy().equals("asc");
        }
        else if(reportType == ReportType.LEADS_REPORT || reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
        {
            // Page and website values are not shown on this screen. They are held here so
            // clearFilters can copy them back after resetting defaults.
            selectedPageId = leadsFilter.getSelectedPageId();
            selectedPageIndex = leadsFilter.getSelectedPageIndex();
            selectedWebsiteId = leadsFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = leadsFilter.getSelectedWebsiteIndex();

            selectedDateIndex = leadsFilter.getSelectedDateIndex();

            if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
            {
                customStartDateStr = Utility.formatDate(Utility.convertStringToDate(leadsFilter.getSelectedStartDateStr(),
                                            "MMM dd, y"), "MM/dd/y");
                customEndDateStr = Utility.formatDate(Utility.convertStringToDate(leadsFilter.getSelectedEndDateStr(),
                            "MMM dd, y"), "MM/dd/y");
            }
            selectedSortByColumn = leadsFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = leadsFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = leadsFilter.getOrderBy().equals("asc");
            isMKMDataSelected = leadsFilter.isMKMDataSelected();
            isConvertedCustomersSelected = leadsFilter.isConvertedCustomersSelected();
            isInternalIpSelected = leadsFilter.isInternalIpsSelected();
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGNS_REPORT)
        {
            selectedWebsiteId = emailCampaignsFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = emailCampaignsFilter.getSelectedWebsiteIndex();

            selectedDateIndex = emailCampaignsFilter.getSelectedDateIndex();

            if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
            {
                customStartDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignsFilter.getSelectedStartDateStr(),
                                            "MMM dd, y"), "MM/dd/y");
                customEndDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignsFilter.getSelectedEndDateStr(),
                            "MMM dd, y"), "MM/dd/y");
            }

            selectedSortByColumn = emailCampaignsFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = emailCampaignsFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = emailCampaignsFilter.getOrderBy().equals("asc");
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
        {
            selectedWebsiteId = emailCampaignEmailOpenedFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = emailCampaignEmailOpenedFilter.getSelectedWebsiteIndex();
            // The campaign id is held for the same reason and restored by clearFilters.
            selectedEmailCampaignId = emailCampaignEmailOpenedFilter.getCampaignId();

            selectedDateIndex = emailCampaignEmailOpenedFilter.getSelectedDateIndex();

            if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
            {
                customStartDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignEmailOpenedFilter
                                                                .getSelectedStartDateStr(), "MMM dd, y"), "MM/dd/y");
                customEndDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignEmailOpenedFilter
                                                                .getSelectedEndDateStr(), "MMM dd, y"), "MM/dd/y");
            }

            selectedSortByColumn = emailCampaignEmailOpenedFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = emailCampaignEmailOpenedFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = emailCampaignEmailOpenedFilter.getOrderBy().equals("asc");
            // The converted customers and internal IP flags are not read for this type, so they
            // keep their previous values.
            isMKMDataSelected = emailCampaignEmailOpenedFilter.isMKMDataSelected();
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED)
        {
            selectedWebsiteId = emailCampaignLinkClickedFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = emailCampaignLinkClickedFilter.getSelectedWebsiteIndex();
            selectedEmailCampaignId = emailCampaignLinkClickedFilter.getCampaignId();

            selectedDateIndex = emailCampaignLinkClickedFilter.getSelectedDateIndex();

            if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO)      // 6->Custom Date Range is selected
            {
                customStartDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignLinkClickedFilter
                                                                .getSelectedStartDateStr(), "MMM dd, y"), "MM/dd/y");
                customEndDateStr = Utility.formatDate(Utility.convertStringToDate(emailCampaignLinkClickedFilter
                                                                .getSelectedEndDateStr(), "MMM dd, y"), "MM/dd/y");
            }

            selectedSortByColumn = emailCampaignLinkClickedFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = emailCampaignLinkClickedFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = emailCampaignLinkClickedFilter.getOrderBy().equals("asc");
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
        {
            // Only context and sort values exist for this type; no date index or range is read.
            selectedWebsiteId = emailCampaignLinksFilter.getSelectedWebsiteId();
            selectedWebsiteIndex = emailCampaignLinksFilter.getSelectedWebsiteIndex();
            selectedEmailCampaignId = emailCampaignLinksFilter.getCampaignId();
            selectedSortByColumn = emailCampaignLinksFilter.getSelectedSortByColumn();
            selectedSortByColumnIndex = emailCampaignLinksFilter.getSelectedSortByColumnIndex();
            isAscendingOrderSelected = emailCampaignLinksFilter.getOrderBy().equals("asc");
        }

        // Redraws last so the widgets show the values just copied.
        updateFiltersScreenUIWithNewFilterValues();
    }


    public void updateFiltersScreenUIWithNewFilterValues()
    {
        // The date calculation is skipped for the two types that have no date fields, because
        // their selectedDateIndex is never read from a filter.
        if(reportType != ReportType.LEADS_SCORING_DETAIL_REPORT && reportType != ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
        {
            calculateDateRange(selectedDateIndex);
        }
        // Recomputes selectedSortByColumn from the index as well as the label, so the int that
        // gets saved matches the name on screen.
        updateSelectedSortByColumn();
        // setChecked fires the listener only when the state changes, and the listener just stores
        // the same value back, so the boolean and the switch stay in step.
        ascendingOrderSwitch.setChecked(isAscendingOrderSelected);

        if(reportType == ReportType.LEADS_SCORING_REPORT || reportType == ReportType.LEADS_REPORT
                    || reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD || reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
        {
            mkmDataSwitch.setChecked(isMKMDataSelected);
            // For EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED this switch is hidden, and this flag is
            // neither read from nor saved to that filter.
            convertedCustomersSwitch.setChecked(isConvertedCustomersSelected);
        }

        if(reportType == ReportType.LEADS_REPORT || reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
        {
            // Only the two leads types read and save this flag, and only they make the switch
            // visible.
            internalIpSwitch.setChecked(isInternalIpSelected);
        }
    }


    public void clearFilters(View view)
    {
        // Reloads the cached filter, resets it to defaults and copies back the context values the
        // screen cannot change, so only the date, sort, order and toggle choices are cleared. This
        // method calls no cache save; the cache changes only when saveFilterPreferences runs.
        if(reportType == ReportType.LEADS_SCORING_REPORT)
        {
            leadsScoringFilter = cachedPreferences.getLeadsScoringFilterPreferences(false);
            leadsScoringFilter.initFilterWithDefaultValues();
            leadsScoringFilter.setSelectedWebsiteId(selectedWebsiteId);
            leadsScoringFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
        }
        else if(reportType == ReportType.LEADS_SCORING_DETAIL_REPORT)
        {
            leadsScoringDetailReportFilter = cachedPreferences.getLeadsScoringDetailReportFilterPreferences(false);
            leadsScoringDetailReportFilter.initFilterWithDefaultValues();
            leadsScoringDetailReportFilter.setSelectedWebsiteId(selectedWebsiteId);
            leadsScoringDetailReportFilter.setSelectedContactId(selectedContactId);
        }
        else if(reportType == ReportType.LEADS_REPORT)
        {
            leadsFilter = cachedPreferences.getLeadsFilterPreferences(false);
            leadsFilter.initFilterWithDefaultValues();
            leadsFilter.setSelectedPageId(selectedPageId);
            leadsFilter.setSelectedPageIndex(selectedPageIndex);
            leadsFilter.setSelectedWebsiteId(selectedWebsiteId);
            leadsFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGNS_REPORT)
        {
            emailCampaignsFilter = cachedPreferences.getEmailCampaignsFilterPreferences(false);
            emailCampaignsFilter.initFilterWithDefaultValues();
            emailCampaignsFilter.setSelectedWebsiteId(selectedWebsiteId);
            emailCampaignsFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
        {
            emailCampaignEmailOpenedFilter = cachedPreferences.getEmailCampaignEmailOpenedFilterPreferences(false);
            emailCampaignEmailOpenedFilter.initFilterWithDefaultValues();
            emailCampaignEmailOpenedFilter.setSelectedWebsiteId(selectedWebsiteId);
            emailCampaignEmailOpenedFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
            emailCampaignEmailOpenedFilter.setCampaignId(selectedEmailCampaignId);
            // Resets the selected start and end to the campaign's own dates, converted from
            // "y-MM-dd" to the "MMM dd, y" pattern the filter stores. If the default date index is
            // the custom one, initializeFilterValues then builds the custom range from these
            // dates.
            emailCampaignEmailOpenedFilter.setSelectedStartDateStr(Utility.formatDate(Utility.convertStringToDate(campaignStartDate,
                                                "y-MM-dd"), "MMM dd, y"));
            emailCampaignEmailOpenedFilter.setSelectedEndDateStr(Utility.formatDate(Utility.convertStringToDate(campaignEndDate,
                                                "y-MM-dd"), "MMM dd, y"));
            // The raw "y-MM-dd" campaign dates are written back as well, so a later load or clear
            // reads them from this filter.
            emailCampaignEmailOpenedFilter.setCampaignStartDate(campaignStartDate);
            emailCampaignEmailOpenedFilter.setCampaignEndDate(campaignEndDate);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED)
        {
            emailCampaignLinkClickedFilter = cachedPreferences.getEmailCampaignLinkClickedFilterPreferences(false);
            emailCampaignLinkClickedFilter.initFilterWithDefaultValues();
            emailCampaignLinkClickedFilter.setSelectedWebsiteId(selectedWebsiteId);
            emailCampaignLinkClickedFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
            emailCampaignLinkClickedFilter.setCampaignId(selectedEmailCampaignId);
            // Same date reset as the email opened branch, from the campaign dates kept by
            // loadFilterObjectFromCache.
            emailCampaignLinkClickedFilter.setSelectedStartDateStr(Utility.formatDate(Utility.convertStringToDate(campaignStartDate,
                                                "y-MM-dd"), "MMM dd, y"));
            emailCampaignLinkClickedFilter.setSelectedEndDateStr(Utility.formatDate(Utility.convertStringToDate(campaignEndDate,
                                                "y-MM-dd"), "MMM dd, y"));
            emailCampaignLinkClickedFilter.setCampaignStartDate(campaignStartDate);
            emailCampaignLinkClickedFilter.setCampaignEndDate(campaignEndDate);
        }
        else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
        {
            emailCampaignLinksFilter = cachedPreferences.getEmailCampaignLinksFilterPreferences(false);
            emailCampaignLinksFilter.initFilterWithDefaultValues();
            emailCampaignLinksFilter.setSelectedWebsiteId(selectedWebsiteId);
            emailCampaignLinksFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
            emailCampaignLinksFilter.setCampaignId(selectedEmailCampaignId);
        }
        else if(reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
        {
            leadsFilter = cachedPreferences.getLeadsReportFromDashboardFilterPreferences(false);
            leadsFilter.initFilterWithDefaultValues();
            leadsFilter.setSelectedPageId(selectedPageId);
            leadsFilter.setSelectedPageIndex(selectedPageIndex);
            leadsFilter.setSelectedWebsiteId(selectedWebsiteId);
            leadsFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);
        }

        // Reuses the second half of the load path so the fields and widgets show the reset filter.
        initializeFilterValues();
    }


    public void saveFilterPreferences(View view)
    {
        try
        {
            // Writes the screen's fields into the filter loaded for reportType, saves it in that
            // type's cache slot and returns it under "ReportsUpdatedFilterObject" with RESULT_OK.
            // If reportType matches no branch, an empty bundle is still returned with RESULT_OK.
            Intent resultIntent = new Intent();
            Bundle dataBundle = new Bundle();

            if(reportType == ReportType.LEADS_SCORING_REPORT)
            {
                leadsScoringFilter.setSelectedDateIndex(selectedDateIndex);
                // The "MMM dd, y" strings saved here are what initializeFilterValues parses the
                // next time a custom range is loaded.
                leadsScoringFilter.setSelectedStartDateStr(startingDateStr);
                leadsScoringFilter.setSelectedEndDateStr(endingDateStr);
                leadsScoringFilter.setSelectedSortByColumn(selectedSortByColumn);
                leadsScoringFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                // The switch state is stored as "asc" or "desc", the only two values written back
                // for the order.
                leadsScoringFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");
                leadsScoringFilter.setMKMDataSelected(isMKMDataSelected);
                leadsScoringFilter.setConvertedCustomersSelected(isConvertedCustomersSelected);

                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LEADS_SCORING, leadsScoringFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", leadsScoringFilter);
            }
            else if(reportType == ReportType.LEADS_SCORING_DETAIL_REPORT)
            {
                // For this type only the sort column, the index and the order are saved, matching
                // the fields initializeFilterValues reads for it.
                leadsScoringDetailReportFilter.setSelectedSortByColumn(selectedSortByColumn);
                leadsScoringDetailReportFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                leadsScoringDetailReportFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");

                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LEADS_SCORING_DETAIL, leadsScoringDetailReportFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", leadsScoringDetailReportFilter);
            }
            else if(reportType == ReportType.LEADS_REPORT)
            {
                leadsFilter.setSelectedDateIndex(selectedDateIndex);
                leadsFilter.setSelectedStartDateStr(startingDateStr);
                leadsFilter.setSelectedEndDateStr(endingDateStr);
                leadsFilter.setSelectedSortByColumn(selectedSortByColumn);
                leadsFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                leadsFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");
                leadsFilter.setMKMDataSelected(isMKMDataSelected);
                leadsFilter.setConvertedCustomersSelected(isConvertedCustomersSelected);
                leadsFilter.setInternalIpsSelected(isInternalIpSelected);

                // Same fields as the LEADS_REPORT_FROM_DASHBOARD branch below, but saved under
                // REPORT_INDEX_LEADS.
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LEADS, leadsFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", leadsFilter);
            }
            else if(reportType == ReportType.EMAIL_CAMPAIGNS_REPORT)
            {
                emailCampaignsFilter.setSelectedDateIndex(selectedDateIndex);
                emailCampaignsFilter.setSelectedStartDateStr(startingDateStr);
                emailCampaignsFilter.setSelectedEndDateStr(endingDateStr);
                emailCampaignsFilter.setSelectedSortByColumn(selectedSortByColumn);
                emailCampaignsFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                emailCampaignsFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");

                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_EMAIL_CAMPAIGNS, emailCampaignsFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", emailCampaignsFilter);
            }
            else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED)
            {
                emailCampaignEmailOpenedFilter.setSelectedDateIndex(selectedDateIndex);
                emailCampaignEmailOpenedFilter.setSelectedStartDateStr(startingDateStr);
                emailCampaignEmailOpenedFilter.setSelectedEndDateStr(endingDateStr);
                emailCampaignEmailOpenedFilter.setSelectedSortByColumn(selectedSortByColumn);
                emailCampaignEmailOpenedFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                emailCampaignEmailOpenedFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");
                // Only the MKM flag is saved for this type; the converted customers switch state
                // is not written.
                emailCampaignEmailOpenedFilter.setMKMDataSelected(isMKMDataSelected);

                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_EMAIL_CAMPAIGN_EMAIL_OPENED, emailCampaignEmailOpenedFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", emailCampaignEmailOpenedFilter);
            }
            else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED)
            {
                emailCampaignLinkClickedFilter.setSelectedDateIndex(selectedDateIndex);
                emailCampaignLinkClickedFilter.setSelectedStartDateStr(startingDateStr);
                emailCampaignLinkClickedFilter.setSelectedEndDateStr(endingDateStr);
                emailCampaignLinkClickedFilter.setSelectedSortByColumn(selectedSortByColumn);
                emailCampaignLinkClickedFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                emailCampaignLinkClickedFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");

                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_EMAIL_CAMPAIGN_LINK_CLICKED, emailCampaignLinkClickedFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", emailCampaignLinkClickedFilter);
            }
            else if(reportType == ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS)
            {
                emailCampaignLinksFilter.setSelectedSortByColumn(selectedSortByColumn);
                emailCampaignLinksFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                emailCampaignLinksFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");

                // No dates are saved for this type, matching its hidden date controls.
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_EMAIL_CAMPAIGN_LINKS, emailCampaignLinksFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", emailCampaignLinksFilter);
            }
            else if(reportType == ReportType.LEADS_REPORT_FROM_DASHBOARD)
            {
                leadsFilter.setSelectedDateIndex(selectedDateIndex);
                leadsFilter.setSelectedStartDateStr(startingDateStr);
                leadsFilter.setSelectedEndDateStr(endingDateStr);
                leadsFilter.setSelectedSortByColumn(selectedSortByColumn);
                leadsFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
                leadsFilter.setOrderBy(isAscendingOrderSelected? "asc" : "desc");
                leadsFilter.setMKMDataSelected(isMKMDataSelected);
                leadsFilter.setConvertedCustomersSelected(isConvertedCustomersSelected);
                leadsFilter.setInternalIpsSelected(isInternalIpSelected);

                // Saved under the dashboard slot that loadFilterObjectFromCache reads for this
                // type.
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LEADS_FROM_DASHBOARD, leadsFilter);
                dataBundle.putSerializable("ReportsUpdatedFilterObject", leadsFilter);
            }

            resultIntent.putExtras(dataBundle);
            // Finishing right after setResult hands the filter to the starting activity, provided
            // it was started for a result.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        catch (Exception e)
        {
            // If the exception comes before setResult, no result is set and the screen stays open.
            e.printStackTrace();
        }
    }

}
