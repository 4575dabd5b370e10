/*
 * English bundle with no pairs, so every key resolves from DirContextMonitorMBeanResource.
 */
package com.lorvitec.jndi;

import java.util.ListResourceBundle;

public class DirContextMonitorMBeanResource_en extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
