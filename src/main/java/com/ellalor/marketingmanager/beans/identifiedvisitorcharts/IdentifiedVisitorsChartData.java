/*
 * Read-only holder for one row of chart data that Gson fills from JSON, each field bound by
 * @SerializedName to the exact, case-sensitive key shown, with getters as the only access since no
 * setters exist.
 */
package com.ellalor.marketingmanager.beans.identifiedvisitorcharts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdentifiedVisitorsChartData implements Serializable {
    @SerializedName("DigitalSignsPerc")
    @Expose
    private float digitalSignsPerc;
    @SerializedName("EmailCount")
    @Expose
    private int emailCount;
    @SerializedName("EmailIDsPerc")
    @Expose
    private float emailIDsPerc;
    @SerializedName("FingerPrint")
    @Expose
    private int fingerPrint;
    /**
     * Text label of the row as sent; a JSON row without this key leaves it null.
     */
    @SerializedName("MonthName")
    @Expose
    private String monthName;

    public float getDigitalSignsPerc() {
        return digitalSignsPerc;
    }

    public int getEmailCount() {
        return emailCount;
    }

    public float getEmailIDsPerc() {
        return emailIDsPerc;
    }

    public int getFingerPrint() {
        return fingerPrint;
    }

    public String getMonthName() {
        return monthName;
    }
}
