package com.lorlevik.ap.service;

import com.lorlevik.ap.AnalysisProviderException;

/**
 * Replay feeds previously collected input back through an analysis provider. Input arrives through
 * replayDataAvailable, complete signals the end, and results go to the consumer given to
 * startReplayService.
 */
public interface IAnalysisProviderReplayService {

	/**
	 * Start the replay of data fed into this analysis provider. This method must
	 * not take a significant amount of time, and should return quickly. Data will
	 * be parsed and fed to the passed IReplayResultConsumer for processing.
	 *
	 * @param replayResultConsumer
	 *            The result consumer that will process this provider's data (as a
	 *            String, should be in JSON format).
	 * @throws AnalysisProviderException
	 *             If there was a problem starting the replay.
	 */
	void startReplayService(IReplayResultConsumer replayResultConsumer) throws AnalysisProviderException;

	/**
	 * Asynchronously report progress for the replay service. This method must not
	 * take a significant amount of time, and should return quickly.
	 *
	 * @param state
	 *            The state of replay progress that we are reporting.
	 * @param progress
	 *            An estimate of how far along the provider is.
	 */
	void reportProgress(ReplayProgressState state, int progress) throws AnalysisProviderException;

	/**
	 * Asynchronously report an error. This method must not take a significant
	 * amount of time, and should return quickly.
	 *
	 * @param ex
	 *            The error thrown while attempting to replay incoming data.
	 */
	void abort(Exception ex);

	/**
	 * Returns the details of the replay.
	 * 
	 * @return Object of replay information.
	 */
	ReplayInfo getReplayInfo();

	/**
	 * Process inputs from file.
	 * 
	 * @param inputLine
	 *            Line from the input file.
	 * @param totalInputRead
	 *            Number of input entries read so far.
	 */
	void replayDataAvailable(String inputLine, long totalInputRead) throws AnalysisProviderException;

	/**
	 * Call method when all input data has been processed. Signals the analysis
	 * provider that there will be no more input data.
	 */
	void complete() throws AnalysisProviderException;

	/**
	 * Asynchronously report an error. This method must not take a significant
	 * amount of time.
	 *
	 * @param reason
	 *            The reason for the abort (for logging/debugging).
	 */
	void abort(String reason);

	/**
	 * Enumeration to tell the user what the provider is doing with respect to the
	 * replay operation.
	 */
	enum ReplayProgressState {

		/**
		 * Progress states reported through reportProgress.
		 */
		REPLAY_PROXY_PROGRESS_STATE_NONE, REPLAY_PROXY_PROGRESS_STATE_DATA_COLLECTION, REPLAY_PROXY_PROGRESS_STATE_DATA_DOWNLOAD;

	}

}
