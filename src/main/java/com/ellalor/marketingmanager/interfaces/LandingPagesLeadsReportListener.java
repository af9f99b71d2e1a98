package com.ellalor.marketingmanager.interfaces;

/**
 * Asks the implementer to delete the lead identified by e-mail, contact hash id and form id.
 */
public interface LandingPagesLeadsReportListener {
    void deleteLead(String emailId, String pcContactHashId, String formId);
}
