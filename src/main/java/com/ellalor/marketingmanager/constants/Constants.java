/*
 * Holds the app's shared constants: the preference file and key names, Bundle and broadcast keys,
 * date patterns, login status codes, web-service addresses with service and method names, chart
 * and font asset paths, and enums for report, request-source and selection kinds. Every member is
 * static, so callers read values straight off the class. Literal String and int fields are
 * compile-time constants that javac copies into each class that reads them, so changing one means
 * rebuilding those readers too. Only databasePath and CURRENT_TIMESTAMP are computed, and each is
 * set once, when the class is first initialized.
 */
package com.ellalor.marketingmanager.constants;

import android.os.Environment;

public class Constants {

    //Preference file
    public static final String SHARED_PREFERENCE = "MarketingManagerPrefs";
    /**
     * Keys inside the preference file. Renaming the Java field is harmless, but editing the quoted
     * text orphans whatever was stored under the old key.
     */
    public static final String SP_LOGGED_IN_USER_NAME = "LoggedInUserName";
    public static final String SP_LOGGED_IN_REP_USER_NAME = "LoggedInRepUserName";

    //Activity Constants
    public static final int VOLLEY_SOCKET_TIMEOUT = 30000;
    /**
     * The float and int forms hold the same page sizes and must be edited together. A float
     * divisor makes a division floating-point: 120 / REPORTS_PAGE_SIZE gives 2.4, while 120 /
     * REPORTS_PAGE_SIZE_INT gives 2. Math.ceil of 2.4 yields three pages; the integer form would
     * silently drop the last partial page.
     */
    public static final float REPORTS_PAGE_SIZE = 50f;
    public static final float REPORTS_PAGE_SIZE_WHEN_EXPANDED = 100f;
    public static final int REPORTS_PAGE_SIZE_INT = 50;
    public static final int REPORTS_PAGE_SIZE_WHEN_EXPANDED_INT = 100;


    //Reports date selection
    public static final String BUNDLE_REPORTS_FILTER_SELECTED_DATE_INDEX = "ReportsFilterSelectedDateIndex";
    public static final String BUNDLE_REPORTS_FILTER_CUSTOM_START_DATE = "ReportsFilterCustomStartDate";
    public static final String BUNDLE_REPORTS_FILTER_CUSTOM_END_DATE = "ReportsFilterCustomEndDate";
    /**
     * SimpleDateFormat pattern. MM is a two-digit month and dd a two-digit day. A lone y prints
     * the whole year rather than cutting it to two digits, as yy would.
     */
    public static final String CUSTOM_DATE_FORMAT_FILTER = "MM/dd/y";

    //Country filter related
    public static final String BUNDLE_REPORTS_FILTER_ALL_COUNTRIES_LIST = "ReportsFilterAllCountriesList";
    public static final String BUNDLE_REPORTS_FILTER_SELECTED_COUNTRY_CODES_LIST = "ReportsFilterSelectedCountryCodesList";

    //Sort by Columns Selection
    public static final String BUNDLE_REPORTS_FILTER_SORT_BY_COLUMNS_ARRAY_LIST = "ReportsFilterSortByColumnsArrayList";
    public static final String BUNDLE_REPORTS_FILTER_SELECTED_SORT_BY_COLUMN_INDEX = "ReportsFilterSelectedSortByColumnIndex";
    public static final String BUNDLE_REPORTS_UPDATED_FILTER_OBJECT = "ReportsUpdatedFilterObject";

    /**
     * As a compile-time int it can serve as a case label. If used with startActivityForResult,
     * zero qualifies, since that mechanism delivers a result only for request codes of zero or
     * more.
     */
    public final static int CHOOSE_FILTERS_REQUEST_CODE = 0;

    //Prospects Report
    public final static String BUNDLE_IS_CONVERTED_CUSTOMERS_SELECTED = "IsConvertedCustomersSelected";

    //Visitors Report
    public static final String BUNDLE_IS_INTERNAL_IPS_SELECTED = "IsInternalIpsSelected";

