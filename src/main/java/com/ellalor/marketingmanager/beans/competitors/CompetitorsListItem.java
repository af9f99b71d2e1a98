/*
 * Serializable holder for six competitor metrics, each kept as a String with plain accessors.
 */
package com.ellalor.marketingmanager.beans.competitors;

import java.io.Serializable;

public class CompetitorsListItem implements Serializable {

    /**
     * A String here, though CompetitorInfo stores TrafficRank as int, so copying between them
     * needs String.valueOf or parsing. A formatted value such as "1,234" would make
     * Integer.parseInt throw NumberFormatException.
     */
    private String trafficRank;
    private String indexedPages;
    private String linkingDomains;
    private String mozRank;
    private String facebookFans;
    /**
     * Unset fields read as null, not as an empty string, and string concatenation would print them
     * as the text null.
     */
    private String twitterFollowers;

    public String getTrafficRank() {
        return trafficRank;
    }

    public void setTrafficRank(String trafficRank) {
        this.trafficRank = trafficRank;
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

    public String getMozRank() {
        return mozRank;
    }

    public void setMozRank(String mozRank) {
        this.mozRank = mozRank;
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
}
