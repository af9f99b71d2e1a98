/*
 * Pairs a lead segment's numeric id with its name, both read from JSON by Gson; with only getters,
 * values come from deserialization and the id reads 0 if its key is absent.
 */
package com.ellalor.marketingmanager.beans.leadsscoring;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A POJO class for LeadSegmentInfo
 */
public class LeadSegmentInfo implements Serializable {

    @Expose
    @SerializedName("LeadSegmentID")
    private int leadSegmentID;
    @Expose
    @SerializedName("SegmentName")
    private String segmentName;

    public int getLeadSegmentID() {
        return leadSegmentID;
    }

    public String getSegmentName() {
        return segmentName;
    }
}
