/*
 * Read-only contact record that Gson builds from JSON: each of the sixteen String fields takes its
 * value from the key named in its @SerializedName annotation, and callers read them through
 * getters only, as the class has no setters and no constructor beyond the implicit one.
 */
package com.ellalor.marketingmanager.beans.intercations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so a populated instance can pass through Java serialization; every field is a
 * String, so nothing further is needed for that to succeed.
 */
public class ContactDetails implements Serializable {
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("ContactPicUrl")
    @Expose
    private String contactPicUrl;
    @SerializedName("Country")
    @Expose
    private String country;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("FacebookUrl")
    @Expose
    private String facebookUrl;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("GooglePlusUrl")
    @Expose
    private String googlePlusUrl;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * The JSON key ends in uppercase URL, unlike the other Url keys; Gson matches keys
     * case-sensitively, so a feed sending LinkedInUrl would leave this null.
     */
    @SerializedName("LinkedInURL")
    @Expose
    private String linkedInURL;
    /**
     * Kept apart from City, State, Country and ZipCode; the class never combines them, so each
     * holds exactly what the JSON supplied.
     */
    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("TwitterUserName")
    @Expose
    private String twitterUserName;
    @SerializedName("WebSiteUrl")
    @Expose
    private String webSiteUrl;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;

    public String getCompanyName() {
        return companyName;
    }

    public String getContactPicUrl() {
        return contactPicUrl;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGooglePlusUrl() {
        return googlePlusUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLinkedInURL() {
        return linkedInURL;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTwitterUserName() {
        return twitterUserName;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipCode() {
        return zipCode;
    }
}
