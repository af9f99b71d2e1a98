/*
 * Feeds an expandable list with one group per e-mail open record. The group row shows the address,
 * which can be tapped for contact details, and the formatted open count. Its single child row
 * shows first name, last name and last-opened date from the same record. Records arrive through
 * setEmailCampaignEmailOpenedArrayList, which adopts, appends to or drops the held list, and every
 * getter reads that one list by group position. The child layout is fixed in the constructor, and
 * setMKMDataSelected toggles whether auto-populated names are colour-coded at the next bind.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.emailcampaigns.EmailCampaignEmailOpenedActivity;
import com.ellalor.marketingmanager.beans.emailcampaigns.EmailCampaignEmailOpened;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class EmailCampaignEmailOpenedAdapter extends ReportsBaseExpandableListAdapter
{
	/**
	 * Held by reference once adopted; null until the first non-null list is set, and null again
	 * after a null is passed.
	 */
	private List<EmailCampaignEmailOpened> emailCampaignEmailOpenedArrayList;
	private Context context;
	private EmailCampaignEmailOpenedActivity activity;
	private LayoutInflater layoutInflater;
	private Utility utility;
	private EmailSelectionListener emailSelectionListener;
	private int orientation;
	private int groupViewLayout;
	private int childViewLayout;
	/**
	 * Read only in getChildView; while false, name colour-coding is skipped and any compound
	 * drawables on the name views are cleared.
	 */
	private boolean isMKMDataSelected = false;

	/**
	 * The child layout is chosen once here: tablets and landscape orientation get the landscape
	 * layout, anything else the portrait one, so a later orientation change does not switch the
	 * layout of this adapter instance.
	 */
	public EmailCampaignEmailOpenedAdapter(Context context, EmailCampaignEmailOpenedActivity activity, EmailSelectionListener emailSelectionListener, int orientation)
	{
		super(context);
		this.context = context;
		this.activity = activity;
		this.emailSelectionListener = emailSelectionListener;
		this.orientation = orientation;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();
		groupViewLayout = R.layout.email_campaign_email_opened_group_view;
		if(Utility.isTabletDevice(context) || (this.orientation == Configuration.ORIENTATION_LANDSCAPE))
			childViewLayout = R.layout.email_campaign_email_opened_child_view_landscape;
		else
			childViewLayout = R.layout.email_campaign_email_opened_child_view_portrait;
	}

	/**
	 * A null argument empties the held list and forgets it, so getGroupCount drops to 0. A
	 * non-null argument is appended when the held list already has items, otherwise it replaces
	 * the reference. Example: passing 20 records and then 15 more gives 35 groups. Because an
	 * adopted list is kept by reference, a later clear() or addAll() acts on the same list object
	 * the caller first passed in.
	 */
	public void setEmailCampaignEmailOpenedArrayList(List<EmailCampaignEmailOpened> emailCampaignEmailOpenedArrayList)
	{
		if(emailCampaignEmailOpenedArrayList == null)
		{
			if(this.emailCampaignEmailOpenedArrayList != null)
			{
				this.emailCampaignEmailOpenedArrayList.clear();
				this.emailCampaignEmailOpenedArrayList = null;
			}
		}
		else
		{
			if(this.emailCampaignEmailOpenedArrayList != null && this.emailCampaignEmailOpenedArrayList.size() > 0)
				this.emailCampaignEmailOpenedArrayList.addAll(emailCampaignEmailOpenedArrayList);
			else
				this.emailCampaignEmailOpenedArrayList = emailCampaignEmailOpenedArrayList;
		}
	}

	@Override
	public int getGroupCount()
	{
		// Also covers the null state, so the list view is given 0 groups and never asks getGroup
		// for a position while no list is held.
		if(emailCampaignEmailOpenedArrayList != null && emailCampaignEmailOpenedArrayList.size() > 0)
			return emailCampaignEmailOpenedArrayList.size();
		else
			return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every record expands into exactly one detail row, built from the same record as its
		// group.
		return 1;
	}

	@Override
	public EmailCampaignEmailOpened getGroup(int groupPosition)
	{
		// Valid only for positions below getGroupCount(); with a null list this would throw, which
		// the count of 0 keeps from happening.
		return emailCampaignEmailOpenedArrayList.get(groupPosition);
	}

	@Override
	public EmailCampaignEmailOpened getChild(int groupPosition, int childPosition)
	{
		// childPosition is ignored because each group has one child, which reuses the group's own
		// record.
		return emailCampaignEmailOpenedArrayList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// The only child shares the group's position as its id.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		// Ids are positions rather than record identities, so after the list is dropped and
		// replaced the same id can point to a different record.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		try
		{
			EmailOpenedGroupViewHolder emailOpenedGroupViewHolder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// stored in their tag.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(groupViewLayout, null);

				emailOpenedGroupViewHolder = new EmailOpenedGroupViewHolder();
				emailOpenedGroupViewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
				emailOpenedGroupViewHolder.email_campaign_opened_email = (MMTextView) convertView.findViewById(R.id.email_campaign_opened_email);
				emailOpenedGroupViewHolder.total_opens = (MMTextView) convertView.findViewById(R.id.total_opens);
				// Minimum row height comes from an integer resource and is applied once, when the
				// row is first inflated.
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaigns_report_group_view_min_height));
				convertView.setTag(emailOpenedGroupViewHolder);
			}
			else
			{
				emailOpenedGroupViewHolder = (EmailOpenedGroupViewHolder) convertView.getTag();
			}

			final EmailCampaignEmailOpened emailCampaignEmailOpened = getGroup(groupPosition);	
			// The arrow is set on every bind because a recycled row may come from a group in the
			// other state.
			if(isExpanded)
				emailOpenedGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			else
				emailOpenedGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);

			// Only a non-empty address gets the status icon and a click handler.
			if(!emailCampaignEmailOpened.getEmail().isEmpty())
			{
				utility.setEmailStatusIcon(context, emailOpenedGroupViewHolder.email_campaign_opened_email, "", emailCampaignEmailOpened.getEmail(), 1);
				emailOpenedGroupViewHolder.email_campaign_opened_email.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping asks the listener for contact details by address alone, with the
						// other three arguments empty; with no listener the tap does nothing.
						if(emailSelectionListener != null)
							emailSelectionListener.showContactDetails(emailCampaignEmailOpened.getEmail(), "", "", "");
					}
				});
			}
			else
			{
				// a recycled view may still show the e-mail, its icon and the listener of another row
				emailOpenedGroupViewHolder.email_campaign_opened_email.setText("");
				emailOpenedGroupViewHolder.email_campaign_opened_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				emailOpenedGroupViewHolder.email_campaign_opened_email.setOnClickListener(null);
			}
			// The open count arrives as a string, is parsed to an int and printed with locale
			// grouping, so "12345" shows as "12,345" in an English locale. A value
			// Integer.parseInt cannot read throws and is caught below, so total_opens keeps its
			// previous text.
			emailOpenedGroupViewHolder.total_opens.setText(String.format("%,d", Integer.parseInt(emailCampaignEmailOpened.getEmailOpenCount())));
		}
		catch(Exception exception)
		{
			// Binding errors are only printed; the row is still returned with whatever was set
			// before the failure.
			exception.printStackTrace();
		}	
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		try
		{
			EmailOpenedChildViewHolder emailOpenedChildViewHolder;
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(childViewLayout, null);

				emailOpenedChildViewHolder = new EmailOpenedChildViewHolder();
				emailOpenedChildViewHolder.email_campaign_email_opened_first_name = (MMTextView) convertView.findViewById(R.id.email_campaign_email_opened_first_name);
				emailOpenedChildViewHolder.email_campaign_email_opened_last_name = (MMTextView) convertView.findViewById(R.id.email_campaign_email_opened_last_name);
				emailOpenedChildViewHolder.email_campaign_email_opened_track_date = (MMTextView) convertView.findViewById(R.id.email_campaign_email_opened_track_date);
				emailOpenedChildViewHolder.crm_status_icon = (ImageView) convertView.findViewById(R.id.email_opened_crm_status_icon);
				convertView.setTag(emailOpenedChildViewHolder);
			}
			else
			{
				emailOpenedChildViewHolder = (EmailOpenedChildViewHolder) convertView.getTag();
			}

			EmailCampaignEmailOpened emailCampaignEmailOpened = getGroup(groupPosition);
			// Labels and values are rewritten on every bind, so the colour-coding below only has
			// to override the name text, never restore it.
			emailOpenedChildViewHolder.email_campaign_email_opened_first_name.setText(Utility.getColouredText("First Name", emailCampaignEmailOpened.getFirstName()));
			emailOpenedChildViewHolder.email_campaign_email_opened_last_name.setText(Utility.getColouredText("Last Name", emailCampaignEmailOpened.getLastName()));
			emailOpenedChildViewHolder.email_campaign_email_opened_track_date.setText(Utility.getColouredText("Last Opened Date", emailCampaignEmailOpened.getTrackDate()));
			// Colour-code names that were auto-populated from an external data source
			if(isMKMDataSelected && ! emailCampaignEmailOpened.getFieldApiSource().isEmpty())
			{
				// Each name is checked against its own three markers. Example: a source containing
				// "FN:FC" but no LN marker recolours the first name and clears the drawables on
				// the last name.
				String emailAutoPopulateSource = emailCampaignEmailOpened.getFieldApiSource();
				if(emailAutoPopulateSource.indexOf("FN:MI") >= 0 || emailAutoPopulateSource.indexOf("FN:FC") >= 0 || emailAutoPopulateSource.indexOf("FN:PIPL") >= 0)
				{
					String label = "First Name : ";
					emailOpenedChildViewHolder.email_campaign_email_opened_first_name.setText(getSpannableStringForColorCoding(label, emailCampaignEmailOpened.getFirstName(), COLOR_CODING_POSITION_RIGHT));
				}
				else
					emailOpenedChildViewHolder.email_campaign_email_opened_first_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				if(emailAutoPopulateSource.indexOf("LN:MI") >= 0 || emailAutoPopulateSource.indexOf("LN:FC") >= 0 || emailAutoPopulateSource.indexOf("LN:PIPL") >= 0)
				{
					String label = "Last Name : ";
					emailOpenedChildViewHolder.email_campaign_email_opened_last_name.setText(getSpannableStringForColorCoding(label, emailCampaignEmailOpened.getLastName(), COLOR_CODING_POSITION_RIGHT));
				}
				else
					emailOpenedChildViewHolder.email_campaign_email_opened_last_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			else
			{
				emailOpenedChildViewHolder.email_campaign_email_opened_first_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);	
				emailOpenedChildViewHolder.email_campaign_email_opened_last_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// CRM status with a contact id above 0 gives blue, CRM status with an id of 0 or less
			// gives green, and no CRM status gives gray; each branch sets an image, so a recycled
			// row never keeps a stale icon.
			if(emailCampaignEmailOpened.getcRMStatus())
			{
				if(emailCampaignEmailOpened.getGsContactId() > 0)
					emailOpenedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
				else
					emailOpenedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_green);
			}
			else
				emailOpenedChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Child rows are display-only; interaction comes from the address handler in the group
		// row.
		return false;
	}

	/**
	 * Takes effect for child rows bound after the call; rows already on screen keep their look
	 * until the list rebinds them.
	 */
	public void setMKMDataSelected(boolean isMKMDataSelected)
	{
		this.isMKMDataSelected = isMKMDataSelected;
	}

	/**
	 * Caches the group row's views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class EmailOpenedGroupViewHolder
	{
		MMTextView email_campaign_opened_email;
		MMTextView total_opens;
		ImageView expand_collapse_button;
	}

	/**
	 * Same caching for the child row, including the CRM status icon.
	 */
	static class EmailOpenedChildViewHolder
	{
		MMTextView email_campaign_email_opened_first_name;
		MMTextView email_campaign_email_opened_last_name;
		MMTextView email_campaign_email_opened_track_date;
		ImageView crm_status_icon;
	}
}
