/*
 * Binds landing-page summary records to an expandable list. Each record is one group row, with its
 * page name and source type, and one detail child row, with creation and last-action dates and
 * unique and total submission counts. The constructor picks portrait or landscape layouts once
 * from device type and orientation, and setLandingPagesSummaryReportDataArrayList appends to,
 * replaces or clears the held list. Tapping a page name hands its campaign id and landing page
 * source to the LandingPageSelectionListener, and rows are recycled through holder objects kept as
 * view tags.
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
import com.ellalor.marketingmanager.activities.landingpagessummary.LandingPagesSummaryReportActivity;
import com.ellalor.marketingmanager.beans.landingpagessummary.LandingPagesSummaryReportData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.LandingPageSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.List;

public class LandingPagesSummaryReportAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LandingPagesSummaryReportActivity activity;
    private LayoutInflater layoutInflater;
    private int orientation;
    private Utility utility;
    private LandingPageSelectionListener landingPageSelectionListener;
    /**
     * Rows in display order; null until a non-null list is first set.
     */
    private List<LandingPagesSummaryReportData> landingPagesSummaryReportDataArrayList;
    /**
     * use below layouts as per requirement. (portrait or landscape)
     */
    private int groupViewLayout, childViewLayout;
    /**
     * True for tablets and landscape. In that case the source type goes in its own column without
     * an inline label.
     */
    private boolean displaySecondColumn;

    public LandingPagesSummaryReportAdapter(Context context, LandingPagesSummaryReportActivity activity, LandingPageSelectionListener landingPageSelectionListener, int orientation) {
        this.context = context;
        this.activity = activity;
        this.landingPageSelectionListener = landingPageSelectionListener;

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orientation = orientation;
        this.utility = Utility.getInstance();

        // Tablets always take the landscape layouts; only a non-tablet in portrait uses the
        // portrait pair.
        if ((Utility.isTabletDevice(context)) || (this.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            this.groupViewLayout = R.layout.landing_pages_summary_group_view_landscape;
            this.childViewLayout = R.layout.landing_pages_summary_child_view_landscape;
            this.displaySecondColumn = true;
        } else {
            this.groupViewLayout = R.layout.landing_pages_summary_group_view_portrait;
            this.childViewLayout = R.layout.landing_pages_summary_child_view_portrait;
            this.displaySecondColumn = false;
        }
    }

    /**
     * Appends when a non-empty list is already held, and otherwise adopts the given list object
     * itself, so the caller and the adapter then share it. A null argument clears and drops the
     * list. For example, holding 15 rows and passing 5 gives 20 groups. No change notification is
     * sent here.
     */
    public void setLandingPagesSummaryReportDataArrayList(List<LandingPagesSummaryReportData> landingPagesSummaryReportDataArrayList) {
        if(landingPagesSummaryReportDataArrayList == null){
            if(this.landingPagesSummaryReportDataArrayList != null){
                this.landingPagesSummaryReportDataArrayList.clear();
                this.landingPagesSummaryReportDataArrayList = null;
            }
        } else {
            if(this.landingPagesSummaryReportDataArrayList != null && this.landingPagesSummaryReportDataArrayList.size() > 0){
                this.landingPagesSummaryReportDataArrayList.addAll(landingPagesSummaryReportDataArrayList);
            } else{
                this.landingPagesSummaryReportDataArrayList = landingPagesSummaryReportDataArrayList;
            }
        }
    }

    @Override
    public int getGroupCount() {
        // Reports 0 groups while the list is null or empty.
        if(landingPagesSummaryReportDataArrayList != null && landingPagesSummaryReportDataArrayList.size() > 0) {
            return landingPagesSummaryReportDataArrayList.size();
        }
        return 0;
    }

    @Override
    public LandingPagesSummaryReportData getGroup(int groupPosition) {
        return landingPagesSummaryReportDataArrayList.get(groupPosition);
    }

    /**
     * One detail child per record. getChild returns the same record as getGroup, and ids are
     * positions, hence hasStableIds returns false.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public LandingPagesSummaryReportData getChild(int groupPosition, int childPosition) {
        return landingPagesSummaryReportDataArrayList.get(groupPosition);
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
     * Recycles the row through its holder tag or inflates a new one. Any exception is printed and
     * the view is returned as it stands, which is null if inflation was not reached.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupConvertView, ViewGroup viewGroup) {
        try {
            LandingPagesSummaryGroupViewHolder landingPagesSummaryGroupViewHolder;
            final LandingPagesSummaryReportData landingPagesSummaryReportData = getGroup(groupPosition);

            if (groupConvertView == null) {
                groupConvertView = layoutInflater.inflate(groupViewLayout, null);
                landingPagesSummaryGroupViewHolder = new LandingPagesSummaryGroupViewHolder();

                landingPagesSummaryGroupViewHolder.expand_collapse_button = (ImageView) groupConvertView.findViewById(R.id.expand_collapse_button);
                landingPagesSummaryGroupViewHolder.landing_pages_summary_page_name = (MMTextView) groupConvertView.findViewById(R.id.landing_pages_summary_page_name);
                landingPagesSummaryGroupViewHolder.landing_pages_summary_source_type = (MMTextView) groupConvertView.findViewById(R.id.landing_pages_summary_source_type);

                // setMinimumHeight takes pixels, so the integer resource is used as a raw pixel
                // count.
                groupConvertView.setMinimumHeight(this.context.getResources().getInteger(R.integer.landing_pages_summary_report_group_view_min_height));
                groupConvertView.setTag(landingPagesSummaryGroupViewHolder);
            } else {
                landingPagesSummaryGroupViewHolder = (LandingPagesSummaryGroupViewHolder) groupConvertView.getTag();
            }

            // The expand/collapse image is reset on every bind because a recycled row may come
            // from a group in the other state.
            if (isExpanded) {
                landingPagesSummaryGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
            } else {
                landingPagesSummaryGroupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
            }

            landingPagesSummaryGroupViewHolder.landing_pages_summary_page_name.setText(Utility.getColouredTextWithUnderscore(landingPagesSummaryReportData.getFormName()));
            // The tap listener is set on every bind so it captures this row's record rather than
            // one left on a recycled view. The null check lets the adapter work without a
            // listener.
            landingPagesSummaryGroupViewHolder.landing_pages_summary_page_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (landingPageSelectionListener != null) {
                        landingPageSelectionListener.showLandingPageDetailReport(landingPagesSummaryReportData.getCampaignID(),
                                landingPagesSummaryReportData.getLandingPageSource());
                    }
                }
            });

            // In two columns the source type stands alone; otherwise it gets a "Source Type"
            // label.
            if (displaySecondColumn) {
                landingPagesSummaryGroupViewHolder.landing_pages_summary_source_type.setText(landingPagesSummaryReportData.getLandingPageSource());
            } else {
                landingPagesSummaryGroupViewHolder.landing_pages_summary_source_type.setText(Utility.getColouredText("Source Type", landingPagesSummaryReportData.getLandingPageSource()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupConvertView;

    }

    /**
     * Fills the four detail fields of the group's record. The dates are passed through as text,
     * while the two counts go through getColouredNumber.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childConvertView, ViewGroup viewGroup) {
        try {
            final LandingPagesSummaryReportData landingPagesSummaryReportData = getGroup(groupPosition);
            LandingPagesSummaryChildViewHolder landingPagesSummaryChildViewHolder;

            if (childConvertView == null) {
                childConvertView = layoutInflater.inflate(this.childViewLayout, null);
                landingPagesSummaryChildViewHolder = new LandingPagesSummaryChildViewHolder();

                landingPagesSummaryChildViewHolder.landing_pages_summary_created_on = (MMTextView) childConvertView.findViewById(R.id.landing_pages_summary_created_on);
                landingPagesSummaryChildViewHolder.landing_pages_summary_last_action_date = (MMTextView) childConvertView.findViewById(R.id.landing_pages_summary_last_action_date);
                landingPagesSummaryChildViewHolder.landing_pages_summary_unique_submissions = (MMTextView) childConvertView.findViewById(R.id.landing_pages_summary_unique_submissions);
                landingPagesSummaryChildViewHolder.landing_pages_summary_total_submissions = (MMTextView) childConvertView.findViewById(R.id.landing_pages_summary_total_submissions);
                childConvertView.setTag(landingPagesSummaryChildViewHolder);
            } else {
                landingPagesSummaryChildViewHolder = (LandingPagesSummaryChildViewHolder) childConvertView.getTag();
            }

            landingPagesSummaryChildViewHolder.landing_pages_summary_created_on.setText(Utility.getColouredText("Created On", landingPagesSummaryReportData.getDtCreated()));
            landingPagesSummaryChildViewHolder.landing_pages_summary_last_action_date.setText(Utility.getColouredText("Last Action Date", landingPagesSummaryReportData.getLastActionDate()));

            landingPagesSummaryChildViewHolder.landing_pages_summary_unique_submissions.setText(Utility.getColouredNumber("Unique Submissions", landingPagesSummaryReportData.getUniqueEmailCount()));
            landingPagesSummaryChildViewHolder.landing_pages_summary_total_submissions.setText(Utility.getColouredNumber("Total Submissions", landingPagesSummaryReportData.getTotalEmailCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childConvertView;
    }

    /**
     * Child rows are not selectable; the detail row has no tap action.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holders are kept as view tags so a recycled row is rebound without findViewById.
     */
    static class LandingPagesSummaryGroupViewHolder {
        ImageView expand_collapse_button;
        MMTextView landing_pages_summary_page_name, landing_pages_summary_source_type;
    }

    static class LandingPagesSummaryChildViewHolder{
        MMTextView landing_pages_summary_created_on, landing_pages_summary_last_action_date, landing_pages_summary_unique_submissions, landing_pages_summary_total_submissions;
    }
}
