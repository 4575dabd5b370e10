/*
 * Drives a Creo replay for one ReplayInfo over IPC. The constructor obtains the service from the
 * connected application and casts it to IPCReplayService. startReplayService then stores the
 * result consumer, initializes the service with empty name lists plus model, thing name and thing
 * id resources, and starts replay over the info's time window. Progress and the data file are
 * reported through reportProgress and replayDataAvailable, and the run ends with complete or an
 * abort form. Result file paths come back through XtopReplayServiceListener, which hands them to
 * the stored consumer.
 */
package com.lorlevik.creoanalysisprovider.analysis;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.defs.db.DbSoftwareConfiguration;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.defs.Definition;
import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCReplayResultServiceListener;
import com.lorlevik.ac.ipc.svc.IPCReplayService;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.ac.ipc.svc.IPCServiceStateSnapshot;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IReplayResultConsumer;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.creoanalysisprovider.util.ExceptionParseHelper;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.netx.UUIDGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoReplayServiceProxy implements IAnalysisProviderReplayService {

	private static final Logger LOG = LoggerFactory.getLogger(CreoReplayServiceProxy.class);

	private IPCReplayService service;
	private ReplayInfo replayInfo;
	/**
	 * Guarded by the lock in complete so that service.complete is sent at most once; abort neither
	 * reads nor sets it.
	 */
	private boolean completed = false;
	/**
	 * Set in startReplayService and read by the listener whenever a result file path arrives.
	 */
	private IReplayResultConsumer resultConsumer;

	public CreoReplayServiceProxy(IPCAuthoringApplication connectedCreoApp, ReplayInfo replayInfo)
			throws IPCDevelopmentEnvironmentException, CommunicationException {
		DbSoftwareConfiguration softwareConfig = new DbSoftwareConfiguration("Creo");
		softwareConfig.setUuid(UUIDGenerator.nextUUID());
		softwareConfig.setModified(new Date());
		// The cast throws ClassCastException if the application returns a service that is not an
		// IPCReplayService.
		this.service = (IPCReplayService) connectedCreoApp
				.getService(Definition.toIPCSoftwareConfiguration(SwrSoftwareConfigurationDefinition.createUnbound(softwareConfig)));
		this.replayInfo = replayInfo;
		LOG.info("Creating Replay Service proxy for : " + replayInfo);
	}

	@Override
	public ReplayInfo getReplayInfo() {
		return replayInfo;
	}

	/**
	 * Start the replay service.
	 * 
	 * @throws AnalysisProviderException if exception while starting is thrown
	 */
	@Override
	public void startReplayService(IReplayResultConsumer resultConsumer) throws AnalysisProviderException {
		try {
			LOG.info("startReplayService");
			this.resultConsumer = resultConsumer;
			// The same three resources go to both initialize and startReplay.
			Map<String, String> resources = new HashMap<>();
			resources.put(AnlysisProviderConstants.MODEL_PARAMETER_NAME, replayInfo.getModelName());
			resources.put(AnlysisProviderConstants.THINGNAME_PARAMETER_NAME, replayInfo.getThingName());
			resources.put(AnlysisProviderConstants.THINGID_PARAMETER_NAME, replayInfo.getThingId());

			// Both lists are empty, so no named inputs or outputs are declared to the service.
			List<String> inputs = new ArrayList<>();
			List<String> outputs = new ArrayList<>();
			service.initialize(new XtopReplayServiceListener(), CIP.toStringSeq(inputs), CIP.toStringSeq(outputs),
					CIP.toAnyDict(null), CIP.toStringDict(resources));
			// Start and end are read from replayInfo here, so both must be non-null or getTime
			// throws NullPointerException.
			service.startReplay(replayInfo.getStartTime().getTime(), replayInfo.getEndTime().getTime(), CIP.toStringDict(resources),
					CIP.toAnyDict(null));
		} catch (CommunicationException e) {
			throw new AnalysisProviderException(e);
		}
	}

	/**
	 * Report replay progress.
	 * 
	 * @param percentage the percentage of progress
	 * 
	 * @throws AnalysisProviderException if reporting the progress fails
	 */
	@Override
	public void reportProgress(ReplayProgressState state, int percentage) throws AnalysisProviderException {
		try {
			LOG.info("reportProgress:: " + percentage);
			// Only DATA_DOWNLOAD maps to the downloading stage; every other state, including null,
			// is reported as collecting data.
			if (state == ReplayProgressState.REPLAY_PROXY_PROGRESS_STATE_DATA_DOWNLOAD) {
				service.reportReplayProgress(AnlysisProviderConstants.REPLAY_DATA_RETRIEVAL_STAGE_DOWNLOADING_DATA, percentage);
			} else {
				service.reportReplayProgress(AnlysisProviderConstants.REPLAY_DATA_RETRIEVAL_STAGE_COLLECTING_DATA, percentage);
			}
		} catch (Exception e) {
			throw new AnalysisProviderException(e);
		}
	}

	/**
	 * Report file with 'replay data' is accessible.
	 * 
	 * @param absolutePath path to the 'replay data' file
	 * @throws AnalysisProviderException if reporting the data fails
	 */
	@Override
	public void replayDataAvailable(String absolutePath, long sliceCount) throws AnalysisProviderException {
		LOG.info("replayDataAvailable: " + absolutePath);
		try {
			service.replayDataAvailable(absolutePath, sliceCount, CIP.toAnyDict(null));
		} catch (CommunicationException e) {
			throw new AnalysisProviderException(e);
		}

	}

	/**
	 * Complete the replay service.
	 * 
	 * @throws AnalysisProviderException if completing fails
	 */
	@Override
	public synchronized void complete() throws AnalysisProviderException {
		try {
			LOG.info("complete");
			// A second call only logs. If service.complete throws, completed stays false and a
			// later call tries again.
			if (!completed) {
				service.complete(CIP.toAnyDict(null));
				completed = true;
			}
		} catch (CommunicationException e) {
			throw new AnalysisProviderException(e);
		}
	}

	/**
	 * Abort the replay service.
	 * 
	 * @param e exception whose message is reported
	 */
	@Override
	public void abort(Exception e) {
		// Only the message is forwarded, so the stack trace is not reported; a null message is
		// passed on to parseExceptionMessage as null.
		abort(e.getMessage());
	}

	/**
	 * Abort with message.
	 * 
	 * @param errorMessage message to abort with
	 */
	@Override
	public void abort(String errorMessage) {
		LOG.error("ReplayServiceProxy Failed : " + errorMessage);
		String processedMessage = ExceptionParseHelper.parseExceptionMessage(errorMessage);
		LOG.error("ReplayServiceProxy Failed : Processed Message is : " + processedMessage);
		Map<String, Object> error = new HashMap<String, Object>();
		error.put(AnlysisProviderConstants.ERROR_MESSAGE_PARAMETER_NAME, processedMessage);
		try {
			abort(error);
		} catch (CommunicationException e) {
			LOG.error("Failed To Report Error To Creo Process: ", e);
		}
	}

	/**
	 * Public overload for sending a caller-built error map. Unlike the String form, it throws
	 * CommunicationException to the caller.
	 */
	public void abort(Map<String, Object> error) throws CommunicationException {
		service.abort(CIP.toAnyDict(error));
	}

	/**
	 * Registered in startReplayService. Only updateReplayOutputs acts on data; the other callbacks
	 * log or do nothing.
	 */
	public class XtopReplayServiceListener implements IPCReplayResultServiceListener {

		@Override
		public void reportStateChange(IPCInstanceState state, String reason)
				throws CommunicationException {
			LOG.info("XtopReplayServiceListener: State Changed: " + reason);
		}

		@Override
		public void reportCreated(String instanceId, IPCService instance) throws CommunicationException {
			LOG.info("XtopReplayServiceListener: reportCreated: " + instanceId);
		}

		@Override
		public void reportFailed(String reason) throws CommunicationException {
			LOG.error("XtopReplayServiceListener: reportFailed: " + reason);
		}

		@Override
		public void reportStateSnapshot(IPCServiceStateSnapshot stateSnapshot) throws CommunicationException {
		}

		@Override
		public void updateOutputs(long timestamp, anydict outputs) throws CommunicationException {
		}

		@Override
		public void subscribeToInputs(boolean subscribe) throws CommunicationException {
		}

		@Override
		public void updateReplayOutputs(String resultFilePath) throws CommunicationException {
			LOG.info("replayResultFile : " + resultFilePath);
			try {
				resultConsumer.consume(resultFilePath);
			} catch (Exception e) {
				// Two known consumer messages are rethrown as CommunicationException with the same
				// text to whoever invoked this callback. A null message or any other text ends the
				// method normally.
				String message = e.getMessage();
				if (message == null) {
					return;
				}
				// contains is used, so the known text may sit anywhere in a longer message, such
				// as one with a prefix added by a wrapping exception.
				if (message.contains("Failed to Upload Replay Results as Replay is not active.")) {
					throw new CommunicationException("Failed to Upload Replay Results as Replay is not active.");
				}else if(message.contains("No Output Properties Mapped on Analysis Event.")) {
					throw new CommunicationException("No Output Properties Mapped on Analysis Event.");
				}
			}
		}

		@Override
		public void updateSeriesOutputs(IPCListOfRecord outputs) throws CommunicationException {
		}

	}

}
