package com.lorlevik.ap.test.analysis;

import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IReplayResultConsumer;
import com.lorlevik.ap.service.ReplayInfo;

import java.util.Map;

import javax.naming.CommunicationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestReplayService implements IAnalysisProviderReplayService {

	private static final Logger LOG = LoggerFactory.getLogger(TestReplayService.class);
	private ReplayInfo replayInfo;

	public TestReplayService(ReplayInfo replayInfo) {
		this.replayInfo = replayInfo;
		LOG.info("Creating Replay Service proxy for : " + replayInfo);
	}

	/**
	 * The consumer is neither stored nor called, so starting a replay produces no results.
	 */
	@Override
	public void startReplayService(IReplayResultConsumer resultConsumer) throws AnalysisProviderException {
	}

	@Override
	public void reportProgress(ReplayProgressState currentProxyProgressState, int currentProgressPercentage)
			throws AnalysisProviderException {
	}

	@Override
	public void replayDataAvailable(String dataSliceAbsolutePath, long rowCount) throws AnalysisProviderException {
		// Nothing to process
	}

	/**
	 * Synchronized, though the body is empty and holds no state to guard.
	 */
	@Override
	public synchronized void complete() throws AnalysisProviderException {
		// Nothing to process
	}

	@Override
	public ReplayInfo getReplayInfo() {
		// The only state this service returns: the object passed to the constructor.
		return this.replayInfo;
	}

	@Override
	public void abort(Exception errorInfo) {
		// Nothing to process
	}

	@Override
	public void abort(String errorInfo) {
		// Nothing to process
	}

	public void abort(Map<String, Object> errorInfo) throws CommunicationException {
		// Nothing to process
	}

}
