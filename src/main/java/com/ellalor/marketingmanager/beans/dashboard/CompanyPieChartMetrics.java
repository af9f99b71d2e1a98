/*
 * Carries identified and unidentified company counts and their percentages for a pie chart as
 * primitives read by Gson, so a missing key yields 0 or 0.0, and nothing here checks that the two
 * percentages add up.
 */
package com.ellalor.marketingmanager.beans.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyPieChartMetrics {

	@SerializedName("IdentifiedCompanies")
	@Expose
	private long identifiedCompanies;
	@SerializedName("IdentifiedPercentage")
	@Expose
	private float identifiedPercentage;
	@SerializedName("UnidentifiedCompanies")
	@Expose
	private long unidentifiedCompanies;
	@SerializedName("UnidentifiedPercentage")
	@Expose
	private float unidentifiedPercentage;

	public long getIdentifiedCompanies() {
		return identifiedCompanies;
	}

	public float getIdentifiedPercentage() {
		return identifiedPercentage;
	}

	public long getUnidentifiedCompanies() {
		return unidentifiedCompanies;
	}

	public float getUnidentifiedPercentage() {
		return unidentifiedPercentage;
	}

}
