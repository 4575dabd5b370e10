/*
 * Empty US English bundle; lookups fall back through en to the base entries.
 */
package com.lorvitec.util;

import java.util.ListResourceBundle;

public class IeContextMBeanResource_en_US extends ListResourceBundle {
    static final Object[][] contents = new Object[][] {
    };

	public Object[][] getContents() {
		return contents;
	}
}
