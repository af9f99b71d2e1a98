package com.ellalor.marketingmanager.beans.filters;

import java.io.Serializable;

public class EmailCampaignsFilter extends Filter implements Serializable {

    /**
     * Only the sort column and index differ from the base defaults. They are set after the super
     * call so they are not overwritten.
     */
    public void initFilterWithDefaultValues(){
        super.initFilterWithDefaultValues();
        this.setSelectedSortByColumn(2);
        this.setSelectedSortByColumnIndex(1);
    }

    @Override
    public String toString() {
        return "EmailCampaignsFilter{} " + super.toString();
    }
}
