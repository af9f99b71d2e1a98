/*
 * Stores the dashboard's lead, digital-ID, visit and landing-page email figures for today, the
 * month and overall, each paired with a variance value, plus a last-updated string. Values pass
 * through plain setters and getters, and nothing is computed here. getInstance hands out one
 * lazily created shared object, so a value set by one caller is what every later caller of
 * getInstance reads, while code that calls new gets a separate object.
 */
package com.ellalor.marketingmanager.beans.dashboard;

import java.io.Serializable;

/**
 * Bean class for Dashboard Metrics
 */
public class DashboardMetric implements Serializable {

	/**
	 * These fields start with capitals and carry no key annotations, so a mapper that works from
	 * field names, as Gson does by default, sees exactly these spellings; renaming a field changes
	 * the key it expects.
	 */
	private int TodayLeads;
	private int MonthlyLeads;
	private int TotalLeads;
	private int TodayDigitalIDs;
	private int MonthlyDigitalIDs;
	private int TotalDigitalIDs;
	private int TodayVisits;
	private int MonthlyVisits;
	private int TotalVisits;
	/**
	 * The landing-page fields are declared as monthly, captured, total, but their getters and
	 * setters appear as captured, monthly, total; match them by name, not position, when editing.
	 */
	private int MonthlyLandingPageEmails;
	private int LandingPageEmailsCaptured;
	private int TotalLandingPageEmails;
	/**
	 * Each variance is a plain int stored as given; nothing here derives it from the today,
	 * monthly or total fields, so it is only as current as the last setter call.
	 */
	private int VarianceDayLeads;
	private int VarianceMonthlyLeads;
	private int VarianceTotalLeads;
	private int VarianceDayDigitalIDs;
	private int VarianceMonthlyDigitalIDs;
	/**
	 * Spelled Ids, unlike the other DigitalIDs fields, and its getter and setter follow that
	 * spelling.
	 */
	private int VarianceTotalDigitalIds;
	private int VarianceDayVisits;
	private int VarianceMonthlyVisits;
	private int VarianceTotalVisits;
	private int VarianceDayLandingPageEmailsCaptured;
	private int VarianceMonthlyLandingPageEmailsCaptured;
	private int VarianceTotalLandingPage;
	/**
	 * Kept as an unparsed string; no date format is enforced.
	 */
	private String LastUpdatedOn;

	/**
	 * Starts null and is filled on the first getInstance call; it is never reset here, so it keeps
	 * the same object for the life of the class.
	 */
	private static DashboardMetric	instance;

	/**
	 * Checks for null and creates the object only on the first call, then returns that same object
	 * on every later call; its fields stay at 0 and null until setters run.
	 */
	public static DashboardMetric getInstance() {
		if (instance == null) {
			instance = new DashboardMetric();
		}
		return instance;
	}

	public int getTodayLeads() {
		return TodayLeads;
	}

	/**
	 * Setters overwrite without checks, so negative or zero values are stored as given.
	 */
	public void setTodayLeads(int todayLeads) {
		TodayLeads = todayLeads;
	}

	public int getMonthlyLeads() {
		return MonthlyLeads;
	}

	public void setMonthlyLeads(int monthlyLeads) {
		MonthlyLeads = monthlyLeads;
	}

	public int getTotalLeads() {
		return TotalLeads;
	}

	public void setTotalLeads(int totalLeads) {
		TotalLeads = totalLeads;
	}

	public int getTodayDigitalIDs() {
		return TodayDigitalIDs;
	}

	public void setTodayDigitalIDs(int todayDigitalIDs) {
		TodayDigitalIDs = todayDigitalIDs;
	}

	public int getMonthlyDigitalIDs() {
		return MonthlyDigitalIDs;
	}

	public void setMonthlyDigitalIDs(int monthlyDigitalIDs) {
		MonthlyDigitalIDs = monthlyDigitalIDs;
	}

	public int getTotalDigitalIDs() {
		return TotalDigitalIDs;
	}

	public void setTotalDigitalIDs(int totalDigitalIDs) {
		TotalDigitalIDs = totalDigitalIDs;
	}

	public int getTodayVisits() {
		return TodayVisits;
	}

	public void setTodayVisits(int todayVisits) {
		TodayVisits = todayVisits;
	}

	public int getMonthlyVisits() {
		return MonthlyVisits;
	}

