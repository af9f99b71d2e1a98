package com.ellalor.marketingmanager.activities.filters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.CustomDialogListAdapter;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.MonthlyLeadsFilter;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMDialogWithCustomView;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.DialogSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter activity for Monthly Leads Report Module.
 */
public class MonthlyLeadsFiltersActivity extends AppCompatActivity implements DialogSelectionListener {

    public static final String TAG = "MonthlyLeadsFiltersActivity";
    /**
     * Static, so the value is shared by every instance and outlives this activity. It is written
     * from the cached filter, from the looked-up position of the selected year, and from each tap
     * in the year list.
     */
    public static int selectedYearIndex;

    /* Required for showing the alert dialogs. */
    private Context activityContext;
    private CachedPreferences cachedPreferences;
    private MMDialogWithCustomView dialogWithListView;
    private MonthlyLeadsFilter filterObj;

    /* Buttons, Views */
    private MMButton choose_date_button;
    private MMTextView selected_date, selected_sort_by_value;
    private Switch ascendingOrderSwitch;
    private Switch internalIpSwitch;
    private MMTextView selected_source_types_text_view, selected_categories_text_view;

    /* Values used in Monthly Leads Report */
    private int selectedWebsiteId;
    private int selectedWebsiteIndex;
    private int selectedReportTypeIndex;   /* It is reference index of drop-down on main screen. */
    private Constants.MonthlyLeadsReportType selectedMonthlyLeadsReportType;   /* It is reference report type of drop-down on main screen. */
    private int selectedYear;
    private List<String> yearsList;
    private int selectedSortByColumnIndex = 0;
    private int selectedSortByColumn;
    private boolean isAscendingOrderSelected = false;
    private boolean isInternalIpSelected = false;
    private HashMap<String, String> selectedSourceTypes, selectedCategories;
    private ArrayList<LeadsFilterItem> monthlyLeadsReportAllFiltersData;
    private ArrayList<String> sortingFieldsArrayList;
    private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;
    private ArrayList<LeadsFilterItem> allSourceTypes = new ArrayList<>(), allCategories = new ArrayList<>();
    private ArrayList<String> allSourceTypesNames = new ArrayList<>(), allCategoryNames = new ArrayList<>();

