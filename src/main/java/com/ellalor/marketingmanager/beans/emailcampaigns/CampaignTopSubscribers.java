/*
 * Represents one subscriber's email with total and unique click counts, filled by Gson from the
 * response keys, with counts defaulting to 0 when absent and only getters offered.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains top subscribers received in API response
 * 
 */
public class CampaignTopSubscribers implements Serializable {

	@SerializedName("Email")
	@Expose
	private String email;
	@SerializedName("TotalClicks")
	@Expose
	private int totalClicks;
	@SerializedName("UniqueClicks")
	@Expose
	private int uniqueClicks;

	public String getEmail() {
		return email;
	}

	public int getTotalClicks() {
		return totalClicks;
	}

	public int getUniqueClicks() {
		return uniqueClicks;
	}

}
