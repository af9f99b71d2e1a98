package com.ellalor.marketingmanager.beans;

import com.ellalor.marketingmanager.beans.competitors.CompetitorsChartData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean for one client website. The first group of fields is filled from a string map, and a second
 * group holds site metrics. The website list and selected index are static and shared by every
 * instance.
 */
public class ClientWebsiteInfo implements Serializable {
    private String ClientId;
    private String ClientName;
    private String CreatedBy;
    private String CreatedDate;
    private String Currency;
    private String Description;
    private String FaviconUrl;
    private String Group;
    /**
     * Held as a string, as received, not parsed to a boolean. UrlIsvalid follows the same rule.
     */
    private String IsVerified;
    private String RepUserId;
    private String TimeZone;
    private String UrlIsvalid;
    private String VerificationID;
    /**
     * The only numeric field in the first group. It stays 0 when unset, including when
     * getEntityFromHashMap gets a null or empty map.
     */
    private int WebsiteID;
    private String WebsiteName;
    private String WebsiteUrl;
    private String ecommerce;
    private String excludedIpCsv;
    private String excludedQueryParameters;
    /**
     * Plain static with no bounds check against clientWebsitesList. Callers must keep it within
     * the list's size.
     */
    public static int selectedWebsiteIndex;
    /**
     * Shared by the whole process. setClientWebsitesList swaps the reference rather than copying.
     */
    public static List<ClientWebsiteInfo> clientWebsitesList = new ArrayList<>();

    /**
     * Builds and returns a new instance and never touches this one, so the receiver's own fields
     * stay unchanged. A null or empty map gives an instance with all strings null and WebsiteID 0.
     * A key missing from a non-empty map leaves its field null.
     */
    public ClientWebsiteInfo getEntityFromHashMap(HashMap<String, String> hashMap) {
        ClientWebsiteInfo clientWebsiteInfo = new ClientWebsiteInfo();
        // A null or empty map skips every assignment, which also keeps the parse below from
        // running.
        if (hashMap != null && !hashMap.isEmpty()) {
            clientWebsiteInfo.ClientId = hashMap.get("ClientId");
            clientWebsiteInfo.ClientName = hashMap.get("ClientName");
            clientWebsiteInfo.CreatedBy = hashMap.get("CreatedBy");
            clientWebsiteInfo.CreatedDate = hashMap.get("CreatedDate");
            clientWebsiteInfo.Currency = hashMap.get("Currency");
            clientWebsiteInfo.Description = hashMap.get("Description");
            clientWebsiteInfo.FaviconUrl = hashMap.get("FaviconUrl");
            clientWebsiteInfo.Group = hashMap.get("Group");
            clientWebsiteInfo.IsVerified = hashMap.get("IsVerified");
            clientWebsiteInfo.RepUserId = hashMap.get("RepUserId");
            clientWebsiteInfo.TimeZone = hashMap.get("TimeZone");
            clientWebsiteInfo.UrlIsvalid = hashMap.get("UrlIsvalid");
            clientWebsiteInfo.VerificationID = hashMap.get("VerificationID");
            // Integer.parseInt turns "12" into 12, but throws NumberFormatException if the key is
            // absent or the text is not a plain integer, e.g. " 12" or "12.0". No other field is
            // type-checked.
            clientWebsiteInfo.WebsiteID = Integer.parseInt(hashMap.get("WebsiteID"));
            clientWebsiteInfo.WebsiteName = hashMap.get("WebsiteName");
            clientWebsiteInfo.WebsiteUrl = hashMap.get("WebsiteUrl");
            clientWebsiteInfo.ecommerce = hashMap.get("ecommerce");
            clientWebsiteInfo.excludedIpCsv = hashMap.get("excludedIpCsv");
            clientWebsiteInfo.excludedQueryParameters = hashMap.get("excludedQueryParameters");
        }
        return clientWebsiteInfo;
    }

    /**
     * Gets clientWebsitesList Value.
     *
     * @return Value of clientWebsitesList.
     */
    public static List<ClientWebsiteInfo> getClientWebsitesList() {
        return clientWebsitesList;
    }

    /**
     * Sets new clientWebsitesList.
     *
     * @param clientWebsitesList New value of clientWebsitesList.
     */
    public static void setClientWebsitesList(List<ClientWebsiteInfo> clientWebsitesList) {
        // Stores the caller's list itself, so later changes to that list show through
        // getClientWebsitesList.
        ClientWebsiteInfo.clientWebsitesList = clientWebsitesList;
    }

    /**
     * Gets selectedWebsiteIndex Value.
     *
     * @return selectedWebsiteIndex CLient WebSiteIndexInfo Selected by the User.
     */
    public static int getSelectedWebsiteIndex() {
        return selectedWebsiteIndex;
    }

