/*
 * Shows a single-choice list of sort column names passed in the launching intent and reports the
 * chosen position back. The names and the starting index arrive as extras. Tapping a row stores
 * the position, refreshes the adapter, sends a local "Filter_Selection" broadcast tagged
 * SORT_BY_SELECTION and closes the screen. The Done button and Back close without broadcasting, so
 * the caller keeps its previous choice.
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
import com.ellalor.marketingmanager.adapters.SortByColumnsListAdapter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMButton;

import java.util.ArrayList;

public class SortByColumnSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private Context applicationContext, activityContext;
    private ListView sortByColumnSelectionListView;
    private MMButton sortByColumnSelectionDoneButton;

    private ArrayList<String> sortingFieldsArrayList;
    private SortByColumnsListAdapter sortByColumnsListAdapter;

    /**
     * Static, so the value outlives the activity instance; onCreate overwrites it from the extras
     * each time the screen opens, and onItemClick sets it to the tapped position.
     */
    public static int selectedSortByColumnIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by_column_selection);
        try{
            applicationContext = getApplicationContext();
            activityContext = this;

            // Get the data passed from the calling activity.
            Bundle bundle = getIntent().getExtras();
            // The unchecked cast assumes the caller stored an ArrayList of strings under this key.
            // Missing extras make bundle null, and the exception is caught below before any
            // adapter is attached.
            sortingFieldsArrayList = (ArrayList<String>) bundle.getSerializable("ReportsFilterSortByColumnsArrayList");
            selectedSortByColumnIndex = bundle.getInt("ReportsFilterSelectedSortByColumnIndex");

            sortByColumnSelectionListView = (ListView) findViewById(R.id.sortByColumnSelectionListView);
            sortByColumnsListAdapter = new SortByColumnsListAdapter(activityContext, R.layout.right_side_menu_list, sortingFieldsArrayList);
            sortByColumnSelectionListView.setAdapter(sortByColumnsListAdapter);
            sortByColumnSelectionListView.setOnItemClickListener(this);

            sortByColumnSelectionDoneButton = (MMButton) findViewById(R.id.sortByColumnSelectionDoneButton);
            sortByColumnSelectionDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeActivity(view);
                }
            });
        }catch (Exception e){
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedSortByColumnIndex = position;
        sortByColumnsListAdapter.notifyDataSetChanged();
        sendBroadcastWithSelectedSortByColumnIndex();
    }

    public void sendBroadcastWithSelectedSortByColumnIndex(){
        try {
            // The action string must match the IntentFilter the listening screen registers with
            // LocalBroadcastManager. The selection type in the bundle lets that single receiver
            // tell this reply apart from date range and location replies.
            Intent intent = new Intent("Filter_Selection");
            Bundle bundle = new Bundle();
            bundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.SORT_BY_SELECTION);
            bundle.putInt("ReportsFilterSelectedSortByColumnIndex", selectedSortByColumnIndex);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);

            // Finishing here means one row tap both applies the choice and closes the screen, with
            // the same slide-out animation as closeActivity.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
