/*
 * Lets a component load and save its settings, under an optional group id.
 */
package com.sm.javax.swingx;

public interface UIPropertiesHolder {
	String getPropertiesGroupId();
	void saveProperties(UIProperties properties);
	void loadProperties(UIProperties properties);
}
