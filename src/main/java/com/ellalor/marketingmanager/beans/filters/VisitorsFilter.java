/*
 * Filter for the visitors report, adding selected country codes and two boolean toggles to the
 * shared Filter state. Its initializer resets the base fields, creates an empty country list and
 * clears the toggles. It then replaces the base date index of 3 with 2 and sets the visitors
 * report's default sort column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitorsFilter extends Filter implements Serializable{

	/**
	 * Null until initFilterWithDefaultValues runs; the setter keeps the caller's list reference
	 * rather than a copy.
	 */
	private ArrayList<String> selectedCountryCodesList;
	private boolean isAllVisitorsSelected;
	private boolean isConvertedCustomersSelected;
	
	public ArrayList<String> getSelectedCountryCodesList() {
		return selectedCountryCodesList;
	}
	public void setSelectedCountryCodesList(ArrayList<String> selectedCountryCodesList) {
		this.selectedCountryCodesList = selectedCountryCodesList;
	}
	public boolean isAllVisitorsSelected() {
		return isAllVisitorsSelected;
	}
	public void setAllVisitorsSelected(boolean isAllVisitorsSelected) {
		this.isAllVisitorsSelected = isAllVisitorsSelected;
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
		selectedCountryCodesList = new ArrayList<String>();
		isAllVisitorsSelected = false;
		isConvertedCustomersSelected = false;
		setSelectedDateIndex( 2);
		setSelectedSortByColumn(ReportsSortingFields.VISITORS_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.VISITORS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
	}
	/**
	 * The country list and toggles are printed first, then the base Filter text.
	 */
	@Override
	public String toString() {
		return "VisitorsFilter{" +
				"selectedCountryCodesList=" + selectedCountryCodesList +
				", isAllVisitorsSelected=" + isAllVisitorsSelected +
				", isConvertedCustomersSelected=" + isConvertedCustomersSelected +
				"} " + super.toString();
	}
}
