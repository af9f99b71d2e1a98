/*
 * Carries one named row of a monthly leads table: a count for each of the twelve months plus a
 * total, mapped by Gson from keys such as Jan or TotalLeads. The fields and getters are in
 * alphabetical rather than calendar order, so code that lays out columns must put the months in
 * order itself.
 */
package com.ellalor.marketingmanager.beans.monthlyleads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A POJO class for MonthlyLeadsReportData
 */
public class MonthlyLeadsReportData implements Serializable {

    @Expose
    @SerializedName("Apr")
    private int apr;
    @Expose
    @SerializedName("Aug")
    private int aug;
    @Expose
    @SerializedName("Dec")
    private int dec;
    @Expose
    @SerializedName("Feb")
    private int feb;
    /**
     * ID and Name label the row; Name is the only String field in this class.
     */
    @Expose
    @SerializedName("ID")
    private int id;
    @Expose
    @SerializedName("Jan")
    private int jan;
    @Expose
    @SerializedName("Jul")
    private int jul;
    @Expose
    @SerializedName("Jun")
    private int jun;
    @Expose
    @SerializedName("Mar")
    private int mar;
    @Expose
    @SerializedName("May")
    private int may;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Nov")
    private int nov;
    @Expose
    @SerializedName("Oct")
    private int oct;
    @Expose
    @SerializedName("Sep")
    private int sep;
    /**
     * TotalLeads is read from JSON as sent, not summed from the month fields, so it keeps whatever
     * value the source gives even if the months add up differently; each missing month key reads
     * 0.
     */
    @Expose
    @SerializedName("TotalLeads")
    private int totalLeads;
    @Expose
    @SerializedName("TotalRecCount")
    private int totalRecCount;

    public int getApr() {
        return apr;
    }

    public int getAug() {
        return aug;
    }

    public int getDec() {
        return dec;
    }

    public int getFeb() {
        return feb;
    }

    public int getId() {
        return id;
    }

    public int getJan() {
        return jan;
    }

    public int getJul() {
        return jul;
    }

    public int getJun() {
        return jun;
    }

    public int getMar() {
        return mar;
    }

    public int getMay() {
        return may;
    }

    public String getName() {
        return name;
    }

    public int getNov() {
        return nov;
    }

    public int getOct() {
        return oct;
    }

    public int getSep() {
        return sep;
    }

    public int getTotalLeads() {
        return totalLeads;
    }

    public int getTotalRecCount() {
        return totalRecCount;
    }
}
