/*
 * Accepts a string when a compiled regular expression finds a match anywhere in it, with an
 * optional case-insensitive flag and optional inversion of the result.
 */
package com.sm.javax.swingx.textx;

import java.util.regex.Pattern;

public class RegExprTextFilter implements UITextFilter {
	private final Pattern pattern;
	private boolean mNegate; // негация результата.
	private boolean mCaseInsensitive;
	
	private int calledNTimes = 1;
	
	public RegExprTextFilter(String regexp, boolean caseInsensitive, boolean negate) {
		mCaseInsensitive = caseInsensitive;
		int flags = 0;
		if (caseInsensitive)
			flags |= Pattern.CASE_INSENSITIVE;
		// Compiling here makes an invalid expression fail at construction with
		// PatternSyntaxException rather than on each accept.
		pattern = Pattern.compile(regexp, flags);
		mNegate = negate;
	}
	
	public RegExprTextFilter(String regexp, boolean caseInsensitive) {
		this(regexp, caseInsensitive, false);
	}
	
	public RegExprTextFilter(String regexp) {
		this(regexp, false, false);
	}
	
	@Override
	public boolean accept(String s) {
		boolean res = pattern.matcher(s).find();
		return mNegate ? !res : res;
	}
	
	@Override
	public String toString() {
		// Renders like /expr/ with a leading ~ when negated and a trailing i when
		// case-insensitive, e.g. ~ /ab+/i.
		String filterStr = "/" + pattern.toString() + "/";
		if (mNegate)
			filterStr = "~ " + filterStr;
		if (mCaseInsensitive)
			filterStr += "i";
		return filterStr;
	}
}
