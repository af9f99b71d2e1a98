/*
 * Binds a list of visitor records to an expandable list in which each visitor is one group row and
 * has exactly one detail child row. The group row shows name, email, company and a
 * business-intelligence profile icon. The child row shows page views, visits, referrer, date,
 * location, and CRM and contact status. The constructor chooses the layouts, and whether the
 * company sits in a second column, from device type and the orientation it is given.
 * setVisitorsDataArrayList supplies the data and appends to the held list once that list has
 * items. setMKMDataSelected switches the colour-coding markers on or off. Both setters affect only
 * what later bind calls draw. Taps on the email and on the processed BI icon are passed to the two
 * listeners given to the constructor.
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
import com.ellalor.marketingmanager.activities.visitors.VisitorsReportActivity;
import com.ellalor.marketingmanager.beans.visitors.VisitorsData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

/**
 * The context and layoutInflater fields, the showColorCoding and showConvertOrMergeIcon flags, the
 * COLOR_CODING_POSITION_RIGHT constant and the span-building helpers used below all come from the
 * base class.
 */
public class VisitorsReportAdapter extends ReportsBaseExpandableListAdapter
{
    /**
     * Both drawables are loaded once in the constructor and shared by every group row.
     */
    private Drawable biEnabledDrawable, biDisabledDrawable;
    private List<VisitorsData> visitorsDataArrayList;
    /**
     * False until setMKMDataSelected changes it. Every getGroupView reads it, so the change
     * appears as rows are rebound.
     */
    private boolean isMKMDataSelected = false;
    private VisitorsReportActivity activity;
    private Utility utility;
    private int groupViewLayout;
    private int childViewLayout;
    /**
     * True only with the landscape layouts. It decides whether the company line carries a
     * "Company" label.
     */
    private boolean displaySecondColumn;
    private int orientation;
    private BIProfileSelectionListener biProfileSelectionListener;
    private EmailSelectionListener emailSelectionListener;
    
