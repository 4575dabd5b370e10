package com.lorvitec.jsp;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.IeServiceException;
import com.lorvitec.util.Base64;
import com.lorvitec.xml.XSL;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import wt.util.xml.xslt.ReaderXMLSource;
import wt.util.xml.xslt.Stylesheet;
import wt.util.xml.xslt.XMLSourceFactory;
import wt.util.xml.xslt.XSLTransform;

/**
 * <code>LorviTec</code> is a JavaBean which may be used in a web page to minimize Java code. It takes its credentials and language preferences from the servlet request and can pass the request's form parameters to a service. A Web page using the LorviTec Java Bean might look like the example markup below.
 *@example
 * <pre>
 *&lt;jsp:useBean id="ie" scope="page" class="com.lorvitec.jsp.LorviTec"/&gt;
 *&lt;% ie.setServerUri("http://ieserver.example/LorviTec"); %&gt;
 *&lt;%@ page import="java.net.*" %&gt;
 *&lt;% ie.beginRequest("someRequest"); %&gt;
 *&lt;% while (ie.nextContent()) { %&gt;
 * &lt;% if (ie.isCollection()) { %&gt;
 *&lt;table&gt;&lt;tr&gt;
 *&lt;td&gt; Object Name &lt;/td&gt;&lt;td&gt; Attribute Count &lt;/td&gt;&lt;/tr&gt;
 *&lt;% while (ie.nextObject()) { %&gt;
 * &lt;tr&gt;
 * &lt;td&gt; &lt;%= URLEncoder.encode(ie.getObjectName()) %&gt; &lt;/td&gt;
 * &lt;td&gt; &lt;%= ie.getAttributeCount() %&gt; &lt;/td&gt;
 * &lt;/tr&gt;
 * &lt;% } %&gt;
 *&lt;/table&gt;
 * &lt;% } %&gt;
 *&lt;% } %&gt;
 *&lt;% ie.endRequest(); %&gt;
 *</pre>
 */
public class LorviTec extends IeService {
	/**
	 * Stays null until setServletRequest runs. beginRequestWithParameters and setAuthorization
	 * both read it.
	 */
	private HttpServletRequest request = null;

	/**
	 * The no-argument constructor serves jsp:useBean. setServletRequest must still be called
	 * before any method that forwards form parameters.
	 */
	public LorviTec() {
	}

	public LorviTec(HttpServletRequest request) throws ServletException {
		setServletRequest(request);
	}

	public LorviTec(HttpServletRequest request, String serverURL)
			throws ServletException {
		// The request is applied first, so credentials and language preferences are set before the
		// server URI.
		this(request);
		this.setServerUri(serverURL);
	}

	/**
	 * If you create the LorviTec JavaBean manually by extending the
	 * LorviTec class, setServletRequest must be called <u>before</u>
	 * beginRequestWithParameters.
	 */
	public void setServletRequest(HttpServletRequest request)
			throws ServletException {
		this.request = request;
		try {
			// Credentials are taken before the language header. Any failure in either step becomes
			// a ServletException that carries only the original exception's text.
			setAuthorization();
			String accLang = request.getHeader("Accept-Language");
			// An absent or empty Accept-Language header leaves the language preferences untouched.
			if (accLang != null && !accLang.equals(""))
				this.setLanguagePreferences(accLang);
		} catch (Exception e) {
			throw new ServletException(e.toString());
		}
	}

	/**
	 * beginRequestWithParameters invokes the beginRequest method and then
	 * sends the parameters from the incoming HTTP form.
	 */
	public void beginRequestWithParameters(String requestName)
			throws IeServiceException {
		beginRequest(requestName);
		// Each value of a multi-valued form parameter is sent as its own parameter under the same
		// key, in the order the request returns them.
		for (Enumeration en = request.getParameterNames(); en
				.hasMoreElements();) {
			String key = (String) en.nextElement();
			String values[] = request.getParameterValues(key);
			for (int i = 0; i < values.length; i++)
				sendParameter(key, values[i]);
		}
	}

	/**
	 * The content is turned into a String with the platform default charset.
	 */
	public String invokeRequest(String requestName) throws IeServiceException {
		beginRequest(requestName);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		this.writeNextContent(byteStream);
		return byteStream.toString();
	}

	/**
	 * invokeRequestWithParameters starts a request with the HTTP form
	 * parameters and returns a String containing the next content.
	 */
	public String invokeRequestWithParameters(String requestName)
			throws IeServiceException {
		// Same as invokeRequest, but the form parameters are sent before the content is read.
		this.beginRequestWithParameters(requestName);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		this.writeNextContent(byteStream);
		return byteStream.toString();
	}

