/*
 * Filter for the lead scoring detail report, adding a segment id and a contact id to the shared
 * Filter state. initFilterWithDefaultValues resets the base fields, sets both ids to -1 and
 * applies this report's default sort column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class LeadsScoringDetailReportFilter extends Filter implements Serializable{
	
	private int selectedSegmentId;
	/**
	 * The contact id is text, so its default is the string "-1" rather than a number.
	 */
	private String selectedContactId;
	
	public int getSelectedSegmentId() {
		return selectedSegmentId;
	}

	public void setSelectedSegmentId(int selectedSegmentId) {
		this.selectedSegmentId = selectedSegmentId;
	}

	public String getSelectedContactId() {
		return selectedContactId;
	}

	public void setSelectedContactId(String selectedContactId) {
		this.selectedContactId = selectedContactId;
	}

	public void initFilterWithDefaultValues()
	{
		super.initFilterWithDefaultValues();
		selectedSegmentId = -1;// All- default segment
		selectedContactId = "-1";
		setSelectedSortByColumn(ReportsSortingFields.LEADS_SCORING_DETAIL_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.LEADS_SCORING_DETAIL_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
	}

	@Override
	public String toString() {
		return "LeadsScoringDetailReportFilter{" +
				"selectedSegmentId=" + selectedSegmentId +
				", selectedContactId=" + selectedContactId +
				"} " + super.toString();
	}
}
