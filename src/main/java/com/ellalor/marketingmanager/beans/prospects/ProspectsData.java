/*
 * Holds one company row of a prospects report. Gson fills the private fields from the JSON keys in
 * @SerializedName, the getters expose them read-only, and toString renders every field. Counts
 * such as visitors, leads and pagesSeen are ints that read 0 when missing, while names, dates and
 * the conversion info stay null.
 */
package com.ellalor.marketingmanager.beans.prospects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.beans.CompanyConversionInfo;

import java.io.Serializable;

/**
 * A POJO class for ProspectsData
 */
public class ProspectsData implements Serializable {

    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    @Expose
    @SerializedName("EmailCount")
    private int emailCount;
    @Expose
    @SerializedName("Leads")
    private int leads;
    @Expose
    @SerializedName("Location")
    private String location;
    @Expose
    @SerializedName("OrgMID")
    private String orgMID;
    @Expose
    @SerializedName("OrgMIStatus")
    private int orgMIStatus;
    @Expose
    @SerializedName("PagesSeen")
    private int pagesSeen;
    @Expose
    @SerializedName("Referrer")
    private String referrer;
    @Expose
    @SerializedName("TotalRecCount")
    private int totalRecCount;
    /**
     * VisitLastSeen is kept as the raw String from JSON; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("VisitLastSeen")
    private String visitLastSeen;
    @Expose
    @SerializedName("Visitors")
    private int visitors;
    @Expose
    @SerializedName("OrgSrcAPI")
    private String orgSrcAPI;

    /**
     * Nested object deserialized by Gson from the CompanyConversionInfo key; null when the key is
     * absent.
     */
    @Expose
    @SerializedName("CompanyConversionInfo")
    private CompanyConversionInfo companyConversionInfo;

    // Getters
    public String getCompanyName() {
        return companyName;
    }

    public int getEmailCount() {
        return emailCount;
    }

    public int getLeads() {
        return leads;
    }

    public String getLocation() {
        return location;
    }

    public String getOrgMID() {
        return orgMID;
    }

    public int getOrgMIStatus() {
        return orgMIStatus;
    }

    public int getPagesSeen() {
        return pagesSeen;
    }

    public String getReferrer() {
        return referrer;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    public String getVisitLastSeen() {
        return visitLastSeen;
    }

    public int getVisitors() {
        return visitors;
    }

    public String getOrgSrcAPI() { return orgSrcAPI; }

    public CompanyConversionInfo getCompanyConversionInfo() {
        return companyConversionInfo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. Concatenation prints a
        // null field as the text null, for example companyName='null'. The nested conversion info
        // is appended through its own toString, or as null.
        return "ProspectsData{" +
                "companyName='" + companyName + '\'' +
                ", emailCount=" + emailCount +
                ", leads=" + leads +
                ", location='" + location + '\'' +
                ", orgMID='" + orgMID + '\'' +
                ", orgMIStatus=" + orgMIStatus +
                ", pagesSeen=" + pagesSeen +
                ", referrer='" + referrer + '\'' +
                ", totalRecCount=" + totalRecCount +
                ", visitLastSeen='" + visitLastSeen + '\'' +
                ", visitors=" + visitors +
                ", orgSrcAPI='" + orgSrcAPI + '\'' +
                ", companyConversionInfo=" + companyConversionInfo +
                '}';
    }
}
