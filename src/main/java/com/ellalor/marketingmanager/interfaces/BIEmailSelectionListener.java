package com.ellalor.marketingmanager.interfaces;

/**
 * Receives a BI contact's e-mail, Twitter, visitor and visit ids, plus person and employee ids.
 */
public interface BIEmailSelectionListener {
    void  showBIContactDetails(String emailId, String twitterId, String visitorRefId, String idVisit, long personIdForBI, long gsEmployeeId);
}
