/*
 * Filter for the monthly leads report, adding a report type index, a chosen year with its list
 * index, category and source type maps, and two flags to the shared Filter state. The typed
 * initializer resets the base fields and defaults to the current year, then looks up that year's
 * position in the years list. It also sets the sort column and direction according to the
 * requested report type. The setters store values without checks.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;
import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.util.Utility;

import java.io.Serializable;
import java.util.HashMap;

public class MonthlyLeadsFilter extends Filter implements Serializable{
	
	protected int selectedReportTypeIndex; //  0 - Country / 1 - Landing Page 
	/**
	 * selectedYear holds the year value and selectedYearIndex its position in the list from
	 * Utility.getYearsList; the initializer derives the index from the year, but the setters
	 * change each one on its own.
	 */
	protected int selectedYearIndex , selectedYear ;
	private  HashMap<String,String>  selectedCategories;
	private HashMap<String,String>  selectedSourceTypes;
	private boolean isYearsPopupShown;
	private boolean isInternalIpsSelected;
	
	
	public int getSelectedReportTypeIndex() {
		return selectedReportTypeIndex;
	}
	public void setSelectedReportTypeIndex(int selectedReportTypeIndex) {
		this.selectedReportTypeIndex = selectedReportTypeIndex;
	}
	public int getSelectedYearIndex() {
		return selectedYearIndex;
	}
	public void setSelectedYearIndex(int selectedYearIndex) {
		this.selectedYearIndex = selectedYearIndex;
	}
	public int getSelectedYear() {
		return selectedYear;
	}
	public void setSelectedYear(int selectedYear) {
		this.selectedYear = selectedYear;
	}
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
	public boolean isYearsPopupShown() {
		return isYearsPopupShown;
	}
	public void setYearsPopupShown(boolean isYearsPopupShown) {
		this.isYearsPopupShown = isYearsPopupShown;
	}
	public boolean isInternalIpsSelected() {
		return isInternalIpsSelected;
	}
	public void setInternalIpsSelected(boolean isInternalIpsSelected) {
		this.isInternalIpsSelected = isInternalIpsSelected;
	}
	
	/**
	 * This overload takes a report type; calling the inherited no-argument initializer instead
	 * would leave the maps null and the year fields untouched.
	 */
	public void initFilterWithDefaultValues(Constants.MonthlyLeadsReportType type)
	{
		super.initFilterWithDefaultValues();
		selectedReportTypeIndex =  0; // Country Report is default report
		selectedYear = Utility.getCurrentYear();
		// The int year is appended to an empty string, so the lookup compares the year's decimal
		// text against the list entries.
		selectedYearIndex = Utility.getYearsList().indexOf(""+selectedYear);
		selectedCategories = new HashMap<String,String>();
		selectedSourceTypes = new HashMap<String,String>();
		isYearsPopupShown = false;
		isInternalIpsSelected = false;
		if(type == Constants.MonthlyLeadsReportType.LANDING_PAGE)
		{
			setSelectedSortByColumn(ReportsSortingFields.MONTHLY_LEADS_REPORT_BY_LANDING_PAGE_DEFAULT_SORTING_COLUMN);
			setSelectedSortByColumnIndex(ReportsSortingFields.MONTHLY_LEADS_REPORT_BY_LANDING_PAGE_DEFAULT_SORTING_COLUMN_INDEX);
			// Assigned after super.initFilterWithDefaultValues, so it replaces the base "desc"
			// default; the landing page report keeps descending order.
			orderBy = "desc";
		}
		else 
		{
			setSelectedSortByColumn(ReportsSortingFields.MONTHLY_LEADS_REPORT_BY_SOURCE_OR_CATEGORY_DEFAULT_SORTING_COLUMN);
			setSelectedSortByColumnIndex(ReportsSortingFields.MONTHLY_LEADS_REPORT_BY_SOURCE_OR_CATEGORY_SORTING_COLUMN_INDEX);
			// Every type other than LANDING_PAGE, including null, takes this branch and sorts
			// ascending by the source or category column.
			orderBy = "asc";
		}
	}

	@Override
	public String toString() {
		return "MonthlyLeadsFilter{" +
				"selectedReportTypeIndex=" + selectedReportTypeIndex +
				", selectedYearIndex=" + selectedYearIndex +
				", selectedYear=" + selectedYear +
				", selectedCategories=" + selectedCategories +
				", selectedSourceTypes=" + selectedSourceTypes +
				", isYearsPopupShown=" + isYearsPopupShown +
				", isInternalIpsSelected=" + isInternalIpsSelected +
				"} " + super.toString();
	}
}
