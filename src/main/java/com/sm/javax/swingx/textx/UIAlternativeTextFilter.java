/*
 * Accepts a string if any member filter does; an empty set rejects everything.
 */
package com.sm.javax.swingx.textx;

public class UIAlternativeTextFilter extends UICompoundTextFilter {

	@Override
	public boolean accept(String s) {
		for (UITextFilter filter : mFilters)
			if (filter.accept(s))
				return true;
		return false;
	}

}
