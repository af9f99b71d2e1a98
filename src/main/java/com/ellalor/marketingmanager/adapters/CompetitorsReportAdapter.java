/*
 * Shows competitor websites as an expandable list. Each group is one site from the list given to
 * setCompetitorsList, showing its URL and a coloured swatch, and each group has exactly one child
 * row with six metrics for that site. The child labels come from ranksTitles by index 0 to 5, in
 * this order: traffic rank, indexed pages, linking domains, moz rank, Facebook fans, Twitter
 * followers. Tapping the swatch of a non-primary site hands the group position to the activity's
 * addToSelectedCompetitorsList. getGroupView paints the swatch with the site's own colour while it
 * is selected and a shared unselected colour otherwise. Until setCompetitorsList is called, the
 * list has no groups.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.activities.competitors.CompetitorsReportActivity;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsList;
import com.ellalor.marketingmanager.beans.competitors.CompetitorsListItem;
import com.ellalor.marketingmanager.customviews.MMTextView;

import java.util.List;

public class CompetitorsReportAdapter extends BaseExpandableListAdapter {
    private Context context;
    private CompetitorsReportActivity competitorsReportActivity;
    private List<CompetitorsList> competitorsList;
    /**
     * Labels for the six child metrics. It must hold at least six entries, because getChildView
     * reads indexes 0 to 5.
     */
    private String[] ranksTitles;
    private LayoutInflater layoutInflater;

    public CompetitorsReportAdapter(Context context, CompetitorsReportActivity competitorsReportActivity, String[] ranksTitles) {
        this.context = context;
        this.competitorsReportActivity = competitorsReportActivity;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ranksTitles = ranksTitles;
    }

    /**
     * Keeps the given reference as is, with no copy. Nothing here refreshes the list, so the view
     * only shows new data once the adapter is notified of the change.
     */
    public void setCompetitorsList(List<CompetitorsList> competitorsList) {
        this.competitorsList = competitorsList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group has a single child, so childPosition is ignored and the group's one metrics
        // item is returned.
        return this.competitorsList.get(groupPosition).getCompetitorsListItem();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.competitors_list_item, null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.traffic_rank = (MMTextView) convertView.findViewById(R.id.traffic_rank);
                childViewHolder.indexed_pages = (MMTextView) convertView.findViewById(R.id.indexed_pages);
                childViewHolder.linking_domains = (MMTextView) convertView.findViewById(R.id.linking_domains);
                childViewHolder.moz_rank = (MMTextView) convertView.findViewById(R.id.moz_rank);
                childViewHolder.facebook_fans = (MMTextView) convertView.findViewById(R.id.facebook_fans);
                childViewHolder.twitter_followers = (MMTextView) convertView.findViewById(R.id.twitter_followers);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The item is read through getChild, so it is the same metrics object whatever
            // childPosition is.
            CompetitorsListItem competitorsListItem = (CompetitorsListItem) this.getChild(groupPosition, childPosition);
            // Each count is parsed from its string and formatted with %,d, which adds grouping
            // separators; for example "1234567" becomes 1,234,567 in an English locale. If any
            // count is not a whole number, parseLong throws before any setText below runs. The
            // catch then logs it, and the row keeps whatever text it already had.
            String trafficRankStr = String.format("%s : <font color='#005d94'> %,d </font>", ranksTitles[0], Long.parseLong(competitorsListItem.getTrafficRank()));
            String indexedPagesStr = String.format("%s : <font color='#005d94'> %,d </font>", ranksTitles[1], Long.parseLong(competitorsListItem.getIndexedPages()));
            String linkingDomainsStr = String.format("%s : <font color='#005d94'> %,d </font>", ranksTitles[2], Long.parseLong(competitorsListItem.getLinkingDomains()));
            // Moz rank is inserted as plain text with %s, so it is not parsed and may hold a
            // decimal.
            String mozRankStr = String.format("%s : <font color='#005d94'> %s </font>", ranksTitles[3], competitorsListItem.getMozRank());
            String facebookFansStr = String.format("%s : <font color='#005d94'> %,d </font>", ranksTitles[4], Long.parseLong(competitorsListItem.getFacebookFans()));
            String twitterFollowersStr = String.format("%s : <font color='#005d94'> %,d </font>", ranksTitles[5], Long.parseLong(competitorsListItem.getTwitterFollowers()));
            // Html.fromHtml turns the font tags into spans, so only the value after the colon is
            // coloured.
            childViewHolder.traffic_rank.setText(Html.fromHtml(trafficRankStr));
            childViewHolder.indexed_pages.setText(Html.fromHtml(indexedPagesStr));
            childViewHolder.linking_domains.setText(Html.fromHtml(linkingDomainsStr));
            childViewHolder.moz_rank.setText(Html.fromHtml(mozRankStr));
            childViewHolder.facebook_fans.setText(Html.fromHtml(facebookFansStr));
            childViewHolder.twitter_followers.setText(Html.fromHtml(twitterFollowersStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one metrics row per site.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.competitorsList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Returns 0 before any list is set, and when the list is empty.
        if (this.competitorsList != null && this.competitorsList.size() > 0) {
            return this.competitorsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            CompetitorsList competitorSite = (CompetitorsList) this.getGroup(groupPosition);
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.competitors_list_item_header, null);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.webURL = (MMTextView) convertView.findViewById(R.id.websiteUrl);
                groupViewHolder.graphRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.competitors_list_graph_relative_layout);
                // mutate gives this header's background its own drawable state. Without it,
                // setColor below could recolour every view sharing the same background resource,
                // not just this swatch.
                groupViewHolder.graphDrawable = (GradientDrawable) groupViewHolder.graphRelativeLayout.getBackground().mutate();
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            groupViewHolder.webURL.setText(competitorSite.getWebsiteUrl());
            // The group position is stored on the swatch and read back in the click handler, so a
            // tap reports the group this view is currently bound to.
            groupViewHolder.graphRelativeLayout.setTag(groupPosition);
            // The selected state lives on the CompetitorsList bean, so the colour follows the data
            // rather than the recycled view.
            if(competitorSite.isSelected()) {
                groupViewHolder.graphDrawable.setColor(competitorSite.getColorPref());
            }else {
                groupViewHolder.graphDrawable.setColor(ContextCompat.getColor(context,R.color.unselected_competitor_background));
            }
            // A new listener replaces the old one on every bind. Primary sites ignore taps, so
            // they can never be passed to addToSelectedCompetitorsList from here.
            groupViewHolder.graphRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!competitorSite.isPrimarySite()) {
                        competitorsReportActivity.addToSelectedCompetitorsList((Integer) view.getTag());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the six metric text views of a child row, so a recycled row skips findViewById.
     */
    static class ChildViewHolder {
        MMTextView traffic_rank;
        MMTextView indexed_pages;
        MMTextView linking_domains;
        MMTextView moz_rank;
        MMTextView facebook_fans;
        MMTextView twitter_followers;
    }

    /**
     * Caches the URL text, the swatch layout and its mutated background for a recycled header row.
     */
    static class GroupViewHolder {
        MMTextView webURL;
        GradientDrawable graphDrawable;
        RelativeLayout graphRelativeLayout;
    }
}
