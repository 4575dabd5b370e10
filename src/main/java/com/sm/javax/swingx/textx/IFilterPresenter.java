/*
 * Callback that receives a filter's text together with its regex, case-insensitive and negation
 * flags, for display.
 */
package com.sm.javax.swingx.textx;

public interface IFilterPresenter {
	void showFilter(String valueFilter, boolean regExpMode, boolean caseInSensitiveMode, boolean negateFilter);
}
