/*
 * English bundle with no pairs, so every key resolves from StatisticMBeanResource.
 */
package com.lorvitec.jmx.stat;

import java.util.ListResourceBundle;

public class StatisticMBeanResource_en extends ListResourceBundle {
	
	static final Object[][] contents = {
	};

	public Object[][] getContents() {
		return contents;
	}

}
