/*
 * Stores report filter objects through one shared CacheManager, giving each report its own file.
 * Callers save by integer report index, which getReportCacheFileName turns into a file name. The
 * typed getters skip that mapping and read their file constant directly, then cast to the filter
 * class they expect. An object saved under an index therefore has to be the class its getter casts
 * to. If it is not, the cast throws and the getter returns defaults. removeCachedFiles relies on
 * the same index-to-name switch to clear every file.
 */
package com.ellalor.marketingmanager.beans.filters;

import android.content.Context;

import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.util.CacheManager;

/**
 * Maps report indexes to cache file names and reads or writes one serialized filter per file. Each
 * getter returns a newly defaulted filter when a reset is asked for or the cached read gives null
 * or fails.
 */
public class CachedPreferences {

    /**
     * Each name is the argument handed to CacheManager. getReportCacheFileName pairs it with one
     * REPORT_INDEX constant, and the getters also read most of these names directly.
     */
    public static final String CACHE_FILE_DASHBOARD = "file_dashboard.ser";
    public static final String CACHE_FILE_PROSPECTS_REPORT = "file_prospects_report.ser";
    public static final String CACHE_FILE_VISITORS_REPORT = "file_visitors_report.ser";
    public static final String CACHE_FILE_LEADS_SCORING_REPORT = "file_leads_scoring_report.ser";
    public static final String CACHE_FILE_LEADS_SCORING_DETAIL_REPORT = "file_leads_scoring_detail_report.ser";
    public static final String CACHE_FILE_LEADS_REPORT = "file_leads_report.ser";
    public static final String CACHE_FILE_LANDING_PAGES_SUMMARY_REPORT = "file_landing_pages_summary_report.ser";
    public static final String CACHE_FILE_LANDING_PAGES_LEADS_REPORT = "file_landing_pages_leads_report.ser";
    public static final String CACHE_FILE_EMAIL_CAMPAIGNS_REPORT = "file_email_campaigns_report.ser";
    public static final String CACHE_FILE_CAMPAIGN_SOURCE_REPORT = "file_campaign_source_report.ser";
    public static final String CACHE_FILE_BUSINESS_INTELLIGENCE = "file_business_intelligence.ser";
    public static final String CACHE_FILE_EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT = "file_email_campaign_email_opened_report.ser";
    public static final String CACHE_FILE_EMAIL_CAMPAIGN_LINK_CLICKED_REPORT = "file_email_campaign_link_clicked_report.ser";
    public static final String CACHE_FILE_EMAIL_CAMPAIGN_LINKS_REPORT = "file_email_campaign_links_report.ser";
    public static final String CACHE_FILE_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS = "file_landing_pages_leads_from_other_reports.ser";
    public static final String CACHE_FILE_LEADS_REPORT_FROM_DASHBOARD = "file_leads_report_from_dashboard.ser";
    public static final String CACHE_FILE_VISITORS_REPORT_FROM_DASHBOARD = "file_visitors_report_from_dashboard.ser";
    public static final String CACHE_FILE_LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD = "file_landing_pages_leads_report_from_dashboard.ser";
    public static final String CACHE_FILE_PROSPECTS_REPORT_FROM_DASHBOARD = "file_prospects_report_from_dashboard.ser";
    public static final String CACHE_FILE_MONTHLY_LEADS_REPORT = "file_monthly_leads_report.ser";
    public static final String CACHE_FILE_IDENTIFIED_VISITOR_CHARTS = "file_identified_visitor_charts.ser";
    public static final String CACHE_FILE_COMPETITORS_REPORT = "file_competitors_report.ser";