    //Leads Report
    public final static String BUNDLE_GS_EMPLOYEE_ID = "GSEmployeeId";
    public final static String BUNDLE_LEADS_FILTER_ALL_DATA = "LeadsFilterAllData";
    public final static String BUNDLE_LEADS_FILTER_SELECTED_DATA = "LeadsFilterSelectedData";

    //Monthly Leads Report
    public final static String BUNDLE_SELECTED_MONTHLY_LEADS_REPORT_TYPE_INDEX = "SelectedMonthlyLeadsReportTypeIndex";
    public final static String BUNDLE_SELECTED_MONTHLY_LEADS_REPORT_TYPE = "SelectedMonthlyLeadsReportType";
    public final static String BUNDLE_MONTHLY_LEADS_REPORT_DATA = "MonthlyLeadsReportData";
    public final static String BUNDLE_MONTHLY_LEADS_REPORT_TYPES = "MonthlyLeadsReportTypes";
    public final static String BUNDLE_MONTHLY_LEADS_REPORT_ALL_FILTERS_DATA = "MonthlyLeadsReportAllFiltersData";

    //Landing pages & Leads Report
    public final static String BUNDLE_LANDING_PAGES_LEADS_REPORT_ALL_FILTERS_DATA = "LandingPagesLeadsReportAllFiltersData";
    /**
     * These quoted keys begin with LPSR while their field names do not. The key text therefore
     * cannot be inferred from the field name, so reference the constant instead of retyping the
     * string.
     */
    public final static String BUNDLE_SELECTED_CATEGORIES = "LPSRSelectedCategories";
    public final static String BUNDLE_SELECTED_CAMPAIGN_ID = "LPSRSelectedCampaignId";
    public final static String BUNDLE_SELECTED_SEGMENTS = "LPSRSelectedSegments";
    public final static String BUNDLE_SELECTED_SOURCE_TYPES = "LPSRSelectedSourceTypes";

    //Leads Scoring Report
    public final static String BUNDLE_LEADS_SCORING_REPORT_SEGMENTS = "LeadsScoringReportSegments";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_SEGMENT_NAME = "LeadsScoringReportSelectedSegmentName";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_SEGMENT_ID = "LeadsScoringReportSelectedSegmentId";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_WEBSITE_ID = "LeadsScoringReportSelectedWebsiteId";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_START_DATE = "LeadsScoringReportSelectedStartDate";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_END_DATE = "LeadsScoringReportSelectedEndDate";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_CONTACT_ID = "LeadsScoringReportSelectedContactId";
    public final static String BUNDLE_LEADS_SCORING_REPORT_SELECTED_EMAIL_ID = "LeadsScoringReportSelectedEmailId";

    //Leads Scoring Details report
    public final static String BUNDLE_LEADS_REPORT_PAGE_URLS = "LeadsReportPageUrls";

    //Contact details
    public final static String BUNDLE_CONTACT_DETAILS_EMAIL_ID = "ContactDetailsEmailId";
    public final static String BUNDLE_CONTACT_DETAILS_ID_VISIT = "ContactDetailsIdVisit";
    public final static String BUNDLE_CONTACT_DETAILS_TWITTER_ID = "ContactDetailsTwitterId";
    public final static String BUNDLE_CONTACT_DETAILS_VISITOR_REF_ID = "ContactDetailsVisitorRefId";
    public final static String BUNDLE_CONTACT_DETAILS_WEBSITE_ID = "ContactDetailsWebsiteId";

    //Email Campaigns Report
    public final static String BUNDLE_SELECTED_EMAIL_CAMPAIGN_SOURCE = "SelectedEmailCampaignSource";
    public final static String BUNDLE_SELECTED_EMAIL_CAMPAIGN_ID = "SelectedEmailCampaignId";

    //Email Campaigns Report details
    public final static String BUNDLE_SELECTED_EMAIL_CAMPAIGN_START_DATE = "SelectedEmailCampaignStartDate";
    public final static String BUNDLE_SELECTED_EMAIL_CAMPAIGN_END_DATE = "SelectedEmailCampaignEndDate";
    public final static String BUNDLE_SELECTED_WEBSITE_ID_IN_EMAIL_CAMPAIGN = "SelectedWebsiteIdInEmailCampaign";

