/*
 * Runs XSL transforms over XML taken from a URL, a template file, a string, a reader or a
 * serialised Group, and either turns the result into IE objects or streams it into a multipart
 * response. Each public applyXsl reads XSL_PARAM, STYLE_BASE_URI and XSL_URL from the Webject and
 * opens the stylesheet through getInputStream. All but the streaming variant then pass both
 * readers to the private applyXsl, which transforms the input and parses the output with
 * XMLSAXReader. getInputStream opens either a URL, with optional Basic credentials, or a file that
 * must lie under the template root. Each transform gets its own _ErrorListener, so the underlying
 * parse error can be rethrown in place of the transformer's generic failure.
 */
package com.lorvitec.xml;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXParseException;

import wt.util.xml.jaxp.JAXPFactories;
import wt.util.xml.xslt.ReaderXMLSource;
import wt.util.xml.xslt.Stylesheet;
import wt.util.xml.xslt.XMLSourceFactory;
import wt.util.xml.xslt.XSLTransform;

public class ProcessXml
{
	/**
	 * Resource bundle name used with the message keys passed to the IE exceptions below.
	 */
	private static final String RESOURCE = "com.lorvitec.util.IEResource";

	/**
	 * This applies an XSL transform and returns an IEObject.  The input
	 * document will be read from either the argument string/stream specified
	 * in the Webject or the URL pointed to by the XML_URL parameter.
	 * XSLT variables may be passed in using the XSL_PARAM arguments.
	 **/
	public static IeCollection applyXsl(Webject webject, Task task) throws IEException {
		String inURL		=	webject.paramValue("XML_URL");
		// XML_URL takes precedence, and XML_SOURCE is consulted only when XML_URL is empty; if
		// both are empty a syntax error is raised before anything is opened.
		if (inURL.equals("")) {
			inURL = webject.paramValue("XML_SOURCE");
		}
		if (inURL.equals("")) {
			throw new IESyntaxException(RESOURCE,"2", null);
		}
		Enumeration parms = webject.paramValues("XSL_PARAM");
		// An enumeration with no elements is turned into null, so XSL.getTransform skips parameter
		// collection entirely.
		if (parms != null && !parms.hasMoreElements()) {
			parms = null;
		}
		String styleBaseUri	=	webject.paramValue("STYLE_BASE_URI");
		// An empty base URI becomes null, which keeps XSL.getTransform from adding the extra
		// parameter.
		if (styleBaseUri.equals("")) styleBaseUri = null;
		Reader	xml		=	null;
		Reader	xsl		=	null;
		try {
			xml	=  getInputStream(inURL, webject, task);
			String xslURL = webject.paramValue("XSL_URL");
			if (!xslURL.equals("")) {
				// Without XSL_URL, xsl stays null and the private applyXsl parses the input XML as
				// it is, with no transform.
				xsl = getInputStream(xslURL, webject, task);
			}
			return applyXsl(xml, xsl, styleBaseUri, parms);
		} catch (Exception e) {
			// IE exceptions pass through unchanged; any other failure, such as an I/O or
			// transformer error, is wrapped as an internal service error.
			if (e instanceof IEException) {
				throw(IEException)e;
			}
			throw new IEInternalServiceException(e);
		} finally {
			// Close failures are swallowed so they cannot replace the returned result or the
			// exception already being thrown.
			try {
				if (xml != null) xml.close();
				if (xsl != null) xsl.close();
			} catch (Exception ex3) {}
		}
	}

	/**
	 * This applies an XSL transform and returns an IEObject.  The input
	 * document will be read from the XML String argument.
	 * XSLT variables may be passed in using the XSL_PARAM arguments.
	 */
	public static IeCollection applyXsl(Webject webject, Task task, String xml) throws IEException {
		// The StringReader is closed in the Reader overload's finally block along with the
		// stylesheet.
		return applyXsl(webject, task, new StringReader(xml));
	}

