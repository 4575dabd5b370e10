package com.lorlevik.thingworxconnector.utils;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;

import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;
import com.lorlevik.thingworxconnector.utils.versioning.AnalysisProviderFeatures;
import com.lorlevik.thingworxconnector.utils.versioning.BrilabexVersion;
import com.sm.javax.langx.Strings;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * The Class BrilabexConnectorConfig. This has brilabex connector config options.
 * <p>The config properties are read from the Analysis SDK config.<br>The various properties are described using Javadoc in the specific {@link BrilabexConnectorConfig BrilabexConnectorConfig} methods</p>
 */
public class BrilabexConnectorConfig {
	/**
	 * The marker file is named in the replay data repository and is cleared when the repository is
	 * first resolved.
	 */
	public final static String CREO_REPLAY_DATA_INPROGRESS_FILE = ".inprogress";
	public final static String GX_CONSOLE_LOGGING_LEVEL = "GX_LOG_LEVEL";
	/**
	 * The value is in seconds, unlike the msec values returned by the timeout getters.
	 */
	public final static long ANALYSIS_JOB_RESULT_TIMEOUT= 120; // in sec

	private final static String CREO_INSIGHT_DIR_NAME = "CreoInsightFiles";

	private static File creoinsightDir = null;

	private final static String CREO_REPLAY_MODEL_AUTH_INFO_TIMEOUT = "ReplayModelAuthInfoClearTimeout";
	private final static String CREO_REPLAY_MODEL_AUTH_INFO_BROADCAST_TIMEOUT = "ReplayModelAuthInfoBroadcastTimeout";
	private final static String USE_BROADCAST_FLOW_FOR_CONTENT_SERVICES ="UseBroadcastFlowForContentServices";
	private final static String ANALYSIS_PROVIDER = "AnalysisProvider";
	private final static String USE_DEPLOY_MODEL_FLOW = "UseDeployModelFlow";
	private final static String CONTENT_SERVER_USER_ID = "ContentServerUserid";
	private final static String CONTENT_SERVER_PASSWORD = "ContentServerPassword";
	private final static String USE_APP_KEY_IN_URL = "UseAppKeyInUrl";
	private final static String KEEP_LOGS = "KeepLogs";
	private final static String CREO_EXECUTABLE_PATH = "CreoExecutablePath";
	private final static String CREO_WORKING_DIR = "CreoWorkingDir";
	private final static String CREO_START_TIMEOUT = "CreoStartTimeout";	
	private final static String WINDCHILL_DEFAULT_CONTEXT = "WindchillDefaultContext";
	private final static String WINDCHILL_DEFAULT_WORKSPACE = "WindchillDefaultWorkspace";
	private final static String DELETE_REPLAY_RESULT_CSV_FILE = "DeleteReplayResultCSVFile";
	private final static String REPLAY_DATA_DOWNLOAD_FORMAT = "ReplayDataDownloadFormat";
	private final static String TEST_WORKFLOW = "TestWorkflow";
	private final static String APP_IMPL_CLASS = "AppImplClass";
	private final static String USE_SIMULATION_UPLOAD_MASHUP = "UseSimulationUploadMashup";

	/**
	 * Default Constructor
	 */
	private BrilabexConnectorConfig() {
	}

	/**
	 * gets the local installation Replay data template file location.
	 * @return the file system location for replay metadata template file
	 * @throws IOException if the replay data file path is not valid.
	 */
	public static File getModelReplayMetadataTemplateFile() throws IOException {
		Path modelReplayDataTemplateFilePath = Paths.get(getCreoInsightReplayDataFileRepository(),"replay_template.json");
		return modelReplayDataTemplateFilePath.toFile();
	}

	/**
	 * Gets the Analysis Provider name from the config properties.
	 * @return the analysis provider
	 */
	public static String getCreoAnalysisProvider(){
		return AnalysisSDKAgent.getConfig().getProperty(ANALYSIS_PROVIDER);

	}
	
