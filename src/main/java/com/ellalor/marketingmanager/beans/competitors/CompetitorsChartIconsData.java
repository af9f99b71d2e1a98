/*
 * Serializable, Gson-mapped pair of a data point label and its list of CompetitorsChartData
 * entries.
 */
package com.ellalor.marketingmanager.beans.competitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompetitorsChartIconsData implements Serializable {

    @SerializedName("ChartData")
    @Expose
    private List<CompetitorsChartData> chartData = new ArrayList<CompetitorsChartData>();

    @SerializedName("DataPoint")
    @Expose
    private String dataPoint;

    public List<CompetitorsChartData> getChartData() {
        return chartData;
    }

    public void setChartData(List<CompetitorsChartData> chartData) {
        this.chartData = chartData;
    }

    public String getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(String dataPoint) {
        this.dataPoint = dataPoint;
    }


}
