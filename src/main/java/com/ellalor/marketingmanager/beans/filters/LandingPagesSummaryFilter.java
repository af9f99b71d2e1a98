/*
 * Filter for the landing pages summary report, adding category, source type and segment
 * selections, each a string map, to the shared Filter state. Its no-argument initializer overrides
 * the base one: it calls the base version first, creates the empty maps and then applies the
 * summary report's default sort column.
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;
import java.util.HashMap;

public class LandingPagesSummaryFilter extends Filter implements Serializable{

	/**
	 * All three maps are null until initFilterWithDefaultValues runs, so reading them before that
	 * call yields null.
	 */
	private HashMap<String,String>  selectedCategories;
	private HashMap<String,String>  selectedSourceTypes;
	private HashMap<String,String>  selectedSegments;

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
	public HashMap<String, String> getSelectedSegments() {
		return selectedSegments;
	}
	public void setSelectedSegments(HashMap<String, String> selectedSegments) {
		this.selectedSegments = selectedSegments;
	}

	public void initFilterWithDefaultValues()
	{
		super.initFilterWithDefaultValues();
		selectedCategories = new HashMap<String,String>();
		selectedSourceTypes = new HashMap<String,String>();
		selectedSegments = new HashMap<String,String>();
		setSelectedSortByColumn(ReportsSortingFields.LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN);
		setSelectedSortByColumnIndex(ReportsSortingFields.LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN_INDEX);


	}
	/**
	 * Lists the three maps, then appends the base Filter output.
	 */
	@Override
	public String toString() {
		return "LandingPagesSummaryFilter{" +
				"selectedCategories=" + selectedCategories +
				", selectedSourceTypes=" + selectedSourceTypes +
				", selectedSegments=" + selectedSegments +
				"} " + super.toString();
	}
}
