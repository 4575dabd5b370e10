/*
 * Maps property names to PropertySubscription settings. Every access is synchronized on the
 * collection, so threads adding and reading subscriptions share one consistent map.
 */
package com.brilabex.communications.client.things.properties;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of a thing the server subscribes to, with how.
 */
public class PropertySubscriptionCollection {

	private final Map<String, PropertySubscription> _subscriptions = new HashMap<String, PropertySubscription>();

	/**
	 * Adding a name again replaces its earlier subscription.
	 */
	public synchronized void addSubscription(String propertyName, PropertySubscription subscription) {
		_subscriptions.put(propertyName, subscription);
	}

	public synchronized boolean hasSubscription(String propertyName) {
		return _subscriptions.containsKey(propertyName);
	}

	/**
	 * Returns null for a name with no subscription. hasSubscription tells that case apart from a
	 * name stored with null.
	 */
	public synchronized PropertySubscription getSubscription(String propertyName) {
		return _subscriptions.get(propertyName);
	}
}
