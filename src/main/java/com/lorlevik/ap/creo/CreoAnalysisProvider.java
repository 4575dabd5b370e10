/*
 * Implements IAnalysisProvider over one cached Creo application connection and at most one current
 * CreoAnalysisServiceHandler, both held in fields guarded by synchronized methods. The static
 * configureCreoAnalysisProvider sets up the shared CreoIPCSession from the config, and instances
 * then obtain their connection lazily through getConnectedCreoInstance. loadModel pulls an
 * analysis definition from Creo, from a file or a URL, and folds it into the given Model.
 * startService builds a handler only when the model loaded in Creo matches the requested name.
 * clearResources terminates the handler, then releases the connection, and always nulls both so
 * the next call reconnects.
 */
package com.lorlevik.ap.creo;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.lorlevik.ap.utils.AnalysisProviderModelConverter;
import com.lorlevik.creoanalysisprovider.creo.CreoApplicationProxy;
import com.lorlevik.creoanalysisprovider.creo.CreoIPCSession;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.creocloudmanager.CreoCloudManager;
import com.sm.javax.utilx.Tuple2;

import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoAnalysisProvider implements IAnalysisProvider {

	private static final Logger LOG = LoggerFactory
			.getLogger(CreoAnalysisProvider.class);

	private CreoApplicationProxy connectedCreoInstance;

	private IAnalysisProviderListener analysisProviderListener;

	private CreoAnalysisServiceHandler creoAnalysisService;

	public static void configureCreoAnalysisProvider(
			IAnalysisProviderConfig analysisProviderConfig)
			throws AnalysisProviderException {

		initializeCreoIPCSession(analysisProviderConfig);

	}

	public CreoAnalysisProvider(IAnalysisProviderListener analysisProviderListener)
			throws AnalysisProviderException {
		this.analysisProviderListener = analysisProviderListener;
		// Outside run-as-service mode the connection is made eagerly, so a connection failure
		// surfaces as an exception from the constructor; in service mode it waits for first use.
		if (!CreoCloudManager.INSTANCE.getConfiguration().getIsRunAsService())
			getConnectedCreoInstance();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorlevik.ap.IAnalysisProvider#loadModel(com.lorlevik.analysis.client.obj.Model,
	 * com.sm.javax.utilx.Tuple2)
	 */
	@Override
	public synchronized Model loadModel(Model data, Tuple2<String, Map<String, Object>> authInfo)
			throws AnalysisProviderException {
		return loadModelInCreo(data, authInfo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlevik.ap.IAnalysisProvider#startService(java.lang.String,
	 * com.lorlevik.ap.service.IAnalysisProviderService.FeedType,
	 * com.lorlevik.ap.service.IAnalysisResultHandler)
	 */
	@Override
	public synchronized IAnalysisProviderService startService(
			String modelName,
			IAnalysisProviderService.FeedType feedType,
			IAnalysisResultHandler resultHandler)
			throws AnalysisProviderException {

		// The helper also writes creoAnalysisService itself. If it fails before that write, the
		// previous handler stays current.
		creoAnalysisService = createAnalysisProviderService(

		modelName, feedType, resultHandler);

		return creoAnalysisService;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlevik.ap.IAnalysisProvider#getCurrentService()
	 */
	@Override
	public synchronized IAnalysisProviderService getCurrentService()  throws AnalysisProviderException{
		return creoAnalysisService;
	}

	@Override
	public synchronized boolean isServiceActive() {
		if (creoAnalysisService != null)
			return true;
		else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlevik.ap.IAnalysisProvider#isServiceActiveForModel(java.lang.String)
	 */
	@Override
	public synchronized boolean isServiceActiveForModel(String modelName) {
		// Names compare case-insensitively, so "Bracket" matches a service for "BRACKET".
		// modelName is dereferenced only when a service is active.
		if (isServiceActive()
				&& modelName.equalsIgnoreCase(creoAnalysisService.getModelName()))
			return true;
		else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlevik.ap.IAnalysisProvider#clearResources(boolean)
	 */
	@Override
	public synchronized void clearResources(boolean providerProcessDisconnected) {

		try {

			// The handler is stopped before the connection it runs on is released.
			releaseServiceInstance();

			releaseConnectedCreoInstance(providerProcessDisconnected);

		} catch (Throwable t) {
			LOG.error("Failed to properly clean Creo Analysis Provider Resources");
		} finally {
			// Both references are dropped even when cleanup threw, so later calls start from a
			// fresh lazy connection.
			connectedCreoInstance = null;
			creoAnalysisService = null;
		}

	}
	
	@Override
	public void processMessage(JSONObject pLoad) {
		
	}


	/**
	 * Helpers
	 */
	private static void initializeCreoIPCSession(
			IAnalysisProviderConfig analysisProviderConfig)
			throws AnalysisProviderException {
		try {

			CreoIPCSession.configureCreoIPCSession(CreoCloudManager.INSTANCE,
					analysisProviderConfig);

		} catch (CreoException e) {
			// CreoException is wrapped so callers only see the provider's own checked exception.
			throw new AnalysisProviderException(e);
		}

	}

	private Model loadModelInCreo(Model data, Tuple2<String, Map<String, Object>> connectionInfo) throws AnalysisProviderException {
		try {

			ACAnalysisDefinition creoAnalysisDef = null;
			// A local model file takes precedence over connection info; the tuple's first element
			// and map are handed to Creo unchanged for URL extraction.
			if (data.getModelFile() != null) {
				creoAnalysisDef = (ACAnalysisDefinition) getConnectedCreoInstance()
						.extractDefinitionFromFile(
								data.getModelFile().getAbsolutePath());
			} else if (connectionInfo != null) {
				creoAnalysisDef = (ACAnalysisDefinition) getConnectedCreoInstance()
						.extractDefinitionFromURL(
								connectionInfo._1, connectionInfo._2);
			}
			else {
				LOG.error("loadModelInCreo : Failed to get model content server information");
			}			

			LOG.debug(new StringBuilder(
					"Extracted IAS definition for model:").append(creoAnalysisDef.getName())
					.toString());

			// The caller's Model is updated in place and the same instance is returned.
			AnalysisProviderModelConverter.INSTANCE
					.updateModelWithAnalysisDefinition(data, creoAnalysisDef);			

		} catch (CreoException e) {
			throw new AnalysisProviderException(e);
		}
		return data;
	}

	synchronized CreoApplicationProxy getConnectedCreoInstance()
			throws AnalysisProviderException {
		try {

			// The connection is created once and reused. Only a fresh connection has earlier
			// selections and configurations cleared.
			if (connectedCreoInstance == null) {
				connectedCreoInstance = CreoIPCSession.getConnectCreoInstance(analysisProviderListener);
				connectedCreoInstance.clearServiceResources(); // Clear Any Previous Selections & Configurations
			}
			return connectedCreoInstance;
		} catch (CreoException e) {
			throw new AnalysisProviderException(e);
		}
	}

	private synchronized void releaseConnectedCreoInstance(
			boolean lostCreoConnection) {

		try {

			// After a lost connection, Creo is not contacted and the reference is only dropped by
			// the caller. A failure to clear service resources is logged and does not prevent
			// stopping the instance.
			if (!lostCreoConnection && connectedCreoInstance != null) {
				
				try
				{
					connectedCreoInstance.clearServiceResources();
				}catch(Exception e)
				{		
					LOG.error("Failed to clear service resources in Creo.");
				}

				CreoIPCSession
						.stopConnectedCreoInstance(connectedCreoInstance);
			}

		} catch (Exception e) {
			LOG.error("Failed to release Creo instance.");
		}
	}

	private CreoAnalysisServiceHandler createAnalysisProviderService(String modelName, IAnalysisProviderService.FeedType feedType, IAnalysisResultHandler resultHandler) throws AnalysisProviderException
	{
		try {
			ACAnalysisDefinition creoAnalysisDef = (ACAnalysisDefinition) getConnectedCreoInstance().getCurrentLoadedModel();
			
			// The handler binds to whatever model Creo currently has loaded, so it must match the
			// requested name. A mismatch throws here, and the catch below wraps that exception
			// again as the cause of a new AnalysisProviderException.
			if(creoAnalysisDef.getName().equalsIgnoreCase(modelName))
				creoAnalysisService = new CreoAnalysisServiceHandler(
						getConnectedCreoInstance(), feedType, resultHandler);
			else
				creoAnalysisService = null;
			
			if(creoAnalysisService == null)
			{
				throw new AnalysisProviderException("Failed to Start Creo Analysis Service");
			}				
		} catch (Exception e) {
			throw new AnalysisProviderException(e);
		}

		return creoAnalysisService;
	}

	private void releaseServiceInstance() {

		try {
			// The field is cleared in finally, so a handler whose terminate throws is still
			// forgotten.
			if (creoAnalysisService != null)
				creoAnalysisService.terminate();
		} catch (Exception e) {
			LOG.error("Failed to release Creo Service instance.");
		} finally {
			creoAnalysisService = null;
		}
	}

}
