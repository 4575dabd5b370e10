package com.lorlevik.thingworxconnector.utils.servercalls;

import java.util.Date;
import java.util.Map;

/**
 * The values of a thing's properties at one time, as read from the server's history.
 */
public class TWXPropertyRecord {

	private final Date timestamp;
	private final Map<String, Object> properties;

	/**
	 * The date and map are kept as given, not copied, so later changes by the caller show in this
	 * record.
	 */
	public TWXPropertyRecord(Date timestamp, Map<String, Object> properties) {
		this.timestamp = timestamp;
		this.properties = properties;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
