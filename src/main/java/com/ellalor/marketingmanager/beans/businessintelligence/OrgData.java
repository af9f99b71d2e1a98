/*
 * Serializable organisation profile filled from JSON through Gson key mappings and exposed
 * read-only, so its values arrive through deserialization. Every field is a String, including size
 * and scraped_number, so any numeric use needs parsing by the caller.
 */
package com.ellalor.marketingmanager.beans.businessintelligence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrgData implements Serializable {
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("CUId")
    @Expose
    private String cUId;
    @SerializedName("Industry")
    @Expose
    private String industry;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Org_logo")
    @Expose
    private String orgLogo;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * The keys mix conventions (Org_logo, scraped_number, lowercase website), and Gson matches
     * them case-sensitively, so each must stay spelled exactly as here.
     */
    @SerializedName("scraped_number")
    @Expose
    private String scrapedNumber;

    @SerializedName("website")
    @Expose
    private String website;

    public String getAddress() {
        return address;
    }

    public String getcUId() {
        return cUId;
    }

    public String getIndustry() {
        return industry;
    }

    public String getName() {
        return name;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getScrapedNumber() {
        return scrapedNumber;
    }

    public String getWebsite() {
        return website;
    }
}
