/*
 * Empty English bundle, so every key lookup falls back to the base entries.
 */
package com.lorvitec.jmx.au;

import java.util.ListResourceBundle;

public class NamingServiceMBeanResource_en extends ListResourceBundle {
	static final Object[][] contents = { };

	public Object[][] getContents() {
		return contents;
	}
}
