/*
 * Lists one row per competitor data point. Each row has a title line with the point's name and
 * current value, and a small chart drawn in a WebView from an HTML template asset. Row position
 * maps to a data point through getDataPointDisplayKey, from 0 (traffic rank) to 5 (Twitter
 * followers). The same position also indexes the display titles array and picks the chart colour
 * in getGraphHexaColorCode, so all three must keep the same order. The row whose position equals
 * the activity's static selectedDataPointIndex gets a white background; every other row gets the
 * report background.
 */
package com.ellalor.marketingmanager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportDataPointsActivity;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class CompetitorsReportDataPointsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Current value of each data point, keyed by the same names that getDataPointDisplayKey
	 * returns.
	 */
	private HashMap<String,String> dataPointsValues;
	/**
	 * Chart series for each data point key. The map's size is the row count.
	 */
	private HashMap<String,List<CompetitorsChartData>> graphsData;
	private String [] dataPointTitles;
	/**
	 * Template read once from assets. getView fills it with String.format, passing the
	 * comma-joined values first and the colour string second.
	 */
	private String miniGraphHtmlString;

	public CompetitorsReportDataPointsAdapter(Context context, HashMap<String,String> dataPointsValues,HashMap<String,List<CompetitorsChartData>> graphsData){
		this.context = context;
		this.dataPointsValues = dataPointsValues;
		this.graphsData = graphsData;
		this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataPointTitles = this.context.getResources().getStringArray(R.array.competitors_report_data_point_display_titles);
        this.miniGraphHtmlString = Utility.getInstance().readFileFromAssets(context, "HiCharts/competitors_report_mini_graph.html");
	}

	@Override
	public int getCount() {
		if(this.graphsData != null){
			return this.graphsData.size();
		}else {
			return 0;
		}
	}

	@Override
	public List<CompetitorsChartData> getItem(int position) {
		// Maps the position to its key first. The result is null when the map has no series under
		// that key.
		return this.graphsData.get(getDataPointDisplayKey(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			MiniGraphViewHolder miniGraphViewHolder;
			if(convertView==null){
				convertView = this.layoutInflater.inflate(R.layout.competitors_report_data_point_layout, parent, false);
				miniGraphViewHolder = new MiniGraphViewHolder();
				miniGraphViewHolder.dataPointTitle = (MMTextView)convertView.findViewById(R.id.dataPointTitle);
				miniGraphViewHolder.webView = (WebView) convertView.findViewById(R.id.data_point__mini_chart_web_view);
                // The transparent background lets the row's selected or unselected colour show
                // behind the chart. JavaScript is enabled so the template's chart script can run.
                miniGraphViewHolder.webView.setBackgroundColor(Color.TRANSPARENT);
                miniGraphViewHolder.webView.getSettings().setJavaScriptEnabled(true);
				miniGraphViewHolder.webView.getSettings().setDomStorageEnabled(true);
				miniGraphViewHolder.webView.getSettings().setLoadWithOverviewMode(true);
				miniGraphViewHolder.webView.getSettings().setUseWideViewPort(true);

				convertView.setTag(miniGraphViewHolder);
			}else {
				miniGraphViewHolder = (MiniGraphViewHolder) convertView.getTag();
			}
			List<CompetitorsChartData> graphData = this.getItem(position);
			miniGraphViewHolder.dataPointTitle.setText(Html.fromHtml(getHTMLFormattedDataPoint(position)));
			// Joins the values with commas, then drops the last one. For example, values 3, 5 and
			// 7 give "3,5,7," and then "3,5,7". An empty series stays "", and the length check
			// leaves it alone.
			String graphDataValues = "";
			for (CompetitorsChartData competitorsGraphData:graphData) {
				graphDataValues += competitorsGraphData.getAValue() + ",";
			}
			if(graphDataValues.length() > 1) {
				graphDataValues = graphDataValues.substring(0, graphDataValues.length() - 1);
			}
			// The colour comes from the same position as the title, so each data point keeps one
			// colour.
			String htmlString = String.format(miniGraphHtmlString, graphDataValues, getGraphHexaColorCode(position));
            // Above Android O the HTML is passed as is. On O and below it is base64-encoded for
            // loadData, so characters in the markup are not read as URL syntax.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                miniGraphViewHolder.webView.loadDataWithBaseURL(null,htmlString,"text/html", "UTF-8", null);
            }else {
                miniGraphViewHolder.webView.loadData(Base64.encodeToString(htmlString.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),"text/html", "base64");
            }

			// The highlight is re-applied on every bind, because a recycled row may carry the
			// background of another position.
			if (position == CompetitorsReportDataPointsActivity.selectedDataPointIndex) {
    			convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
			} else{
    			convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.competitors_report_background));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public String getGraphHexaColorCode(int position) {
		// Positions outside 0 to 5 keep this traffic rank colour.
		int color = ContextCompat.getColor(this.context, R.color.traffic_rank_color);
		switch (position) {
			case 0:
				color = ContextCompat.getColor(this.context, R.color.traffic_rank_color);
				break;
			case 1:
				color =  ContextCompat.getColor(this.context, R.color.indexed_pages_color);
				break;
			case 2:
				color = ContextCompat.getColor(this.context, R.color.linking_domain_color);
				break;
			case 3:
				color = ContextCompat.getColor(this.context, R.color.moz_rank_color);
				break;
			case 4:
				color = ContextCompat.getColor(this.context, R.color.facebook_fans_color);
				break;
			case 5:
				color = ContextCompat.getColor(this.context, R.color.twitter_followers_color);
				break;
			default:
				break;
		}
		// The colour int is turned into the hex string that is passed into the template.
		return Utility.getHexaStringForColor(color);
	}

	public String getHTMLFormattedDataPoint(int currentPosition){
		String displayText = "";
		try {
			// Moz rank, at position 3, is shown as the raw string. Every other point is parsed as
			// a whole number and given grouping separators, so "25000" becomes 25,000 in an
			// English locale.
			if(currentPosition == 3) {
				displayText = String.format("<font color='#005d94'> %s </font> : <font color='#000'> %s </font>", dataPointTitles[currentPosition], dataPointsValues.get(getDataPointDisplayKey(currentPosition)));
			}else {
				displayText = String.format("<font color='#005d94'> %s </font> : <font color='#000'> %,d </font>", dataPointTitles[currentPosition], Long.parseLong(dataPointsValues.get(getDataPointDisplayKey(currentPosition))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays empty if the value is missing or not a whole number, because the exception is
		// caught and logged above.
		return displayText;
	}

	public String getDataPointDisplayKey(int currentPosition){
		// Positions outside 0 to 5 fall back to "TrafficRank", so extra rows would repeat the
		// traffic rank series.
		String key = "TrafficRank";
		switch (currentPosition) {
			case 0:
				key = "TrafficRank";
				break;
			case 1:
				key = "IndexedPages";
				break;
			case 2:
				key = "LinkingDomains";
				break;
			case 3:
				key = "MozRank";
				break;
			case 4:
				key = "FacebookFans";
				break;
			case 5:
				key = "TwitterFollowers";
				break;
			default:
				break;
		}
		return key;
	}

	static class MiniGraphViewHolder {
		MMTextView dataPointTitle;
		WebView  webView;
	}
}
