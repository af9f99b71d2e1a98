/*
 * Stand-alone filter bean for the identified visitors chart. It does not extend Filter, so it
 * keeps its own website id and index and adds a chart type with its index and a frequency code.
 * Callers set it up with initFilterWithDefaultValues and then change single fields through the
 * setters, which store values without checks.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.constants.Constants;

import java.io.Serializable;

public class IdentifiedVisitorsFilter implements Serializable{
	
	private int  selectedWebsiteId ;
	private int  selectedWebsiteIndex;
	
	private int selectedChartType; // 0 - Leads 1 - Visitors
	private int selectedChartTypeIndex;
	
	private String selectedFreqType; // 1.  sd - Single Day  2. mn - Month  3. ty - Last one Year
	
	public int getSelectedWebsiteId() {
		return selectedWebsiteId;
	}
	public void setSelectedWebsiteId(int selectedWebsiteId) {
		this.selectedWebsiteId = selectedWebsiteId;
	}
	public int getSelectedWebsiteIndex() {
		return selectedWebsiteIndex;
	}
	public void setSelectedWebsiteIndex(int selectedWebsiteIndex) {
		this.selectedWebsiteIndex = selectedWebsiteIndex;
	}
	public int getSelectedChartType() {
		return selectedChartType;
	}
	public void setSelectedChartType(int selectedChartType) {
		this.selectedChartType = selectedChartType;
	}
	public int getSelectedChartTypeIndex() {
		return selectedChartTypeIndex;
	}
	public void setSelectedChartTypeIndex(int selectedChartTypeIndex) {
		this.selectedChartTypeIndex = selectedChartTypeIndex;
	}
	public String getSelectedFreqType() {
		return selectedFreqType;
	}
	public void setSelectedFreqType(String selectedFreqType) {
		this.selectedFreqType = selectedFreqType;
	}
	
	/**
	 * Both index fields start at 0 while the id and the chart type take their own defaults, so
	 * each index is set separately and is not derived from its matching value.
	 */
	public void initFilterWithDefaultValues()
	{
		selectedWebsiteId =  Constants.DEFAULT_SELECTED_WEBSITE_ID; // All Websites
		selectedWebsiteIndex = 0;
		selectedChartType = 1; // 1 - identified visitors
		selectedChartTypeIndex = 0;
	
		selectedFreqType = "ty"; // Last one year
	}
	@Override
	public String toString() {
		return "IdentifiedVisitorsFilter{" +
				"selectedWebsiteId=" + selectedWebsiteId +
				", selectedWebsiteIndex=" + selectedWebsiteIndex +
				", selectedChartType=" + selectedChartType +
				", selectedChartTypeIndex=" + selectedChartTypeIndex +
				", selectedFreqType='" + selectedFreqType + '\'' +
				'}';
	}
}
