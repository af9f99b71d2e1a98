/*
 * Holds the report filter state that the report-specific filters share: the chosen website, the
 * date range choice, the sort column and direction, and one data flag. Each report subclass calls
 * initFilterWithDefaultValues here first and then sets its own sort column and extra fields, so
 * any base default it changes afterwards, such as the date index or the sort direction, wins.
 * Subclasses can assign the protected fields directly, but reach the website fields only through
 * the accessors. The getters and setters do no checking, and toString lists every field for
 * logging.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.constants.Constants;

import java.io.Serializable;

public class Filter implements Serializable{

	private int selectedWebsiteId;
	private int selectedWebsiteIndex;
	protected int selectedDateIndex;
	/**
	 * Start and end date texts are stored exactly as given, with no parsing or format check, and
	 * the defaults leave both null.
	 */
	protected String selectedStartDateStr;
	protected String selectedEndDateStr;
	protected int selectedSortByColumn;
	protected int selectedSortByColumnIndex;
	/**
	 * Holds the sort direction text; the defaults set "desc", and subclasses may assign it
	 * directly.
	 */
	protected String orderBy;
	protected boolean isMKMDataSelected;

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

	public int getSelectedDateIndex() {
		return selectedDateIndex;
	}

	public void setSelectedDateIndex(int selectedDateIndex) {
		this.selectedDateIndex = selectedDateIndex;
	}

	public String getSelectedStartDateStr() {
		return selectedStartDateStr;
	}

	public void setSelectedStartDateStr(String selectedStartDateStr) {
		this.selectedStartDateStr = selectedStartDateStr;
	}

	public String getSelectedEndDateStr() {
		return selectedEndDateStr;
	}

	public void setSelectedEndDateStr(String selectedEndDateStr) {
		this.selectedEndDateStr = selectedEndDateStr;
	}

	public int getSelectedSortByColumn() {
		return selectedSortByColumn;
	}

	public void setSelectedSortByColumn(int selectedSortByColumn) {
		this.selectedSortByColumn = selectedSortByColumn;
	}

	public int getSelectedSortByColumnIndex() {
		return selectedSortByColumnIndex;
	}

	public void setSelectedSortByColumnIndex(int selectedSortByColumnIndex) {
		this.selectedSortByColumnIndex = selectedSortByColumnIndex;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isMKMDataSelected() {
		return isMKMDataSelected;
	}

	public void setMKMDataSelected(boolean isMKMDataSelected) {
		this.isMKMDataSelected = isMKMDataSelected;
	}

	/**
	 * Resets only the website fields, the date index, the sort direction and the data flag. The
	 * date strings and both sort column fields keep their earlier values, so each subclass sets
	 * its own sort column after calling this.
	 */
	public void initFilterWithDefaultValues()
	{
		selectedWebsiteId = Constants.DEFAULT_SELECTED_WEBSITE_ID;  // All websites
		selectedWebsiteIndex = 0; // First website
		selectedDateIndex = 3;
		orderBy = "desc"; 
		isMKMDataSelected = false;
	}

	@Override
	public String toString() {
		return "Filter{" +
				"selectedWebsiteId=" + selectedWebsiteId +
				", selectedWebsiteIndex=" + selectedWebsiteIndex +
				", selectedDateIndex=" + selectedDateIndex +
				", selectedStartDateStr='" + selectedStartDateStr + '\'' +
				", selectedEndDateStr='" + selectedEndDateStr + '\'' +
				", selectedSortByColumn=" + selectedSortByColumn +
				", selectedSortByColumnIndex=" + selectedSortByColumnIndex +
				", orderBy='" + orderBy + '\'' +
				", isMKMDataSelected=" + isMKMDataSelected +
				'}';
	}
}
