/*
 * Holds one visitor record as read from a JSON payload, with each field bound to its JSON key
 * through Gson annotations and read back through getters. The class has no setters and no
 * constructor with arguments, so its values come from reflective deserialization, as Gson does.
 * The fields include the visitor's identity, visit counts, CRM and email status codes, a nested
 * conversion record, and two numeric ids. toString flattens all of them into one line for logging
 * or debugging.
 */
package com.ellalor.marketingmanager.beans.visitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalor.marketingmanager.beans.CompanyConversionInfo;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java serialization; no serialVersionUID is declared, so
 * the runtime computes one from the class shape, and adding, removing or retyping a field changes
 * it.
 */
public class VisitorsData implements Serializable{

    @Expose
    @SerializedName("AllTimeVisits")
    private int allTimeVisits;
    /**
     * A boxed Boolean, so a missing key or a JSON null leaves it null rather than false; unboxing
     * the value from getcRMStatus without a null check would throw.
     */
    @Expose
    @SerializedName("CRMStatus")
    private Boolean cRMStatus;
    @Expose
    @SerializedName("CRMStatusNew")
    private String cRMStatusNew;
    @Expose
    @SerializedName("EmailAddress")
    private String emailAddress;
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
    @SerializedName("Location")
    private String location;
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
    @SerializedName("PagesVisited")
    private int pagesVisited;
    /**
     * Kept as a String, so the count holds whatever text the JSON carries, and any arithmetic
     * needs parsing first.
     */
    @Expose
    @SerializedName("TotalRecCount")
    private String totalRecCount;
    @Expose
    @SerializedName("Twitter")
    private String twitter;
    @Expose
    @SerializedName("VisitingFrom")
    private String visitingFrom;
    @Expose
    @SerializedName("VisitorName")
    private String visitorName;
    @Expose
    @SerializedName("emailStatus")
    private int emailStatus;
    @Expose
    @SerializedName("idvisit")
    private String idvisit;
    @Expose
    @SerializedName("visitLastActionTime")
    private String visitLastActionTime;

    @Expose
    @SerializedName("VisitorRefID")
    private String visitorRefID;
    /**
     * A nested object that Gson fills using CompanyConversionInfo's own annotations; it is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("CompanyConversionInfo")
    private CompanyConversionInfo companyConversionInfo;
    @Expose
    @SerializedName("FieldApiSource")
    private String fieldApiSource;
    @Expose
    @SerializedName("SourceAPI")
    private String sourceAPI;
    /**
     * Both long ids default to 0 when their key is missing, so a 0 here can't be told apart from
     * an absent id.
     */
    @Expose
    @SerializedName("gsContactID")
    private long gsContactId;
    @Expose
    @SerializedName("gsEmployeeID")
    private long gsEmployeeId;
    public int getAllTimeVisits() {
        return allTimeVisits;
    }

    public Boolean getcRMStatus() {
        return cRMStatus;
    }

    public String getcRMStatusNew() {
        return cRMStatusNew;
    }

    public String getEmailAddress() {
        return emailAddress;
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

    public String getLocation() {
        return location;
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

    public int getPagesVisited() {
        return pagesVisited;
    }

    public String getTotalRecCount() {
        return totalRecCount;
    }

    public String getVisitingFrom() {
        return visitingFrom;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public String getIdvisit() {
        return idvisit;
    }

    public String getVisitLastActionTime() {
        return visitLastActionTime;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getVisitorRefID() {
        return visitorRefID;
    }

    public CompanyConversionInfo getCompanyConversionInfo() {
        return companyConversionInfo;
    }

    public String getFieldApiSource() {
        return fieldApiSource;
    }

    public String getSourceAPI() {
        return sourceAPI;
    }

    public long getGsContactId() {
        return gsContactId;
    }

    public long getGsEmployeeId() {
        return gsEmployeeId;
    }

    /**
     * Every field is written in declaration order. Strings are wrapped in single quotes, and a
     * null string prints as 'null'. The nested conversion record uses its own toString, or prints
     * null. The output includes email address and names, so logging it writes them out.
     */
    @Override
    public String toString() {
        return "VisitorsData{" +
                "allTimeVisits=" + allTimeVisits +
                ", cRMStatus=" + cRMStatus +
                ", cRMStatusNew='" + cRMStatusNew + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", linkedInUrl='" + linkedInUrl + '\'' +
                ", location='" + location + '\'' +
                ", orgMID='" + orgMID + '\'' +
                ", orgMIStatus=" + orgMIStatus +
                ", organization='" + organization + '\'' +
                ", pagesVisited=" + pagesVisited +
                ", totalRecCount='" + totalRecCount + '\'' +
                ", twitter='" + twitter + '\'' +
                ", visitingFrom='" + visitingFrom + '\'' +
                ", visitorName='" + visitorName + '\'' +
                ", emailStatus=" + emailStatus +
                ", idvisit='" + idvisit + '\'' +
                ", visitLastActionTime='" + visitLastActionTime + '\'' +
                ", visitorRefID='" + visitorRefID + '\'' +
                ", companyConversionInfo=" + companyConversionInfo +
                ", fieldApiSource='" + fieldApiSource + '\'' +
                ", sourceAPI='" + sourceAPI + '\'' +
                ", gsContactId='" + gsContactId + '\'' +
                ", gsEmployeeId='" + gsEmployeeId + '\'' +
                '}';
    }
}
