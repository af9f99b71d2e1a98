/*
 * Serializable, mutable record of one competitor website, with a getter and setter for every
 * field. Fields cover identity (IDs, client and rep names, web addresses), site metrics and
 * presence flags. A few lowercase fields (displayName, isSelected, isListSelected, colorPref) are
 * declared apart from the rest. No annotations are present, so any reflection-based JSON mapping
 * that reads field names, as Gson does by default, needs keys spelled exactly as the capitalised
 * fields.
 */
package com.ellalor.marketingmanager.beans.competitors;

import java.io.Serializable;

public class CompetitorInfo implements Serializable{

    /**
     * Field names start with capitals while the accessors use bean casing. Bean introspection
     * therefore sees blogUrl, whereas field-based serializers see BlogUrl.
     */
    private String BlogUrl;
    private String CanonicalURL;
    private String ClientId;
    private String ClientName;
    private String CompWebAddress;
    /**
     * CompetitorID, TrafficRank and WebSiteId are int while most metrics are String. Those three
     * read as 0 when unset, and the strings read as null.
     */
    private int CompetitorID;
    /**
     * Number-like metrics such as DomainAuthority, FacebookFans, IndexedPages and PageAuthority
     * are strings. They hold whatever text was supplied, and nothing here parses or validates
     * them.
     */
    private String DomainAuthority;
    private String ExternalEquityLinks;
    private String FacebookFans;
    private String FacebookUrl;
    private String HTTPStatusCode;
    /**
     * Presence flags are primitive boolean and default to false, so an unset flag can't be told
     * apart from an explicit false.
     */
    private boolean HasAnalyticsCode;
    private boolean HasBlog;
    private boolean HasFBPage;
    private boolean HasRSSFeed;
    private boolean HasTwitterAc;
    private boolean HasViewPortTag;
    private String IndexedPages;
    /**
     * The accessors are isPrimarySite and setPrimarySite, so the bean property is primarySite even
     * though the field is IsPrimarySite.
     */
    private boolean IsPrimarySite;
    private String LastUpdatedDate;
    private String LinkingDomains;
    /**
     * Stored as one opaque string; nothing in this class parses it.
     */
    private String LinksXml;
    private String MRSubdomain;
    private String MRSubdomainR;
    private String MozRankURL;
    private String MozRankURLR;
    private String PageAuthority;
    private String PrimaryWebSiteId;
    private String RSSFeedUrl;
    private String RepUserId;
    private String RepUserName;
    /**
     * Held as int here, while CompetitorsListItem holds its traffic rank as a String, so moving a
     * value between the two needs a conversion.
     */
    private int TrafficRank;
    private String TwitterFans;
    private String TwitterURL;
    /**
     * An int, whereas PrimaryWebSiteId is a String, so the two fields differ in type.
     */
    private int WebSiteId;

    private String displayName;


    public String getBlogUrl() {
        return BlogUrl;
    }

    /**
     * Every setter assigns directly with no null or format check, so any value, including null, is
     * stored as given.
     */
    public void setBlogUrl(String blogUrl) {
        BlogUrl = blogUrl;
    }

    public String getCanonicalURL() {
        return CanonicalURL;
    }