	/**
	 * Gets the analysis provider implementation class
	 * @return the implementation class name
	 */
	public static String getAppImplClass(){
		return AnalysisSDKAgent.getConfig().getProperty(APP_IMPL_CLASS);		
	}
	/**
	 * Gets the deploy model flow config option.
	 * @return the deploy model flow config option value
	 */
	public static boolean getDeployModelFlow() {
		String deployModelFlow = AnalysisSDKAgent.getConfig().getProperty(USE_DEPLOY_MODEL_FLOW);
		if(!Strings.isEmpty(deployModelFlow)) {
			return Boolean.parseBoolean(deployModelFlow);
		}
		// Unset or empty means the deploy model flow is used; any value other than "true"
		// (case-insensitive) disables it.
		return true;
	}

	/**
	 * Gets the Replay data download format option.
	 * @return Format in which Replay Data has to be downloaded. Either JSON or XML. Default is set to JSON
	 */	
	public static String getReplayDataDownloadFormat() {
		String downloadFormat = AnalysisSDKAgent.getConfig().getProperty(REPLAY_DATA_DOWNLOAD_FORMAT);
		String download_format = "JSON";
		if(!Strings.isEmpty(downloadFormat))
		{
			// Any value other than JSON or XML (case-insensitive) is ignored and the JSON default
			// is kept.
			if(downloadFormat.equalsIgnoreCase("JSON") || downloadFormat.equalsIgnoreCase("XML"))
				download_format = downloadFormat;
		}
		download_format = download_format.toUpperCase();
		// A failed or unreachable version lookup is swallowed, so the chosen format stands;
		// servers older than 8.1 are forced to XML even when JSON was configured.
		try{
			if(!download_format.equalsIgnoreCase("XML"))
			{
				BrilabexVersion twxVersion = TWXServiceCaller.getBrilabexVersion();
				if (twxVersion.compareTo(BrilabexVersion.TWX_8_1) < 0)
					download_format = "XML";
			}
		}
		catch(Exception e)
		{	}
		return download_format;	
	}

	/**
	 * Gets the broadcast flow config option.
	 * @return the broadcast flow config option
	 */
	public static boolean getUseBroadcastFlowOption() {
		boolean result = true;
		String broadcastFlow = AnalysisSDKAgent.getConfig().getProperty(USE_BROADCAST_FLOW_FOR_CONTENT_SERVICES);
		if(!Strings.isEmpty(broadcastFlow)) {
			result = Boolean.parseBoolean(broadcastFlow);
		}
		return result;
	}

	/**
	 * Gets the content server user name.
	 * @return the content server user name
	 */
	public static String getContentServerUser() {
		String userName = AnalysisSDKAgent.getConfig().getProperty(CONTENT_SERVER_USER_ID);
		if(Strings.isEmpty(userName)) {
			userName = "twxCreoAnalysisUser";
		}
		return userName;
	}

	/**
	 * Gets the content server password option.
	 * @return the content server password option
	 */
	public static String getContentServerPassword() {
		String password = AnalysisSDKAgent.getConfig().getProperty(CONTENT_SERVER_PASSWORD);
		if(Strings.isEmpty(password)) {
			// This default applies when no password is configured.
			password = "<content-server-password>";
		}
		return password;
	}

	/**
	 * To identify whether the app key to be used in the Replay UI url
	 * @return AppKey flag
	 */
	public static boolean getAppendAppKeyInUrl() {
		boolean result = true;
		try {
			// If the version lookup throws, the result stays true and the app key is appended
			// regardless of the UseAppKeyInUrl option.
			BrilabexVersion twxVersion = TWXServiceCaller.getBrilabexVersion();
			if(twxVersion.compareTo(BrilabexVersion.TWX_8_1) >= 0) {
				// On 8.1 and later the option defaults to false when unset, so the app key is only
				// added when explicitly enabled.
				boolean appendAppKeyInUrlConfigOption = false;
				String configOptionValue = AnalysisSDKAgent.getConfig().getProperty(USE_APP_KEY_IN_URL);
				if(!Strings.isEmpty(configOptionValue)) {
					appendAppKeyInUrlConfigOption = Boolean.parseBoolean(configOptionValue);
				}
				result = appendAppKeyInUrlConfigOption;
			}
		}catch (Exception e) {}
		return result;
	}
	
	/**
	 * To identify whether the simulation upload mashup to be used
	 * @return simulation upload mashup flag
	 */
	public static boolean getUseSimulationUploadMashup() {
		String simulationUploadMashupEnabled = AnalysisSDKAgent.getConfig().getProperty(USE_SIMULATION_UPLOAD_MASHUP);
		if (!Strings.isEmpty(simulationUploadMashupEnabled)) {
			return Boolean.parseBoolean(simulationUploadMashupEnabled);
		}
		return false;
	}