    /**
     * Negative, so it cannot collide with any website id of zero or above.
     */
    public static final int DEFAULT_SELECTED_WEBSITE_ID = -1;
    public static final String BUNDLE_DASHBOARD_PIE_CHART_DURATION = "PieChartDurations";

    //Right Side Drawer -- Dates & Websites selection
    public final static String BUNDLE_SELECTED_START_DATE = "SelectedStartDate";
    public final static String BUNDLE_SELECTED_END_DATE = "SelectedEndDate";
    public final static String BUNDLE_SELECTED_DATE_INDEX = "SelectedDateIndex";
    public final static String BUNDLE_SELECTED_WEBSITE_ID = "SelectedWebsiteId";
    public final static String BUNDLE_SELECTED_WEBSITE_INDEX = "SelectedWebsiteIndex";

    //Competitors report
    public final static String BUNDLE_COMPETITORS_REPORT_HC_GRAPH_DATA = "HCGraphData";
    public final static String BUNDLE_COMPETITORS_REPORT_MINI_GRAPH_DATA = "MiniGraphData";
    public final static String BUNDLE_COMPETITORS_REPORT_DATA_POINTS = "CompetitorsReportDataPoints";
    public final static String BUNDLE_COMPETITORS_REPORT_SELECTED_DATA_POINT_INDEX = "CompetitorsReportSelectedDataPointIndex";
    public final static String BUNDLE_COMPETITORS_REPORT_PERIODS = "CompetitorsReportPeriods";
    public final static String SELECTED_DATA_POINT_INDEX_IN_COMPETITORS_REPORT = "SelectedDataPointIndexInCompetitorsReport";
    public final static String SELECTED_WEBSITE_ID_IN_COMPETITORS_REPORT = "SelectedWebSiteIdInCompetitorsReport";
    public final static String SELECTED_PERIOD_INDEX_IN_COMPETITORS_REPORT = "SelectedPeriodIndexInCompetitorsReport";
    /**
     * Asset-relative HTML page paths with no leading slash. These tablet and mini graph pages are
     * separate files from COMPETITORS_REPORT_GRAPH, which is declared further down.
     */
    public final static String COMPETITORS_REPORT_GRAPH_TABLET = "HiCharts/competitors_report_graph_tablet.html";
    public final static String COMPETITORS_REPORT_MINI_GRAPH = "HiCharts/competitors_report_mini_graph.html";
    public final static String BUNDLE_COMPETITORS_REPORT_HC_GRAPH_TITLE = "HCGraphTitle";
    public final static String COMPETITORS_CHART_ICONS_DATA = "ChartIconsData";

    public final static String BUNDLE_CLIENT_WEBSITES = "ClientWebsites";

    //Right Side Drawer selection
    public static final String BUNDLE_RSD_SELECTION_TYPE = "RightSideDrawerSelectionType";
    public static final String BUNDLE_RSD_SELECTED_INDEX = "RightSideDrawerSelectedIndex";

    //issue constants
    public static final int MM_LOGIN_SUCCESS = 200;
    public static final int MM_LOGIN_SUCCESS_BUT_NO_CLIENTS = 110;
    public static final int MM_INVALID_REQUEST = 117;
    public static final int MM_LOGIN_ERROR = 400;
    public static final int MM_INVALID_LOGIN = 401;
    public static final int MM_PASSWORD_EXPIRED = 402;
    public static final int MM_PASSWORD_NOT_STRONG = 403;
    public static final int MM_PENDING_VERIFICATION = 404;

    //Java string format constants
    public static final String CHARSET_NAME = "UTF-8";


    public final static String PROSPECTS_GET_COUNTRIES = "GetCountries";

    //Web view URL
    public final static String BUNDLE_WEB_VIEW_URL = "WebViewURL";

    //Dashboard constants
    public final static String CRM_CONTACT_GREEN_COLOR_CODE = "#309552";
    public final static String CRM_CONTACT_BLUE_COLOR_CODE = "#005d94";

