/*
 * Feedback model that appends each non-null message to the shared list and fires an event. A
 * message arrives either through addMessage or through a property change whose name matches the
 * spec's key.
 */
package com.lorlevik.core.util.feedback.common.impl;

import com.lorlevik.core.util.feedback.common.FeedbackSpec;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;

import wt.util.Message;
import wt.util.WTContext;
import wt.util.WTPropertyVetoException;

public class DefaultFeedbackModel extends AbstractFeedbackModel implements Serializable {

	
	private final static String RESOURCE = "com.lorlevik.core.util.feedback.common.impl.implResource";
	
	private final static String CLASSNAME = DefaultFeedbackModel.class.getName();
	
	private static boolean VERBOSE = false;

	protected DefaultFeedbackModel() {

	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Needs a spec whose key is a String. The event's values are ignored: the message is read
		// from the current WTContext under the key, and a value that is not a Message is dropped.
		if(evt.getPropertyName().compareTo((String)this.getFeedbackSpec().getKey()) == 0)
		{
			WTContext wtContext = WTContext.getContext();
			if(	wtContext.get(this.getFeedbackSpec().getKey()) != null &&
				wtContext.get(this.getFeedbackSpec().getKey()) instanceof Message){
				this.sendFeedback((Message)wtContext.get(this.getFeedbackSpec().getKey()), this.getFeedbackSpec());
			}
		}
	}

	public DefaultFeedbackModel(Object key, boolean b){
	
		try {
			// The new spec is never null, so no veto arises here; any veto would only be printed,
			// not rethrown.
			this.setFeedbackSpec(new DefaultFeedbackSpec(key, b));
		} catch (WTPropertyVetoException e) {
			e.printStackTrace();
		}
	}

	public void addMessage(wt.util.Message message, FeedbackSpec feedbackSpec) {

		this.sendFeedback(message, feedbackSpec);
	}

	protected void sendFeedback(wt.util.Message message, FeedbackSpec feedbackSpec) {



		// The spec argument is not read. A null message adds nothing and fires no event. The
		// event's source is the message itself, unlike clear.
		if (message != null) {
			this.getFeedbackMessageArrayList().add(message);
			fireAction(new ActionEvent(message, ActionEvent.ACTION_PERFORMED,"display one more message"));
		}

	}


	/* (non-Javadoc)
	 * @see com.lorlevik.core.util.feedback.common.FeedbackModel#addMessage(wt.util.Message)
	 */
	public void addMessage(Message message)  {
		this.sendFeedback(message, this.getFeedbackSpec());
	}
	

	


}
