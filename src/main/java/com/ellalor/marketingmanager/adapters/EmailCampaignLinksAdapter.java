/*
 * Lists campaign links as an expandable list: each group shows a link's URL, and its single child
 * shows that link's total and unique click counts. Records come in through
 * setEmailCampaignLinkArrayList, which adopts, appends to or drops the held list. The group and
 * child getters both read that one list by group position. Unlike the other two report adapters,
 * it extends BaseExpandableListAdapter directly and names its layouts inline.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignLinksActivity;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignLink;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class EmailCampaignLinksAdapter extends BaseExpandableListAdapter
{
	private List<EmailCampaignLink> emailCampaignLinkArrayList;
	private Context context;
	private EmailCampaignLinksActivity activity;
	private LayoutInflater layoutInflater;
	private Utility utility;

	public EmailCampaignLinksAdapter(Context context, EmailCampaignLinksActivity activity)
	{
		this.context = context;
		this.activity = activity;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();
	}

	/**
	 * Null clears and forgets the held list. A non-null list is appended when the held list has
	 * items, otherwise adopted by reference. Example: 10 links and then 5 more gives 15 groups.
	 */
	public void setEmailCampaignLinkArrayList(List<EmailCampaignLink> emailCampaignLinkArrayList)
	{
		if(emailCampaignLinkArrayList == null)
		{
			if(this.emailCampaignLinkArrayList != null)
			{
				this.emailCampaignLinkArrayList.clear();
				this.emailCampaignLinkArrayList = null;
			}
		}
		else
		{
			if(this.emailCampaignLinkArrayList != null && this.emailCampaignLinkArrayList.size() > 0)
				this.emailCampaignLinkArrayList.addAll(emailCampaignLinkArrayList);
			else
				this.emailCampaignLinkArrayList = emailCampaignLinkArrayList;
		}
	}

	@Override
	public int getGroupCount()
	{
		// Reports 0 while no list is held, which keeps getGroup from being called on a null list.
		if(emailCampaignLinkArrayList != null && emailCampaignLinkArrayList.size() > 0)
			return emailCampaignLinkArrayList.size();
		else
			return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each link expands into one row holding both click counts.
		return 1;
	}

	@Override
	public EmailCampaignLink getGroup(int groupPosition)
	{
		return emailCampaignLinkArrayList.get(groupPosition);
	}

	@Override
	public EmailCampaignLink getChild(int groupPosition, int childPosition)
	{
		// childPosition is ignored; the single child reuses the group's link record.
		return emailCampaignLinkArrayList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		// Ids are positions, not link identities, so they do not survive a list replacement.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		try
		{
			LinkGroupViewHolder linkGroupViewHolder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// in their tag.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.email_campaign_link_group_view, null);

				linkGroupViewHolder = new LinkGroupViewHolder();
				linkGroupViewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
				linkGroupViewHolder.url = (MMTextView) convertView.findViewById(R.id.email_campaign_link_url);
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaign_links_report_group_view_min_height));
				convertView.setTag(linkGroupViewHolder);
			}
			else
			{
				linkGroupViewHolder = (LinkGroupViewHolder) convertView.getTag();
			}

			final EmailCampaignLink emailCampaignLink = getGroup(groupPosition);	
			// The arrow is set on every bind because a recycled row may have belonged to a group
			// in the other state.
			if(isExpanded)
				linkGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			else
				linkGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);

			// Only the URL is shown on the group row; the counts live in the child row.
			linkGroupViewHolder.url.setText(emailCampaignLink.getUrl());
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}	
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		try
		{
			LinkChildViewHolder linkChildViewHolder;
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.email_campaign_link_child_view, null);

				linkChildViewHolder = new LinkChildViewHolder();
				linkChildViewHolder.total_clicks = (MMTextView) convertView.findViewById(R.id.total_clicks);
				linkChildViewHolder.unique_clicks = (MMTextView) convertView.findViewById(R.id.unique_clicks);
				convertView.setTag(linkChildViewHolder);
			}
			else
			{
				linkChildViewHolder = (LinkChildViewHolder) convertView.getTag();
			}

			EmailCampaignLink emailCampaignLink = getGroup(groupPosition);
			// Both counts come from the group's record and are rewritten on every bind, so a
			// recycled row never shows another link's numbers.
			linkChildViewHolder.total_clicks.setText(Utility.getColouredNumber("Total Clicks", emailCampaignLink.getTotalClicks()));
			linkChildViewHolder.unique_clicks.setText(Utility.getColouredNumber("Unique Clicks", emailCampaignLink.getUniqueClicks()));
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
		// Child rows only display counts and cannot be selected.
		return false;
	}

	static class LinkGroupViewHolder
	{
		MMTextView url;
		ImageView expand_collapse_button;
	}

	static class LinkChildViewHolder
	{
		MMTextView total_clicks;
		MMTextView unique_clicks;
	}
}
