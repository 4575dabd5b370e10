package com.brilabex.types.events.collections;

import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.events.EventOccurrence;
import com.brilabex.types.primitives.DatetimePrimitive;
import com.brilabex.types.primitives.JSONPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.ArrayList;

/**
 * Events waiting to be sent to the server, in order of occurrence.
 */
public class PendingEvents {

	private ArrayList<EventOccurrence> _events = new ArrayList<EventOccurrence>();

	public synchronized int size() {
		return _events.size();
	}

	public synchronized void addEvent(EventOccurrence event) {
		_events.add(event);
	}

	/**
	 * Takes all pending events out into a new collection, leaving this one empty.
	 */
	public synchronized PendingEvents drainPendingEvents() {
		PendingEvents drained = new PendingEvents();
		// The list itself moves to the drained collection without being copied, and later adds go
		// only to the fresh list below.
		drained._events = _events;
		_events = new ArrayList<EventOccurrence>();
		return drained;
	}

	/**
	 * Puts back events that could not be sent, ahead of those pending since.
	 */
	public synchronized void replaceEvents(PendingEvents other) {
		// Returned events go first and events added since the drain follow, so order of occurrence
		// is kept; e.g. returned [a, b] and pending [c] give [a, b, c].
		ArrayList<EventOccurrence> merged = new ArrayList<EventOccurrence>(other._events);
		merged.addAll(_events);
		_events = merged;
	}

	/**
	 * One row per event: its name, time and data (as JSON).
	 */
	public synchronized InfoTable toInfoTable() throws Exception {
		InfoTable table = new InfoTable();
		table.addField(new FieldDefinition("eventName", BaseTypes.STRING));
		table.addField(new FieldDefinition("eventTime", BaseTypes.DATETIME));
		table.addField(new FieldDefinition("eventData", BaseTypes.JSON));
		for (EventOccurrence event : _events) {
			ValueCollection row = new ValueCollection();
			row.put("eventName", new StringPrimitive(event.getEventName()));
			row.put("eventTime", new DatetimePrimitive(event.getOccurrenceTime()));
			// An event without parameters still gets a JSON object in eventData rather than a null
			// cell.
			row.put("eventData", new JSONPrimitive(event.getParameters() == null ? new ValueCollection().toJSON() : event.getParameters().toJSON()));
			table.addRow(row);
		}
		return table;
	}
}
