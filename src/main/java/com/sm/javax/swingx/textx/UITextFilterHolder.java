/*
 * Exposes a replaceable UITextFilter through a getter and setter.
 */
package com.sm.javax.swingx.textx;

public interface UITextFilterHolder {
	public UITextFilter getFilter();
	public void setFilter(UITextFilter outputFilter);
}
