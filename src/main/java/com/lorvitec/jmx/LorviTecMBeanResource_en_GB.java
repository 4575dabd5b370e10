/*
 * Holds no British entries, so lookups fall through the _en bundle to the base.
 */
package com.lorvitec.jmx;

import java.util.ListResourceBundle;

public class LorviTecMBeanResource_en_GB extends ListResourceBundle {
	static final Object[][] contents = { };

	public Object[][] getContents() {
		return contents;
	}
}