    //Visitors constants
    public final static String VISITORS_GET_COUNTRIES = "GetVisitorCountries";

    //Font style constants
    public final static String FONT_NAME = "fonts/Swiss-721-BT-Roman.ttf";
    public final static String FONT_NAME_BOLD = "fonts/Swiss-721-BT-Bold.ttf";

    //Default Letters Or IDs constants
    public static final String SA_EMAIL_ID = "sa@acme-publishing.example";
    public static final String TECH_SUPPORT_EMAIL_ID = "techsupport@acme-publishing.example";

    //Date formats
    public static final String SELECTED_DATE_URL_FORMAT  = "y-MM-dd";
    public static final String SELECTED_DATE_DISPLAY_FORMAT  = "MMM dd, y";

    //Site rank keys
    public static final String MOZ_RANK_KEY = "MozRank";
    public static final String TRAFFIC_RANK_KEY = "TrafficRank";
    public static final String TWITTER_FOLLOWERS_KEY = "TwitterFollowers";

    //Link metrics keys
    public static final String INDEXED_PAGES_KEY = "IndexedPages";
    public static final String LINKING_DOMAINS_KEY = "LinkingDomains";

    //Social signals
    public static final String FACEBOOK_FANS_KEY = "FacebookFans";
    public static final String TWITTER_FANS_KEY = "TwitterFans";

    //Save selected client index
    public static final String SELECTED_CLIENT_INDEX = "SelectedClientIndex";
    public static final String SUB_DOMAIN = "SubDomain";
    public static final String ENCRYPTED_CLIENT_KEY = "EncryptedClient";
    public static final String MKM_CLIENT_ID = "MKMClientId";

    //Dashboard Pie Chart
    public static final String DASHBOARD_PIE_CHART = "HiCharts/dashboard_pie_chart.html";
    public static final String IDENTIFIED_VISITORS_STACKED_COLUMN_CHART = "HiCharts/identified_visitors_stacked_column_chart.html";

    public static final String SELECTED_PERIOD_INDEX_IN_DASHBOARD = "SelectedPeriodIndexInDashboard";
    public static final String SELECTED_WEBSITE_INDEX_IN_DASHBOARD = "SelectedWebSiteIndexInDashboard";

    //Request from constants
    public static final String BUNDLE_REQUEST_FROM = "RequestFrom";

    //Report type constants
    public static final String BUNDLE_REPORT_TYPE = "ReportType";

    //Own database constants
    public static final String databasePath = Environment.getExternalStorageDirectory().toString() + "/MarketingManager/Database/";

    /**
     * Captured a single time, when Constants is first initialized, and never updated. Every later
     * read returns that same instant in milliseconds since the epoch, not the present time, so two
     * reads minutes apart give equal values.
     */
    public static final long CURRENT_TIMESTAMP=System.currentTimeMillis();

    //Web services
    public static final String PRODUCT_NAME = "MKM";
    /**
     * Base addresses. The service names below carry the .svc endpoint, and the method names are
     * kept separate from them.
     */
    public static final String MAGAZINE_MANAGER_LOGIN_URL = "https://accounts.acme-tech.example/AuthServices/AuthenticationService.svc";
    public static final String MAIN_URL = "https://app.acme-marketing.example/dataservice";
    public static final String APP_TYPE = "A";
    public static final String LOGIN_SERVICE = "AuthService.svc";
    public static final String LINK_TRACK_SERVICE = "LinkTrackServiceRest.svc";
    public static final String REPORTS_SERVICE = "ReportService.svc";
    public static final String PROSPECTS_SERVICE = "ProspectsViewService.svc";
    public static final String DASHBOARD_METRICS_SERVICE = "CRMOnlyDashboardService.svc";
    public static final String COMPETITORS_SERVICE = "CompetitorService.svc";
    /**
     * Unlike most method names below, this field and DASHBOARD_ACTIVITY_REPORT_SERVICE already
     * join a service and a method with a slash. Each is therefore a complete relative path on its
     * own.
     */
    public static final String GET_MKM_CLIENT_ID = "CEService.svc/GetMkmID";