    /**
     * The indexes cover 0 to 21 with no gaps or duplicates, which removeCachedFiles needs because
     * it loops from 0. Adding a report takes a new index, a new switch case and a larger
     * TOTAL_NO_OF_CACHED_FILES.
     */
    public static final int REPORT_INDEX_DASHBOARD = 0;
    public static final int REPORT_INDEX_PROSPECTS = 2;
    public static final int REPORT_INDEX_VISITORS = 3;
    public static final int REPORT_INDEX_LEADS_SCORING = 4;
    public static final int REPORT_INDEX_LEADS = 5;
    public static final int REPORT_INDEX_LANDING_PAGES_SUMMARY = 6;
    public static final int REPORT_INDEX_LANDING_PAGES_LEADS = 7;
    public static final int REPORT_INDEX_EMAIL_CAMPAIGNS = 8;
    public static final int REPORT_INDEX_CAMPAIGN_SOURCE = 9;
    public static final int REPORT_INDEX_BI = 10;
    public static final int REPORT_INDEX_EMAIL_CAMPAIGN_EMAIL_OPENED = 11;
    public static final int REPORT_INDEX_EMAIL_CAMPAIGN_LINK_CLICKED = 12;
    public static final int REPORT_INDEX_EMAIL_CAMPAIGN_LINKS = 13;
    public static final int REPORT_INDEX_LEADS_SCORING_DETAIL = 14;
    public static final int REPORT_INDEX_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS = 15;
    public static final int REPORT_INDEX_LEADS_FROM_DASHBOARD = 16;
    public static final int REPORT_INDEX_VISITORS_FROM_DASHBOARD = 17;
    public static final int REPORT_INDEX_LANDING_PAGES_LEADS_FROM_DASHBOARD = 18;
    public static final int REPORT_INDEX_PROSPECTS_FROM_DASHBOARD = 19;
    public static final int REPORT_INDEX_MONTHLY_LEADS_REPORT = 20;
    public static final int REPORT_INDEX_IDENTIFIED_VISITOR_CHARTS = 21;
    /**
     * Declared last but fills slot 1 between the dashboard and the prospects report.
     */
    public static final int REPORT_INDEX_COMPETITORS = 1;

    /**
     * This is an instance field, not static. It must equal the count of contiguous indexes from 0,
     * which is 22 here (0 through 21). If it is too small, the highest files are never removed.
     */
    public final int TOTAL_NO_OF_CACHED_FILES = 22;

    /**
     * Fetched once in the constructor from CacheManager.getInstance and used by every read, write
     * and delete below.
     */
    private CacheManager cacheManager;
    private Context context;

    /**
     * The context only serves to obtain the CacheManager. No file is touched until a save, get or
     * remove method is called.
     */
    public CachedPreferences(Context context) {
        this.context = context;
        cacheManager = CacheManager.getInstance(context);
    }

