/*
 * Binds a list of prospect records to an expandable list, one group row per record with exactly
 * one detail child row below it. Row layouts are picked once in the constructor: a wider layout
 * with a second column on tablets or in landscape, a narrower one otherwise. Data is supplied
 * through setProspectsDataArrayList and the MKM flag through setMKMDataSelected, and both are read
 * on every bind. Group rows use the span helpers inherited from ReportsBaseExpandableListAdapter
 * to decorate the company name. The company-profile icon reports clicks to the supplied
 * BIProfileSelectionListener.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.prospects.ProspectsReportActivity;
import com.ellalor.marketingmanager.beans.prospects.ProspectsData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

/**
 * Writes the inherited showColorCoding and showConvertOrMergeIcon fields for each group row just
 * before drawing it, so their values only describe the row bound last.
 */
public class ProspectsReportAdapter extends ReportsBaseExpandableListAdapter{

	/**
	 * Set only in the constructor, so the layout and the second-column choice last for the whole
	 * life of the adapter.
	 */
	private int groupViewLayout,childViewLayout;
	private boolean displaySecondColumn;
	private List<ProspectsData> prospectsDataArrayList;
	private int orientation;
	private ProspectsReportActivity activity;
	private boolean isMKMDataSelected = false;
	private Drawable biEnabledDrawable,biDisabledDrawable;
	private BIProfileSelectionListener biProfileSelectionListener;