    //Web service methods
    public static final String LOGIN_FUNCTION = "AuthenticateUser";
    public static final String GET_CLIENT_WEBSITES_FUNCTION = "GetClientWebSites";
    public static final String PROSPECTS_FUNCTION = "GetProspectsTabData";
    public static final String PROSPECTS_DATA_FOR_DASHBOARD = "GetProspectsSiteData";
    public static final String PROSPECTS_TAB_DATA = "GetProspectsTabDataV1";
    public static final String DASHBOARD_ACTIVITY_REPORT_SERVICE = "ReportService.svc/GetVisitorAnalyticsReport";
    public static final String DASHBOARD_METRICS_FUNCTION = "GetDashboardData";
    public static final String COMPANIES_PIE_CHART_METRICS_FUNCTION = "GetCompanyPieData";
    public static final String VISITORS_PIE_CHART_METRICS_FUNCTION = "GetDigitalSignsLeads";
    public static final String VISITORS_FUNCTION = "GetVisitors";
    public static final String GET_SEGMENTS = "GetSegments";
    public static final String GET_FORM_DETAILS_DATA = "GetFormDetailsDataV1";
    public static final String GET_CAMPAIGN_CREATE_DATE = "GetCampaignCreateDate";
    /**
     * Several method names end in V1 or v1 with differing case. Copy the text exactly as written,
     * case included, since a name with different case is a different string.
     */
    public static final String GET_LEADS_REPORT = "GetLeadsReportv1";
    public static final String GET_IDENTIFIED_VISITOR_CHART_DATA = "GetIdentifiedVisitors";
    public static final String GET_CONTACT_DETAILS = "GetContact";
    public static final String DELETE_LEAD = "DeleteLead";
    public static final String GET_RECENT_INTERACTIONS = "GetPageViews";
    public static final String GET_CONTACT_INTERACTIONS = "GetContactActions";
    public static final String GET_CONTACT_SCORE_DETAILS = "GetContactScoreDetailsV1";
    public static final String GET_LEAD_SCORE_REPORT = "GetSegmentLeadScoringV1";
    public static final String LANDING_PAGES_SUMMARY_GET_DETAILS = "GetLandingPageSummaryDetailsV1";
    public static final String GET_LEAD_PAGE_URLS = "GetLeadPageUrls";
    public static final String GET_EMAIL_CAMPAIGNS_SUMMARY_DATA = "GetCampaignsSummaryData";
    public static final String GET_EMAIL_OPENED = "GetEmailOpened";
    public static final String GET_TOP_LINKS_CLICKED = "GetTopLinksClicked";
    public static final String GET_EMAIL_CORRELATION_DATA = "GetEmailCorrelationData";
    public static final String GET_SOURCE_TYPES = "GetLandingPageSources";
    public static final String GET_OVERVIEW_SUMMARY = "GetOverViewSummary";
    public static final String GET_SUBSCRIBERS_WITH_MOST_OPENS = "GetTopEmailOpened";
    public static final String GET_TOP_EMAILS_OPENED_WITH_TIME = "GetTopEmailOpenedWithTime";
    public static final String GET_LINK_CLICKED = "GetLinkClicked";
    public static final String GET_LINKS = "GetLinks";
    public static final String GET_MONTHLY_LEADS_REPORT_DATA = "GetLeadsTypesReport";
    public static final String COMPETITORS_GET_COMP_LIST = "GetCompList";
    public static final String COMPETITORS_GET_HC_CHART_DATA = "GetHCReportChartData";

