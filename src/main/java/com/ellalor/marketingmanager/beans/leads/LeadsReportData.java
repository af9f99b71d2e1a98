/*
 * Carries one lead row of a leads report as read from JSON. Gson maps each key named in
 * @SerializedName onto the matching private field, and the getters only expose those values. There
 * are no setters, so values come from deserialization alone, with reflection setting the private
 * fields, and the object is read-only to callers. Primitive int and long fields read 0 when their
 * key is missing, while the Boolean CRM status, the Strings and the nested conversion info stay
 * null.
 */
package com.ellalor.marketingmanager.beans.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.beans.CompanyConversionInfo;

import java.io.Serializable;

/**
 * A POJO class for LeadsReportData
 */
public class LeadsReportData implements Serializable {

    /**
     * Boxed Boolean so a missing CRMStatus stays null, distinct from false; unboxing it directly
     * in a condition can throw NullPointerException.
     */
    @Expose
    @SerializedName("CRMStatus")
    private Boolean cRMStatus;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("EmailStatus")
    private int emailStatus;
    @Expose
    @SerializedName("LastSeenDate")
    private String lastSeenDate;
    @Expose
    @SerializedName("LeadCount")
    private int leadCount;
    /**
     * Filled from the ManualLeadScore key, although the field and its getter are called score.
     */
    @Expose
    @SerializedName("ManualLeadScore")
    private int score;
    @Expose
    @SerializedName("OrgMID")
    private String orgMID;
    @Expose
    @SerializedName("OrgMIStatus")
    private int orgMIStatus;
    @Expose
    @SerializedName("Organization")
    private String organization;
    @Expose
    @SerializedName("PageUrl")
    private String pageUrl;
    @Expose
    @SerializedName("PageName")
    private String pageName;
    @Expose
    @SerializedName("TotalRecCount")
    private int totalRecCount;
    @Expose
    @SerializedName("Location")
    private String location;
    @Expose
    @SerializedName("OrgSrcAPI")
    private String orgSrcAPI;
    @Expose
    @SerializedName("Priority")
    private int priority;
    @Expose
    @SerializedName("CompanyConversionInfo")
    private CompanyConversionInfo companyConversionInfo;
    /**
     * Both gs ids are long rather than int, so ids above 2147483647 deserialize without overflow.
     */
    @Expose
    @SerializedName("gsContactID")
    private long gsContactId;
    @Expose
    @SerializedName("gsEmployeeID")
    private long gsEmployeeId;

    // Getters
    public Boolean getcRMStatus() {
        // Returns the boxed value as is, so callers must handle null.
        return cRMStatus;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public String getLastSeenDate() {
        return lastSeenDate;
    }

    public int getLeadCount() {
        return leadCount;
    }

    public int getScore() {
        return score;
    }

    public String getOrgMID() {
        return orgMID;
    }

    public int getOrgMIStatus() {
        return orgMIStatus;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageName() { return pageName; }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    public String getLocation() {
        return location;
    }

    public String getOrgSrcAPI() {
        return orgSrcAPI;
    }

    public int getPriority() {
        return priority;
    }

    public CompanyConversionInfo getCompanyConversionInfo() {
        return companyConversionInfo;
    }

    public long getGsContactId() { return gsContactId; }

    public long getGsEmployeeId() { return gsEmployeeId; }

}
