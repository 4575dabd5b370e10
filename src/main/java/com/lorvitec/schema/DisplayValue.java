package com.lorvitec.schema;

import java.io.Serializable;

/**
 * One display string of a schema object, by id (label, fullDisplay, ...).
 */
public class DisplayValue implements Serializable {
	/**
	 * With this constructor, id and value stay null until their setters are called.
	 */
	public DisplayValue() {

	}

	public DisplayValue(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	private String id = null;
	private String value = null;
}
