/*
 * Search settings (text, regex flag, case flag) that lazily derive and cache a regular expression
 * and its compiled Pattern; the XML annotations mark the constructor used to rebuild an instance.
 */
package com.sm.javax.swingx.textx;

import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.regex.Pattern;

@XMLSerializable
public class TextSearchCriteria {
	private String regularExpression = null;
	private Pattern searchPattern = null;
	
	public final String searchString;
	public final boolean isRegularExpression;
	public final boolean matchCase;
	
	@XMLInstantiator
	public TextSearchCriteria(@SetterFor("searchString") String searchString, @SetterFor("isRegularExpression") boolean isRegularExpression, @SetterFor("matchCase") boolean matchCase) {
		this.searchString = searchString;
		this.isRegularExpression = isRegularExpression;
		this.matchCase = matchCase;
	}
	
	public String getRegularExpression() {
		// Built once, and the inputs are final, so the cache stays valid. Example: "a.b" as plain
		// text, ignoring case, becomes (?i:\Qa.b\E), which matches the dot literally.
		if (regularExpression == null) {
			regularExpression = searchString;
			if (!isRegularExpression)
				regularExpression = "\\Q" + regularExpression + "\\E";
			if (!matchCase)
				regularExpression = "(?i:" + regularExpression + ")";
		}
		return regularExpression;
	}
	
	public Pattern getPattern() {
		if (searchPattern == null)
			searchPattern = Pattern.compile(getRegularExpression());
		return searchPattern;
	}
}
