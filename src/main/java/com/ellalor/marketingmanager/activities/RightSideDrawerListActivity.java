/*
 * Shows a full-screen list for picking one value and reports the pick to the calling screen by
 * local broadcast. onCreate reads the selection type, the requesting screen and the current index
 * from the intent extras, then fills the title and the list from an extra whose key depends on the
 * type. A tap stores the position in the static rightSideDrawerSelectedIndex and broadcasts it
 * with the type under an action chosen by the requesting screen. The activity then finishes. The
 * Done button and the back key close the screen without broadcasting.
 */
package com.ellalor.marketingmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.SimpleListAdapter;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.List;

public class RightSideDrawerListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static and public, so the value outlives this activity; it is reset from the extras on each
     * launch and changed by each tap.
     */
    public static int rightSideDrawerSelectedIndex = 0;
    private Context activityContext, applicationContext;
    private SimpleListAdapter listAdapter;
    private List listValues;
    private Constants.RequestFrom requestFrom;
    public Constants.SelectionType rightSideDrawerSelectionType;
    private MMButton selectionDoneButton;
    private ListView selectionListView;
    private MMTextView selectionTitleTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_side_drawer_list);
        try {
            this.applicationContext = getApplicationContext();
            this.activityContext = this;
            // Missing extras make the first getSerializable throw, which the catch below only
            // prints, leaving the list unbound.
            Bundle bundle = getIntent().getExtras();
            this.rightSideDrawerSelectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
            this.requestFrom = (Constants.RequestFrom) bundle.getSerializable("RequestFrom");
            // Bundle.getInt gives 0 when the key is absent, so the first row is the default
            // selection.
            rightSideDrawerSelectedIndex = bundle.getInt("RightSideDrawerSelectedIndex");
            this.selectionTitleTextView = (MMTextView) findViewById(R.id.selectionTitleTextView);
            // Each type reads its own extra key; a type matching no branch leaves listValues null
            // when it reaches the adapter.
            if (this.rightSideDrawerSelectionType == Constants.SelectionType.WEBSITE) {
                this.selectionTitleTextView.setText("Choose Website");
                this.listValues = (List) bundle.getSerializable("ClientWebsites");
            } else if (this.rightSideDrawerSelectionType == Constants.SelectionType.PIE_CHART_DURATION) {
                this.selectionTitleTextView.setText("Choose Duration");
                this.listValues = (List) bundle.getSerializable("PieChartDurations");
            } else if (this.rightSideDrawerSelectionType == Constants.SelectionType.PERIODS) {
                this.selectionTitleTextView.setText("Choose Period");
                this.listValues = (List) bundle.getSerializable("CompetitorsReportPeriods");
            } else if (this.rightSideDrawerSelectionType == Constants.SelectionType.LEADS_SCORING_REPORT_SEGMENTS) {
                this.selectionTitleTextView.setText("Choose Segment");
                this.listValues = (List) bundle.getSerializable("LeadsScoringReportSegments");
            } else if (this.rightSideDrawerSelectionType == Constants.SelectionType.LEADS_REPORT_PAGE_URLS) {
                this.selectionTitleTextView.setText("Choose Page Name");
                this.listValues = (List) bundle.getSerializable("LeadsReportPageUrls");
            } else if (this.rightSideDrawerSelectionType == Constants.SelectionType.LEADS_REPORT_TYPE_SELECTION) {
                this.selectionTitleTextView.setText("Choose Report Type");
                this.listValues = (List) bundle.getSerializable("MonthlyLeadsReportTypes");
            }
            this.selectionDoneButton = (MMButton) findViewById(R.id.selection_done_button);
            this.selectionDoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RightSideDrawerListActivity.this.closeActivity(view);
                }
            });
            this.selectionListView = (ListView) findViewById(R.id.selectionListView);
            // The adapter also receives the selection type, along with the rows from the chosen
            // extra.
            this.listAdapter = new SimpleListAdapter(this.activityContext, R.layout.right_side_menu_list, this.listValues, this.rightSideDrawerSelectionType);
            this.selectionListView.setAdapter(this.listAdapter);
            this.selectionListView.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the shared index and redraws the rows, then broadcasts and closes in one step, so a
     * single tap both selects and dismisses.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            rightSideDrawerSelectedIndex = position;
            this.listAdapter.notifyDataSetChanged();
            sendBroadcastWithSelectedIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back behaves like Done: the screen closes and nothing is broadcast.
     */
    public void onBackPressed() {
        closeActivity(null);
    }

    public void sendBroadcastWithSelectedIndex() {
        try {
            Intent intent;
            // Dashboard, visitors report and landing-pages leads report each get their own action
            // string; every other source uses the generic "Right_Side_Drawer_Selection", so only
            // receivers registered for that exact action get the result.
            if (this.requestFrom == Constants.RequestFrom.DASHBOARD) {
                intent = new Intent("Right_Side_Drawer_Selection_From_Dashboard");
            } else if (this.requestFrom == Constants.RequestFrom.VISITORS_REPORT) {
                intent = new Intent("Right_Side_Drawer_Selection_From_Visitors_Report");
            } else if (this.requestFrom == Constants.RequestFrom.LANDING_PAGES_LEADS_REPORT) {
                intent = new Intent("Right_Side_Drawer_Selection_From_Landing_Pages_Leads_Report");
            } else {
                intent = new Intent("Right_Side_Drawer_Selection");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RightSideDrawerSelectedIndex", rightSideDrawerSelectedIndex);
            bundle.putSerializable("RightSideDrawerSelectionType", this.rightSideDrawerSelectionType);
            intent.putExtras(bundle);
            // LocalBroadcastManager delivers only inside this app's process, and only to receivers
            // registered on the same application context.
            LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(intent);
            // The broadcast is sent before finishing, and the slide animation matches the one in
            // closeActivity.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view argument is unused, which lets onBackPressed pass null.
     */
    public void closeActivity(View view) {
        try {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
