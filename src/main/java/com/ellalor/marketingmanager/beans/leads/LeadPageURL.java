/*
 * Holds one page URL and its numeric id, mapped from JSON keys by Gson annotations, with setters
 * so it can also be filled in code before being serialized back.
 */
package com.ellalor.marketingmanager.beans.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A POJO class for leads page URL
 */
public class LeadPageURL implements Serializable {

    @Expose
    @SerializedName("PageUrl")
    private String pageUrl;
    /**
     * Bound to the JSON key "UrlD" exactly as spelled, and as an int it reads 0 when that key is
     * absent.
     */
    @Expose
    @SerializedName("UrlD")
    private int urlId;

    // Setters and Getters
    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getUrlId() {
        return urlId;
    }

    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }
}
