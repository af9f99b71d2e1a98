/*
 * Serializable row of a campaign source report, read from JSON via Gson key mappings and exposed
 * through getters only. Counts come as form-level and mail-level totals beside overall totals and
 * a new email ID count. The class stores them as delivered and computes none of them, so nothing
 * here checks that the parts add up to the totals.
 */
package com.ellalor.marketingmanager.beans.campaignsource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CampaignSourceReportData implements Serializable {

    /**
     * All counts are primitive int, so a key missing from the JSON reads as 0, the same as a real
     * zero.
     */
    @SerializedName("CampaignID")
    @Expose
    private int campaignID;
    /**
     * Kept as the raw string from JSON, and lastActionDate is kept the same way. No date parsing
     * or format check happens here, so sorting or comparing by date needs parsing by the caller.
     */
    @SerializedName("DtCreated")
    @Expose
    private String dtCreated;
    @SerializedName("EmailsReceived")
    @Expose
    private int emailsReceived;

    @SerializedName("FingerPrintCount")
    @Expose
    private int fingerPrintCount;


    @SerializedName("FormName")
    @Expose
    private String formName;

    @SerializedName("FormTotEmailCount")
    @Expose
    private int formTotEmailCount;

    @SerializedName("FormTotFpCount")
    @Expose
    private int formTotFpCount;

    @SerializedName("LastActionDate")
    @Expose
    private String lastActionDate;

    @SerializedName("MailTotEmailCount")
    @Expose
    private int mailTotEmailCount;

    @SerializedName("MailTotFpCount")
    @Expose
    private int mailTotFpCount;

    @SerializedName("SourceType")
    @Expose
    private String sourceType;

    @SerializedName("TotalEmailCount")
    @Expose
    private int totalEmailCount;

    @SerializedName("TotalFingerPrintCount")
    @Expose
    private int totalFingerPrintCount;

    @SerializedName("TotalNewEmailIDCount")
    @Expose
    private int totalNewEmailIDCount;

    public int getCampaignID() {
        return campaignID;
    }

    public String getDtCreated() {
        return dtCreated;
    }

    public int getFingerPrintCount() {
        return fingerPrintCount;
    }

    public String getFormName() {
        return formName;
    }

    public int getFormTotEmailCount() {
        return formTotEmailCount;
    }

    public int getFormTotFpCount() {
        return formTotFpCount;
    }

    public String getLastActionDate() {
        return lastActionDate;
    }

    public int getMailTotEmailCount() {
        return mailTotEmailCount;
    }

    public int getMailTotFpCount() {
        return mailTotFpCount;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getTotalEmailCount() {
        return totalEmailCount;
    }

    public int getTotalFingerPrintCount() {
        return totalFingerPrintCount;
    }

    public int getTotalNewEmailIDCount() {
        return totalNewEmailIDCount;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    /**
     * Declared after the getters, but field order has no effect: the getter above reads it, and
     * Gson still binds it to TotalRecCount.
     */
    @SerializedName("TotalRecCount")

  @Expose
    private int totalRecCount;

}
