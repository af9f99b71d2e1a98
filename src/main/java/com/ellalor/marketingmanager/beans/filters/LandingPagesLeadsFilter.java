/*
 * Filter for both the landing page leads report and the landing pages summary report. It adds
 * category and source type selections, stored as string maps, and two boolean toggles to the
 * shared Filter state. Its initializer takes a report type and picks that report's default sort
 * column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.constants.Constants;

import java.io.Serializable;
import java.util.HashMap;

public class LandingPagesLeadsFilter extends Filter implements Serializable{
	
	/**
	 * Both maps are set to new empty maps only by the typed initializer below; until then, or if
	 * callers use the inherited no-argument initializer, they stay null.
	 */
	private HashMap<String,String>  selectedCategories;
	private HashMap<String,String>  selectedSourceTypes;
	private boolean isConvertedCustomersSelected;
	private boolean isInternalIpsSelected;
	
	public HashMap<String, String> getSelectedCategories() {
		return selectedCategories;
	}
	public void setSelectedCategories(HashMap<String, String> selectedCategories) {
		this.selectedCategories = selectedCategories;
	}
	public HashMap<String, String> getSelectedSourceTypes() {
		return selectedSourceTypes;
	}
	public void setSelectedSourceTypes(HashMap<String, String> selectedSourceTypes) {
		this.selectedSourceTypes = selectedSourceTypes;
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
	/**
	 * Calls the base reset first so that the report-specific sort column set afterwards is not
	 * overwritten. For a type other than the two handled below, including null, neither branch
	 * runs and both sort column fields keep their earlier values, which are zero on a new object.
	 */
	public void initFilterWithDefaultValues(Constants.ReportType type)
	{
		super.initFilterWithDefaultValues();
		selectedCategories = new HashMap<String,String>();
		selectedSourceTypes = new HashMap<String,String>();
		isConvertedCustomersSelected = false;
		isInternalIpsSelected = false;
		
		if(type == Constants.ReportType.LANDING_PAGES_LEADS_REPORT)
		{
			setSelectedSortByColumn(ReportsSortingFields.LANDING_PAGES_LEADS_REPORT_DEFAULT_SORTING_COLUMN);
			setSelectedSortByColumnIndex(ReportsSortingFields.LANDING_PAGES_LEADS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
		}
		else if(type == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT)
		{
			setSelectedSortByColumn(ReportsSortingFields.LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN);
			setSelectedSortByColumnIndex(ReportsSortingFields.LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
		}
	}
	/**
	 * Prints this class's fields first, then appends the base Filter text.
	 */
	@Override
	public String toString() {
		return "LandingPagesLeadsFilter{" +
				"selectedCategories=" + selectedCategories +
				", selectedSourceTypes=" + selectedSourceTypes +
				", isConvertedCustomersSelected=" + isConvertedCustomersSelected +
				", isInternalIpsSelected=" + isInternalIpsSelected +
				"} " + super.toString();
	}
}
