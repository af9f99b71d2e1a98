/*
 * Email campaigns filter with no extra fields. It only replaces the base sort column and index
 * with the email campaigns defaults.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class EmailCampaignsFilter extends Filter implements Serializable {

    public void initFilterWithDefaultValues(){
        // The base defaults run first, so the two sort setters after them take effect.
        super.initFilterWithDefaultValues();
        this.setSelectedSortByColumn(ReportsSortingFields.EMAIL_CAMPAIGNS_REPORT_DEFAULT_SORTING_COLUMN);
        this.setSelectedSortByColumnIndex(ReportsSortingFields.EMAIL_CAMPAIGNS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
    }

    @Override
    public String toString() {
        return "EmailCampaignsFilter{} " + super.toString();
    }
}
