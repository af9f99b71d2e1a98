/*
 * Represents one link's URL with its total and unique click counts, mapped by Gson from the
 * TotalClicks, UniqueClicks and Url keys, with both counts as primitive ints that read 0 when
 * missing.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains top links clicked received in API response
 * 
 */
public class CampaignTopLinksClicked implements Serializable {

	@SerializedName("TotalClicks")
	@Expose
	private int totalClicks;
	@SerializedName("UniqueClicks")
	@Expose
	private int uniqueClicks;
	@SerializedName("Url")
	@Expose
	private String url;

	public int getTotalClicks() {
		return totalClicks;
	}

	public int getUniqueClicks() {
		return uniqueClicks;
	}

	public String getUrl() {
		return url;
	}

}
