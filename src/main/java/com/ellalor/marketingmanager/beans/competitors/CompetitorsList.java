package com.ellalor.marketingmanager.beans.competitors;

import java.io.Serializable;

/**
 * One group row of the competitors list: the site, whether it is in the graph and in which colour,
 * and its six metrics as the child row.
 */
public class CompetitorsList implements Serializable {

    private String websiteUrl;
    private boolean isSelected;
    private int colorPref;
    private boolean isPrimarySite;
    private CompetitorsListItem competitorsListItem;

    public CompetitorsList(String websiteUrl, boolean isSelected, int colorPref, boolean isPrimarySite,
                           CompetitorsListItem competitorsListItem) {
        this.websiteUrl = websiteUrl;
        this.isSelected = isSelected;
        this.colorPref = colorPref;
        this.isPrimarySite = isPrimarySite;
        this.competitorsListItem = competitorsListItem;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getColorPref() {
        return colorPref;
    }

    public boolean isPrimarySite() {
        return isPrimarySite;
    }

    public CompetitorsListItem getCompetitorsListItem() {
        return competitorsListItem;
    }
}
