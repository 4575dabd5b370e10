package com.lorlevik.ap;

/**
 * Generic Exception thrown by all IAnalysisProvider methods
 * 
 *
 */
public class AnalysisProviderException extends Exception {
	
	/**
	 * Carries no message and no cause; callers get only the type.
	 */
	public AnalysisProviderException()  {
		
	}
	
	public AnalysisProviderException(String message)  {
		super(message);
	}
	
	public AnalysisProviderException(Throwable cause)  {
		super(cause);
	}

}
