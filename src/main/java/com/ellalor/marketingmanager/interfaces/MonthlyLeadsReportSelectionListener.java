/*
 * Monthly leads report callbacks: open a landing page's leads for a month, or a month's detail
 * report.
 */
package com.ellalor.marketingmanager.interfaces;

import com.ellalor.marketingmanager.beans.monthlyleads.MonthlyLeadsReportData;

public interface MonthlyLeadsReportSelectionListener {
    void showLandingPagesLeadsReport(int landingPageId, String landingPage, int month);
    void showMonthlyLeadsDetailReport(MonthlyLeadsReportData monthlyLeadsReportData);
}
