/*
 * Callbacks Application.setState calls on each registered listener; every one defaults to a debug
 * log, so implementers override only the phases they need.
 */
package com.lorlevik.creoinsight;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface ApplicationListener {
	
	static final Logger LOG = LoggerFactory.getLogger(ApplicationListener.class);
	
	default void onInitialized() {
			LOG.debug("onInitialized");
	}
	
	default void onStarted() {
			LOG.debug("onStarted");
	}
	
	default void onStopping() {	
			LOG.debug("onStopping");
	}
	
	default void onStopped() {
			LOG.debug("onStopped");
	}

}
