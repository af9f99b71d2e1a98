/*
 * Lets the user switch lead filter values on and off for one filter kind (source types, categories
 * or segments) and returns the result in a local broadcast. onCreate reads the kind, the full item
 * list and the current selections from the launching intent's extras. It binds the items to a list
 * adapter and sets the screen title from the kind. Each tap adds or removes an entry in the static
 * selectedValues map and redraws the list. The done handler sends the kind and the map as a
 * "Filter_Selection" broadcast and closes; back and close finish without sending anything.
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
import com.ellalor.marketingmanager.adapters.LeadsFiltersSelectionAdapter;
import com.ellalor.marketingmanager.beans.monthlyleads.LeadsFilterItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LeadsFiltersSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The application context is used for the local broadcast; the activity context goes to the
     * adapter.
     */
    private Context applicationContext, activityContext;

    private MMTextView list_view_selection_title;
    private ListView selection_list_view;
    private LeadsFiltersSelectionAdapter leadsFiltersSelectionAdapter;

    private Constants.SelectionType selectionType;
    public ArrayList<LeadsFilterItem> allValues;
    /**
     * Static, so if the intent carries no extras it keeps whatever map an earlier instance left in
     * it.
     */
    public static HashMap<String,String> selectedValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_filters_selection);

        try {
            applicationContext = getApplicationContext();
            activityContext = LeadsFiltersSelectionActivity.this;

            // With no extras, selectionType and allValues stay null and none of the three title
            // branches matches.
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                selectionType = (Constants.SelectionType) extras.getSerializable("RightSideDrawerSelectionType");
                allValues = (ArrayList<LeadsFilterItem>) extras.getSerializable("LeadsFilterAllData");
                selectedValues = (HashMap<String, String>) extras.getSerializable("LeadsFilterSelectedData");
            }

            list_view_selection_title = (MMTextView)findViewById(R.id.list_view_selection_title);
            selection_list_view = (ListView)findViewById(R.id.selection_list_view);

            // The adapter gets the same list that onItemClick indexes, so row positions and list
            // indices line up.
            leadsFiltersSelectionAdapter = new LeadsFiltersSelectionAdapter(activityContext,R.layout.right_side_menu_list,allValues,selectionType);

            selection_list_view.setAdapter(leadsFiltersSelectionAdapter);
            selection_list_view.setOnItemClickListener(this);

            // Any other kind, including null, leaves the title text from the layout.
            if(selectionType == Constants.SelectionType.SOURCE_TYPES) {
                list_view_selection_title.setText("Choose Source Types");
            }else if(selectionType == Constants.SelectionType.CATEGORIES) {
                list_view_selection_title.setText("Choose Categories");
            }else if(selectionType == Constants.SelectionType.SEGMENTS) {
                list_view_selection_title.setText("Choose Segments");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Going back goes through closeActivity so that it uses the same exit animation and sends no
     * broadcast.
     */
    @Override
    public void onBackPressed() {
        closeActivity(null);
    }

    /**
     * The View parameter lets this serve as a layout onClick handler; back passes null.
     */
    public void closeActivity(View view){
        try {
            finish();
            overridePendingTransition(R.anim.left_in,R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeadsFilterItem item = allValues.get(position);
        // Toggle the item: selections are keyed by name and hold the lower-cased filter value
        if(selectedValues.containsKey(item.getName())) {
            selectedValues.remove(item.getName());
        }else {
            // For example, an item named "Web" with filter value "WEB" is stored as "Web" ->
            // "web", and a second tap removes it.
            selectedValues.put(item.getName(),item.getFilterValue().toLowerCase());
        }
        leadsFiltersSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * The map is cleared in place rather than replaced, so any reference to it sees the empty map.
     */
    public void clearAllSelectedValues(View view){
        selectedValues.clear();
        leadsFiltersSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * The kind is sent with the map so that a receiver of "Filter_Selection" can tell which filter
     * changed.
     */
    public void sendBroadcastWithSelectedValues(View view){
        Intent filterSelectionIntent = new Intent("Filter_Selection");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("RightSideDrawerSelectionType", selectionType);
        mBundle.putSerializable("LeadsFilterSelectedData", selectedValues);
        filterSelectionIntent.putExtras(mBundle);
        // A LocalBroadcastManager broadcast reaches only receivers registered with it inside this
        // app process.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(filterSelectionIntent);
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

}
