/*
 * Holds the parts of an event subscription (source, optional source property and event name) and
 * renders or parses them as text. The external form is 'source:property.event', and the local form
 * drops the 'source:' part, so 'm1:temp.Changed' has the local form 'temp.Changed'; both forms
 * omit empty parts. Both rendered strings are cached lazily, and each setter clears the caches
 * that depend on its field. getDifferences compares the three fields against another descriptor.
 */
package com.brilabex.types.events;

import com.brilabex.common.utils.StringUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;

public class EventDescriptor implements IDiffableObject{
	private String _eventName = "";
	private String _source = "";
	private String _sourceProperty = ""; // this will be set if we are listening to a property event
	/**
	 * Cached external form; null means getEventDescriptor must rebuild it.
	 */
	private String _eventDescriptor;
	/**
	 * Cached local form; setSource leaves it alone because this form never includes the source.
	 */
	private String _localEventDescriptor;
	
	public String getSource() {
		return _source;
	}
	
	public String getEventName() {
		return _eventName;
	}
	
	public String getSourceProperty() {
		return _sourceProperty;
	}
	
	public void setSource(String value) {
		_source = value;
		// Only the external form contains the source, so the local cache stays valid.
		_eventDescriptor = null;
	}
	
	public void setEventName(String value) {
		_eventName = value;
		_eventDescriptor = null;
		_localEventDescriptor = null;
	}
	
	public boolean isPropertyEvent() {
		return StringUtilities.isNonEmpty(_sourceProperty);
	}
	
	public void setSourceProperty(String value) {
		_sourceProperty = value;
		_eventDescriptor = null;
		_localEventDescriptor = null;
	}
	
	public String getEventDescriptor() {
		// Example: source 'm1', an empty property and event 'Changed' give 'm1:Changed'.
		if(_eventDescriptor == null) {
			StringBuilder sb = new StringBuilder();
			if(StringUtilities.isNonEmpty(_source)) {
				sb.append(_source);
				sb.append(':');
			}
			if(StringUtilities.isNonEmpty(_sourceProperty)) {
				sb.append(_sourceProperty);
				sb.append('.');
			}
			sb.append(_eventName);
			_eventDescriptor = sb.toString();
		}
		
		return _eventDescriptor;
	}
	
	public String getLocalEventDescriptor() {
		if(_localEventDescriptor == null) {
			StringBuilder sb = new StringBuilder();
			if(StringUtilities.isNonEmpty(_sourceProperty)) {
				sb.append(_sourceProperty);
				sb.append('.');
			}
			sb.append(_eventName);
			_localEventDescriptor = sb.toString();
		}
		return _localEventDescriptor;
	}
	
	public static EventDescriptor fromLocalDescriptor(String descriptor) {
		
		EventDescriptor subscriptionDescriptor = new EventDescriptor();
		if(StringUtilities.isNonEmpty(descriptor)) {
			// Splits on dots and ignores any third or later segment, so 'a.b.c' yields property
			// 'a' and event 'b'; '.b' yields an empty property and event 'b'.
			String[] parts = descriptor.split("\\.");
			if(parts.length == 1) {
				subscriptionDescriptor.setEventName(parts[0]);
			} else {
				subscriptionDescriptor.setSourceProperty(parts[0]);
				subscriptionDescriptor.setEventName(parts[1]);
			}
			
			
		}
		// For an empty descriptor the object keeps its empty defaults.
		return subscriptionDescriptor;
	}
	
	// this receives in source:event descriptor and spits out the object
	public static EventDescriptor fromExternalDescriptor(String descriptor) {
		
		EventDescriptor subscriptionDescriptor = new EventDescriptor();
		
		if(StringUtilities.isNonEmpty(descriptor)) {
		
			// The descriptor must contain a colon with text after it. 'm1:temp.Changed' gives
			// source 'm1', and the rest is split like a local descriptor; anything after a second
			// colon is ignored.
			String[] mainParts = descriptor.split(":");
			subscriptionDescriptor.setSource(mainParts[0]);
			String[] parts = mainParts[1].split("\\.");
			if(parts.length == 1) {
				subscriptionDescriptor.setEventName(parts[0]);
			} else {
				subscriptionDescriptor.setSourceProperty(parts[0]);
				subscriptionDescriptor.setEventName(parts[1]);
			}
		}
		
		return subscriptionDescriptor;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject o) {
		DifferenceCollection difference = new DifferenceCollection();
		// Any other type yields an empty collection with no name or description set.
		if(o instanceof EventDescriptor){
			EventDescriptor otherEvent = (EventDescriptor) o;
			
			difference.setName(getEventName());
			difference.setDescription(this.getClass().getSimpleName());
			
			difference.checkStringDifference(
					this.getEventName(), 
					otherEvent.getEventName(),
					"eventName", 
					this.getEventName(), 
					this.getClass().getSimpleName()
				);
			
			difference.checkStringDifference(
					this.getSource(), 
					otherEvent.getSource(),
					"source", 
					this.getEventName(), 
					this.getClass().getSimpleName()
				);
			
			difference.checkStringDifference(
					this.getSourceProperty(),
					otherEvent.getSourceProperty(),
					"sourceProperty", 
					this.getEventName(), 
					this.getClass().getSimpleName()
				);
		}
		return difference;
	}	
	
}
