/*
 * Replay service that skips the replay and hands a preset result-file path straight to a consumer.
 * startReplayService stores the consumer and passes it the path at once, printing any failure.
 * uploadReplayResult does the same hand-off but rethrows failures as AnalysisProviderException,
 * and it needs a consumer set first through startReplayService or setResultConsumer. The remaining
 * callbacks are empty, and getReplayInfo returns null.
 */
package com.lorlevik.ap.test.analysis;

import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IReplayResultConsumer;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.service.ReplayResultInfo;

public class TestUploadReplayResultService implements IAnalysisProviderReplayService {

	/**
	 * Package-private and set only by the constructor. It supplies the result path for both
	 * hand-off methods.
	 */
	ReplayResultInfo replayResultInfo;
	private IReplayResultConsumer resultConsumer;

	public TestUploadReplayResultService(ReplayResultInfo replayResultInfo) {
		this.replayResultInfo = replayResultInfo;
	}

	@Override
	public void startReplayService(IReplayResultConsumer resultConsumer) throws AnalysisProviderException {
		this.resultConsumer = resultConsumer;
		// The result is consumed during the start call itself, before startReplayService returns.
		this.consumeReplayResult();
	}

	private void consumeReplayResult() {
		try {
			// Errors here are printed and not rethrown, so startReplayService still returns
			// normally.
			resultConsumer.consume(replayResultInfo.getResultFilePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ReplayInfo getReplayInfo() {
		// Carries no ReplayInfo; only the result info from the constructor is held.
		return null;
	}

	@Override
	public void reportProgress(ReplayProgressState currentProxyReplayProgressState, int currentProgressPercentage)
			throws AnalysisProviderException {
	}

	/**
	 * Lets uploadReplayResult run without startReplayService, which would also consume the result.
	 */
	public void setResultConsumer(IReplayResultConsumer resultConsumer) {
		this.resultConsumer = resultConsumer;
	}

	@Override
	public void replayDataAvailable(String dataSliceAbsolutePath, long rowCount) throws AnalysisProviderException {
	}

	public void uploadReplayResult() throws AnalysisProviderException {
		try {
			String replayResultFilePath = replayResultInfo.getResultFilePath();
			System.out.println("replayResultFile : " + replayResultFilePath);
			// With no consumer set, this throws a NullPointerException, which the catch wraps as
			// well.
			resultConsumer.consume(replayResultFilePath);
		} catch (Exception e) {
			throw new AnalysisProviderException(e);
		}
	}

	@Override
	public void complete() throws AnalysisProviderException {
	}

	@Override
	public void abort(String error) {
	}

	@Override
	public void abort(Exception errorInfo) {
	}
}
