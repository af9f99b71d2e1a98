/*
 * Selectable location entry with a code, a display name and a selected flag; the setters store
 * values unchanged, and the flag starts false on a new object.
 */
package com.ellalor.marketingmanager.beans.filters;

import java.io.Serializable;

public class Location implements Serializable{
	
	private String Code;
	private String Name;
	private boolean IsSelected;
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public boolean isSelected() {
		return IsSelected;
	}
	public void setSelected(boolean isSelected) {
		this.IsSelected = isSelected;
	}
}
