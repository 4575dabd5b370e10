package com.lorlevik.ap.service;

import com.lorlevik.ap.AnalysisProviderException;

import java.util.Collection;
import java.util.Date;

import org.json.JSONObject;

/**
 * Live feed side of an analysis provider. Both processInputs variants are expected to return
 * quickly, so heavy work must be handed off elsewhere.
 */
public interface IAnalysisProviderService {

	/**
	 * Return the name of the model being executed.
	 */
	String getModelName();

	/**
	 * Process the inputs you are receiving from the analysis provider service host
	 * service for the given instance. This method must not take a significant
	 * amount of time, and should return quickly. Additionally, your implementation
	 * should not retain a reference of the collection of AnalysisRecord objects and
	 * should either perform the work immediately or copy data from the record into
	 * a new buffer.
	 *
	 * @param records
	 *            A collection of records containing analysis params that should be
	 *            fed into the analysis.
	 * @exception AnalysisProviderException
	 *                If something goes wrong during the analysis feed.
	 */
	void processInputs(Collection<AnalysisRecord> records) throws AnalysisProviderException;

	/**
	 * Process the inputs you are receiving from the analysis provider service host
	 * service for the given instance. This method must not take a significant
	 * amount of time, and should return quickly.
	 *
	 * @param timestamp
	 *            The record's timestamp.
	 * @param properties
	 *            A record with analysis params that should be fed into the
	 *            analysis.
	 * @exception AnalysisProviderException
	 *                 If something goes wrong during the analysis feed.
	 */
	void processInputs(Date timestamp, JSONObject properties) throws AnalysisProviderException;

	/**
	 * Enum to define the type of data being passed to the analysis provider.
	 */
	public enum FeedType {
		/**
		 * Regular and Series describe how data is passed to the provider.
		 */
		Regular, Series
	}

}
