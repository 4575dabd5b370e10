package com.lorlevik.ap.service;

import java.util.Date;

import org.json.JSONObject;

/**
 * A record pairs a timestamp with a JSON object of properties.
 */
public abstract class AnalysisRecord {

	/**
	 * The timestamp associated with this record.
	 *
	 * @return The timestamp corresponding to this record.
	 */
	public abstract Date getTimestamp();

	/**
	 * The properties described in this record.
	 *
	 * @return The values corresponding to this record.
	 */
	public abstract JSONObject getProperties();

	/**
	 * Creates a new analysis record.
	 *
	 * @param timestamp
	 *              The timestamp corresponding to this record.
	 * @param values
	 *              The values comprising the analysis record.
	 * @return The corresponding analysis record.
	 */
	public static AnalysisRecord create(final Date timestamp, final JSONObject values) {
		// The anonymous record keeps the given references as they are, so later changes to the
		// JSON object are visible through getProperties, and null values are accepted.
		return new AnalysisRecord() {
			@Override
			public final Date getTimestamp() {
				return timestamp;
			}

			@Override
			public final JSONObject getProperties() {
				return values;
			}
		};
	}
}
