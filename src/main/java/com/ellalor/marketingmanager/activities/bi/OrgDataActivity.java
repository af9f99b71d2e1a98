/*
 * Displays one organization's details in six text views. The details arrive as a serialized
 * OrgData under the "OrganizationData" extra. onCreate binds the views, reads the object and
 * copies each getter's value into its view in one pass. Any exception, such as a missing extra, is
 * only printed, leaving unset views as the layout defines them. Back and the header button both
 * close the screen with a left-in, right-out transition.
 */
package com.ellalor.marketingmanager.activities.bi;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.businessintelligence.OrgData;
import com.ellalor.marketingmanager.customviews.MMTextView;

public class OrgDataActivity extends AppCompatActivity {

    MMTextView org_industry;
    MMTextView org_type;
    MMTextView org_size;
    MMTextView org_phone_numbers;
    MMTextView org_website;
    MMTextView org_address;

    OrgData orgData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_data);
        try {
            org_industry = findViewById(R.id.org_industry);
            org_type = findViewById(R.id.org_type);
            org_size = findViewById(R.id.org_size);
            org_phone_numbers = findViewById(R.id.org_phone_numbers);
            org_website = findViewById(R.id.org_website);
            org_address = findViewById(R.id.org_address);

            // The cast expects an OrgData under this key; any other type raises
            // ClassCastException, which the catch below handles.
            orgData = (OrgData) getIntent().getExtras().getSerializable("OrganizationData");

            org_industry.setText(orgData.getIndustry());
            org_type.setText(orgData.getType());
            org_size.setText(orgData.getSize());
            // The phone numbers view is filled from getScrapedNumber().
            org_phone_numbers.setText(orgData.getScrapedNumber());
            org_website.setText(orgData.getWebsite());
            org_address.setText(orgData.getAddress());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Null is passed as the view because closeActivity ignores its argument.
        closeActivity(null);
    }

    /***
     * closes the activity
     * after pressing the back button
     *
     * @param imgBackBtnOrgData
     */
    public void closeActivity(View imgBackBtnOrgData) {
        finish();
        // Must follow finish() to replace the default exit animation for this close.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
