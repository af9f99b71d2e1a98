/*
 * Represents one scored contact row from JSON. Gson fills the private fields by the keys in
 * @SerializedName, and callers read them through getters only, since no setters exist. Numeric
 * fields default to 0 when a key is missing and String, Boolean and object fields to null, so a
 * score of 0 cannot be told apart from an absent score.
 */
package com.ellalor.marketingmanager.beans.leadsscoring;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.beans.CompanyConversionInfo;

import java.io.Serializable;

/**
 * A POJO class for LeadsScoringData
 */
public class LeadsScoringData implements Serializable {

    /**
     * Boxed so an absent CRMStatus reads null rather than false; callers that unbox it in a
     * condition must check for null first.
     */
    @Expose
    @SerializedName("CRMStatus")
    private Boolean cRMStatus;
    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    /**
     * Unlike gsContactId, which is a long, this contact id is kept as a String exactly as the JSON
     * sends it.
     */
    @Expose
    @SerializedName("ContactID")
    private String contactId;
    @Expose
    @SerializedName("EmailID")
    private String emailID;
    @Expose
    @SerializedName("EmailStatus")
    private int emailStatus;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("LinkedInUrl")
    private String linkedInUrl;
    @Expose
    @SerializedName("OrgMID")
    private String orgMID;
    @Expose
    @SerializedName("OrgMIStatus")
    private int orgMIStatus;
    @Expose
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("Score")
    private int score;
    @Expose
    @SerializedName("TotalRecCount")
    private int totalRecCount;
    /**
     * FieldApiSource and OrgSrcAPI are separate keys and map to separate fields; the getter names
     * follow the field names, not the JSON keys.
     */
    @Expose
    @SerializedName("FieldApiSource")
    private String fieldApiSource;

    @Expose
    @SerializedName("OrgSrcAPI")
    private String orgSrcAPI;

    @Expose
    @SerializedName("CompanyConversionInfo")
    private CompanyConversionInfo companyConversionInfo;

    @Expose
    @SerializedName("gsContactID")
    private long gsContactId;
    /**
     * Both gs ids are long so values beyond the int range survive deserialization.
     */
    @Expose
    @SerializedName("gsEmployeeID")
    private long gsEmployeeId;

    // Getters
    public Boolean getcRMStatus() {
        return cRMStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactId() {
        return contactId;
    }

    public String getEmailID() {
        return emailID;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLinkedInUrl() {
        return linkedInUrl;
    }

    public String getOrgMID() {
        return orgMID;
    }

    public int getOrgMIStatus() {
        return orgMIStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getScore() {
        return score;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }

    public String getFieldApiSource() { return fieldApiSource; }

    public String getOrgSrcAPI() { return orgSrcAPI; }

    public CompanyConversionInfo getCompanyConversionInfo() {
        return companyConversionInfo;
    }

    public long getGsContactId() { return gsContactId; }

    public long getGsEmployeeId() { return gsEmployeeId; }
}
