/*
 * Contract for a sink that collects wt.util.Message objects under a FeedbackSpec, lets them be
 * enumerated, counted or cleared, and tells registered ActionListeners about changes; it can also
 * be fed by property change events.
 */
package com.lorlevik.core.util.feedback.common;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import wt.util.Message;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public interface FeedbackModel extends PropertyChangeListener {

	public static final String FEEDBACK_SPEC = "theFeedbackSpec";
	
	public FeedbackSpec getFeedbackSpec();
	
	public void setFeedbackSpec(FeedbackSpec theFeedbackSpec) throws WTPropertyVetoException;
	
	public Enumeration getMessages();
	
	public void clear();
	
	public int size();
	
	public void addActionListener(ActionListener l);
	
	public void removeActionListener(ActionListener l);
	
	public void addMessage(Message message) throws WTException;
}
