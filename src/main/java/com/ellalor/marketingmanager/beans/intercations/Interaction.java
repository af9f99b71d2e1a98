/*
 * Mutable record of one tracked visitor action, filled by Gson from the JSON keys named in
 * @SerializedName and open to change through setters. Date parts arrive both as separate Day,
 * Month and Year fields and as the ActionDateTime and ActionTime strings, and no code here keeps
 * them in step. The row type is the one field not tied to a named JSON key, so callers usually set
 * it through setInteractionRowType.
 */
package com.ellalor.marketingmanager.beans.intercations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.constants.Constants;

import java.io.Serializable;

public class Interaction implements Serializable {
    @Expose
    @SerializedName("ActionDateTime")
    private String actionDateTime;
    @Expose
    @SerializedName("ActionTime")
    private String actionTime;
    @Expose
    @SerializedName("ActionType")
    private String actionType;
    @Expose
    private Constants.InteractionsRowType interactionRowType;
    @Expose
    @SerializedName("Day")
    private int day;
    /**
     * A Boolean wrapper rather than boolean, so a missing or null IsLead stays null instead of
     * becoming false.
     */
    @Expose
    @SerializedName("IsLead")
    private Boolean isLead;
    /**
     * Month is a String while Day and Year are ints, so it holds whatever text the JSON sends.
     */
    @Expose
    @SerializedName("Month")
    private String month;
    @Expose
    @SerializedName("PageTitle")
    private String pageTitle;
    @Expose
    @SerializedName("PageUrl")
    private String pageUrl;
    /**
     * Read as an int, so a fractional number under TimeSpent makes Gson's parse fail rather than
     * round.
     */
    @Expose
    @SerializedName("TimeSpent")
    private int timeSpent;
    @Expose
    @SerializedName("UrlPrefix")
    private String urlPrefix;
    @Expose
    @SerializedName("VisitCount")
    private int visitCount;
    @Expose
    @SerializedName("VisitID")
    private int visitID;
    @Expose
    @SerializedName("Year")
    private int year;

    public String getActionDateTime() {
        return actionDateTime;
    }

    public void setActionDateTime(String actionDateTime) {
        this.actionDateTime = actionDateTime;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Returns the wrapper unchanged; unboxing it in a condition such as if (row.isLead()) throws
     * NullPointerException when the value is null.
     */
    public Boolean isLead() {
        return isLead;
    }

    public void setLead(Boolean lead) {
        isLead = lead;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getVisitID() {
        return visitID;
    }

    public void setVisitID(int visitID) {
        this.visitID = visitID;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Constants.InteractionsRowType getInteractionRowType() {
        return interactionRowType;
    }

    public void setInteractionRowType(Constants.InteractionsRowType interactionRowType) {
        this.interactionRowType = interactionRowType;
    }
}