    //Business Intelligence
    public static final String GET_BI_CONTACT_DETAILS = "GetMIContact";
    /**
     * Business intelligence method names sit beside Bundle keys and status codes. Only the BUNDLE_
     * fields are extra keys; the V1 strings are method names like those above.
     */
    public static final String BI_ORG_DATA = "GetOrgMIProfInfoV1";
    public static final String BI_ORG_EMPLOYEES_DATA = "GetOrgMIEmpDetailsV1";
    public static final String BUNDLE_BI_ORG_NAME = "BIOrgName";
    public static final String BUNDLE_BI_CID = "BICompanyId";
    public static final String BUNDLE_BI_ORG_MID = "BIOrgMId";
    public static final String BUNDLE_BI_PID = "BIPersonId";
    public static final String BUNDLE_ORGANIZATION_DATA = "OrganizationData";
    public static final String BUNDLE_BI_SELECTED_WEBSITE_ID = "BISelectedWebsiteId";
    /**
     * Three processing states with no zero value. An int field left at Java's default of 0
     * therefore matches none of them, and -1 marks the not-processed state.
     */
    public static final int BI_NOT_PROCESSED = -1;
    public static final int BI_IN_PROCESS = 1;
    public static final int BI_PROCESSED = 2;

    //Progress dialog message
    public static final String LOADING_MESSAGE = "Please wait..";

    //Competitors report
    public static final String COMPETITORS_REPORT_GRAPH = "HiCharts/competitors_report_graph.html";

    //Local broad cast actions
    public final static String LBM_ACTION_REFRESH_DATA = "RefreshData";
    public static final String LBM_RIGHT_SIDE_DRAWER_SELECTION = "Right_Side_Drawer_Selection";
    public static final String LBM_RIGHT_SIDE_DRAWER_SELECTION_FROM_DASHBOARD = "Right_Side_Drawer_Selection_From_Dashboard";
    public static final String LBM_RIGHT_SIDE_DRAWER_SELECTION_FROM_VISITORS_REPORT = "Right_Side_Drawer_Selection_From_Visitors_Report";
    public static final String LBM_RIGHT_SIDE_DRAWER_SELECTION_FROM_LANDING_PAGES_LEADS_REPORT = "Right_Side_Drawer_Selection_From_Landing_Pages_Leads_Report";
    public static final String LBM_DATE_RANGE_SELECTION_FROM_REPORTS = "Date_Range_Selection_From_Reports";
    public static final String LBM_DATE_RANGE_SELECTION_FROM_INNER_REPORTS = "Date_Range_Selection_From_Inner_Reports";
    public static final String LBM_DATE_RANGE_SELECTION_FROM_LANDING_PAGES_LEADS_REPORT = "Date_Range_Selection_From_Landing_Pages_Leads_Report";
    public static final String LBM_FILTER_SELECTION = "Filter_Selection";

    //Screen dimens
    public static final int DEVICE_MIN_WIDTH = 1100;

    //Request codes for webservice
    public enum RequestCode {
        DEFAULT,
        GET_DASHBOARD_METRICS_FOR_WEBSITE,
        GET_PIE_CHART_METRICS_FOR_WEBSITE
    }

    /**
     * Declaration order fixes ordinal(). Adding a constant in the middle shifts the ordinal of
     * every later one, which matters anywhere an ordinal or values() index is stored or passed as
     * an int. Appending at the end keeps existing numbers.
     */
    public enum ReportType {
        PROSPECTS,
        VISITORS,
        LEADS_SCORING_REPORT,
        LEADS_SCORING_DETAIL_REPORT,
        LEADS_REPORT,
        LANDING_PAGES_SUMMARY_REPORT,
        LANDING_PAGES_LEADS_REPORT,
        EMAIL_CAMPAIGNS_REPORT,
        CAMPAIGN_SOURCE_REPORT,
        BUSINESS_INTELLIGENCE,
        EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED,
        EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED,
        EMAIL_CAMPAIGN_DETAIL_LINKS,
        LANDING_PAGES_SUMMARY_DETAIL_REPORT,
        LEADS_REPORT_FROM_DASHBOARD,
        VISITORS_REPORT_FROM_DASHBOARD,
        LANDING_PAGES_LEADS_REPORT_FROM_DASHBOARD,
        VISITORS_REPORT_FROM_DASHBOARD_PIE_CHART,
        PROSPECTS_REPORT_FROM_DASHBOARD_PIE_CHART,
        MONTHLY_LEADS_REPORT,
        LANDING_PAGES_LEADS_REPORT_FROM_MONTHLY_LEADS_REPORT,
        MONTHLY_LEADS_REPORT_BY_LANDING_PAGE,
        MONTHLY_LEADS_REPORT_BY_SOURCE,
        MONTHLY_LEADS_REPORT_BY_CATEGORY
    }

