/*
 * Connects a Creo analysis provider to the analysis service. During initialization it creates the
 * provider with an inner listener and starts a health check whose fatal callback ends the process.
 * Provider callbacks arrive on that listener, which sends publish requests to a publish handler
 * created on first use. Replay export and replay-result upload each start on a new thread, so the
 * callback returns without waiting for them. Errors are wrapped first as AnalysisAdapterException
 * and then as AnalysisProviderListenerException before they reach the provider, and a lost Creo
 * connection ends the process.
 */
package com.lorlevik.thingworxconnector;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.AnalysisProviderListenerException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.thingworxconnector.handlers.AnalysisServiceHealthCheck;
import com.lorlevik.thingworxconnector.handlers.AnalysisServicePublishHandler;
import com.lorlevik.thingworxconnector.handlers.AnalysisServiceReplayHandler;
import com.lorlevik.thingworxconnector.handlers.AnalysisServiceReplayResultHandler;
import com.lorlevik.thingworxconnector.utils.AnalysisAdapterException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Analysis service adapter backed by a Creo analysis provider.
 */
public class AnalysisServiceCreoAdapter extends BaseAnalysisServiceCreoAdapter {

	private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceCreoAdapter.class);

	private IAnalysisProvider analysisProvider;
	private AnalysisServicePublishHandler publishHandler;

	@Override
	protected void initializeAdaptorSpecificResources() {
		try {
			// The provider is created before the health check starts, so a creation failure skips
			// the health check and surfaces from Initialize as a RuntimeException.
			analysisProvider = createAnalysisProvider(new AnalysisProviderProcessListener());
			AnalysisServiceHealthCheck.startHealthCheckHandler(() -> exitOnFatalError());
		} catch (AnalysisProviderException e) {
			LOG.error("Initialize: Failed to get connected creo instance");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Protected so a subclass can return another provider; the default runs after Initialize has
	 * configured the factory.
	 */
	protected IAnalysisProvider createAnalysisProvider(IAnalysisProviderListener analysisProviderListener) throws AnalysisProviderException {
		return AnalysisProviderFactory.getAnalysisProvider(analysisProviderListener);
	}

	@Override
	protected synchronized void clearAdaptorSpecificResources() {
		// The replay handler is shut down before the provider clears its resources.
		AnalysisServiceReplayHandler.shutdownReplayHandler(false);
		// Assumes Initialize has created the provider; otherwise analysisProvider is still null
		// here.
		analysisProvider.clearResources(false);
	}

	@Override
	public boolean isAgentRunningAsService() {
		// The base class passes this value to BrilabexConnectorConfig.getProviderSpecificConfig
		// during Initialize, so this adapter asks for the non-service configuration.
		return false;
	}

	/**
	 * Publishes the current model.
	 * 
	 * @param analysisDef The analysis definition to be published
	 * @throws AnalysisAdapterException Thrown on error
	 */
	private void publishCreoModelToTWX(ACAnalysisDefinition analysisDef) throws AnalysisAdapterException {
		try {
			// The handler is created on the first publish and reused for every later one.
			if (publishHandler == null) {
				publishHandler = new AnalysisServicePublishHandler();
			}
			publishHandler.publish(analysisDef);
		} catch (Exception e) {
			// Any exception, runtime ones included, is wrapped here, and the listener wraps it
			// again for the provider.
			throw new AnalysisAdapterException(e);
		}
	}


	/**
	 * Starts the replay data export.
	 * 
	 * @param replayService
	 *            The analysis provider replay service
	 * @throws AnalysisAdapterException
	 *             Thrown on error
	 */
	private void getReplayDataFromTWX(IAnalysisProviderReplayService replayService) throws AnalysisAdapterException {
		try {
			// Only IOException is handled inside the thread, by aborting the replay service with
			// the cause; the outer catch covers only failures to create or start the thread.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AnalysisServiceReplayHandler.executeReplayHandler(replayService);
					} catch (IOException e) {
						replayService.abort(e);
						LOG.error("startReplayDataExport failed:", e);
					}
				}
			});
			t.start();
		} catch (Exception e) {
			throw new AnalysisAdapterException(e);
		}
	}


	/**
	 * Uploads replay results
	 * 
	 * @param updateReplayResultService
	 *            Update result proxy service
	 * 
	 * @throws AnalysisAdapterException
	 *             on error
	 */
	private void uploadReplayResultsToTWX(IAnalysisProviderReplayService updateReplayResultService) throws AnalysisAdapterException {
		try {
			// The handler runs on its own thread, so exceptions thrown while uploading are not
			// seen by this method.
			Thread thread = new Thread(new AnalysisServiceReplayResultHandler(updateReplayResultService));
			thread.start();
		} catch (Exception e) {
			throw new AnalysisAdapterException(e);
		}
	}

	/**
	 * An inner (non-static) class, so its callbacks can reach the adapter's private methods and
	 * exitOnFatalError.
	 */
	class AnalysisProviderProcessListener implements IAnalysisProviderListener {

		@Override
		public void publish(ACAnalysisDefinition analysisDef) throws AnalysisProviderListenerException {
            LOG.info("publish Called");
            try {
            	publishCreoModelToTWX(analysisDef);
            } catch ( AnalysisAdapterException e) {
            	throw new AnalysisProviderListenerException(e);
            }
		}

		/***
		 * Starts the replay data export.
		 * @param replayService
		 *            The proxy replay analysis service
		 * @throws AnalysisProviderListenerException
		 *             Thrown on error
		 */
		@Override
		public void startReplayDataExport(IAnalysisProviderReplayService replayService)
				throws AnalysisProviderListenerException {
            LOG.info("startReplayDataExport Called");
            try {
            	getReplayDataFromTWX(replayService);
            } catch ( AnalysisAdapterException e) {
            	throw new AnalysisProviderListenerException(e);
            }
		}
			
		/***
		 * Uploads replay results
		 * @param updateReplayResultServiceProxy
		 * 			Update result proxy service
		 * @throws AnalysisProviderListenerException
		 * 			Thrown on error
		 */
		@Override
		public void updateRelayResults(IAnalysisProviderReplayService updateReplayResultServiceProxy) throws AnalysisProviderListenerException {
			try {
				uploadReplayResultsToTWX(updateReplayResultServiceProxy);
			} catch (AnalysisAdapterException e) {
				throw new AnalysisProviderListenerException(e);
			}
		}

		@Override
		public void lostConnection() {
			LOG.warn("lost Creo Connection Called in adapter");
			// Ends the process through System.exit without calling clearResources first.
			exitOnFatalError();
		}
	}
}
