package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.util.Utility;

import java.io.Serializable;
import java.util.Date;

/**
 * Link-clicked report filter with the same campaign id and text date fields as the email-opened
 * filter. Its defaults differ only in the sort column and index taken from ReportsSortingFields.
 */
public class EmailCampaignLinkClickedFilter extends Filter implements Serializable {

    private int campaignId;
    private String campaignStartDate;
    private String campaignEndDate;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public void setCampaignStartDate(String campaignStartDate) {
        this.campaignStartDate = campaignStartDate;
    }

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public void setCampaignEndDate(String campaignEndDate) {
        this.campaignEndDate = campaignEndDate;
    }

    public void initFilterWithDefaultValues(){
        super.initFilterWithDefaultValues();
        this.campaignId = -1;
        // The start date stays empty and the end date becomes today's date in y-MM-dd format, so
        // two resets on different days give different values.
        this.campaignStartDate = "";
        this.campaignEndDate = Utility.formatDate(new Date(), "y-MM-dd");
        // Writes the inherited selectedDateIndex field, replacing whatever the base defaults put
        // there.
        this.selectedDateIndex = 6;
        this.setSelectedSortByColumn(ReportsSortingFields.EMAIL_CAMPAIGN_LINK_CLICKED_REPORT_DEFAULT_SORTING_COLUMN);
        this.setSelectedSortByColumnIndex(ReportsSortingFields.EMAIL_CAMPAIGN_LINK_CLICKED_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
    }

    @Override
    public String toString() {
        return "EmailCampaignLinkClickedFilter{" +
                "campaignId=" + campaignId +
                ", campaignStartDate='" + campaignStartDate + '\'' +
                ", campaignEndDate='" + campaignEndDate + '\'' +
                "} " + super.toString();
    }
}