    /**
     * The orientation is read only here, so the layout choice stays fixed for the life of this
     * adapter.
     */
    public VisitorsReportAdapter(Context context, VisitorsReportActivity activity, int orientation, BIProfileSelectionListener biProfileSelectionListener, EmailSelectionListener emailSelectionListener)
    {
        super(context);
        this.context = context;
        this.activity = activity;
        biEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_enabled);
        biDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_disabled);
        this.orientation = orientation;
        this.utility = Utility.getInstance();
        this.biProfileSelectionListener = biProfileSelectionListener;
        this.emailSelectionListener = emailSelectionListener;
        
        // A tablet in any orientation, or any device in landscape, gets the landscape layouts with
        // the company in its own column. A phone in portrait gets the portrait layouts, where the
        // company line is labelled.
        if (Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            groupViewLayout = R.layout.visitors_group_view_landscape;
            childViewLayout = R.layout.visitors_child_view_landscape;
            displaySecondColumn = true;
        }
        else
        {
            groupViewLayout = R.layout.visitors_group_view_portrait;
            childViewLayout = R.layout.visitors_child_view_portrait;
            displaySecondColumn = false;
        }
    }
    
    /**
     * Passing null clears the held list and drops it, so the group count becomes 0. A non-null
     * list is taken as is when nothing is held or the held list is empty. Otherwise its items are
     * appended: holding 20 and passing 10 gives 30 groups, added to the list object that was taken
     * first. To start over while a list with items is held, pass null first.
     */
    public void setVisitorsDataArrayList(List<VisitorsData> visitorsDataArrayList)
    {
        if (visitorsDataArrayList == null)
        {
            if (this.visitorsDataArrayList != null)
            {
                // clear() empties the list object itself, which is the one a caller passed
                // earlier, before the reference is dropped.
                this.visitorsDataArrayList.clear();
                this.visitorsDataArrayList = null;
            }
        }
        else
        {
            if (this.visitorsDataArrayList != null && this.visitorsDataArrayList.size() > 0)
            {
                this.visitorsDataArrayList.addAll(visitorsDataArrayList);
            }
            else
            {
                this.visitorsDataArrayList = visitorsDataArrayList;
            }
        }
    }
    
    public void setMKMDataSelected(boolean isMKMDataSelected)
    {
        this.isMKMDataSelected = isMKMDataSelected;
    }
    
    @Override
    public int getGroupCount()
    {
        // Both a null list and an empty list give 0 groups.
        return (visitorsDataArrayList != null && visitorsDataArrayList.size() > 0) ? visitorsDataArrayList.size() : 0;
    }
    
    @Override
    public VisitorsData getGroup(int groupPosition)
    {
        // Valid only for positions below getGroupCount. Both view methods fetch the visitor
        // through this.
        return visitorsDataArrayList.get(groupPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        try
        {
            // getting general information of the visitor
            final VisitorsData visitorsData = getGroup(groupPosition);
            
            VisitorsGroupViewHolder groupViewHolder;
            // creating group view holder putting general information into it
            if (convertView == null)
            {
                // Inflated without a parent. The minimum height from resources is set only when
                // the row is first created, and recycled rows keep it.
                convertView = layoutInflater.inflate(groupViewLayout, null);
                groupViewHolder = new VisitorsGroupViewHolder();
                groupViewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
                groupViewHolder.visitors_name = (MMTextView) convertView.findViewById(R.id.visitors_name);
                groupViewHolder.visitors_email_address = (MMTextView) convertView.findViewById(R.id.visitors_email_address);
                groupViewHolder.visitors_company = (MMTextView) convertView.findViewById(R.id.visitors_company);
                groupViewHolder.visitors_company_profile = (ImageView) convertView.findViewById(R.id.visitors_company_profile);
                
                convertView.setMinimumHeight(context.getResources().getInteger(R.integer.reports_group_view_min_height));
                convertView.setTag(groupViewHolder);
            }
            else
            {
                groupViewHolder = (VisitorsGroupViewHolder) convertView.getTag();
            }
            // Setting expand collapse button image (indicates whether group is expanded or collapsed)
            if (isExpanded)
                groupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
            else
                groupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
            
            // The trimmed name is set as plain text first. The colour-coding branch below may
            // replace it with a spanned version.
            String name = visitorsData.getVisitorName().trim();
            groupViewHolder.visitors_name.setText(name);
            // if MKM data is selected and Visitor have MKM data then display color coding icon
            if (isMKMDataSelected && !visitorsData.getFieldApiSource().isEmpty())
            {
                // Substring search for six tokens: first name (FN) or last name (LN) tagged with
                // MI, FC or PIPL. For example, "FN:PIPL;LN:X" matches through "FN:PIPL". If none
                // match, the name keeps plain text and its compound drawables are cleared.
                String fieldApiSource = visitorsData.getFieldApiSource();
                // If first or last name comes from MI, FC or PIPL
                if (fieldApiSource.indexOf("FN:MI") >= 0 || fieldApiSource.indexOf("FN:FC") >= 0 || fieldApiSource.indexOf("FN:PIPL") >= 0 || fieldApiSource.indexOf("LN:MI") >= 0 || fieldApiSource.indexOf
                        ("LN:FC") >= 0 || fieldApiSource.indexOf("LN:PIPL") >= 0)
                {
                    // The inherited helper builds the name with an empty prefix and the
                    // colour-coding marker on the right.
                    groupViewHolder.visitors_name.setText(getSpannableStringForColorCoding("", name, COLOR_CODING_POSITION_RIGHT));
                }
                else
                {
                    // The compound drawables are cleared so a recycled row cannot keep a marker
                    // drawn for another visitor.
                    groupViewHolder.visitors_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            else
            {
                groupViewHolder.visitors_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            
            // With an email present, the status icon is drawn and a tap opens the contact details;
            // the email listener may be null. Otherwise the icon and click listener are removed, so
            // a recycled row cannot show or open a previous visitor.
            if (!visitorsData.getEmailAddress().isEmpty())
            {
                utility.setEmailStatusIcon(context, groupViewHolder.visitors_email_address, "", visitorsData.getEmailAddress(), visitorsData.getEmailStatus());
                groupViewHolder.visitors_email_address.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (emailSelectionListener != null)
                            emailSelectionListener.showContactDetails(visitorsData.getEmailAddress(), visitorsData.getTwitter(), visitorsData.getVisitorRefID(), visitorsData.getIdvisit());
                    }
                });
                
            }
            else
            {
                groupViewHolder.visitors_email_address.setText(Utility.getColouredTextWithUnderscore(visitorsData.getEmailAddress()));
                groupViewHolder.visitors_email_address.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                groupViewHolder.visitors_email_address.setOnClickListener(null);
            }
            
            // Displaying organization, It will display organization differently in second column in tablet devices and landscape mode.
            String organization = visitorsData.getOrganization();
            // In the single-column layout the company text includes a "Company" label, and `companyLabelPrefix`
            // holds that prefix for the span builder below. In the two-column layout `companyLabelPrefix` stays
            // empty.
            String companyLabelPrefix = "";
            // In two columns the company text is just the organization. In one column it is built
            // by getColouredText with the "Company" label.
            if (displaySecondColumn)
                groupViewHolder.visitors_company.setText(organization);
            else
            {
                groupViewHolder.visitors_company.setText(Utility.getColouredText("Company", organization));
                companyLabelPrefix = "Company : ";
            }
            
            // displaying color coding image if MKM data is selected from dropdown and organization is derived from MKM data
            if (isMKMDataSelected && !visitorsData.getSourceAPI().isEmpty())
                showColorCoding = true;
            else
                showColorCoding = false;
            
            // Both inherited flags are rewritten for every row just before the span call reads
            // them. showColorCoding needs both MKM mode and a non-empty sourceAPI, and
            // showConvertOrMergeIcon follows whether the company was converted.
            if (visitorsData.getCompanyConversionInfo().isCompanyConverted())
                showConvertOrMergeIcon = true;
            else
                showConvertOrMergeIcon = false;
            // The company text is rebuilt here using the prefix chosen above, so in one column the
            // label is part of the spanned text. The flags and the merged state choose the left
            // marker and the right icon.
            setSpannableStringForLeftSideColorCodingAndRightSideDrawable(groupViewHolder.visitors_company, companyLabelPrefix, organization, showColorCoding, showConvertOrMergeIcon, visitorsData.getCompanyConversionInfo()
                    .isMerged());
            
            // Organization MI status 2: BI profile button icon with listener to open the BI profile
            if (visitorsData.getOrgMIStatus() == Constants.BI_PROCESSED)
            {
                // Processed status shows the enabled icon. A tap passes the organization name and
                // its MID to the profile listener.
                groupViewHolder.visitors_company_profile.setImageDrawable(biEnabledDrawable);
                groupViewHolder.visitors_company_profile.setVisibility(View.VISIBLE);
                groupViewHolder.visitors_company_profile.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        biProfileSelectionListener.showBIProfile(visitorsData.getOrganization(), visitorsData.getOrgMID());
                    }
                });
            }
            // Organization MI status 1: BI disabled icon
            else if (visitorsData.getOrgMIStatus() == Constants.BI_IN_PROCESS)
            {
                groupViewHolder.visitors_company_profile.setImageDrawable(biDisabledDrawable);
                groupViewHolder.visitors_company_profile.setVisibility(View.VISIBLE);
                // In-process status shows the disabled icon. Its click listener is removed, so a
                // recycled row that had a processed profile is no longer tappable.
                groupViewHolder.visitors_company_profile.setOnClickListener(null);
            }
            // hiding BI icon otherwise
            else
            {
                // Any other status hides the icon with GONE, so it takes no space in the row.
                groupViewHolder.visitors_company_profile.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // returning 1 because only 1 child view is presents
        return 1;
    }
    
    @Override
    public VisitorsData getChild(int groupPosition, int childPosition)
    {
        // The single child has no data of its own and returns the same visitor record as its
        // group.
        return visitorsDataArrayList.get(groupPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The child id is the group position, matching the single child per group.
        return groupPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        try
        {
            // getting general information of the visitor
            final VisitorsData visitorsData = getGroup(groupPosition);
            
            VisitorsChildViewHolder childViewHolder;
            
            // Creation of Child view holder and inflating child view into it.
            if (convertView == null)
            {
                // Inflated without a parent, using the child layout chosen in the constructor.
                convertView = layoutInflater.inflate(childViewLayout, null);
                childViewHolder = new VisitorsChildViewHolder();
                childViewHolder.visitors_page_views = (MMTextView) convertView.findViewById(R.id.visitors_page_views);
                childViewHolder.visitors_all_time_visits = (MMTextView) convertView.findViewById(R.id.visitors_all_time_visits);
                childViewHolder.visitors_visiting_from = (MMTextView) convertView.findViewById(R.id.visitors_visiting_from);
                childViewHolder.visitors_visit_date = (MMTextView) convertView.findViewById(R.id.visitors_visit_date);
                childViewHolder.visitors_location = (MMTextView) convertView.findViewById(R.id.visitors_location);
                childViewHolder.visitors_crm_status = (MMTextView) convertView.findViewById(R.id.visitors_crm_status);
                childViewHolder.visitors_crm_status_icon = (ImageView) convertView.findViewById(R.id.visitors_crm_status_icon);
                childViewHolder.visitors_contact_status_icon = (ImageView) convertView.findViewById(R.id.visitors_contact_status_icon);
                
                convertView.setTag(childViewHolder);
            }
            else
            {
                childViewHolder = (VisitorsChildViewHolder) convertView.getTag();
            }
            
            // Setting visitors details
            childViewHolder.visitors_page_views.setText(Utility.getColouredNumber("Page Views", visitorsData.getPagesVisited()));
            // Visit counts are shown as labelled numbers with getColouredNumber. The text fields
            // beside them use getColouredText.
            childViewHolder.visitors_all_time_visits.setText(Utility.getColouredNumber("All Time Visits", visitorsData.getAllTimeVisits()));
            // An empty referrer is shown as "No Referrer" instead of a blank value.
            childViewHolder.visitors_visiting_from.setText(Utility.getColouredText("Visiting From", visitorsData.getVisitingFrom().length() > 0 ? visitorsData.getVisitingFrom() : "No Referrer"));
            childViewHolder.visitors_visit_date.setText(Utility.getColouredText("Visit Date", visitorsData.getVisitLastActionTime()));
            childViewHolder.visitors_location.setText(Utility.getColouredText("Location", visitorsData.getLocation()));
            
            // Setting CRM status icon according to CRM status.
            if (visitorsData.getcRMStatus())
            {
                // A visitor in the CRM with a contact id above 0 gets the blue icon. A visitor in
                // the CRM with id 0 or less gets green. A visitor not in the CRM gets gray. For
                // example, status true with id 0 shows green.
                if (visitorsData.getGsContactId() > 0L)
                {
                    childViewHolder.visitors_crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
                }
                else
                {
                    childViewHolder.visitors_crm_status_icon.setImageResource(R.drawable.crm_contact_green);
                }
            }
            else
            {
                childViewHolder.visitors_crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
            }
            
            // Showing contact conversion or merge icon if contact is converted or merged
            if (visitorsData.getCompanyConversionInfo().isContactConverted())
            {
                // A converted contact with value 2 shows the merged icon, and any other value
                // shows the converted icon. The icon is then made visible, because a recycled row
                // may have hidden it.
                if (visitorsData.getCompanyConversionInfo().getContactConvertedOrMerged() == 2)
                    childViewHolder.visitors_contact_status_icon.setImageResource(R.drawable.merged_icon);
                else
                    childViewHolder.visitors_contact_status_icon.setImageResource(R.drawable.converted_icon);
                childViewHolder.visitors_contact_status_icon.setVisibility(View.VISIBLE);
            }
            else
            {
                // A contact that was not converted hides the icon with GONE, so it takes no space.
                childViewHolder.visitors_contact_status_icon.setVisibility(View.GONE);
            }
            
        }
        catch (Exception e)
        {
            // As in the group view, an exception is printed and the view is returned as far as it
            // was built.
            e.printStackTrace();
        }
        return convertView;
    }
    
    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not reported as stable across data changes.
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // The detail row cannot be selected, so tapping it triggers no child selection.
        return false;
    }
    
    // Holds group view elements
    static class VisitorsGroupViewHolder
    {
        ImageView expand_collapse_button;
        MMTextView visitors_name;
        MMTextView visitors_email_address;
        MMTextView visitors_company;
        ImageView visitors_company_profile;
    }
    
    // Holds child view elements
    static class VisitorsChildViewHolder
    {
        MMTextView visitors_page_views;
        MMTextView visitors_all_time_visits;
        MMTextView visitors_visiting_from;
        MMTextView visitors_visit_date;
        MMTextView visitors_location;
        MMTextView visitors_crm_status;
        ImageView visitors_crm_status_icon;
        ImageView visitors_contact_status_icon;
    }
}
