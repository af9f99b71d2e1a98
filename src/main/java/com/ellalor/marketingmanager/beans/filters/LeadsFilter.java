/*
 * Filter for the leads report, adding a selected page id and index and two boolean toggles to the
 * shared Filter state. initFilterWithDefaultValues overrides the base version: it resets the
 * shared fields first, then zeroes the page fields, clears the toggles and sets the leads report's
 * default sort column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class LeadsFilter extends Filter implements Serializable{

	/**
	 * The page id and its list index are stored separately, and the setters do not keep them
	 * consistent with each other.
	 */
	private int selectedPageId , selectedPageIndex;
	private boolean isConvertedCustomersSelected;
	private boolean isInternalIpsSelected;
	
	public int getSelectedPageId() {
		return selectedPageId;
	}
	public void setSelectedPageId(int selectedPageId) {
		this.selectedPageId = selectedPageId;
	}
	public int getSelectedPageIndex() {
		return selectedPageIndex;
	}
	public void setSelectedPageIndex(int selectedPageIndex) {
		this.selectedPageIndex = selectedPageIndex;
	}
	public boolean isConvertedCustomersSelected() {
		return isConvertedCustomersSelected;
	}
	public void setConvertedCustomersSelected(boolean isConvertedCustomersSelected) {
		this.isConvertedCustomersSelected = isConvertedCustomersSelected;
	}
	public boolean isInternalIpsSelected() {
		return isInternalIpsSelected;
	}
	public void setInternalIpsSelected(boolean isInternalIpsSelected) {
		this.isInternalIpsSelected = isInternalIpsSelected;
	}
	public void initFilterWithDefaultValues()
	{
		super.initFilterWithDefaultValues();
		selectedPageId = 0;
		selectedPageIndex = 0;
		isConvertedCustomersSelected = false;
		isInternalIpsSelected = false;
		setSelectedSortByColumn(ReportsSortingFields.LEADS_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.LEADS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
	}
	/**
	 * Output shows the leads fields followed by the base Filter text.
	 */
	@Override
	public String toString() {
		return "LeadsFilter{" +
				"selectedPageId=" + selectedPageId +
				", selectedPageIndex=" + selectedPageIndex +
				", isConvertedCustomersSelected=" + isConvertedCustomersSelected +
				", isInternalIpsSelected=" + isInternalIpsSelected +
				"} " + super.toString();
	}
}
