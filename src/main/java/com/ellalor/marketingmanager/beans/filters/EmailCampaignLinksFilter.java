package com.ellalor.marketingmanager.beans.filters;

import java.io.Serializable;

public class EmailCampaignLinksFilter extends Filter implements Serializable {
    private int campaignId;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * The base defaults run first, then campaignId is set to -1 and the sort values 2 and 1
     * replace the inherited ones.
     */
    public void initFilterWithDefaultValues(){
        super.initFilterWithDefaultValues();
        this.campaignId = -1;
        this.setSelectedSortByColumn(2);
        this.setSelectedSortByColumnIndex(1);
    }

    @Override
    public String toString() {
        return "EmailCampaignLinksFilter{" +
                "campaignId=" + campaignId +
                "} " + super.toString();
    }
}
