package com.ellalor.marketingmanager.interfaces;

/**
 * Receives a contact's name, email and company for display, without any ids.
 */
public interface EmailSelectionListener {
    void  showContactDetails(String companyName, String email, String firstName, String lastName);
}
