package com.lorlevik.ap.utils;

/**
 * Custom Data Holder class to hold the name, value and type of the inputs and outputs
 */
public class CustomDataHolder {

	/**
	 * Fields are set once in the constructor and have no setters.
	 */
	private String mName;
	private String mType;
	private Object mValue;
	
	public CustomDataHolder(String name, String type, Object value) {
		mName = name;
		mType = type;
		mValue = value;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getType() {
		return mType;
	}

	public Object getValue() {
		return mValue;
	}
}
