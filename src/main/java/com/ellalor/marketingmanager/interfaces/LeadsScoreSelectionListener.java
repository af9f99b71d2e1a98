package com.ellalor.marketingmanager.interfaces;

/**
 * Opens the lead scoring detail report for a date range given as strings.
 */
public interface LeadsScoreSelectionListener {
    void showLeadsScoringDetailReport(String fromDate, String toDate);
}
