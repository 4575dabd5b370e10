/*
 * British English bundle with no pairs; lookups fall back through _en to
 * DirContextMonitorMBeanResource.
 */
package com.lorvitec.jndi;

import java.util.ListResourceBundle;

public class DirContextMonitorMBeanResource_en_GB extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