	public void setMonthlyVisits(int monthlyVisits) {
		MonthlyVisits = monthlyVisits;
	}

	public int getTotalVisits() {
		return TotalVisits;
	}

	public void setTotalVisits(int totalVisits) {
		TotalVisits = totalVisits;
	}

	public int getLandingPageEmailsCaptured() {
		return LandingPageEmailsCaptured;
	}

	public void setLandingPageEmailsCaptured(int landingPageEmailsCaptured) {
		LandingPageEmailsCaptured = landingPageEmailsCaptured;
	}

	public int getMonthlyLandingPageEmails() {
		return MonthlyLandingPageEmails;
	}

	public void setMonthlyLandingPageEmails(int monthlyLandingPageEmails) {
		MonthlyLandingPageEmails = monthlyLandingPageEmails;
	}

	public int getTotalLandingPageEmails() {
		return TotalLandingPageEmails;
	}

	public void setTotalLandingPageEmails(int totalLandingPageEmails) {
		TotalLandingPageEmails = totalLandingPageEmails;
	}

	public int getVarianceDayLeads() {
		return VarianceDayLeads;
	}

	public void setVarianceDayLeads(int varianceDayLeads) {
		VarianceDayLeads = varianceDayLeads;
	}

	public int getVarianceMonthlyLeads() {
		return VarianceMonthlyLeads;
	}

	public void setVarianceMonthlyLeads(int varianceMonthlyLeads) {
		VarianceMonthlyLeads = varianceMonthlyLeads;
	}

	public int getVarianceTotalLeads() {
		return VarianceTotalLeads;
	}

	public void setVarianceTotalLeads(int varianceTotalLeads) {
		VarianceTotalLeads = varianceTotalLeads;
	}

	public int getVarianceDayDigitalIDs() {
		return VarianceDayDigitalIDs;
	}

	public void setVarianceDayDigitalIDs(int varianceDayDigitalIDs) {
		VarianceDayDigitalIDs = varianceDayDigitalIDs;
	}

	public int getVarianceMonthlyDigitalIDs() {
		return VarianceMonthlyDigitalIDs;
	}

	public void setVarianceMonthlyDigitalIDs(int varianceMonthlyDigitalIDs) {
		VarianceMonthlyDigitalIDs = varianceMonthlyDigitalIDs;
	}

	public int getVarianceTotalDigitalIds() {
		return VarianceTotalDigitalIds;
	}

	public void setVarianceTotalDigitalIds(int varianceTotalDigitalIds) {
		VarianceTotalDigitalIds = varianceTotalDigitalIds;
	}

	public int getVarianceDayVisits() {
		return VarianceDayVisits;
	}

	public void setVarianceDayVisits(int varianceDayVisits) {
		VarianceDayVisits = varianceDayVisits;
	}

	public int getVarianceMonthlyVisits() {
		return VarianceMonthlyVisits;
	}

	public void setVarianceMonthlyVisits(int varianceMonthlyVisits) {
		VarianceMonthlyVisits = varianceMonthlyVisits;
	}

	public int getVarianceTotalVisits() {
		return VarianceTotalVisits;
	}

	public void setVarianceTotalVisits(int varianceTotalVisits) {
		VarianceTotalVisits = varianceTotalVisits;
	}

	public int getVarianceDayLandingPageEmailsCaptured() {
		return VarianceDayLandingPageEmailsCaptured;
	}

	public void setVarianceDayLandingPageEmailsCaptured(int varianceDayLandingPageEmailsCaptured) {
		VarianceDayLandingPageEmailsCaptured = varianceDayLandingPageEmailsCaptured;
	}

	public int getVarianceMonthlyLandingPageEmailsCaptured() {
		return VarianceMonthlyLandingPageEmailsCaptured;
	}

	public void setVarianceMonthlyLandingPageEmailsCaptured(int varianceMonthlyLandingPageEmailsCaptured) {
		VarianceMonthlyLandingPageEmailsCaptured = varianceMonthlyLandingPageEmailsCaptured;
	}

	public int getVarianceTotalLandingPage() {
		return VarianceTotalLandingPage;
	}

	public void setVarianceTotalLandingPage(int varianceTotalLandingPage) {
		VarianceTotalLandingPage = varianceTotalLandingPage;
	}

	public String getLastUpdatedOn() {
		return LastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		LastUpdatedOn = lastUpdatedOn;
	}

}
