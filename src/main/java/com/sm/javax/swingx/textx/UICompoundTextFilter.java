/*
 * Combines filters with logical AND: accept stops at the first rejecting filter, an empty set
 * accepts every string, and toString joins members with " & ".
 */
package com.sm.javax.swingx.textx;

import java.util.ArrayList;

public class UICompoundTextFilter implements UITextFilter {
	protected ArrayList<UITextFilter> mFilters = new ArrayList<UITextFilter>();
	
	public void addFilter(UITextFilter filter) {
		// Null filters are dropped, so accept never has to check members for null.
		if (filter != null)
			mFilters.add(filter);
	}
	
	@Override
	public boolean accept(String s) {
		for (UITextFilter filter : mFilters)
			if (!filter.accept(s))
				return false;
		return true;
	}
	
	@Override
	public String toString() {
		String filterText = "";
		UITextFilter filter;
		for (int i = 0, size = mFilters.size(); i < size; i++) {
			filter = mFilters.get(i);
			if (filter != null)
				filterText += (filterText.isEmpty() ? "" : " & ") + filter.toString();
		}
		return filterText;
	}
}
