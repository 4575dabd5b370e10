/*
 * Holds the tracking table name shared by every TrackedTable built from one configuration.
 */
package com.lorlevik.windchill.dbtrack;

class TrackingContext {
	private String trackingTableName;
	
	public TrackingContext(String trackingTableName) {
		this.trackingTableName = trackingTableName;
	}

	/**
	 * @return the trackingTableName
	 */
	public String getTrackingTableName() {
		return trackingTableName;
	}
}
