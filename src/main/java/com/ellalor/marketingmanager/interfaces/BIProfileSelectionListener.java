package com.ellalor.marketingmanager.interfaces;

/**
 * Opens the BI profile for the given omId and organization name.
 */
public interface BIProfileSelectionListener {
    void showBIProfile(String omId, String organizationName);
}
