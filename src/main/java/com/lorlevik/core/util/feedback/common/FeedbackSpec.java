/*
 * Settings for a feedback model: a key of any object type and a logging switch whose setter may
 * veto a change.
 */
package com.lorlevik.core.util.feedback.common;

import wt.util.WTPropertyVetoException;

public interface FeedbackSpec {

	public static final String KEY = "key";
	
	public static final String LOGGING_ENABLED = "loggingEnabled";
	
	public Object getKey();
	
	public void setKey(Object key);
	
	public boolean isLoggingEnabled();
	
	public void setLoggingEnabled(boolean b) throws WTPropertyVetoException;
}
