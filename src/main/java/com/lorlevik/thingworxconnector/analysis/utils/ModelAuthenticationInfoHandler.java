package com.lorlevik.thingworxconnector.analysis.utils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.Tuple2;
import com.sm.javax.utilx.Tuple3;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelAuthenticationInfoHandler {

	/**
	 * This class is responsible having essential functions to handle the
	 * BroadCastCreoModelInfo Message.
	 * 
	 * Class has the following functionalities: 1. Stores the replay model
	 * authentication information in a Static HashMap 2. Provides getter, setter
	 * and remove function for the Model Info
	 * 
	 */

	private long replayModelAuthInfoBroadcastTimeout;

	private String deployedModelName = null;

	/**
	 * Static, so every handler instance shares these entries and the cleaner thread; every read
	 * and write locks on this map.
	 */
	private static Map<String, ReplayCreoModelInfo> replayCreoModelInfoMap = new HashMap<String, ReplayCreoModelInfo>();

	private final static Logger LOG = LoggerFactory.getLogger(ModelAuthenticationInfoHandler.class);

	private static final String SPECIFIC_WS_VAR = "UseWorkspace";

	public ModelAuthenticationInfoHandler() {
		// Each construction starts another endless cleaner thread over the shared map.
		startReplayModelAuthInfoCleaner();
		setReplayModelAuthInfoBroadcastTimeout();
	}

	/**
	 * This method will extract the ReplayCreoModelInfo from the Broadcast Message
	 * and store it in the Map.
	 * 
	 * @param payLoad
	 * @throws Exception
	 */
	// Example JSON for websocket message sent to TWX
	// {type=invokeservice, entityName=DataSynthesisProvider,
	// entityType=Resources, serviceName=ReceiveReplayBroadcastInfo,
	// maxResultItems=5000, requestId=107, payload={"targetMachine":"Analysis",
	// "modelName": "BrilaBex_Model520.asm", "documentId": 11143888,
	// "modelUrl": "\/Windchill\/servlet\/IE\/ext\/getDownloadedModel?oid=OR:...",
	// "wcUserName": "Administrator", "wcPassword": "XXXXXXXX", "tokenTime": "20211011130204",
	// "token": "<token>"}}

	public void processReplayBroadcastInfo(JSONObject payLoad) throws Exception {

		LOG.debug("Received Broadcast information");
		ReplayCreoModelInfo replayCreoModelInfo;

		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Only an IOException from parsing is logged and rethrown; other exceptions pass
			// straight to the caller.
			replayCreoModelInfo = mapper.readValue(payLoad.toString(), ReplayCreoModelInfo.class);

			if (replayCreoModelInfo != null) {
				synchronized (replayCreoModelInfoMap) {

					String receivedModelName = replayCreoModelInfo.getModelName();

					/**
					 * To handle the scenario where Analysis Executions for the model is sent
					 * together
					 */
					if (!replayCreoModelInfoMap.containsKey(receivedModelName)) {
						if (replayCreoModelInfo.getTime() == null) {
							replayCreoModelInfo.setTime(new Date());
						}
						replayCreoModelInfoMap.put(receivedModelName, replayCreoModelInfo);
					}

					// Wakes all threads waiting in getReplayCreoModelInfo; each checks for its
					// own model.
					if (deployedModelName != null) {
						if (deployedModelName.equals(receivedModelName)) {
							deployedModelName = null;
						}
					}
					replayCreoModelInfoMap.notifyAll();
				}
			}
			LOG.debug("Broadcast Info : {}", replayCreoModelInfo);
		} catch (IOException e) {
			LOG.error("Failed to process broadcasted information", e);
			throw e;
		}
	}

	/**
	 * Removes the Model Information stored for the given model
	 * 
	 * @param modelName to serve as the key in the Model Info Map
	 */
	public void clearReplayCreoModelInfo(String modelName) {
		synchronized (replayCreoModelInfoMap) {

			if (replayCreoModelInfoMap.containsKey(modelName)) {
				replayCreoModelInfoMap.remove(modelName);
			}
		}
	}

	/**
	 * Gets the Model Information, waiting for its broadcast up to the configured
	 * timeout if it is not stored yet
	 * 
	 * @param modelName to get the corresponding model information from the Map
	 * @return ReplayCreoModelInfo element in the HashMap
	 */
	public ReplayCreoModelInfo getReplayCreoModelInfo(String modelName) {
		try {
			synchronized (replayCreoModelInfoMap) {

				if (!replayCreoModelInfoMap.containsKey(modelName)) {
					// Only one pending name is tracked, so a second concurrent request for another
					// model replaces the first waiter's name.
					deployedModelName = modelName;

					if (deployedModelName != null) {
						// The wait ends on a matching broadcast or on timeout; the caller may
						// still get null. A timeout of 0 waits with no limit.
						long deadline = System.currentTimeMillis() + replayModelAuthInfoBroadcastTimeout;
						long remaining = replayModelAuthInfoBroadcastTimeout;
						while (!replayCreoModelInfoMap.containsKey(modelName)
								&& (replayModelAuthInfoBroadcastTimeout == 0 || remaining > 0)) {
							replayCreoModelInfoMap.wait(remaining);
							if (replayModelAuthInfoBroadcastTimeout != 0) {
								remaining = deadline - System.currentTimeMillis();
							}
						}
					}

				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Read outside the lock, so the cleaner or clearReplayCreoModelInfo may remove the entry
		// first.
		return replayCreoModelInfoMap.get(modelName);
	}

	private Tuple2<String, String> getSpecificWS(String url) {
		Tuple2<String, String> returnValues = null;
		Boolean specificWSFoundStatus = false;
		String specificWCWorkspace = "";
		String[] urlParts = url.split("[?]" + SPECIFIC_WS_VAR + "=");

		specificWSFoundStatus = (urlParts != null) & (urlParts.length > 1);

		if (specificWSFoundStatus) {
			url = urlParts[0];
			specificWCWorkspace = urlParts[1];

			returnValues = new Tuple2<String, String>(url, specificWCWorkspace);
		}

		return returnValues;
	}

	/**
	 * Resolves the download URL and Windchill credentials. Credential sources are tried in order:
	 * broadcast info, query parameters in the URL, then configured content server credentials.
	 * Returns null when no URL is available.
	 */
	public Tuple2<String, Map<String, Object>> getConnectionUrlInfo(Model data) {
		String url = data.getDownloadURL();
		String userId = "";
		String passWd = "";
		String specificWCWorkspace = "";

		Tuple2<String, Map<String, Object>> retTuple = null;
		if (BrilabexConnectorConfig.getUseBroadcastFlowOption()) {
			ReplayCreoModelInfo replayCreoModelInfo = getReplayCreoModelInfo(data.getResourceName());

			if (replayCreoModelInfo != null) {
				url = replayCreoModelInfo.getModelUrl();
				Tuple2<String, String> returnValues = getSpecificWS(url);

				if (returnValues != null) {
					url = returnValues._1;
					specificWCWorkspace = returnValues._2;
				}

				userId = replayCreoModelInfo.getWcUserName() != null ? replayCreoModelInfo.getWcUserName() : "";
				passWd = replayCreoModelInfo.getWcPassword() != null ? replayCreoModelInfo.getWcPassword() : "";
			} else {
				LOG.error("Failed to get connection info from broadcast replaymodelinfo");
			}

		}

		if (!Strings.isEmpty(url)) {

			// URL credentials are only parsed when the broadcast gave none; the workspace marker
			// is stripped first so it is not read as a credential.
			if (userId.isEmpty() && passWd.isEmpty()) {
				Tuple2<String, String> returnValues = getSpecificWS(url);

				if (returnValues != null) {
					url = returnValues._1;
					specificWCWorkspace = returnValues._2;
				}

				Tuple3<String, String, String> infoExtractedFromUrl = getConnectionInfoFromUrl(url);
				if (infoExtractedFromUrl != null) {
					url = infoExtractedFromUrl._1;
					userId = infoExtractedFromUrl._2;
					passWd = infoExtractedFromUrl._3;
				} else {
					LOG.warn("Failed to get connection info from url");
				}

			}
			// Credentials from the URL need both values, so a missing pair falls back to the
			// configured content server account.
			if (userId.isEmpty() && passWd.isEmpty()) {
				userId = BrilabexConnectorConfig.getContentServerUser();
				passWd = BrilabexConnectorConfig.getContentServerPassword();
			}

			String defaultWCContext = BrilabexConnectorConfig.getWindchilDefaultContext();
			String defaultWCWorkspace = BrilabexConnectorConfig.getWindchilDefaultWorkspace();
			Map<String, Object> authInfo = new HashMap<String, Object>();
			authInfo.put(AnlysisProviderConstants.WINDCHILL_USERNAME_NAME, userId);
			authInfo.put(AnlysisProviderConstants.WINDCHILL_PASSWORD_NAME, passWd);
			authInfo.put(AnlysisProviderConstants.WINDCHILL_DEFAULT_CONTEXT, defaultWCContext);
			authInfo.put(AnlysisProviderConstants.WINDCHILL_DEFAULT_WORKSPACE, defaultWCWorkspace);

			if (!specificWCWorkspace.isEmpty()) {
				authInfo.put(AnlysisProviderConstants.WINDCHILL_SPECIFIC_WORKSPACE, specificWCWorkspace);
			}

			retTuple = new Tuple2<String, Map<String, Object>>(url, authInfo);
		}

		return retTuple;
	}

	/**
	 * Reads the first two query parameters by position, not by name. For example, "u?user=a&pw=b"
	 * gives ("u", "a", "b"). Returns null unless both values are non-empty.
	 */
	private Tuple3<String, String, String> getConnectionInfoFromUrl(String url) {
		Tuple3<String, String, String> retVal = null;
		String userName = null;
		String password = null;

		String[] urlComps = url.split("[?]");

		if (urlComps != null && urlComps.length > 1) {
			url = urlComps[0];
			String parameters = urlComps[1];
			String[] authDetails = parameters.split("&");
			String userIdDetails = authDetails[0];
			String passwdDetails = authDetails.length > 1 ? authDetails[1] : null;

			if (userIdDetails != null) {
				String[] userIdInfo = userIdDetails.split("=");
				if (userIdInfo.length > 1) {
					userName = userIdInfo[1];
				}
			}

			if (passwdDetails != null) {
				String[] passwdInfo = passwdDetails.split("=");
				if (passwdInfo.length > 1) {
					password = passwdInfo[1];
				}
			}

		}

		if (!Strings.isEmpty(userName) && !Strings.isEmpty(password)) {
			retVal = new Tuple3<>(url, userName, password);
		}

		return retVal;

	}

	public static class ReplayCreoModelInfo {
		private String replayId;
		private String twxUserName;
		private String modelName;
		private String modelUrl;
		private String wcUserName;
		private String wcPassword;
		private Date time;
		private boolean isSingleExecutionMode;

		public String getReplayId() {
			return replayId;
		}

		public void setReplayId(String replayId) {
			this.replayId = replayId;
		}

		public String getTwxUserName() {
			return twxUserName;
		}

		public void setTwxUserName(String twxUserName) {
			this.twxUserName = twxUserName;
		}

		public String getModelName() {
			return modelName;
		}

		public void setModelName(String modelName) {
			this.modelName = modelName;
		}

		public String getModelUrl() {
			return modelUrl;
		}

		public void setModelUrl(String modelUrl) {
			this.modelUrl = modelUrl;
		}

		public String getWcUserName() {
			return wcUserName;
		}

		public void setWcUserName(String wcUserName) {
			this.wcUserName = wcUserName;
		}

		public String getWcPassword() {
			return wcPassword;
		}

		public void setWcPassword(String wcPassword) {
			this.wcPassword = wcPassword;
		}

		public Date getTime() {
			return time;
		}

		public void setTime(Date time) {
			this.time = time;
		}

		/**
		 * Keeps the JSON key "isSingleExecutionMode"; the Jackson default for this getter would be
		 * "singleExecutionMode".
		 */
		@JsonProperty("isSingleExecutionMode")
		public boolean isSingleExecutionMode() {
			return isSingleExecutionMode;
		}

		public void setSingleExecutionMode(boolean isSingleExecutionMode) {
			this.isSingleExecutionMode = isSingleExecutionMode;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// the password is masked as this text is written to the log
			builder.append("ReplayCreoModelInfo [replayId=").append(replayId).append(", twxUserName=")
					.append(twxUserName).append(", modelName=").append(modelName).append(", modelUrl=").append(modelUrl)
					.append(", wcUserName=").append(wcUserName).append(", wcPassword=").append(wcPassword != null ? "****" : null)
					.append(", time=").append(time).append(", isSingleExecutionMode=").append(isSingleExecutionMode)
					.append("]");
			return builder.toString();
		}

	}

	private void setReplayModelAuthInfoBroadcastTimeout() {
		replayModelAuthInfoBroadcastTimeout = BrilabexConnectorConfig.getReplayModelAuthInfoBroadcastTimeout();
	}

	private void startReplayModelAuthInfoCleaner() {
		LOG.debug("Starting Replay Model Authentication Information Cleaner Thread");

		// Get Auto Cleanup timeout in minutes from config
		int timeout = BrilabexConnectorConfig.getClearReplayModelAuthInfoTimeout();

		LOG.debug("Replay Model Authentication Information Auto Cleanup Timeout set to : {}", timeout);

		// Start Replay Model Authentication Information Cleaner Thread
		Thread replayAuthInfoCleaner = new Thread(new ReplayModelAuthInfoCleaner(timeout));
		replayAuthInfoCleaner.start();
	}

	private static class ReplayModelAuthInfoCleaner implements Runnable {
		private int cacheTimeout;

		/**
		 * Two minutes, in milliseconds.
		 */
		private final int DEFAULT_INTERVAL = 2 * 60 * 1000;

		public ReplayModelAuthInfoCleaner(int cacheTimeout) {
			// The configured value is in minutes and is converted to milliseconds here.
			this.cacheTimeout = (cacheTimeout * 60 * 1000);
		}

		@Override
		public void run() {
			try {
				while (true) {
					LOG.debug("Running Replay Model Authentication Information Cleaner Thread");

					int intervalTimeout = DEFAULT_INTERVAL;

					synchronized (replayCreoModelInfoMap) {
						if (!replayCreoModelInfoMap.isEmpty()) {
							intervalTimeout = DEFAULT_INTERVAL;

							Date currentTime = new Date();
							long currentTimeValue = currentTime.getTime();

							List<String> keysToDel = replayCreoModelInfoMap.entrySet().stream().filter(entry -> {
								// An entry whose broadcast had no "time" field is given its
								// arrival time when stored, so the time is set here.
								Date entryTime = entry.getValue().getTime();
								long entryTimeValue = entryTime.getTime();

								// The difference is in milliseconds and is compared with
								// cacheTimeout in milliseconds.
								long diffInMins = currentTimeValue - entryTimeValue;

								if (diffInMins >= cacheTimeout) {
									return true;
								}

								return false;
							}).map(entry -> entry.getKey()).collect(Collectors.toList());

							if (!keysToDel.isEmpty()) {
								LOG.debug("Clearing Authentication Information of models : {}",
										replayCreoModelInfoMap);
								// Keys are collected first and removed afterwards, so the map is
								// not modified while its entry stream is being traversed.
								keysToDel.forEach(key -> replayCreoModelInfoMap.remove(key));
							}

						} else {
							/**
							 * Interval timeout is set to cacheTimeout so that entries added meanwhile are
							 * cleaned as soon as interval timeout expires
							 */
							intervalTimeout = cacheTimeout;
						}
					}

					// Sleeps outside the lock so broadcasts and lookups are not blocked during the
					// interval.
					Thread.sleep(intervalTimeout);
				}
			} catch (Exception ex) {
				LOG.error("Failed to Clear Replay Model Authentication Information", ex);
			}
		}
	}
}
