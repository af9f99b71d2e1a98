/*
 * Shows and edits the filter settings for the landing-page leads and summary reports. It loads a
 * cached LandingPagesLeadsFilter for the current report type, copies its values into fields, and
 * renders them in switches and text views. The date range, sort column, source types and
 * categories are each picked in a separate activity, and the result comes back through a local
 * "Filter_Selection" broadcast; the receiver updates the field and the UI, then writes the filter
 * back to the cache. The switches only update fields, and their values reach the cache on the next
 * save. onCreate must fill the item lists and sorting map before loading the cache, because the
 * update methods read them.
 */
package com.ellalor.marketingmanager.activities.filters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.LandingPagesLeadsFilter;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LandingPagesLeadsFilterActivity extends AppCompatActivity {
    public static final String TAG = "LandingPagesLeadsFilterActivity";
    private Context activityContext;
    private CachedPreferences cachedPreferences;
    /**
     * Mirrors of the four switches, set by their listeners. They are written into filterObj only
     * when saveFilterPreferences runs.
     */
    private boolean isAscendingOrderSelected = false, isMKMDataSelected = false, isConvertedCustomersSelected = false, isInternalIpSelected = false;
    private MMButton choose_date_button;
    private Switch mkmDataSwitch, convertedCustomersSwitch, internalIpSwitch, ascendingOrderSwitch;
    private MMTextView selected_date, selected_sort_by_value, selected_source_types_text_view, selected_categories_text_view;
    private String[] datePickerItems;
    /**
     * startingDateStr and endingDateStr use "MMM dd, y" and are shown and saved. The custom
     * strings use "MM/dd/y", are sent to the date picker, and are parsed by the custom case of
     * calculateDateRange.
     */
    private String startingDateStr, endingDateStr, customStartDateStr, customEndDateStr;
    /**
     * selectedSortByColumn is the integer that sortingFieldsLinkedHashMap maps to the label at
     * selectedSortByColumnIndex, so the index is the source of truth.
     */
    private int selectedWebsiteId, selectedWebsiteIndex, selectedDateIndex = 0, selectedSortByColumn;
    private int selectedSortByColumnIndex = 0;
    /**
     * Keys are the selected names that get displayed. They are matched case-insensitively against
     * the names available in the current report data.
     */
    private HashMap<String, String> selectedSourceTypes, selectedCategories;
    /**
     * Keys of sortingFieldsLinkedHashMap in insertion order, so an index sent to or received from
     * the sort picker always names the same key.
     */
    private ArrayList<String> sortingFieldsArrayList;
    private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;
    private Constants.ReportType reportType;
    private Date startingDate, endingDate;
    /**
     * Current filter. clearFilters replaces it, saveFilterPreferences fills it, and it is returned
     * as the activity result.
     */
    LandingPagesLeadsFilter filterObj;

    private ArrayList<LeadsFilterItem> reportAllFiltersData; // Will be only used for source types and categories to show based on the selected value

    /**
     * Items whose filter type is "SRC" and "CAT". Together with the name lists they back both the
     * pickers and the pruning of stale selections.
     */
    private ArrayList<LeadsFilterItem> allSourceTypes = new ArrayList<>();
    private ArrayList<LeadsFilterItem> allCategories = new ArrayList<>();

    /*ArrayList of all names by whose selected values will be updated*/
    private ArrayList<String> allSourceTypesNames = new ArrayList<>();
    /**
     * Names are lowercased so that pruning ignores case differences with the cached selections.
     */
    private ArrayList<String> allCategoryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_pages_leads_filter);

        try {
            activityContext = this;
            cachedPreferences = new CachedPreferences(activityContext);

            // Without extras, reportType stays null. The null case then falls into the else
            // branches: leads sorting fields with the MKM switch visible, and the "from other
            // reports" cache slot.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                reportType = (Constants.ReportType) bundle.getSerializable("ReportType");

                reportAllFiltersData = (ArrayList<LeadsFilterItem>) getIntent().getSerializableExtra("LandingPagesLeadsReportAllFiltersData");

                // Splits the report's filter items by type. Items of any type other than "SRC" or
                // "CAT" are ignored.
                for (LeadsFilterItem item : reportAllFiltersData) {
                    if (item.getFilterType().equals("SRC")) {
                        allSourceTypes.add(item);
                        allSourceTypesNames.add(item.getName().toLowerCase());
                    } else if (item.getFilterType().equals("CAT")) {
                        allCategories.add(item);
                        allCategoryNames.add(item.getName().toLowerCase());
                    }
                }
            }

            choose_date_button = (MMButton) findViewById(R.id.landing_pages_leads_choose_date_button);
            selected_date = (MMTextView) findViewById(R.id.landing_pages_leads_selected_date);
            selected_sort_by_value = (MMTextView) findViewById(R.id.landing_pages_leads_selected_sort_by_value);

            ascendingOrderSwitch = (Switch) findViewById(R.id.landing_pages_leads_ascending_order_switch);
            // Each listener only copies the checked state into its flag. Nothing is saved until a
            // later save runs.
            ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAscendingOrderSelected = isChecked;
                }
            });

            mkmDataSwitch = (Switch) findViewById(R.id.landing_pages_leads_mkm_data_switch);
            mkmDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isMKMDataSelected = isChecked;
                }
            });

            internalIpSwitch = (Switch) findViewById(R.id.landing_pages_leads_internal_ips_switch);
            internalIpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isInternalIpSelected = isChecked;
                }
            });

            convertedCustomersSwitch = (Switch) findViewById(R.id.landing_pages_leads_converted_customers_switch);
            convertedCustomersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isConvertedCustomersSelected = isChecked;
                }
            });

            selected_source_types_text_view = (MMTextView) findViewById(R.id.landing_pages_leads_selected_source_types);
            selected_categories_text_view = (MMTextView) findViewById(R.id.landing_pages_leads_selected_categories);

            selected_source_types_text_view.setMovementMethod(new ScrollingMovementMethod());
            selected_categories_text_view.setMovementMethod(new ScrollingMovementMethod());

            // The summary report hides the MKM switch, but its flag is still loaded and saved.
            if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {
                sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT);
                mkmDataSwitch.setVisibility(View.GONE);
            } else {
                sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.LANDING_PAGES_LEADS_REPORT);
                mkmDataSwitch.setVisibility(View.VISIBLE);
            }
            // Copies the keys into a list so that a position can be looked up by index.
            sortingFieldsArrayList = new ArrayList<String>(sortingFieldsLinkedHashMap.keySet());

            datePickerItems = getResources().getStringArray(R.array.date_picker_items);

            // Registered before any picker can be launched so that their broadcasts are caught.
            // onDestroy unregisters it.
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mLandingPagesLeadsFilterSelectionReceiver, new IntentFilter("Filter_Selection"));

            // Runs last because it fills the views and reads the lists and sorting map set up
            // above.
            loadFilterObjectFromCache();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mLandingPagesLeadsFilterSelectionReceiver);
    }

    /**
     * Both the Back press and Back arrow button close the activity.
     */
    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives the default cancelled result and
        // saved values are not returned.
        closeActivity(null);
    }

    /**
     * When the activity gets closed,
     * an exit animation will be play for better UI/UX.
     *
     */
    public void closeActivity(View view) {
        try {
            finish();
            // Called right after finish() so the exit uses the slide-out animation instead of the
            // default one.
            overridePendingTransition(R.anim.left_in, R.anim.right_out); // Animation : Activity Transition
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reading the cached preferences value and setting up in Filters screen
     */
    public void loadFilterObjectFromCache() {
        // Each report type has its own cache slot, and saveFilterPreferences writes back to the
        // same slot using the same three-way split.
        if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT) {
            filterObj = cachedPreferences.getLandingPagesLeadsFilterPreferences(false);
        } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {
            filterObj = cachedPreferences.getLandingPagesSummaryFilterPreferences(false);
        } else {
            filterObj = cachedPreferences.getLandingPagesLeadsFromOtherReportsFilterPreferences(false);
        }


        initializeFilterValues();
    }

    /**
     * Initializing the values from preferences and update the filters screen UI
     */
    public void initializeFilterValues() {
        selectedWebsiteId = filterObj.getSelectedWebsiteId();
        selectedWebsiteIndex = filterObj.getSelectedWebsiteIndex();


        // The date index picks a case in calculateDateRange and a label in datePickerItems.
        selectedDateIndex = filterObj.getSelectedDateIndex(); // Either from cache or some default value as provided in the function

        // The cached dates are stored in "MMM dd, y" form. They are reformatted to "MM/dd/y"
        // because the custom case of calculateDateRange parses that pattern.
        if (selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) { // custom dates are selected
            customStartDateStr = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedStartDateStr(), "MMM dd, y"), "MM/dd/y");
            customEndDateStr = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedEndDateStr(), "MMM dd, y"), "MM/dd/y");
        }

        selectedSortByColumn = filterObj.getSelectedSortByColumn(); // Either from cache or some default value as provided in the function
        selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex(); // Either from cache or some default value as provided in the function
        // Any value other than "asc" is treated as descending.
        isAscendingOrderSelected = filterObj.getOrderBy().equals("asc");
        isMKMDataSelected = filterObj.isMKMDataSelected();
        isInternalIpSelected = filterObj.isInternalIpsSelected();
        isConvertedCustomersSelected = filterObj.isConvertedCustomersSelected();
        selectedSourceTypes = filterObj.getSelectedSourceTypes();
        selectedCategories = filterObj.getSelectedCategories();

        // Only refreshes the UI; nothing is written to the cache here.
        updateFiltersScreenUIWithNewFilterValues();

    }


    /**
     * Updating the filters screen UI with the selected values found from the cached filters object
     */
    public void updateFiltersScreenUIWithNewFilterValues() {
        // Every call here passes false, so rendering cached values does not save them straight
        // back.
        calculateDateRange(selectedDateIndex, false);
        updateSelectedSortByColumn(false);
        // setChecked fires the listeners, which write the same value back into the flags.
        ascendingOrderSwitch.setChecked(isAscendingOrderSelected);
        mkmDataSwitch.setChecked(isMKMDataSelected);
        internalIpSwitch.setChecked(isInternalIpSelected);
        convertedCustomersSwitch.setChecked(isConvertedCustomersSelected);
        updateSelectedSourceTypes(false);
        updateSelectedCategories(false);
    }


    /**
     * Getting start and end date based on selected option
     *
     * @param indexSelected Selected Index of the Date option
     * @param needSaving    Whether the values needs to be saved
     */
    public void calculateDateRange(int indexSelected, boolean needSaving) {
        // Each preset is relative to the current moment and keeps the current time of day.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        switch (indexSelected) {
            case 0: // Today
                startingDate = currentDate;
                endingDate = currentDate;
                break;

            case 1: // Yesterday
                calendar.add(Calendar.DATE, -1);
                startingDate = calendar.getTime();
                endingDate = calendar.getTime();
                break;

            case 2: // Last 7 Days
                // Going back 6 days and ending today gives 7 calendar days, counting both ends.
                calendar.add(Calendar.DATE, -6);
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;

            case 3: // Last 30 Days
                // Going back 29 days and ending today gives 30 calendar days, counting both ends.
                calendar.add(Calendar.DATE, -29);
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;

            case 4: // This Month
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;

            case 5: // Last Month
                // Calendar clamps the day when stepping back a month, so a 31st moves to the last
                // day of the shorter month. Setting the day to 1 then gives the start of that
                // month, and the actual maximum gives its last day.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startingDate = calendar.getTime();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endingDate = calendar.getTime();
                break;

            case 6: // Custom Dates
                // Relies on the custom strings being set, either from the cache, from the
                // broadcast, or seeded by an earlier preset.
                startingDate = Utility.convertStringToDate(customStartDateStr, "MM/dd/y");
                endingDate = Utility.convertStringToDate(customEndDateStr, "MM/dd/y");
                break;

            // Leaves the previous start and end dates unchanged.
            default:
                break;
        }

        updateSelectedDate(indexSelected, needSaving);
    }

    public void updateSelectedDate(int indexSelected, boolean needSaving) {
        startingDateStr = Utility.formatDate(startingDate, "MMM dd, y");
        endingDateStr = Utility.formatDate(endingDate, "MMM dd, y");

        // For presets, the computed range is copied into the custom strings so the picker's custom
        // option starts from the range now shown.
        if (indexSelected != DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {  // custom dates are not selected then store the start and end dates for custom dates
            customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
            customEndDateStr = Utility.formatDate(endingDate, "MM/dd/y");
        }

        // Reads the field rather than the parameter. Every caller passes selectedDateIndex, so the
        // two match.
        choose_date_button.setText(datePickerItems[selectedDateIndex]);

        selected_date.setText(String.format("Selected Date : %s to %s", startingDateStr, endingDateStr));

        if (needSaving)
            saveFilterPreferences();
    }

    public void updateSelectedSortByColumn(boolean needSaving) {
        // Index to label to column value. For index 2, the third key's mapped integer becomes
        // selectedSortByColumn. An index past the end of the list throws
        // IndexOutOfBoundsException.
        selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
        selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));
        if (needSaving)
            saveFilterPreferences();
    }

    public void updateSelectedSourceTypes(boolean needSaving) {
        // Removing the selected source types which are not present in allSourceTypesNames
        if (allSourceTypesNames.size() > 0) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the map inside the loop would cause.
            Iterator<Map.Entry<String, String>> iterator = selectedSourceTypes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!allSourceTypesNames.contains(entry.getKey().toLowerCase())) {
                    iterator.remove();
                }
            }
        } else {
            selectedSourceTypes.clear();
        }

        // Joins the remaining keys with ","; their order follows HashMap iteration, not the order
        // they were picked in.
        String sourceTypesString = Utility.convertArrayListToString(new ArrayList<>(selectedSourceTypes.keySet()), ",");

        selected_source_types_text_view.setText(sourceTypesString);

        if (needSaving)
            saveFilterPreferences();
    }

    public void updateSelectedCategories(boolean needSaving) {
        // Removing the selected categories which are not present in allCategoryNames
        if (allCategoryNames.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = selectedCategories.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!allCategoryNames.contains(entry.getKey().toLowerCase())) {
                    iterator.remove();
                }
            }
        } else {
            selectedCategories.clear();
        }


        // Joined with "," in HashMap order for display.
        String categoriesString = Utility.convertArrayListToString(new ArrayList<>(selectedCategories.keySet()), ",");

        selected_categories_text_view.setText(categoriesString);

        if (needSaving)
            saveFilterPreferences();
    }

    /**
     * Starting the DateRangeSelectionActivity
     *
     * @param view Button View
     */
    public void showDateRangeSelection(View view) {

        // The picker reports back through the "Filter_Selection" broadcast, not onActivityResult,
        // which is why startActivity is used.
        Intent dateRangeSelectionActivity = new Intent(activityContext, DateRangeSelectionActivity.class);
        dateRangeSelectionActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RequestFrom", Constants.RequestFrom.FILTERS_SCREEN);
        // The current index and custom strings go with the intent so the picker can show the
        // current choice.
        bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
        bundle.putString("ReportsFilterCustomStartDate", customStartDateStr);
        bundle.putString("ReportsFilterCustomEndDate", customEndDateStr);
        dateRangeSelectionActivity.putExtras(bundle);
        startActivity(dateRangeSelectionActivity);
        overridePendingTransition(R.anim.right_in, R.anim.left_out); // Animation : Activity Transition
    }

    /**
     * Starting the SortByColumnSelectionActivity
     *
     * @param view Button View
     */
    public void showSortByOptions(View view) {

        Intent sortingColumnSelectionActivity = new Intent(activityContext, SortByColumnSelectionActivity.class);
        sortingColumnSelectionActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        // Sends the same ordered key list used by updateSelectedSortByColumn, so the returned
        // index lines up with it.
        bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
        bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
        sortingColumnSelectionActivity.putExtras(bundle);
        startActivity(sortingColumnSelectionActivity);
        overridePendingTransition(R.anim.right_in, R.anim.left_out); // Animation : Activity Transition
    }

    /**
     * Starting the LeadsFiltersSelectionActivity
     *
     * @param view Button View
     */
    public void showSourceTypes(View view) {
        // With no "SRC" items in the report data, an alert is shown instead of an empty picker.
        if (allSourceTypes.size() > 0) {
            showListViewSelectionActivity(Constants.SelectionType.SOURCE_TYPES,allSourceTypes, selectedSourceTypes);
        } else {
            String msg = "No source types found.";
            MMAlertDialog.showAlertDialog(activityContext, "", msg);
        }


    }

    /**
     * Starting the LeadsFiltersSelectionActivity
     *
     * @param view Button View
     */
    public void showCategories(View view) {
        // With no "CAT" items, an alert is shown instead of an empty picker.
        if (allCategories.size() > 0) {
            showListViewSelectionActivity(Constants.SelectionType.CATEGORIES, allCategories, selectedCategories);
        } else {
            String msg = "No categories found.";
            MMAlertDialog.showAlertDialog(activityContext, "", msg);
        }

    }

    /**
     * Starting the LeadsFiltersSelectionActivity
     */
    public void showListViewSelectionActivity(Constants.SelectionType currentSelectionType, ArrayList<LeadsFilterItem> allData, HashMap<String, String> selectedData) {
        Intent listActivity = new Intent(activityContext, LeadsFiltersSelectionActivity.class);
        listActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();

        // The receiver reads the same key from the broadcast to tell which picker answered.
        bundle.putSerializable("RightSideDrawerSelectionType", currentSelectionType); // For knowing which has been clicked out of Source Types and Categories
        bundle.putSerializable("LeadsFilterAllData", allData); // List of Leads Filter Items
        // The current selections are sent so the picker can pre-check them, and the updated map
        // comes back under the same key.
        bundle.putSerializable("LeadsFilterSelectedData", selectedData); // List of selected data
        listActivity.putExtras(bundle);
        startActivity(listActivity);
        overridePendingTransition(R.anim.right_in, R.anim.left_out); // Animation : Activity Transition
    }


    /**
     * Resetting the filter object and
     * the Filters screen fields to their default values.
     *
     * @param view Button View
     */
    public void clearFilters(View view) {
        // Builds a fresh filter with defaults. The final else uses the leads defaults for the
        // "from other reports" case.
        filterObj = new LandingPagesLeadsFilter();
        if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT) {
            filterObj.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_LEADS_REPORT);
        } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {
            filterObj.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT);
        } else {
            filterObj.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_LEADS_REPORT);
        }

        // Keeping the selected website in the new filter object
        filterObj.setSelectedWebsiteId(selectedWebsiteId);
        // Copies the website fields kept from the previous filter, so a reset does not change the
        // selected website.
        filterObj.setSelectedWebsiteIndex(selectedWebsiteIndex);
        // Reloads the fields and UI from the new object. Nothing is cached until a later save.
        initializeFilterValues();

    }

    /**
     * Saving the current input values in the cache.
     */
    public void saveFilterPreferences() {
        try {
            // Copies every edited field into filterObj before writing, so the cached object
            // matches what the screen shows.
            filterObj.setSelectedDateIndex(selectedDateIndex);
            // Stored in "MMM dd, y" form, which initializeFilterValues parses back when the screen
            // reopens.
            filterObj.setSelectedStartDateStr(startingDateStr);
            filterObj.setSelectedEndDateStr(endingDateStr);

            filterObj.setSelectedSortByColumn(selectedSortByColumn);
            filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
            // Writes the order as "asc" or "desc", the strings that initializeFilterValues checks
            // for "asc".
            filterObj.setOrderBy(isAscendingOrderSelected ? "asc" : "desc");
            filterObj.setMKMDataSelected(isMKMDataSelected);
            filterObj.setInternalIpsSelected(isInternalIpSelected);
            filterObj.setConvertedCustomersSelected(isConvertedCustomersSelected);
            filterObj.setSelectedSourceTypes(selectedSourceTypes);
            filterObj.setSelectedCategories(selectedCategories);


            // Picks the cache slot with the same three-way split as loadFilterObjectFromCache, so
            // a reopened screen reads what was saved.
            if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT) {
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LANDING_PAGES_LEADS, filterObj);
            } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LANDING_PAGES_SUMMARY, filterObj);

            } else {
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS, filterObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saving the current input values in the cache
     * and returning the filter object to the calling activity.
     */
    public void saveFilterPreferencesAndCloseActivity(View view) {
        try {
            // Saving first ensures the returned object carries the switch states, which are not
            // saved on toggle.
            saveFilterPreferences();

            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportsUpdatedFilterObject", filterObj); // Filter Object containing all the selected values for the filters
            returnIntent.putExtras(bundle);
            // RESULT_OK with the filter object under "ReportsUpdatedFilterObject" is what the
            // caller receives on this path.
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiving the updates from the selection activities
     */
    private BroadcastReceiver mLandingPagesLeadsFilterSelectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                // The selection type picks the branch; any other type is ignored.
                Constants.SelectionType currentSelectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");

                if (currentSelectionType == Constants.SelectionType.DATE_RANGE_SELECTION) {
                    selectedDateIndex = bundle.getInt("ReportsFilterSelectedDateIndex");

                    // Custom strings are taken only for the custom index. For presets,
                    // calculateDateRange recomputes the range from the current date.
                    if (selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
                        customStartDateStr = bundle.getString("ReportsFilterCustomStartDate");
                        customEndDateStr = bundle.getString("ReportsFilterCustomEndDate");
                    }

                    // true makes the update also save to the cache.
                    calculateDateRange(selectedDateIndex, true);

                } else if (currentSelectionType == Constants.SelectionType.SORT_BY_SELECTION) {
                    // The index refers into sortingFieldsArrayList; updateSelectedSortByColumn
                    // turns it into the column value and saves it.
                    selectedSortByColumnIndex = bundle.getInt("ReportsFilterSelectedSortByColumnIndex");
                    updateSelectedSortByColumn(true);

                } else if (currentSelectionType == Constants.SelectionType.SOURCE_TYPES) {
                    // Replaces the whole selection map with the picker's, which is then pruned
                    // against the available names and saved.
                    selectedSourceTypes = (HashMap<String, String>) bundle.getSerializable("LeadsFilterSelectedData");
                    updateSelectedSourceTypes(true);

                } else if (currentSelectionType == Constants.SelectionType.CATEGORIES) {
                    // Same replacement for categories, then pruned and saved.
                    selectedCategories = (HashMap<String, String>) bundle.getSerializable("LeadsFilterSelectedData");
                    updateSelectedCategories(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
