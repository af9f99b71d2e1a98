/*
 * Lets the user switch country codes on and off from a list of locations and returns them in the
 * same "Filter_Selection" local broadcast, tagged LOCATIONS_SELECTION. onCreate reads the full
 * location list and the selected codes from extras. It attaches the clear and done buttons in code
 * and gives both lists to the adapter. A tap adds or removes the tapped location's code in the
 * static selectedCountryCodes list and redraws. Done broadcasts that list and finishes; back and
 * close finish without sending anything.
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
import com.ellalor.marketingmanager.adapters.LocationsSelectionAdapter;
import com.ellalor.marketingmanager.beans.filters.Location;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMButton;

import java.util.ArrayList;

public class LocationsSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {


    private Context applicationContext, activityContext;

    private ListView locationsListView;
    private LocationsSelectionAdapter locationsSelectionAdapter;
    private MMButton locationsClearAllButton;
    private MMButton locationsSelectionDoneButton;

    private ArrayList<Location> allCountryCodes;
    /**
     * This holds codes only, in the order they were first tapped; contains and remove compare
     * strings with equals.
     */
    public static ArrayList<String> selectedCountryCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_selection);

        try {
            applicationContext = getApplicationContext();
            activityContext = LocationsSelectionActivity.this;

            Bundle mBundle = getIntent().getExtras();
            allCountryCodes = (ArrayList<Location>) mBundle.getSerializable("ReportsFilterAllCountriesList");
            selectedCountryCodes = (ArrayList<String>) mBundle.getSerializable("ReportsFilterSelectedCountryCodesList");

            locationsListView = (ListView)findViewById(R.id.locationsListView);
            locationsClearAllButton = (MMButton)findViewById(R.id.locationsClearAllButton);
            // The buttons are attached here, unlike the leads screen, whose clear and done methods
            // take a View for layout onClick.
            locationsClearAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAllSelectedLocations();
                }
            });
            locationsSelectionDoneButton = (MMButton)findViewById(R.id.locationsSelectionDoneButton);
            locationsSelectionDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcastWithSelectedLocations();
                }
            });

            // The adapter receives the same list object as the static field, so a toggle or clear
            // changes its data before notifyDataSetChanged redraws.
            locationsSelectionAdapter = new LocationsSelectionAdapter(activityContext,R.layout.right_side_menu_list,allCountryCodes,selectedCountryCodes);
            locationsListView.setAdapter(locationsSelectionAdapter);
            locationsListView.setOnItemClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the slide animation and leaves any toggles unsent.
        closeActivity(null);
    }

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
        // For example, tapping a location with code "FR" adds "FR" if absent; a second tap removes
        // it.
        Location location = allCountryCodes.get(position);
        if(selectedCountryCodes.contains(location.getCode())) {
            selectedCountryCodes.remove(location.getCode());
        }else {
            selectedCountryCodes.add(location.getCode());
        }
        locationsSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared in place so that the adapter's shared reference sees it empty.
     */
    public void clearAllSelectedLocations(){
        selectedCountryCodes.clear();
        locationsSelectionAdapter.notifyDataSetChanged();
    }

    public void sendBroadcastWithSelectedLocations(){
        Intent filterSelectionIntent = new Intent("Filter_Selection");
        Bundle mBundle = new Bundle();
        // The kind is fixed here, because this screen serves only location selection.
        mBundle.putSerializable("RightSideDrawerSelectionType", Constants.SelectionType.LOCATIONS_SELECTION);
        // The list goes out under the same key it was read from in onCreate.
        mBundle.putSerializable("ReportsFilterSelectedCountryCodesList", LocationsSelectionActivity.selectedCountryCodes);
        filterSelectionIntent.putExtras(mBundle);
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(filterSelectionIntent);
        // The screen closes only after the broadcast has been handed to the manager.
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

}
