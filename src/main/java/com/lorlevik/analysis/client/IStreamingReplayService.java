/*
 * Replay service whose inputs are pulled as a stream of timestamped records.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.exception.AnalysisClientException;

public interface IStreamingReplayService<T> extends IReplayService<T> {
	
	public IRecordStream<IRecord<T>> getInputs() throws AnalysisClientException;

}
