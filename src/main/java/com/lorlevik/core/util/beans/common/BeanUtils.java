package com.lorlevik.core.util.beans.common;

import java.util.Map;

/**
 * BeanUtils is a few utility functions for working with beans.
 * 
 * For example, you can populate an object with a map of values. Usually you
 * want the values from an HTML form to populate a database object. This is
 * since each HTML tag is really a map with the key as the name (id or name
 * property) and the value as the map's value.
 */

public class BeanUtils
{
	private static final String RESOURCE = "com.lorlevik.core.util.beans.common.commonResource";
	private static final String CLASSNAME = BeanUtils.class.getName();

	/**
	 * Populates the <code>bean</code> with the values from the <code>map</code>.
	 */
	public static void populate(Map values, Object bean)
	{
		// Map keys must equal the bean's property names exactly.
		Populator popper = new Populator(values, bean);
		popper.populate();
	}

	/**
	 * Populates the <code>bean</code> but recognizes that the keys of the
	 * <code>map</code> have been prefixed and/or suffixed. Each property name
	 * of the <code>bean</code> is combined with the <code>prefix</code> and
	 * <code>suffix</code> to find its value in the <code>map</code>.
	 */
	public static void populate(Map values, Object bean, String prefix, String suffix)
	{
		// If the constructor vetoes a prefix or suffix longer than 200 characters, the veto is
		// only printed. Population then runs with whichever of the four fields were set before the
		// veto.
		Populator popper = new Populator(values, bean, prefix, suffix);
		popper.populate();
	}
}
