/*
 * Links report filter that adds a single campaign id to the shared Filter. Its defaults set the id
 * to -1 and the links report sort column and index.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class EmailCampaignLinksFilter extends Filter implements Serializable {
    private int campaignId;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void initFilterWithDefaultValues(){
        super.initFilterWithDefaultValues();
        // -1 is the campaign id default, the same value the two other campaign filters use.
        this.campaignId = -1;
        this.setSelectedSortByColumn(ReportsSortingFields.EMAIL_CAMPAIGN_LINKS_REPORT_DEFAULT_SORTING_COLUMN);
        this.setSelectedSortByColumnIndex(ReportsSortingFields.EMAIL_CAMPAIGN_LINKS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
    }

    @Override
    public String toString() {
        return "EmailCampaignLinksFilter{" +
                "campaignId=" + campaignId +
                "} " + super.toString();
    }
}
