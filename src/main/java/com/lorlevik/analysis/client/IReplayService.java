/*
 * Defines the lifecycle of a replay: creating it from a configuration, reporting results and
 * status, and deleting it; every call may throw AnalysisClientException.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.client.obj.ReplayConfiguration;
import com.lorlevik.analysis.exception.AnalysisClientException;

import org.joda.time.DateTime;

public interface IReplayService<T> {
	
	/**
	 * States a replay is reported in through setReplayStatus and updateResult.
	 */
	public enum ReplayStatus {
		CREATED, WAITING, INPROCESS, PAUSED, COMPLETED, FAILED
	}

	public void CreateReplay(ReplayConfiguration config) throws AnalysisClientException ;

	public void DeleteReplay() throws AnalysisClientException ;

	public void updateResult(ReplayStatus state, Object value) throws AnalysisClientException ;
	
	public void updateResult(ReplayStatus state, DateTime timestamp, Object value) throws AnalysisClientException ;

	
	public void setReplayStatus(ReplayStatus state) throws AnalysisClientException ;
}
