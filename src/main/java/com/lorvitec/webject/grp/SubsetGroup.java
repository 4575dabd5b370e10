/*
 * Filters a copy of the single input group, keeping elements whose attribute values match a
 * pattern, or fail to match it in NOMATCH mode. FILTER has the form name='pattern'. With
 * FILTER_TYPE IE the pattern is a wildcard string rewritten into a Java regex; with REGEXP it is
 * used as is. The kept elements form a new group named by GROUP_OUT, and each kept element appears
 * once.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SubsetGroup extends GroupWebject {

	/**
	 * These characters act as tokenizer delimiters and are escaped when they appear literally in a
	 * wildcard pattern.
	 */
	private static final String regexpSpecials = "^$.[]()*?\\+{}|";

	@Override
	public Task invoke(Task task) throws GroupWebjectException {
		Webject wbj = task.getWebject();

		String s = wbj.paramValue("GROUP_OUT", null);
		if (s == null)
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "6", null);
		Group group_out = new Group();

		validateInputGroups(task, 1);
		Group group_in = task.getGroupIn();
		group_in = group_in.deepClone();

		String filter = wbj.paramValue("FILTER", null);
		if (filter == null)
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "22", null);

		String s_filterType = wbj.paramValue("FILTER_TYPE", null);
		boolean isIE = true;
		if (s_filterType == null || s_filterType.equalsIgnoreCase("IE"))
			isIE = true;
		else if (s_filterType.equalsIgnoreCase("REGEXP"))
			isIE = false;
		else
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "23", new Object[] {s_filterType});

		String s_filterMode = wbj.paramValue("FILTER_MODE", null);
		boolean isMatch = true;
		if (s_filterMode == null || s_filterMode.equalsIgnoreCase("MATCH"))
			isMatch = true;
		else if (s_filterMode.equalsIgnoreCase("NOMATCH"))
			isMatch = false;
		else
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "24", new Object[] {s_filterMode});

		String s_caseIgnore = wbj.paramValue("CASE_IGNORE", null);
		boolean caseIgnore = false;
		if (s_caseIgnore == null || s_caseIgnore.equalsIgnoreCase("FALSE") || s_caseIgnore.equalsIgnoreCase("NO"))
			caseIgnore = false;
		else if (s_caseIgnore.equalsIgnoreCase("TRUE") || s_caseIgnore.equalsIgnoreCase("YES"))
			caseIgnore = true;
		else
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "24", new Object[] {s_caseIgnore});

		// Example: FILTER NAME='ab*' gives the attribute name NAME and, once the quotes are
		// stripped, the pattern ab*.
		int iEq = filter.indexOf('=');
		if (iEq == -1) {
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "21", new Object[] {filter});
		}
		String name = filter.substring(0, iEq).trim();
		String regexp = filter.substring(iEq+1).trim();

		int l = regexp.length();
		// The value must be wrapped in single quotes, so a lone quote or an unquoted value is
		// rejected.
		if (l < 2 || regexp.charAt(0) != '\'' || regexp.charAt(l-1) != '\'') {
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "21", new Object[] {filter});
		}
		regexp = regexp.substring(1, l-1);

		if (isIE) {
			StringBuffer regex = new StringBuffer();
			StringTokenizer st = new StringTokenizer(regexp, regexpSpecials, true);
			// A pattern made of one token is handled here: * becomes .*, ? becomes ., and anything
			// else is anchored, with a lone special character escaped.
			if (st.countTokens() == 1) {
				String token = st.nextToken();
				if (token.equals("*"))
					regex.append(".*");
				else if (token.equals("?"))
					regex.append('.');
				else {
					regex.append('^');
					if (regexpSpecials.indexOf(token) != -1)
						regex.append('\\');
					regex.append(token);
					regex.append('$');
				}
			}
			else {
				// Example: a.b* tokenizes to a, ., b, * and becomes a\.b.*. A backslash is copied
				// together with the token after it, so existing escapes pass through.
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (token.length() == 1 && regexpSpecials.indexOf(token) != -1) {
						if (token.equals("*"))
							regex.append(".*");
						else if (token.equals("?"))
							regex.append(".");
						else if (token.equals("\\")) {
							regex.append(token);
							if (st.hasMoreTokens())
								regex.append(st.nextToken());
						}
						else {
							regex.append('\\');
							regex.append(token);
						}
					}
					else {
						regex.append(token);
					}
				}
			}
			regexp = regex.toString();
		}

		Pattern p;
		try {
			if (caseIgnore)
				p = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
			else
				p = Pattern.compile(regexp);
		}
		catch (Exception e) {
			throw new GroupWebjectException(e, "com.lorvitec.util.IEResource", "26", new Object[] {regexp});
		}

		// Because matches() tests the whole value, an unanchored wildcard must still match the
		// entire string.
		int nEls = group_in.getElementCount();
		for (int i = 0; i < nEls; i++) {
			Element el = group_in.getElementAt(i);
			Att att = el.getAtt(name);
			if (att != null) {
				Enumeration values = att.getValues();
				// The first value whose match result equals isMatch adds the element and stops the
				// loop, so a multi-valued attribute adds its element at most once. A value that
				// throws is passed over. Elements lacking the attribute are never kept, even in
				// NOMATCH mode.
				while (values.hasMoreElements()) {
					try {
						Object o = values.nextElement();
						if (!(o instanceof String))
							o = o.toString();
	
						if (p.matcher((String)o).matches() == isMatch) {
							group_out.addElement(el);
							break;
						}
					}
					catch (Exception e) {}
				}
			}
		}

		group_out.setName(s);
		// This is the only type we build...
		group_out.setType(1);
		// Without CLASS, the output takes the input group's class name.
		s = wbj.paramValue("CLASS", null);
		if (s != null)
			group_out.setClassName(s);
		else
			group_out.setClassName(group_in.getClassName());

		Task task_out = new Task();
		task_out.addVdb(group_out);
		return task_out;
	}


}
