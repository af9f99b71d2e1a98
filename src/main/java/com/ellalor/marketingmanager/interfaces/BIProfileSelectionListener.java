package com.ellalor.marketingmanager.interfaces;

/**
 * Opens the BI profile for the given organization name and orgMId.
 */
public interface BIProfileSelectionListener {
    void showBIProfile(String orgName, String orgMId);
}
