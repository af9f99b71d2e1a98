/*
 * Edits the Campaign Source report filter (date range, sort column and order, and the
 * email-campaign and form-submission switches), then caches it and returns it to the caller. Date
 * ranges are picked in DateRangeSelectionActivity and sort columns in
 * SortByColumnSelectionActivity, and both reply through a local "Filter_Selection" broadcast.
 * calculateDateRange turns a date index into start and end Dates. updateSelectedDate then writes
 * them as "MMM dd, y" text for display and saving, and as "MM/dd/y" custom strings for the picker.
 * The website id and index are read from the cached filter and carried through clearing unchanged.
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

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.beans.filters.CampaignSourceFilter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class CampaignSourceFiltersActivity extends AppCompatActivity {

	public static final String TAG = CampaignSourceFiltersActivity.class.getSimpleName();

	private Context applicationContext;
	private Context activityContext;

	private CachedPreferences cachedPreferences;
	/**
	 * Taken from the cached filter and not edited on this screen; clearFilters copies them into
	 * the fresh default filter.
	 */
	private int selectedWebsiteId;
	private int selectedWebsiteIndex;
	/**
	 * Display form "MMM dd, y"; these strings are what saveFilterPreferences stores as the
	 * filter's start and end.
	 */
	private String startingDateStr;
	private String endingDateStr;
	/**
	 * Numeric "MM/dd/y" form, both parsed by calculateDateRange for a custom range and sent to the
	 * date picker.
	 */
	private String customStartDateStr;
	private String customEndDateStr;
	private Date startingDate;
	private Date endingDate;
	/**
	 * Indexes both datePickerItems and the cases of calculateDateRange.
	 */
	private int selectedDateIndex = 0;
	private int selectedSortByColumn;
	private boolean isAscendingOrderSelected = false;
	private boolean isEmailCampaignsSelected = false;
	private boolean isFormSubmissionsSelected = false;

	private MMButton choose_date_button;
	private MMTextView selected_date;
	private int selectedSortByColumnIndex = 0;

	private MMTextView selected_sort_by_value;
	private Switch ascendingOrderSwitch;
	private Switch emailCampaignsSwitch;
	private Switch formSubmissionsSwitch;

	/**
	 * Labels for the date choices, looked up by selectedDateIndex when the button text is set.
	 */
	private String[] datePickerItems;

	// Filter Object
	private CampaignSourceFilter filterObj = null;

	private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;
	private ArrayList<String> sortingFieldsArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_source_filters);
		try {
			applicationContext = getApplicationContext();
			activityContext = this;
			cachedPreferences = new CachedPreferences(activityContext);
			choose_date_button = findViewById(R.id.campaign_source_filter_choose_date_button);
			selected_date = findViewById(R.id.campaign_source_filter_selected_date);
			selected_sort_by_value = findViewById(R.id.campaign_source_filter_selected_sort_by_value);
			ascendingOrderSwitch = findViewById(R.id.campaign_source_filter_ascending_order_switch);
			ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isAscendingOrderSelected = isChecked;
				}
			});
			emailCampaignsSwitch = findViewById(R.id.campaign_source_filter_email_campaigns_switch);
			emailCampaignsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isEmailCampaignsSelected = isChecked;
				}
			});

			formSubmissionsSwitch = findViewById(R.id.campaign_source_filter_form_submissions_switch);
			formSubmissionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isFormSubmissionsSelected = isChecked;
				}
			});

			sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.CAMPAIGN_SOURCE_REPORT);
			sortingFieldsArrayList = new ArrayList<String>(sortingFieldsLinkedHashMap.keySet());

			// Loaded before loadFilterObjectFromCache, because that call reaches
			// updateSelectedDate, which reads this array.
			datePickerItems = getResources().getStringArray(R.array.date_picker_items);

			LocalBroadcastManager.getInstance(activityContext).registerReceiver(mCampaignSourceReportFilterSelectionReceiver, new IntentFilter("Filter_Selection"));
			loadFilterObjectFromCache();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mCampaignSourceReportFilterSelectionReceiver);
		// Cancels requests queued under this screen's TAG once it is gone; a stopped screen still
		// gets their answers.
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}

	@Override
	public void onBackPressed() {
		closeActivity(null);
	}

	public void closeActivity(View view) {
		try {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void showDateRangeSelection(View view) {
		Intent intent = new Intent(activityContext, DateRangeSelectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RequestFrom", Constants.RequestFrom.FILTERS_SCREEN);
		bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateIndex);
		// For a preset choice these hold that preset's computed range (see updateSelectedDate), so
		// the picker opens with the current dates filled in.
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
		bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
		bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	private BroadcastReceiver mCampaignSourceReportFilterSelectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				Constants.SelectionType selectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
				// The custom strings are taken only for the custom index; for a preset,
				// calculateDateRange recomputes the range from today.
				if(selectionType == Constants.SelectionType.DATE_RANGE_SELECTION) {
					selectedDateIndex = bundle.getInt("ReportsFilterSelectedDateIndex");
					if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
						customStartDateStr = bundle.getString("ReportsFilterCustomStartDate");
						customEndDateStr = bundle.getString("ReportsFilterCustomEndDate");
					}
					calculateDateRange(selectedDateIndex);
				} else if(selectionType == Constants.SelectionType.SORT_BY_SELECTION) {
					selectedSortByColumnIndex = bundle.getInt("ReportsFilterSelectedSortByColumnIndex");
					updateSelectedSortByColumn();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Offsets count today as a day of the range: with today as day 10, case 2 goes back 6 days to
	 * day 4, which is 7 days in all. On day 15 of a month, case 5 moves to day 15 of the previous
	 * month, then to its first day for the start and its last day (28 to 31) for the end. Calendar
	 * dates keep the current time of day. An index outside 0 to 6 leaves the previous dates
	 * unchanged.
	 */
	public void calculateDateRange(int selectedIndex) {
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		switch (selectedIndex) {
			case 0: // Today
				startingDate = today;
				endingDate	 = today;
				break;
			case 1: // Yesterday
				calendar.add(Calendar.DATE, -1);
				startingDate = calendar.getTime();
				endingDate	 = calendar.getTime();
				break;
			case 2: // Last 7 Days
				calendar.add(Calendar.DATE, -6);
				startingDate = calendar.getTime();
				endingDate	 = today;
				break;
			case 3: // Last 30 Days
				calendar.add(Calendar.DATE, -29);
				startingDate = calendar.getTime();
				endingDate	 = today;
				break;
			case 4: // This Month
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				startingDate = calendar.getTime();
				endingDate	 = today;
				break;
			case 5: // Last Month
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				startingDate = calendar.getTime();
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				endingDate = calendar.getTime();
				break;
			case 6: // Custom
				// Parsed with the same "MM/dd/y" pattern that updateSelectedDate and
				// initializeFilterValues use to write these strings.
				startingDate = Utility.convertStringToDate(customStartDateStr, "MM/dd/y");
				endingDate   = Utility.convertStringToDate(customEndDateStr, "MM/dd/y");
				break;
		}
		updateSelectedDate(selectedIndex);
	}

	public void updateSelectedDate(int selectedIndex) {
		startingDateStr = Utility.formatDate(startingDate, "MMM dd, y");
		endingDateStr   = Utility.formatDate(endingDate, "MMM dd, y");

		// For a preset, the custom strings are overwritten with the computed range; for the custom
		// choice, the user's own strings are kept.
		if(selectedIndex != DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
			customStartDateStr = Utility.formatDate(startingDate, "MM/dd/y");
			customEndDateStr   = Utility.formatDate(endingDate, "MM/dd/y");
		}
		// The button shows the name of the choice and the label shows the resulting dates.
		choose_date_button.setText(datePickerItems[selectedDateIndex]);
		selected_date.setText(String.format("Selected Date : %s to %s", startingDateStr, endingDateStr ));
	}

	public void updateSelectedSortByColumn() {
		selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
		selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));
	}

	public void loadFilterObjectFromCache() {
		filterObj = cachedPreferences.getCampaignSourceFilterPreferences(false);
		initializeFilterValues();
	}

	public void initializeFilterValues() {
		selectedWebsiteId 	 = filterObj.getSelectedWebsiteId();
		selectedWebsiteIndex = filterObj.getSelectedWebsiteIndex();
		selectedDateIndex 	 = filterObj.getSelectedDateIndex();
		// The cached filter stores dates in the "MMM dd, y" display form, so they are parsed back
		// and rewritten as "MM/dd/y" for case 6 of calculateDateRange.
		if(selectedDateIndex == DateRangeSelectionActivity.CUSTOM_RANGE_INDEX_NO) {
			customStartDateStr = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedStartDateStr(),"MMM dd, y"), "MM/dd/y");
			customEndDateStr	 = Utility.formatDate(Utility.convertStringToDate(filterObj.getSelectedEndDateStr(),"MMM dd, y"), "MM/dd/y");
		}
		selectedSortByColumn = filterObj.getSelectedSortByColumn();
		selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex();
		// Any order value other than "asc" is treated as descending.
		isAscendingOrderSelected = filterObj.getOrderBy().equals("asc") ? true : false;
		isEmailCampaignsSelected = filterObj.isEmailCampaignsSelected();
		isFormSubmissionsSelected = filterObj.isFormSubmissionsSelected();
		updateFiltersScreenUIWithNewFilterValues();
	}

	public void updateFiltersScreenUIWithNewFilterValues() {
		// The range is recomputed from the index against today's date, so a saved preset such as
		// Last 7 Days moves with the current day instead of reusing the stored dates.
		calculateDateRange(selectedDateIndex);
		updateSelectedSortByColumn();
		// setChecked fires the switch listeners on a change, which keeps the boolean fields
		// matching the switches.
		ascendingOrderSwitch.setChecked(isAscendingOrderSelected);
		emailCampaignsSwitch.setChecked(isEmailCampaignsSelected);
		formSubmissionsSwitch.setChecked(isFormSubmissionsSelected);
	}

	public void clearFilters(View view) {
		// Only the website selection survives a clear; dates, sorting and switches return to
		// defaults on screen and are saved only by saveFilterPreferences.
		filterObj = new CampaignSourceFilter();
		filterObj.initFilterWithDefaultValues();
		filterObj.setSelectedWebsiteId(selectedWebsiteId);
		filterObj.setSelectedWebsiteIndex(selectedWebsiteIndex);
		initializeFilterValues();
	}

	public void saveFilterPreferences(View view) {
		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The start and end are stored in display form, which initializeFilterValues parses
			// back when the screen next loads.
			filterObj.setSelectedDateIndex(selectedDateIndex);
			filterObj.setSelectedStartDateStr(startingDateStr);
			filterObj.setSelectedEndDateStr(endingDateStr);
			filterObj.setSelectedSortByColumn(selectedSortByColumn);
			filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
			filterObj.setOrderBy(isAscendingOrderSelected ? "asc" : "desc");
			filterObj.setEmailCampaignsSelected(isEmailCampaignsSelected);
			filterObj.setFormSubmissionsSelected(isFormSubmissionsSelected);

			// Cached under REPORT_INDEX_CAMPAIGN_SOURCE, which is where loadFilterObjectFromCache
			// reads from.
			cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_CAMPAIGN_SOURCE, filterObj);
			bundle.putSerializable("ReportsUpdatedFilterObject", filterObj);
			intent.putExtras(bundle);
			// The caller receives the filter under "ReportsUpdatedFilterObject"; leaving through
			// closeActivity sets no result.
			setResult(RESULT_OK, intent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