	/**
	 * This applies an XSL transform and returns an IEObject.  The input
	 * document will be read from the XML Reader argument.
	 * XSLT variables may be passed in using the XSL_PARAM arguments.
	 */
	public static IeCollection applyXsl(Webject webject, Task task, Reader xml) throws IEException {
		Enumeration parms = webject.paramValues("XSL_PARAM");
		if (parms != null && !parms.hasMoreElements()) {
			parms = null;
		}
		String styleBaseUri	=	webject.paramValue("STYLE_BASE_URI");
		if (styleBaseUri.equals("")) styleBaseUri = null;
		Reader	xsl		=	null;
		try {
			String xslURL = webject.paramValue("XSL_URL");
			if (!xslURL.equals("")) {
				xsl = getInputStream(xslURL, webject, task);
			}
			return applyXsl(xml, xsl, styleBaseUri, parms);
		} catch (Exception e) {
			if (e instanceof IEException) {
				throw(IEException)e;
			}
			throw new IEInternalServiceException(e);
		} finally {
			try {
				// The caller's reader is closed here too, so it cannot be reused after this call.
				if (xml != null) xml.close();
				if (xsl != null) xsl.close();
			} catch (Exception ex3) {}
		}
	}

	public static Group applyXsl(Webject webject, Task task, Group group) throws IEException {
		Reader	xsl		=	null;
		Reader	xml		=	null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The group is serialised to UTF-8 bytes and decoded with the same charset, so the
			// StringReader sees the exact XML text.
			group.toXML(new PrintWriter(new OutputStreamWriter(baos, "UTF8")), true);
			xml = new StringReader(baos.toString("UTF8"));
			String xslURL = webject.paramValue("XSL_URL");
			if (!xslURL.equals("")) {
				xsl = getInputStream(xslURL, webject, task);
			}
			Enumeration parms = webject.paramValues("XSL_PARAM");
			if (parms != null && !parms.hasMoreElements()) {
				parms = null;
			}
			String styleBaseUri	=	webject.paramValue("STYLE_BASE_URI");
			if (styleBaseUri.equals("")) styleBaseUri = null;
			IeCollection coll = applyXsl(xml, xsl, styleBaseUri, parms);
			// Only the first group of the transformed collection is kept and wrapped in a new
			// Group.
			return new Group(coll.firstGroup());
		} catch (Exception e) {
			if (e instanceof IEException) {
				throw(IEException)e;
			}
			throw new IEInternalServiceException(e);
		} finally {
			try {
				if (xml != null) xml.close();
				if (xsl != null) xsl.close();
			} catch (Exception ex3) {}
		}
	}

	public static void applyXsl(Webject webject, Task task, Group group, IeMultipartOutputStream ieOut) throws IEException {
		Enumeration parms = webject.paramValues("XSL_PARAM");
		if (parms != null && !parms.hasMoreElements()) {
			parms = null;
		}
		String styleBaseUri	=	webject.paramValue("STYLE_BASE_URI");
		if (styleBaseUri.equals("")) styleBaseUri = null;
		Reader xml		=	null;
		Reader xsl		=	null;
		_ErrorListener el = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			group.toXML(new PrintWriter(new OutputStreamWriter(baos, "UTF8")), true);
			xml = new StringReader(baos.toString("UTF8"));
			String xslURL = webject.paramValue("XSL_URL");
			if (!xslURL.equals("")) {
				xsl = getInputStream(xslURL, webject, task);
			}
			// With no XSL_URL, nothing at all is written to ieOut.
			if (xsl != null) {
				JAXPFactories factories = new JAXPFactories();
				TransformerFactory tFactory = factories.getTransformerFactory();
				tFactory.setErrorListener(el = new _ErrorListener());

				XMLSourceFactory factory = 
					XMLSourceFactory.getFactory(factories.getSAXParserFactory(),
														factories.getDocumentBuilderFactory(),
														tFactory);
				ReaderXMLSource xmlSrc = factory.newReaderSource(xml);
				ReaderXMLSource stylesheetSrc = factory.newReaderSource(xsl);
				Stylesheet ss = factory.newStylesheet(stylesheetSrc);
				String enc = ss.getOutputEncoding();
				// The part header always declares UTF-8, whatever output encoding the stylesheet
				// names, because the writer below always encodes UTF-8.
				ieOut.write(ContentHeader.RESULT_OBJECT, null, ss.getOutputMediaType() + "; charset=\"UTF-8\"");
				OutputStreamWriter osw = new OutputStreamWriter(ieOut, "UTF-8");

				XSL xslObj = new XSL();
				XSLTransform transform = xslObj.getTransform(xmlSrc,ss,parms,styleBaseUri);

				// For a non-UTF-8 output encoding, the transform is written as bytes in that
				// encoding, decoded back to text and re-encoded as UTF-8, so the bytes on the
				// stream match the declared charset.
				if(!enc.equalsIgnoreCase("UTF-8")) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					PrintWriter  pw = new PrintWriter(new OutputStreamWriter(out, enc));
					transform.outputToWriter(pw);
					osw.write(out.toString(enc));
					osw.flush();
				} else  {
					transform.outputToWriter(osw);
					osw.flush();
				}
			} 
		} catch (Exception e) {
			Exception ee = e;
			// A SAXParseException captured by the listener is preferred over the exception
			// actually caught, since it carries the real parse error and its location.
			if (el != null && el.getSaxException() != null) {
				ee = el.getSaxException();
			}
			if (ee instanceof IEException) {
				throw(IEException)ee;
			}
			throw new IEInternalServiceException(ee);
		} finally {
			try {
				if (xml != null) xml.close();
				if (xsl != null) xsl.close();
			} catch (Exception ex3) {}
		}
	}

	/**
	 * Transforms only when a stylesheet reader is given; otherwise the input is parsed directly.
	 */
	private static IeCollection applyXsl(Reader xml, Reader xsl, String styleBaseUri, Enumeration parms) throws IEException {
		_ErrorListener el = null;
		try {
			if (xsl != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				OutputStreamWriter  osw = new OutputStreamWriter(out, "UTF-8");
				
				JAXPFactories factories = new JAXPFactories();
				TransformerFactory tFactory = factories.getTransformerFactory();
				tFactory.setErrorListener(el = new _ErrorListener());

				XMLSourceFactory factory = 
					XMLSourceFactory.getFactory(factories.getSAXParserFactory(),
														factories.getDocumentBuilderFactory(),
														tFactory);
				ReaderXMLSource xmlSrc = factory.newReaderSource(xml);
				ReaderXMLSource stylesheetSrc = factory.newReaderSource(xsl);

				Stylesheet ss = factory.newStylesheet(stylesheetSrc);

				XSL xslObj = new XSL();
				XSLTransform transform = xslObj.getTransform(xmlSrc,ss,parms,styleBaseUri);

				transform.outputToWriter(osw);
				// The transform output replaces the input reader, so the parse below reads the
				// transformed document.
				xml = new StringReader(out.toString("UTF-8"));
				if (LogWriter.log.verboseDebug) {
					LogWriter.log.print("debug", "Results of applying XSL='" + out.toString("UTF-8") + "'");
				}
			}
			XMLSAXReader saxReader = new XMLSAXReader();
			saxReader.setInputDocument(xml);
			// The cast means a document that parses to a different object type raises
			// ClassCastException, which the catch wraps as an internal service error.
			return (IeCollection)saxReader.getIeObject();
		} catch (Exception e) {
			Exception ee = e;
			if (el != null && el.getSaxException() != null) {
				ee = el.getSaxException();
			}
			if (ee instanceof IEException) {
				throw(IEException)ee;
			}
			throw new IEInternalServiceException(ee);
		}
	}

	/**
	 * An input stream we use internally to read a URL.
	 **/
	public static Reader getInputStream (String	urlString) throws IEException {
		// No credentials are sent for this call.
		return getInputStream(urlString, (String)null, (String)null);
	}

	/**
	 * An input stream we use to read a URL.
	 **/
	public static Reader getInputStream (String	urlString, Webject webject, Task task) throws IEException {
		String user = null;
		String passwd = null;
		if (webject != null) {
			user = webject.paramValue("DBUSER");
			// An empty DBUSER counts as no user, and PASSWD is read only when DBUSER is set.
			if (user.equals("")) {
				user = null;
			} else {
				passwd = webject.paramValue("PASSWD");
			}
		}
		// Falls back to the task's auth element for the URL's scheme and host only when the
		// Webject gave no user.
		if (user == null && task != null) {
			Element authElem = getAuthElement(task, urlString);
			if (authElem != null) {
				user = (String)authElem.getValue("DBUSER");
				passwd = (String)authElem.getValue("PASSWD");
			}
		}
		return getInputStream(urlString, user, passwd);
	}

	/**
	 * An input stream we use to read a URL.
	 **/
	public static Reader getInputStream (String	urlString, String user, String passwd) throws IEException {
		try {
			// Any string containing "://" is opened as a URL; anything else is treated as a path
			// relative to the template root.
			if (urlString.indexOf("://") != -1) {
				URLConnection conn = new URL(urlString).openConnection();
				// A Basic Authorization header is sent only when both user and password are
				// non-null; an empty password still counts.
				if (user != null && passwd != null) {
					String userPassword = user + ':' + passwd;
					String encoding = Base64.encode(userPassword);
					conn.setRequestProperty("Authorization", "Basic " + encoding);
				}
				// Decodes the response with the platform default charset.
				return new InputStreamReader(conn.getInputStream());
			} else {
				// Non-URL paths require this system property; without it an internal service error
				// is raised.
				String templateRoot = System.getProperty("com.lorvitec.taskProcessor.templateRoot");
				if (templateRoot == null) {
					throw new IEInternalServiceException(RESOURCE,"114", new Object[]{"com.lorvitec.taskProcessor.templateRoot"});
				}

				// A leading slash is not treated as absolute: with root "/t", both "/a.xsl" and
				// "a.xsl" resolve to "/t/a.xsl".
				if (urlString.charAt(0) == '/') {
					return new FileReader(templateFile(templateRoot, templateRoot + urlString));
				} else {
					return new FileReader(templateFile(templateRoot, templateRoot + File.separator + urlString));
				}
			}
		} catch (Exception e) {
			if (e instanceof IEException) {
				throw(IEException) e;
			}
			throw new IEInternalServiceException(e);
		}
	}

	private static File templateFile(String templateRoot, String fileName) throws IOException {
		File base = new File(templateRoot.length() == 0 ? File.separator : templateRoot);
		File file = new File(fileName);
		// Both paths are normalised before the prefix test: with root "/t", "/t/../x" normalises
		// to "/x", which is not under "/t", so FileNotFoundException is thrown. An empty root is
		// treated as the file-system root.
		if (!file.getAbsoluteFile().toPath().normalize().startsWith(base.getAbsoluteFile().toPath().normalize())) {
			throw new FileNotFoundException(fileName);
		}
		return file;
	}

	private static Element getAuthElement(Task task, String urlString) {

		int ind1 = urlString.indexOf("://");
		if (ind1 == -1) {
			return null;
		} 
		int ind2 = urlString.indexOf('/', ind1 + 3);
		if (ind2 == -1) ind2 = urlString.length();
		return task.getAuthElement(urlString.substring(0, ind2));
	}

	/**
	 * Collects transformer diagnostics. Errors and warnings are only logged, while fatal errors
	 * also record the first SAXParseException found in the cause chain.
	 */
	static class _ErrorListener implements ErrorListener {

		SAXParseException saxException = null;

		/**
		 * Get the xml SAXException.
		 */
		public SAXParseException getSaxException() {
			return saxException;
		}

		/**
		 * Log the error.
		 */
		public void error(TransformerException exception) {
			if (LogWriter.log.verboseError) {
				log("error", exception, "error");
			}
		}

		/**
		 * Capture the underlying SAXParseException, if any, and log the error.
		 */
		public void fatalError(TransformerException exception) {
			// Walks the cause chain and keeps the first SAXParseException found; a later fatal
			// error that has one overwrites the earlier capture.
			for (Throwable ee = exception; ee != null; ee = ee.getCause()) {
				if (ee instanceof SAXParseException) {
					saxException = (SAXParseException)ee;
					break;
				}
			}
			if (LogWriter.log.verboseError) {
				log("fatalError", exception, "error");
			}
		}

		/**
		 * Log the warning.
		 */
		public void warning(TransformerException exception) {
			if (LogWriter.log.verboseDebug) {
				log("warning", exception, "debug");
			}
		}

		private void log(String type, TransformerException te, String level) {
			// Logs the message and location, then every throwable in the cause chain at the given
			// level.
			LogWriter.log.println(level, "ErrorListener:" + type + ":" + te.getMessageAndLocation());
			SourceLocator sl = te.getLocator();
			if (sl != null) {
				LogWriter.log.println(level, "location - column: " + sl.getColumnNumber() + " line: " + sl.getLineNumber() + " public id: " + sl.getPublicId() + " system id: " + sl.getSystemId());
			}
			for (Throwable ee = te; ee != null; ee = ee.getCause()) {
				LogWriter.log.println(level, ee);
			}
		}
	}

}