    /**
     * Sets new selectedWebsiteIndex.
     *
     * @param selectedWebsiteIndex New value of selectedWebsiteIndex.
     */
    public static void setSelectedWebsiteIndex(int selectedWebsiteIndex) {
        ClientWebsiteInfo.selectedWebsiteIndex = selectedWebsiteIndex;
    }

    /**
     * Gets clientId Value.
     *
     * @return Value of clientId.
     */
    public String getClientId() {
        return ClientId;
    }

    /**
     * Sets new clientId.
     *
     * @param clientId New value of clientId.
     */
    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    /**
     * Gets clientName Value.
     *
     * @return Value of clientName.
     */
    public String getClientName() {
        return ClientName;
    }

    /**
     * Sets new clientName.
     *
     * @param clientName New value of clientName.
     */
    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    /**
     * Gets createdBy Value.
     *
     * @return Value of createdBy.
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Sets new createdBy.
     *
     * @param createdBy New value of createdBy.
     */
    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Gets createdDate Value.
     *
     * @return Value of createdDate.
     */
    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * Sets new createdDate.
     *
     * @param createdDate New value of createdDate.
     */
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Gets currency Value.
     *
     * @return Value of currency.
     */
    public String getCurrency() {
        return Currency;
    }

    /**
     * Sets new currency.
     *
     * @param currency New value of currency.
     */
    public void setCurrency(String currency) {
        Currency = currency;
    }

    /**
     * Gets description Value.
     *
     * @return Value of description.
     */
    public String getDescription() {
        return Description;
    }

    /**
     * Sets new description.
     *
     * @param description New value of description.
     */
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Gets faviconUrl Value.
     *
     * @return Value of faviconUrl.
     */
    public String getFaviconUrl() {
        return FaviconUrl;
    }

    /**
     * Sets new faviconUrl.
     *
     * @param faviconUrl New value of faviconUrl.
     */
    public void setFaviconUrl(String faviconUrl) {
        FaviconUrl = faviconUrl;
    }

    /**
     * Gets group Value.
     *
     * @return Value of group.
     */
    public String getGroup() {
        return Group;
    }

    /**
     * Sets new group.
     *
     * @param group New value of group.
     */
    public void setGroup(String group) {
        Group = group;
    }

    /**
     * Gets isVerified Value.
     *
     * @return Value of isVerified.
     */
    public String getIsVerified() {
        return IsVerified;
    }

    /**
     * Sets new isVerified.
     *
     * @param isVerified New value of isVerified.
     */
    public void setIsVerified(String isVerified) {
        IsVerified = isVerified;
    }

    /**
     * Gets repUserId Value.
     *
     * @return Value of repUserId.
     */
    public String getRepUserId() {
        return RepUserId;
    }

    /**
     * Sets new repUserId.
     *
     * @param repUserId New value of repUserId.
     */
    public void setRepUserId(String repUserId) {
        RepUserId = repUserId;
    }

    /**
     * Gets timeZone Value.
     *
     * @return Value of timeZone.
     */
    public String getTimeZone() {
        return TimeZone;
    }

