/*
 * Serializable bag of a name, a title, a sort column, a sort column index and a sort direction,
 * used for the BI report settings. Unlike the other report filters it does not extend Filter, so
 * initFilterWithDefaultValues sets every field itself: empty name and title, the BI sort defaults
 * from ReportsSortingFields, and "asc".
 */
package com.ellalor.marketingmanager.beans.filters;

import com.ellalor.marketingmanager.beans.ReportsSortingFields;

import java.io.Serializable;

public class BIFilter  implements Serializable{
	
	private String name;
    private String title;
    private int selectedSortByColumn;
    private int selectedSortByColumnIndex;
    private String orderBy;
    

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
	
    /**
     * CachedPreferences.getBIFilterPreferences calls this on a new instance when a reset is asked
     * for or nothing usable is read, so every field must be set here or it stays at its Java
     * default.
     */
    public void initFilterWithDefaultValues(){

        this.name = "";
        this.title = "";
        this.selectedSortByColumn = ReportsSortingFields.BI_DEFAULT_SORTING_COLUMN;
        this.selectedSortByColumnIndex = ReportsSortingFields.BI_DEFAULT_SORTING_COLUMN_INDEX;
        // Direction is stored as text, and ascending is the starting order.
        this.orderBy = "asc";
    }

	@Override
	public String toString() {
		return "BIFilter{" +
				"name='" + name + '\'' +
				", title='" + title + '\'' +
				", selectedSortByColumn=" + selectedSortByColumn +
				", selectedSortByColumnIndex=" + selectedSortByColumnIndex +
				", orderBy='" + orderBy + '\'' +
				'}';
	}
}