    //Constant objects
    public enum MonthlyLeadsReportType {
        LANDING_PAGE,
        SOURCE,
        CATEGORY
    }

    /**
     * Ordinals run from 0 to 11 in calendar order, the same zero-based numbering as
     * Calendar.JANUARY through Calendar.DECEMBER. So MARCH.ordinal() is 2, just like
     * Calendar.MARCH, and values()[month] maps a Calendar month number to its name.
     */
    public enum MonthNames {
        JANUARY,
        FEBRUARY,
        MARCH,
        APRIL,
        MAY,
        JUNE,
        JULY,
        AUGUST,
        SEPTEMBER,
        OCTOBER,
        NOVEMBER,
        DECEMBER
    }

    public enum NavigationType {
        TODAY,
        MONTHLY,
        YTD
    }

    public enum InteractionsType {
        RECENT_INTERACTIONS,
        CONTACT_INTERACTIONS
    }

    public enum InteractionsRowType {
        DISPLAY_TYPE_HEADING,
        DISPLAY_TYPE_DETAIL,
        DISPLAY_TYPE_VIEW_MORE
    }

    /**
     * RequestFrom shares many constant names with ReportType, but the two are separate enums, so a
     * value of one never equals the same-named value of the other. Converting with name() and
     * valueOf works only for shared names. For example, LOGIN_PAGE has no ReportType counterpart,
     * so valueOf would throw IllegalArgumentException.
     */
    public enum RequestFrom {
        LOGIN_PAGE,
        CHANGE_CLIENT,
        DASHBOARD,
        COMPETITORS_REPORT,
        FILTERS_SCREEN,
        REPORTS,
        INNER_REPORTS,
        PROSPECTS_REPORT,
        VISITORS_REPORT,
        VISITORS_FILTERS_SCREEN,
        LEADS_SCORING_REPORT,
        LEADS_SCORING_DETAIL_REPORT,
        LEADS_REPORT,
        LANDING_PAGES_SUMMARY_REPORT,
        LANDING_PAGES_LEADS_REPORT,
        EMAIL_CAMPAIGNS_REPORT,
        CAMPAIGN_SOURCE_REPORT,
        EMAIL_CAMPAIGN_DETAIL_EMAIL_OPENED,
        EMAIL_CAMPAIGN_DETAIL_LINK_CLICKED,
        EMAIL_CAMPAIGN_DETAIL_LINKS,
        MONTHLY_LEADS_REPORT,
        IDENTIFIED_VISITOR_CHARTS
    }

    /**
     * IDENTIFIED_VISITOR_CHARTS appears both here and in RequestFrom. Despite the shared name, the
     * two are distinct values of different types, and comparing them with equals always returns
     * false.
     */
    public enum SelectionType {
        CLIENT,
        WEBSITE,
        PIE_CHART_DURATION,
        PERIODS,
        COMPETITORS_REPORT_DATA_POINTS,
        DATE_RANGE_SELECTION,
        LOCATIONS_SELECTION,
        SORT_BY_SELECTION,
        LEADS_SCORING_REPORT_SEGMENTS,
        LEADS_REPORT_PAGE_URLS,
        BI_ORG_PROFILE,
        BI_ORG_LEVEL,
        BI_ORG_DEPT,
        LEADS_REPORT_TYPE_SELECTION,
        MONTHLY_LEADS_REPORT_YEAR_SELECTION,
        MONTHLY_LEADS_REPORT_YEAR_SELECTION_IN_FILTERS_SCREEN,
        MONTHLY_LEADS_REPORT_YEAR_SELECTION_CANCEL_IN_FILTERS_SCREEN,
        SOURCE_TYPES,
        CATEGORIES,
        SEGMENTS,
        IDENTIFIED_VISITOR_CHARTS
    };
}
