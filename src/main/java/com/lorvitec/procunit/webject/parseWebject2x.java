/*
 * Turns webject markup into a Webject: the WEBJECT tag supplies its name, type and metas, and each
 * PARAM tag after it becomes a Param. Both entry points go through htmlWebjectTokenizer, which
 * returns one element per call until it returns null at end of input or at a closing tag.
 */
package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.object.util.Structure;
import com.lorvitec.util.IEException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;

public class parseWebject2x
{
    static final String ID = "$Id: parseWebject2x.java,v 1.19 2000/03/01 19:02:04 jdoe Exp $";

    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    public Webject parseWebject(IeNode aRequest) throws IEException
    {
	// The markup comes from the request's SOURCE meta and is read through a StringReader.
	String html = (String)aRequest.getMetaValue("SOURCE");
	StringReader r = new StringReader(html.toString());
	Webject ret = parseWebject(r);
	r.close();
	return ret;
    }

    public Webject parseWebject(Reader r) throws IEException
    {
	// Stays null when the input holds no WEBJECT element.
	Webject result = null;
	htmlWebjectTokenizer st;
	st = new htmlWebjectTokenizer(r);
	IeNode webjectNode = st.nextElement("WEBJECT");
	if (webjectNode != null)
	{
		result = new Webject(webjectNode.getName());
		result.setType(webjectNode.getType());
		for (Enumeration names = webjectNode.getMetaNames(); names.hasMoreElements(); )
			result.addMeta(webjectNode.getMeta((String)names.nextElement()));
		IeNode param;
		while ((param = st.nextElement("PARAM")) != null)
		{
			/** Create real object with everything filled in: **/
			String key = null;
			String value = null;
			String delim = null;
			String def = null;
			// Each PARAM needs KEY and VALUE, failing with syntax errors 59 and 60; DELIM and
			// DEFAULT are optional, and a missing DEFAULT becomes an empty string. The tokenizer
			// upper-cases attribute names, so lower-case names match too.
			if ((key = (String)param.getMetaValue("KEY")) != null)
			{
			    key = removeQuotes(key);
			    if ((value = (String)param.getMetaValue("VALUE")) != null)
			    {
					value = removeQuotes(value);
					if ((delim = (String)param.getMetaValue("DELIM")) != null)
						delim = removeQuotes(delim);
					if ((def = (String)param.getMetaValue("DEFAULT")) != null)
					{
						def = removeQuotes(def);
					}
					Param newParam = new Param(key, value);

					if (delim != null)
						newParam.setDelim(delim);
					if (def != null)
						newParam.setDefault(def);
					else
						newParam.setDefault("");
					result.addParam(newParam);
			    }
				else
				{
					if (LogWriter.log.verboseError)
					{
						LogWriter.log.println("error", "parseWebject2x.parseWebject: Missing VALUE in Webject param");
					}
					throw new IESyntaxException(RESOURCE, "60", null);
				}
			}
			else
			{
				if (LogWriter.log.verboseError)
				{
					LogWriter.log.println("error", "parseWebject2x.parseWebject: Missing KEY in Webject param");
				}
				throw new IESyntaxException(RESOURCE, "59", null);
			}
		}
	}
	return result;
    }

    /**
     * Strips one pair of enclosing single quotes: 'a b' gives a b, while a lone ' or 'x comes back
     * unchanged. The tokenizer has already removed double quotes.
     */
    private String removeQuotes(String val)
    {
		int len = val.length();
		if ((len > 1) && (val.charAt(0) == '\'') && (val.charAt(len - 1) == '\''))
			val = val.substring(1, len - 1);
		return val;
    }

    /**
     * Parses the file named by the first argument, or webject.html, wraps the Webject in a Task
     * and prints its request's tree; nothing happens when the file does not exist.
     */
    public static void main(String[] args)
    {
	int count = 0;
	File webject = null;
	if (args.length > 0)
	    webject = new File(args[0]);
	else
	    webject = new File("webject.html");
	if (args.length > 1)
	{
	    Integer counter = new Integer(args[1]);
	    count = counter.intValue();
	}
	try
	{
		if (webject.exists())
		{

			FileInputStream fis = new FileInputStream(webject);
			Reader r = new BufferedReader(new InputStreamReader(fis));
			parseWebject2x jr = new parseWebject2x();
			Webject wo = jr.parseWebject(r);
			Task task =  new Task(wo);
			IeRequest req =  task.getRequest();
			r.close();
			Structure.printTree(req);
		}
	}
	catch (Exception exc)
	{
		exc.printStackTrace(System.err);
	}
    }

}
