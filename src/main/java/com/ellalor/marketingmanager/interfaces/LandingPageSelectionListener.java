/*
 * Callback to open one landing page's detail report, by id and name.
 */
package com.ellalor.marketingmanager.interfaces;

public interface LandingPageSelectionListener {
    void showLandingPageDetailReport(int landingPageId, String landingPage);
}
