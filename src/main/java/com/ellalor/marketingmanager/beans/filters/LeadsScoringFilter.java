/*
 * Filter for the lead scoring report, adding a segment id with its list index and a converted
 * customers toggle to the shared Filter state. Its initializer resets the base fields first, then
 * applies the segment defaults and the report's default sort column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class LeadsScoringFilter extends Filter implements Serializable{

	private int selectedSegmentId , selectedSegmentIndex ;
	private boolean isConvertedCustomersSelected;
	
	public int getSelectedSegmentId() {
		return selectedSegmentId;
	}
	public void setSelectedSegmentId(int selectedSegmentId) {
		this.selectedSegmentId = selectedSegmentId;
	}
	public int getSelectedSegmentIndex() {
		return selectedSegmentIndex;
	}
	public void setSelectedSegmentIndex(int selectedSegmentIndex) {
		this.selectedSegmentIndex = selectedSegmentIndex;
	}
	public boolean isConvertedCustomersSelected() {
		return isConvertedCustomersSelected;
	}
	public void setConvertedCustomersSelected(boolean isConvertedCustomersSelected) {
		this.isConvertedCustomersSelected = isConvertedCustomersSelected;
	}
	

	public void initFilterWithDefaultValues()
	{
		super.initFilterWithDefaultValues();
		selectedSegmentId = -1;// All- default segment
		// The index starts at 0 while the id is -1, so the two are set separately and neither is
		// computed from the other.
		selectedSegmentIndex = 0;
		isConvertedCustomersSelected = false;
		setSelectedSortByColumn(ReportsSortingFields.LEADS_SCORING_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.LEADS_SCORING_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
	}

	/**
	 * Prints the scoring fields, then the base Filter text.
	 */
	@Override
	public String toString() {
		return "LeadsScoringFilter{" +
				"selectedSegmentId=" + selectedSegmentId +
				", selectedSegmentIndex=" + selectedSegmentIndex +
				", isConvertedCustomersSelected=" + isConvertedCustomersSelected +
				"} " + super.toString();
	}
}
