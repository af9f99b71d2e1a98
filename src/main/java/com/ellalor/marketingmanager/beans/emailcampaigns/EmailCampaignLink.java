/*
 * Represents one campaign link's URL, click counts and record count, mapped by Gson with primitive
 * ints that default to 0.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains email links received in API response
 * 
 */
public class EmailCampaignLink implements Serializable {

	@SerializedName("TotalRecCount")
	@Expose
	private int totalRecCount;
	/**
	 * The key is spelled Totalclicks with a lower-case c; Gson matches keys case-sensitively, so a
	 * TotalClicks key would not fill this field.
	 */
	@SerializedName("Totalclicks")
	@Expose
	private int totalClicks;
	@SerializedName("UniqueClicks")
	@Expose
	private int uniqueClicks;
	@SerializedName("Url")
	@Expose
	private String url;

	public int getTotalRecCount() {
		return totalRecCount;
	}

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
