/*
 * Holds process-wide static state for Creo connectivity: the cloud manager, provider config,
 * logging choice and IPC session. configureCreoIPCSession must run first. It validates the config,
 * installs the cloud-manager configuration and a lost-connection reporter, and creates the
 * session. getConnectCreoInstance then gets an instance from the manager, connects the session to
 * it when Creo does not run as a service, and waits for the proxy registered for that connector
 * before initializing it. All three public methods are synchronized on the class, so configuring,
 * connecting and stopping never overlap.
 */
package com.lorlevik.creoanalysisprovider.creo;

import com.lorlevik.ac.cloud.base.IPCException;
import com.lorlevik.ac.cloud.base.IPCServerConnection;
import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentStudio;
import com.lorlevik.ac.ipc.base.AnalysisCloudSession;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.creocloudmanager.CreoCloudManager;
import com.lorlevik.creocloudmanager.CreoCloudManagerConfig;
import com.lorlevik.creocloudmanager.CreoCloudManagerException;
import com.lorlevik.creocloudmanager.ICreoCloudManager;
import com.lorlevik.creocloudmanager.helpers.XtopInstanceInfo;
import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;
import com.lorlevik.granitex.connector.GxRemoteConnector;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoIPCSession {

	private static final Logger LOG = LoggerFactory.getLogger(CreoIPCSession.class);
	private static ICreoCloudManager creoCloudManager;
	private static IAnalysisProviderConfig analysisProviderConfig;
	/**
	 * Whatever the manager reports as its original logger; its runtime type chooses the logging
	 * mode in createIPCSession.
	 */
	private static Object logger;
	private static IPCSession session;

	/**
	 * The manager and config fields are stored before validation, so they change even when
	 * validation throws. The minimum instance count is fixed at 0, and the maximum and start
	 * timeout come from the provider config. The configuration goes to CreoCloudManager.INSTANCE,
	 * while the reporter and logger use the manager passed in.
	 */
	public static synchronized void configureCreoIPCSession(ICreoCloudManager creoCloudManager ,
			IAnalysisProviderConfig analysisProviderConfig) throws CreoException {
		CreoIPCSession.creoCloudManager = creoCloudManager;
		CreoIPCSession.analysisProviderConfig = analysisProviderConfig;
		if(validateAnalysisProviderConfiguration(analysisProviderConfig)) {
		CreoCloudManagerConfig creoCloudConfig = 
				new CreoCloudManagerConfig.Builder(analysisProviderConfig.getProviderExecutablePath())
				.workDir(analysisProviderConfig.getWorkDirectory())	
	            .runAsService(analysisProviderConfig.getRunAsService ())
				.logger(analysisProviderConfig.getLoggerObject() , analysisProviderConfig.getLogLevel())
				.minCreoInstancesNumber (0)
				.maxCreoInstancesNumber(analysisProviderConfig.getClientInstanceMaxCount ())
				.creoStartTimeoutMsec(analysisProviderConfig.getProviderStartTimeoutMsec())
				.keepLog(analysisProviderConfig.getKeepLog())
				.build();
		CreoCloudManager.INSTANCE.setConfiguration(creoCloudConfig);
		// When the manager reports a lost xtop connection, the proxy registered for that connector
		// is notified and unregistered.
		creoCloudManager.setXtopLostConnectionReporter(new XtopServerInfo.IXtopLostConnectionReporter() {
			
			@Override
			public void reportConnectionLost(XtopServerInfo xtop) {
				CreoApplicationProxy.releaseConnectedInstance(xtop.getConnector());
			}
		});

		logger = creoCloudManager.getConfiguration().getOriginalLogger();
		session = createIPCSession();
		}
	}

	/**
	 * Checks paths only when running as a service: the executable must exist, and the work
	 * directory must exist and be a directory. The method either returns true or throws
	 * CreoException.
	 */
	private static boolean validateAnalysisProviderConfiguration(IAnalysisProviderConfig analysisProviderConfig) throws CreoException {
		boolean result = true;
		if(analysisProviderConfig.getRunAsService ()) {
			String creoExecFilePath =  analysisProviderConfig.getProviderExecutablePath();
			String creoWorkDirPath = analysisProviderConfig.getWorkDirectory();
			File creoExecFile = new File(creoExecFilePath);
			File creoWorkDir = new File(creoWorkDirPath);
			if(!creoExecFile.exists()) {
				result = false;
				LOG.error("Creo Execution File {} does not exists." ,creoExecFilePath);
				throw new  CreoException("Please configure Creo Execution File correctly. " +creoExecFilePath+" does not exists");
			}
			if(!creoWorkDir.exists() || !creoWorkDir.isDirectory()) {
				result = false;
				LOG.error("Creo Working directory {} is not valid" ,creoWorkDir);
				throw new  CreoException("Please configure Creo working directory correctly. "+ creoWorkDir+" is not valid");
			}
		}
		
		return result;
	}

	public static synchronized CreoApplicationProxy getConnectCreoInstance(IAnalysisProviderListener creoAppListener) throws CreoException {
		return getConnectedXtopInstance( creoAppListener);
	}

	
	/**
	 * Releases the instance in the cloud manager first and then unregisters the proxy; on this
	 * path the listener is not told of a lost connection. A null proxy is ignored.
	 */
	public static synchronized void stopConnectedCreoInstance(CreoApplicationProxy connectedCreo) throws CreoException  {
		try {
			if(connectedCreo != null) {
				creoCloudManager.releaseXtopInstance(connectedCreo.getXtopInstanceInfo());
				CreoApplicationProxy.releaseConnectedInstance(connectedCreo);
			}
		} catch (CreoCloudManagerException e) {
			throw new CreoException(e);
		}
		
	}

	/**
	 * Logging follows the type of the logger object: null sets no logging option, a File is the
	 * log directory, and a Boolean turns logging on or off. For any other type no session is built
	 * here, and the current static session is returned.
	 */
	private static IPCSession createIPCSession() throws CreoException {
		try {
			if (logger == null) {
				// The studio is supplied as a lambda, so getCreoAnalysisDevelopmentStudio runs
				// only when the session calls it and reads the static fields as they are at that
				// time.
				session = AnalysisCloudSession.forApp("CreoConnector")
						.DevelopmentStudio_statics(() -> getCreoAnalysisDevelopmentStudio()).create();
			} else if (logger instanceof File) {
				File logDir = (File) logger;
				session = AnalysisCloudSession.forApp("CreoConnector")
						.DevelopmentStudio_statics(() -> getCreoAnalysisDevelopmentStudio()).logging(logDir).create();
			} else if (logger instanceof Boolean) {
				Boolean enableLogging = (Boolean) logger; 
				session = AnalysisCloudSession.forApp("CreoConnector")
						.DevelopmentStudio_statics(() -> getCreoAnalysisDevelopmentStudio())
						.logging(enableLogging).create();
			} 
			LOG.debug("Created CreoIPCSession");
			return session;
		} catch (IPCException e) {
			throw new CreoException (e);
		}
	}

	private static IPCDevelopmentStudio getCreoAnalysisDevelopmentStudio() {
		return CreoAnalysisStudio.getInstance(session, analysisProviderConfig);
	}
	
	/**
	 * In non-service mode the connection's lost-connection callback passes a null connector, which
	 * releases whichever proxy the registry yields first. The wait for the proxy is bounded by the
	 * configured Creo start timeout.
	 */
	private static CreoApplicationProxy getConnectedXtopInstance(IAnalysisProviderListener creoAppListener) throws CreoException {
		try {
			XtopInstanceInfo xtopInstanceInfo = creoCloudManager.getXtopForConnection();
			if(!creoCloudManager.getConfiguration().getIsRunAsService () ) {
				IPCServerConnection connection = session.connectToServer(xtopInstanceInfo.getHost(),
						xtopInstanceInfo.getServerPort(), () -> CreoApplicationProxy.releaseConnectedInstance((GxRemoteConnector)null));
				xtopInstanceInfo.setConnector(connection.getServerConnector());
			}
			return CreoApplicationProxy.initializeCreoInstance( creoAppListener, xtopInstanceInfo,
					creoCloudManager.getConfiguration().getCreoStartTimeoutMsec());
		} catch (CreoCloudManagerException | IPCException e) {
			throw new CreoException(e);
		}
	}


}
