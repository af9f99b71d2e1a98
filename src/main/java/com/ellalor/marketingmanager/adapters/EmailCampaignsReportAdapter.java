/*
 * Drives an expandable list of email campaign reports, where each campaign is a group header and
 * its single child is a detail row with dates and open and click counts. One held list, set or
 * appended through the setter, backs both levels, so getGroup and getChild return the same item
 * for a group. Tapping the campaign name in a header passes the campaign id and name to the
 * selection listener. The child layout is chosen once at construction from device type and
 * orientation, and both views reuse recycled rows through holders kept as view tags.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignsReportActivity;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignsReportData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.EmailCampaignSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class EmailCampaignsReportAdapter extends BaseExpandableListAdapter{

	private Context context;
	private EmailCampaignsReportActivity activity;
	/**
	 * Receives campaign-name taps from header rows; may be null, in which case taps are ignored.
	 */
	private EmailCampaignSelectionListener listener;
	private LayoutInflater layoutInflater;
	private Utility utility;
	
	/**
	 * Read only in the constructor to pick the child layout, so a later change of orientation does
	 * not alter the layout this adapter inflates.
	 */
	private int orientation;
	
	/**
	 * Fixed for the adapter's lifetime, so every child view it inflates uses the same layout.
	 */
	private int groupViewLayout, childViewLayout;
	
	/**
	 * Holds the list passed to the setter itself, so appends and clears through the setter also
	 * change the caller's list.
	 */
	private List<EmailCampaignsReportData> emailCampaignsReportDataArrayList;

	public EmailCampaignsReportAdapter(Context context, EmailCampaignsReportActivity activity,
			EmailCampaignSelectionListener listener, int orientation){
		this.context = context;
		this.activity = activity;
		this.listener = listener;
		this.orientation = orientation;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();
		groupViewLayout = R.layout.email_campaigns_group_view;
		// Tablets always get the landscape child layout; phones get it only when built in
		// landscape, e.g. a phone built in portrait uses the portrait layout.
		if(Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE)
			childViewLayout = R.layout.email_campaigns_child_view_landscape;
		else
			childViewLayout = R.layout.email_campaigns_child_view_portrait;
		
	}

	/**
	 * Setter to set the email campaigns report list.
	 * Appends to the current list if it already has items; null clears it.
	 * @param emailCampaignsReportDataArrayList
	 */
	public void setEmailCampaignsReportDataArrayList(List<EmailCampaignsReportData> emailCampaignsReportDataArrayList){
		if(emailCampaignsReportDataArrayList == null){
			if(this.emailCampaignsReportDataArrayList != null){
				this.emailCampaignsReportDataArrayList.clear();
				this.emailCampaignsReportDataArrayList = null;
			}
		}else{
			// Appends only when items are already held; an absent or empty held list is replaced
			// by the passed one.
			if(this.emailCampaignsReportDataArrayList != null && this.emailCampaignsReportDataArrayList.size()>0)
				this.emailCampaignsReportDataArrayList.addAll(emailCampaignsReportDataArrayList);
			else
				this.emailCampaignsReportDataArrayList = emailCampaignsReportDataArrayList;
		}
	}

	@Override
	public int getGroupCount() {
		if(emailCampaignsReportDataArrayList != null && emailCampaignsReportDataArrayList.size() > 0)
			return emailCampaignsReportDataArrayList.size();			
		else
			return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every campaign has exactly one child, its detail row; the value does not depend on the
		// group.
		return 1;
	}

	@Override
	public EmailCampaignsReportData getGroup(int groupPosition) {
		return emailCampaignsReportDataArrayList.get(groupPosition);
	}

	@Override
	public EmailCampaignsReportData getChild(int groupPosition, int childPosition) {
		// The child is the group's own item, and childPosition is ignored since one child per
		// group means it can only be 0.
		return emailCampaignsReportDataArrayList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids equal the group position, and hasStableIds below reports that ids are not
		// stable across data changes.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		try{
			final EmailCampaignsReportData emailCampaignsReportData = getGroup(groupPosition);
			EmailCampaignGroupViewHolder emailCampaignGroupViewHolder;
			if(convertView == null){
				convertView = layoutInflater.inflate(groupViewLayout, null);
				emailCampaignGroupViewHolder = new EmailCampaignGroupViewHolder();
				emailCampaignGroupViewHolder.expand_collapse_button = (ImageView)convertView.findViewById(R.id.expand_collapse_button);
				emailCampaignGroupViewHolder.email_campaign_source = (MMTextView)convertView.findViewById(R.id.email_campaign_source);
				// The minimum height is set only when inflating; recycled headers keep the height
				// applied then.
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaigns_report_group_view_min_height));
				convertView.setTag(emailCampaignGroupViewHolder);
			}else{
				emailCampaignGroupViewHolder = (EmailCampaignGroupViewHolder)convertView.getTag();
			}

			// The icon is set on every bind, since a recycled header may last have shown the other
			// state.
			if(isExpanded)
				emailCampaignGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			else
				emailCampaignGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);

			emailCampaignGroupViewHolder.email_campaign_source.setText(Utility.getColouredTextWithUnderscore(emailCampaignsReportData.getCampaignName()));

			// A new listener is attached on each bind so the tap refers to the item now shown in
			// this recycled header, captured through the final local above.
			emailCampaignGroupViewHolder.email_campaign_source.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null)
						listener.showEmailCampaignDetailView(emailCampaignsReportData.getCampaignId(), emailCampaignsReportData.getCampaignName());
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		try{
			// The child reads the group's item, matching getChild, which returns the same object.
			EmailCampaignsReportData emailCampaignsReportData = getGroup(groupPosition);
			EmailCampaignChildViewHolder emailCampaignChildViewHolder;
			if(convertView == null){
				convertView = layoutInflater.inflate(childViewLayout, null);
				emailCampaignChildViewHolder = new EmailCampaignChildViewHolder();
				emailCampaignChildViewHolder.email_campaign_created_on 	= (MMTextView)convertView.findViewById(R.id.email_campaign_created_on);
				emailCampaignChildViewHolder.email_campaign_last_action_date = (MMTextView)convertView.findViewById(R.id.email_campaign_last_action_date); 
				emailCampaignChildViewHolder.email_campaign_total_email_opens = (MMTextView)convertView.findViewById(R.id.email_campaign_total_email_opens);
				emailCampaignChildViewHolder.email_campaign_unique_email_opens = (MMTextView)convertView.findViewById(R.id.email_campaign_unique_email_opens);
				emailCampaignChildViewHolder.email_campaign_total_links_clicked = (MMTextView)convertView.findViewById(R.id.email_campaign_total_links_clicked);
				emailCampaignChildViewHolder.email_campaign_unique_links_clicked = (MMTextView)convertView.findViewById(R.id.email_campaign_unique_links_clicked);
				convertView.setTag(emailCampaignChildViewHolder);
			}else{
				emailCampaignChildViewHolder = (EmailCampaignChildViewHolder)convertView.getTag();
			}

			// Dates go through getColouredText while counts go through getColouredNumber, each
			// with its label as a literal.
			emailCampaignChildViewHolder.email_campaign_created_on.setText(Utility.getColouredText("Created On", emailCampaignsReportData.getCampaignCreatedDate()));
			emailCampaignChildViewHolder.email_campaign_last_action_date.setText(Utility.getColouredText("Last Action Date", emailCampaignsReportData.getCampaignLastActionDate()));
			emailCampaignChildViewHolder.email_campaign_total_email_opens.setText(Utility.getColouredNumber("Total E-Mail Opens", emailCampaignsReportData.getOpenedCount().intValue()));
			emailCampaignChildViewHolder.email_campaign_unique_email_opens.setText(Utility.getColouredNumber("Unique E-Mail Opens", emailCampaignsReportData.getUniqueOpenedEmailCount().intValue()));
			emailCampaignChildViewHolder.email_campaign_total_links_clicked.setText(Utility.getColouredNumber("Total Links Clicked", emailCampaignsReportData.getClickedCount()));
			emailCampaignChildViewHolder.email_campaign_unique_links_clicked.setText(Utility.getColouredNumber("Unique Links Clicked", emailCampaignsReportData.getUniqueClickedEmailCount().intValue()));
		}catch (Exception e){
			// Errors are printed and the detail row is returned as it stands, possibly holding
			// values from an earlier campaign.
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows report themselves as not selectable, so taps on them are not handled as
		// child clicks.
		return false;
	}

	static class EmailCampaignGroupViewHolder{
		ImageView expand_collapse_button;
		MMTextView email_campaign_source;
	}

	static class EmailCampaignChildViewHolder{
		MMTextView email_campaign_created_on, email_campaign_last_action_date,
		email_campaign_total_email_opens, email_campaign_unique_email_opens,
		email_campaign_total_links_clicked, email_campaign_unique_links_clicked;
	}

}
