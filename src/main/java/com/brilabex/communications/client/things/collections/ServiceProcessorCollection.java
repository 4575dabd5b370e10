package com.brilabex.communications.client.things.collections;

import com.brilabex.common.processors.ReflectionProcessor;

import java.util.HashMap;

/**
 * The service processors of a thing by service name.
 */
public class ServiceProcessorCollection extends HashMap<String, ReflectionProcessor> {
	/**
	 * A fixed serial id, because HashMap is Serializable. Changing it stops earlier serialized
	 * maps from being read.
	 */
	private static final long serialVersionUID = 1L;
}
