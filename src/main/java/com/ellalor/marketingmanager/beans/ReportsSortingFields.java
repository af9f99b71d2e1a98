/*
 * Holds one shared object that supplies, for each report type, the column headings a report can be
 * sorted by, in display order, mapped to the column number used for sorting. Each pair of
 * constants gives a report's default sort: the INDEX constant is the heading's zero-based position
 * in that report's map from getSortingFields, and the COLUMN constant is the number stored for
 * that heading. Reordering or inserting headings in a map shifts positions, so the matching INDEX
 * constant must be updated with it.
 */
package com.ellalor.marketingmanager.beans;

import com.ellalor.marketingmanager.constants.Constants;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ReportsSortingFields implements Serializable {
    /**
     * Created lazily by getInstance; the class keeps no other instance state.
     */
    private static ReportsSortingFields mInstance = null;

    /**
     * Business intelligence default: position 5 in its map is "Employee Level", whose column
     * number is 6.
     */
    public static final int BI_DEFAULT_SORTING_COLUMN_INDEX = 5;
    public static final int BI_DEFAULT_SORTING_COLUMN = 6;

    //Visitors Section
    public static final int VISITORS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 6;
    /**
     * Visitors default: position 6 is "Visit Date" (BI Status 0, Company Name 1, E-Mail 2, Page
     * Views 3, All Time Visits 4, Visiting From 5, Visit Date 6), which maps to column 9.
     */
    public static final int VISITORS_REPORT_DEFAULT_SORTING_COLUMN = 9;

    //Prospects Section
    public static final int PROSPECTS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 7;
    /**
     * Prospects default: position 7 is "Last Seen", mapped to column 6.
     */
    public static final int PROSPECTS_REPORT_DEFAULT_SORTING_COLUMN = 6;


    //Leads Scoring Section
    public static final int LEADS_SCORING_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 4;
    /**
     * Lead scoring default: position 4 is "Lead Score", mapped to column 5.
     */
    public static final int LEADS_SCORING_REPORT_DEFAULT_SORTING_COLUMN = 5;

    /**
     * Lead scoring detail default: position 2 is "Score", mapped to column 5.
     */
    public static final int LEADS_SCORING_DETAIL_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 2;
    public static final int LEADS_SCORING_DETAIL_REPORT_DEFAULT_SORTING_COLUMN = 5;

    //Leads Section
    public static final int LEADS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 5;
    /**
     * Leads default: position 5 is "Lead Count", mapped to column 3.
     */
    public static final int LEADS_REPORT_DEFAULT_SORTING_COLUMN = 3;

    //Landing Pages Section
    public static final int LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 2;
    /**
     * Landing page summary default: position 2 is "Created On", mapped to column 2.
     */
    public static final int LANDING_PAGES_SUMMARY_REPORT_DEFAULT_SORTING_COLUMN = 2;

    /**
     * Landing page leads default: position 7 is "Submission Date", mapped to column 8.
     */
    public static final int LANDING_PAGES_LEADS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 7;
    public static final int LANDING_PAGES_LEADS_REPORT_DEFAULT_SORTING_COLUMN = 8;

    //Email Campaigns Section
    public static final int EMAIL_CAMPAIGNS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 1;
    /**
     * Email campaigns default: position 1 is "Created On", mapped to column 2.
     */
    public static final int EMAIL_CAMPAIGNS_REPORT_DEFAULT_SORTING_COLUMN = 2;

    /**
     * Email-opened detail default: position 3 is "Opens", mapped to column 2.
     */
    public static final int EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 3;
    public static final int EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT_DEFAULT_SORTING_COLUMN = 2;

    public static final int EMAIL_CAMPAIGN_LINK_CLICKED_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 0;
    /**
     * Link-clicked detail default: position 0 is "URL", mapped to column 4.
     */
    public static final int EMAIL_CAMPAIGN_LINK_CLICKED_REPORT_DEFAULT_SORTING_COLUMN = 4;

    public static final int EMAIL_CAMPAIGN_LINKS_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 1;
    /**
     * Campaign links detail default: position 1 is "Total Clicks", mapped to column 2.
     */
    public static final int EMAIL_CAMPAIGN_LINKS_REPORT_DEFAULT_SORTING_COLUMN = 2;

    //Campaign Source
    public static final int CAMPAIGN_SOURCE_REPORT_DEFAULT_SORTING_COLUMN_INDEX = 2;
    /**
     * Campaign source default: position 2 is "Created Date", mapped to column 2.
     */
    public static final int CAMPAIGN_SOURCE_REPORT_DEFAULT_SORTING_COLUMN = 2;

    //Monthly Leads Report By Source OR Category
    public static final int MONTHLY_LEADS_REPORT_BY_SOURCE_OR_CATEGORY_SORTING_COLUMN_INDEX = 0;
    /**
     * Shared by the by-source and by-category monthly reports, whose first heading (position 0)
     * maps to column 1 in both.
     */
    public static final int MONTHLY_LEADS_REPORT_BY_SOURCE_OR_CATEGORY_DEFAULT_SORTING_COLUMN = 1;

    //Monthly Leads Report By Landing Page
    public static final int MONTHLY_LEADS_REPORT_BY_LANDING_PAGE_DEFAULT_SORTING_COLUMN_INDEX = 13;
    /**
     * Monthly by landing page default: position 13 is "Last Action Date" (Page Name 0, January
     * through December 1 to 12), mapped to column 14.
     */
    public static final int MONTHLY_LEADS_REPORT_BY_LANDING_PAGE_DEFAULT_SORTING_COLUMN = 14;



    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static ReportsSortingFields getInstance() {
        if (mInstance == null) {
            mInstance = new ReportsSortingFields();
        }
        return mInstance;
    }

    // Maps each sortable column heading to its sort column number for the given report type.
    public LinkedHashMap getSortingFields(Constants.ReportType reportType) {
        // A LinkedHashMap keeps insertion order, so the order of the puts below is the order
        // callers see when iterating, which is what the INDEX constants count against.
        LinkedHashMap map = new LinkedHashMap<String, Integer>();

        // Report types that share a branch get identical headings and column numbers.
        if (reportType == Constants.ReportType.PROSPECTS || reportType == Constants.ReportType.PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART) {
            map.put("BI Status", 9);
            map.put("Company Name", 1);
            map.put("E-Mail Count", 8);
            map.put("Pages Seen", 2);
            map.put("Visitors", 3);
            map.put("Leads", 4);
            map.put("Visiting From", 5);
            map.put("Last Seen", 6);
            map.put("Location", 7);
        } else if (reportType == Constants.ReportType.VISITORS || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD || reportType == Constants.ReportType.VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART) {
            map.put("BI Status", 11);
            map.put("Company Name", 1);
            map.put("E-Mail", 2);
            map.put("Page Views", 5);
            map.put("All Time Visits", 6);
            map.put("Visiting From", 7);
            map.put("Visit Date", 9);
            map.put("Location", 8);
            map.put("CRM Status", 10);
        } else if (reportType == Constants.ReportType.LEADS_SCORING_REPORT) {
            map.put("BI Status", 13);
            map.put("Company Name", 4);
            map.put("E-Mail", 1);
            map.put("Phone Number", 6);
            map.put("Lead Score", 5);
            map.put("CRM Status", 7);
        } else if (reportType == Constants.ReportType.LEADS_SCORING_DETAIL_REPORT) {
            // Detail rows offer only three sortable headings, with column numbers that are not
            // contiguous.
            map.put("Rule", 14);
            map.put("Activity Date", 12);
            map.put("Score", 5);
        } else if (reportType == Constants.ReportType.LEADS_REPORT || reportType == Constants.ReportType.LEADS_REPORT_FROM_DASHBOARD) {
            map.put("BI Status", 6);
            map.put("Company Name", 5);
            map.put("Priority", 8);
            map.put("E-Mail", 1);
            map.put("Page Name", 2);
            map.put("Lead Count", 3);
            map.put("Last Seen Date", 4);
            map.put("Location", 9);
            map.put("CRM Status", 7);
        } else if (reportType == Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT) {
            // Column numbers need not follow display order; here "Source Type" is second in the
            // map but column 6.
            map.put("Page Name", 1);
            map.put("Source Type", 6);
            map.put("Created On", 2);
            map.put("Last Action Date", 3);
            map.put("Unique Submissions", 5);
            map.put("Total Submissions", 4);
        } else if (reportType == Constants.ReportType.LANDING_PAGES_LEADS_REPORT) {
            map.put("BI Status", 14);
            map.put("Page Name", 2);
            map.put("Quality", 15);
            map.put("Company Name", 11);
            map.put("Originating Source", 16);
            map.put("Landing Page Source", 3);
            map.put("E-Mail", 1);
            map.put("Submission Date", 8);
            map.put("CRM Status", 12);
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGNS_REPORT) {
            map.put("Source", 1);
            map.put("Created On", 2);
            map.put("Last Action Date", 3);
            map.put("Total E-Mail Opens", 4);
            map.put("Unique E-Mail Opens", 5);
            map.put("Total Links Clicked", 6);
            map.put("Unique Links Clicked", 7);
        } else if (reportType == Constants.ReportType.CAMPAIGN_SOURCE_REPORT) {
            map.put("Source", 1);
            map.put("Source Type", 6);
            map.put("Created Date", 2);
            map.put("Last Action Date", 3);
            map.put("New E-Mail Correlation Count", 7);
            map.put("Digital Identifier Count", 5);
        } else if (reportType == Constants.ReportType.BUSINESS_INTELLIGENCE) {
            map.put("Employee Title", 1);
            map.put("E-Mail", 2);
            map.put("Phone Number", 5);
            map.put("Location", 3);
            map.put("CRM Status", 4);
            map.put("Employee Level", 6);
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED) {
            map.put("E-Mail", 1);
            map.put("First Name", 3);
            map.put("Last Name", 4);
            map.put("Opens", 2);
            map.put("Last Opened Date", 5);
            map.put("CRM Status", 6);
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED) {
            map.put("URL", 4);
            map.put("E-Mail", 1);
            map.put("Last Click Date", 5);
            map.put("CRM Status", 6);
        } else if (reportType == Constants.ReportType.EMAIL_CAMPAIGN_DETAIL_LINKS) {
            map.put("URL", 1);
            map.put("Total Clicks", 2);
            map.put("Unique Clicks", 3);
        } else if (reportType == Constants.ReportType.MONTHLY_LEADS_REPORT_BY_LANDING_PAGE) {
            // Months take columns 2 to 13 in calendar order after the page name, followed by 14
            // and 15.
            map.put("Page Name", 1);
            map.put("January", 2);
            map.put("February", 3);
            map.put("March", 4);
            map.put("April", 5);
            map.put("May", 6);
            map.put("June", 7);
            map.put("July", 8);
            map.put("August", 9);
            map.put("September", 10);
            map.put("October", 11);
            map.put("November", 12);
            map.put("December", 13);
            map.put("Last Action Date", 14);
            map.put("Total Leads", 15);

        } else if (reportType == Constants.ReportType.MONTHLY_LEADS_REPORT_BY_SOURCE) {
            // This branch has no "Last Action Date", so its numbers run 1 to 13 and then jump to
            // 15 for "Total Leads".
            map.put("Source", 1);
            map.put("January", 2);
            map.put("February", 3);
            map.put("March", 4);
            map.put("April", 5);
            map.put("May", 6);
            map.put("June", 7);
            map.put("July", 8);
            map.put("August", 9);
            map.put("September", 10);
            map.put("October", 11);
            map.put("November", 12);
            map.put("December", 13);
            map.put("Total Leads", 15);

        } else if (reportType == Constants.ReportType.MONTHLY_LEADS_REPORT_BY_CATEGORY) {
            // Same layout as the by-source branch, with "Category" as the first heading.
            map.put("Category", 1);
            map.put("January", 2);
            map.put("February", 3);
            map.put("March", 4);
            map.put("April", 5);
            map.put("May", 6);
            map.put("June", 7);
            map.put("July", 8);
            map.put("August", 9);
            map.put("September", 10);
            map.put("October", 11);
            map.put("November", 12);
            map.put("December", 13);
            map.put("Total Leads", 15);
        }
        // A report type matched by no branch gets an empty map rather than null.
        return map;
    }

}
