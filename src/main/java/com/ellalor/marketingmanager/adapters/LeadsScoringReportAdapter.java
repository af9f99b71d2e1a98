/*
 * Feeds an expandable list in which each lead-scoring record becomes one group row and exactly one
 * child row. The group row shows the email, the score, a LinkedIn icon and a company-profile icon.
 * The child row shows the name, company, phone, CRM status and conversion status. The caller loads
 * records through setLeadsScoringDataArrayList and can call setMKMDataSelected to turn on source
 * colour coding in child rows. Group and child views read the same record by group position and
 * are recycled through view holders stored in each view's tag. Taps are passed to the listeners
 * given to the constructor.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.leadsscoring.LeadsScoringReportActivity;
import com.ellalor.marketingmanager.beans.leadsscoring.LeadsScoringData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.interfaces.LeadsScoreSelectionListener;
import com.ellalor.marketingmanager.interfaces.WebViewListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class LeadsScoringReportAdapter extends ReportsBaseExpandableListAdapter
{
	/**
	 * Backing records; null or empty means no groups. The first non-empty list is kept by
	 * reference, so later appends also grow the list object the caller passed in.
	 */
	private List<LeadsScoringData> leadsScoringDataArrayList;

	private Drawable biEnabledDrawable;
	private Drawable biDisabledDrawable;
	/**
	 * When true, child rows mark the name and company fields that carry source tags.
	 */
	private boolean isMKMDataSelected=false;
	private Context context;
	private LeadsScoringReportActivity activity;
	private LeadsScoreSelectionListener leadsScoreSelectionListener;
	private BIProfileSelectionListener biProfileSelectionListener;
	private EmailSelectionListener emailSelectionListener;
	private WebViewListener webViewListener;
	private Utility utility;
	private int orientation;
	/**
	 * Chooses the score column weight in group rows: 1.5 when true, 1.2 when false.
	 */
	private boolean displaySecondColumn;

	public LeadsScoringReportAdapter(Context context, LeadsScoringReportActivity activity, LeadsScoreSelectionListener leadsScoreSelectionListener, int orientation, BIProfileSelectionListener biProfileSelectionListener, EmailSelectionListener emailSelectionListener, WebViewListener webViewListener)
	{
		super(context);
		this.context = context;
		this.activity = activity;
		this.leadsScoreSelectionListener = leadsScoreSelectionListener;
		
		biEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_enabled);
		biDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_disabled);
		
		utility = Utility.getInstance();
		this.orientation = orientation;
		this.biProfileSelectionListener = biProfileSelectionListener;
		this.emailSelectionListener = emailSelectionListener;
		this.webViewListener = webViewListener;
		
		// Second column is shown on tablets or in landscape orientation
		if(Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE)
			displaySecondColumn = true;
		else
			displaySecondColumn = false;
	}
	
	/**
	 * A null argument drops the current data. A non-null list becomes the data when nothing is
	 * loaded yet; otherwise its items are appended, so repeated calls accumulate. For example,
	 * holding 20 rows and passing 10 gives 30 groups. This method does not call
	 * notifyDataSetChanged, so the list view is not told about the change here.
	 */
	public void setLeadsScoringDataArrayList(List<LeadsScoringData> leadsScoringDataArrayList)
	{
		if(leadsScoringDataArrayList == null)
		{
			if(this.leadsScoringDataArrayList != null)
			{
				// Clearing before nulling empties the list object itself, so any other holder of
				// that same reference also sees it empty.
				this.leadsScoringDataArrayList.clear();
				this.leadsScoringDataArrayList = null;
			}
		}
		else
		{
			if(this.leadsScoringDataArrayList != null && this.leadsScoringDataArrayList.size() > 0)
			{
				this.leadsScoringDataArrayList.addAll(leadsScoringDataArrayList);
			}
			else
			{
				this.leadsScoringDataArrayList = leadsScoringDataArrayList;
			}
		}
	}
	public void setMKMDataSelected(boolean isMKMDataSelected){
		this.isMKMDataSelected=isMKMDataSelected;

	}

	/**
	 * Each lead has a single detail child, which getChildView fills from the group's own record.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		return 1;
	}

	@Override
	public int getGroupCount()
	{
		// Returns 0 while no list is set, so no rows are requested before data arrives.
		if(leadsScoringDataArrayList != null && leadsScoringDataArrayList.size() > 0)
			return leadsScoringDataArrayList.size();

		return 0;
	}

	@Override
	public LeadsScoringData getGroup(int groupPosition)
	{
		return leadsScoringDataArrayList.get(groupPosition);
	}

	/**
	 * The child shares its group's record, and childPosition is ignored because each group has
	 * only one child.
	 */
	@Override
	public LeadsScoringData getChild(int groupPosition, int childPosition)
	{
		return leadsScoringDataArrayList.get(groupPosition);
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

	/**
	 * Ids are list positions rather than record identities, so they are declared unstable.
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		try
		{
			final LeadsScoringData leadsScoringData = getGroup(groupPosition);

			LeadsScoringGroupViewHolder holder;
			// Inflation and holder setup run only for new views, and recycled views reuse the
			// holder in their tag. Every visible property set below must therefore be set in each
			// branch, or a row keeps state from the record it showed before.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.leads_scoring_group_view, null);

				holder = new LeadsScoringGroupViewHolder();
				holder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
				holder.leads_scoring_email_address = (MMTextView) convertView.findViewById(R.id.leads_scoring_email_address);
				holder.leads_score = (MMTextView) convertView.findViewById(R.id.leads_score);
				holder.leads_scoring_linked_in_profile = (ImageView) convertView.findViewById(R.id.leads_scoring_linked_in_profile);
				holder.leads_scoring_company_profile = (ImageView) convertView.findViewById(R.id.leads_scoring_company_profile);

				if(displaySecondColumn)
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leads_score.getLayoutParams();
					layoutParams.weight = 1.5f;
					holder.leads_score.setLayoutParams(layoutParams);
				}
				else
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leads_score.getLayoutParams();
					layoutParams.weight = 1.2f;
					holder.leads_score.setLayoutParams(layoutParams);
				}

				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.leads_scoring_report_group_view_min_height));
				convertView.setTag(holder);
			}
			else
			{
				holder = (LeadsScoringGroupViewHolder) convertView.getTag();
			}

			// The icon follows the expansion state that the list passes in on every bind.
			if(isExpanded)
			{
				holder.expand_collapse_button.setImageResource(R.drawable.collapse);
			}
			else
			{
				holder.expand_collapse_button.setImageResource(R.drawable.expand);
			}

			// A non-empty email gets a status icon and opens contact details when tapped. An empty
			// one has its icon and listener removed, so a recycled row shows neither.
			if(!leadsScoringData.getEmailID().isEmpty())
			{
				utility.setEmailStatusIcon(context, holder.leads_scoring_email_address, "", leadsScoringData.getEmailID(), leadsScoringData.getEmailStatus());

				holder.leads_scoring_email_address.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(emailSelectionListener != null)
							emailSelectionListener.showContactDetails(leadsScoringData.getEmailID(), "", "", "");
					}
				});
			}
			else
			{
				holder.leads_scoring_email_address.setText(leadsScoringData.getEmailID());
				holder.leads_scoring_email_address.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.leads_scoring_email_address.setOnClickListener(null);
			}

			// %,d groups digits using the default locale, so 12345 becomes "12,345" in an English
			// locale, before the underlined colouring is applied.
			holder.leads_score.setText(Utility.getColouredTextWithUnderscore(String.format("%,d", leadsScoringData.getScore())));

			// The tap passes the email and contact id so that the listener can open the detail
			// report for this lead.
			holder.leads_score.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(leadsScoreSelectionListener != null)
						leadsScoreSelectionListener.showLeadsScoringDetailReport(leadsScoringData.getEmailID(), leadsScoringData.getContactId());
				}
			});

			if(!leadsScoringData.getLinkedInUrl().isEmpty())
			{
				holder.leads_scoring_linked_in_profile.setVisibility(View.VISIBLE);

				holder.leads_scoring_linked_in_profile.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(webViewListener != null)
							webViewListener.loadURLInWebView(leadsScoringData.getLinkedInUrl());
					}
				});
			}
			else
			{
				// INVISIBLE keeps the icon's space in the row, unlike the GONE used for the
				// company icon below.
				holder.leads_scoring_linked_in_profile.setVisibility(View.INVISIBLE);
			}

			// 2 = BI enabled, 1 = BI disabled
			if(leadsScoringData.getOrgMIStatus() == Constants.BI_PROCESSED)
			{
				// A processed status shows the enabled icon and opens the company profile using
				// the company name and id. An in-process status shows the disabled icon with no
				// tap action, and any other status hides the icon along with its space.
				holder.leads_scoring_company_profile.setImageDrawable(biEnabledDrawable);
				holder.leads_scoring_company_profile.setVisibility(View.VISIBLE);

				holder.leads_scoring_company_profile.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						biProfileSelectionListener.showBIProfile(leadsScoringData.getCompanyName(), leadsScoringData.getOrgMID());
					}
				});
			}
			else if(leadsScoringData.getOrgMIStatus() == Constants.BI_IN_PROCESS)
			{
				holder.leads_scoring_company_profile.setImageDrawable(biDisabledDrawable);
				holder.leads_scoring_company_profile.setVisibility(View.VISIBLE);
				// The listener is cleared so a recycled view that last showed a processed record
				// stops opening a profile.
				holder.leads_scoring_company_profile.setOnClickListener(null);
			}
			else
			{
				holder.leads_scoring_company_profile.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			// Binding errors are only logged, and the partly bound view is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		LeadsScoringChildViewHolder holder;
		LeadsScoringData leadsScoringData = null;
		try
		{
			// The child reads its group's record, since group and child share one record.
			leadsScoringData = getGroup(groupPosition);
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.leads_scoring_child_view, null);

				holder = new LeadsScoringChildViewHolder();
				holder.leads_scoring_name = (MMTextView) convertView.findViewById(R.id.leads_scoring_name);
				holder.leads_scoring_company = (MMTextView) convertView.findViewById(R.id.leads_scoring_company);
				holder.leads_scoring_phone_number = (MMTextView) convertView.findViewById(R.id.leads_scoring_phone_number);
				holder.leads_scoring_crm_status_icon = (ImageView) convertView.findViewById(R.id.leads_scoring_crm_status_icon);
				holder.leads_scoring_contact_status_icon = (ImageView) convertView.findViewById(R.id.leads_scoring_contact_status_icon);
				convertView.setTag(holder);
			}
			else
			{
				holder = (LeadsScoringChildViewHolder) convertView.getTag();
			}

			// First and last name are joined with a space, and a null part prints as the text
			// null. For example, first "Ann" with a null last name gives "Ann null".
			String name = String.format("%s %s", leadsScoringData.getFirstName(), leadsScoringData.getLastName());

			holder.leads_scoring_name.setText(Utility.getColouredText("Name", name));
			holder.leads_scoring_company.setText(Utility.getColouredText("Company", leadsScoringData.getCompanyName()));
			holder.leads_scoring_phone_number.setText(Utility.getColouredText("Phone Number", leadsScoringData.getPhoneNumber()));

			// With MKM data on and a non-empty source string, the name is recoloured when that
			// string contains FN: or LN: followed by MI, FC or PIPL. For example, "FN:FC" matches
			// and "FN:XY" does not. In every other case the name's compound drawables are cleared,
			// so a recycled row loses any earlier marker.
			if(isMKMDataSelected && !leadsScoringData.getFieldApiSource().isEmpty()){
				String fieldApiSource = leadsScoringData.getFieldApiSource();
				if(fieldApiSource.indexOf("FN:MI") >= 0 || fieldApiSource.indexOf("FN:FC") >= 0 || fieldApiSource.indexOf("FN:PIPL") >= 0 || fieldApiSource.indexOf("LN:MI") >= 0 || fieldApiSource.indexOf("LN:FC") >= 0 || fieldApiSource.indexOf("LN:PIPL") >= 0 ) {
					holder.leads_scoring_name.setText(getSpannableStringForColorCoding("Name", name,COLOR_CODING_POSITION_RIGHT));


				}else{
					holder.leads_scoring_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}else{
				holder.leads_scoring_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// showColorCoding is shared adapter state; it is reset on every bind before the
			// company call below reads it.
			if(isMKMDataSelected && !leadsScoringData.getOrgSrcAPI().isEmpty()){
				showColorCoding=true;
			}else{
				showColorCoding=false;
			}

			// showConvertOrMergeIcon is set the same way, once per row, just before the company
			// text is built.
			if(leadsScoringData.getCompanyConversionInfo().isCompanyConverted()){
				this.showConvertOrMergeIcon=true;
			}else{
				this.showConvertOrMergeIcon=false;
			}
			String compName=leadsScoringData.getCompanyName();
			// The company text gets the "Company : " label and both flags set above, plus the
			// merged state from the conversion info.
			setSpannableStringForLeftSideColorCodingAndRightSideDrawable(holder.leads_scoring_company, "Company : ", compName,showColorCoding,this.showConvertOrMergeIcon,leadsScoringData.getCompanyConversionInfo().isMerged());

			// There are three CRM states: in CRM with a positive GsContactId shows blue, in CRM
			// otherwise shows green, and not in CRM shows gray.
			if(leadsScoringData.getcRMStatus())
			{
				if(leadsScoringData.getGsContactId() > 0)
					holder.leads_scoring_crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
				else
					holder.leads_scoring_crm_status_icon.setImageResource(R.drawable.crm_contact_green);
			}
			else
			{
				holder.leads_scoring_crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
			}

			// Any conversion value other than the merged one shows the converted icon. Contacts
			// that are not converted have the icon hidden with its space.
			if(leadsScoringData.getCompanyConversionInfo().isContactConverted())
			{
				// 2 = contact merged
				if(leadsScoringData.getCompanyConversionInfo().getContactConvertedOrMerged() == 2)
				{
					holder.leads_scoring_contact_status_icon.setImageResource(R.drawable.merged_icon);
				}
				else
				{
					holder.leads_scoring_contact_status_icon.setImageResource(R.drawable.converted_icon);
				}

				holder.leads_scoring_contact_status_icon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.leads_scoring_contact_status_icon.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Child rows cannot be selected, so interaction happens only through the click listeners set
	 * on group rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * Caches view lookups for a group row; it is created once per inflated view and kept in the
	 * view's tag.
	 */
	static class LeadsScoringGroupViewHolder
	{
		ImageView expand_collapse_button;
		MMTextView leads_scoring_email_address;
		MMTextView leads_score;
		ImageView leads_scoring_linked_in_profile;
		ImageView leads_scoring_company_profile;
	}

	static class LeadsScoringChildViewHolder
	{
		MMTextView leads_scoring_name;
		MMTextView leads_scoring_company;
		MMTextView leads_scoring_phone_number;
		ImageView leads_scoring_crm_status_icon;
		ImageView leads_scoring_contact_status_icon;
	}
}
