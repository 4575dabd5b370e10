/*
 * Builds a new group in which each input element becomes one output element whose attributes are
 * formatted strings. The webject names one input group, an ordered ATTRIBUTE list and one or more
 * FORMAT patterns. Each pattern is parsed once as a MessageFormat, optionally under a LOCALE, and
 * is then applied to every element. Patterns consume attributes from the list in order: the first
 * pattern takes the first N names, the next pattern takes the following ones, and so on. The
 * result group is returned alone in a new Task.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class FormatGroup extends GroupWebject {
	@Override
	public Task invoke(Task inTask) throws GroupWebjectException {
		Webject webject = inTask.getWebject();
		String groupOutname;
		int i = 0;
		int j = 0;
		int k = 0;

		// determine name of output group
		if ((groupOutname = webject.paramValue("GROUP_OUT", null)) == null)
			throw new GroupWebjectException(webject, RESOURCE, "6", null);

		// determine name of input group
		String groupInName;
		if ((groupInName = webject.paramValue("GROUP_IN", null)) == null)
			throw new GroupWebjectException(webject, RESOURCE, "4", null);
		
		Group groupOut = new Group();
		
		// Requires exactly one GROUP_IN, so the group fetched on the next line is known to exist.
		validateInputGroups(inTask, 1);
        Group groupIn = inTask.getGroupIn(groupInName);
		
        // determine attribute list
        Enumeration listAtts;
        Vector attList = new Vector();
        Vector formatList = new Vector();
        String attName;
        // The order of the ATTRIBUTE values matters because it fixes which attribute feeds which
        // pattern argument.
        for (listAtts = webject.paramValues("ATTRIBUTE"); listAtts.hasMoreElements(); attList.addElement(attName))
            attName = (String)listAtts.nextElement();
        int attListSize = attList.size();

        // Determine format strings
        for (Enumeration listFormats = webject.paramValues("FORMAT"); listFormats.hasMoreElements(); formatList.addElement(listFormats.nextElement()))
            ;
        // At least one FORMAT is mandatory.
        if (formatList.size() == 0)
            throw new GroupWebjectException("com.lorvitec.util.IEResource", "116",
            		new Object[] {
            				"Format-Group", "FORMAT"
		});

        // determine locale (optional)
        java.util.Locale locale = null;
        String localeString = webject.paramValue("LOCALE", null);
        if (localeString != null) {
            // LOCALE is split on '-', so "en-us" gives language en and country US. A third part
            // becomes the variant, and one part or more than three parts throws.
            StringTokenizer localeTokens = new StringTokenizer(localeString, "-");
            int localeTokenCount = localeTokens.countTokens();
            if (localeTokenCount < 2 || localeTokenCount > 3)
                throw new GroupWebjectException(webject, RESOURCE, "43", null);
            if (localeTokenCount == 2)
                locale = new Locale(localeTokens.nextToken().trim().toLowerCase(), localeTokens.nextToken().trim().toUpperCase());
            else
                locale = new Locale(localeTokens.nextToken().trim().toLowerCase(), localeTokens.nextToken().trim().toUpperCase(), localeTokens.nextToken().trim());
        }
        
        // determine format arguments
        String formatString;
        int formatArgs[] = null;
        int l1 = formatList.size();
        formatArgs = new int[l1];
        java.text.MessageFormat parsedFormat[] = new java.text.MessageFormat[l1];
        for (i = 0; i < l1; i++) {
            formatString = (String) formatList.elementAt(i);
         // determine number of format arguments
            int l2 = formatString.length();
            k = 0;
            // Counts arguments as the number of '{' characters, so "{0} of {1}" needs two
            // attributes. A three-character quoted run such as '{' is stepped over so that the
            // brace inside it is not counted.
            for (j = 0; j < l2; j++) {
                char c = formatString.charAt(j);
                if (c == '\'' && j + 2 < l2 && formatString.charAt(j + 2) == '\'')
                    j += 2;
                else if (c == '{')
                    k++;
            }

            formatArgs[i] = k;
            parsedFormat[i] = new java.text.MessageFormat(formatString);

            // MessageFormat builds its number and date subformats when the pattern is applied, so
            // the pattern is applied again after setLocale for the locale to reach them.
            if (locale != null) {
                parsedFormat[i].setLocale(locale);
                parsedFormat[i].applyPattern(formatString);
            }
        }

        // format input group
        int inElemCount = groupIn.getElementCount();
        Element inElement;
        Element outElement;
        for (i = 0; i < inElemCount; i++) {
        	inElement = groupIn.getElementAt(i);
        	outElement = new Element();

            // k is the running index into the attribute list and restarts for each element, so
            // every element uses the same attribute-to-argument mapping. Attributes left over
            // after the last pattern are ignored.
            k = 0;
            for (j = 0; j < formatArgs.length; j++) {
                formatString = (String)formatList.elementAt(j);
                int argCount = formatArgs[j];

                // are there enough attributes to satisfy format # argCount?
                if (k + argCount > attListSize)
                    throw new GroupWebjectException(webject, RESOURCE, "15", null);

                Object parmv[] = new Object[argCount];
                StringBuffer fmtNameBuffer = new StringBuffer();

                // grab the format arguments and build the new format name
                for (l1 = 0; l1 < argCount; l1++) {
                    String name = (String)attList.elementAt(k++);
                    Att inAtt = inElement.getAtt(name);
                    Object args[] = {
                    		name
                    };
                    if (inAtt == null)
                        throw new GroupWebjectException(webject, RESOURCE, "16", args);
                    // The output attribute is named by concatenating the consumed names. With
                    // ATTRIBUTE first,last and FORMAT "{1}, {0}", an element with first=x and
                    // last=y gets one attribute firstlast whose value is "y, x".
                    fmtNameBuffer.append(name);
                    parmv[l1] = inAtt.getValue();
                }
                // Add the new attribute-value to the element
                Att att = new Att(fmtNameBuffer.toString(), parsedFormat[j].format(parmv));
                outElement.addAtt(att);
            }
            groupOut.addElement(outElement);
        }
        

        groupOut.setName(groupOutname);
        groupOut.setType(1);
		
	    // The output group takes the CLASS parameter as its class name, or else the input group's
	    // class name.
	    String className;
	    if ((className = webject.paramValue("CLASS", null)) != null)
	        groupOut.setClassName(className);
	    else
	    	groupOut.setClassName(groupIn.getClassName());
	    
        Task outTask = new Task();
        
        outTask.addVdb(groupOut);
		return outTask;
	}
}
