/*
 * Email-opened report filter that adds a campaign id and start and end dates, all stored as text,
 * to the shared Filter. Its defaults start from the base Filter, then set the campaign, the date
 * range, the date choice and the report's own sort column and index.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.util.Utility;

import java.io.Serializable;
import java.util.Date;

public class EmailCampaignEmailOpenedFilter extends Filter implements Serializable {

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
        // campaignId starts at -1 and the start date is empty, while the end date is filled in.
        this.campaignId = -1;
        this.campaignStartDate = "";
        // Today's date is formatted with the pattern y-MM-dd, so every call to this method gives a
        // fresh end date.
        this.campaignEndDate = Utility.formatDate(new Date(), "y-MM-dd");
        // Sets the inherited selectedDateIndex field directly rather than through a setter.
        this.selectedDateIndex = 6;
        this.setSelectedSortByColumn(ReportsSortingFields.EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT_DEFAULT_SORTING_COLUMN);
        this.setSelectedSortByColumnIndex(ReportsSortingFields.EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
    }

    @Override
    public String toString() {
        return "EmailCampaignEmailOpenedFilter{" +
                "campaignId=" + campaignId +
                ", campaignStartDate='" + campaignStartDate + '\'' +
                ", campaignEndDate='" + campaignEndDate + '\'' +
                "} " + super.toString();
    }
}
