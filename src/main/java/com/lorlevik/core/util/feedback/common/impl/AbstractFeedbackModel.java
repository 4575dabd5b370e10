/*
 * Keeps feedback messages in an in-memory list and tells registered ActionListeners when the list
 * changes. Subclasses decide how an incoming message is recorded by implementing sendFeedback, and
 * they call fireAction to announce it. The spec must be non-null when set. getMessages returns an
 * enumeration that reads the live list, not a snapshot.
 */
package com.lorlevik.core.util.feedback.common.impl;

import com.lorlevik.core.util.feedback.common.FeedbackModel;
import com.lorlevik.core.util.feedback.common.FeedbackSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.event.EventListenerList;

import wt.introspection.PropertyDisplayName;
import wt.util.Message;
import wt.util.WTPropertyVetoException;

public abstract class AbstractFeedbackModel implements FeedbackModel, Serializable {

	
	private final static String RESOURCE = "com.lorlevik.core.util.feedback.common.impl.implResource";
	
	private final static String CLASSNAME = AbstractFeedbackModel.class.getName();
	
	/**
	 * The enumeration, size, clear and subclasses all read this list; the setter swaps the list
	 * they all read.
	 */
	private ArrayList feedbackMessageArrayList = new ArrayList();
	
	private FeedbackSpec theFeedbackSpec;
    private EventListenerList actionListeners = new EventListenerList();
    private static boolean VERBOSE = false;


    public ArrayList getFeedbackMessageArrayList() {
		return feedbackMessageArrayList;
	}

	public void setFeedbackMessageArrayList(ArrayList feedbackMessageArrayList) {
		this.feedbackMessageArrayList = feedbackMessageArrayList;
	}

	public final synchronized Enumeration getMessages() {
        return (new MessageEnumeration());
    }

    /**
     * The list is emptied before the event fires, so listeners already see size() == 0. The
     * event's source is this model.
     */
    public void clear() {
       feedbackMessageArrayList.clear();
       fireAction(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Messages cleared"));
    }
    

    public int size() {
        return feedbackMessageArrayList.size();
    }
	
    public void addActionListener(ActionListener l) {
			actionListeners.add(ActionListener.class,l);
	}


	public void removeActionListener(ActionListener l) {
		actionListeners.remove(ActionListener.class,l);
	}
	
	
    /**
     * Packs the non-null arguments into an array in argument order; for example (a, null, b, null)
     * gives {a, b}, and four nulls give null, not an empty array.
     */
    protected Object[] getObjectArray(Object o0, Object o1, Object o2, Object o3) {
		ArrayList aList = new ArrayList();
		int size = 0;
		if ((o0 != null)) {
			aList.add(o0);
			size++;
        }
        if ((o1 != null)) {
                aList.add(o1);
				size++;
        }
		if ((o2 != null)) {
			aList.add(o2);
				size++;
		}
		if ((o3 != null)) {
			aList.add(o3);
				size++;
		}
		
		if (size == 0) return null;
		
		Object[] returnObject = new Object[size];
		
        for (int i = 0; i < size; i++) {
			returnObject[i] = aList.get(i);
		}

		return returnObject;
	}

	protected abstract void sendFeedback(Message message, FeedbackSpec feedbackSpec);

	public FeedbackSpec getFeedbackSpec() {
		return theFeedbackSpec;
	}

	/**
	 * Validation runs before assignment, so a rejected null leaves the previous spec in place.
	 */
	public void setFeedbackSpec(FeedbackSpec theFeedbackSpec) throws WTPropertyVetoException {
		this.theFeedbackSpecValidate(theFeedbackSpec);
		this.theFeedbackSpec = theFeedbackSpec;
	}
	
	private void theFeedbackSpecValidate(FeedbackSpec fs) throws WTPropertyVetoException{
			if(fs == null)
			{
				Object[] os = {new PropertyDisplayName(CLASSNAME, FEEDBACK_SPEC)};
				// The veto event names FEEDBACK_SPEC as the property, with the current spec as the
				// old value and null as the rejected new value.
				throw new WTPropertyVetoException ("wt.introspection.introspectionResource", "22", os, new PropertyChangeEvent(this,FEEDBACK_SPEC,theFeedbackSpec,fs));
			}
	}

	/**
	 *
	 * @param e ActionEvent to be fired
	 */
	
	protected void fireAction(ActionEvent e) {
    Object[] listeners = actionListeners.getListenerList();
	    int size = listeners.length;
        // EventListenerList stores alternating class and listener entries, so the loop steps back
        // two at a time from the last pair. Listeners are therefore called in reverse order of
        // registration.
        for (int i = listeners.length-2; i>=0; i-=2) {
              if (listeners[i]==ActionListener.class) {
                    ((ActionListener)listeners[i+1]).actionPerformed(e);
              }
          } 
    }

    private class MessageEnumeration implements Enumeration {

		private int index = 0;
		private boolean flagged = false;
		private int flag;

		public MessageEnumeration() {
			this.flagged = false;
		}
		public MessageEnumeration(int flag) {
			this.flagged = true;
			this.flag = flag;
		}
        public Object nextElement() {
			Object o = feedbackMessageArrayList.get(index);
			index++;
            return o;
        }
        /**
         * Checks the outer size() on every call, so messages added after the enumeration was
         * created are still returned, and a clear ends the enumeration early.
         */
        public boolean hasMoreElements() {
            if (index < size()) {
				return true;
			} else {
				return false;
			}
        }
    }
}
