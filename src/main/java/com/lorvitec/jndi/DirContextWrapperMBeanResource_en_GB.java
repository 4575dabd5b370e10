/*
 * British English bundle with no pairs; every lookup falls back to the _en bundle and beyond.
 */
package com.lorvitec.jndi;

import java.util.ListResourceBundle;

public class DirContextWrapperMBeanResource_en_GB extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