	public void executeTask(String requestName) throws IeServiceException {
		beginRequest(requestName);
		updateCollection();
	}

	public void executeTaskWithParameters(String requestName)
			throws IeServiceException {
		beginRequestWithParameters(requestName);
		updateCollection();
	}

	public String formatAttributeNames(String collID, String prefix,
			String suffix, String separator) {
		StringBuffer attNamesBuff = new StringBuffer();
		// With no elements the result is empty. Names come from the first element only, so
		// attributes present only in later elements are left out.
		if (getElementCount(collID) < 1)
			return "";
		// The separator goes only between names. With prefix "[", suffix "]" and separator "," for
		// cn and sn the result is "[cn],[sn]".
		for (Enumeration attrNameEnum = getAttributeNames(collID, 0); attrNameEnum
				.hasMoreElements();) {
			attNamesBuff.append(prefix);
			attNamesBuff.append((String) attrNameEnum.nextElement());
			attNamesBuff.append(suffix);
			if (attrNameEnum.hasMoreElements())
				attNamesBuff.append(separator);
		}
		return attNamesBuff.toString();
	}

	public String formatAttributeNames(String prefix, String suffix,
			String separator) {
		return formatAttributeNames(null, prefix, suffix, separator);
	}

	public String formatGroup(String collID, String elementStart,
			String elementEnd, String elementSeparator, String atNameStart,
			String atNameEnd, String atNameSeparator, String atValStart,
			String atValEnd, String atValSeparator) {
		StringBuffer groupStr = new StringBuffer();
		int numElements = getElementCount(collID);
		// -1 means the collection is missing. A count of 0 also yields an empty string through the
		// loop.
		if (numElements == -1)
			return "";
		for (int i = 0; i < numElements; i++) {
			if (i > 0) {
				groupStr.append(elementSeparator);
			}
			groupStr.append(elementStart);
			// Each element contributes its own attribute names, so elements may differ in shape.
			for (Enumeration attrNameEnum = getAttributeNames(collID, i); attrNameEnum
					.hasMoreElements();) {
				groupStr.append(atNameStart);
				String attrName = (String) attrNameEnum.nextElement();
				// Write attribute values:
				Vector theAttributeValues = getAttributeValues(collID, i,
						attrName);
				// The attribute name itself is never written, only its values inside atNameStart
				// and atNameEnd. With "<td>", "</td>", a value separator of "<br>" and empty value
				// wrappers, values a and b give "<td>a<br>b</td>".
				for (int j = 0; j < theAttributeValues.size(); j++) {
					if (j > 0)
						groupStr.append(atValSeparator);
					groupStr.append(atValStart);
					groupStr.append(theAttributeValues.elementAt(j));
					groupStr.append(atValEnd);
				}
				groupStr.append(atNameEnd);
				if (attrNameEnum.hasMoreElements())
					groupStr.append(atNameSeparator);
			}
			groupStr.append(elementEnd);
		}
		return groupStr.toString();
	}

	public String formatGroup(String elementStart, String elementEnd,
			String elementSeparator, String atNameStart, String atNameEnd,
			String atNameSeparator, String atValStart, String atValEnd,
			String atValSeparator) {
		return formatGroup(null, elementStart, elementEnd, elementSeparator,
				atNameStart, atNameEnd, atNameSeparator, atValStart, atValEnd,
				atValSeparator);
	}

	/**
	 * Formats a table row, wrapping each value in prefix and suffix and
	 * putting separator between values. Returns an empty string if the row
	 * does not exist.
	 */
	public String formatRow(String collID, int row, String prefix,
			String suffix, String separator) {
		Vector retrievedRow = getRow(collID, row);
		if (retrievedRow == null)
			return "";
		else {
			StringBuffer rowStr = new StringBuffer();
			// With prefix "<td>", suffix "</td>" and an empty separator, values a and b give
			// "<td>a</td><td>b</td>". A value that is not a String fails the cast.
			for (int i = 0; i < retrievedRow.size(); i++) {
				if (i > 0)
					rowStr.append(separator);
				rowStr.append(prefix);
				rowStr.append((String) retrievedRow.elementAt(i));
				rowStr.append(suffix);
			}
			return rowStr.toString();
		}
	}

