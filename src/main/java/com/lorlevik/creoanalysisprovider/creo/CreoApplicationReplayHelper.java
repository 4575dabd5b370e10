/*
 * Starts a replay-data export or a replay-result upload through the analysis-provider listener,
 * giving it a service proxy built from the connected Creo app and from values read from the
 * operation inputs. Neither public method throws. Each returns a map in which outcomes are
 * recorded under "Result", and caught failures are logged as well.
 */
package com.lorlevik.creoanalysisprovider.creo;

import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.acs.IPCServiceAuthoringApplication;
import com.lorlevik.ap.AnalysisProviderListenerException;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.service.ReplayResultInfo;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.creoanalysisprovider.analysis.CreoReplayServiceProxy;
import com.lorlevik.creoanalysisprovider.analysis.UploadReplayResultServiceProxy;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoApplicationReplayHelper {
	private static final Logger LOG = LoggerFactory	.getLogger(CreoApplicationReplayHelper.class);
	
	private IPCServiceAuthoringApplication connectedApp;

	private IAnalysisProviderListener creoApplicationListener;

	public CreoApplicationReplayHelper(IPCServiceAuthoringApplication connectedApp, IAnalysisProviderListener creoApplicationListener) {
		this.connectedApp = connectedApp ;
		this.creoApplicationListener = creoApplicationListener;
	}

	/**
	 * "Result" is "Success" only after the listener accepts the export. A null app and missing
	 * replay details each give a fixed message, and a caught exception gives "Failed: " followed
	 * by its message.
	 */
	public Map<String, Object> startReplay(anydict operationInputs) {
		Map<String, Object> resourceDetails = new HashMap<String, Object>();
		try {
			if (connectedApp != null) {
				ReplayInfo replayInfo = buildReplayInfo(operationInputs);
				if (replayInfo != null) {
					creoApplicationListener.startReplayDataExport(new CreoReplayServiceProxy(connectedApp , replayInfo));
					resourceDetails.put("Result", "Success");
				} else {
					LOG.error("startIoTOperation failed to get replay info");
					resourceDetails.put("Result", "Does not have required replay data selection information");
				}
			} else {
				LOG.error("startIoTOperation failed as no creo instance is connected");
				resourceDetails.put("Result", "Can Not Create Remote ReplayServiceInstance");
			}

		} catch (jxthrowable | IPCDevelopmentEnvironmentException | CommunicationException 
				| AnalysisProviderListenerException e) {
			resourceDetails.put("Result", "Failed: " + e.getMessage());
			LOG.error("startIoTOperation failed:", e);
		}
		return resourceDetails;

	}

	private ReplayInfo buildReplayInfo(anydict operationInputs) throws jxthrowable {
		// The details parameter holds &-separated key=value pairs, which getReplayDetails turns
		// into the map that ReplayInfo is built from.
		String replayDetails = operationInputs.find(AnlysisProviderConstants.REPLAYDETAILS_PARAMETER_NAME).toString();
		Map<String, String> detailsMap = getReplayDetails(replayDetails);
		return ReplayInfo.buildReplayInfo(detailsMap);
	}
	
	private ReplayResultInfo buildReplayResultInfo(anydict operationInputs) throws jxthrowable {
		String modelName = operationInputs.find(AnlysisProviderConstants.MODEL_PARAMETER_NAME).toString();
		String resultFilePath = operationInputs.find(AnlysisProviderConstants.REPLAY_RESULT_FILE_PATH_PARAMETER_NAME).toString();
		return new ReplayResultInfo(modelName, resultFilePath);
	}

	/**
	 * Pieces without '=' are dropped, text after a second '=' is ignored, and a repeated key keeps
	 * its last value. Example: "start=10&end=20&end=30&flag&a=b=c" gives start=10, end=30, a=b. A
	 * piece such as "k=" is also dropped, because String.split removes the trailing empty string
	 * and leaves one element.
	 */
	private Map<String, String> getReplayDetails(String replayDetails) {
		String[] details = replayDetails.split("&");
		Map<String, String> detailsMap = new HashMap<String, String>();
		Arrays.asList(details).forEach(param -> {
			String[] paramWithValues = param.split("=");
			if (paramWithValues.length >= 2) {
				detailsMap.put(paramWithValues[0], paramWithValues[1]);
			}
		});
		return detailsMap;
	}

	/**
	 * On success the map stays empty, with no "Result" entry. Only the null-app case and caught
	 * exceptions write one.
	 */
	public Map<String, Object> updateReplayResults(anydict operationInputs) {
		Map<String, Object> resourceDetails = new HashMap<String, Object>();
		try {
			if (connectedApp != null) {
				creoApplicationListener.updateRelayResults( new UploadReplayResultServiceProxy(connectedApp, buildReplayResultInfo(operationInputs)));
			} else {
				LOG.error("startIoTOperation failed as no creo instance is connected");
				resourceDetails.put("Result", "Can Not Create Remote ReplayServiceInstance");
			}

		} catch (jxthrowable | IPCDevelopmentEnvironmentException | CommunicationException | AnalysisProviderListenerException e) {
			resourceDetails.put("Result", "Failed: " + e.getMessage());
			LOG.error("startIoTOperation failed:", e);
		}
		return resourceDetails;
	}
}
