/*
 * Gives an analysis service a shared base whose model and result lookups go through the client
 * helper classes, while DeployModel and every job operation throw RuntimeException. Initialize
 * works once per process, guarded by a static flag. It reads the client id and model directory
 * from the parameter map, builds the shared service info, configures the provider factory and
 * loads provider features. It then lets the subclass create its resources and deletes existing
 * models and model files. Teardown goes to the subclass hook, and subclasses also say whether the
 * agent runs as a service.
 */
package com.lorlevik.thingworxconnector;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.obj.ServiceInfo;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.lorlevik.thingworxconnector.utils.versioning.AnalysisProviderFeatures;

import java.io.File;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base analysis service adapter for Creo.
 */
public abstract class BaseAnalysisServiceCreoAdapter implements IAnalysisService {
	private static final String TWX_CONNECTOR_ANALYSIS_APP_NAME = "Creo Insight Analysis";
	private static final String TWX_CONNECTOR_ANALYSIS_APP_VERSION = "V1.0";

	private static final Logger LOG = LoggerFactory.getLogger(BaseAnalysisServiceCreoAdapter.class);

	/**
	 * Static, so the info and the flag are shared by every adapter instance in the process.
	 */
	private static ServiceInfo creoAnalysisServiceInfo;
	private static boolean initialized = false;

	private String uniqueId;
	private String modelDirPath;

	@Override
	public synchronized void Initialize(Map<String, Object> paramMap) {
		try {
			if (!initialized) {
                // Set before the steps run, so if one throws, later calls skip initialization
                // instead of retrying; a second instance also skips it and keeps a null client id
                // and model directory.
                initialized = true;
                uniqueId = (String) paramMap.get("clientThingName");
    
                // ModelDir must be present and a String, since deleteModels builds a File from it
                // and a null path makes that constructor throw.
                modelDirPath = (String) paramMap.get("ModelDir");
                initializeCreoAnalysisServiceInfo();
                // The subclass's service flag selects the provider-specific configuration.
                AnalysisProviderFactory.configureAnalysisProviderFactory(BrilabexConnectorConfig.getProviderSpecificConfig(isAgentRunningAsService()));
                initializeAnalysisProviderFeatures();
                initializeAdaptorSpecificResources();
                deleteModels();
			}
		} catch (AnalysisProviderException e) {
                // Only AnalysisProviderException is converted here; runtime exceptions from the
                // steps propagate unchanged.
                throw new RuntimeException(e);
        }
	}

	private void initializeAnalysisProviderFeatures() throws AnalysisProviderException {
        	try {
        		// Any exception here becomes an AnalysisProviderException, which Initialize then
        		// rethrows as a RuntimeException.
        		AnalysisProviderFeatures.initialize();
        	} catch(Exception e) {
        		throw new AnalysisProviderException(e);
        	}
	}

	@Override
	public void Shutdown() {
		LOG.debug("Shutdown Called");
		clearResources();
	}
	
	@Override
	public ServiceInfo GetServiceInfo() {
		// Null until Initialize has built it.
		return creoAnalysisServiceInfo;
	}

	@Override
	public Model DeployModel(Model data) {
		throw new RuntimeException("DeployModel Not Implemented");
	}

	@Override
	public ParamField[] GetResultData(String modelName) {
		return ClientHelper.GetResultData(modelName);
	}

	@Override
	public ParamField[] GetInputData(String modelName) {
		return ClientHelper.GetInputData(modelName);
	}

	@Override
	public Job PostJob(Job jb) throws Exception {
		throw new RuntimeException("PostJob Not Implemented");
	}

	@Override
	public void UpdateJob(String jobId, JSONObject updatedProps) throws Exception {
		throw new RuntimeException("UpdateJob Not Implemented");
	}

	@Override
	public Job StartJob(Job jb) throws Exception {
		throw new RuntimeException("StartJob Not Implemented");

	}

	@Override
	public boolean StopJob(String jobId) {
		throw new RuntimeException("StopJob Not Implemented");
	}

	@Override
	public File GetJobResultFile(String id, String resultFileName) {
		throw new RuntimeException("GetJobResultFile Not Implemented");
	}


	@Override
	public String getClientId() {
		return uniqueId;
	}

	@Override
	public long GetPid() {
		return BrilabexConnectorConfig.GetPid();
	}

	/**
	 * Exits the process.
	 */

	public void exitOnFatalError() {
		LOG.debug("Exiting Application On Connection Loss and other fatal errors");
		System.exit(0);
	}

	public void clearResources() {
		clearAdaptorSpecificResources();
	}

	protected abstract void initializeAdaptorSpecificResources();

	protected abstract void clearAdaptorSpecificResources();

	public abstract boolean isAgentRunningAsService();

	protected void deleteModels() {
		// Models known to the client helper are deleted first through the analysis service, then
		// each entry in the model directory.
		Stream<Model> modelsStream = ClientHelper.GetModels().stream();
		modelsStream.forEach(this::deleteModel);
		File modelFilesDir = new File(modelDirPath);
		File[] modelFiles = modelFilesDir.listFiles();
		// listFiles returns null when the directory does not exist
		if (modelFiles == null) {
			return;
		}
		for (int i =0; i < modelFiles.length; i++) {
			// The boolean result is ignored, so a file or a non-empty subdirectory that cannot be
			// deleted is left in place.
			modelFiles[i].delete();
		}
	}

	protected void deleteModel(Model modelToDelete) {
		String modelName = modelToDelete.getResourceName();
        try {
            AnalysisServiceHelper.DeleteModel(getClientId(), modelName);
        } catch (Exception e) {
            // Only the message is logged, and deletion continues with the next model.
            LOG.error("Failed To Delete Model: {}", e.getMessage());
        }
	}

	private synchronized void initializeCreoAnalysisServiceInfo() {
		// Built on the first call only; later calls keep the first object.
		if (creoAnalysisServiceInfo == null) {
			creoAnalysisServiceInfo = new ServiceInfo();
			creoAnalysisServiceInfo.setAnalysisApplicationName(TWX_CONNECTOR_ANALYSIS_APP_NAME);
			creoAnalysisServiceInfo.setAnalysisApplicationVersion(TWX_CONNECTOR_ANALYSIS_APP_VERSION);
		}
	}
}
