/*
 * Models one activity report parsed from a JSON response, with Gson binding each field to the key
 * named in its @SerializedName annotation. The class has only getters, so its values come solely
 * from deserialization, either Gson or Java serialization. Counts are boxed Long and percentages
 * boxed Float, so a key missing from the response leaves the getter returning null rather than 0.
 */
package com.ellalor.marketingmanager.beans.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains activity report properties received in API response
 * 
 */
public class ActivityReport implements Serializable {

	/**
	 * Gson matches the JSON key case-sensitively; the getter keeps the field's lower-case c and is
	 * named getcRMContacts.
	 */
	@SerializedName("CRMContacts")
	@Expose
	private Long cRMContacts;
	@SerializedName("CompTotalEmails")
	@Expose
	private Long compTotalEmails;
	/**
	 * Percentages are Float, so a caller that unboxes one to float must check for null first or
	 * get a NullPointerException.
	 */
	@SerializedName("CrmPercComp")
	@Expose
	private Float crmPercComp;
	@SerializedName("CrmTotalComp")
	@Expose
	private Long crmTotalComp;
	@SerializedName("CrmTotalEmails")
	@Expose
	private Long crmTotalEmails;
	@SerializedName("DigIdEmailPerc")
	@Expose
	private Float digIdEmailPerc;
	@SerializedName("DirectVisits")
	@Expose
	private Long directVisits;
	@SerializedName("EmailsCorrDigIDs")
	@Expose
	private Long emailsCorrDigIDs;
	/**
	 * Kept as the raw string from the response; nothing here checks or converts it.
	 */
	@SerializedName("FrequencyType")
	@Expose
	private String frequencyType;
	@SerializedName("TotalDigitalIDs")
	@Expose
	private Long totalDigitalIDs;
	@SerializedName("TotalUnknownVisitors")
	@Expose
	private Long totalUnknownVisitors;
	@SerializedName("TotalVisitorTraffic")
	@Expose
	private Long totalVisitorTraffic;
	@SerializedName("TotalVisitors")
	@Expose
	private Long totalVisitors;
	@SerializedName("WebsiteID")
	@Expose
	private Long websiteID;
	@SerializedName("ValidBIEmails")
	@Expose
	private Long validBIEmails;

	public Long getcRMContacts() {
		return cRMContacts;
	}

	public Long getCompTotalEmails() {
		return compTotalEmails;
	}

	public Float getCrmPercComp() {
		return crmPercComp;
	}

	public Long getCrmTotalComp() {
		return crmTotalComp;
	}

	public Long getCrmTotalEmails() {
		return crmTotalEmails;
	}

	public Float getDigIdEmailPerc() {
		return digIdEmailPerc;
	}

	public Long getDirectVisits() {
		return directVisits;
	}

	public Long getEmailsCorrDigIDs() {
		return emailsCorrDigIDs;
	}

	public String getFrequencyType() {
		return frequencyType;
	}

	public Long getTotalDigitalIDs() {
		return totalDigitalIDs;
	}

	public Long getTotalUnknownVisitors() {
		return totalUnknownVisitors;
	}

	public Long getTotalVisitorTraffic() {
		return totalVisitorTraffic;
	}

	public Long getTotalVisitors() {
		return totalVisitors;
	}

	public Long getWebsiteID() {
		return websiteID;
	}

	public Long getValidBIEmails() {
		return validBIEmails;
	}

}
