/*
 * Edits the Business Intelligence report filter (name keyword, title keyword, sort column and sort
 * order), then saves it to the cache and returns it to the caller. On creation it loads the cached
 * filter into fields and views. Sort-column choice happens in SortByColumnSelectionActivity, which
 * replies through a local "Filter_Selection" broadcast that this screen's receiver handles. Each
 * save path copies the screen state into filterObj, caches it, sets it as the RESULT_OK result and
 * finishes. A keyword passes validation when it is empty or at least 3 characters after trimming.
 */
package com.ellalor.marketingmanager.activities.filters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.beans.filters.BIFilter;
import com.ellalor.marketingmanager.beans.filters.CachedPreferences;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMEditText;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BIFilterActivity extends AppCompatActivity {

	public static final String TAG = BIFilterActivity.class.getSimpleName();

	private Context activityContext;

	private CachedPreferences cachedPreferences;
	private String nameKeyword;
	private String titleKeyword;
	/**
	 * The value mapped from the chosen column label in sortingFieldsLinkedHashMap; this, not the
	 * label, is stored in the filter.
	 */
	private int selectedSortByColumn;
	private boolean isAscendingOrderSelected = false;

	/**
	 * Position of the chosen label in sortingFieldsArrayList; it is sent to the picker and comes
	 * back in its broadcast.
	 */
	private int selectedSortByColumnIndex = 0;

	private MMEditText emp_name_keyword;
	private MMEditText emp_title_keyword;
	private MMTextView selected_sort_by_value;
	private Switch ascendingOrderSwitch;

	// Filter Object
	BIFilter filterObj = null;

	/**
	 * A LinkedHashMap keeps insertion order, so the list built from its keySet lines up index for
	 * index with the labels shown in the picker.
	 */
	private LinkedHashMap<String, Integer> sortingFieldsLinkedHashMap;
	private ArrayList<String> sortingFieldsArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bifilter);
		try {
			activityContext = this;
			cachedPreferences = new CachedPreferences(activityContext);
			emp_name_keyword = findViewById(R.id.emp_name_keyword);
			emp_title_keyword = findViewById(R.id.emp_title_keyword);
			selected_sort_by_value = findViewById(R.id.bi_selected_sort_by_value);
			ascendingOrderSwitch = findViewById(R.id.bi_ascending_order_switch);
			// The listener also fires when setChecked changes the switch from code, which keeps
			// isAscendingOrderSelected in step after loading or clearing.
			ascendingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isAscendingOrderSelected = isChecked;
				}
			});

			sortingFieldsLinkedHashMap = ReportsSortingFields.getInstance().getSortingFields(Constants.ReportType.BUSINESS_INTELLIGENCE);
			sortingFieldsArrayList = new ArrayList<String>(sortingFieldsLinkedHashMap.keySet());

			// Registered here and removed in onDestroy, so replies still arrive while the picker
			// activity covers this one.
			LocalBroadcastManager.getInstance(activityContext).registerReceiver(mBIFilterSelectionReceiver, new IntentFilter("Filter_Selection"));
			// Must come after the views and the sorting map are set up, because
			// initializeFilterValues ends in updateSelectedSortByColumn and setText calls.
			loadFilterObjectFromCache();

		} catch (Exception e) {
			// A failure anywhere in setup is only printed, and the screen keeps whatever parts
			// were already initialised.
			e.printStackTrace();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mBIFilterSelectionReceiver);
    }

    @Override
	public void onBackPressed() {
		// Back goes through closeActivity, which finishes without setResult, so the edits are
		// neither cached nor returned.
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

	public void showSortByOptions(View view) {
		// The picker does not return an activity result; its choice comes back through
		// mBIFilterSelectionReceiver.
		Intent intent = new Intent(activityContext, SortByColumnSelectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ReportsFilterSortByColumnsArrayList", sortingFieldsArrayList);
		bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	private BroadcastReceiver mBIFilterSelectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				// Broadcasts of any other selection type are ignored; an intent without extras
				// ends in the catch block.
				Constants.SelectionType selectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
				if(selectionType == Constants.SelectionType.SORT_BY_SELECTION) {
					selectedSortByColumnIndex = bundle.getInt("ReportsFilterSelectedSortByColumnIndex");
					updateSelectedSortByColumn();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void updateSelectedSortByColumn() {
		// Resolves the index to a label and then to its mapped value; with labels [A, B] and index
		// 1 it stores map.get("B"). An index outside the list throws here.
		selectedSortByColumn = sortingFieldsLinkedHashMap.get(sortingFieldsArrayList.get(selectedSortByColumnIndex));
		selected_sort_by_value.setText(String.format("Selected Column : %s", sortingFieldsArrayList.get(selectedSortByColumnIndex)));
	}

	public void loadFilterObjectFromCache() {
		filterObj = cachedPreferences.getBIFilterPreferences(false);
		initializeFilterValues();
	}

	public void initializeFilterValues() {
		nameKeyword = filterObj.getName();
		titleKeyword = filterObj.getTitle();
		selectedSortByColumn = filterObj.getSelectedSortByColumn();
		selectedSortByColumnIndex = filterObj.getSelectedSortByColumnIndex();
		// Any order value other than "asc" is treated as descending.
		isAscendingOrderSelected = filterObj.getOrderBy().equals("asc") ? true : false;
		updateFiltersScreenUIWithNewFilterValues();
	}

	public void updateFiltersScreenUIWithNewFilterValues() {
		emp_name_keyword.setText(nameKeyword);
		emp_title_keyword.setText(titleKeyword);
		updateSelectedSortByColumn();
		ascendingOrderSwitch.setChecked(isAscendingOrderSelected);
	}

	public void clearFilters(View view) {
		// Defaults replace the whole filter on screen only; nothing is cached or returned until a
		// save runs.
		filterObj = new BIFilter();
		filterObj.initFilterWithDefaultValues();
		initializeFilterValues();
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The check runs after trimming: "ab" shows an alert and the screen stays open, while "" or
	 * "abc" saves and closes.
	 */
	public void validateNameKeyword(View view) {

        hideKeyboard(emp_name_keyword);
        String emp_name_keywordStr = emp_name_keyword.getText().toString().trim();

        if(emp_name_keywordStr.isEmpty()) {
            // An empty field is allowed, as in applyBIFilters.
            saveFilterPreferences(null);
        }
        else if(emp_name_keywordStr.length() < 3) {
            MMAlertDialog.showAlertDialog(activityContext, "Business Intelligence", "Please enter 'Name' with minimum 3 characters or click on 'APPLY'.");
        } else {
			saveFilterPreferences(null);
		}
    }

	/**
	 * Same rule as validateNameKeyword, applied to the title field.
	 */
	public void validateTitleKeyword(View view) {

        hideKeyboard(emp_title_keyword);
        String emp_title_keywordStr = emp_title_keyword.getText().toString().trim();

        if(emp_title_keywordStr.isEmpty()) {
            saveFilterPreferences(null);
        }
        else if(emp_title_keywordStr.length() < 3) {
            MMAlertDialog.showAlertDialog(activityContext, "Business Intelligence", "Please enter 'Title' with minimum 3 characters or click on 'APPLY'.");
        } else {
			saveFilterPreferences(null);
		}
    }

    public void applyBIFilters(View view) {

        hideKeyboard(emp_name_keyword);
        String emp_name_keywordStr = emp_name_keyword.getText().toString().trim();
        String emp_title_keywordStr = emp_title_keyword.getText().toString().trim();

        // The name is checked before the title, so when both are too short only the name alert
        // appears.
        if(!emp_name_keywordStr.isEmpty() && emp_name_keywordStr.length() < 3) {
            MMAlertDialog.showAlertDialog(activityContext, "Business Intelligence", "Please enter 'Name' with minimum 3 characters or leave the field empty.");
        }
        else if(!emp_title_keywordStr.isEmpty() && emp_title_keywordStr.length() < 3) {
            MMAlertDialog.showAlertDialog(activityContext, "Business Intelligence", "Please enter 'Title' with minimum 3 characters or leave the field empty.");
        } else {
			saveFilterPreferences(view);
		}
    }

	/**
	 * The keywords are read again from the edit texts here, so what gets saved is the text on
	 * screen, not the value last loaded.
	 */
	public void saveFilterPreferences(View view) {
		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			nameKeyword = emp_name_keyword.getText().toString().trim();
			filterObj.setName(nameKeyword);
			titleKeyword = emp_title_keyword.getText().toString().trim();
			filterObj.setTitle(titleKeyword);
			filterObj.setSelectedSortByColumn(selectedSortByColumn);
			filterObj.setSelectedSortByColumnIndex(selectedSortByColumnIndex);
			filterObj.setOrderBy(isAscendingOrderSelected ? "asc" : "desc");

			// Cached under REPORT_INDEX_BI, which is where loadFilterObjectFromCache reads from
			// the next time the screen opens.
			cachedPreferences.savePreferencesInCache(CachedPreferences.REPORT_INDEX_BI, filterObj);

			bundle.putSerializable("ReportsUpdatedFilterObject", filterObj);
			intent.putExtras(bundle);
			// The caller receives the updated filter under "ReportsUpdatedFilterObject" in its
			// activity result.
			setResult(RESULT_OK, intent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
