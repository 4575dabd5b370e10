/*
 * Contract for building a UITextFilter from a value and mode flags, then installing or removing
 * it.
 */
package com.sm.javax.swingx.textx;

public interface ITextFilterDeployer {
	public UITextFilter createFilter(String value, boolean isRegularExpressionMode, boolean isCaseInsensitive);
	public void setFilter(UITextFilter filter);
	public void clearFilter();
}
