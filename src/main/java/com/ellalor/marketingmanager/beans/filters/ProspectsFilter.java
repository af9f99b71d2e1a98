/*
 * Filter for the prospects report, adding four boolean prospect options and a list of selected
 * country codes to the shared Filter state. Its initializer resets the base fields first, then
 * clears the options and creates an empty country list. It also changes the date index from the
 * base default of 3 to 2 and applies the prospects report's default sort column. Because the base
 * reset runs first, these later assignments win.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;
import java.util.ArrayList;

public class ProspectsFilter extends Filter implements Serializable{
	
	private boolean isLeadProspectsSelected;
	private boolean isPriorityProspectsSelected;
	private boolean isEmailAddressSelected;
	private boolean isExcludeISPsSelected;
	/**
	 * Null until initFilterWithDefaultValues creates an empty list; the setter stores the given
	 * list reference itself, so later changes to that list show through here.
	 */
	private ArrayList<String> selectedCountryCodesList;
	
	public boolean isLeadProspectsSelected() {
		return isLeadProspectsSelected;
	}
	public void setLeadProspectsSelected(boolean isLeadProspectsSelected) {
		this.isLeadProspectsSelected = isLeadProspectsSelected;
	}
	public boolean isPriorityProspectsSelected() {
		return isPriorityProspectsSelected;
	}
	public void setPriorityProspectsSelected(boolean isPriorityProspectsSelected) {
		this.isPriorityProspectsSelected = isPriorityProspectsSelected;
	}
	public boolean isEmailAddressSelected() {
		return isEmailAddressSelected;
	}
	public void setEmailAddressSelected(boolean isEmailAddressSelected) {
		this.isEmailAddressSelected = isEmailAddressSelected;
	}
	public boolean isExcludeISPsSelected() {
		return isExcludeISPsSelected;
	}
	public void setExcludeISPsSelected(boolean isExcludeISPsSelected) {
		this.isExcludeISPsSelected = isExcludeISPsSelected;
	}
	public ArrayList<String> getSelectedCountryCodesList() {
		return selectedCountryCodesList;
	}
	public void setSelectedCountryCodesList(ArrayList<String> selectedCountryCodesList) {
		this.selectedCountryCodesList = selectedCountryCodesList;
	}
	
	public void initFilterWithDefaultValues()
	{
		super.initFilterWithDefaultValues();
		isLeadProspectsSelected = false;
		isPriorityProspectsSelected = false;
		isEmailAddressSelected = false;
		isExcludeISPsSelected = false;
		selectedCountryCodesList = new ArrayList<String>();
		// Must come after the super call, which sets the date index to 3; if moved earlier, the
		// base reset would put it back.
		setSelectedDateIndex(2);
		setSelectedSortByColumn(ReportsSortingFields.PROSPECTS_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.PROSPECTS_REPORT_DEFAULT_SORTING_COLUMN_INDEX);
	}

	/**
	 * Prints the prospect options and country list, then appends the base Filter text.
	 */
	@Override
	public String toString() {
		return "ProspectsFilter{" +
				"isLeadProspectsSelected=" + isLeadProspectsSelected +
				", isPriorityProspectsSelected=" + isPriorityProspectsSelected +
				", isEmailAddressSelected=" + isEmailAddressSelected +
				", isExcludeISPsSelected=" + isExcludeISPsSelected +
				", selectedCountryCodesList=" + selectedCountryCodesList +
				"} " + super.toString();
	}
}
