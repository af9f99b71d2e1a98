/*
 * Lists lead-scoring rule hits as flat rows, each showing the rule name, the score with digit
 * grouping, and a labelled activity date. Data arrives through setLeadsScoringDetailReportData,
 * which appends later pages to the stored list or drops it on null. getCount and getView read only
 * that list. Rows are recycled through a holder kept in the view tag, and the row layout is fixed
 * in the constructor.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadsScoringDetailReportData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;

public class LeadsScoringDetailReportAdapter extends BaseAdapter {
	
	
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<LeadsScoringDetailReportData> leadsScoringDetailReportArrayList;
	
	private int viewLayout;
	private int orientation;
	private Utility utility;
	
	public LeadsScoringDetailReportAdapter(Context context, int orientation) {
		
		this.context = context;
		this.orientation = orientation;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		utility =  Utility.getInstance();

        // Every row uses this single layout whatever orientation is passed.
        viewLayout = R.layout.leads_scoring_detail_report_view;
        		
	}

	
	/**
	 * A null argument empties and drops the stored list. A non-null page is appended only when
	 * items are already stored, so pages of 10 and then 10 give 20 rows, while an empty stored
	 * list is replaced. Appending changes the first caller's list object in place.
	 */
	public void setLeadsScoringDetailReportData(ArrayList<LeadsScoringDetailReportData> leadsScoringDetailReportArrayList) {
		
		if(leadsScoringDetailReportArrayList == null) {
			if(this.leadsScoringDetailReportArrayList != null){
				this.leadsScoringDetailReportArrayList.clear();
				this.leadsScoringDetailReportArrayList = null;	
			}	
		}else {
			if(this.leadsScoringDetailReportArrayList != null && this.leadsScoringDetailReportArrayList.size() > 0) {
				this.leadsScoringDetailReportArrayList.addAll(leadsScoringDetailReportArrayList); 
			}else {
				this.leadsScoringDetailReportArrayList = leadsScoringDetailReportArrayList;
			}
		}
	}
	
	
	@Override
	public int getCount() {
		// Both a null list and an empty list report zero rows.
		if (leadsScoringDetailReportArrayList != null && leadsScoringDetailReportArrayList.size() > 0) {
			return leadsScoringDetailReportArrayList.size();
		}
		return 0;
	}

	@Override
	public LeadsScoringDetailReportData getItem(int position) {
		// Valid only for positions below getCount; an out-of-range failure is caught in getView.
		return leadsScoringDetailReportArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeadsScoringDetailReportHolder holder = null;
		try {
			if (convertView == null) {

				// Inflated with no parent, so the layout's root params are not applied.
				convertView = layoutInflater.inflate(viewLayout, null);

				holder = new LeadsScoringDetailReportHolder();
				holder.rule_name = convertView.findViewById(R.id.leads_scoring_detail_report_rule_name);
				holder.score = convertView.findViewById(R.id.leads_scoring_detail_report_score);
				holder.action_date = convertView.findViewById(R.id.leads_scoring_detail_report_action_date);

				convertView.setTag(holder);

			} else {
				holder = (LeadsScoringDetailReportHolder) convertView.getTag();
			}
					
			LeadsScoringDetailReportData leadsScoringDetailReportData = getItem(position);
				
			//Rule Name
			holder.rule_name.setText(leadsScoringDetailReportData.getRuleName());
			
			//Score
			holder.score.setText(String.format("%,d", leadsScoringDetailReportData.getScore()));
			
			//Activity Date
			holder.action_date.setText(Utility.getColouredText("Activity Date", leadsScoringDetailReportData.getActionDate()));
			
				
		} catch (Exception e) {
			// A failure is only logged, and the row is returned as far as it was bound.
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	/**
	 * Holds the three text views so findViewById runs once per inflated row.
	 */
	static class LeadsScoringDetailReportHolder {
		MMTextView rule_name;
		MMTextView score;
		MMTextView action_date;
	}

}
