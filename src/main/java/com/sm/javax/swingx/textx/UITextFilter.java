/*
 * Predicate deciding whether a text string passes a filter.
 */
package com.sm.javax.swingx.textx;

public interface UITextFilter {
	boolean accept(String s);
}
