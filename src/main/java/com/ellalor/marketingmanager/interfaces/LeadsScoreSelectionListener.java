package com.ellalor.marketingmanager.interfaces;

/**
 * Opens the lead scoring detail report for the contact given by e-mail id and contact id.
 */
public interface LeadsScoreSelectionListener {
    void showLeadsScoringDetailReport(String emailId, String contactId);
}
