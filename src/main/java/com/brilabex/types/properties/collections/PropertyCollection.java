package com.brilabex.types.properties.collections;

import com.brilabex.types.properties.Property;

import java.util.HashMap;

/**
 * The properties of a thing by name.
 */
public class PropertyCollection extends HashMap<String, Property> {
	/**
	 * HashMap is Serializable; a fixed id keeps serialized maps readable across builds of this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
}
