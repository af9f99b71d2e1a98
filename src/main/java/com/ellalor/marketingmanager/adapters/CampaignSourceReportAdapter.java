/*
 * Feeds an expandable list in which each CampaignSourceReportData is a group with exactly one
 * child, and that child shows details of the same item. Group rows show an expand or collapse
 * icon, a title and a source type, coloured and iconised as a form or as an e-mail campaign. Child
 * rows show created and last-action dates plus two counts. The child layout and the colours are
 * resolved once in the constructor, and both kinds of row reuse views through view holders kept in
 * their tags. The data setter appends to a non-empty held list or adopts the caller's list, and
 * null clears it.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.campaignsource.CampaignSourceReportActivity;
import com.ellalor.marketingmanager.beans.campaignsource.CampaignSourceReportData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class CampaignSourceReportAdapter extends BaseExpandableListAdapter {
    private CampaignSourceReportActivity activity;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CampaignSourceReportData> campaignSourceReportDataArrayList;
    private Utility utility;
    /**
     * Read only in the constructor, so a later orientation change does not switch the child layout
     * of this adapter.
     */
    private int orientation;

    private int groupViewLayout;
    private int childViewLayout;

    /**
     * Colours are resolved once here rather than for every bound group row.
     */
    private int source_form_color;
    private int source_email_color;

    public CampaignSourceReportAdapter(Context context, CampaignSourceReportActivity activity, int orientation) {
        this.context = context;
        this.activity = activity;
        this.orientation = orientation;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        utility = Utility.getInstance();

        groupViewLayout = R.layout.campaign_source_group_view;
        // Tablets always use the landscape child layout. Phones use it only when constructed in
        // landscape orientation.
        if (Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE)
            childViewLayout = R.layout.campaign_source_child_view_landscape;
        else
            childViewLayout = R.layout.campaign_source_child_view_portrait;

        source_form_color = ContextCompat.getColor(context, R.color.campaign_source_form_text_color);
        source_email_color = ContextCompat.getColor(context, R.color.campaign_source_email_text_color);
    }

    /**
     * Behaves like the employee adapter's setter: null clears the held list, which is the caller's
     * own object, in place. A non-empty held list has the new items appended. Otherwise the
     * argument is adopted as is.
     */
    public void setCampaignSourceReportDataArrayList(List<CampaignSourceReportData> campaignSourceReportDataArrayList) {
        if (campaignSourceReportDataArrayList == null) {
            if (this.campaignSourceReportDataArrayList != null) {
                this.campaignSourceReportDataArrayList.clear();
                this.campaignSourceReportDataArrayList = null;
            }
        } else {
            if (this.campaignSourceReportDataArrayList != null && this.campaignSourceReportDataArrayList.size() > 0)
                this.campaignSourceReportDataArrayList.addAll(campaignSourceReportDataArrayList);
            else
                this.campaignSourceReportDataArrayList = campaignSourceReportDataArrayList;
        }
    }

    @Override
    public int getGroupCount() {
        // Returns zero when no list has been set or it is empty.
        if (campaignSourceReportDataArrayList == null || campaignSourceReportDataArrayList.size() <= 0)
            return 0;

        return campaignSourceReportDataArrayList.size();
    }

    @Override
    public CampaignSourceReportData getGroup(int groupPosition) {
        return campaignSourceReportDataArrayList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            CampaignSourceGroupViewHolder viewHolder;
            final CampaignSourceReportData dataBean = getGroup(groupPosition);
            if (convertView == null) {
                convertView = layoutInflater.inflate(groupViewLayout, null);

                viewHolder = new CampaignSourceGroupViewHolder();
                viewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);
                viewHolder.campaign_source_title = (MMTextView) convertView.findViewById(R.id.campaign_source_title);
                viewHolder.campaign_source_type = (MMTextView) convertView.findViewById(R.id.campaign_source_type);

                // The minimum height is applied only at inflation; recycled views keep it from
                // then on.
                convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaigns_report_group_view_min_height));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CampaignSourceGroupViewHolder) convertView.getTag();
            }

            // The icon follows the state the list passes in, so it updates each time a group is
            // redrawn.
            if (isExpanded)
                viewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
            else
                viewHolder.expand_collapse_button.setImageResource(R.drawable.expand);

            viewHolder.campaign_source_title.setText(Utility.getColouredTextWithUnderscore(dataBean.getFormName()));

            // The match is exact and case-sensitive. Any other value, such as "Email", gets the
            // e-mail colour, icon and the fixed label "E-Mail". A null source type throws and is
            // caught below.
            if (dataBean.getSourceType().equals("Form")) {
                viewHolder.campaign_source_title.setTextColor(source_form_color);
                viewHolder.campaign_source_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.form_submission, 0, 0, 0);

                viewHolder.campaign_source_type.setText(dataBean.getSourceType());
            } else {
                viewHolder.campaign_source_title.setTextColor(source_email_color);
                viewHolder.campaign_source_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_campaign, 0, 0, 0);

                viewHolder.campaign_source_type.setText("E-Mail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not tied to specific report items.
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, which is why getChild and getChildView both return or
        // read the group's own item.
        return 1;
    }

    @Override
    public CampaignSourceReportData getChild(int groupPosition, int childPosition) {
        return campaignSourceReportDataArrayList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The single child reuses its group's position as its id.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            CampaignSourceChildViewHolder viewHolder;
            // Reads the group item because the lone child has no data of its own.
            final CampaignSourceReportData dataBean = getGroup(groupPosition);
            if (convertView == null) {
                convertView = layoutInflater.inflate(childViewLayout, null);

                viewHolder = new CampaignSourceChildViewHolder();
                viewHolder.campaign_source_created_date = (MMTextView) convertView.findViewById(R.id.campaign_source_created_date);
                viewHolder.campaign_source_last_action_date = (MMTextView) convertView.findViewById(R.id.campaign_source_last_action_date);
                viewHolder.campaign_source_new_email_correlation_count = (MMTextView) convertView.findViewById(R.id.campaign_source_new_email_correlation_count);
                viewHolder.campaign_source_digital_identifier_count = (MMTextView) convertView.findViewById(R.id.campaign_source_digital_identifier_count);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CampaignSourceChildViewHolder) convertView.getTag();
            }

            viewHolder.campaign_source_created_date.setText(Utility.getColouredText("Created Date", dataBean.getDtCreated()));
            viewHolder.campaign_source_last_action_date.setText(Utility.getColouredText("Last Action Date", dataBean.getLastActionDate()));

            // Both counts go through getColouredNumber, while the dates above use getColouredText.
            viewHolder.campaign_source_new_email_correlation_count.setText(Utility.getColouredNumber("New E-Mail Correlation Count", dataBean.getTotalNewEmailIDCount()));
            viewHolder.campaign_source_digital_identifier_count.setText(Utility.getColouredNumber("UDigital Identifier Count", dataBean.getFingerPrintCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on them trigger no child click handling.
        return false;
    }

    /**
     * Caches the group row's three child views so recycled group rows skip findViewById.
     */
    static class CampaignSourceGroupViewHolder {
        ImageView expand_collapse_button;
        MMTextView campaign_source_title;
        MMTextView campaign_source_type;
    }

    /**
     * Caches the child row's four text views; the same ids are expected in both the landscape and
     * portrait layouts.
     */
    static class CampaignSourceChildViewHolder {
        MMTextView campaign_source_created_date;
        MMTextView campaign_source_last_action_date;
        MMTextView campaign_source_new_email_correlation_count;
        MMTextView campaign_source_digital_identifier_count;
    }
}