	/**
	 * To identify whether the log files needs to be kept or not. Default value is set to false
	 * @return option to keep logs
	 */
	public static boolean getKeepLog() {
		String keepLogs = AnalysisSDKAgent.getConfig().getProperty(KEEP_LOGS);
		if (!Strings.isEmpty(keepLogs)) {
			return Boolean.parseBoolean(keepLogs);
		}
		return false;
	}
	
	/**
	 * Gets the Creo executable path
	 * @return the Creo executable path
	 */
	public static String getCreoExecutablePath() {
		String defaultExecutablePath = AnalysisSDKAgent.getConfig().getProperty(CREO_EXECUTABLE_PATH);
		if (Strings.isEmpty(defaultExecutablePath)) {
			//try resolving with the P_PROJECT_PATH & P_CURR_PROJ
			String currentProjectParentPath = System.getenv("P_PROJECT_PATH");
			String currentProjectPath = System.getenv("P_CURR_PROJ");

			if ((!Strings.isEmpty(currentProjectParentPath)) && (!Strings.isEmpty(currentProjectPath))) {
				defaultExecutablePath = currentProjectParentPath + "/"+currentProjectPath+"/apps/twxconnector/scripts/proe_start.bat";
				// If the project script is missing, the PTCSRC reference tree is tried next. The
				// existence check below still falls back to PRO_MECH_COMMAND if that path is also
				// absent.
				if (!Files.exists(Paths.get(defaultExecutablePath))) {
					String referenceSystemPath = System.getenv("PTCSRC");
					if (!Strings.isEmpty(referenceSystemPath)) {
						defaultExecutablePath = referenceSystemPath + "/apps/twxconnector/scripts/proe_start.bat";
					}
				}
			}
			
			// Default
			if (Strings.isEmpty(defaultExecutablePath) || !Files.exists(Paths.get(defaultExecutablePath))) {
				//use the normal Creo Executable command
				defaultExecutablePath = System.getenv("PRO_MECH_COMMAND");
			}
		}
		//convert backslashes to forward slashes.
		if (!Strings.isEmpty(defaultExecutablePath)) {
			// The regex "\\\\" matches a single backslash, so "C:\\ptc\\bin" becomes "C:/ptc/bin".
			defaultExecutablePath = defaultExecutablePath.replaceAll("\\\\", "/");
		}
		return defaultExecutablePath;
	}
	
	/**
	 * Gets the work directory to be set for the Creo process
	 * @return the work directory
	 */
	public static String getWorkDirectory() {
		String workDir = AnalysisSDKAgent.getConfig().getProperty(CREO_WORKING_DIR);
		if (Strings.isEmpty(workDir)) {
			String currentProjectParentPath = System.getenv("P_PROJECT_PATH");
			String currentProjectPath = System.getenv("P_CURR_PROJ");
			if ((!Strings.isEmpty(currentProjectParentPath)) && (!Strings.isEmpty(currentProjectPath))) {
				workDir = currentProjectParentPath+"/"+currentProjectPath+"/run";
			} else {
				//default to TEMP dir.
				workDir = System.getenv("TEMP");
			}
		}
		//convert backslashes to forward slashes.
		if (!Strings.isEmpty(workDir)) {
			workDir = workDir.replaceAll("\\\\", "/");
		}
		return workDir;
	}
	
	/**
	 * Gets the Test Workflow Flag if any
	 * @return the Test Workflow to be executed
	 */
	public static String getTestWorkflow()
	{
		return AnalysisSDKAgent.getConfig().getProperty(TEST_WORKFLOW);
	}
	
	/**
	 * Gets the Creo Start timeout from the config properties.
	 * @return the Creo start timeout milliseconds
	 */
	public static long getCreoStartTimeoutMsec() {
		String creoStartTimeout = AnalysisSDKAgent.getConfig().getProperty(CREO_START_TIMEOUT);
		if (!Strings.isEmpty(creoStartTimeout)) {
			// A non-numeric value throws NumberFormatException to the caller; there is no fallback
			// to the default here.
			return Long.parseLong(creoStartTimeout);
		}
		// The default is 10 minutes, or 600000 msec.
		return 10*60*1000; // 10 Min
	}

