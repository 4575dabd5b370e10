package com.lorlevik.ap.service;

import java.util.Collection;
import java.util.Date;

import org.json.JSONObject;

/**
 * Receives output from a provider. The processResults variants must return quickly, and errors and
 * aborts arrive through separate calls carrying human-readable text.
 */
public interface IAnalysisResultHandler {

	/**
	 * Process results from the analysis provider's computation. This method must
	 * not take a significant amount of time, and should return quickly.
	 *
	 * @param timestamp
	 *            The timestamp of the output.
	 * @param properties
	 *            The value of the output.
	 */
	void processResults(Date timestamp, JSONObject properties);

	/**
	 * Process results from the analysis provider's computation. This method must
	 * not take a significant amount of time, and should return quickly.
	 *
	 * @param records
	 *            The values of the output.
	 */
	void processResults(Collection<AnalysisRecord> records);

	/**
	 * Process an error from the analysis provider's computation.
	 *
	 * @param timestamp
	 *            The timestamp of the output.
	 * @param message
	 *            The error message. This should be in human-readable format.
	 */
	void processError(Date timestamp, String message);

	/**
	 * Process an abort from the analysis provider's service.
	 *
	 * @param reason
	 *            The reason for the abort. This should be in human-readable format.
	 */
	void processAbort(String reason);
}
