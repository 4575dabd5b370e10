/*
 * Starts the analysis SDK agent as a console process and tracks a lifecycle state that it
 * announces to listeners. start takes the run mode and config path from ConfigurationHandler,
 * starts the agent, registers a ShutdownHandler hook, runs the agent in its own thread, then waits
 * for 'q' on standard input. A lazy holder gives main, the hook and listeners one shared instance,
 * and both exit paths end in shutdownApp.
 */
package com.lorlevik.creoinsight;

import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Application {

	private static final Logger LOG = LoggerFactory.getLogger(Application.class);
	/**
	 * Null until the first setState call; nothing in the shown code sets NotInitialized.
	 */
	private State state;
	private List<ApplicationListener> listeners;

	private AnalysisSDKAgent analysisSDKClient = null;

	public static void main(String[] args) {
		try {
			Application app = getInstance();
			app.start(args);
		} catch (Exception e) {
			LOG.error("Failed to start Application.", e);
		}
	}

	public void start(String[] args) throws Exception {
		LOG.debug("Starting application");
		ConfigurationHandler configHandler = new ConfigurationHandler(args);
		String mode = configHandler.getRunMode();
		String configFile = configHandler.getConfigFile();
		LOG.debug("mode : {}", mode);
		LOG.debug("configFile : {}", configFile);
		// getRunMode never returns null; with no argument and no RUN_MODE it returns the string
		// "null", which reaches the agent unchanged, while an empty mode becomes null.
		if (mode != null && "secondary".equals(mode)) {
			analysisSDKClient = AnalysisSDKAgent.startSDKAgent(mode, configFile);
		} else {
			analysisSDKClient = AnalysisSDKAgent.startSDKAgent(mode.length() > 0 ? mode : null, configFile);
		}
		setState(State.Initialized);

		// Registered only after the agent started, so a SIGTERM arriving earlier does not run
		// ShutdownHandler.
		Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHandler(this)));
		AnalysisSDKAgent.runInThread(analysisSDKClient);
		setState(State.Started);

		System.out.println("Enter 'q' to exit!");
		//Keep running the application to process the events
		int i = 0;
		// 113 is the character code of 'q'; every other byte, including the newline after it, just
		// loops again after the two-second pause.
		while(i != 113) { 
			i = System.in.read();
			Thread.sleep(2000);
		}
		shutdownApp();
	}
	
	/**
	 * Halts the JVM, which also ends it when called from the shutdown hook (System.exit would
	 * block there, since exit waits for hooks to finish).
	 */
	public void shutdownApp() throws Exception {
		// Null when start failed before the agent was assigned, so only the state change and halt
		// happen.
		if (analysisSDKClient != null)
			analysisSDKClient.shutdown();
		setState(State.Stopped);
		Runtime.getRuntime().halt(0);
	}
	
	private Application() {
		this.listeners = new ArrayList<ApplicationListener>();
	}
	
	public void addListener(ApplicationListener listener) {
		this.listeners.add(listener);
	}

	public static Application getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * The nested class is initialised on the first getInstance call, and the JVM's class
	 * initialisation makes that creation happen once across threads.
	 */
	private static class Holder {
		public static Application INSTANCE = new Application();
	}

	public State getState() {
		return state;
	}

	/**
	 * Listeners run synchronously on the calling thread in registration order, so a throwing
	 * listener stops later ones and propagates to the caller.
	 */
	public void setState(State state) {
		LOG.debug("Application state changed to : {}", state.toString());
		this.state = state;
		if (this.state == State.Initialized) {
			this.listeners.forEach(ApplicationListener::onInitialized);
		} else if (this.state == State.Started) {
			this.listeners.forEach(ApplicationListener::onStarted);
		} else if (this.state == State.Stopping) {
			this.listeners.forEach(ApplicationListener::onStopping);
		} else if (this.state == State.Stopped) {
			this.listeners.forEach(ApplicationListener::onStopped);
		}
	}

	public enum State {
		NotInitialized, Initialized, Started, Stopping, Stopped;

	}

}
