/*
 * Mutable holder for a chosen date-range index and its start and end strings.
 */
package com.ellalor.marketingmanager.beans;

public class SelectedDateRange
{
    public int selectedDateIndex;
    public String startingDate,endingDate;
}