	public String formatRow(int row, String prefix, String suffix,
			String separator) {
		return formatRow(null, row, prefix, suffix, separator);
	}

	public String formatColumn(String collID, String attName, String prefix,
			String suffix, String separator) {
		Vector retrievedCol = getColumn(collID, attName);
		if (retrievedCol == null)
			return "";
		else {
			StringBuffer colStr = new StringBuffer();
			// Cells follow the order getColumn returns them. A value that is not a String fails
			// the cast.
			for (int i = 0; i < retrievedCol.size(); i++) {
				if (i > 0)
					colStr.append(separator);
				colStr.append(prefix);
				colStr.append((String) retrievedCol.elementAt(i));
				colStr.append(suffix);
			}
			return colStr.toString();
		}
	}

	public String formatColumn(String attName, String prefix,
			String suffix, String separator) {
		return formatColumn(null, attName, prefix, suffix, separator);
	}

	/**
	 * Applies an XSL stylesheet, read from the given Reader, to the XML of
	 * the group with collID as its ID.
	 * 
	 * @param collID
	 *            The collection to convert to XML and apply the stylesheet to
	 * @param xslReader
	 *            The Reader supplying the stylesheet
	 * @param rootURL
	 *            Passed to the transform as its root URL
	 * @return A string with the result of the transform
	 * @throws IeServiceException
	 *             Any failure is wrapped into this exception.
	 */
	public String applyXSL(String collID, Reader xslReader, String rootURL)
			throws IeServiceException {
		try {
			XMLSourceFactory fact = XMLSourceFactory.getFactory();
			// The group is serialized to an XML string first and then parsed back as the transform
			// source.
			ReaderXMLSource source = fact.newReaderSource(new StringReader(
					this.getGroupXML(collID)));
			Stylesheet stylesheet = fact.newStylesheet(fact
					.newReaderSource(xslReader));
			XSLTransform xsl = (new XSL()).getTransform(source, stylesheet,
					null, rootURL);
			StringWriter outWriter = new StringWriter();
			xsl.outputToWriter(outWriter);
			return outWriter.toString();
		} catch (Exception e) {
			// Service exceptions pass through unchanged. Anything else is wrapped.
			if (e instanceof IeServiceException)
				throw (IeServiceException) e;
			throw new IeServiceException(e);
		}
	}

	public String applyXSL(Reader xslReader, String rootURL)
			throws IeServiceException {
		return applyXSL(null, xslReader, rootURL);
	}

	/**
	 * xslString holds the stylesheet text itself, not a path or URL.
	 */
	public String applyXSL(String collID, String xslString, String rootURL)
			throws IeServiceException {
		return applyXSL(collID, new StringReader(xslString), rootURL);
	}

	public String applyXSL(String xslString, String rootURL)
			throws IeServiceException {
		return applyXSL(null, xslString, rootURL);
	}

	/**
	 * These overloads pass null as the collection ID to the collection-aware methods.
	 */
	public int getElementCount() {
		return getElementCount(null);
	}

	public Vector getColumn(String colName) {
		return getColumn(null, colName);
	}

	public Vector getRow(int row) {
		return getRow(null, row);
	}

	public int getStatus() {
		return getStatus(null);
	}

	public String getMessage() {
		return getMessage(null);
	}

	/**
	 * Reads a "Basic" Authorization header, decodes the Base64
	 * "username:password" pair and sets it as the credentials.
	 */
	private void setAuthorization() throws ServletException {
		String auth = request.getHeader("Authorization");
		if (auth != null && !auth.equals("")) {
			// The scheme must match "Basic " exactly, including case and a single space. An absent
			// or empty header leaves the credentials unset.
			if (auth.substring(0, 6).equals("Basic ")) {
				auth = auth.substring(6);
				String value = Base64.decode(auth);
				// A null result from decode is treated as input that could not be decoded.
				if (value == null) {
					throw new ServletException(
							"Bad Authorization syntax: username/password could not be decoded");
				}
				// The pair is split at the first colon, so a password may contain colons. joe:a:b
				// gives user joe and password a:b.
				int ndx = value.indexOf(":");
				if (ndx == -1) {
					throw new ServletException(
							"Bad Authorization syntax: missing username/password delimiter");
				}
				String user = value.substring(0, ndx);
				String pass = value.substring(ndx + 1);
				setCredentials(user, pass);
			} else {
				// Any scheme other than Basic is rejected rather than ignored.
				throw new ServletException("Unrecognized authorization type");
			}
		}
	}
}
