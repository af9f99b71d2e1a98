/*
 * Shows link-click activity as an expandable list: each group is a clicked URL and its children
 * are the click records for that URL. setEmailCampaignLinkClicks stores the URL-to-clicks map and
 * copies its keys into a list. Group positions index that key list, and child positions index the
 * map's list for that key. Each child row shows the clicker's address with a contact-details tap
 * handler, the last click date, a CRM status icon, and a separator that is visible only under a
 * group's final child.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinkClickedActivity;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignLinkClicked;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Map;

public class EmailCampaignLinkClickedAdapter extends ReportsBaseExpandableListAdapter
{
	/**
	 * Copy of the map's keys in the map's own iteration order; group positions index this list.
	 */
	private ArrayList<String> linkClickURLs;
	/**
	 * Keyed by URL; each value holds the click records shown as that group's children.
	 */
	private Map<String, ArrayList<EmailCampaignLinkClicked>> emailCampaignLinkClicks;
	private Context context;
	private EmailCampaignLinkClickedActivity activity;
	private LayoutInflater layoutInflater;
	private Utility utility;
	private EmailSelectionListener emailSelectionListener;
	private int groupViewLayout;
	private int childViewLayout;

	public EmailCampaignLinkClickedAdapter(Context context, EmailCampaignLinkClickedActivity activity, EmailSelectionListener emailSelectionListener)
	{
		super(context);
		this.context = context;
		this.activity = activity;
		this.emailSelectionListener = emailSelectionListener;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();
		groupViewLayout = R.layout.email_campaign_link_clicked_group_view;
		childViewLayout = R.layout.email_campaign_link_clicked_child_view;
	}

	/**
	 * Replaces rather than appends: the whole map is swapped and the key list rebuilt. Group order
	 * follows the map's key iteration order, so a HashMap gives no fixed order while a
	 * LinkedHashMap keeps insertion order. Keys added to the map later are not seen until this is
	 * called again, and a null or empty map yields an empty key list.
	 */
	public void setEmailCampaignLinkClicks(Map<String, ArrayList<EmailCampaignLinkClicked>> emailCampaignLinkClicks)
	{
		this.emailCampaignLinkClicks = emailCampaignLinkClicks;
		if(this.emailCampaignLinkClicks != null && this.emailCampaignLinkClicks.size() >  0)
			linkClickURLs = new ArrayList<String>(this.emailCampaignLinkClicks.keySet());
		else
			linkClickURLs = new ArrayList<String>();
	}

	@Override
	public int getGroupCount()
	{
		// Before the setter has run, linkClickURLs is null and this reports 0 groups.
		if(linkClickURLs != null && linkClickURLs.size() > 0)
			return linkClickURLs.size();
		else
			return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Children are found by looking the group's URL up in the map. Example: a URL mapped to 3
		// records gives 3 child rows.
		if(emailCampaignLinkClicks != null && emailCampaignLinkClicks.size() > 0)
		{
			ArrayList<EmailCampaignLinkClicked> emailCampaignLinkClicksArrayList = emailCampaignLinkClicks.get(getGroup(groupPosition));
			return emailCampaignLinkClicksArrayList.size();
		}
		else
			return 0;
	}

	@Override
	public String getGroup(int groupPosition)
	{
		// Returns an empty string when there are no URLs, a case the zero group count keeps off
		// screen.
		if(linkClickURLs != null && linkClickURLs.size() > 0)
			return linkClickURLs.get(groupPosition);
		else
			return "";
	}

	@Override
	public EmailCampaignLinkClicked getChild(int groupPosition, int childPosition)
	{
		// Expects the URL to be a key of the map and childPosition to be below that list's size.
		ArrayList<EmailCampaignLinkClicked> emailCampaignLinkClicksArrayList = emailCampaignLinkClicks.get(getGroup(groupPosition));
		return emailCampaignLinkClicksArrayList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Every child of a group shares the group's position as its id, so ids are not reported as
		// stable.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		try
		{
			LinkClickedGroupViewHolder linkClickedGroupViewHolder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// in their tag.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(groupViewLayout, null);

				linkClickedGroupViewHolder = new LinkClickedGroupViewHolder();
				linkClickedGroupViewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
				linkClickedGroupViewHolder.email_campaign_link_clicked_url = (MMTextView) convertView.findViewById(R.id.email_campaign_link_clicked_url);
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaign_links_report_group_view_min_height));
				convertView.setTag(linkClickedGroupViewHolder);
			}
			else
			{
				linkClickedGroupViewHolder = (LinkClickedGroupViewHolder) convertView.getTag();
			}

			if(isExpanded)
				linkClickedGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			else
				linkClickedGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
			// The group row's text is the URL key itself.
			linkClickedGroupViewHolder.email_campaign_link_clicked_url.setText(getGroup(groupPosition));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}	
		return convertView;
	}

	/**
	 * Binds one click record. The separator is decided by comparing against getChildrenCount: in a
	 * group of 3 clicks, positions 0 and 1 hide the line and position 2 shows it, because 2 + 1
	 * equals 3.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		try
		{
			LinkClickedChildViewHolder linkClickedChildViewHolder;
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(childViewLayout, null);

				linkClickedChildViewHolder = new LinkClickedChildViewHolder();
				linkClickedChildViewHolder.email_campaign_link_clicked_email = (MMTextView) convertView.findViewById(R.id.email_campaign_link_clicked_email);
				linkClickedChildViewHolder.email_campaign_link_clicked_track_date = (MMTextView) convertView.findViewById(R.id.email_campaign_link_clicked_track_date);
				linkClickedChildViewHolder.crm_status_icon = (ImageView) convertView.findViewById(R.id.link_clicked_crm_status_icon);
				linkClickedChildViewHolder.email_campaign_link_clicked_bottom_line = convertView.findViewById(R.id.email_campaign_link_clicked_bottom_line);
				convertView.setTag(linkClickedChildViewHolder);
			}
			else
			{
				linkClickedChildViewHolder = (LinkClickedChildViewHolder) convertView.getTag();
			}

			// The record is declared final so the click handler below captures this row's record,
			// not the one a recycled view was last bound to.
			final EmailCampaignLinkClicked emailCampaignLinkClicked = getChild(groupPosition, childPosition);
			if(!emailCampaignLinkClicked.getEmail().isEmpty())
			{
				utility.setEmailStatusIcon(context, linkClickedChildViewHolder.email_campaign_link_clicked_email, "", emailCampaignLinkClicked.getEmail(), 1);
				linkClickedChildViewHolder.email_campaign_link_clicked_email.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// Opens contact details by address alone; does nothing when no listener
						// was supplied.
						if(emailSelectionListener != null)
							emailSelectionListener.showContactDetails(emailCampaignLinkClicked.getEmail(), "", "", "");
					}
				});
			}
			else
			{
				// a recycled view may still show the e-mail, its icon and the listener of another row
				linkClickedChildViewHolder.email_campaign_link_clicked_email.setText("");
				linkClickedChildViewHolder.email_campaign_link_clicked_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				linkClickedChildViewHolder.email_campaign_link_clicked_email.setOnClickListener(null);
			}

			// The date line is rewritten on every bind, so recycled rows never show another
			// click's date.
			linkClickedChildViewHolder.email_campaign_link_clicked_track_date.setText(Utility.getColouredText("Last Click Date", emailCampaignLinkClicked.getTrackDate()));
			// CRM status with a contact id above 0 gives blue, with an id of 0 or less green, and
			// without CRM status gray.
			if(emailCampaignLinkClicked.getcRMStatus())
			{
				if(emailCampaignLinkClicked.getGsContactId() > 0)
					linkClickedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
				else
					linkClickedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_green);
			}
			else
				linkClickedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
			// Show the separator line only under the last child of the group
			if((childPosition + 1) == getChildrenCount(groupPosition))
				linkClickedChildViewHolder.email_campaign_link_clicked_bottom_line.setVisibility(View.VISIBLE);
			else
				linkClickedChildViewHolder.email_campaign_link_clicked_bottom_line.setVisibility(View.GONE);
		}
		catch(Exception exception)
		{
			// Errors are only printed; the row is returned as far as it was bound.
			exception.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children are not selectable; the address click handler is the only interaction.
		return false;
	}

	static class LinkClickedGroupViewHolder
	{
		MMTextView email_campaign_link_clicked_url;
		ImageView expand_collapse_button;
	}

	static class LinkClickedChildViewHolder
	{
		MMTextView email_campaign_link_clicked_email;
		MMTextView email_campaign_link_clicked_track_date;
		ImageView crm_status_icon;
		/**
		 * Toggled per bind between VISIBLE and GONE.
		 */
		View email_campaign_link_clicked_bottom_line;
	}
}
