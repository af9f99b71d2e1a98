/*
 * Shows the competitors report's data points as a list, each with its mini graph data, and lets
 * the user pick one. onCreate reads the starting index, the data point map and the graph map from
 * the intent extras and gives both maps to the adapter. A tap stores the position in the static
 * selectedDataPointIndex, refreshes the list, sends the index in a local broadcast and closes the
 * screen. The Done button and Back close the screen without sending anything.
 */
package com.ellalor.marketingmanager.activities.competitors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.adapters.CompetitorsReportDataPointsAdapter;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;

import java.util.HashMap;
import java.util.List;

public class CompetitorsReportDataPointsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	private CompetitorsReportDataPointsAdapter dataPointsAdapter=null;
	private HashMap<String,List<CompetitorsChartData>> graphsData=null;
	private ListView dataPointListView;
	private HashMap<String, String> dataPointsValues;
	private MMButton doneButton;
	private Context applicationContext, activityContext;
	/**
	 * Static, so there is one value shared by every instance and readable from any class; each
	 * onCreate overwrites it from the extras, and getInt gives 0 when the key is absent.
	 */
	public static int selectedDataPointIndex=0;
	Handler handler=new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competitors_report_data_points);
		try {
			applicationContext = getApplicationContext();
			activityContext = this;
			MMProgressDialog.showProgressDialog(this, "Please wait..");
			Bundle extras=getIntent().getExtras();
			// If the intent carries no extras, this throws, the catch below swallows it, and the
			// list and button are never set up.
			selectedDataPointIndex=extras.getInt("CompetitorsReportSelectedDataPointIndex");
			// Unchecked casts: the sender must have put a HashMap under each of these keys, or the
			// cast fails inside the try.
			dataPointsValues = (HashMap<String, String>) extras.getSerializable("CompetitorsReportDataPoints");
			graphsData = (HashMap<String,List<CompetitorsChartData>>) extras.getSerializable("MiniGraphData");
			
			 doneButton=(MMButton)findViewById(R.id.competitorsReportDataPointSelectionDoneButton);
			 doneButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					closeActivity(view);
				}
			});
			 dataPointListView = (ListView)findViewById(R.id.competitorsReportDataPointListView);
			 dataPointListView.setOnItemClickListener(this);
			dataPointsAdapter = new CompetitorsReportDataPointsAdapter(activityContext, dataPointsValues,graphsData);
			dataPointListView.setAdapter(dataPointsAdapter);
			
			// The progress dialog is hidden after a fixed 1000 ms, not when the adapter has drawn
			// its rows.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					MMProgressDialog.hideProgressDialog();
					handler.removeCallbacks(this);
					
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			// The position is taken as is; this list has no header views, so it matches the
			// adapter index.
			selectedDataPointIndex = position;
			//Selection changed - refresh the list to show it
			dataPointsAdapter.notifyDataSetChanged();
			// This also finishes the activity, so one tap both selects and closes.
			sendBroadcastWithSelectedIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity(null);
	}

	/**
	 * The receiver must listen for this action and read these two keys; the selection type tells
	 * it which list the index came from. The index is taken from the static field, so it must be
	 * set before this call.
	 */
	public void sendBroadcastWithSelectedIndex() {
		try {
			Intent intent = new Intent("Right_Side_Drawer_Selection");
			Bundle bundle = new Bundle();
			bundle.putInt("RightSideDrawerSelectedIndex", selectedDataPointIndex);
			bundle.putSerializable("RightSideDrawerSelectionType",Constants.SelectionType.COMPETITORS_REPORT_DATA_POINTS);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The View parameter is not read, which lets the Done listener pass its button and
	 * onBackPressed pass null.
	 */
	public void closeActivity(View view){
		try{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
