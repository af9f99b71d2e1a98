/*
 * Represents one email-open row as Gson maps it from a response, including names, email, CRM
 * status and description, open count, status code, source, track date and two numeric IDs, all
 * readable only through getters.
 */
package com.ellalor.marketingmanager.beans.emailcampaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This bean class contains email opens received in API response
 * 
 */
public class EmailCampaignEmailOpened implements Serializable {

	/**
	 * Boxed Boolean, so a missing key leaves null, and unboxing that to boolean throws a
	 * NullPointerException.
	 */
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
	 * The open count arrives as a string; callers parse it themselves and must handle non-numeric
	 * text.
	 */
	@SerializedName("EmailOpenCount")
	@Expose
	private String emailOpenCount;
	@SerializedName("EmailStatus")
	@Expose
	private int emailStatus;
	@SerializedName("FieldApiSource")
	@Expose
	private String fieldApiSource;
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	@SerializedName("LastName")
	@Expose
	private String lastName;
	@SerializedName("TotalRecCount")
	@Expose
	private int totalRecCount;
	@SerializedName("TrackDate")
	@Expose
	private String trackDate;
	/**
	 * Gson matches the key's upper-case ID, not the field's Id spelling; a missing key leaves 0.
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

	public String getEmailOpenCount() {
		return emailOpenCount;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getTotalRecCount() {
		return totalRecCount;
	}

	public String getTrackDate() {
		return trackDate;
	}

	public long getGsContactId() {
		return gsContactId;
	}

	public long getGsEmployeeId() {
		return gsEmployeeId;
	}

	public String getFieldApiSource() {
		return fieldApiSource;
	}

}