    /* Receiver to handle selection of items on list view. */
    private BroadcastReceiver mMonthlyLeadsFiltersSelectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundleReceived = intent.getExtras();
                // Broadcasts whose selection type is none of the three below are ignored. Missing
                // extras throw and are swallowed by the catch.
                Constants.SelectionType selectionType = (Constants.SelectionType) bundleReceived.getSerializable("RightSideDrawerSelectionType");
                if (selectionType == Constants.SelectionType.SORT_BY_SELECTION) {
                    /* Get selected sort by column index received from Sort By screen. */
                    selectedSortByColumnIndex = bundleReceived.getInt("ReportsFilterSelectedSortByColumnIndex");
                    // true: the new column is cached as soon as it arrives from the Sort By
                    // screen.
                    updateSelectedSortByColumn(true);

                } else if (selectionType == Constants.SelectionType.SOURCE_TYPES) {
                    /* Get new selected source types received from list view. */
                    selectedSourceTypes = (HashMap<String, String>) bundleReceived.getSerializable("LeadsFilterSelectedData");
                    // Prunes the received selection against the available source types before
                    // showing and caching it.
                    updateSelectedSourceTypes(true);

                } else if (selectionType == Constants.SelectionType.CATEGORIES) {
                    /* Get new selected categories received from list view. */
                    selectedCategories = (HashMap<String, String>) bundleReceived.getSerializable("LeadsFilterSelectedData");
                    // Prunes the received selection against the available categories before
                    // showing and caching it.
                    updateSelectedCategories(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_leads_filters);

        try {
            activityContext = MonthlyLeadsFiltersActivity.this;
            cachedPreferences = new CachedPreferences(this);

            Bundle bundleReceived = getIntent().getExtras();
            // Without extras the report type stays null, and the sort field lookup below then has
            // no map.
            if (bundleReceived != null) {
                /* Value sent from Monthly Leads Reports Activity. */
                selectedMonthlyLeadsReportType = (Constants.MonthlyLeadsReportType) bundleReceived.getSerializable("SelectedMonthlyLeadsReportType");
                selectedReportTypeIndex = bundleReceived.getInt("SelectedMonthlyLeadsReportTypeIndex");
                monthlyLeadsReportAllFiltersData = (ArrayList<LeadsFilterItem>) getIntent().getSerializableExtra("MonthlyLeadsReportAllFiltersData");
                for (LeadsFilterItem leadsFilterItem : monthlyLeadsReportAllFiltersData) {
                    // Only "SRC" and "CAT" items are kept, and other filter types are dropped.
                    // Names are stored lowercased so the update methods can match selections
                    // without regard to case.
                    if (leadsFilterItem.getFilterType().equals("SRC")) {
                        allSourceTypes.add(leadsFilterItem);
                        allSourceTypesNames.add(leadsFilterItem.getName().toLowerCase());
                    } else if (leadsFilterItem.getFilterType().equals("CAT")) {
                        allCategories.add(leadsFilterItem);
                        allCategoryNames.add(leadsFilterItem.getName().toLowerCase());
                    }
                }
            }

            choose_date_button = findViewById(R.id.monthly_leads_choose_date_button);
            selected_date = findViewById(R.id.monthly_leads_selected_date);

            selected_sort_by_value = findViewById(R.id.monthly_leads_selected_sort_by_value);

            /* To get isAscendingOrderSelected values from Switches */
            ascendingOrderSwitch = findViewById(R.id.monthly_leads_ascending_order_switch);
            ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAscendingOrderSelected = isChecked;
                }
            });

            /* To get isInternalIpSelected values from Switches */
            internalIpSwitch = findViewById(R.id.monthly_leads_internal_ips_switch);
            internalIpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isInternalIpSelected = isChecked;
                }
            });

            selected_source_types_text_view = findViewById(R.id.monthly_leads_selected_source_types);
            selected_categories_text_view = findViewById(R.id.monthly_leads_selected_categories);
            selected_source_types_text_view.setMovementMethod(new ScrollingMovementMethod());
            selected_categories_text_view.setMovementMethod(new ScrollingMovementMethod());

            /* Based on selected report type we form sorting fields. */
            if (selectedMonthlyLeadsReportType == Constants.MonthlyLeadsReportType.LANDING_PAGE) {
                sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.MONTHLY_LEADS_REPORT_BY_LANDING_PAGE);
            } else if (selectedMonthlyLeadsReportType == Constants.MonthlyLeadsReportType.SOURCE) {
                sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.MONTHLY_LEADS_REPORT_BY_SOURCE);
            } else if (selectedMonthlyLeadsReportType == Constants.MonthlyLeadsReportType.CATEGORY) {
                sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.MONTHLY_LEADS_REPORT_BY_CATEGORY);
            }

            // Requires selectedMonthlyLeadsReportType to be one of the three types above.
            // Otherwise the map is still null and this line throws into the catch below, so the
            // receiver is not registered and the views are not filled.
            sortingFieldsArrayList = new ArrayList<>(sortingFieldsLinkedHashMap.keySet());
            yearsList = Utility.getYearsList();

            // Registered for the whole life of the activity, not just while it is resumed.
            // Selections from the Sort By and list screens arrive while those screens cover this
            // one. The matching unregister is in onDestroy.
            LocalBroadcastManager.getInstance(activityContext).registerReceiver(mMonthlyLeadsFiltersSelectionReceiver, new IntentFilter("Filter_Selection"));
            loadFilterObjectFromCache(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        /* Dismiss the year selection dialog if it exists. */
        if (dialogWithListView != null) {
            dialogWithListView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mMonthlyLeadsFiltersSelectionReceiver);
    }

    @Override
    public void onBackPressed() {
        /* Back press closes the screen the same way as the close button. */
        closeActivity(null);
    }

    public void closeActivity(View view) {
        try {
            finish();
            // Applied right after finish so the screen slides out with the custom
            // left_in/right_out animation instead of the default one.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Load filter object from caches and initialise the views. */
    public void loadFilterObjectFromCache(boolean replaceSelectedReportTypeInCache) {
        // Both calls in this class pass false for the replace flag.
        filterObj = cachedPreferences.getMonthlyLeadsReportsFilterPreferences(replaceSelectedReportTypeInCache, selectedMonthlyLeadsReportType);
        initializeFilterValues();
    }

    /* Initialize the filter variables and update with cached filter object values. */
    public void initializeFilterValues() {
        selectedWebsiteId = filterObj.getSelectedWebsiteId();
        selectedWebsiteIndex = filterObj.getSelectedWebsiteIndex();
        selectedYearIndex = filterObj.getSelectedYearIndex();
        selectedYear = filterObj.getSelectedYear();
        selectedSortByColumn = filterObj.getSelectedSortByColumn();
        selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex();
        // Any order value other than exactly "asc" counts as descending.
        isAscendingOrderSelected = filterObj.getOrderBy().equals("asc");
        isInternalIpSelected = filterObj.isInternalIpsSelected();
        selectedSourceTypes = filterObj.getSelectedSourceTypes();
        selectedCategories = filterObj.getSelectedCategories();

        // Views are refreshed only after every field has been read from filterObj, because the
        // update methods use these fields.
        updateFiltersScreenUIWithNewFilterValues();
    }

    /* Method to update the UI of Filter Activity based on updated filter values. */
    public void updateFiltersScreenUIWithNewFilterValues() {

        /* Update the Year & Year Frame Views with new filter values. */
        updateSelectedYear(false);

        /* Update Sort By Selected Column. */
        updateSelectedSortByColumn(false);

        // The listener fires only if the checked state actually changes, and it just writes back
        // the same value.
        ascendingOrderSwitch.setChecked(isAscendingOrderSelected);

        internalIpSwitch.setChecked(isInternalIpSelected);

        updateSelectedSourceTypes(false);

        updateSelectedCategories(false);

        /* If years popup was shown before, then show the popup again. */
        if (filterObj.isYearsPopupShown()) {
            // Passing null is fine because the method does not use the view argument.
            showDateRangeSelection(null);
        }
    }

    /* Update the UI & the filter object with new selected year. */
    public void updateSelectedYear(boolean saveNewSelectionInCache) {
        // "%s" turns the int year into text, e.g. 2023 becomes "2023".
        choose_date_button.setText(String.format("%s", selectedYear));
        selected_date.setText(String.format("Selected Year : %s", selectedYear));
        if (saveNewSelectionInCache) {
            saveFilterPreferences();
        }
    }

    /* Update the UI & the filter object with new selected Sort By Column index. */
    public void updateSelectedSortByColumn(boolean saveNewSelectionInCache) {
        // The index and the key order must agree. sortingFieldsArrayList was built from the
        // LinkedHashMap's keys in insertion order, so index 1 of keys ["A", "B"] maps to "B" and
        // then to B's integer value. An index outside 0..size-1 throws here.
        selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
        selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));
        if (saveNewSelectionInCache) {
            saveFilterPreferences();
        }
    }

    /* Update the UI & the filter object with new selected source types. */
    public void updateSelectedSourceTypes(boolean saveNewSelectionInCache) {

        // An empty list of available source types clears every selection, rather than keeping
        // selections that cannot be checked.
        if (allSourceTypesNames.size() > 0) {
            /* Remove selected source types that are not among the available source types. */
            Iterator<Map.Entry<String, String>> selectedSourceTypesIterator = selectedSourceTypes.entrySet().iterator();
            while (selectedSourceTypesIterator.hasNext()) {
                Map.Entry<String, String> selectedSourceTypeEntry = selectedSourceTypesIterator.next();
                // Keys are lowercased before the lookup, so a selected "Email" is kept when
                // "email" is available. Removing through the iterator avoids a
                // ConcurrentModificationException while looping.
                if(!allSourceTypesNames.contains(selectedSourceTypeEntry.getKey().toLowerCase())) {
                    selectedSourceTypesIterator.remove();
                }
            }
        } else {
            /* No source types are available, so clear all the selected source types. */
            selectedSourceTypes.clear();
        }

        // Keys come from a HashMap, so the comma-separated text does not follow the order the
        // items were picked in.
        String selectedSourceTypesDisplayAsCSV = Utility.convertArrayListToString(new ArrayList<String>(selectedSourceTypes.keySet()), ",");
        selected_source_types_text_view.setText(selectedSourceTypesDisplayAsCSV);
        if (saveNewSelectionInCache) {
            saveFilterPreferences();
        }
    }

    /* Update the UI & the filter object with new selected categories. */
    public void updateSelectedCategories(boolean saveNewSelectionInCache) {
        // Same pruning rules as for source types: entries are compared in lowercase, and an empty
        // list of available categories clears the selection.
        if (allCategoryNames.size() > 0) {
            /* Remove selected categories that are not among the available categories. */
            Iterator<Map.Entry<String, String>> selectedCategoriesIterator = selectedCategories.entrySet().iterator();
            while (selectedCategoriesIterator.hasNext()) {
                Map.Entry<String, String> selectedCategoryEntry = selectedCategoriesIterator.next();
                if (!allCategoryNames.contains(selectedCategoryEntry.getKey().toLowerCase())) {
                    selectedCategoriesIterator.remove();
                }
            }
        } else {
            /* No categories are available, so clear all the selected categories. */
            selectedCategories.clear();
        }

        String selectedCategoriesDisplayAsCSV = Utility.convertArrayListToString(new ArrayList<String>(selectedCategories.keySet()), ",");
        selected_categories_text_view.setText(selectedCategoriesDisplayAsCSV);
        if (saveNewSelectionInCache) {
            saveFilterPreferences();
        }
    }

    /* Invoked when year selection is clicked in filter activity. Shows the year selection popup. */
    public void showDateRangeSelection(View view) {
        try {
            /* If there is some years in list, then initialize the year selection popup. */
            if (yearsList.size() > 0) {
                // The year is matched by its string form, so 2023 must appear in yearsList as
                // "2023". If it is not in the list, indexOf gives -1.
                selectedYearIndex = yearsList.indexOf("" + selectedYear);

                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.custom_dialog_with_list_view, null);

                /* Get the list view from custom dialog inflated view */
                ListView listView = (ListView) dialogLayout.findViewById(R.id.custom_list_view);

                /* Initialise the adapter with list of years. */
                final CustomDialogListAdapter customListAdapter = new CustomDialogListAdapter(activityContext, R.layout.right_side_menu_list, yearsList, Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN);
                listView.setAdapter(customListAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap only moves the highlighted index and redraws the list.
                        // selectedYear changes only when Done reaches dialogSelectionCallback.
                        selectedYearIndex = position;
                        customListAdapter.notifyDataSetChanged();
                    }
                });

                /* Show the dialog with custom list view */
                dialogWithListView = new MMDialogWithCustomView(activityContext, this, Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN, "Choose Year", "Done", dialogLayout);
                dialogWithListView.show();

                /* Setting this to true so that we understand if the popup was shown. Cache this change. */
                filterObj.setYearsPopupShown(true);
                saveFilterPreferences();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Captures the selected/cancelled event of the popup. */
    @Override
    public void dialogSelectionCallback(Constants.SelectionType selectionType) {
        /* If user clicked done, then save the selected value in cache.
         * Save the selection in popup closed state. */
        if (selectionType == Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN) {
            /* Setting this to false which is set to true when year selection is clicked. Cache this change. */
            filterObj.setYearsPopupShown(false);
            // Parses the year text back to an int, e.g. "2023" gives 2023, and then caches the new
            // year.
            // A cached year no longer in the list (index -1) stays when Done is pressed untapped.
            if (selectedYearIndex >= 0) selectedYear = Integer.parseInt(yearsList.get(selectedYearIndex));
            updateSelectedYear(true);
        } else if (selectionType == Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_CANCEL_IN_FILTERS_SCREEN) {
            /* Setting this to false which is set to true when year selection is clicked. Cache this change. */
            filterObj.setYearsPopupShown(false);
            saveFilterPreferences();
        }
    }

    /* Opens the Sort By screen by passing the Sort By fields and the current Sort By field index. */
    public void showSortByOptions(View view) {

        Intent intent = new Intent(activityContext, SortByColumnSelectionActivity.class);
        // Suppresses the default transition; the custom slide is set by overridePendingTransition
        // after startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
        bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /* Invoked when selection of source types is clicked in filter activity. */
    public void showSourceTypes(View view) {
        if (allSourceTypes.size() > 0) {
            showListViewSelectionActivity(Constants.SelectionType.SOURCE_TYPES, allSourceTypes, selectedSourceTypes);
        } else {
            MMAlertDialog.showAlertDialog(activityContext, "", "No source types found.");
        }
    }

    /* Invoked when selection of categories is clicked in filter activity. */
    public void showCategories(View view) {
        if (allCategories.size() > 0) {
            showListViewSelectionActivity(Constants.SelectionType.CATEGORIES, allCategories, selectedCategories);
        } else {
            MMAlertDialog.showAlertDialog(activityContext, "", "No categories found.");
        }
    }

    /* Common method to show Source Types, Categories list screen. Pass the selection type, selected values and all available values. */
    public void showListViewSelectionActivity(Constants.SelectionType selectionType, ArrayList<LeadsFilterItem> allValues, HashMap<String, String> selectedValues) {
        Intent intent = new Intent(activityContext, LeadsFiltersSelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RightSideDrawerSelectionType", selectionType);
        // The selection screen gets all items and the current selection. It broadcasts the new map
        // back under "LeadsFilterSelectedData" to the receiver above.
        bundle.putSerializable("LeadsFilterAllData", allValues);
        bundle.putSerializable("LeadsFilterSelectedData", selectedValues);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /* Reinitialize the filter variables with default values.
     * Doesn't clear the currently selected website and reportTypeIndex parameters. */
    public void clearFilters(View view) {
        /* Re-initialize the filter object and set the current drop-down variable selections. */
        filterObj = new MonthlyLeadsFilter();
        filterObj.initFilterWithDefaultValues(selectedMonthlyLeadsReportType);

        /* Reset the reference type index. */
        filterObj.setSelectedReportTypeIndex(selectedReportTypeIndex);

        /* Reset the previous selected website. */
        filterObj.setSelectedWebsiteId(selectedWebsiteId);
        filterObj.setSelectedWebsiteIndex(selectedWebsiteIndex);

        /* Method to apply new filter values on local variables. */
        initializeFilterValues();
    }

    /**
     * Copies every local field into filterObj before writing it. Every update method called with
     * true ends here, so each change is cached immediately, not only on Apply.
     */
    public void saveFilterPreferences() {
        try {
            /* Update the new values in the filter object. */
            filterObj.setSelectedYear(selectedYear);
            filterObj.setSelectedYearIndex(selectedYearIndex);
            filterObj.setSelectedSortByColumn(selectedSortByColumn);
            filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
            filterObj.setOrderBy((isAscendingOrderSelected) ? "asc" : "desc");
            filterObj.setInternalIpsSelected(isInternalIpSelected);
            filterObj.setSelectedSourceTypes(selectedSourceTypes);
            filterObj.setSelectedCategories(selectedCategories);

            /* Save updated filter object to cache. */
            cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_MONTHLY_LEADS_REPORT, filterObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveFilterPreferencesAndCloseActivity(View view) {
        try {
            /* Update filter object in cache. */
            saveFilterPreferences();

            /* Pass the updated filter object to previous activity. */
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the updated filter under this key when it gets RESULT_OK.
            bundle.putSerializable("ReportsUpdatedFilterObject", filterObj);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
