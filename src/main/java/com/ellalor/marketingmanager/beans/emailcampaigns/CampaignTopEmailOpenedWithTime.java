/*
 * Represents one time slot's open count as Gson reads it, with from-hour, to-hour and track date
 * kept as raw strings and opens a primitive int that falls to 0 when its key is absent.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains top opens in time duration received in API response
 * 
 */
public class CampaignTopEmailOpenedWithTime implements Serializable {

	@SerializedName("FromHour")
	@Expose
	private String fromHour;
	@SerializedName("Opens")
	@Expose
	private int opens;
	@SerializedName("ToHour")
	@Expose
	private String toHour;
	@SerializedName("TrackDate")
	@Expose
	private String trackDate;

	public String getFromHour() {
		return fromHour;
	}

	public int getOpens() {
		return opens;
	}

	public String getToHour() {
		return toHour;
	}

	public String getTrackDate() {
		return trackDate;
	}

}
