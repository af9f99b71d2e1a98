/*
 * Read-only pair of a source's numeric id and name; this class declares no setters.
 */
package com.ellalor.marketingmanager.beans.filters;

import java.io.Serializable;

public class SourceType implements Serializable{
	
	private int SourceID;
	private String SourceName;
	
	public int getSourceID() {
		return SourceID;
	}
	public String getSourceName() {
		return SourceName;
	}
}
