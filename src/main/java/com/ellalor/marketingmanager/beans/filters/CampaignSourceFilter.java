/*
 * Adds two flags to the shared Filter for including email campaigns and form submissions. Its
 * default setup runs the base defaults first, then switches both flags on and sets the campaign
 * source sort column and index.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class CampaignSourceFilter extends Filter implements Serializable {

    private boolean isEmailCampaignsSelected;
    private boolean isFormSubmissionsSelected;

    public boolean isEmailCampaignsSelected() {
        return isEmailCampaignsSelected;
    }

    public void setEmailCampaignsSelected(boolean emailCampaignsSelected) {
        isEmailCampaignsSelected = emailCampaignsSelected;
    }

    public boolean isFormSubmissionsSelected() {
        return isFormSubmissionsSelected;
    }

    public void setFormSubmissionsSelected(boolean formSubmissionsSelected) {
        isFormSubmissionsSelected = formSubmissionsSelected;
    }

    public void initFilterWithDefaultValues(){
        // The base call runs first so the lines after it take effect for any field both of them
        // set.
        super.initFilterWithDefaultValues();
        this.isEmailCampaignsSelected = true;
        this.isFormSubmissionsSelected = true;
        this.setSelectedSortByColumn(ReportsSortingFields.CAMPAIGN_SOURCE_REPORT_DEFAULT_SORTING_COLUMN);
        this.setSelectedSortByColumnIndex(ReportsSortingFields.CAMPAIGN_SOURCE_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
    }

    @Override
    public String toString() {
        // Prints this class's two flags, then appends the base Filter text.
        return "CampaignSourceFilter{" +
                "isEmailCampaignsSelected=" + isEmailCampaignsSelected +
                ", isFormSubmissionsSelected=" + isFormSubmissionsSelected +
                "} " + super.toString();
    }
}