    public void setCanonicalURL(String canonicalURL) {
        CanonicalURL = canonicalURL;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getCompWebAddress() {
        return CompWebAddress;
    }

    public void setCompWebAddress(String compWebAddress) {
        CompWebAddress = compWebAddress;
    }

    public int getCompetitorID() {
        return CompetitorID;
    }

    public void setCompetitorID(int competitorID) {
        CompetitorID = competitorID;
    }

    public String getDomainAuthority() {
        return DomainAuthority;
    }

    public void setDomainAuthority(String domainAuthority) {
        DomainAuthority = domainAuthority;
    }

    public String getExternalEquityLinks() {
        return ExternalEquityLinks;
    }

    public void setExternalEquityLinks(String externalEquityLinks) {
        ExternalEquityLinks = externalEquityLinks;
    }

    public String getFacebookFans() {
        return FacebookFans;
    }

    public void setFacebookFans(String facebookFans) {
        FacebookFans = facebookFans;
    }

    public String getFacebookUrl() {
        return FacebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        FacebookUrl = facebookUrl;
    }

    /**
     * The getter keeps the acronym casing. Bean introspection leaves names that start with two
     * capitals unchanged, so the property is HTTPStatusCode.
     */
    public String getHTTPStatusCode() {
        return HTTPStatusCode;
    }

    public void setHTTPStatusCode(String HTTPStatusCode) {
        this.HTTPStatusCode = HTTPStatusCode;
    }

    /**
     * Getters for the Has flags use the is prefix, which gives bean properties such as
     * hasAnalyticsCode rather than the field names.
     */
    public boolean isHasAnalyticsCode() {
        return HasAnalyticsCode;
    }

    public void setHasAnalyticsCode(boolean hasAnalyticsCode) {
        HasAnalyticsCode = hasAnalyticsCode;
    }

    public boolean isHasBlog() {
        return HasBlog;
    }

    public void setHasBlog(boolean hasBlog) {
        HasBlog = hasBlog;
    }

    public boolean isHasFBPage() {
        return HasFBPage;
    }

    public void setHasFBPage(boolean hasFBPage) {
        HasFBPage = hasFBPage;
    }

    public boolean isHasRSSFeed() {
        return HasRSSFeed;
    }

    public void setHasRSSFeed(boolean hasRSSFeed) {
        HasRSSFeed = hasRSSFeed;
    }

    public boolean isHasTwitterAc() {
        return HasTwitterAc;
    }

    public void setHasTwitterAc(boolean hasTwitterAc) {
        HasTwitterAc = hasTwitterAc;
    }

    public boolean isHasViewPortTag() {
        return HasViewPortTag;
    }

    public void setHasViewPortTag(boolean hasViewPortTag) {
        HasViewPortTag = hasViewPortTag;
    }

    public boolean isPrimarySite() {
        return IsPrimarySite;
    }

    public void setPrimarySite(boolean primarySite) {
        IsPrimarySite = primarySite;
    }

    public String getIndexedPages() {
        return IndexedPages;
    }

    public void setIndexedPages(String indexedPages) {
        IndexedPages = indexedPages;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public String getLinkingDomains() {
        return LinkingDomains;
    }

    public void setLinkingDomains(String linkingDomains) {
        LinkingDomains = linkingDomains;
    }

    public String getLinksXml() {
        return LinksXml;
    }

    public void setLinksXml(String linksXml) {
        LinksXml = linksXml;
    }

    /**
     * As with getHTTPStatusCode, the leading capitals keep this property named MRSubdomain. The
     * same holds for MRSubdomainR and RSSFeedUrl.
     */
    public String getMRSubdomain() {
        return MRSubdomain;
    }

    public void setMRSubdomain(String MRSubdomain) {
        this.MRSubdomain = MRSubdomain;
    }

    public String getMRSubdomainR() {
        return MRSubdomainR;
    }

    public void setMRSubdomainR(String MRSubdomainR) {
        this.MRSubdomainR = MRSubdomainR;
    }

    public String getMozRankURL() {
        return MozRankURL;
    }

    public void setMozRankURL(String mozRankURL) {
        MozRankURL = mozRankURL;
    }

    public String getMozRankURLR() {
        return MozRankURLR;
    }

    public void setMozRankURLR(String mozRankURLR) {
        MozRankURLR = mozRankURLR;
    }

    public String getPageAuthority() {
        return PageAuthority;
    }

    public void setPageAuthority(String pageAuthority) {
        PageAuthority = pageAuthority;
    }

    public String getPrimaryWebSiteId() {
        return PrimaryWebSiteId;
    }

    public void setPrimaryWebSiteId(String primaryWebSiteId) {
        PrimaryWebSiteId = primaryWebSiteId;
    }

    public String getRSSFeedUrl() {
        return RSSFeedUrl;
    }

    public void setRSSFeedUrl(String RSSFeedUrl) {
        this.RSSFeedUrl = RSSFeedUrl;
    }

    public String getRepUserId() {
        return RepUserId;
    }

    public void setRepUserId(String repUserId) {
        RepUserId = repUserId;
    }

    public String getRepUserName() {
        return RepUserName;
    }

    public void setRepUserName(String repUserName) {
        RepUserName = repUserName;
    }

    public int getTrafficRank() {
        return TrafficRank;
    }

    public void setTrafficRank(int trafficRank) {
        TrafficRank = trafficRank;
    }

    public String getTwitterFans() {
        return TwitterFans;
    }

    public void setTwitterFans(String twitterFans) {
        TwitterFans = twitterFans;
    }

    public String getTwitterURL() {
        return TwitterURL;
    }

    public void setTwitterURL(String twitterURL) {
        TwitterURL = twitterURL;
    }

    public int getWebSiteId() {
        return WebSiteId;
    }

    public void setWebSiteId(int webSiteId) {
        WebSiteId = webSiteId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * displayName has its own accessors and no link to ClientName or CompWebAddress, so setting
     * one doesn't update the others.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    /**
     * Declared among the methods but behaves like any other field and starts false. isSelected and
     * isListSelected are independent, so setting one leaves the other untouched.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isListSelected ;

    public boolean isListSelected() {
        return isListSelected;
    }

    public void setListSelected(boolean listSelected) {
        isListSelected = listSelected;
    }

    /**
     * Plain int with no range check, and a new instance starts at 0.
     */
    private int colorPref;

    public int getColorPref() {
        return colorPref;
    }

    public void setColorPref(int colorPref) {
        this.colorPref = colorPref;
    }

}
