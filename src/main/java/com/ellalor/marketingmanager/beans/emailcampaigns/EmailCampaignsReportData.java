/*
 * Represents one campaign row from a report response, with name, ID, created and last-action dates
 * as raw strings and click and open counts, all filled by Gson from the named keys and exposed
 * only through getters.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains campaigns received in API response
 * 
 */
public class EmailCampaignsReportData implements Serializable {

	@SerializedName("CampaignCreatedDate")
	@Expose
	private String campaignCreatedDate;
	/**
	 * A primitive int, so a missing CampaignID key leaves 0.
	 */
	@SerializedName("CampaignID")
	@Expose
	private int campaignId;
	@SerializedName("CampaignLastActionDate")
	@Expose
	private String campaignLastActionDate;
	@SerializedName("CampaignName")
	@Expose
	private String campaignName;
	/**
	 * The clicked count is a primitive int that reads 0 when absent, while the opened and unique
	 * counts below are boxed Integer that read null, so a missing count looks different depending
	 * on the getter used.
	 */
	@SerializedName("ClickedCount")
	@Expose
	private int clickedCount;
	@SerializedName("OpenedCount")
	@Expose
	private Integer openedCount;
	@SerializedName("TotalRecCount")
	@Expose
	private Integer totalRecCount;
	@SerializedName("UniqueClickedEmailCount")
	@Expose
	private Integer uniqueClickedEmailCount;
	@SerializedName("UniqueOpenedEmailCount")
	@Expose
	private Integer uniqueOpenedEmailCount;

	public String getCampaignCreatedDate() {
		return campaignCreatedDate;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public String getCampaignLastActionDate() {
		return campaignLastActionDate;
	}

	public String getCampaignName() {
		return campaignName;
	}

	public int getClickedCount() {
		return clickedCount;
	}

	public Integer getOpenedCount() {
		return openedCount;
	}

	public Integer getTotalRecCount() {
		return totalRecCount;
	}

	public Integer getUniqueClickedEmailCount() {
		return uniqueClickedEmailCount;
	}

	public Integer getUniqueOpenedEmailCount() {
		return uniqueOpenedEmailCount;
	}

}
