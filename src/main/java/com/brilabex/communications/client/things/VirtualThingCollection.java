package com.brilabex.communications.client.things;

import java.util.HashMap;

/**
 * The virtual things of a client by name.
 */
public class VirtualThingCollection extends HashMap<String, VirtualThing> {
	/**
	 * A fixed serial id, because HashMap is Serializable. Changing it stops earlier serialized
	 * maps from being read.
	 */
	private static final long serialVersionUID = 1L;
}
