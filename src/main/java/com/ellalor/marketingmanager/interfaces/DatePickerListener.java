package com.ellalor.marketingmanager.interfaces;

/**
 * Receives the picked date as a string; requestCode tells which picker asked.
 */
public interface DatePickerListener {
    void onDateSelected(String date, int requestCode);
}
