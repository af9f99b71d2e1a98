/*
 * Read-only record for one lead captured through a form, which Gson populates from JSON and
 * callers read through getters. Besides contact fields it carries CRM state in two forms, a
 * nullable Boolean under CRMStatus and a String under CRMStatusNew, plus a nested
 * CompanyConversionInfo object that Gson fills by the same binding rules. No method here derives
 * or checks a value; each getter returns its field unchanged.
 */
package com.ellalor.marketingmanager.beans.landingpagesleads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.beans.CompanyConversionInfo;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the referenced CompanyConversionInfo, so that type
 * must be Serializable whenever the field is non-null, or writing fails with
 * NotSerializableException.
 */
public class LandingPagesLeadsReportData implements Serializable {
    @SerializedName("CompanyConversionInfo")
    @Expose
    private CompanyConversionInfo companyConversionInfo;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    /**
     * The field name starts with a lowercase c, which is why its getters are named getcRMStatus
     * and getcRMStatusNew.
     */
    @SerializedName("CRMStatus")
    @Expose
    private Boolean cRMStatus;
    @SerializedName("CRMStatusNew")
    @Expose
    private String cRMStatusNew;

    @SerializedName("FieldApiSource")
    @Expose
    private String fieldApiSource;
    @SerializedName("Priority")
    @Expose
    private int priority;
    /**
     * The keys formId, gsContactID, orgSource, pcContactHashID and gsEmployeeID begin lowercase
     * unlike their neighbours, and Gson matches keys case-sensitively, so they must be sent
     * exactly this way.
     */
    @SerializedName("formId")
    @Expose
    private int formId;

    /**
     * Held as a long, so identifiers beyond the int range still parse; a missing key leaves 0.
     */
    @SerializedName("gsContactID")
    @Expose
    private long gsContactId;

    @SerializedName("orgSource")
    @Expose
    private String orgSource;

    @SerializedName("OrgSrcApi")
    @Expose
    private String orgSrcAPI;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EmailStatus")
    @Expose
    private int emailStatus;

    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("FormName")
    @Expose
    private String formName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("OrgMID")
    @Expose
    private String orgMID;
    @SerializedName("OrgMIStatus")
    @Expose
    private int orgMIStatus;
    @SerializedName("PhoneNo")
    @Expose
    private String phoneNo;

    /**
     * The JSON key ends in ID while the field and getter end in Id; only the annotation decides
     * which key is read.
     */
    @SerializedName("pcContactHashID")
    @Expose
    private String pcContactHashId;

    @SerializedName("Source")
    @Expose
    private String source;
    @SerializedName("TotalRecCount")
    @Expose
    private int totalRecCount;
    @SerializedName("TrackDate")
    @Expose
    private String trackDate;
    @SerializedName("TwitterHandle")
    @Expose
    private String twitterHandle;

    @SerializedName("gsEmployeeID")
    @Expose
    private long gsEmployeeId;
    public Boolean getcRMStatus() {
        return cRMStatus;
    }

    public String getcRMStatusNew() {
        return cRMStatusNew;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFormName() {
        return formName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrgMID() {
        return orgMID;
    }

    public int getOrgMIStatus() {
        return orgMIStatus;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSource() {
        return source;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    public String getTrackDate() {
        return trackDate;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public CompanyConversionInfo getCompanyConversionInfo() {
        return companyConversionInfo;
    }

    public String getFieldApiSource() {
        return fieldApiSource;
    }

    public String getOrgSrcAPI() {
        return orgSrcAPI;
    }

    public int getPriority() {
        return priority;
    }

    public int getFormId() {
        return formId;
    }

    public long getGsContactId() {
        return gsContactId;
    }

    public String getOrgSource() {
        return orgSource;
    }

    public String getPcContactHashId() {
        return pcContactHashId;
    }

    public long getGsEmployeeId() {
        return gsEmployeeId;
    }
}
