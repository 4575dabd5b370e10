package com.brilabex.common;

import java.util.HashMap;

/**
 * Plain Java values keyed by name (no base types).
 */
public class NamedValueCollection extends HashMap<String, Object> {
	/**
	 * Fixed serialization version; change it only when the serialized form has to break.
	 */
	private static final long serialVersionUID = 1L;
}
