/*
 * Accepts or rejects a string by whether it contains a fixed substring, optionally ignoring case
 * and optionally inverting the answer.
 */
package com.sm.javax.swingx.textx;

public class ContainsSubstringTextFilter implements UITextFilter {
	private final String substring;
	private final boolean caseInsensitive;
	private final boolean negate;

	private boolean res;

	public ContainsSubstringTextFilter(String substring, boolean caseInsensitive, boolean negate) {
		// For case-insensitive matching the substring is lowercased once here, and accept
		// lowercases each candidate, so both sides compare in lower case.
		if (caseInsensitive)
			this.substring = substring.toLowerCase();
		else
			this.substring = substring;
		this.caseInsensitive = caseInsensitive;
		this.negate = negate;
	}

	public ContainsSubstringTextFilter(String substring, boolean caseInsensitive) {
		this(substring, caseInsensitive, false);
	}

	public ContainsSubstringTextFilter(String substring) {
		this(substring, false, false);
	}
	
	@Override
	public boolean accept(String s) {
		// A null input counts as not containing the substring, so with negate set it is accepted.
		res = false;
		if (s != null) {
			String str = caseInsensitive ? s.toLowerCase() : s;
			res = str.contains(substring);
		}
		return negate ? !res : res;
	}
	
	@Override
	public String toString() {
		String str = "'" + substring + "'";
		if (caseInsensitive)
			str = str.toLowerCase();
		if (negate)
			str = "not contains " + str;
		return str;
	}
}
