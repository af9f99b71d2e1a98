package com.ellalor.marketingmanager.activities.competitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.MainActivity;
import com.ellalor.marketingmanager.activities.RightSideDrawerListActivity;
import com.ellalor.marketingmanager.adapters.CompetitorsReportAdapter;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.beans.ClientWebsiteInfo;
import com.ellalor.marketingmanager.beans.competitors.CompetitorInfo;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartData;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartIconsData;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsHCGraphData;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsList;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsListItem;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.MMAlertDialog;
import com.ellalor.marketingmanager.customviews.MMButton;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.models.CommonModel;
import com.ellalor.marketingmanager.models.CompetitorsReportModel;
import com.ellalor.marketingmanager.util.MMSharedPreferences;
import com.ellalor.marketingmanager.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chosen website's competitor sites, each with its six metrics. A competitor's colour box adds
 * it to the graph of the chosen data point and period or takes it out; the graph opens full screen.
 */
public class CompetitorsReportActivity extends AppCompatActivity {

	public static final String TAG = CompetitorsReportActivity.class.getSimpleName();
	/**
	 * Sites are coloured by their place in the list, so each keeps its colour while it is selected.
	 */
	private static final int[] COMPETITOR_COLORS = {Color.rgb(30, 136, 229), Color.rgb(229, 57, 53), Color.rgb(67, 160, 71),
			Color.rgb(251, 140, 0), Color.rgb(142, 36, 170), Color.rgb(0, 172, 193), Color.rgb(109, 76, 65)};
	/**
	 * The data points in the order of the data point chooser's rows; the chart id of the graph request.
	 */
	private static final String[] DATA_POINT_KEYS = {Constants.TRAFFIC_RANK_KEY, Constants.INDEXED_PAGES_KEY,
			Constants.LINKING_DOMAINS_KEY, Constants.MOZ_RANK_KEY, Constants.FACEBOOK_FANS_KEY, Constants.TWITTER_FOLLOWERS_KEY};

