/*
 * Pairs a timestamp with the list of values recorded at it; reading the values may fail.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.exception.AnalysisClientException;

import java.util.ArrayList;

import org.joda.time.DateTime;

public interface IRecord<T> {
	
	public DateTime getTimestamp();
	public ArrayList<T> getValues() throws AnalysisClientException;
	
}
