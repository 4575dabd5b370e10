/*
 * Extends the replay contract with on-demand reads that return lists of values or fail with
 * AnalysisClientException.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.exception.AnalysisClientException;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONObject;

public interface IRandomAccessReplayService<T> extends IReplayService<T> {
	
	public ArrayList<T> getValues(JSONObject customValues) throws AnalysisClientException;
	
	/**
	 * Same lookup, but anchored at a given timestamp.
	 */
	public ArrayList<T> getValues(DateTime timestamp, JSONObject customValues) throws AnalysisClientException;
}
