/*
 * Keeps one pie chart's identified and unidentified visitor figures as floats, together with a
 * frequency-type string, through plain accessors with no key annotations and no check that the
 * figures are non-negative or form a whole.
 */
package com.ellalor.marketingmanager.beans.dashboard;

import java.io.Serializable;

/**
 * Bean class for a pie chart metric
 */
public class PieChartMetric implements Serializable {

	private String FreqType;
	private float IdentifiedVisitors;
	private float UnidentifiedVisitors;

	public String getFreqType() {
		return FreqType;
	}

	public void setFreqType(String freqType) {
		FreqType = freqType;
	}

	public float getIdentifiedVisitors() {
		return IdentifiedVisitors;
	}

	public void setIdentifiedVisitors(float identifiedVisitors) {
		IdentifiedVisitors = identifiedVisitors;
	}

	public float getUnidentifiedVisitors() {
		return UnidentifiedVisitors;
	}

	public void setUnidentifiedVisitors(float unidentifiedVisitors) {
		UnidentifiedVisitors = unidentifiedVisitors;
	}

}
