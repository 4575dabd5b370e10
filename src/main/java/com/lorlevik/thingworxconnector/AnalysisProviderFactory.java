/*
 * Hands out analysis providers through static methods. The configure call forwards settings to the
 * Creo provider's static setup. The normal path builds a Creo provider bound to a listener. Two
 * test paths build either a directory-initialized service provider or an interactive provider
 * driven by a workflow string.
 */
package com.lorlevik.thingworxconnector;

import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.creo.CreoAnalysisProvider;
import com.lorlevik.ap.test.TestInteractiveAnalysisProvider;
import com.lorlevik.ap.test.TestServiceAnalysisProvider;

import java.io.File;

/**
 * Creates analysis providers.
 */
public class AnalysisProviderFactory {
	
	/**
	 * Called from the base adapter's Initialize before the subclass creates its provider through
	 * getAnalysisProvider.
	 */
	public static void configureAnalysisProviderFactory(IAnalysisProviderConfig config) 
			throws AnalysisProviderException {
		CreoAnalysisProvider.configureCreoAnalysisProvider(config);
	}
	
	/**
	 * Each call builds a new provider, so callers keep the instance they get.
	 */
	public static IAnalysisProvider getAnalysisProvider(IAnalysisProviderListener analysisProviderListener) 
			throws AnalysisProviderException {
		return new CreoAnalysisProvider(analysisProviderListener);
	}
	
	public static IAnalysisProvider getTestAnalysisProvider(File initializationDir, IAnalysisProviderListener analysisProviderListener) {
		return new TestServiceAnalysisProvider(initializationDir, analysisProviderListener);
	}
	
	public static IAnalysisProvider getTestInteractiveAnalysisProvider(IAnalysisProviderListener listener, String testWorkflow) {
		return new TestInteractiveAnalysisProvider(listener, testWorkflow);
	}
}
