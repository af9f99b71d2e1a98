/*
 * Read-only summary row for one landing page or form, filled by Gson from the JSON keys named in
 * @SerializedName and read through getters; dates such as DtCreated and LastActionDate stay as the
 * raw strings sent, with no parsing here.
 */
package com.ellalor.marketingmanager.beans.landingpagessummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LandingPagesSummaryReportData implements Serializable {
    @SerializedName("CampaignID")
    @Expose
    private int campaignID;
    @SerializedName("DtCreated")
    @Expose
    private String dtCreated;
    @SerializedName("FormName")
    @Expose
    private String formName;
    @SerializedName("LandingPageSource")
    @Expose
    private String landingPageSource;
    @SerializedName("LastActionDate")
    @Expose
    private String lastActionDate;
    /**
     * Each count is an int read straight from JSON; a missing key leaves 0 rather than null, so a
     * 0 does not show whether the key was sent.
     */
    @SerializedName("TotalEmailCount")
    @Expose
    private int totalEmailCount;
    @SerializedName("TotalRecCount")
    @Expose
    private int totalRecCount;
    @SerializedName("UniqueEmailCount")
    @Expose
    private int uniqueEmailCount;

    public int getCampaignID() {
        return campaignID;
    }

    public String getDtCreated() {
        return dtCreated;
    }

    public String getFormName() {
        return formName;
    }

    public String getLandingPageSource() {
        return landingPageSource;
    }

    public String getLastActionDate() {
        return lastActionDate;
    }

    public int getTotalEmailCount() {
        return totalEmailCount;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    public int getUniqueEmailCount() {
        return uniqueEmailCount;
    }
}