	private Context applicationContext, activityContext;
	private MMSharedPreferences sharedPreferences;
	private CommonModel commonModel;
	private CompetitorsReportModel competitorsReportModel;
	private ExpandableListView competitorsListView;
	private CompetitorsReportAdapter competitorsReportAdapter;
	private MMButton websitesButton, periodsButton, dataPointsButton;
	private String encClnt, graphHtmlString, graphFormattedHtml;
	private String[] dataPointTitles;
	private int clientId, currentWebsiteIndex, selectedDataPointIndex, selectedPeriodIndex;
	private ArrayList<ClientWebsiteInfo> clientWebsitesList;
	private ClientWebsiteInfo currentWebSite;
	private ArrayList<CompetitorInfo> competitorsInfoList = new ArrayList<>();
	private CompetitorsListItem primarySiteItem;
	private HashMap<String, List<CompetitorsChartData>> miniGraphsData;
	private ArrayList<String> periodKeys, periodValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competitors_report);
		try {
			applicationContext = getApplicationContext();
			activityContext = this;
			sharedPreferences = new MMSharedPreferences(applicationContext);
			encClnt = sharedPreferences.getString("EncryptedClient");
			selectedDataPointIndex = sharedPreferences.getInt("SelectedDataPointIndexInCompetitorsReport");
			selectedPeriodIndex = sharedPreferences.getInt("SelectedPeriodIndexInCompetitorsReport");
			commonModel = new CommonModel(activityContext, this, Constants.RequestFrom.COMPETITORS_REPORT);
			competitorsReportModel = new CompetitorsReportModel(activityContext, this);
			dataPointTitles = getResources().getStringArray(R.array.competitors_report_data_point_display_titles);
			graphHtmlString = Utility.getInstance().readFileFromAssets(activityContext, Utility.isTabletDevice(activityContext)
					? Constants.COMPETITORS_REPORT_GRAPH_TABLET : Constants.COMPETITORS_REPORT_GRAPH);
			configurePeriods();

			websitesButton = (MMButton) findViewById(R.id.competitors_websites_button);
			periodsButton = (MMButton) findViewById(R.id.competitors_periods_button);
			dataPointsButton = (MMButton) findViewById(R.id.competitors_data_points_button);
			periodsButton.setText(periodValues.get(selectedPeriodIndex));
			dataPointsButton.setText(dataPointTitles[selectedDataPointIndex]);
			competitorsListView = (ExpandableListView) findViewById(R.id.competitors_list_view);
			competitorsReportAdapter = new CompetitorsReportAdapter(activityContext, this, dataPointTitles);
			competitorsListView.setAdapter(competitorsReportAdapter);

			LocalBroadcastManager.getInstance(activityContext).registerReceiver(mRightSideDrawerSelectionReceiver, new IntentFilter("Right_Side_Drawer_Selection"));
			// The competitor service names the client by the id of the one chosen at login.
			clientId = ClientInfo.clientList.get(ClientInfo.selectedClientIndex).getClientID();
			refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index i of both lists names the same period; the key, a number of months, is sent as sltDtrange.
	 */
	public void configurePeriods() {
		Map<String, String> periods = new LinkedHashMap<String, String>();
		periods.put("3", "Last 3 Months");
		periods.put("6", "Last 6 Months");
		periods.put("12", "Last 12 Months");
		periodKeys = new ArrayList<String>(periods.keySet());
		periodValues = new ArrayList<String>(periods.values());
	}

	public void refreshData() {
		MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		commonModel.getClientWebsites(encClnt);
	}

	public void updateWebsitesList(ArrayList<ClientWebsiteInfo> clientWebsitesList) {
		this.clientWebsitesList = clientWebsitesList;
		if (clientWebsitesList.isEmpty()) {
			MMProgressDialog.hideProgressDialog();
			Utility.displayToast(activityContext, getResources().getString(R.string.no_websites_found), Toast.LENGTH_LONG);
			return;
		}
		// The website shown last is kept by its id; a client change resets it to 0, the first website.
		int selectedWebsiteId = sharedPreferences.getInt("SelectedWebSiteIdInCompetitorsReport");
		currentWebsiteIndex = 0;
		for (int i = 0; i < clientWebsitesList.size(); i++) {
			if (clientWebsitesList.get(i).getWebsiteID() == selectedWebsiteId)
				currentWebsiteIndex = i;
		}
		getCompetitorsList();
	}

	public void getCompetitorsList() {
		currentWebSite = clientWebsitesList.get(currentWebsiteIndex);
		sharedPreferences.putInt("SelectedWebSiteIdInCompetitorsReport", currentWebSite.getWebsiteID());
		websitesButton.setText(currentWebSite.getWebsiteUrl());
		graphFormattedHtml = null;
		miniGraphsData = null;
		if (!MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		competitorsReportModel.getCompetitorsListForWebSite(currentWebSite.getWebsiteUrl(), clientId);
	}

	public void updateCompetitorsList(ArrayList<CompetitorInfo> competitorsInfoList) {
		this.competitorsInfoList = competitorsInfoList;
		// The chosen website itself is always in the graph.
		for (int i = 0; i < competitorsInfoList.size(); i++) {
			competitorsInfoList.get(i).setColorPref(COMPETITOR_COLORS[i % COMPETITOR_COLORS.length]);
			if (competitorsInfoList.get(i).isPrimarySite())
				competitorsInfoList.get(i).setSelected(true);
		}
		refreshCompetitorsList();
		if (competitorsInfoList.isEmpty()) {
			MMProgressDialog.hideProgressDialog();
			Utility.displayToast(activityContext, getResources().getString(R.string.no_records_found), Toast.LENGTH_LONG);
			return;
		}
		competitorsReportModel.getChartIconsDataForWebSite(currentWebSite.getWebsiteUrl(), clientId);
		getHCGraphData();
	}

	public void refreshCompetitorsList() {
		List<CompetitorsList> competitorsList = new ArrayList<CompetitorsList>();
		primarySiteItem = null;
		for (CompetitorInfo competitorInfo : competitorsInfoList) {
			CompetitorsListItem competitorsListItem = new CompetitorsListItem();
			competitorsListItem.setTrafficRank(String.valueOf(competitorInfo.getTrafficRank()));
			competitorsListItem.setIndexedPages(competitorInfo.getIndexedPages());
			competitorsListItem.setLinkingDomains(competitorInfo.getLinkingDomains());
			competitorsListItem.setMozRank(competitorInfo.getMozRankURL());
			competitorsListItem.setFacebookFans(competitorInfo.getFacebookFans());
			competitorsListItem.setTwitterFollowers(competitorInfo.getTwitterFans());
			if (competitorInfo.isPrimarySite())
				primarySiteItem = competitorsListItem;
			competitorsList.add(new CompetitorsList(competitorInfo.getCompWebAddress(), competitorInfo.isSelected(),
					competitorInfo.getColorPref(), competitorInfo.isPrimarySite(), competitorsListItem));
		}
		competitorsReportAdapter.setCompetitorsList(competitorsList);
		competitorsReportAdapter.notifyDataSetChanged();
		for (int i = 0; i < competitorsList.size(); i++)
			competitorsListView.expandGroup(i);
	}

	public void updateMiniChartIconsData(ArrayList<CompetitorsChartIconsData> miniChartIconsData) {
		miniGraphsData = new HashMap<String, List<CompetitorsChartData>>();
		for (CompetitorsChartIconsData chartIconsData : miniChartIconsData)
			miniGraphsData.put(chartIconsData.getDataPoint(), chartIconsData.getChartData());
	}

	/**
	 * Asks for the graph of the chosen data point and period, with the ids of the sites in it (the
	 * chosen website's own and the selected competitors') joined by commas.
	 */
	public void getHCGraphData() {
		ArrayList<Integer> selectedCompetitorIds = new ArrayList<Integer>();
		for (CompetitorInfo competitorInfo : competitorsInfoList) {
			if (competitorInfo.isSelected())
				selectedCompetitorIds.add(competitorInfo.getCompetitorID());
		}
		if (!MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.showProgressDialog(activityContext, "Please wait..");
		competitorsReportModel.getHCGraphDataForWebSite(currentWebSite.getWebsiteUrl(), clientId, DATA_POINT_KEYS[selectedDataPointIndex],
				Utility.convertArrayListToString(selectedCompetitorIds, ","), periodKeys.get(selectedPeriodIndex));
	}

	/**
	 * Fills the graph template: 1 the quoted categories, 2 the series, each drawn in its site's colour.
	 */
	public void updateCompetitorsHCGraphData(CompetitorsHCGraphData competitorsHCGraphData) {
		ArrayList<String> categories = new ArrayList<String>();
		for (String category : competitorsHCGraphData.getCategories())
			categories.add("'" + category + "'");
		ArrayList<String> series = new ArrayList<String>();
		for (CompetitorsHCGraphData.GraphSeries graphSeries : competitorsHCGraphData.getSeries()) {
			int color = COMPETITOR_COLORS[0];
			for (CompetitorInfo competitorInfo : competitorsInfoList) {
				if (competitorInfo.getCompWebAddress().equals(graphSeries.getName()))
					color = competitorInfo.getColorPref();
			}
			series.add(String.format("{name:'%s',color:'rgb(%d,%d,%d)',data:[%s]}", graphSeries.getName(), Color.red(color),
					Color.green(color), Color.blue(color), Utility.convertArrayListToString(graphSeries.getData(), ",")));
		}
		graphFormattedHtml = String.format(graphHtmlString, Utility.convertArrayListToString(categories, ","),
				Utility.convertArrayListToString(series, ","));
		MMProgressDialog.hideProgressDialog();
	}

	/**
	 * A primary site's box is never passed here; any other site goes into the graph or out of it.
	 */
	public void addToSelectedCompetitorsList(int groupPosition) {
		CompetitorInfo competitorInfo = competitorsInfoList.get(groupPosition);
		competitorInfo.setSelected(!competitorInfo.isSelected());
		refreshCompetitorsList();
		getHCGraphData();
	}

	public void showClientWebsites(View view) {
		if (clientWebsitesList != null && clientWebsitesList.size() > 0)
			showRightSideDrawer(Constants.SelectionType.WEBSITE, "ClientWebsites", clientWebsitesList, currentWebsiteIndex);
		else
			Utility.displayToast(activityContext, getResources().getString(R.string.no_websites_found), Toast.LENGTH_LONG);
	}

	public void showPeriods(View view) {
		showRightSideDrawer(Constants.SelectionType.PERIODS, "CompetitorsReportPeriods", periodValues, selectedPeriodIndex);
	}

	public void showRightSideDrawer(Constants.SelectionType selectionType, String listKey, Serializable listValues, int selectedIndex) {
		Intent intent = new Intent(activityContext, RightSideDrawerListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RightSideDrawerSelectionType", selectionType);
		bundle.putSerializable(listKey, listValues);
		bundle.putInt("RightSideDrawerSelectedIndex", selectedIndex);
		bundle.putSerializable("RequestFrom", Constants.RequestFrom.COMPETITORS_REPORT);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * The chooser shows the chosen website's own metrics and the mini charts of the six data points.
	 */
	public void showDataPoints(View view) {
		if (primarySiteItem == null || miniGraphsData == null) {
			Utility.displayToast(activityContext, getResources().getString(R.string.no_records_found), Toast.LENGTH_LONG);
			return;
		}
		HashMap<String, String> dataPointsValues = new HashMap<String, String>();
		dataPointsValues.put(Constants.TRAFFIC_RANK_KEY, primarySiteItem.getTrafficRank());
		dataPointsValues.put(Constants.INDEXED_PAGES_KEY, primarySiteItem.getIndexedPages());
		dataPointsValues.put(Constants.LINKING_DOMAINS_KEY, primarySiteItem.getLinkingDomains());
		dataPointsValues.put(Constants.MOZ_RANK_KEY, primarySiteItem.getMozRank());
		dataPointsValues.put(Constants.FACEBOOK_FANS_KEY, primarySiteItem.getFacebookFans());
		dataPointsValues.put(Constants.TWITTER_FOLLOWERS_KEY, primarySiteItem.getTwitterFollowers());
		Intent intent = new Intent(activityContext, CompetitorsReportDataPointsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putInt("CompetitorsReportSelectedDataPointIndex", selectedDataPointIndex);
		bundle.putSerializable("CompetitorsReportDataPoints", dataPointsValues);
		bundle.putSerializable("MiniGraphData", miniGraphsData);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void showGraph(View view) {
		if (graphFormattedHtml == null) {
			Utility.displayToast(activityContext, getResources().getString(R.string.no_records_found), Toast.LENGTH_LONG);
			return;
		}
		Intent intent = new Intent(activityContext, CompetitorsReportGraphActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Bundle bundle = new Bundle();
		bundle.putString("HCGraphTitle", dataPointTitles[selectedDataPointIndex] + " - " + periodValues.get(selectedPeriodIndex));
		bundle.putString("HCGraphData", graphFormattedHtml);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void onVolleyErrorResponse(VolleyError error) {
		if (MMProgressDialog.isProgressDialogShown)
			MMProgressDialog.hideProgressDialog();
		if (error != null && error.networkResponse == null) {
			if (error.getClass().equals(TimeoutError.class))
				Utility.displayToast(activityContext, getResources().getString(R.string.error_time_out), Toast.LENGTH_LONG);
		} else {
			MMAlertDialog.showAlertDialog(activityContext, getResources().getString(R.string.error_title), getResources().getString(R.string.error_failure));
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity(null);
	}

	/**
	 * The dashboard finished when this screen opened, so it is started again.
	 */
	public void closeActivity(View view) {
		Intent intent = new Intent(activityContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mRightSideDrawerSelectionReceiver);
		AppController.getInstance(applicationContext).cancelPendingRequests(TAG);
	}

	private BroadcastReceiver mRightSideDrawerSelectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				Constants.SelectionType selectionType = (Constants.SelectionType) bundle.getSerializable("RightSideDrawerSelectionType");
				int selectedIndex = bundle.getInt("RightSideDrawerSelectedIndex");
				if (selectionType == Constants.SelectionType.WEBSITE && selectedIndex != currentWebsiteIndex) {
					currentWebsiteIndex = selectedIndex;
					getCompetitorsList();
				} else if (selectionType == Constants.SelectionType.PERIODS) {
					selectedPeriodIndex = selectedIndex;
					sharedPreferences.putInt("SelectedPeriodIndexInCompetitorsReport", selectedIndex);
					periodsButton.setText(periodValues.get(selectedIndex));
					getHCGraphData();
				} else if (selectionType == Constants.SelectionType.COMPETITORS_REPORT_DATA_POINTS) {
					selectedDataPointIndex = selectedIndex;
					sharedPreferences.putInt("SelectedDataPointIndexInCompetitorsReport", selectedIndex);
					dataPointsButton.setText(dataPointTitles[selectedIndex]);
					getHCGraphData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
