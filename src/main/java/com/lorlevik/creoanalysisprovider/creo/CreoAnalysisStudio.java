/*
 * Acts as the single development-studio endpoint that authoring applications connect to, and
 * routes their requests to CreoApplicationProxy objects. connect creates a proxy for each
 * connecting application and returns that proxy's listener. Definition import and IoT operations
 * look up the proxy bound to the connector of the current request. Resource details and feature
 * support come from the IAnalysisProviderConfig held by the shared instance.
 */
package com.lorlevik.creoanalysisprovider.creo;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.acs.IPCIoTDevelopmentStudio;
import com.lorlevik.ac.ipc.acs.IPCIoTServerFeature;
import com.lorlevik.ac.ipc.acs.IPCServiceAuthoringApplication;
import com.lorlevik.ac.ipc.base.ProcessObject;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoAnalysisStudio extends ProcessObject implements IPCIoTDevelopmentStudio {

	private static final Logger LOG = LoggerFactory.getLogger(CreoApplicationProxy.class);
	/**
	 * Shared instance, created lazily by getInstance and reused afterwards.
	 */
	static private CreoAnalysisStudio instance;
	private IAnalysisProviderConfig config;

	/**
	 * The session and config from the first call are kept; on every later call both arguments are
	 * ignored.
	 */
	static CreoAnalysisStudio getInstance(IPCSession session, IAnalysisProviderConfig config) {
		if (instance == null) {
			instance = new CreoAnalysisStudio(session, config);
		}
		return instance;
	}

	private CreoAnalysisStudio(IPCSession session, IAnalysisProviderConfig config) {
		super(session);
		this.config = config;
	}

	@Override
	public synchronized IPCAuthoringApplicationListener connect(IPCAuthoringApplication application) throws CommunicationException, IPCDevelopmentEnvironmentException {
		LOG.debug("Authoring Application Connected");
		// The process UUID identifies this application to the listener that is returned below.
		String uuid = application.getProcessInfo().getProcessUUID();
		// A new proxy is created on every connect and tied to the connector the call arrived on.
		CreoApplicationProxy proxyInstance = CreoApplicationProxy.createInstance((IPCServiceAuthoringApplication) application, getCurrentConnector());

		return proxyInstance.getAuthoringApplicationListener(uuid, application);
	}

	@Override
	public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
		LOG.debug("Publish Definition Requested From Creo");
		CreoApplicationProxy proxyInstance;
		try {
			// Finds the proxy through the connector this request came on; a lookup failure is
			// rethrown as IPCDevelopmentEnvironmentException.
			proxyInstance = CreoApplicationProxy.getConnectedInstance(getCurrentConnector());
		} catch (CreoException e) {
			throw new IPCDevelopmentEnvironmentException(e);
		}
		proxyInstance.publishCreoDefinition(ndBlob);
	}

	@Override
	public void importDefinitionFromNDBLOB(BLOB ndBlob) throws IPCDevelopmentEnvironmentException, CommunicationException {
		// Delegates with a fixed default software configuration id.
		importDefinitionFromNDBLOB_Ex(ndBlob, "creo");
	}

	@Override
	public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
	}

	@Override
	public anydict getIoTResourceDetails(stringdict resources, anydict args) throws CommunicationException {
		Map<String, Object> resourceDetails = new HashMap<String, Object>();
		try {
			// All three config reads happen before any entry is added, so if one fails, the
			// returned dictionary holds only the Result entry.
			String replayManagerUrl = config.getReplayManagerUrl();
			String replayDataRepositoryPath = config.getReplayDataRepositoryPath();
			Map<String, String> appkeyAuthorization = config.getAuthToken();
			resourceDetails.put(AnlysisProviderConstants.REPLAYSELECTIONURL_PARAMETER_NAME, replayManagerUrl);
			resourceDetails.put(AnlysisProviderConstants.CREOINSIGHT_FILES_DIR_PARAMETER_NAME, replayDataRepositoryPath);

			if (!appkeyAuthorization.isEmpty()) {
				// Only the first value in the token map's iteration order is sent as the app key;
				// an empty map sends no key at all.
				resourceDetails.put(AnlysisProviderConstants.APPKEY_PARAMETER_NAME, appkeyAuthorization.values().iterator().next());
			}
			LOG.debug("getIoTResourceDetails: Returning Replay Url: " + replayManagerUrl);
			LOG.debug("getIoTResourceDetails: Returning Replay Data Repository Path: " + replayDataRepositoryPath);
			// The app key itself is a secret and is kept out of the log
			LOG.debug("getIoTResourceDetails: Returning AuthKey As: " + (appkeyAuthorization.isEmpty() ? "none" : "****"));
		} catch (AnalysisProviderException e) {
			// Errors are reported inside the returned dictionary rather than thrown, so callers
			// must check for the Result key.
			resourceDetails.put("Result", "Failed: " + e.getMessage());
			LOG.error("getIoTResourceDetails failed:", e);
		}

		return CIP.toAnyDict(resourceDetails);
	}

	@Override
	public stringdict startIoTOperation(String IoTOperation, anydict operationInputs) throws CommunicationException {
		Map<String, Object> resourceDetails = new HashMap<String, Object>();
		CreoApplicationProxy proxyInstance;
		try {
			proxyInstance = CreoApplicationProxy.getConnectedInstance(getCurrentConnector());
		} catch (CreoException e) {
			throw new CommunicationException(e);
		}
		// Operation names match case-insensitively; an unrecognized name leaves the map empty, so
		// an empty dictionary is returned.
		if (IoTOperation.equalsIgnoreCase(AnlysisProviderConstants.IOT_OPERATION_REPLAY)) {
			resourceDetails = proxyInstance.startReplay(operationInputs);
		} else if (IoTOperation.equalsIgnoreCase(AnlysisProviderConstants.IOT_OPERATION_UPDATE_REPLAY_RESULTS)) {
			resourceDetails = proxyInstance.updateReplayResults(operationInputs);
		}
		
		return CIP.toStringDict(resourceDetails);
	}

	@Override
	public boolean isSupported(IPCIoTServerFeature feature) throws CommunicationException {
		// Only UPLOAD_REPLAY_RESULTS is mapped; any other feature is passed to the config as NONE,
		// so the config gives one answer for all of them.
		IAnalysisProviderConfig.AnalysisProviderFeature requestedFeature = IAnalysisProviderConfig.AnalysisProviderFeature.NONE;
		if (feature == IPCIoTServerFeature.UPLOAD_REPLAY_RESULTS) {
			requestedFeature = IAnalysisProviderConfig.AnalysisProviderFeature.UPLOAD_REPLAY_RESULTS;
		}
		
		return config.isSupported(requestedFeature);
	}
}