	/**
	 * Gets the creo insight data file repository.
	 * @return the creo insight data file repository directory
	 * @throws IOException if the temporary directory cannot be resolved
	 */
	public static String getCreoInsightReplayDataFileRepository() throws IOException {
		// The directory is resolved once and cached for the life of the process; later calls skip
		// creation and the in-progress cleanup.
		if (creoinsightDir == null) {
			//create if not existing
			File temp = File.createTempFile("test", "tmp");
			creoinsightDir = Paths.get(temp.getParentFile().getAbsolutePath(), CREO_INSIGHT_DIR_NAME).toFile();
			temp.delete();
			// The mkdirs result is not checked; if creation fails, the path is still returned and
			// later file writes will fail there.
			if (!creoinsightDir.exists()) {
				creoinsightDir.mkdirs();
			}
			// Removing a leftover in-progress marker on first access means a run interrupted in an
			// earlier process does not look active. This calls back into this method, which is
			// safe only because creoinsightDir is already set, so the null check does not recurse.
			File inprogressFile = getInProgressFilePath().toFile();
			if (inprogressFile.exists()) {
				inprogressFile.delete();
			}
		}
		return creoinsightDir.getAbsolutePath();
	}

	private static String replayManagerUIUrl = null;

	/**
	 * Gets the replay manager URL where the user can go and select a replay model.
	 * @return the replay manager URL
	 * @throws UnknownHostException the unknown host exception
	 */
	public static String getReplayManagerURL() throws UnknownHostException  {
		// The URL is built once and cached, so later changes to the app key, upload mashup or
		// provider options are not picked up.
		if (replayManagerUIUrl == null) {
			replayManagerUIUrl = getBrilabexURL();
			// build the Replay Manager URL
			replayManagerUIUrl += "Runtime/index.html";
			if (getAppendAppKeyInUrl()) {
				replayManagerUIUrl += getQueryStringForAppKey();
			}
			if (getUseSimulationUploadMashup()) {
				replayManagerUIUrl += "#mashup=PTC.Creo.ReplayManagerAndUploader";
			}
			else {
				replayManagerUIUrl += "#mashup=PTC.Creo.ReplayManager";
			}
			replayManagerUIUrl += "&providerName=" + getCreoAnalysisProvider();
			replayManagerUIUrl += "&eventName=AnyDataChange";
			// The URL ends with an empty modelName value so callers can append a model name
			// directly.
			replayManagerUIUrl += "&modelName=";
		}

		return replayManagerUIUrl;
	}
	
	/**
	 * get the query string containing the AppKey parameter.
	 * @return query string with the AppKey parameter. Returns blank query string if AppKey is not set.
	 */
	public static String getQueryStringForAppKey() {
		String appKey = AnalysisSDKAgent.getConfig().getAppKey();
		if (appKey != null && !appKey.isEmpty()) {
			return "?appKey=" + appKey + "&x-brilabex-session=true";
		}
		return "";
	}
	
	/**
	 * Gets the brilabex Appkey
	 * @return the AppKey, or an empty string if the server version is older than 8.1 or cannot be determined
	 */
	public static String getAppKey() {
		String appKey = "";
		try {
			BrilabexVersion twxVersion = TWXServiceCaller.getBrilabexVersion();
			if (twxVersion.compareTo(BrilabexVersion.TWX_8_1) >= 0) {
				appKey = AnalysisSDKAgent.getConfig().getAppKey();
			}
		} catch (Exception e) {}
		return appKey;
	}

	/**
	 * Gets the BrilaBex URL from the Analysis SDK config options.
	 * @return the BrilabexURL for accessing connected server 
	 */
	public static String getBrilabexURL() {
		String brilabexUrl = AnalysisSDKAgent.getConfig().getURI();
		brilabexUrl = brilabexUrl.trim();
		brilabexUrl = brilabexUrl.replace("wss://", "https://");
		brilabexUrl = brilabexUrl.replace("ws://", "http://");
		brilabexUrl = brilabexUrl.replace("/WS", "/");
		return brilabexUrl; 
	}
	