    /**
     * Every exception from the write is printed and swallowed, so callers cannot tell that a save
     * failed. An index with no switch case gives the empty name, and writeObject receives that.
     */
    public void savePreferencesInCache(int reportIndex, Object object) {
        try {
            cacheManager.writeObject(getReportCacheFileName(reportIndex), object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks indexes 0 to 21 and deletes the file mapped to each. There is no try here, unlike in
     * savePreferencesInCache, so anything removeFile throws ends the loop early and reaches the
     * caller.
     */
    public void removeCachedFiles() {
        for (int i = 0; i < TOTAL_NO_OF_CACHED_FILES; i++) {
            cacheManager.removeFile(getReportCacheFileName(i));
        }
    }

    /**
     * With resetFilter true the cache is not read. A null read or a reset yields defaults. If the
     * read or the cast throws, the exception is printed and the defaults of a reset are returned.
     */
    public ProspectsFilter getProspectsFilterPreferences(boolean resetFilter) {
        ProspectsFilter prospectsFilter = null;

        try {
            // On reset the file is never read, so a stale or damaged file cannot affect the
            // result.
            if (!resetFilter) {
                prospectsFilter = (ProspectsFilter) cacheManager.readObject(CACHE_FILE_PROSPECTS_REPORT);
            }
            // A single branch handles both a reset, where nothing was read, and a read that
            // returned null.
            if (prospectsFilter == null) {
                prospectsFilter = new ProspectsFilter();
                prospectsFilter.initFilterWithDefaultValues();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The recursive call passes true, so it skips the read and only builds a default
            // instance.
            prospectsFilter = getProspectsFilterPreferences(true);
        }
        return prospectsFilter;
    }

    /**
     * Same rules as the prospects getter: reset, a null read or a thrown read or cast gives
     * defaults.
     */
    public VisitorsFilter getVisitorsFilterPreferences(boolean resetFilter) {

        VisitorsFilter visitorsFilter = null;
        try {
            // Without braces, only the read depends on the flag. The null check below still runs
            // on every call.
            if(!resetFilter)
                visitorsFilter = (VisitorsFilter)cacheManager.readObject(CACHE_FILE_VISITORS_REPORT);
            if(visitorsFilter == null) {
                visitorsFilter = new VisitorsFilter();
                visitorsFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // Recursing with true turns a bad visitors file into defaults without reading it a
            // second time.
            visitorsFilter = getVisitorsFilterPreferences(true);
        }
        return visitorsFilter;

    }

    /**
     * Reads the leads scoring file. A reset, a null read, or a failed read or cast (such as
     * another class saved there) all yield a LeadsScoringFilter with its own defaults.
     */
    public LeadsScoringFilter getLeadsScoringFilterPreferences(boolean resetFilter) {

        LeadsScoringFilter leadsScoringFilter = null;
        try {
            if(!resetFilter)
                leadsScoringFilter = (LeadsScoringFilter)cacheManager.readObject(CACHE_FILE_LEADS_SCORING_REPORT);
            if(leadsScoringFilter == null) {
                leadsScoringFilter = new LeadsScoringFilter();
                leadsScoringFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            leadsScoringFilter = getLeadsScoringFilterPreferences(true);
        }
        return leadsScoringFilter;

    }

    /**
     * Has its own file, separate from the leads scoring report, so detail filter settings never
     * overwrite summary ones. It falls back in the same way as the other getters.
     */
    public LeadsScoringDetailReportFilter getLeadsScoringDetailReportFilterPreferences(boolean resetFilter) {

        LeadsScoringDetailReportFilter leadsScoringDetailReportFilter = null;
        try {
            if(!resetFilter)
                leadsScoringDetailReportFilter = (LeadsScoringDetailReportFilter)cacheManager.readObject(CACHE_FILE_LEADS_SCORING_DETAIL_REPORT);
            if(leadsScoringDetailReportFilter == null) {
                leadsScoringDetailReportFilter = new LeadsScoringDetailReportFilter();
                leadsScoringDetailReportFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            leadsScoringDetailReportFilter = getLeadsScoringDetailReportFilterPreferences(true);
        }
        return leadsScoringDetailReportFilter;

    }

    /**
     * Uses the same LeadsFilter class as getLeadsReportFromDashboardFilterPreferences but reads a
     * different file, so the two screens keep separate state even though their defaults match.
     */
    public LeadsFilter getLeadsFilterPreferences(boolean resetFilter) {

        LeadsFilter leadsFilter = null;
        try {
            if(!resetFilter)
                leadsFilter = (LeadsFilter)cacheManager.readObject(CACHE_FILE_LEADS_REPORT);
            if(leadsFilter == null) {
                leadsFilter = new LeadsFilter();
                leadsFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            leadsFilter = getLeadsFilterPreferences(true);
        }
        return leadsFilter;

    }

    /**
     * Returns a LandingPagesLeadsFilter, like the leads and from-other-reports getters. Its
     * defaults, however, are built for LANDING_PAGES_SUMMARY_REPORT, while those two pass
     * LANDING_PAGES_LEADS_REPORT.
     */
    public LandingPagesLeadsFilter getLandingPagesSummaryFilterPreferences(boolean resetFilter) {

        LandingPagesLeadsFilter landingPagesSummaryFilter = null;
        try {
            if(!resetFilter)
                landingPagesSummaryFilter = (LandingPagesLeadsFilter)cacheManager.readObject(CACHE_FILE_LANDING_PAGES_SUMMARY_REPORT);
            if(landingPagesSummaryFilter == null) {
                landingPagesSummaryFilter = new LandingPagesLeadsFilter();
                // The report type goes to initFilterWithDefaultValues, so one filter class can
                // start with settings that depend on the report.
                landingPagesSummaryFilter.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_SUMMARY_REPORT);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            landingPagesSummaryFilter = getLandingPagesSummaryFilterPreferences(true);
        }
        return landingPagesSummaryFilter;

    }

    /**
     * Reads the landing pages leads file and defaults with the LANDING_PAGES_LEADS_REPORT type.
     */
    public LandingPagesLeadsFilter getLandingPagesLeadsFilterPreferences(boolean resetFilter) {

        LandingPagesLeadsFilter landingPagesLeadsFilter = null;
        try {
            if(!resetFilter)
                landingPagesLeadsFilter = (LandingPagesLeadsFilter)cacheManager.readObject(CACHE_FILE_LANDING_PAGES_LEADS_REPORT);
            if(landingPagesLeadsFilter == null) {
                landingPagesLeadsFilter = new LandingPagesLeadsFilter();
                landingPagesLeadsFilter.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_LEADS_REPORT);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            landingPagesLeadsFilter = getLandingPagesLeadsFilterPreferences(true);
        }
        return landingPagesLeadsFilter;

    }


    /**
     * A reset or fallback gives a BIFilter with an empty name and title, the BI sort column and
     * index, and ascending order, as set in BIFilter.initFilterWithDefaultValues.
     */
    public BIFilter getBIFilterPreferences(boolean resetFilter) {

        BIFilter bIFilter = null;
        try {
            if(!resetFilter)
                bIFilter = (BIFilter)cacheManager.readObject(CACHE_FILE_BUSINESS_INTELLIGENCE);
            if(bIFilter == null) {
                bIFilter = new BIFilter();
                bIFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            bIFilter = getBIFilterPreferences(true);
        }

        return bIFilter;
    }

    /**
     * Reads the email campaigns file. Its defaults come from the base Filter plus the email
     * campaigns sort column and index.
     */
    public EmailCampaignsFilter getEmailCampaignsFilterPreferences(boolean resetFilter) {

        EmailCampaignsFilter emailCampaignsFilter = null;
        try {
            if(!resetFilter)
                emailCampaignsFilter = (EmailCampaignsFilter)cacheManager.readObject(CACHE_FILE_EMAIL_CAMPAIGNS_REPORT);
            if(emailCampaignsFilter == null)  {
                emailCampaignsFilter = new EmailCampaignsFilter();
                emailCampaignsFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            emailCampaignsFilter = getEmailCampaignsFilterPreferences(true);
        }
        return emailCampaignsFilter;

    }

    /**
     * Default instances have both the email campaigns flag and the form submissions flag switched
     * on.
     */
    public CampaignSourceFilter getCampaignSourceFilterPreferences(boolean resetFilter){

        CampaignSourceFilter campaignSourceFilter = null;
        try {
            if(!resetFilter)
                campaignSourceFilter = (CampaignSourceFilter)cacheManager.readObject(CACHE_FILE_CAMPAIGN_SOURCE_REPORT);
            if(campaignSourceFilter == null) {
                campaignSourceFilter = new CampaignSourceFilter();
                campaignSourceFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            campaignSourceFilter = getCampaignSourceFilterPreferences(true);
        }
        return campaignSourceFilter;

    }

    /**
     * Defaults are built at call time, so each reset or fallback gets an end date of the current
     * day, a campaignId of -1 and an empty start date.
     */
    public EmailCampaignEmailOpenedFilter getEmailCampaignEmailOpenedFilterPreferences(boolean resetFilter){

        EmailCampaignEmailOpenedFilter emailCampaignEmailOpenedFilter = null;
        try {
            if(!resetFilter)
                emailCampaignEmailOpenedFilter = (EmailCampaignEmailOpenedFilter)cacheManager.readObject(CACHE_FILE_EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT);
            if(emailCampaignEmailOpenedFilter == null) {
                emailCampaignEmailOpenedFilter = new EmailCampaignEmailOpenedFilter();
                emailCampaignEmailOpenedFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            emailCampaignEmailOpenedFilter = getEmailCampaignEmailOpenedFilterPreferences(true);
        }
        return emailCampaignEmailOpenedFilter;
    }

    /**
     * Works like the email-opened getter on its own file. A fallback filter also takes the current
     * day as its end date.
     */
    public EmailCampaignLinkClickedFilter getEmailCampaignLinkClickedFilterPreferences(boolean resetFilter){

        EmailCampaignLinkClickedFilter emailCampaignLinkClickedFilter = null;
        try {
            if(!resetFilter)
                emailCampaignLinkClickedFilter = (EmailCampaignLinkClickedFilter)cacheManager.readObject(CACHE_FILE_EMAIL_CAMPAIGN_LINK_CLICKED_REPORT);
            if(emailCampaignLinkClickedFilter == null) {
                emailCampaignLinkClickedFilter = new EmailCampaignLinkClickedFilter();
                emailCampaignLinkClickedFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            emailCampaignLinkClickedFilter = getEmailCampaignLinkClickedFilterPreferences(true);
        }
        return emailCampaignLinkClickedFilter;
    }

    /**
     * A reset or fallback gives campaignId -1 with the links report sort defaults.
     */
    public EmailCampaignLinksFilter getEmailCampaignLinksFilterPreferences(boolean resetFilter){

        EmailCampaignLinksFilter emailCampaignLinksFilter = null;
        try {
            if(!resetFilter)
                emailCampaignLinksFilter = (EmailCampaignLinksFilter)cacheManager.readObject(CACHE_FILE_EMAIL_CAMPAIGN_LINKS_REPORT);
            if(emailCampaignLinksFilter == null) {
                emailCampaignLinksFilter = new EmailCampaignLinksFilter();
                emailCampaignLinksFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            emailCampaignLinksFilter = getEmailCampaignLinksFilterPreferences(true);
        }
        return emailCampaignLinksFilter;
    }

    /**
     * Uses the same class and the same LANDING_PAGES_LEADS_REPORT defaults as
     * getLandingPagesLeadsFilterPreferences, but keeps them in a separate file.
     */
    public LandingPagesLeadsFilter getLandingPagesLeadsFromOtherReportsFilterPreferences(boolean resetFilter) {

        LandingPagesLeadsFilter landingPagesLeadsFromOtherReportsFilter = null;
        try {
            if(!resetFilter)
                landingPagesLeadsFromOtherReportsFilter = (LandingPagesLeadsFilter)cacheManager.readObject(CACHE_FILE_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS);
            if(landingPagesLeadsFromOtherReportsFilter == null) {
                landingPagesLeadsFromOtherReportsFilter = new LandingPagesLeadsFilter();
                landingPagesLeadsFromOtherReportsFilter.initFilterWithDefaultValues(Constants.ReportType.LANDING_PAGES_LEADS_REPORT);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            landingPagesLeadsFromOtherReportsFilter = getLandingPagesLeadsFromOtherReportsFilterPreferences(true);
        }
        return landingPagesLeadsFromOtherReportsFilter;

    }

    /**
     * Dashboard copy of the leads filter. It reads and writes only the from-dashboard file, so
     * changes here leave the main leads report untouched.
     */
    public LeadsFilter getLeadsReportFromDashboardFilterPreferences(boolean resetFilter) {

        LeadsFilter leadsFilterFromDashboard = null;
        try {
            if(!resetFilter)
                leadsFilterFromDashboard = (LeadsFilter)cacheManager.readObject(CACHE_FILE_LEADS_REPORT_FROM_DASHBOARD);
            if(leadsFilterFromDashboard == null) {
                leadsFilterFromDashboard = new LeadsFilter();
                leadsFilterFromDashboard.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            leadsFilterFromDashboard = getLeadsReportFromDashboardFilterPreferences(true);
        }
        return leadsFilterFromDashboard;

    }

    /**
     * Dashboard copy of the visitors filter, kept in its own file apart from the main visitors
     * report.
     */
    public VisitorsFilter getVisitorsReportFromDashboardFilterPreferences(boolean resetFilter) {

        VisitorsFilter visitorsFilterFromDashboard = null;
        try {
            if(!resetFilter)
                visitorsFilterFromDashboard = (VisitorsFilter)cacheManager.readObject(CACHE_FILE_VISITORS_REPORT_FROM_DASHBOARD);
            if(visitorsFilterFromDashboard == null) {
                visitorsFilterFromDashboard = new VisitorsFilter();
                visitorsFilterFromDashboard.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            visitorsFilterFromDashboard = getVisitorsReportFromDashboardFilterPreferences(true);
        }
        return visitorsFilterFromDashboard;

    }

    /**
     * Dashboard copy of the prospects filter. A failure here resets only this file's result, not
     * the main prospects filter.
     */
    public ProspectsFilter getProspectsReportFromDashboardFilterPreferences(boolean resetFilter) {

        ProspectsFilter prospectsFilterFromDashboard = null;
        try {
            if(!resetFilter)
                prospectsFilterFromDashboard = (ProspectsFilter)cacheManager.readObject(CACHE_FILE_PROSPECTS_REPORT_FROM_DASHBOARD);
            if(prospectsFilterFromDashboard == null) {
                prospectsFilterFromDashboard = new ProspectsFilter();
                prospectsFilterFromDashboard.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            prospectsFilterFromDashboard = getProspectsReportFromDashboardFilterPreferences(true);
        }
        return prospectsFilterFromDashboard;

    }

    /**
     * The report type matters only when defaults are built. A filter read from the single monthly
     * file is returned as is, whatever type the caller passes.
     */
    public MonthlyLeadsFilter getMonthlyLeadsReportsFilterPreferences(boolean resetFilter, Constants.MonthlyLeadsReportType monthlyLeadsReportType) {

        MonthlyLeadsFilter monthlyLeadsFilter = null;
        try {
            if(!resetFilter)
                monthlyLeadsFilter = (MonthlyLeadsFilter) cacheManager.readObject(CACHE_FILE_MONTHLY_LEADS_REPORT);
            if(monthlyLeadsFilter == null) {
                monthlyLeadsFilter = new MonthlyLeadsFilter();
                monthlyLeadsFilter.initFilterWithDefaultValues(monthlyLeadsReportType);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // Passes the same report type again so the fallback defaults match what the caller
            // asked for.
            monthlyLeadsFilter = getMonthlyLeadsReportsFilterPreferences(true, monthlyLeadsReportType);
        }
        return monthlyLeadsFilter;

    }

    /**
     * Reads the identified visitor charts file and falls back to IdentifiedVisitorsFilter
     * defaults.
     */
    public IdentifiedVisitorsFilter getIdentifiedVisitorsFilterPreferences(boolean resetFilter){

        IdentifiedVisitorsFilter identifiedVisitorsFilter = null;
        try {
            if(!resetFilter)
                identifiedVisitorsFilter = (IdentifiedVisitorsFilter) cacheManager.readObject(CACHE_FILE_IDENTIFIED_VISITOR_CHARTS);
            if(identifiedVisitorsFilter == null) {
                identifiedVisitorsFilter = new IdentifiedVisitorsFilter();
                identifiedVisitorsFilter.initFilterWithDefaultValues();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            identifiedVisitorsFilter = getIdentifiedVisitorsFilterPreferences(true);
        }
        return identifiedVisitorsFilter;
    }

    /**
     * Converts an index to a file name with a switch. An index with no case, such as -1 or 22,
     * returns the initial empty string instead of throwing. For example, 10 gives
     * file_business_intelligence.ser.
     */
    public String getReportCacheFileName(int reportIndex){
        // This starting value is what comes back when no case matches.
        String reportCacheFileName = "";
        switch(reportIndex){
            case REPORT_INDEX_CAMPAIGN_SOURCE:
                reportCacheFileName = CACHE_FILE_CAMPAIGN_SOURCE_REPORT;
                break;
            case REPORT_INDEX_EMAIL_CAMPAIGNS:
                reportCacheFileName = CACHE_FILE_EMAIL_CAMPAIGNS_REPORT;
                break;
            case REPORT_INDEX_BI:
                reportCacheFileName = CACHE_FILE_BUSINESS_INTELLIGENCE;
                break;
            case REPORT_INDEX_DASHBOARD:
                reportCacheFileName = CACHE_FILE_DASHBOARD;
                break;
            case REPORT_INDEX_LANDING_PAGES_LEADS:
                reportCacheFileName = CACHE_FILE_LANDING_PAGES_LEADS_REPORT;
                break;
            case REPORT_INDEX_LANDING_PAGES_SUMMARY:
                reportCacheFileName = CACHE_FILE_LANDING_PAGES_SUMMARY_REPORT;
                break;
            case REPORT_INDEX_LEADS:
                reportCacheFileName = CACHE_FILE_LEADS_REPORT;
                break;
            case REPORT_INDEX_LEADS_SCORING:
                reportCacheFileName = CACHE_FILE_LEADS_SCORING_REPORT;
                break;
            case REPORT_INDEX_VISITORS:
                reportCacheFileName = CACHE_FILE_VISITORS_REPORT;
                break;
            case REPORT_INDEX_PROSPECTS:
                reportCacheFileName = CACHE_FILE_PROSPECTS_REPORT;
                break;
            case REPORT_INDEX_EMAIL_CAMPAIGN_EMAIL_OPENED:
                reportCacheFileName = CACHE_FILE_EMAIL_CAMPAIGN_EMAIL_OPENED_REPORT;
                break;
            case REPORT_INDEX_EMAIL_CAMPAIGN_LINK_CLICKED:
                reportCacheFileName = CACHE_FILE_EMAIL_CAMPAIGN_LINK_CLICKED_REPORT;
                break;
            case REPORT_INDEX_EMAIL_CAMPAIGN_LINKS:
                reportCacheFileName = CACHE_FILE_EMAIL_CAMPAIGN_LINKS_REPORT;
                break;
            case REPORT_INDEX_LEADS_SCORING_DETAIL:
                reportCacheFileName = CACHE_FILE_LEADS_SCORING_DETAIL_REPORT;
                break;
            case REPORT_INDEX_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS:
                reportCacheFileName = CACHE_FILE_LANDING_PAGES_LEADS_FROM_OTHER_REPORTS;
                break;
            case REPORT_INDEX_LEADS_FROM_DASHBOARD:
                reportCacheFileName = CACHE_FILE_LEADS_REPORT_FROM_DASHBOARD;
                break;
            case REPORT_INDEX_VISITORS_FROM_DASHBOARD:
                reportCacheFileName = CACHE_FILE_VISITORS_REPORT_FROM_DASHBOARD;
                break;
            case REPORT_INDEX_LANDING_PAGES_LEADS_FROM_DASHBOARD:
                reportCacheFileName = CACHE_FILE_LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD;
                break;
            case REPORT_INDEX_PROSPECTS_FROM_DASHBOARD:
                reportCacheFileName = CACHE_FILE_PROSPECTS_REPORT_FROM_DASHBOARD;
                break;
            case REPORT_INDEX_MONTHLY_LEADS_REPORT:
                reportCacheFileName = CACHE_FILE_MONTHLY_LEADS_REPORT;
                break;
            case REPORT_INDEX_IDENTIFIED_VISITOR_CHARTS:
                reportCacheFileName = CACHE_FILE_IDENTIFIED_VISITOR_CHARTS;
                break;
            case REPORT_INDEX_COMPETITORS:
                reportCacheFileName = CACHE_FILE_COMPETITORS_REPORT;
                break;
        }
        return reportCacheFileName;
    }
}
