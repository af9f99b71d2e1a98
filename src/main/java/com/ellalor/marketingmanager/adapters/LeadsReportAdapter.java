/*
 * Shows lead records as an expandable list in which each record is one group row (organization,
 * priority, email, company profile icon) with exactly one child row (page name, lead count, last
 * seen date, location, CRM and contact status icons), both read from the same LeadsReportData.
 * Data comes in through setLeadsReportDataArrayList, which appends later pages to the stored list
 * or drops it on null. setMKMDataSelected decides whether organizations with a source API get
 * color coding. Taps on the email and profile icon go to the listeners given to the constructor.
 * The flags showColorCoding and showConvertOrMergeIcon come from the base adapter and are set
 * again for every group row before its span helper is called.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.leads.LeadsReportActivity;
import com.ellalor.marketingmanager.beans.leads.LeadsReportData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class LeadsReportAdapter extends ReportsBaseExpandableListAdapter {
	
	private Context context;	
	private LeadsReportActivity activity;
	private LayoutInflater layoutInflater;
	
	/**
	 * Loaded once in the constructor and shared by every group row's profile icon.
	 */
	private Drawable biEnabledDrawable, biDisabledDrawable;
	private Utility utility;
	
	/**
	 * After the first non-empty list is stored, later pages are added into that same list object,
	 * so the caller's first list is changed in place.
	 */
	private List<LeadsReportData> leadsReportDataArrayList;
	
	private BIProfileSelectionListener biProfileSelectionListener;
	private EmailSelectionListener emailSelectionListener;
	
	/**
	 * Read on each group bind, so the list must be redrawn after it changes.
	 */
	private boolean isMKMDataSelected = false;

	
	public LeadsReportAdapter(Context context, LeadsReportActivity activity, BIProfileSelectionListener biProfileSelectionListener, EmailSelectionListener emailSelectionListener) {
		super(context);
		
		this.context = context;
		this.activity = activity;
		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		
		biEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_enabled);
		biDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_disabled);
		
		utility =  Utility.getInstance();	
		
		this.biProfileSelectionListener = biProfileSelectionListener;
		this.emailSelectionListener = emailSelectionListener;
        		
	}

	
	/**
	 * A null argument empties and drops the stored list, and a non-null one is appended only when
	 * something is already stored. For example, pages of 20 and then 20 give 40 groups, while null
	 * followed by 5 gives 5. A stored list that is empty is replaced rather than appended to.
	 */
	public void setLeadsReportDataArrayList(List<LeadsReportData> leadsReportDataArrayList) {
		
		if(leadsReportDataArrayList == null) {
			if(this.leadsReportDataArrayList != null){
				this.leadsReportDataArrayList.clear();
				this.leadsReportDataArrayList = null;	
			}	
		}else {
			if(this.leadsReportDataArrayList != null && this.leadsReportDataArrayList.size() > 0) {
				this.leadsReportDataArrayList.addAll(leadsReportDataArrayList); 
			}else {
				this.leadsReportDataArrayList = leadsReportDataArrayList;
			}
		}
	}
	
	public void setMKMDataSelected(boolean isMKMDataSelected) {
		this.isMKMDataSelected = isMKMDataSelected;
	}
	
	@Override
	public int getGroupCount() {

		// A null list and an empty list both count as zero groups.
		if (leadsReportDataArrayList != null && leadsReportDataArrayList.size() > 0) {
			return leadsReportDataArrayList.size();
		}
		
		return 0;
	}


	@Override
	public LeadsReportData getGroup(int groupPosition) {

		// Valid only for positions below getGroupCount; a failure here is caught by the view
		// methods.
		return leadsReportDataArrayList.get(groupPosition);
	}


	@Override
	public LeadsReportData getChild(int groupPosition, int childPosition) {
		// Each group has a single child built from the same record, so the child is the group's
		// own data.
		return leadsReportDataArrayList.get(groupPosition);
	}


	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: appending or resetting
		// changes what a position holds.
		return groupPosition;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		LeadsGroupViewHolder holder = null;
		try {
			final LeadsReportData leadsReportData = getGroup(groupPosition);
			
			if (convertView == null) {
				// With no parent given, the layout's root params are not applied, so the minimum
				// height is set in code from an integer resource.
				convertView = layoutInflater.inflate(R.layout.leads_group_view,	null);

				holder = new LeadsGroupViewHolder();
				holder.expand_collapse_button = convertView.findViewById(R.id.expand_collapse_button);
				holder.leads_company_name = convertView.findViewById(R.id.leads_company_name);
				holder.leads_priority = convertView.findViewById(R.id.leads_priority);
				holder.leads_email = convertView.findViewById(R.id.leads_email);
				holder.leads_company_profile = convertView.findViewById(R.id.leads_company_profile);
				
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.reports_group_view_min_height));
				convertView.setTag(holder);
			} else {
				holder = (LeadsGroupViewHolder) convertView.getTag();
			}

			// Set on every bind because a recycled row may carry the icon of a different expand
			// state.
			if (isExpanded) {
				holder.expand_collapse_button.setImageResource(R.drawable.collapse);
			} else {
				holder.expand_collapse_button.setImageResource(R.drawable.expand);
			}
			
			// Color coding needs both flags, for example selected true with source API "" gives
			// false. It is cleared when the data is not selected, so a recycled row keeps no stale
			// value.
			if(isMKMDataSelected) {
				if(!leadsReportData.getOrgSrcAPI().isEmpty()) {
					showColorCoding = true;
				}else {
					showColorCoding = false;
				}
			}else {
				showColorCoding = false;
			}
			
			// The icon shows for converted or merged companies; the merged flag is passed
			// separately so the helper can tell the two apart.
			if(leadsReportData.getCompanyConversionInfo().isConverted() || leadsReportData.getCompanyConversionInfo().isMerged()) {
				showConvertOrMergeIcon = true;
			}else {
				showConvertOrMergeIcon = false;
			}
			
			
			String organization = leadsReportData.getOrganization();
			holder.leads_company_name.setText(organization);
			setSpannableStringForLeftSideColorCodingAndRightSideDrawable(holder.leads_company_name, "", organization, showColorCoding, showConvertOrMergeIcon, leadsReportData.getCompanyConversionInfo().isMerged());

			
			
			//Priority
			String priority;
			// 0 to 3 map to None, Low, Medium and High, and any other value such as -1 or 5 falls
			// back to None.
			if (leadsReportData.getPriority() == 0) {
				priority = "None";
			} else if (leadsReportData.getPriority() == 1) {
				priority = "Low";
			} else if (leadsReportData.getPriority() == 2) {
				priority = "Medium";
			} else if (leadsReportData.getPriority() == 3) {
				priority = "High";
			} else {
				priority = "None";
			}
			holder.leads_priority.setText(priority);
			
			
			
			
			//Email
			if(!leadsReportData.getEmail().isEmpty()) {
				// The utility draws the address and its status icon. The tap passes only the
				// email, with empty strings for the other three details, and does nothing when no
				// email listener was given.
				utility.setEmailStatusIcon(context, holder.leads_email, "", leadsReportData.getEmail(), leadsReportData.getEmailStatus());
				
				holder.leads_email.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(emailSelectionListener != null) {
							emailSelectionListener.showContactDetails(leadsReportData.getEmail(), "", "", "");
						}
					}
				});
			}else {
				// An empty email is written as-is, replacing any text, icon and tap left by a
				// recycled row.
				holder.leads_email.setText(leadsReportData.getEmail());
				holder.leads_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.leads_email.setOnClickListener(null);
			}
			
			
			//Company Profile
			if(leadsReportData.getOrgMIStatus() == Constants.BI_PROCESSED) {
				// A processed profile shows the enabled icon, and a tap opens it by organization
				// name and id.
				holder.leads_company_profile.setImageDrawable(biEnabledDrawable);
				holder.leads_company_profile.setVisibility(View.VISIBLE);
				
				
				holder.leads_company_profile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						biProfileSelectionListener.showBIProfile(leadsReportData.getOrganization(), leadsReportData.getOrgMID());
					}
				});
				
			}else if(leadsReportData.getOrgMIStatus() == Constants.BI_IN_PROCESS) {
				// The listener is cleared so a recycled row's earlier tap does not open a profile
				// that is still processing.
				holder.leads_company_profile.setImageDrawable(biDisabledDrawable);
				holder.leads_company_profile.setVisibility(View.VISIBLE);
				holder.leads_company_profile.setOnClickListener(null);
			}else {
				// Any other status hides the icon entirely.
				holder.leads_company_profile.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// A failure is only logged, and the row is returned as far as it was bound.
			e.printStackTrace();
		}

		return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LeadsChildViewHolder holder = null;
		try {
			// Reads the group's record, since getChildrenCount always gives one child per group.
			LeadsReportData leadsReportData = getGroup(groupPosition);

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.leads_child_view,null);
				holder = new LeadsChildViewHolder();

				holder.leads_page_name = convertView.findViewById(R.id.leads_page_name);
				holder.leads_count = convertView.findViewById(R.id.leads_count);
				holder.leads_last_seen_date = convertView.findViewById(R.id.leads_last_seen_date);
				holder.leads_location = convertView.findViewById(R.id.leads_location);
				holder.crm_status_icon = convertView.findViewById(R.id.leads_crm_status_icon);
				holder.contact_status_icon = convertView.findViewById(R.id.leads_contact_status_icon);
				
				convertView.setTag(holder);
			} else {
				holder = (LeadsChildViewHolder) convertView.getTag();
			}
			
			
			//Page Name: Title
			holder.leads_page_name.setText(Utility.getColouredText("Page Name", leadsReportData.getPageName()));	
			
			//Lead Count
			holder.leads_count.setText(Utility.getColouredNumber("Lead Count", leadsReportData.getLeadCount()));
			
			//Last Seen Date
			holder.leads_last_seen_date.setText(Utility.getColouredText("Last Seen Date", leadsReportData.getLastSeenDate()));
			
			//Location
			holder.leads_location.setText(Utility.getColouredText("Location", leadsReportData.getLocation()));
			
			
			//CRM Status
			if(leadsReportData.getcRMStatus()){
				// CRM status true with a contact id above zero shows blue, true with an id of zero
				// or less shows green, and false shows gray.
				if(leadsReportData.getGsContactId() > 0) {
					holder.crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
				}else {
					holder.crm_status_icon.setImageResource(R.drawable.crm_contact_green);
				}
			}else{
				holder.crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
			}
			
			//Conversion or Merge Status
			if(leadsReportData.getCompanyConversionInfo().isContactConverted()){
				// Among converted contacts, a value of 2 shows the merged icon and any other value
				// shows the converted icon.
				if(leadsReportData.getCompanyConversionInfo().getContactConvertedOrMerged() == 2) {
					holder.contact_status_icon.setImageResource(R.drawable.merged_icon);
				}else {
					holder.contact_status_icon.setImageResource(R.drawable.converted_icon);
				}
				
				holder.contact_status_icon.setVisibility(View.VISIBLE);
			}else{
				holder.contact_status_icon.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows cannot be selected, so taps on them raise no child click.
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every record expands to exactly one detail row.
		return 1;
	}


	/**
	 * Caches a group row's views so the lookups run once per inflated row.
	 */
	static class LeadsGroupViewHolder {
		MMTextView leads_company_name;
		MMTextView leads_priority;
		MMTextView leads_email;
		ImageView leads_company_profile;
		ImageView expand_collapse_button;
	}
	
	/**
	 * Caches a detail row's views for the same reuse.
	 */
	static class LeadsChildViewHolder {
		MMTextView leads_page_name;
		MMTextView leads_count;
		MMTextView leads_last_seen_date;
		MMTextView leads_location;
		ImageView crm_status_icon;
		ImageView contact_status_icon;
	}

}
