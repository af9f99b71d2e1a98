package com.ellalor.marketingmanager.interfaces;

/**
 * Receives a contact's e-mail, Twitter, visitor reference and visit ids for display.
 */
public interface EmailSelectionListener {
    void  showContactDetails(String emailId, String twitterId, String visitorRefId, String idVisit);
}
