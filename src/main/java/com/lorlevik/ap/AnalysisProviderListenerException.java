package com.lorlevik.ap;

/**
 * Generic checked Exception to be thrown by IAnalysisProviderListener methods
 * implementations.
 *
 */
public class AnalysisProviderListenerException extends Exception {
	/**
	 * Wraps a plain message when there is no underlying exception to chain.
	 */
	public AnalysisProviderListenerException(String errorMessage) {
		super(errorMessage);
	}

	public AnalysisProviderListenerException(Exception e) {
		super(e);
	}

}
