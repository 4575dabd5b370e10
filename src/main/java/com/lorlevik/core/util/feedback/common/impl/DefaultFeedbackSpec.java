/*
 * Serializable holder for a feedback key and a logging flag; the setters store values directly,
 * and DefaultFeedbackModel builds its spec with the two-argument constructor.
 */
package com.lorlevik.core.util.feedback.common.impl;

import com.lorlevik.core.util.feedback.common.FeedbackSpec;

import java.io.Serializable;

import wt.util.WTPropertyVetoException;

public class DefaultFeedbackSpec implements FeedbackSpec, Serializable {

	private final static String RESOURCE = "com.lorlevik.core.util.feedback.common.impl.implResource";
	
	private final static String CLASSNAME = DefaultFeedbackSpec.class.getName();

	
	/**
	 * Any object may serve as the key, but DefaultFeedbackModel.propertyChange casts it to String.
	 */
	private Object key;
	private boolean loggingEnabled = false;
	
	/**
	 * Leaves the key null and logging disabled until the setters are called.
	 */
	protected DefaultFeedbackSpec(){

	}
	
	public DefaultFeedbackSpec(Object key, boolean loggingEnabled){
		this.key = key;
		this.loggingEnabled = loggingEnabled;
	}

	/* (non-Javadoc)
	 * @see com.lorlevik.core.util.feedback.common.FeedbackSpec#getKey()
	 */
	public Object getKey() {
		return key;
	}

	/* (non-Javadoc)
	 * @see com.lorlevik.core.util.feedback.common.FeedbackSpec#setKey(java.lang.Object)
	 */
	public void setKey(Object key) {
		this.key = key;
	}

	/* (non-Javadoc)
	 * @see com.lorlevik.core.util.feedback.common.FeedbackSpec#isLoggingEnabled()
	 */
	public boolean isLoggingEnabled() {
		return this.loggingEnabled;
	}

	/* (non-Javadoc)
	 * @see com.lorlevik.core.util.feedback.common.FeedbackSpec#setLoggingEnabled(boolean)
	 */
	public void setLoggingEnabled(boolean loggingEnabled) throws WTPropertyVetoException {
		// Stores the flag unconditionally; nothing here raises the declared veto.
		this.loggingEnabled = loggingEnabled;
	}


	


}
