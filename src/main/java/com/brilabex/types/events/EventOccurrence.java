/*
 * Carries one event with fields set only by the constructor. PendingEvents.toInfoTable reads the
 * name, time and parameters through the getters to build one outgoing row per event.
 */
package com.brilabex.types.events;

import com.brilabex.types.collections.ValueCollection;

import org.joda.time.DateTime;

/**
 * An event that happened on a thing: its name, time and data.
 */
public class EventOccurrence {

	private final String _eventName;
	private final DateTime _occurrenceTime;
	/**
	 * Null is allowed here; toInfoTable then writes the JSON of an empty collection instead.
	 */
	private final ValueCollection _parameters;

	public EventOccurrence(String eventName, DateTime occurrenceTime, ValueCollection parameters) {
		_eventName = eventName;
		_occurrenceTime = occurrenceTime;
		_parameters = parameters;
	}

	public String getEventName() {
		return _eventName;
	}

	public DateTime getOccurrenceTime() {
		return _occurrenceTime;
	}

	public ValueCollection getParameters() {
		return _parameters;
	}
}
