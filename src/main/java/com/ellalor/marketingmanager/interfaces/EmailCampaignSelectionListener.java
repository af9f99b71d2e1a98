/*
 * Callback to open one e-mail campaign's detail view, by id and name.
 */
package com.ellalor.marketingmanager.interfaces;

public interface EmailCampaignSelectionListener {
    void showEmailCampaignDetailView(int emailCampaignId, String emailCampaignName);
}
