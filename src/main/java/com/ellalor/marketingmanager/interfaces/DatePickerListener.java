package com.ellalor.marketingmanager.interfaces;

/**
 * Receives the picked date as a string; dateType tells which picker asked.
 */
public interface DatePickerListener {
    void onDateSelected(String date, int dateType);
}
