/*
 * Empty British English bundle; lookups fall back through _en to the base rows.
 */
package com.lorvitec.util;

import java.util.ListResourceBundle;

 public class  IeContextMonitorMBeanResource_en_GB extends ListResourceBundle {
	public Object[][] getContents() {
		return contents;
	}
	
	static final Object[][] contents={};
}
