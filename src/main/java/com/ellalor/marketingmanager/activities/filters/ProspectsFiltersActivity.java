/*
 * Lets the user edit the filter settings for a prospects report and keeps them in a cached
 * ProspectsFilter. On create it loads the cached filter for the report type passed in the intent,
 * copies its values into fields, and pushes them to the switches, labels and location grid. Date
 * range, countries and sort column are picked in separate activities, and their choices come back
 * as local broadcasts with the action "Filter_Selection". Each such choice is saved to the cache
 * at once, while switch toggles only change fields until the next save. Countries are first
 * fetched from a data service, and the picker opens only when that list is non-empty. The done
 * action saves and returns the filter as the activity result; back only finishes.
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

import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.SelectedLocationsAdapter;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.beans.filters.ProspectsFilter;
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

/**
 * The selected-locations adapter is given this activity as its listener, and the activity handles
 * removals in onLocationRemoved.
 */
public class ProspectsFiltersActivity extends AppCompatActivity implements FilterLocationsListener {

	public static final String TAG = "ProspectsFiltersActivity";
		
	private Context activityContext, applicationContext;
	private CommonModel commonModel;
	private CachedPreferences cachedPreferences;
	/**
	 * The filter object being edited. loadFilterObjectFromCache and clearFilters replace it whole,
	 * and saveFilterPreferences writes the fields back into it before caching.
	 */
	ProspectsFilter prospectsFilter;
	private ArrayList<Location> allCountryCodes;
	
	/**
	 * These are working copies of the filter values. The switch listeners and pickers update them,
	 * and they reach prospectsFilter only in saveFilterPreferences.
	 */
	private boolean isLeadProspectsSelected = false;
	private boolean isPriorityProspectsSelected = false;
	private boolean isEmailAddressSelected = false;
	private boolean isAscendingOrderSelected = false;
	private boolean isExcludeISPsSelected = false;
	private boolean isMKMDataSelected = false;
	/**
	 * Serves both as the index into datePickerItems and as the case number in calculateDateRange:
	 * 0 to 5 are fixed ranges and 6 is computed from the custom strings.
	 */
	private int selectedDateIndex = 0;
	/**
	 * The website id and index are read from the filter and only carried through, since nothing
	 * here changes them. clearFilters copies them into the fresh filter so that a reset keeps the
	 * website.
	 */
	private int selectedWebsiteId;
	private int selectedWebsiteIndex;

	private Switch leadProspectsSwitch, priorityProspectsSwitch, emailAddressSwitch;
	private Switch excludeISPsSwitch, mkmDataSwitch, ascendingOrderSwitch;
	private MMButton choose_date_button;
	private MMTextView selected_date, selected_sort_by_value;
	private ExpandableHeightGridView selected_locations_grid_view;
	private SelectedLocationsAdapter selectedLocationsAdapter;

	private MMSharedPreferences sharedPreferences;
	
    private String subDomain, encClnt;
	
    private String[] datePickerItems;
    private Date startingDate, endingDate;
    /**
     * The start and end strings hold the display form (short month name, day, year), which is what
     * the filter stores. The custom strings hold the numeric month/day/year form that the date
     * picker and the custom case parse.
     */
    private String startingDateStr, endingDateStr, customStartDateStr, customEndDateStr;
    private ArrayList<String> selectedCountryCodesArrayList = new ArrayList<>();

    Constants.ReportType reportType;
    
