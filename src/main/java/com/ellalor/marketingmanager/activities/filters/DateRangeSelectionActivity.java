/*
 * Lets the user pick a date range from a list, including a custom range with its own start and end
 * dates, and hands the choice back through a local broadcast. onCreate restores the current choice
 * from the intent extras and fills the list. Row clicks and date picks update the shared selected
 * index and redraw the list. The done button checks a custom range, picks the broadcast action
 * from the screen that opened this one, sends the choice and closes. Back only closes, so nothing
 * is sent.
 */
package com.ellalor.marketingmanager.activities.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.DateRangeSelectionListAdapter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.interfaces.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRangeSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener , DatePickerListener {

    private ListView dateRangeSelectionListView;
    private DateRangeSelectionListAdapter dateRangeListAdapter;
    private MMButton selectionDoneButton;
    /**
     * Public static, so one value is shared by every instance and is visible outside this class.
     * onCreate overwrites it from the extras each time the screen opens.
     */
    public static int selectedDateRangeIndex;
    private String customStartDateStr, customEndDateStr;

    private Context activityContext, applicationContext;
    private Constants.RequestFrom requestFrom;

    /**
     * List position of the custom-range row. A date picked through onDateSelected always moves the
     * selection here.
     */
    public static final int CUSTOM_RANGE_INDEX_NO= 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range_selection);

        try {
            applicationContext = getApplicationContext();
            activityContext = this;

            Bundle bundle = getIntent().getExtras();
            // If the activity is started without extras, bundle is null and this throws. The catch
            // below swallows it, leaving the screen with no list and no done handler.
            requestFrom = (Constants.RequestFrom) bundle.getSerializable("RequestFrom");
            // getInt falls back to 0 when the key is absent, so the first row is selected by
            // default.
            selectedDateRangeIndex = bundle.getInt("ReportsFilterSelectedDateIndex");
            customStartDateStr = bundle.getString("ReportsFilterCustomStartDate");
            customEndDateStr = bundle.getString("ReportsFilterCustomEndDate");

            String dateRangeSelectionItems[] = getResources().getStringArray(R.array.date_picker_items);

            dateRangeSelectionListView = (ListView) findViewById(R.id.dateRangeSelectionListView);
            // Passes this activity, which implements DatePickerListener, so that dates picked for
            // the custom row reach onDateSelected.
            dateRangeListAdapter = new DateRangeSelectionListAdapter(activityContext, R.layout.right_side_menu_list, dateRangeSelectionItems, customStartDateStr, customEndDateStr, this);
            dateRangeSelectionListView.setAdapter(dateRangeListAdapter);
            dateRangeSelectionListView.setOnItemClickListener(this);

            selectionDoneButton = (MMButton) findViewById(R.id.selection_done_button);
            selectionDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcastWithSelectedDateRangeIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity(null);
    }

    public void closeActivity(View view){
        try {

            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The redraw lets the rows reflect the new selection. Nothing is sent until the done
        // button is pressed.
        selectedDateRangeIndex = position;
        dateRangeListAdapter.notifyDataSetChanged();
    }

    public void sendBroadcastWithSelectedDateRangeIndex(){

        try {

            // Only the custom row needs checking. If either date string is null or does not match
            // the pattern, parse throws, the catch swallows it, and the screen stays open without
            // broadcasting.
            if(selectedDateRangeIndex == CUSTOM_RANGE_INDEX_NO) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/y");
                Date startDate = sdf.parse(customStartDateStr);
                Date endDate = sdf.parse(customEndDateStr);
                // after is strict, so equal start and end dates pass as a one-day range.
                if(startDate.after(endDate)) {
                    MMAlertDialog.showAlertDialog(activityContext, "Invalid Date", "From Date should be less than To Date");
                    return;
                }
            }

            // A requestFrom outside these four cases leaves intent null. putExtras then throws,
            // nothing is sent, and the screen stays open.
            Intent intent = null;

            if (requestFrom == Constants.RequestFrom.FILTERS_SCREEN) {
                intent = new Intent("Filter_Selection");
            } else if (requestFrom == Constants.RequestFrom.REPORTS) {
                intent = new Intent("Date_Range_Selection_From_Reports");
            } else if (requestFrom == Constants.RequestFrom.INNER_REPORTS) {
                intent = new Intent("Date_Range_Selection_From_Inner_Reports");
            } else if (requestFrom == Constants.RequestFrom.LANDING_PAGES_LEADS_REPORT) {
                intent = new Intent("Date_Range_Selection_From_Landing_Pages_Leads_Report");
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.DATE_RANGE_SELECTION);
            // Uses the same keys that onCreate reads, so a receiver can reopen this screen with
            // the same state.
            bundle.putInt("ReportsFilterSelectedDateIndex", selectedDateRangeIndex);
            bundle.putString("ReportsFilterCustomStartDate", customStartDateStr);
            bundle.putString("ReportsFilterCustomEndDate", customEndDateStr);

            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);

            // Closing happens only after a successful send. Every failed path above leaves the
            // user on this screen.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(String dateString, int dateType) {
        // Picking either date switches the selection to the custom row, even if another row was
        // chosen before.
        selectedDateRangeIndex = CUSTOM_RANGE_INDEX_NO;
        dateRangeListAdapter.notifyDataSetChanged();

        // dateType 1 is the start date, anything else the end date
        if(dateType == 1) {
            customStartDateStr = dateString;
        } else {
            customEndDateStr = dateString;
        }
    }
}
