package com.brilabex.communications.client.things.events;

import java.util.HashSet;
import java.util.Set;

/**
 * The events of a thing the server subscribes to.
 */
public class EventSubscriptionCollection {

	private final Set<String> _events = new HashSet<String>();

	/**
	 * Adding a name twice keeps a single entry. Names match exactly, including case.
	 */
	public synchronized void addSubscription(String eventName) {
		_events.add(eventName);
	}

	public synchronized boolean isSubscribed(String eventName) {
		return _events.contains(eventName);
	}
}
