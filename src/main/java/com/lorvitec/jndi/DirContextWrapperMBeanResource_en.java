/*
 * English bundle with no pairs, so every lookup falls back to its parent bundles.
 */
package com.lorvitec.jndi;

import java.util.ListResourceBundle;

public class DirContextWrapperMBeanResource_en extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