    /**
     * Sets new timeZone.
     *
     * @param timeZone New value of timeZone.
     */
    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }

    /**
     * Gets urlIsvalid Value.
     *
     * @return Value of urlIsvalid.
     */
    public String getUrlIsvalid() {
        return UrlIsvalid;
    }

    /**
     * Sets new urlIsvalid.
     *
     * @param urlIsvalid New value of urlIsvalid.
     */
    public void setUrlIsvalid(String urlIsvalid) {
        UrlIsvalid = urlIsvalid;
    }

    /**
     * Gets verificationID Value.
     *
     * @return Value of verificationID.
     */
    public String getVerificationID() {
        return VerificationID;
    }

    /**
     * Sets new verificationID.
     *
     * @param verificationID New value of verificationID.
     */
    public void setVerificationID(String verificationID) {
        VerificationID = verificationID;
    }

    /**
     * Gets websiteID Value.
     *
     * @return Value of websiteID.
     */
    public int getWebsiteID() {
        return WebsiteID;
    }

    /**
     * Sets new websiteID.
     *
     * @param websiteID New value of websiteID.
     */
    public void setWebsiteID(int websiteID) {
        WebsiteID = websiteID;
    }

    /**
     * Gets websiteName Value.
     *
     * @return Value of websiteName.
     */
    public String getWebsiteName() {
        return WebsiteName;
    }

    /**
     * Sets new websiteName.
     *
     * @param websiteName New value of websiteName.
     */
    public void setWebsiteName(String websiteName) {
        WebsiteName = websiteName;
    }

    /**
     * Gets websiteUrl Value.
     *
     * @return Value of websiteUrl.
     */
    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    /**
     * Sets new websiteUrl.
     *
     * @param websiteUrl New value of websiteUrl.
     */
    public void setWebsiteUrl(String websiteUrl) {
        WebsiteUrl = websiteUrl;
    }

    /**
     * Gets ecommerce Value.
     *
     * @return Value of ecommerce.
     */
    public String getEcommerce() {
        return ecommerce;
    }

    /**
     * Sets new ecommerce.
     *
     * @param ecommerce New value of ecommerce.
     */
    public void setEcommerce(String ecommerce) {
        this.ecommerce = ecommerce;
    }

    /**
     * Gets excludedIpCsv Value.
     *
     * @return Excluded Ip CSV.
     */
    public String getExcludedIpCsv() {
        return excludedIpCsv;
    }

    /**
     * Sets new excludedIpCsv.
     *
     * @param excludedIpCsv New value of excludedIpCsv.
     */
    public void setExcludedIpCsv(String excludedIpCsv) {
        this.excludedIpCsv = excludedIpCsv;
    }

    /**
     * Gets excludedQueryParameters Value.
     *
     * @return Excluded Query Parameters.
     */
    public String getExcludedQueryParameters() {
        return excludedQueryParameters;
    }

    /**
     * Sets new excludedQueryParameters.
     *
     * @param excludedQueryParameters New value of excludedQueryParameters.
     */
    public void setExcludedQueryParameters(String excludedQueryParameters) {
        this.excludedQueryParameters = excludedQueryParameters;
    }

    /**
     * Site metrics, all kept as strings. getEntityFromHashMap never sets them, so they stay null
     * until their setters are called.
     */
    private String trafficRank;
    private String mozRank;
    private String indexedPages;
    private String linkingDomains;
    private String facebookFans;
    private String twitterFollowers;
    /**
     * Chart series grouped under a string key. It is null until setMiniGraphsData is called.
     */
    private Map<String, List<CompetitorsChartData>> miniGraphsData;

    public String getTrafficRank() {
        return trafficRank;
    }

    public void setTrafficRank(String trafficRank) {
        this.trafficRank = trafficRank;
    }

    public String getMozRank() {
        return mozRank;
    }

    public void setMozRank(String mozRank) {
        this.mozRank = mozRank;
    }

    public String getIndexedPages() {
        return indexedPages;
    }

    public void setIndexedPages(String indexedPages) {
        this.indexedPages = indexedPages;
    }

    public String getLinkingDomains() {
        return linkingDomains;
    }

    public void setLinkingDomains(String linkingDomains) {
        this.linkingDomains = linkingDomains;
    }

    public String getFacebookFans() {
        return facebookFans;
    }

    public void setFacebookFans(String facebookFans) {
        this.facebookFans = facebookFans;
    }

    public String getTwitterFollowers() {
        return twitterFollowers;
    }

    public void setTwitterFollowers(String twitterFollowers) {
        this.twitterFollowers = twitterFollowers;
    }

    public Map<String, List<CompetitorsChartData>> getMiniGraphsData() {
        return miniGraphsData;
    }

    public void setMiniGraphsData(Map<String, List<CompetitorsChartData>> miniGraphsData) {
        this.miniGraphsData = miniGraphsData;
    }


    /**
     * Covers only the fields read by getEntityFromHashMap. The metrics fields and miniGraphsData
     * are left out.
     */
    @Override
    public String toString() {
        return "ClientWebsiteInfo{" +
                "ClientId='" + ClientId + '\'' +
                ", ClientName='" + ClientName + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", Currency='" + Currency + '\'' +
                ", Description='" + Description + '\'' +
                ", FaviconUrl='" + FaviconUrl + '\'' +
                ", Group='" + Group + '\'' +
                ", IsVerified='" + IsVerified + '\'' +
                ", RepUserId='" + RepUserId + '\'' +
                ", TimeZone='" + TimeZone + '\'' +
                ", UrlIsvalid='" + UrlIsvalid + '\'' +
                ", VerificationID='" + VerificationID + '\'' +
                ", WebsiteID=" + WebsiteID +
                ", WebsiteName='" + WebsiteName + '\'' +
                ", WebsiteUrl='" + WebsiteUrl + '\'' +
                ", ecommerce='" + ecommerce + '\'' +
                ", excludedIpCsv='" + excludedIpCsv + '\'' +
                ", excludedQueryParameters='" + excludedQueryParameters + '\'' +
                '}';
    }
}
