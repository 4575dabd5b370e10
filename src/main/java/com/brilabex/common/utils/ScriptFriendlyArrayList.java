package com.brilabex.common.utils;

import java.util.ArrayList;

/**
 * ArrayList handed to scripts as a list of results.
 */
public class ScriptFriendlyArrayList<E> extends ArrayList<E> {
	/**
	 * Fixed serialization version for the inherited serializable form.
	 */
	private static final long serialVersionUID = 1L;
}
