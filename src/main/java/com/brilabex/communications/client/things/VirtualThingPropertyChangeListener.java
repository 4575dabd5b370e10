package com.brilabex.communications.client.things;

/**
 * Hears of changes of a virtual thing's property values.
 */
public interface VirtualThingPropertyChangeListener {

	/**
	 * evt.getSource() is the VirtualThing whose property took the new value.
	 */
	void propertyChangeEventReceived(VirtualThingPropertyChangeEvent evt);
}