	/**
	 * Returns a Path representing the In Progress File in the replay data repository
	 * @return Path of the Replay IN Progress File
	 * @throws IOException if the replay data repository cannot be resolved
	 */
	public static Path getInProgressFilePath() throws IOException {
		return Paths.get(BrilabexConnectorConfig.getCreoInsightReplayDataFileRepository(), CREO_REPLAY_DATA_INPROGRESS_FILE);
	}

	/**
	 * Gets the clear replay model AuthInfo timeout
	 * @return the clear timeout. Returns 5 as default timeout.
	 */
	public static int getClearReplayModelAuthInfoTimeout() {
		// A missing value makes parseInt throw NumberFormatException, so the default of 5 is used
		// for unset as well as malformed values.
		String value = AnalysisSDKAgent.getConfig().getProperty(CREO_REPLAY_MODEL_AUTH_INFO_TIMEOUT);
		int timeout = 5;
		try {
			timeout =  Integer.parseInt(value);
		} catch(NumberFormatException ex) {}

		return timeout;
	}
	
	/**
	 * Gets the replay model Auth Info broadcast retry interval
	 * @return the broadcast timeout in msec, configured in minutes. Returns 120*1000 msec as default timeout.
	 */
	public static long getReplayModelAuthInfoBroadcastTimeout() {
		String value = AnalysisSDKAgent.getConfig().getProperty(CREO_REPLAY_MODEL_AUTH_INFO_BROADCAST_TIMEOUT);
		// The default is 120000 msec (2 minutes); a configured value of 3 gives 3 * 60 * 1000 =
		// 180000 msec. The multiplication is done in int, so values above about 35791 minutes
		// overflow before widening to long.
		long timeout = 120*1000;
		try {
			int timeoutInMin =  Integer.parseInt(value);
			timeout = timeoutInMin * 60 * 1000;
		} catch(NumberFormatException ex) {}
		
		return timeout;
	}
	
	/**
	 * Gets the Windchill default context
	 * @return the Windchill default context. Returns "Site" as default context.
	 */
	public static String getWindchilDefaultContext() {
		String defaultContext = "Site";
		String value = AnalysisSDKAgent.getConfig().getProperty(WINDCHILL_DEFAULT_CONTEXT);
		if (!Strings.isEmpty(value)) {
			defaultContext = value;
		}
		return defaultContext;
	}
	
	/**
	 * Gets the Windchill default workspace
	 * @return the Windchill default workspace. Returns "Workspace on Site" as default workspace.
	 */
	public static String getWindchilDefaultWorkspace() {
		String defaultWorkspace = "Workspace on Site";
		String value = AnalysisSDKAgent.getConfig().getProperty(WINDCHILL_DEFAULT_WORKSPACE);
		if (!Strings.isEmpty(value)) {
			defaultWorkspace = value;
		}
		return defaultWorkspace;
	}
	
	/**
	 * Boolean Flag to indicate Whether the result CSV file at the end of the analysis
	 * have to be deleted.
	 */
	public static boolean deleteReplayResultCSVFile()
	{
		boolean result = true;
		String value = AnalysisSDKAgent.getConfig().getProperty(DELETE_REPLAY_RESULT_CSV_FILE);
		if (!Strings.isEmpty(value)) {
			result = Boolean.parseBoolean(value);
		}
		return result;
	}
	
	/*
	 * Gets the Brilabex instance url from the connector properties.
	 */
	public static String getBrilabexHostURL() {
		String brilabexUrl = getBrilabexURL();
		return brilabexUrl.split("Brilabex/")[0];
	}

	/**
	 * Get the process ID.
	 * 
	 * @return The process ID.
	 */
	public static long GetPid() {

		String name          = ManagementFactory.getRuntimeMXBean().getName();
		// The runtime name is typically "pid@hostname"; parseLong throws if the part before "@" is
		// not numeric.
		String PID     = name.split("@")[0];
		return Long.parseLong( PID );

	}
	
	private static String logLevel = "WARN";

	/**
	 * Gets the log level.
	 * 
	 * @return The log level. One of DEBUG, INFO, WARN, ERROR.
	 */
	public static String getLogLevel() {
		return logLevel;
	}

	/**
	 * A Long sentinel marks "not yet initialised", because null is a valid cached result and
	 * cannot serve as the marker.
	 */
	private static Object logger = new Long(-1);

