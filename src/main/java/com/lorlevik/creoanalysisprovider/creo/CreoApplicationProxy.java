/*
 * Keeps one proxy per remote Creo connector in a shared static map, and wraps the connected
 * authoring application for definition extraction, model loading and replay. Registration and
 * initialization are separate steps that meet on locks. createInstance registers a proxy and wakes
 * a thread waiting on the connector's monitor. initializeCreoInstance waits there for that
 * registration, then attaches the listener and instance info. getConnectedInstance waits on the
 * proxy's own monitor until that has happened. Every extracted definition passes through
 * extractDefinitionFromNDBLOBLow, which also refreshes the cached last loaded model.
 */
package com.lorlevik.creoanalysisprovider.creo;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.creo.ImportDefinitionFromNDManager;
import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.acs.IPCLoadStatus;
import com.lorlevik.ac.ipc.acs.IPCServiceAuthoringApplication;
import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ap.AnalysisProviderListenerException;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.creocloudmanager.helpers.XtopInstanceInfo;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoApplicationProxy {
	private static final Logger LOG = LoggerFactory.getLogger(CreoApplicationProxy.class);
	
	/**
	 * Shared across threads and keyed by the connector object, so lookups depend on the
	 * connector's equals and hashCode.
	 */
	private static ConcurrentHashMap<GxRemoteConnector, CreoApplicationProxy> proxyInstances = new ConcurrentHashMap<GxRemoteConnector, CreoApplicationProxy>();

	private IAnalysisProviderListener creoApplicationListener;

	private ImportDefinitionFromNDManager importManager;

	private CreoApplicationReplayHelper replayHelper;

	/**
	 * Cache for getCurrentLoadedModel, overwritten by each extraction from a non-null BLOB.
	 */
	private ACUniquelyIdentified lastLoadedModel;

	private IPCServiceAuthoringApplication connectedRemoteApp;

	private XtopInstanceInfo xtopInstanceInfo;

	/**
	 * Written in initialize and read in getConnectedInstance, both under this proxy's own monitor.
	 */
	private Boolean isInitialized = false;

	private AuthoringApplicationListener authAppListener;

	private GxRemoteConnector remoteConnector;

	/**
	 * Returns the registered proxy for the connector if there is one, and its app is not replaced
	 * by connectedRemoteApp; otherwise it creates and registers a new proxy.
	 */
	static CreoApplicationProxy createInstance(IPCServiceAuthoringApplication connectedRemoteApp, GxRemoteConnector connector) {
		CreoApplicationProxy proxyInstance = proxyInstances.get(connector);
		synchronized (connector) {
			if (proxyInstance == null) {
				proxyInstance = new CreoApplicationProxy(connectedRemoteApp ,connector);
				addCreoProxyInstance(proxyInstance);
			}
		}
		return proxyInstance;
	}
	
	static CreoApplicationProxy initializeCreoInstance(IAnalysisProviderListener creoApplicationListener,
			  									XtopInstanceInfo xtopInstanceInfo, long waitTimeForCreoConnect) throws CreoException {
		try {
			GxRemoteConnector connector = xtopInstanceInfo.getConnector();
			CreoApplicationProxy connectedInstance = null;
			synchronized (connector) {
				connectedInstance = proxyInstances.get(connector);
				if (connectedInstance == null) {
					// A timeout of 0 makes Object.wait wait until notified, and
					// addCreoProxyInstance is the notifier. The map is read again after waking, so
					// this works whether the wait ended by a notify or by the timeout.
					connector.wait(waitTimeForCreoConnect);
					connectedInstance = proxyInstances.get(connector);
				}
			}
			// The catch takes any exception from the wait or from this call and rethrows it as
			// CreoException.
			connectedInstance.initialize(creoApplicationListener ,xtopInstanceInfo);
			return connectedInstance;
		} catch (Exception e) {
			throw new CreoException (e);
		}
	}
	
	/**
	 * Returns null without blocking when no proxy is registered. Otherwise it blocks with no
	 * timeout until initialize has run, and the flag is checked again after each wakeup.
	 */
	static CreoApplicationProxy getConnectedInstance(GxRemoteConnector connector) throws CreoException {
		try {
			CreoApplicationProxy connectedInstance = proxyInstances.get(connector);
			if (connectedInstance != null) {
				synchronized (connectedInstance) {
					while (connectedInstance.isInitialized == false) {
						connectedInstance.wait();
					}
					return connectedInstance;
				}
			}
			return connectedInstance;
		} catch (InterruptedException e) {
			throw new CreoException (e);
		}
	}
	
	/**
	 * Reports the lost connection before removing the entry, so the listener is told and the
	 * proxy's app reference is cleared. Only one proxy is released per call, and with a null
	 * connector it is whichever one the map's iterator yields first.
	 */
	static void releaseConnectedInstance(GxRemoteConnector connector) {
		CreoApplicationProxy proxyInstance = null;
		if (connector == null) {
			// Without a connector, any registered instance is released
			Iterator<CreoApplicationProxy> instances = proxyInstances.values().iterator();
			if (instances.hasNext()) {
				proxyInstance = instances.next();
			}
		}else {
			proxyInstance = proxyInstances.get(connector);
		}
		if (proxyInstance != null) {
			proxyInstance.lostCreoConnection();
			proxyInstances.remove(proxyInstance.remoteConnector);
		}
	}
	
	/**
	 * Unregisters the proxy without calling lostCreoConnection, so the listener is not notified.
	 * The two-argument remove drops the entry only while it still maps to the proxy just read.
	 */
	static void releaseConnectedInstance(CreoApplicationProxy connectedCreo) {
		GxRemoteConnector remoteConnector = connectedCreo.remoteConnector;
		CreoApplicationProxy proxyInstance = proxyInstances.get(remoteConnector);
		if (proxyInstance != null) {
			proxyInstances.remove(remoteConnector, proxyInstance);
		}
	}

	/**
	 * Put and notify happen under the same connector monitor that initializeCreoInstance waits on.
	 * A waiter therefore either finds the entry before it waits or is woken by this notify.
	 */
	private static void addCreoProxyInstance(CreoApplicationProxy proxyInstance) {
		GxRemoteConnector connector = proxyInstance.remoteConnector;
		synchronized (connector) {
			proxyInstances.put(connector, proxyInstance);
			connector.notify();
		}
	}
	
	public IPCServiceAuthoringApplication getConnectedApp() {
		return this.connectedRemoteApp;
	}
	

	/**
	 * Clears the remote service resources first. It then fetches and converts the definition under
	 * this proxy's monitor, so two extractions cannot interleave. Communication errors become
	 * IPCDevelopmentEnvironmentException, which lets the outer catch turn every failure into
	 * CreoException. A null BLOB gives a null result.
	 */
	public ACUniquelyIdentified extractDefinitionFromFile(String fileName) throws CreoException {
		try {
			clearServiceResources();
			BLOB importedDef = null;
			ACUniquelyIdentified retVal = null;
			synchronized (this) {
				try {
					importedDef = connectedRemoteApp.extractDefinitionAsNDBLOB(fileName);
				} catch (CommunicationException e) {
					throw new IPCDevelopmentEnvironmentException(e.getMessage());
				}
				retVal = extractDefinitionFromNDBLOBLow(importedDef);
			}
			return retVal;
		} catch (IPCDevelopmentEnvironmentException e) {
			throw new CreoException (e);
		}
	}
	
	/**
	 * The order is fixed: prepare the app for service, load the URL with the auth map converted to
	 * an anydict, then read the active model's definition. A failed prepare, or any load status
	 * other than SUCCESS, throws before the definition is read.
	 */
	public ACUniquelyIdentified extractDefinitionFromURL(String url ,Map<String, Object> authInfo) throws CreoException {
		try {
			boolean prepared = connectedRemoteApp.prepareForService();
			if (!prepared) {
				String msg ="Failed to prepare Creo for Service";
				LOG.error(msg);
				throw new CreoException(msg);
			}
			IPCLoadStatus status = connectedRemoteApp.loadModel(url ,CIP.toAnyDict(authInfo));
			if (status != IPCLoadStatus.SUCCESS) {
				String msg = "Failed to load model in Creo : "+toStringLoadStatusFailure(status);
				LOG.error(msg);
				throw new CreoException(msg);
			}
			return extractDefinitionFromNDBLOBLow(this.connectedRemoteApp.getDefinitionOfActiveModel());
			
		} catch (IPCDevelopmentEnvironmentException | CommunicationException e) {
			throw new CreoException (e);
		}
	}
	

	public void clearServiceResources() throws CreoException {
		try {
			if (connectedRemoteApp != null) {
				connectedRemoteApp.clearServiceResources();
			}
		} catch (CommunicationException e) {
			throw new CreoException(e);
		}
	}

	/**
	 * The remote app is asked only while nothing is cached. If it returns no BLOB, the cache stays
	 * null and the next call asks again.
	 */
	public ACUniquelyIdentified getCurrentLoadedModel() throws CreoException {
		try {
			if (lastLoadedModel == null) {
				lastLoadedModel = extractDefinitionFromNDBLOBLow(connectedRemoteApp.getDefinitionOfActiveModel());
			}
			return lastLoadedModel;
		} catch (IPCDevelopmentEnvironmentException | CommunicationException e) {
			throw new CreoException(e);
		}
	}

	/**
	 * From here on, clearServiceResources does nothing.
	 */
	public void clearResources() {
		this.connectedRemoteApp = null;
	}
	
	/**
	 * The listener is cleared after it is notified, so a second call does not notify it again. A
	 * listener exception is only logged, and the app reference is cleared either way.
	 */
	public void lostCreoConnection() {
		LOG.warn("lost creo connection");
		try {
			LOG.debug("Connection Lost");
			if (creoApplicationListener != null) {
				creoApplicationListener.lostConnection();
				creoApplicationListener = null;
			}

		} catch (AnalysisProviderListenerException e) {
			LOG.error("Creo Analysis Adaptor Failed to handle lost connection:" + e.getMessage());
		}
		clearResources();
	}

	public Map<String, Object> updateReplayResults(anydict operationInputs) {
		return getCreoApplicationReplayHelper().updateReplayResults(operationInputs);
	}

	/**
	 * Created on the first call only; later calls get that same listener, whatever uuid and
	 * application they pass.
	 */
	IPCAuthoringApplicationListener getAuthoringApplicationListener(String uuid, IPCAuthoringApplication application) {
		if (this.authAppListener == null) {
			this.authAppListener = new AuthoringApplicationListener(uuid, application);
		}
		return this.authAppListener;
	}

	XtopInstanceInfo getXtopInstanceInfo() {
		return xtopInstanceInfo;
	}

	/**
	 * The definition is cast to ACAnalysisDefinition before it is published. Listener failures are
	 * logged and swallowed, while conversion failures reach the caller. Without a listener the
	 * definition is still converted and cached.
	 */
	void publishCreoDefinition(BLOB ndBlob) throws IPCDevelopmentEnvironmentException {
		try {
			ACUniquelyIdentified definition = extractDefinitionFromNDBLOBLow(ndBlob);
			if (this.creoApplicationListener != null) {
				this.creoApplicationListener.publish((ACAnalysisDefinition) definition);
			}
		} catch (AnalysisProviderListenerException e) {
			LOG.error("Creo analysis adaptor failed to publish the definition");
			e.printStackTrace();
		}
	}

	Map<String, Object> startReplay(anydict operationInputs) {
		return getCreoApplicationReplayHelper().startReplay(operationInputs);
	}
	
	private CreoApplicationProxy(IPCServiceAuthoringApplication connectedRemoteApp, GxRemoteConnector remoteConnector) {
		this.connectedRemoteApp = connectedRemoteApp;
		this.remoteConnector = remoteConnector;
	}
	
	private void initialize(IAnalysisProviderListener creoApplicationListener,
			XtopInstanceInfo xtopInstanceInfo) {
		this.xtopInstanceInfo = xtopInstanceInfo;
		this.creoApplicationListener = creoApplicationListener;
		// The flag is set and notify is called under the monitor that getConnectedInstance waits
		// on, so a waiting thread cannot miss the change.
		synchronized (this) {
			isInitialized = true;
			this.notify();
		}
	}
	/**
	 * Synchronized on this proxy, which extractDefinitionFromFile already holds; this works
	 * because Java monitors are reentrant. The import manager singleton is fetched the first time
	 * a non-null BLOB arrives.
	 */
	private synchronized ACUniquelyIdentified extractDefinitionFromNDBLOBLow(BLOB importedDef) throws IPCDevelopmentEnvironmentException {
		ACUniquelyIdentified retVal = null;
		if (importedDef != null) {
			if (importManager == null) {
				importManager = ImportDefinitionFromNDManager.getInstance();
			}
			lastLoadedModel = retVal = importManager.extractDefinitionFromNDBLOB(importedDef);
		}
		return retVal;	
	}

	/**
	 * Built once, from the app and listener held at that moment. Later changes to those fields,
	 * such as the one made by clearResources, do not reach a helper that already exists.
	 */
	private CreoApplicationReplayHelper getCreoApplicationReplayHelper() {
		if (replayHelper == null) {
			replayHelper = new CreoApplicationReplayHelper(connectedRemoteApp, creoApplicationListener);
		}
		return replayHelper;
	}

	private class AuthoringApplicationListener implements IPCAuthoringApplicationListener {
		public final String id;
		private IPCAuthoringApplication authApp;

		public AuthoringApplicationListener(String id, IPCAuthoringApplication authApp) {
			this.id = id;
			this.authApp = authApp;
		}

		@Override
		public void reportStateChange(IPCInstanceState state, String reason) throws CommunicationException {
			LOG.info("State Changed To: " + state.name() + " Reason: " + reason);
		}

	}

	/**
	 * Names the two specific load failures; every other status is reported as "FAILURE".
	 */
	private String toStringLoadStatusFailure(IPCLoadStatus status) {
		if (status == IPCLoadStatus.AUTHENTICATION_FAILURE) {
			return "AUTHENTICATION_FAILURE";
		} else if (status == IPCLoadStatus.INCORRECT_URL) {
			return "INCORRECT_URL";
		}
		return "FAILURE";
	}

	

	
}
