package com.ellalor.marketingmanager.interfaces;

/**
 * Asks the implementer to delete the lead identified by name and email.
 */
public interface LandingPagesLeadsReportListener {
    void deleteLead(String firstName, String lastName, String email);
}
