package com.lorvitec.schema;

import java.io.Serializable;

/**
 * One of the legal values of an enumerated simple type: its internal value, its display strings,
 * whether it is the default and whether it may be selected.
 */
public class EnumeratedValue extends DisplayContainer implements Serializable {
	/**
	 * Bean-style no-argument constructor; a new value has no internal value, is not the default
	 * and is selectable.
	 */
	public EnumeratedValue() {

	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	/**
	 * Same field as getIsDefault.
	 */
	public boolean isDefault() {
		return isDefault;
	}

	public void setIsSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
	}

	public boolean getIsSelectable() {
		return isSelectable;
	}

	private String value = null;
	private boolean isDefault = false;
	private boolean isSelectable = true;
}
