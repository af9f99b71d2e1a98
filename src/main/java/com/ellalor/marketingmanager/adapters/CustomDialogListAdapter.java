/*
 * Fills a selection dialog's list with plain strings, showing the currently chosen row in bold and
 * a highlight colour. selectionType decides which chosen index to compare against, since each type
 * reads a static index on a different activity. An empty list still shows a single "No Data
 * Found." row.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.bi.BusinessIntelligenceActivity;
import com.ellalor.marketingmanager.activities.filters.MonthlyLeadsFiltersActivity;
import com.ellalor.marketingmanager.activities.identifiedvisitorcharts.IdentifiedVisitorChartsActivity;
import com.ellalor.marketingmanager.activities.monthlyleads.MonthlyLeadsReportsActivity;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.List;

public class CustomDialogListAdapter extends ArrayAdapter {
  private final Context context;
  private final List<String> values;
  private Constants.SelectionType selectionType;
  private LayoutInflater layoutInflater;

  public CustomDialogListAdapter(Context context, int resource, List<String> values, Constants.SelectionType selectionType) {
	super(context, resource, values);
	this.context = context;
	this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.values = values;
	this.selectionType = selectionType;
  }

  @Override
  public int getCount() {
	// Reports one row when the list is empty, so the placeholder text set in getView has a row to
	// appear in.
	if(values.size() <= 0){
  	  return 1;
	}else {
	  return values.size();
	}
  }

  @Override
  public String getItem(int position) {
	// Not reached for the placeholder row, because getView checks for an empty list before reading
	// an item.
	return this.values.get(position);
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
  try {
	  ViewHolder viewHolder;
	  if(convertView == null){
		viewHolder = new ViewHolder();
		convertView = this.layoutInflater.inflate(R.layout.right_side_menu_list, parent, false);
		viewHolder.textView = (MMTextView) convertView.findViewById(R.id.textView);
		convertView.setTag(viewHolder);
	  } else {
		viewHolder = (ViewHolder) convertView.getTag();
	  }
	  if(values.size() <= 0) {
		viewHolder.textView.setText("No Data Found.");
		viewHolder.textView.setGravity(Gravity.CENTER);
	  }else {
		viewHolder.textView.setText(getItem(position));
		// Only the index that belongs to this adapter's selectionType counts. A position that
		// matches some other screen's index is not highlighted.
		if ((selectionType == Constants.SelectionType.BI_ORG_LEVEL && position == BusinessIntelligenceActivity.selectedLevelIndex) || (selectionType == Constants.SelectionType.BI_ORG_DEPT && position == BusinessIntelligenceActivity.selectedDeptIndex) || (selectionType == Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION && position == MonthlyLeadsReportsActivity.selectedYearIndex) || (selectionType == Constants.SelectionType.MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN && position == MonthlyLeadsFiltersActivity.selectedYearIndex) || (selectionType == Constants.SelectionType.IDENTIFIED_VISITOR_CHARTS && position == IdentifiedVisitorChartsActivity.selectedChartTypeIndex)) {
		  viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.unidentified_visitor_bg_color));
		  viewHolder.textView.setTypeface(null, Typeface.BOLD);
		} else {
		  viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.right_side_menu_text_color));
		  viewHolder.textView.setTypeface(null, Typeface.NORMAL);
		}
	  }
  }catch (Exception e){
	e.printStackTrace();
  }
	return convertView;
  }

  static class ViewHolder{
    MMTextView textView;
  }
}
