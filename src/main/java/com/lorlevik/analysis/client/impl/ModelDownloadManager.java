package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.obj.Model;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Whenever we detect that a new model needs to be downloaded during the processing of a manifest, we will 
 * add be adding it to this instance. This class will track the state of any models that are actively being 
 * downloaded, and will handle updating the deployer when they are downloaded (or downloading them fails)
 *
 */
public class ModelDownloadManager {
	/**
	 * One manager instance owns the whole download map; every access to the map is guarded by
	 * locking on the map itself.
	 */
	Logger logger = LoggerFactory.getLogger(ModelDownloadManager.class);

	public interface ModelProcessor {
		/**
		 * This function is called by the ModelDownloadManager when a model has finished downloading. The
		 * DataDeployer should process the model (i.e. extract it to disk for the application to use)
		 * @param filePath -- the path of the model that was downloaded
		 * @param m -- the model that was downloaded
		 * @throws Exception
		 */
		void processModel(String filePath, Model m) throws Exception;
	}
	
	/**
	 * Enum that tracks the state of a model that is being downloaded, either it has been downloaded correctly, or it has failed.
	 *
	 */
	public enum ModelDownloadState {
		DOWNLOADED, FAILED
	}

	/**
	 * Holds onto the Deployer that will handle completed models
	 */
	private ModelProcessor modelProcessor;

	/**
	 * Must be set before any model is reported as DOWNLOADED, because the worker thread calls it
	 * without a null check.
	 */
	public void setDeployer(ModelProcessor d) {
		this.modelProcessor = d;
	}
	
	/**
	 * Can be used to check if a particular model is in the queue of models being downloaded
	 */
	public boolean hasModel(String modelPath) {
		synchronized(modelsBeingDownloaded) {
			return modelsBeingDownloaded.containsKey(modelPath);
		}
	}
	
	public Model getModel(String modelPath) {
		synchronized(modelsBeingDownloaded) {
			return modelsBeingDownloaded.get(modelPath);
		}
	}
	/**
	 * Maps the path of the model to the model instance
	 */
	private HashMap<String, Model> modelsBeingDownloaded = new HashMap<String, Model>();

	/**
	 * Adds a new model for tracking while it is being downloaded.
	 * @param modelPath -- the path of the model
	 * @param m -- the model that is being downloaded
	 */
	public void addModel(String modelPath, Model m) {
		synchronized (modelsBeingDownloaded) {
			logger.debug("Tracking model " + m.getResourceName() + " with path " + modelPath);
			modelsBeingDownloaded.put(modelPath, m);
		}
	}
	/**
	 * Call this to remove the new model from the list of models that are being downloaded
	 * @param modelName -- the path of the model that should no longer be tracked for downloading
	 */
	void removeModel(String modelName) {
		synchronized (modelsBeingDownloaded) {
			logger.debug("Model no longer being tracked " + modelName);
			modelsBeingDownloaded.remove(modelName);
		}
	}

	/**
	 * When a model is downloaded (or fails), this method should be called to notify the ModelDownloadManager.
	 * @param modelPath -- the path of the model that was either downloaded or failed
	 * @param state -- the state of the model (either DOWNLOADED or FAILED)
	 */
	public void modelUpdated(String modelPath, ModelDownloadState state) {
		//If model was downloaded correctly, call back into the deployer with the model
		if(state.equals(ModelDownloadState.DOWNLOADED)) {
			// A path that is not tracked, or is already removed, is ignored, so a duplicate
			// DOWNLOADED notice does nothing.
			final Model m = getModel(modelPath);
			if (m != null) {
				// Each completed model is processed on its own new thread, so processing order
				// across models is not guaranteed.
				new Thread(()->{
					//IMPORTANT, we call removeModel here so that the callback to the deployer can add
					//new models if necessary (would lead to deadlock if we were in a sync block)
					try {
						removeModel(modelPath);
						modelProcessor.processModel(modelPath ,m);
					}catch (Exception e) {
						logger.error("Failed to process model " +m, e);
					}
				}).start();
			}
		}else {
			//If model failed, remove it from downloading list
			removeModel(modelPath);
		}
	}
}
