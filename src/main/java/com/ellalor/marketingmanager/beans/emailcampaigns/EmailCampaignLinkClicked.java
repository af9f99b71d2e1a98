/*
 * Represents one link-click record as Gson maps it from a response: email, clicked URL, CRM status
 * and description, email status, record count, track date and two numeric IDs, readable only
 * through getters.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains email links clicked received in API response
 * 
 */
public class EmailCampaignLinkClicked implements Serializable {

	@SerializedName("CRMStatus")
	@Expose
	private Boolean cRMStatus;
	@SerializedName("CRMStatusDesc")
	@Expose
	private String cRMStatusDesc;
	@SerializedName("Email")
	@Expose
	private String email;
	/**
	 * Status and record count are boxed Integer, so a missing key yields null, and unboxing it
	 * throws a NullPointerException.
	 */
	@SerializedName("EmailStatus")
	@Expose
	private Integer emailStatus;
	@SerializedName("TotalRecCount")
	@Expose
	private Integer totalRecCount;
	@SerializedName("TrackDate")
	@Expose
	private String trackDate;
	@SerializedName("Url")
	@Expose
	private String url;
	/**
	 * Primitive longs, so missing ID keys read as 0 rather than null.
	 */
	@SerializedName("gsContactID")
	@Expose
	private long gsContactId;
	@SerializedName("gsEmployeeID")
	@Expose
	private long gsEmployeeId;

	public Boolean getcRMStatus() {
		return cRMStatus;
	}

	public String getcRMStatusDesc() {
		return cRMStatusDesc;
	}

	public String getEmail() {
		return email;
	}

	public Integer getEmailStatus() {
		return emailStatus;
	}

	public Integer getTotalRecCount() {
		return totalRecCount;
	}

	public String getTrackDate() {
		return trackDate;
	}

	public String getUrl() {
		return url;
	}

	public long getGsContactId() {
		return gsContactId;
	}

	public long getGsEmployeeId() {
		return gsEmployeeId;
	}

}
