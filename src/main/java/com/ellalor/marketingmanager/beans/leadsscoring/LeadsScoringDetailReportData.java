/*
 * Holds one line of a score breakdown: the rule applied, its score and when it happened, read by
 * Gson from JSON. ActionDate stays a String as received, so any date parsing or ordering is left
 * to callers.
 */
package com.ellalor.marketingmanager.beans.leadsscoring;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A POJO class for LeadsScoringDetailReportData
 */
public class LeadsScoringDetailReportData implements Serializable {

    @Expose
    @SerializedName("ActionDate")
    private String actionDate;
    @Expose
    @SerializedName("RuleName")
    private String ruleName;
    @Expose
    @SerializedName("Score")
    private int score;
    @Expose
    @SerializedName("TotalRecCount")
    private int totalRecCount;

    public String getActionDate() {
        return actionDate;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getScore() {
        return score;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }
}
