/*
 * British English bundle with no pairs; lookups fall back through _en to StatisticMBeanResource.
 */
package com.lorvitec.jmx.stat;

import java.util.ListResourceBundle;

public class StatisticMBeanResource_en_GB extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