    /**
     * selectedSortByColumnIndex is a position in sortingFieldsArrayList, and selectedSortByColumn
     * is the number the map gives for the key at that position.
     */
    private int selectedSortByColumn, selectedSortByColumnIndex = 0;
    private ArrayList<String> sortingFieldsArrayList;
    /**
     * Comes from ReportsSortingFields for the report type. A LinkedHashMap iterates its keys in a
     * fixed order, so positions in sortingFieldsArrayList stay aligned with the map.
     */
    private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prospects_filters);

		// Everything below runs inside one try block. A failure such as missing extras only prints
		// a stack trace and leaves the remaining views and fields unset.
		try {
			applicationContext = getApplicationContext();
			activityContext = this;
			sharedPreferences = new MMSharedPreferences(applicationContext);
			encClnt = sharedPreferences.getString("EncryptedClient");
			subDomain = sharedPreferences.getString("SubDomain");

			Bundle bundle = getIntent().getExtras();
			// The report type decides which cache slot is loaded and saved, and in clearFilters
			// whether exclude-ISPs defaults to on.
			reportType = (Constants.ReportType) bundle.getSerializable("ReportType");

			commonModel = new CommonModel(activityContext, this, Constants.RequestFrom.FILTERS_SCREEN);
			cachedPreferences = new CachedPreferences(activityContext);

			leadProspectsSwitch = (Switch) findViewById(R.id.leadProspectsSwitch);
			// Each switch listener only mirrors its state into a field. Nothing is saved until a
			// picker result, a removal or the done action calls saveFilterPreferences.
			leadProspectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isLeadProspectsSelected = isChecked;
				}
			});

			priorityProspectsSwitch = (Switch) findViewById(R.id.priorityProspectsSwitch);
			priorityProspectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isPriorityProspectsSelected = isChecked;
				}
			});

			emailAddressSwitch = (Switch) findViewById(R.id.emailAddressSwitch);
			emailAddressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isEmailAddressSelected = isChecked;
				}
			});

			excludeISPsSwitch = (Switch) findViewById(R.id.excludeISPsSwitch);
			excludeISPsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isExcludeISPsSelected = isChecked;
				}
			});

			mkmDataSwitch = (Switch) findViewById(R.id.mkmDataSwitch);
			mkmDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isMKMDataSelected = isChecked;
				}
			});

			choose_date_button = (MMButton) findViewById(R.id.choose_date_button);
			selected_date = (MMTextView) findViewById(R.id.selected_date);

			selected_locations_grid_view = (ExpandableHeightGridView) findViewById(R.id.selected_locations_grid_view);
			selectedLocationsAdapter = new SelectedLocationsAdapter(activityContext, this);
			selected_locations_grid_view.setAdapter(selectedLocationsAdapter);

			selected_sort_by_value = (MMTextView) findViewById(R.id.selected_sort_by_value);

			ascendingOrderSwitch = (Switch) findViewById(R.id.ascendingOrderSwitch);
			ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isAscendingOrderSelected = isChecked;
				}
			});

			// The sort fields and date labels must be loaded before loadFilterObjectFromCache
			// runs. It ends in updateSelectedSortByColumn and updateSelectedDate, and both of
			// those index into these lists.
			sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(reportType);
			sortingFieldsArrayList = new ArrayList<String>(sortingFieldsLinkedHashMap.keySet());

			datePickerItems = getResources().getStringArray(R.array.date_picker_items);

			// Registered before the cached filter loads and unregistered in onDestroy, so picker
			// results still arrive while a child activity covers this screen.
			LocalBroadcastManager.getInstance(activityContext).registerReceiver(mProspectsFilterSelectionReceiver, new IntentFilter("Filter_Selection"));

			loadFilterObjectFromCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses activityContext so that the receiver is removed from the same LocalBroadcastManager
		// instance it was registered with.
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mProspectsFilterSelectionReceiver);
		// Closing the screen cancels requests queued under TAG; a child picker in front of it does not.
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}
	
	@Override
	public void onBackPressed() {
		// Back takes the same path as the close button and finishes with no result set, so the
		// caller gets no updated filter. Selections already written to the cache stay saved.
		closeActivity(null);
	}
	
	public void closeActivity(View view) {
		try {
			finish();
			// Runs after finish so the exit slides in the reverse direction of the one used when
			// the pickers open.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDateRangeSelection(View view) {
		Intent intent = new Intent(activityContext, DateRangeSelectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// Sends the current index and custom strings so the picker can show the present range. For
		// a fixed range, updateSelectedDate has already filled the custom strings with that range.
		Bundle bundle = new Bundle();			
		bundle.putSerializable("RequestFrom", Constants.RequestFrom.FILTERS_SCREEN);
		bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
		bundle.putString("ReportsFilterCustomStartDate", customStartDateStr);
		bundle.putString("ReportsFilterCustomEndDate", customEndDateStr);

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void showSortByOptions(View view) {
		Intent intent = new Intent(activityContext, SortByColumnSelectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		Bundle bundle = new Bundle();
		// Passes the field names in map order along with the current position. The picker reports
		// back a position, which updateSelectedSortByColumn maps to a column number.
		bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
		bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void onVolleyErrorResponse(final VolleyError error) {
		if(MMProgressDialog.isProgressDialogShown) {
			MMProgressDialog.hideProgressDialog();
		}
		
		// The same generic failure text is shown whatever the error contains.
		String errorString = getResources().getString(R.string.error_failure);
		MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), errorString);		
	}

	public void getLocations(View view) {
		MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		// Builds the country request from the current field values, which may not be saved yet:
		// website id, then start and end dates as year-month-day, then the query flags. dtVal is
		// the current time in milliseconds, so each URL differs. %b writes each flag as true or
		// false: onlyFavorite takes the priority switch, showLeads the lead switch, and
		// showProfiles the email-address switch.
		String serviceURL = String.format("%s/%s/%s/%d/%s/%s?dtVal=%d&onlyFavorite=%b&showLeads=%b&showProfiles=%b&excludeIsps=%b",
				"https://app.dataportal.example/dataservice", "ProspectsViewService.svc",
				"GetCountries",
				selectedWebsiteId,
				Utility.formatDate(startingDate, "y-MM-dd"),
				Utility.formatDate(endingDate, "y-MM-dd"),
				System.currentTimeMillis(), isPriorityProspectsSelected,
				isLeadProspectsSelected, isEmailAddressSelected,
				isExcludeISPsSelected);
		// updateCountriesList and onVolleyErrorResponse each hide the progress dialog shown above.
		commonModel.getCountriesList(serviceURL, encClnt, subDomain);
	}

	public void updateCountriesList(ArrayList<Location> countries) {
		if(MMProgressDialog.isProgressDialogShown) {
			MMProgressDialog.hideProgressDialog();
		}
		
		// Keeps the full list and opens the picker with it plus the current selection, so already
		// chosen codes can be marked. An empty list shows an alert instead and opens nothing.
		allCountryCodes = countries;
		if(allCountryCodes.size() > 0) {
			Intent intent = new Intent(activityContext, LocationsSelectionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			Bundle bundle = new Bundle();
			bundle.putSerializable("ReportsFilterAllCountriesList", allCountryCodes);
			bundle.putSerializable("ReportsFilterSelectedCountryCodesList", selectedCountryCodesArrayList);

			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			MMAlertDialog.showAlertDialog(activityContext, "", "No countries found in the selected date range.");
		}
	}
	
	private BroadcastReceiver mProspectsFilterSelectionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				// The selection type tells which picker sent the result, and any other type is
				// ignored. Each branch updates its field, refreshes the view and saves, because it
				// passes true.
				Constants.SelectionType selectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
				if(selectionType == Constants.SelectionType.DATE_RANGE_SELECTION) {
					selectedDateIndex = bundle.getInt("ReportsFilterSelectedDateIndex");
					// The custom strings are read only for the custom index. For any other index,
					// calculateDateRange derives the dates and then overwrites the custom strings.
					if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
						customStartDateStr = bundle.getString("ReportsFilterCustomStartDate");
						customEndDateStr = bundle.getString("ReportsFilterCustomEndDate");
					}
					calculateDateRange(selectedDateIndex, true);
				} else if(selectionType == Constants.SelectionType.LOCATIONS_SELECTION) {				
					// Replaces the list object rather than editing it, so
					// updateSelectedCountryCodes must hand the new list to the adapter.
					selectedCountryCodesArrayList = (ArrayList<String>) bundle.getSerializable("ReportsFilterSelectedCountryCodesList");
					updateSelectedCountryCodes(true);
				} else if(selectionType == Constants.SelectionType.SORT_BY_SELECTION) {
					selectedSortByColumnIndex = bundle.getInt("ReportsFilterSelectedSortByColumnIndex");
					updateSelectedSortByColumn(true);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sets startingDate and endingDate from the index, relative to now. Last 7 and Last 30 both
	 * count today: on day 10, subtracting 6 gives day 4, and days 4 through 10 make seven days.
	 * The time of day is kept, and the date-only formats drop it later. An index outside 0 to 6
	 * leaves both dates as they were.
	 */
	public void calculateDateRange(int dateIndex, boolean saveFilterPreferences) {
		Date currentDate = new Date();

		Calendar calendar = Calendar.getInstance();
		switch(dateIndex) {
		case 0: // Today
			startingDate = currentDate;
			endingDate = currentDate;
			break;
		case 1: // Yesterday
			calendar.add(Calendar.DATE, -1);
			startingDate = calendar.getTime();
			endingDate = startingDate;
			break;
		case 2: // Last 7 Days
			calendar.add(Calendar.DATE, -6);
			startingDate = calendar.getTime();
			endingDate = currentDate;
			break;
		case 3: // Last 30 Days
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
			// Stepping back a month clamps the day to that month's length, so the 31st becomes the
			// 30th when the previous month has 30 days. The day is then set to the first for the
			// start and to the month's last day for the end.
			calendar.add(Calendar.MONTH, -1);
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
			startingDate = calendar.getTime();
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endingDate = calendar.getTime();
			break;
		case 6: // Custom Date
			// The custom strings are numeric month/day/year, as written by updateSelectedDate and
			// initializeFilterValues.
			startingDate = Utility.convertStringToDate(customStartDateStr, "MM/dd/y");
			endingDate = Utility.convertStringToDate(customEndDateStr, "MM/dd/y");
			break;
		}
		
		updateSelectedDate(dateIndex, saveFilterPreferences);
	}
	
	public void updateSelectedDate(int dateIndex, boolean saveFilterPreferences) {
		startingDateStr = Utility.formatDate(startingDate, "MMM dd, y");
		endingDateStr = Utility.formatDate(endingDate, "MMM dd, y");

		// For fixed ranges the custom strings are refreshed to the computed dates, so the picker
		// opens prefilled with them. A custom range keeps what the user entered.
		if(dateIndex != DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
			customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
			customEndDateStr = Utility.formatDate(endingDate, "MM/dd/y");
		}

		// The label uses the selectedDateIndex field rather than the dateIndex parameter; every
		// caller here passes that field.
		choose_date_button.setText(datePickerItems[selectedDateIndex]);
		selected_date.setText(String.format("Selected Date : %s to %s", startingDateStr, endingDateStr));
		
		if(saveFilterPreferences) {
			saveFilterPreferences();
		}
	}
	
	public void updateSelectedCountryCodes(boolean saveFilterPreferences) {
		// Hands the current list to the adapter before the refresh, because the receiver and
		// initializeFilterValues replace the list object.
		selectedLocationsAdapter.setSelectedCountryCodes(selectedCountryCodesArrayList);
		selectedLocationsAdapter.notifyDataSetChanged();
		
		if(saveFilterPreferences) {
			saveFilterPreferences();
		}
	}

	@Override
	public void onLocationRemoved(int position) {
		// position is used as an index into this activity's list. A removal saves immediately,
		// like a picker result does.
		selectedCountryCodesArrayList.remove(position);
		selectedLocationsAdapter.notifyDataSetChanged();
		
		saveFilterPreferences();
	}

	public void updateSelectedSortByColumn(boolean saveFilterPreferences) {
		// Finds the key at the stored index, then its column number in the map. The displayed text
		// uses the same key.
		selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));

		selected_sort_by_value.setText(String.format("Selected Column : %s",
				sortingFieldsArrayList.get(selectedSortByColumnIndex)));
		
		if(saveFilterPreferences) {
			saveFilterPreferences();
		}
	}
	
	public void loadFilterObjectFromCache() {
		if(reportType == Constants.ReportType.PROSPECTS) {
			// PROSPECTS reads its own cache slot, and every other report type reads the dashboard
			// slot. saveFilterPreferences writes to the matching slot.
			prospectsFilter = cachedPreferences.getProspectsFilterPreferences(false);
		} else {
			prospectsFilter = cachedPreferences.getProspectsReportFromDashboardFilterPreferences(false);
		}
		
		initializeFilterValues();
	}
	
	public void initializeFilterValues() {
		selectedWebsiteId = prospectsFilter.getSelectedWebsiteId();
		selectedWebsiteIndex = prospectsFilter.getSelectedWebsiteIndex();
		
		isLeadProspectsSelected = prospectsFilter.isLeadProspectsSelected();
		isPriorityProspectsSelected = prospectsFilter.isPriorityProspectsSelected();
		isEmailAddressSelected = prospectsFilter.isEmailAddressSelected();
		isExcludeISPsSelected = prospectsFilter.isExcludeISPsSelected();
		isMKMDataSelected = prospectsFilter.isMKMDataSelected();
		
		selectedDateIndex = prospectsFilter.getSelectedDateIndex();
		// The filter stores dates only in display form. A custom range is therefore rebuilt by
		// parsing that form and re-formatting it as numeric month/day/year for calculateDateRange.
		if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
			customStartDateStr = Utility.formatDate(Utility.convertStringToDate(prospectsFilter.getSelectedStartDateStr(), "MMM dd, y"), "MM/dd/y");
			customEndDateStr = Utility.formatDate(Utility.convertStringToDate(prospectsFilter.getSelectedEndDateStr(), "MMM dd, y"), "MM/dd/y");
		}
		
		selectedCountryCodesArrayList = prospectsFilter.getSelectedCountryCodesList();
		selectedSortByColumn = prospectsFilter.getSelectedSortByColumn();
		selectedSortByColumnIndex = prospectsFilter.getSelectedSortByColumnIndex();
		
		// Only the exact string asc means ascending, and any other order value reads as
		// descending. Saving writes asc or desc back.
		isAscendingOrderSelected = (prospectsFilter.getOrderBy().equals("asc")) ? true : false;
		
		updateFiltersScreenUIWithNewFilterValues();
	}
	
	public void updateFiltersScreenUIWithNewFilterValues() {
		// The fields already hold these values, so any listener these calls trigger writes the
		// same values back.
		leadProspectsSwitch.setChecked(isLeadProspectsSelected);
		priorityProspectsSwitch.setChecked(isPriorityProspectsSelected);
		emailAddressSwitch.setChecked(isEmailAddressSelected);
		excludeISPsSwitch.setChecked(isExcludeISPsSelected);
		mkmDataSwitch.setChecked(isMKMDataSelected);
		
		// Order matters here: calculateDateRange needs the custom strings set earlier. Each call
		// passes false so that showing the loaded filter does not rewrite the cache.
		updateSelectedCountryCodes(false);		
		calculateDateRange(selectedDateIndex, false);		
		updateSelectedSortByColumn(false);
		
		ascendingOrderSwitch.setChecked(isAscendingOrderSelected);
	}
	
	public void clearFilters(View view) {

		// Starts from the filter's defaults, turns exclude-ISPs on for the dashboard pie-chart
		// report type, and keeps the current website, then reloads every field and view from this
		// filter. Nothing is saved here; the reset reaches the cache at the next save.
		prospectsFilter = new ProspectsFilter();
		prospectsFilter.initFilterWithDefaultValues();

		if(reportType == Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART) {
			isExcludeISPsSelected = true;
			prospectsFilter.setExcludeISPsSelected(true);
		}

		prospectsFilter.setSelectedWebsiteId(selectedWebsiteId);
		prospectsFilter.setSelectedWebsiteIndex(selectedWebsiteIndex);

		initializeFilterValues();
	}
	
	public void saveFilterPreferences() {
		try {
			prospectsFilter.setLeadProspectsSelected(isLeadProspectsSelected);
			prospectsFilter.setPriorityProspectsSelected(isPriorityProspectsSelected);
			prospectsFilter.setEmailAddressSelected(isEmailAddressSelected);
			prospectsFilter.setExcludeISPsSelected(isExcludeISPsSelected);
			prospectsFilter.setMKMDataSelected(isMKMDataSelected);
			
			prospectsFilter.setSelectedDateIndex(selectedDateIndex);
			// The dates are stored in display form, and initializeFilterValues parses that form
			// back.
			prospectsFilter.setSelectedStartDateStr(startingDateStr);
			prospectsFilter.setSelectedEndDateStr(endingDateStr);
			prospectsFilter.setSelectedCountryCodesList(selectedCountryCodesArrayList);
			prospectsFilter.setSelectedSortByColumn(selectedSortByColumn);
			prospectsFilter.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
			
			prospectsFilter.setOrderBy((isAscendingOrderSelected) ? "asc" : "desc");
			
			// The slot chosen here must match the one loadFilterObjectFromCache reads for the same
			// report type.
			if(reportType == Constants.ReportType.PROSPECTS) {
				cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_PROSPECTS, prospectsFilter);				
			} else {
				cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_PROSPECTS_FROM_DASHBOARD, prospectsFilter);				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void saveFilterPreferencesAndCloseActivity(View view) {
		try {
			saveFilterPreferences();

			Intent returnIntent = new Intent();

			Bundle bundle = new Bundle();
			// The caller receives the edited filter under this key with RESULT_OK, and the save
			// above has already written it to the cache.
			bundle.putSerializable("ReportsUpdatedFilterObject", prospectsFilter);

			returnIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, returnIntent);

			finish();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
