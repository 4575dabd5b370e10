/*
 * Builds an XSLTransform from a source, a stylesheet, "name=value" parameter strings and an
 * optional base URI. The base URI is also supplied as a parameter.
 */
package com.lorvitec.xml;

import java.util.Enumeration;
import java.util.Hashtable;

import wt.util.xml.xslt.Stylesheet;
import wt.util.xml.xslt.XMLSource;
import wt.util.xml.xslt.XMLSourceFactory;
import wt.util.xml.xslt.XSLTransform;

public class XSL{
	static boolean debug = true;
	private XMLSourceFactory factory = null;

	public XSL(){
		factory = XMLSourceFactory.getFactory();
	}

	public XSLTransform getTransform(XMLSource xmlSrc,
								    Stylesheet ss,
								    Enumeration parms,
								    String baseURI)
								    throws Exception{

		
		Hashtable ht = null;
		if (parms != null) {
			ht = collectParameters(parms);
		}

		// The base URI is stored under "param1", replacing any XSL_PARAM of that name.
		if (baseURI != null && !baseURI.equals("")) {
			if (ht == null) {
				ht = new Hashtable();
			}
			ht.put("param1", baseURI);
		}		
		return factory.newXSLTransform(xmlSrc, ss, ht, baseURI);
	}

	private static Hashtable collectParameters (Enumeration parms) throws Exception {
		Hashtable hshTable = new Hashtable();
		while (parms.hasMoreElements())
		{
			String argument = (String)parms.nextElement();
			String name = null;
			String value = null;
			// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; an argument with
			// no '=' fails with "Bad params".
			int n = argument.indexOf("=");
			if (n != -1) {
				name = argument.substring(0, n);
				value = argument.substring(n+1, argument.length());
			}

			if (name == null) {
				throw new Exception("Bad params");
			}

			// One pair of enclosing single quotes is removed, so "'x'" becomes "x".
			if (value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}

			// A repeated name keeps the last value given.
			hshTable.put(name, value);
		}
		return hshTable;
	}

}