	/**
	 * Gets the Logger object.
	 * 
	 * @return The Logger object (may be a File, Boolean or null).
	 */
	public static Object getLoggerObject() {

		if (logger instanceof Long) {

			// Initialise logger.

			Object retVal = null;

			Logger rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
			if (rootLogger != null) {

				Iterator<Appender<ILoggingEvent>> appenderIterator = rootLogger.iteratorForAppenders();
				while (appenderIterator.hasNext()) {

					Appender<ILoggingEvent> appender = appenderIterator.next();
					// Only file appenders matter here; the first one with a non-empty file name
					// wins, and its parent directory becomes the logger object.
					if (!(appender instanceof FileAppender)) { continue; }

					FileAppender fileAppender = (FileAppender) appender;

					String logFileName = fileAppender.getFile();
					if ( (logFileName != null) && (!logFileName.isEmpty()) ) {

						File logFile = new File(logFileName);

						retVal = logFile.getAbsoluteFile().getParentFile();

						break;
					}
				}

				LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
				if ( loggerContext != null) {
					// The GX_LOG_LEVEL context property overrides the WARN default and enables
					// logging. With no file appender it yields Boolean true, meaning console
					// logging.
					String consoleGXLogging =  loggerContext.getProperty(GX_CONSOLE_LOGGING_LEVEL);
					if (consoleGXLogging != null) {
						if (retVal == null) {
							retVal = new Boolean(true);
						}
						logLevel = consoleGXLogging.toUpperCase();
					} else {
						// When the property is absent, false replaces any log directory found
						// above, so file logging alone is not reported.
						retVal = new Boolean(false);
					}
				}
			}

			// The result is cached even when null, so initialisation never runs twice. A null from
			// a missing root logger or context is also treated as initialised.
			logger = retVal;
		}
		return logger;
	}
	
	/**
	 * The returned config reads each value live on every call, except the ones whose underlying
	 * getters cache. runAsService is captured at creation time.
	 */
	public static IAnalysisProviderConfig getProviderSpecificConfig(boolean runAsService) {
		return new IAnalysisProviderConfig() {
			

			@Override
			public String getProviderExecutablePath() {
				return BrilabexConnectorConfig.getCreoExecutablePath();
			}
			
			@Override
			public String getWorkDirectory() {
				return BrilabexConnectorConfig.getWorkDirectory();
			}

			@Override
			public Object getLoggerObject() {
				return BrilabexConnectorConfig.getLoggerObject();
			}

			@Override
			public String getLogLevel() {
				return BrilabexConnectorConfig.getLogLevel();
			}

			@Override
			public boolean getKeepLog() {
				return BrilabexConnectorConfig.getKeepLog();
			}

			@Override
			public long getProviderStartTimeoutMsec() {
				return BrilabexConnectorConfig.getCreoStartTimeoutMsec();		
			}

			@Override
			public String getReplayManagerUrl() throws AnalysisProviderException {
				try {
					return BrilabexConnectorConfig.getReplayManagerURL();
				} catch (UnknownHostException e) {
					throw new AnalysisProviderException(e);
				}
			}

			@Override
			public String getReplayDataRepositoryPath() throws AnalysisProviderException {
				try {
					return BrilabexConnectorConfig.getCreoInsightReplayDataFileRepository();
				} catch (IOException e) {
					throw new AnalysisProviderException(e);
				}
			}

			@Override
			public Map<String, String> getAuthToken() {
				Map<String, String> retVal = new HashMap<String, String>();
				// The app key is included only for servers at 8.1 or later; otherwise an empty map
				// is returned.
				String appKey = BrilabexConnectorConfig.getAppKey();
				if (!Strings.isEmpty(appKey)) {
					retVal.put("appkey", appKey); //$NON-NLS-1$
				}
				return retVal;
			}

			@Override
			public boolean getRunAsService() {
				return runAsService;
			}

			@Override
			public int getClientInstanceMaxCount() {
				return AnalysisSDKAgent.getConfig().getClientInstanceMaxCount();
			}

			@Override
			public boolean isSupported(AnalysisProviderFeature requestedFeature) {
				return AnalysisProviderFeatures.isSupported(requestedFeature);
			}
		};
	}
}
