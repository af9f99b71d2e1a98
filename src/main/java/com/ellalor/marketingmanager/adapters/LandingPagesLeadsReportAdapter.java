/*
 * Binds a list of landing-page lead records to an expandable list, one group row per record with
 * exactly one detail child row for the same record. The constructor fixes the layout pair and the
 * displaySecondColumn flag from device type and orientation.
 * setLandingPagesLeadsReportDataArrayList feeds or clears the data, and setMKMDataSelected
 * switches the colour coding applied while binding. getGroupView and getChildView recycle rows
 * through holder objects kept as view tags, fill in text and icons, and send taps on the email,
 * company profile and delete views to the three listeners given at construction. Data must be set
 * before any row is bound, because getGroup reads the list without a null check.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.landingpagesleads.LandingPagesLeadsReportActivity;
import com.ellalor.marketingmanager.beans.landingpagesleads.LandingPagesLeadsReportData;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIProfileSelectionListener;
import com.ellalor.marketingmanager.interfaces.EmailSelectionListener;
import com.ellalor.marketingmanager.interfaces.LandingPagesLeadsReportListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class LandingPagesLeadsReportAdapter extends ReportsBaseExpandableListAdapter{
    private Context context;
    private LandingPagesLeadsReportActivity activity;
    private LayoutInflater layoutInflater;
    /**
     * Both drawables are loaded once in the constructor and shared by every group row;
     * getOrgMIStatus picks which one a row shows.
     */
    private Drawable biEnabledDrawable;
    private Drawable biDisabledDrawable;
    private int orientation;
    private Utility utility;
    private EmailSelectionListener emailSelectionListener;
    private BIProfileSelectionListener biProfileSelectionListener;
    private LandingPagesLeadsReportListener landingPagesLeadsReportListener;
    /**
     * Rows in display order; null until the first non-null list is set, and getGroupCount reports
     * 0 while it is null or empty.
     */
    private List<LandingPagesLeadsReportData> landingPagesLeadsReportDataArrayList;
    /**
     * use below layouts as per requirement. (portrait or landscape)
     */
    private int groupViewLayout, childViewLayout;
    /**
     * displaySecondColumn is true for tablets and landscape and decides whether labels are drawn
     * inline; isMKMDataSelected starts false and changes only through setMKMDataSelected.
     */
    private boolean displaySecondColumn, isMKMDataSelected = false;

    /**
     * Every field the binding methods read is set here, and the layout choice is made once, so it
     * stays fixed for the adapter's lifetime.
     */
    public LandingPagesLeadsReportAdapter(Context context, LandingPagesLeadsReportActivity activity, int orientation, BIProfileSelectionListener biProfileSelectionListener,
                                          EmailSelectionListener emailSelectionListener, LandingPagesLeadsReportListener landingPagesLeadsReportListener) {
        super(context);
        this.context = context;
        this.activity = activity;

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.biEnabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_enabled);
        this.biDisabledDrawable = ContextCompat.getDrawable(context, R.drawable.bi_disabled);

        this.orientation = orientation;
        this.utility = Utility.getInstance();
        this.biProfileSelectionListener = biProfileSelectionListener;
        this.emailSelectionListener = emailSelectionListener;
        this.landingPagesLeadsReportListener = landingPagesLeadsReportListener;

        // A tablet always gets the landscape layouts, even when held in portrait. For example, a
        // phone in ORIENTATION_PORTRAIT gets the portrait pair and displaySecondColumn false.
        if ((Utility.isTabletDevice(context)) || (this.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            this.groupViewLayout = R.layout.landing_pages_leads_group_view_landscape;
            this.childViewLayout = R.layout.landing_pages_leads_child_view_landscape;
            this.displaySecondColumn = true;
        } else {
            this.groupViewLayout = R.layout.landing_pages_leads_group_view_portrait;
            this.childViewLayout = R.layout.landing_pages_leads_child_view_portrait;
            this.displaySecondColumn = false;
        }
    }

    /**
     * Appends when data is already held and replaces it otherwise, so successive pages accumulate.
     * For example, holding 20 rows and passing 10 gives 30 groups, while passing 10 when holding 0
     * adopts the caller's list object itself. A null argument empties and drops the held list, and
     * no data-change notification is sent here.
     */
    public void setLandingPagesLeadsReportDataArrayList(List<LandingPagesLeadsReportData> landingPagesLeadsReportDataArrayList) {
        if(landingPagesLeadsReportDataArrayList == null){
            if(this.landingPagesLeadsReportDataArrayList != null){
                // a null list clears the current data.
                this.landingPagesLeadsReportDataArrayList.clear();
                this.landingPagesLeadsReportDataArrayList = null;
            }
        } else {
            // An empty held list is treated like no list, so it is replaced rather than appended
            // to.
            if(this.landingPagesLeadsReportDataArrayList != null && this.landingPagesLeadsReportDataArrayList.size() > 0){
                this.landingPagesLeadsReportDataArrayList.addAll(landingPagesLeadsReportDataArrayList);
            } else{
                // From here the adapter and the caller share one list object, so later appends and
                // a null reset change the caller's list too.
                this.landingPagesLeadsReportDataArrayList = landingPagesLeadsReportDataArrayList;
            }
        }
    }

    /**
     * Only rows bound after this call pick up the new value; rows already on screen keep their
     * colour coding until they are rebound.
     */
    public void setMKMDataSelected(boolean isMKMDataSelected) {
        this.isMKMDataSelected = isMKMDataSelected;
    }

    @Override
    public int getGroupCount() {
        if(landingPagesLeadsReportDataArrayList != null && landingPagesLeadsReportDataArrayList.size() > 0) {
            return landingPagesLeadsReportDataArrayList.size();
        }
        return 0;
    }

    @Override
    public LandingPagesLeadsReportData getGroup(int groupPosition) {
        return landingPagesLeadsReportDataArrayList.get(groupPosition);
    }

    /**
     * Each record has exactly one child, its detail row, and getChild returns the same record as
     * getGroup.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: after the list is
        // replaced, an old id points to a different record.
        return groupPosition;
    }

    @Override
    public LandingPagesLeadsReportData getChild(int groupPosition, int childPosition) {
        return landingPagesLeadsReportDataArrayList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses groupConvertView when one is given, taking its holder from the tag; otherwise it
     * inflates groupViewLayout and caches the child views in a new holder. Any exception during
     * binding is printed, and the view is returned as it stands, which is null if the failure came
     * before inflation.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupConvertView, ViewGroup viewGroup) {
        try {
            LandingPagesLeadsGroupViewHolder landingPagesLeadsGroupViewHolder;
            final LandingPagesLeadsReportData landingPagesLeadsReportData = getGroup(groupPosition);
            String companyName = landingPagesLeadsReportData.getCompanyName(), companyLabel, companyLabelPrefix;

            if (groupConvertView == null) {
                groupConvertView = layoutInflater.inflate(groupViewLayout, null);
                landingPagesLeadsGroupViewHolder = new LandingPagesLeadsGroupViewHolder();

                landingPagesLeadsGroupViewHolder.expand_collapse_button = (ImageView) groupConvertView.findViewById(R.id.expand_collapse_button);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_page_name = (MMTextView) groupConvertView.findViewById(R.id.landing_pages_leads_page_name);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_name = (MMTextView) groupConvertView.findViewById(R.id.landing_pages_leads_company_name);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_email = (MMTextView) groupConvertView.findViewById(R.id.landing_pages_leads_email);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile = (ImageView) groupConvertView.findViewById(R.id.landing_pages_leads_company_profile);

                // setMinimumHeight takes pixels, so the integer resource value is applied as a raw
                // pixel count.
                groupConvertView.setMinimumHeight(this.context.getResources().getInteger(R.integer.leads_scoring_report_group_view_min_height));
                groupConvertView.setTag(landingPagesLeadsGroupViewHolder);
            } else {
                landingPagesLeadsGroupViewHolder = (LandingPagesLeadsGroupViewHolder) groupConvertView.getTag();
            }

            // The expand/collapse image is reset on every bind because a recycled row may come
            // from a group in the other state.
            if (isExpanded) {
                landingPagesLeadsGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
            } else {
                landingPagesLeadsGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
            }

            landingPagesLeadsGroupViewHolder.landing_pages_leads_page_name.setText(landingPagesLeadsReportData.getFormName());
            // With a second column the company name stands alone. In portrait it carries a
            // "Company" label, and companyLabelPrefix keeps the same label with its separator.
            if (displaySecondColumn) {
                companyLabel = "";
                companyLabelPrefix = "";
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_name.setText(companyName);
            } else{
                companyLabel = "Company";
                companyLabelPrefix = "Company : ";
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_name.setText(Utility.getColouredText(companyLabel, companyName));
            }

            // Colour coding needs both isMKMDataSelected and a non-empty getOrgSrcAPI. Both flags
            // are reassigned in each branch, so a recycled row never keeps the previous row's
            // value.
            if (isMKMDataSelected && !landingPagesLeadsReportData.getOrgSrcAPI().isEmpty()) {
                showColorCoding = true;
            } else {
                showColorCoding = false;
            }
            // Either a converted or a merged company turns the icon flag on; isMerged is also
            // passed on its own in the call below.
            if (landingPagesLeadsReportData.getCompanyConversionInfo().isConverted() || landingPagesLeadsReportData.getCompanyConversionInfo().isMerged()) {
                showConvertOrMergeIcon = true;
            } else {
                showConvertOrMergeIcon = false;
            }

            // Passes companyLabelPrefix, which is empty in the two-column layout, together with
            // the name and both flags, so the company text is rebuilt after the plain setText
            // above.
            setSpannableStringForLeftSideColorCodingAndRightSideDrawable(landingPagesLeadsGroupViewHolder.landing_pages_leads_company_name, companyLabelPrefix, companyName, showColorCoding, showConvertOrMergeIcon, landingPagesLeadsReportData.getCompanyConversionInfo().isMerged());

            // Only a non-empty email gets a status icon and a tap handler. The handler passes the
            // email and the Twitter handle, with empty strings for the last two arguments.
            if(!landingPagesLeadsReportData.getEmail().isEmpty()) {
                this.utility.setEmailStatusIcon(context, landingPagesLeadsGroupViewHolder.landing_pages_leads_email, "", landingPagesLeadsReportData.getEmail(), landingPagesLeadsReportData.getEmailStatus());

                landingPagesLeadsGroupViewHolder.landing_pages_leads_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (emailSelectionListener != null) {
                            emailSelectionListener.showContactDetails(landingPagesLeadsReportData.getEmail(), landingPagesLeadsReportData.getTwitterHandle(), "", "");
                        }
                    }
                });
            } else{
                landingPagesLeadsGroupViewHolder.landing_pages_leads_email.setText(Utility.getColouredTextWithUnderscore(landingPagesLeadsReportData.getEmail()));
                // a recycled view may still hold the icon and listener of another row
                landingPagesLeadsGroupViewHolder.landing_pages_leads_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_email.setOnClickListener(null);
            }

            // getOrgMIStatus selects one of three states. BI_PROCESSED shows the enabled icon and
            // opens the profile on tap, BI_IN_PROCESS shows the disabled icon with no tap action,
            // and any other value hides the icon.
            if(landingPagesLeadsReportData.getOrgMIStatus() == Constants.BI_PROCESSED){
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setImageDrawable(biEnabledDrawable);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setVisibility(View.VISIBLE);

                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // biProfileSelectionListener is called without a null check, so it has to
                        // be non-null whenever a processed row can be tapped.
                        biProfileSelectionListener.showBIProfile(landingPagesLeadsReportData.getCompanyName(), landingPagesLeadsReportData.getOrgMID());
                    }
                });
            } else if(landingPagesLeadsReportData.getOrgMIStatus() == Constants.BI_IN_PROCESS){
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setImageDrawable(biDisabledDrawable);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setVisibility(View.VISIBLE);
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setOnClickListener(null);
            } else {
                landingPagesLeadsGroupViewHolder.landing_pages_leads_company_profile.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupConvertView;

    }

    /**
     * Binds the detail row for the group's record. Like getGroupView, it recycles views through a
     * holder tag, and on any exception it prints the exception and returns the view as it stands.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childConvertView, ViewGroup viewGroup) {
        try {
            final LandingPagesLeadsReportData landingPagesLeadsReportData = getGroup(groupPosition);
            LandingPagesLeadsChildViewHolder landingPagesLeadsChildViewHolder;

            if (childConvertView == null) {
                childConvertView = layoutInflater.inflate(this.childViewLayout, null);
                landingPagesLeadsChildViewHolder = new LandingPagesLeadsChildViewHolder();

                landingPagesLeadsChildViewHolder.quality = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_quality);
                landingPagesLeadsChildViewHolder.originating_source = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_originating_source);
                landingPagesLeadsChildViewHolder.landing_page_source = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_landing_page_source);
                landingPagesLeadsChildViewHolder.contact_name = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_name);
                landingPagesLeadsChildViewHolder.submission_date = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_submission_date);
                landingPagesLeadsChildViewHolder.phone_number = (MMTextView) childConvertView.findViewById(R.id.landing_pages_leads_phone_number);
                landingPagesLeadsChildViewHolder.delete_icon = (ImageView) childConvertView.findViewById(R.id.landing_pages_leads_delete_icon);
                childConvertView.setTag(landingPagesLeadsChildViewHolder);
            } else {
                landingPagesLeadsChildViewHolder = (LandingPagesLeadsChildViewHolder) childConvertView.getTag();
            }

            // contactName joins first and last name with a space and then trims, so a missing part
            // leaves no stray space. For example, "Ann" and "" give "Ann".
            String priorityStatus = "None", contactName = String.format("%s %s", landingPagesLeadsReportData.getFirstName(), landingPagesLeadsReportData.getLastName()).trim();
            // Priorities 0 to 3 map to None, Low, Medium and High; any other value keeps the
            // initial "None". For example, priority 7 shows Quality None.
            if(landingPagesLeadsReportData.getPriority() == 0){
                priorityStatus = "None";
            } else if(landingPagesLeadsReportData.getPriority() == 1){
                priorityStatus = "Low";
            } else if(landingPagesLeadsReportData.getPriority() == 2){
                priorityStatus = "Medium";
            } else if(landingPagesLeadsReportData.getPriority() == 3){
                priorityStatus = "High";
            }

            landingPagesLeadsChildViewHolder.quality.setText(Utility.getColouredText("Quality", priorityStatus));
            landingPagesLeadsChildViewHolder.originating_source.setText(Utility.getColouredText("Originating Source", landingPagesLeadsReportData.getOrgSource()));
            landingPagesLeadsChildViewHolder.landing_page_source.setText(Utility.getColouredText("Landing Page Source", landingPagesLeadsReportData.getSource()));

            landingPagesLeadsChildViewHolder.contact_name.setText(Utility.getColouredText("Name", contactName));
            landingPagesLeadsChildViewHolder.submission_date.setText(Utility.getColouredText("Submission Date", landingPagesLeadsReportData.getTrackDate()));
            landingPagesLeadsChildViewHolder.phone_number.setText(Utility.getColouredText("Phone Number", landingPagesLeadsReportData.getPhoneNo()));

            // These two icons are looked up on every bind rather than cached when the row is
            // inflated.
            landingPagesLeadsChildViewHolder.crm_status_icon = (ImageView) childConvertView.findViewById(R.id.landing_pages_leads_crm_status_icon);
            landingPagesLeadsChildViewHolder.contact_status_icon = (ImageView) childConvertView.findViewById(R.id.landing_pages_leads_contact_status_icon);

            // Name colour coding requires isMKMDataSelected and a getFieldApiSource that contains
            // one of six markers: FN: or LN: followed by MI, FC or PIPL. For example, "LN:FC"
            // matches on the fifth check, while "EM:MI" matches none and clears the name's
            // drawables.
            if(isMKMDataSelected && !landingPagesLeadsReportData.getFieldApiSource().isEmpty()){
                String fieldApiSource = landingPagesLeadsReportData.getFieldApiSource();

                if(fieldApiSource.indexOf("FN:MI") > -1 || fieldApiSource.indexOf("FN:FC") > -1 || fieldApiSource.indexOf("FN:PIPL") > -1 ||
                        fieldApiSource.indexOf("LN:MI") > -1 || fieldApiSource.indexOf("LN:FC") > -1 || fieldApiSource.indexOf("LN:PIPL") > -1){
                    // Replaces the labelled name text set above with the bare name and right-side
                    // colour coding.
                    landingPagesLeadsChildViewHolder.contact_name.setText(getSpannableStringForColorCoding("", contactName, COLOR_CODING_POSITION_RIGHT));
                } else{
                    landingPagesLeadsChildViewHolder.contact_name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            } else{
                landingPagesLeadsChildViewHolder.contact_name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            // The CRM icon is gray when getcRMStatus is false. When it is true, the icon is blue
            // if getGsContactId is positive and green otherwise.
            if(landingPagesLeadsReportData.getcRMStatus()){
                if(landingPagesLeadsReportData.getGsContactId() > 0){
                    landingPagesLeadsChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
                } else{
                    landingPagesLeadsChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_green);
                }
            } else {
                landingPagesLeadsChildViewHolder.crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
            }

            // A converted contact shows the merged icon when getContactConvertedOrMerged returns 2
            // and the converted icon for any other value; an unconverted contact hides the icon.
            if(landingPagesLeadsReportData.getCompanyConversionInfo().isContactConverted()){
                if(landingPagesLeadsReportData.getCompanyConversionInfo().getContactConvertedOrMerged() == 2){
                    landingPagesLeadsChildViewHolder.contact_status_icon.setImageResource(R.drawable.merged_icon);
                } else{
                    landingPagesLeadsChildViewHolder.contact_status_icon.setImageResource(R.drawable.converted_icon);
                }
                landingPagesLeadsChildViewHolder.contact_status_icon.setVisibility(View.VISIBLE);
            } else{
                landingPagesLeadsChildViewHolder.contact_status_icon.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so it captures the current row's record, not
            // the record a recycled view was last bound to. The form id is sent as a string.
            landingPagesLeadsChildViewHolder.delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(landingPagesLeadsReportListener != null) {
                        landingPagesLeadsReportListener.deleteLead(landingPagesLeadsReportData.getEmail(), landingPagesLeadsReportData.getPcContactHashId(), String.valueOf(landingPagesLeadsReportData.getFormId()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childConvertView;
    }

    /**
     * Child rows are not selectable; the delete icon handles its own taps.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holders are stored as the row view's tag so recycled rows skip findViewById.
     */
    static class LandingPagesLeadsGroupViewHolder {
        ImageView expand_collapse_button, landing_pages_leads_company_profile;
        MMTextView landing_pages_leads_page_name, landing_pages_leads_company_name, landing_pages_leads_email;
    }

    /**
     * crm_status_icon and contact_status_icon are filled in on each bind; the other fields are
     * filled only at inflation.
     */
    static class LandingPagesLeadsChildViewHolder{
        MMTextView quality, originating_source, landing_page_source, contact_name, submission_date, phone_number;
        ImageView crm_status_icon, contact_status_icon, delete_icon;
    }
}
