package com.ellalor.marketingmanager.interfaces;

/**
 * Receives a BI contact's name, email and company, plus company and employee ids.
 */
public interface BIEmailSelectionListener {
    void  showBIContactDetails(String companyName, String email, String firstName, String lastName, long companyId, long employeeId);
}
