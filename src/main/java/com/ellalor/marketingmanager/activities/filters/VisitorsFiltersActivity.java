/*
 * Edits the visitors report filter (date range, countries, sort column and order, and three flags)
 * and keeps it in a cache slot chosen by report type. On creation it loads the cached
 * VisitorsFilter, copies its values into fields and pushes them to the views with saving turned
 * off. Date, sort and location choices are made in child screens started with startActivity. Those
 * screens reply through the local "Filter_Selection" broadcast, whose receiver updates the
 * matching field and saves at once. Done saves again and returns the filter object as the activity
 * result; clearing shows defaults without caching them.
 */
package com.ellalor.marketingmanager.activities.filters;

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

import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.SelectedLocationsAdapter;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.beans.filters.VisitorsFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.ExpandableHeightGridView;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.FilterLocationsListener;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class VisitorsFiltersActivity extends AppCompatActivity implements FilterLocationsListener{

    public static final String TAG = "VisitorsFiltersActivity";
    private Context applicationContext, activityContext;
    private MMSharedPreferences sharedPreferences;
    private CachedPreferences cachedPreferences;
    private String encClnt, subDomain;
    private CommonModel commonModel;

    /**
     * Selects the cache slot the filter is read from and written to: VISITORS uses its own slot,
     * and any other type uses the dashboard slot.
     */
    Constants.ReportType reportType;
    /**
     * Loaded once from the cache and then updated in place by saveFilterPreferences; clearFilters
     * replaces it with a fresh default object.
     */
    VisitorsFilter filterObj;

    private MMButton choose_date_button;
    private MMTextView selected_date, selected_sort_by_value;
    private ExpandableHeightGridView selected_locations_grid_view;

    private Switch ascendingOrderSwitch, showAllVisitorsSwitch, mkmDataSwitch, convertedCustomersSwitch;

    /**
     * Maps each sort column name shown to the user to the integer kept as selectedSortByColumn.
     * Its insertion order defines the positions offered on the sort screen.
     */
    private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;
    /**
     * The map's keys in iteration order. When the sort screen returns index n, the name at
     * position n here is the key whose value is looked up.
     */
    private ArrayList<String> sortingFieldsArrayList;

    private String[] datePickerItems;
    private Date startingDate, endingDate;
    /**
     * The date strings use two formats. startingDateStr and endingDateStr use "MMM dd, y" for
     * display and for the cache, while the custom strings use "MM/dd/y", the form exchanged with
     * the date range screen.
     */
    private String startingDateStr, endingDateStr, customStartDateStr, customEndDateStr;

    private boolean isAscendingOrderSelected = false, isAllVisitorsSelected = false, isMKMDataSelected = false, isConvertedCustomersSelected = false;
    /**
     * selectedSortByColumnIndex is a position in sortingFieldsArrayList and selectedSortByColumn
     * is the mapped value for that position. selectedDateIndex indexes both the date_picker_items
     * array and the switch in calculateDateRange.
     */
    private int selectedWebsiteId, selectedWebsiteIndex, selectedDateIndex = 0, selectedSortByColumn, selectedSortByColumnIndex = 0;

    private ArrayList<String> selectedCountryCodesArrayList = new ArrayList<>();
    private ArrayList<Location> allCountryCodes;

    private SelectedLocationsAdapter selectedLocationsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_filters);

        try{
            applicationContext = getApplicationContext();
            activityContext = this;

            sharedPreferences = new MMSharedPreferences(applicationContext);
            encClnt = sharedPreferences.getString("EncryptedClient");
            subDomain = sharedPreferences.getString("SubDomain");

            Bundle bundle = getIntent().getExtras();
            reportType = (Constants.ReportType) bundle.getSerializable("ReportType");

            commonModel = new CommonModel(activityContext, this, Constants.RequestFrom.VISITORS_FILTERS_SCREEN);
            cachedPreferences = new CachedPreferences(activityContext);

            choose_date_button = (MMButton) findViewById(R.id.visitors_choose_date_button);
            selected_date = (MMTextView) findViewById(R.id.visitors_selected_date);
            selected_locations_grid_view = (ExpandableHeightGridView) findViewById(R.id.visitors_selected_locations_grid_view);
            selectedLocationsAdapter = new SelectedLocationsAdapter(activityContext, this);
            selected_locations_grid_view.setAdapter(selectedLocationsAdapter);
            selected_sort_by_value = (MMTextView) findViewById(R.id.visitors_selected_sort_by_value);

            ascendingOrderSwitch = (Switch) findViewById(R.id.visitors_ascending_order_switch);
            // Switch changes only update the field. They reach the cache on the next save, which
            // happens on Done, on a location removal, or when a date, location or sort reply
            // arrives.
            ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    isAscendingOrderSelected = isChecked;
                }
            });

            showAllVisitorsSwitch = (Switch) findViewById(R.id.visitors_show_all_visitors_switch);
            showAllVisitorsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    isAllVisitorsSelected = isChecked;
                }
            });
            mkmDataSwitch = (Switch) findViewById(R.id.visitors_show_mkm_data_switch);
            mkmDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    isMKMDataSelected = isChecked;
                }
            });
            convertedCustomersSwitch = (Switch) findViewById(R.id.visitors_converted_customers_switch);
            convertedCustomersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    isConvertedCustomersSelected = isChecked;
                }
            });

            ReportsSortingFields reportsSortingFields = ReportsSortingFields.getInstance();
            sortingFieldsLinkedHashMap = reportsSortingFields.getSortingFields(reportType);
            // Must be built before loadFilterObjectFromCache, because loading calls
            // updateSelectedSortByColumn, which indexes this list.
            sortingFieldsArrayList = new ArrayList<>(sortingFieldsLinkedHashMap.keySet());

            // Also needed before loading, because updateSelectedDate takes the date button label
            // from this array.
            datePickerItems = getResources().getStringArray(R.array.date_picker_items);

            // Registered here and removed only in onDestroy, so the receiver still runs while a
            // child screen covers this one, which is when the replies are sent.
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mVisitorsFilterSelectionReceiver, new IntentFilter("Filter_Selection"));

            // Runs last, after every view, adapter and lookup table that loading touches has been
            // set up.
            loadFilterObjectFromCache();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mVisitorsFilterSelectionReceiver);
        // Requests queued under TAG are cancelled once the screen is gone, not while a child screen
        // covers it.
        AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
    }

    @Override
    public void onBackPressed() {
        closeActivity(null);
    }

    public void closeActivity(View view){
        try {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDateRangeSelection(View view){
        // The current index and custom dates go to the date range screen, and its answer comes
        // back through the broadcast receiver rather than an activity result.
        Intent intent = new Intent(activityContext, DateRangeSelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RequestFrom", Constants.RequestFrom.FILTERS_SCREEN);
        bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
        bundle.putString("ReportsFilterCustomStartDate", customStartDateStr);
        bundle.putString("ReportsFilterCustomEndDate", customEndDateStr);
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void showSortByOptions(View view){
        // Passes the same ordered names and current position that updateSelectedSortByColumn uses,
        // so the returned index lines up with sortingFieldsArrayList.
        Intent intent = new Intent(activityContext, SortByColumnSelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
        bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void onVolleyErrorResponse(VolleyError volleyError) {
        // Dismiss the progress dialog if it is shown.
        if(MMProgressDialog.isProgressDialogShown){
            MMProgressDialog.hideProgressDialog();
        }
        MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
    }

    public void getVisitorsLocations(View view){
        // Show the progress dialog to communicate that the request is in progress.
        MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
        // Builds the request path from the website id, the current startingDate and endingDate
        // formatted as "y-MM-dd", and the two switch flags sent as 1 or 0. dtVal is the current
        // time in milliseconds, so every request URL differs. For example, with website id 12, all
        // visitors on and converted customers off, the path ends
        // "/GetVisitorCountries/12/<start>/<end>?dtVal=<millis>&showAllVisits=1&convertedAsCustomer=0".
        String urlSuffix = String.format("%s/%s/%s/%d/%s/%s?dtVal=%d&showAllVisits=%d&convertedAsCustomer=%d",  "https://app.service.example/dataservice", "ReportService.svc",
                "GetVisitorCountries", selectedWebsiteId, Utility.formatDate(startingDate, "y-MM-dd"), Utility.formatDate(endingDate, "y-MM-dd"), System.currentTimeMillis(),
                (isAllVisitorsSelected ? 1 : 0), (isConvertedCustomersSelected ? 1 : 0));
        commonModel.getCountriesList(urlSuffix, encClnt, subDomain);
    }

    public void updateCountriesList(ArrayList<Location> countriesList){
        // Dismiss the dialog if it is shown.
        if(MMProgressDialog.isProgressDialogShown){
            MMProgressDialog.hideProgressDialog();
        }
        // The full list is kept so it can be passed to the locations screen along with the codes
        // already chosen.
        allCountryCodes = countriesList;
        // An empty list opens nothing and only shows an alert, so the current country selection
        // stays as it is.
        if(allCountryCodes.size() > 0) {
            Intent intent = new Intent(activityContext, LocationsSelectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportsFilterAllCountriesList", allCountryCodes);
            bundle.putSerializable("ReportsFilterSelectedCountryCodesList", selectedCountryCodesArrayList);
            intent.putExtras(bundle);
            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }else{
            // No locations found in the selected date duration.
            MMAlertDialog.showAlertDialog(activityContext, "", "No countries found in the selected date range.");
        }
    }

    /**
     * Sets startingDate and endingDate from a preset index, relative to the device's current date
     * and time, then refreshes the labels. Index 2 steps back 6 days, so the range covers 7 days
     * including today: on the 15th it gives the 9th to the 15th. Index 3 steps back 29 days, for
     * 30 days. Index 5 steps back one month and then sets the first and last day of that month, so
     * it always spans the whole previous month. Any index outside these cases leaves the previous
     * dates in place.
     */
    public void calculateDateRange(int selectedDateIndex, boolean saveFilters){
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        switch (selectedDateIndex){
            case 0:
                // Today.
                startingDate = currentDate;
                endingDate = currentDate;
                break;
            case 1:
                // Yesterday.
                calendar.add(Calendar.DATE, -1);
                startingDate = calendar.getTime();
                endingDate = startingDate;
                break;
            case 2:
                // Last 7 Days.
                calendar.add(Calendar.DATE, -6);
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;
            case 3:
                // Last 30 days.
                calendar.add(Calendar.DATE, -29);
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;
            case 4:
                // This Month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startingDate = calendar.getTime();
                endingDate = currentDate;
                break;
            case 5:
                // Last Month.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                startingDate = calendar.getTime();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endingDate = calendar.getTime();
                break;
            // Custom dates are parsed from the "MM/dd/y" strings set by the receiver or by
            // initializeFilterValues.
            case 6:
                // Custom.
                startingDate = Utility.convertStringToDate(customStartDateStr, "MM/dd/y");
                endingDate = Utility.convertStringToDate(customEndDateStr, "MM/dd/y");
                break;
        }
        updateSelectedDate(selectedDateIndex, saveFilters);
    }

    // This method is used to update the date range based on the selection made on the DateRangeSelectionActivity.
    public void updateSelectedDate(int selectedDateIndex, boolean saveFilters){
        startingDateStr = Utility.formatDate(startingDate, "MMM dd, y");
        endingDateStr = Utility.formatDate(endingDate, "MMM dd, y");
        // For non-custom ranges, keep the custom date strings in sync with the calculated range.
        if(selectedDateIndex != DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
            // Keeping the strings in step means the custom dates sent to the date range screen
            // always describe the current range, even when a preset is active.
            customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
            customEndDateStr = Utility.formatDate(endingDate, "MM/dd/y");
        }
        // Update the appropriate text on the controls.
        choose_date_button.setText(datePickerItems[(this.selectedDateIndex)]);
        selected_date.setText(String.format("Selected Date : %s to %s", startingDateStr, endingDateStr));

        // Loading passes false so that reading the cache never writes it back; broadcast replies
        // pass true.
        if(saveFilters){
            saveFilterPreferences();
        }
    }

    public void updateSelectedCountryCodes(boolean saveFilters){
        // The adapter is handed the current list object each time, because the receiver replaces
        // selectedCountryCodesArrayList with a new list.
        selectedLocationsAdapter.setSelectedCountryCodes(selectedCountryCodesArrayList);
        selectedLocationsAdapter.notifyDataSetChanged();

        if(saveFilters){
            saveFilterPreferences();
        }
    }

    @Override
    public void onLocationRemoved(int index) {
        // Removes by position, so index must be a valid position in selectedCountryCodesArrayList.
        // The change is saved straight away rather than on Done.
        selectedCountryCodesArrayList.remove(index);
        selectedLocationsAdapter.notifyDataSetChanged();

        saveFilterPreferences();
    }

    public void updateSelectedSortByColumn(boolean saveFilters){
        // Maps index to name to value. If index 1 is chosen, the map's second key is shown and its
        // mapped integer becomes selectedSortByColumn. An index past the end of the list throws
        // IndexOutOfBoundsException, which propagates to the calling code.
        selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
        selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));

        if(saveFilters){
            saveFilterPreferences();
        }
    }

    public void loadFilterObjectFromCache(){
        // The slot choice matches the one in saveFilterPreferences, so this reads what a save for
        // the same report type wrote.
        if(reportType == Constants.ReportType.VISITORS) {
            filterObj = cachedPreferences.getVisitorsFilterPreferences(false);
        }else{
            filterObj = cachedPreferences.getVisitorsReportFromDashboardFilterPreferences(false);
        }
        initializeFilterValues();
    }

    public void initializeFilterValues(){
        selectedWebsiteId = filterObj.getSelectedWebsiteId();
        selectedWebsiteIndex = filterObj.getSelectedWebsiteIndex();

        selectedDateIndex = filterObj.getSelectedDateIndex();
        // The cache holds display strings in "MMM dd, y". For the custom range they are converted
        // here to "MM/dd/y", the form that calculateDateRange parses.
        if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO){
            // The selected date is a custom date.
            customStartDateStr = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedStartDateStr(), "MMM dd, y"), "MM/dd/y");
            customEndDateStr = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedEndDateStr(), "MMM dd, y"), "MM/dd/y");
        }
        selectedCountryCodesArrayList = filterObj.getSelectedCountryCodesList();
        selectedSortByColumn = filterObj.getSelectedSortByColumn();
        selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex();
        // saveFilterPreferences stores the order as the text "asc" or "desc". Any other text reads
        // as descending, and a null value throws.
        isAscendingOrderSelected = filterObj.getOrderBy().equals("asc");
        isAllVisitorsSelected = filterObj.isAllVisitorsSelected();
        isMKMDataSelected = filterObj.isMKMDataSelected();
        isConvertedCustomersSelected = filterObj.isConvertedCustomersSelected();

        updateFiltersScreenUIWithNewFilterValues();
    }

    public void updateFiltersScreenUIWithNewFilterValues(){
        // Every step passes false, so filling the screen does not save. The date step recomputes
        // the start and end from the stored index, so presets such as Today move with the current
        // day instead of keeping the cached dates.
        updateSelectedCountryCodes(false);
        calculateDateRange(selectedDateIndex, false);
        updateSelectedSortByColumn(false);
        // setChecked fires a listener only when the state changes, and that listener writes back
        // the value the field already holds.
        ascendingOrderSwitch.setChecked(isAscendingOrderSelected);
        showAllVisitorsSwitch.setChecked(isAllVisitorsSelected);
        mkmDataSwitch.setChecked(isMKMDataSelected);
        convertedCustomersSwitch.setChecked(isConvertedCustomersSelected);
    }

    public void clearFilters(View view){
        // Website id and index survive the reset because they are copied from the current fields,
        // and the dashboard variant starts with all visitors on. Nothing in this path saves, so
        // the cache keeps the old filter until the next save or Done.
        filterObj = new VisitorsFilter();
        filterObj.initFilterWithDefaultValues();
        filterObj.setSelectedWebsiteId(selectedWebsiteId);
        filterObj.setSelectedWebsiteIndex(selectedWebsiteIndex);
        if(reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD){
            filterObj.setAllVisitorsSelected(true);
        }
        initializeFilterValues();
    }

    public void saveFilterPreferences(){
        try {
            // Website id and index are not written here; they stay as loaded into filterObj or as
            // set by clearFilters.
            filterObj.setSelectedDateIndex(selectedDateIndex);
            // Dates are stored as the "MMM dd, y" display strings, which initializeFilterValues
            // parses back for custom ranges.
            filterObj.setSelectedStartDateStr(startingDateStr);
            filterObj.setSelectedEndDateStr(endingDateStr);
            filterObj.setSelectedCountryCodesList(selectedCountryCodesArrayList);
            filterObj.setSelectedSortByColumn(selectedSortByColumn);
            filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
            filterObj.setOrderBy((isAscendingOrderSelected ? "asc" : "desc"));
            filterObj.setAllVisitorsSelected(isAllVisitorsSelected);
            filterObj.setMKMDataSelected(isMKMDataSelected);
            filterObj.setConvertedCustomersSelected(isConvertedCustomersSelected);

            // Save the filters object in the cache for persistent storage.
            if(reportType == Constants.ReportType.VISITORS) {
                // This mirrors the branch in loadFilterObjectFromCache, so a later load for the
                // same report type reads this object back.
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_VISITORS, filterObj);
            }else{
                cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_VISITORS_FROM_DASHBOARD, filterObj);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveFilterPreferencesAndCloseActivity(View view){
        try{
            saveFilterPreferences();
            // Pass the updated filters back to the calling activity.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller receives the same object that was just cached, as a RESULT_OK result. It
            // only sees the result if it started this activity for a result.
            bundle.putSerializable("ReportsUpdatedFilterObject", filterObj);
            intent.putExtras(bundle);
            // Set the result of the intent to OK.
            setResult(RESULT_OK, intent);

            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // This receiver will receive broadcasts from other activities/fragments and receiver will be active only in this activity/fragment.
    private BroadcastReceiver mVisitorsFilterSelectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle receivedBundle = intent.getExtras();
                // Dispatches on the selection type sent with the broadcast. Each branch copies the
                // new value into its field and calls the matching update with saving on, so every
                // reply is cached at once. An unrecognised type is ignored, and a missing bundle
                // or an out-of-range index throws into the catch below.
                Constants.SelectionType selectionType = (Constants.SelectionType) receivedBundle.getSerializable("RightSideDrawerSelectionType");
                if (selectionType == Constants.SelectionType.DATE_RANGE_SELECTION) {
                    selectedDateIndex = receivedBundle.getInt("ReportsFilterSelectedDateIndex");
                    // If the custom date range is selected, update the custom start and end dates.
                    if (selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
                        // Custom dates are read only for the custom index; for presets,
                        // updateSelectedDate rewrites these strings from the computed range.
                        customStartDateStr = receivedBundle.getString("ReportsFilterCustomStartDate");
                        customEndDateStr = receivedBundle.getString("ReportsFilterCustomEndDate");
                    }
                    calculateDateRange(selectedDateIndex, true);
                } else if (selectionType == Constants.SelectionType.LOCATIONS_SELECTION) {
                    // Selection from the country codes.
                    selectedCountryCodesArrayList = (ArrayList<String>) receivedBundle.getSerializable("ReportsFilterSelectedCountryCodesList");
                    updateSelectedCountryCodes(true);
                }else if(selectionType == Constants.SelectionType.SORT_BY_SELECTION){
                    selectedSortByColumnIndex = receivedBundle.getInt("ReportsFilterSelectedSortByColumnIndex");
                    updateSelectedSortByColumn(true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
