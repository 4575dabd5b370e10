/*
 * Empty English bundle; each lookup through it falls back to the base rows.
 */
package com.lorvitec.util;

import java.util.ListResourceBundle;

 public class  IeContextMonitorMBeanResource_en extends ListResourceBundle {
	public Object[][] getContents() {
		return contents;
	}
	
	static final Object[][] contents={};
}