	/**
	 * The orientation is read here and nowhere else, so a later change in orientation only takes
	 * effect in a new adapter.
	 */
	public ProspectsReportAdapter(Context context,ProspectsReportActivity activity,int orientation,BIProfileSelectionListener selectionListener) {
		super(context);
		this.context = context;
		this.activity = activity;
		biEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_enabled);
		biDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_disabled);
		this.orientation = orientation;
		biProfileSelectionListener = selectionListener;

		if(Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE){
			groupViewLayout = R.layout.prospects_group_view_landscape;
			childViewLayout = R.layout.prospects_child_view_landscape;
			displaySecondColumn = true;
		}else{
			groupViewLayout = R.layout.prospects_group_view_portrait;
			childViewLayout = R.layout.prospects_child_view_portrait;
			displaySecondColumn = false;
		}
	}

	/**
	 * Null clears and drops the held list. If the held list has items, the new items are appended
	 * to that same list object (2 held plus 3 given gives 5). If no list is held or it is empty,
	 * the given list itself is kept by reference rather than copied.
	 */
	public void setProspectsDataArrayList(List<ProspectsData> dataList){
		if(dataList == null){
			if(prospectsDataArrayList != null){
				prospectsDataArrayList.clear();
				prospectsDataArrayList = null;
			}
		}else{
			if(prospectsDataArrayList != null && prospectsDataArrayList.size() > 0){
				prospectsDataArrayList.addAll(dataList);
			}else{
				prospectsDataArrayList = dataList;
			}
		}
	}

	public void setMKMDataSelected(boolean isMKMDataSelected){
		this.isMKMDataSelected = isMKMDataSelected;
	}

	/**
	 * Each group has a single child that shows the same record, so childPosition is ignored.
	 */
	@Override
	public ProspectsData getChild(int groupPosition, int childPosition) {
		return prospectsDataArrayList.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		try{
			// The detail row takes its record from the group, as it is the group's only child.
			final ProspectsData prospectsData = getGroup(groupPosition);
			ProspectsChildViewHolder viewHolder;
			// Reused rows keep their holder in the view tag, so findViewById runs only when a row
			// is first inflated.
			if(convertView == null){
				convertView = layoutInflater.inflate(childViewLayout, null);
				viewHolder = new ProspectsChildViewHolder();
				viewHolder.prospects_email_count = (MMTextView) convertView.findViewById(R.id.prospects_email_count);
				viewHolder.prospects_pages_seen = (MMTextView) convertView.findViewById(R.id.prospects_pages_seen);
				viewHolder.prospects_visitors = (MMTextView) convertView.findViewById(R.id.prospects_visitors);
				viewHolder.prospects_leads = (MMTextView) convertView.findViewById(R.id.prospects_leads);
				viewHolder.prospects_visiting_from = (MMTextView) convertView.findViewById(R.id.prospects_visiting_from);
				viewHolder.prospects_last_seen = (MMTextView) convertView.findViewById(R.id.prospects_last_seen);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ProspectsChildViewHolder) convertView.getTag();
			}

			viewHolder.prospects_email_count.setText(Utility.getColouredNumber("Email Count", prospectsData.getEmailCount()));
			viewHolder.prospects_pages_seen.setText(Utility.getColouredNumber("Pages Seen", prospectsData.getPagesSeen()));
			viewHolder.prospects_visitors.setText(Utility.getColouredNumber("Visitors", prospectsData.getVisitors()));
			viewHolder.prospects_leads.setText(Utility.getColouredNumber("Leads", prospectsData.getLeads()));
			// An empty referrer is shown as "No Referrer".
			viewHolder.prospects_visiting_from.setText(Utility.getColouredText("Visiting From", (prospectsData.getReferrer().length() > 0 ? prospectsData.getReferrer() : "No Referrer")));
			viewHolder.prospects_last_seen.setText(Utility.getColouredText("Last Seen", prospectsData.getVisitLastSeen()));
		}catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one, so expanding a group reveals exactly one detail row.
		return 1;
	}

	@Override
	public ProspectsData getGroup(int groupPosition) {
		return prospectsDataArrayList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Gives 0 while no list is held, so the list draws empty before data arrives.
		return (prospectsDataArrayList != null && prospectsDataArrayList.size() > 0) ? prospectsDataArrayList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try{
			final ProspectsData prospectsData = getGroup(groupPosition);
			ProspectsGroupViewHolder viewHolder;
			if(convertView == null){
				convertView = layoutInflater.inflate(groupViewLayout, null);
				viewHolder = new ProspectsGroupViewHolder();
				viewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
				viewHolder.prospects_company_name = (MMTextView) convertView.findViewById(R.id.prospects_company_name);
				viewHolder.prospects_location = (MMTextView) convertView.findViewById(R.id.prospects_location);
				viewHolder.prospects_company_profile = (ImageView) convertView.findViewById(R.id.prospects_company_profile);
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.reports_group_view_min_height));
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ProspectsGroupViewHolder) convertView.getTag();
			}
			// Set on every bind, because a reused row may still show the icon from its previous
			// group.
			if(isExpanded){
				viewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			}else{
				viewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
			}

			// Left-side colour coding appears only when MKM data is selected and the record has a
			// non-empty origin source API. The convert or merge icon appears when the record is
			// converted or merged.
			showColorCoding = (isMKMDataSelected && !prospectsData.getOrgSrcAPI().isEmpty()) ? true : false;
			showConvertOrMergeIcon = (prospectsData.getCompanyConversionInfo().isConverted() || prospectsData.getCompanyConversionInfo().isMerged()) ? true : false;

			String companyName = prospectsData.getCompanyName();
			// The plain name is set first because the span helper changes the text only when at
			// least one decoration is shown.
			viewHolder.prospects_company_name.setText(companyName);
			setSpannableStringForLeftSideColorCodingAndRightSideDrawable(viewHolder.prospects_company_name, "", companyName, showColorCoding, showConvertOrMergeIcon, prospectsData.getCompanyConversionInfo().isMerged());

			// In the two-column layout the location stands alone; in the narrow layout it gets a
			// coloured "Location" label.
			if(displaySecondColumn){
				viewHolder.prospects_location.setText(prospectsData.getLocation());
			}else{
				viewHolder.prospects_location.setText(Utility.getColouredText("Location", prospectsData.getLocation()));
			}

			// A processed profile shows the enabled icon and opens the profile on tap. An
			// in-process profile shows the disabled icon with its click listener cleared. Any
			// other status hides the icon.
			if(prospectsData.getOrgMIStatus() == Constants.BI_PROCESSED){
				viewHolder.prospects_company_profile.setImageDrawable(biEnabledDrawable);
				viewHolder.prospects_company_profile.setVisibility(View.VISIBLE);
				viewHolder.prospects_company_profile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						biProfileSelectionListener.showBIProfile(prospectsData.getCompanyName(), prospectsData.getOrgMID());
					}
				});
			}else if(prospectsData.getOrgMIStatus() == Constants.BI_IN_PROCESS){
				viewHolder.prospects_company_profile.setImageDrawable(biDisabledDrawable);
				viewHolder.prospects_company_profile.setVisibility(View.VISIBLE);
				viewHolder.prospects_company_profile.setOnClickListener(null);
			}else{
				viewHolder.prospects_company_profile.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Ids are plain positions, and these shift when items are appended.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	static class ProspectsGroupViewHolder{
		ImageView expand_collapse_button,prospects_company_profile;
		MMTextView prospects_company_name,prospects_location;
	}

	static class ProspectsChildViewHolder{
		MMTextView prospects_email_count,prospects_pages_seen,prospects_visitors,prospects_leads,prospects_visiting_from,prospects_last_seen;
	}

}
