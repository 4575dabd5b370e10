/*
 * Converts between the in-memory data model (collections, groups, elements, attributes and their
 * meta values) and SOAP messages in both directions, and maps exceptions to HTTP status codes and
 * SOAP faults. Incoming request bodies are bounded by Content-Length or chunked decoding, then
 * parsed either by the SAAJ MessageFactory or by SAXSOAPMessage. Outgoing responses are built by
 * _generateResponse, which uses an attachment, a typed return selected by the collection's SOAP
 * return type and a "${group[e]attr[v]}" substitution, or the XML text of the "output" group. The
 * *ToElement writers recurse collection, group, element, attribute, then meta, and the elementTo*
 * readers walk the same shape back, with elementToObject dispatching on the type or arrayType
 * attributes. SOAPUtils.getVersion decides whether type and arrayType attributes are written, and
 * IeContext receives the result class and any recorded exception.
 */
package com.lorvitec.soap.util;

import com.lorvitec.au.ServiceUnavailableException;
import com.lorvitec.au.SocketAccess;
import com.lorvitec.connector.Data;
import com.lorvitec.exception.fatal.IEBadRequestException;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IEForbiddenException;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IEUnauthorizedException;
import com.lorvitec.exception.nonfatal.IERequestTimeOutException;
import com.lorvitec.exception.nonfatal.IEServiceUnavailableException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeObject;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.soap.SOAPAttachmentOutputStream;
import com.lorvitec.soap.SOAPElementHandler;
import com.lorvitec.soap.util.saaj.SOAPElement_Impl;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IeContext;
import com.lorlevik.core.meta.container.common.State;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * All members in use are static; output depends on the SOAP version and namespace URN that
 * SOAPUtils reports at call time.
 */
public class IESOAPUtils {

    /**
     * Bundle name passed with a numeric message key to every IEFatalException raised here.
     */
    private static final String RESOURCE           = "com.lorvitec.util.IEResource";
    /**
     * Exact prolog compared against the start of Group.toXML output in _generateResponse; only
     * this spelling is stripped, so a declaration with other quoting or spacing would stay in the
     * text.
     */
    private static final String xmlHeader          = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static       IESOAPUtils SINGLETON     = new IESOAPUtils();

    /**
     * Unwrap the exception to reveal the innermost nested exception.
     * @param usual the exception to unwrap
     * @return the innermost nested exception
     */
    public static Throwable unwrap(final Throwable usual) {
        // Steps inward one wrapper per pass until none of the four wrapper kinds yields a nested
        // cause. Example: an InvocationTargetException around a WTException around an IOException
        // returns the IOException after two steps. A throwable that is not one of these wrappers,
        // or a wrapper whose nested cause is null, is returned as it is.
        Throwable e = usual;
        Throwable n = null;

        do {
            // Each branch assigns n while testing, so n ends a pass as null only when no branch
            // found a nested cause, which ends the loop.
            if (null != (n = (e instanceof java.lang.reflect.InvocationTargetException) ? ((java.lang.reflect.InvocationTargetException)e).getTargetException() : null))
                e = n;
            else if (null != (n = (e instanceof IEException) ? ((IEException)e).getNestedThrowable() : null))
                e = n;
            else if (null != (n = (e instanceof WTException) ? ((WTException)e).getNestedThrowable() : null))
                e = n;
            else if (null != (n = (e instanceof WTRuntimeException) ? ((WTRuntimeException)e).getNestedThrowable() : null))
                e = n;
        } while (null != n);

        return e;
    }

    /**
     * SOAP fault code for supplied http code
     * @param httpCode the HTTP status code expected in response
     * @return the SOAP fault code
     */
    private static String faultCode(int httpCode) {
	    // Produces the local part of the fault code, later qualified with the wc prefix; the
	    // common status codes get a dotted subcode.
	    String code = null;
	    switch (httpCode) {
		case HttpServletResponse.SC_BAD_REQUEST : code = "Client.BadRequest"; break;
		case HttpServletResponse.SC_UNAUTHORIZED : code = "Client.Unauthorized"; break;
		case HttpServletResponse.SC_FORBIDDEN : code = "Client.Forbidden"; break;
		case HttpServletResponse.SC_NOT_FOUND : code = "Client.NotFound"; break;
		case HttpServletResponse.SC_REQUEST_TIMEOUT : code = "Client.RequestTimeout"; break;
		case HttpServletResponse.SC_INTERNAL_SERVER_ERROR : code = "Server.InternalServerError"; break;
		case HttpServletResponse.SC_SERVICE_UNAVAILABLE : code = "Server.Unavailable"; break;
		// Other 4xx codes become plain Client and other 5xx plain Server, e.g. 429 gives Client
		// and 502 gives Server; anything outside 400 to 599, such as 200 or 302, is reported as
		// Server.InternalServerError.
		default : {
			if (400 <= httpCode && 500 > httpCode)
				code = "Client";
			else if (500 <= httpCode && 600 > httpCode)
				code = "Server";
			else
				code = "Server.InternalServerError";
		}
	    }
	    return(code);
    }

    /**
     * Translate supplied exception to HTTP Reponse status code
     * @param usual the exception whose type is to be translated
     * @return HTTP response status code for supplied exception type
     */
    public static int httpResponse(final Throwable usual) {
        // Both the outer exception and its innermost cause are tested, so a specific type at
        // either end of the chain decides the status; wrappers in between are not examined.
        final Throwable e = IESOAPUtils.unwrap(usual);
        // The first matching test wins, so order decides when the two ends differ: an
        // IEBadRequestException wrapping an IENotFoundException yields 400, not 404. Anything
        // unmatched becomes 500.
        return((usual instanceof IEBadRequestException || e instanceof IEBadRequestException)
            ? HttpServletResponse.SC_BAD_REQUEST : // 400 error code
        (usual instanceof IEUnauthorizedException || e instanceof IEUnauthorizedException)
            ? HttpServletResponse.SC_UNAUTHORIZED : // 401 error code
        (usual instanceof IENotFoundException            || e instanceof IENotFoundException)
            ? HttpServletResponse.SC_NOT_FOUND : // 404 error code
        (usual instanceof IERequestTimeOutException      || e instanceof IERequestTimeOutException)
            ? HttpServletResponse.SC_REQUEST_TIMEOUT : // 408 error code
        (usual instanceof IEForbiddenException           || e instanceof IEForbiddenException)
            ? HttpServletResponse.SC_FORBIDDEN : // 403 error code
        (usual instanceof IEServiceUnavailableException  || e instanceof IEServiceUnavailableException)
            ? HttpServletResponse.SC_SERVICE_UNAVAILABLE : // 503 error code
        (usual instanceof ServiceUnavailableException    || e instanceof ServiceUnavailableException)
            ? HttpServletResponse.SC_SERVICE_UNAVAILABLE : // 503 error code
        HttpServletResponse.SC_INTERNAL_SERVER_ERROR // 500 error code
        );
    }

    /**
     * Builds a fresh message whose body holds only a fault; the fault string comes from the
     * innermost cause, so wrapper messages are not shown to the client.
     */
    private static SOAPMessage fault(final Throwable usual, final int code)
        throws SOAPException {
	final SOAPMessage message = MessageFactory.newInstance().createMessage();
	final SOAPEnvelope env = message.getSOAPPart().getEnvelope();
	final SOAPBody body = env.getBody();
        final SOAPFault fault = body.addFault();
	final Throwable e = IESOAPUtils.unwrap(usual);

	// The fault code is a qualified name in the wc namespace, using the URN from SOAPUtils.
	fault.setFaultCode(env.createName(IESOAPUtils.faultCode(code), "wc", SOAPUtils.getUrn()));

	String s = null;
	// A WTException supplies its message in the locale chosen by IELocaleFinder; any other
	// throwable uses its own localized message.
	if (e instanceof WTException) 
	    s = ((WTException)e).getLocalizedMessage(IELocaleFinder.getLocale());
	else
	    s = e.getLocalizedMessage();
	// A message-less exception yields an empty fault string rather than a null one.
	if (null == s) s = "";

        fault.setFaultString(s);

	// Only a 400 fault carries a detail entry, and that entry holds the full stack trace of the
	// innermost cause as text.
	if (code == HttpServletResponse.SC_BAD_REQUEST) {
	    final DetailEntry detail = fault.addDetail().addDetailEntry(message.getSOAPPart().getEnvelope().createName("BadRequest", "wc", SOAPUtils.getUrn()));
	    final StringWriter writer = new StringWriter();
	    e.printStackTrace(new PrintWriter(writer));
	    writer.flush();
	    detail.addTextNode(writer.getBuffer().toString());
	}
	
	return(message);
    }

    /**
     * write SOAP fault response to supplied stream
     * @param usual the exception for which the SOAP fault is to be written
     * @param os the stream to which the SOAP fault is to be writen
     * @return HTTP response status code for supplied exception type
     */
    public static int fault(final Throwable usual, final OutputStream os) {
	// The status is derived from the exception type before anything is written, so the same code
	// comes back whether or not a stream was given; with a null stream nothing is written.
	final int code = IESOAPUtils.httpResponse(usual);
	if (null != os)
	    IESOAPUtils.fault(code, usual, os);
	return(code);
    }

    /**
     * write SOAP fault response to supplied stream
     * @param httpCode the HTTP status code supplied in HTTP response
     * @param usual the exception for which the SOAP fault is to be written
     * @param os the stream to which the SOAP fault is to be writen
     * @return the HTTP status code supplied in HTTP response
     */
    public static int fault(final int httpCode, final Throwable usual, final OutputStream os) {
	// Any failure while building or writing the fault is printed to stderr and swallowed, so the
	// caller still receives httpCode.
	try {
	    if (null != os)
		SOAPUtils.writeTo(IESOAPUtils.fault(usual, httpCode), os);
	}
	catch (Throwable t) {
	    // Lets a VirtualMachineError escape instead of being swallowed, and otherwise records the
	    // failure in the current context.
	    IESOAPUtils.lookForVME(t);
	    t.printStackTrace(System.err);
	}
	return(httpCode);
    }

    /**
     * Copies a table of header names to values into SAAJ MimeHeaders and delegates to the
     * MimeHeaders overload; keys and values must be Strings for the casts to succeed.
     */
    public static SOAPMessage generateRequest(final Hashtable mimeHeaders, final InputStream is)
	    throws IOException, SOAPException {
	final MimeHeaders mh = new MimeHeaders();
	if (null != mimeHeaders) {
	    Enumeration enu = mimeHeaders.keys();
	    while (enu.hasMoreElements()) {
		String key = (String) enu.nextElement(), value = (String) mimeHeaders.get(key);
		// A null or blank value is treated as an absent header, so a blank Content-Length ends in
		// the missing-header error rather than a number format error.
		if (null != value && !value.trim().equals(""))
		    mh.addHeader(key, value);
	    }
	}
	return(IESOAPUtils.generateRequest(mh, is));
    }

    /**
     * Parses a request with the SAX-based reader instead of SAAJ. A stream that is not a
     * ServletInputStream is first wrapped so reading stops at the end of the body: by
     * Content-Length when present, otherwise by chunked decoding; with neither the request is
     * rejected with an IOException.
     */
    public static SOAPMessage generateSAXRequest(final Hashtable mimeHeaders, final InputStream input)
	    throws IOException, SOAPException {
	InputStream is = input;
	if (!(is instanceof ServletInputStream)) {
	    String contentLength = null, transferEncoding = null;
	    if (null != mimeHeaders)
		for (Enumeration enu = mimeHeaders.keys(); enu.hasMoreElements();) {
		    String key = (String) enu.nextElement();
		    if ("content-length".equalsIgnoreCase(key))
			contentLength = (String) mimeHeaders.get(key);
		    else if ("transfer-encoding".equalsIgnoreCase(key))
			transferEncoding = (String) mimeHeaders.get(key);
		}

	    // Content-Length takes precedence when both headers are present. The value must parse as
	    // an int; e.g. "12a" becomes an IOException naming the bad value.
	    if (null != contentLength) {
		try {
		    is = new ContentLengthInputStream(is, Integer.parseInt(contentLength));
		}
		catch (NumberFormatException e) {
		    throw new IOException("Invalid Content-Length " + contentLength);
		}
	    }
	    else if ("chunked".equals(transferEncoding))
		is = new ChunkedInputStream(is);
	    else
		throw new IOException("Missing required HTTP header Content-Length.");
	}
        // Start time for the deserialization timing line written in finally when verbose
        // statistics are on.
        final long start = System.currentTimeMillis();
	try {
	    return(SAXSOAPMessage.readSOAPRequest(is));
	}
	catch (Exception e) {
	    // On a parse failure the rest of the body is drained in 8 KB reads so the stream is left
	    // past this request; read errors while draining are ignored. A ServletInputStream is not
	    // drained.
	    if (!(is instanceof ServletInputStream)) {
	        // read remainder of input
		try {
		    byte[] buffer = new byte[8192];
	   	    for (int numBytes = 0; -1 != (numBytes = is.read(buffer)); );
	        }
	        catch (IOException ignore) {}
	    }
	    // SOAPException and IOException keep their type; any other exception, runtime ones
	    // included, is wrapped in a SOAPException.
	    if (e instanceof SOAPException)
		throw (SOAPException)e;
	    else if (e instanceof IOException)
		throw (IOException)e;
	    else
		throw new SOAPException(e);
	}
        finally {
	    // Runs on success and on failure, so failed parses are timed as well.
	    if (LogWriter.log.verboseStat) LogWriter.log.println("stat", "IE SOAP des11n: " + (System.currentTimeMillis() - start) + " ms (ie sax)");
	}
    }

    /**
     * Same framing rules as generateSAXRequest, but headers come from MimeHeaders and parsing uses
     * a SAAJ MessageFactory; a header that appears more than once counts as absent.
     */
    public static SOAPMessage generateRequest(final MimeHeaders mimeHeaders, final InputStream input)
	    throws IOException, SOAPException {
	InputStream is = input;
	if (!(is instanceof ServletInputStream)) {
	    String contentLength[] = mimeHeaders.getHeader("Content-Length");
	    String transferEncoding[] = mimeHeaders.getHeader("Transfer-Encoding");

	    // Exactly one Content-Length value is required; two values, even equal ones, skip to the
	    // Transfer-Encoding check.
	    if (null != contentLength && 1 == contentLength.length) {
		try {
		    is = new ContentLengthInputStream(is, Integer.parseInt(contentLength[0]));
		}
		catch (NumberFormatException e) {
		    throw new IOException("Invalid Content-Length " + contentLength[0]);
		}
	    }
	    else if (null != transferEncoding && 1 == transferEncoding.length && "chunked".equals(transferEncoding[0]))
		is = new ChunkedInputStream(is);
	    else
		throw new IOException("Missing required HTTP header Content-Length.");
	}
	// A new factory is obtained per call, and the headers are passed along so the factory sees the
	// message's content type.
	final MessageFactory factory = MessageFactory.newInstance();
	try {
	    return(factory.createMessage(mimeHeaders, is));
	}
	catch (Exception e) {
	    // Same draining as in generateSAXRequest, so a failed parse does not leave unread body
	    // bytes behind.
	    if (!(is instanceof ServletInputStream)) {
	        // read remainder of input
		try {
		    byte[] buffer = new byte[8192];
	   	    for (int numBytes = 0; -1 != (numBytes = is.read(buffer)); );
	        }
	        catch (IOException ignore) {}
	    }
	    if (e instanceof SOAPException)
		throw (SOAPException)e;
	    else if (e instanceof IOException)
		throw (IOException)e;
	    else
		throw new SOAPException(e);
	}
    }
    /**
     * write SOAP response to supplied stream
     * @param method the web service method invoked
     * @param result the result of the web service method invocation
     * @param addInfEngAtts whether Info*Engine attributes are included
     * @param is the stream holding an attachment, if any
     * @param cos the stream to which the SOAP response is to be written
     * @return the response MIME headers, or null if there are none
     */	
    public static Hashtable generateResponse(final String method, final IeCollection result, final boolean addInfEngAtts, final OutputStream is, 
                                                   final OutputStream cos) {
	// Builds the response, finalizes it with saveChanges, writes it to cos and then reads the MIME
	// headers, so the returned headers describe the finished message for the transport to copy.
	try {
	    final SOAPMessage response = IESOAPUtils.generateResponse(method, result, addInfEngAtts, is);
	    SOAPUtils.saveChanges(response);
	    SOAPUtils.writeTo(response, cos);
	    Iterator i = response.getMimeHeaders().getAllHeaders();
	    // Null means the message reported no MIME headers.
	    if (null == i || !i.hasNext()) return(null);
	    Hashtable hashtable = new Hashtable();
	    // A header name that occurs more than once keeps only its last value, because each put
	    // replaces the earlier one.
	    while (i.hasNext()) {
	        MimeHeader mimeHeader = (MimeHeader)i.next();
	        hashtable.put(mimeHeader.getName(), mimeHeader.getValue());
	    }
	    return(hashtable);
	}
	catch (Throwable t) {
	    // On any failure the error is printed and a fault for it is written to cos; null is then
	    // returned, the same as for a response with no headers.
	    IESOAPUtils.lookForVME(t);
	    t.printStackTrace(System.err);
	    IESOAPUtils.fault(t, cos);
	}
	return(null);
    }

    /**
     * Computes a SOAP 1.0 arrayType value of the form "type[n]". With no elements the declared
     * type decides: "Foo[]" whose element type is introspectable gives "wc:Foo[0]", otherwise
     * "xsd:anyType[0]". With elements, the type attribute of the first is used when every element
     * has the same value, and that attribute is then removed from all of them so the type is
     * stated once on the array.
     */
    private static String checkPolymorphic(SOAPElement elements[], String defaultType) {
        if (null == elements || 0 == elements.length) {
	    if (null != defaultType && defaultType.endsWith("[]")) {
	        final String s = defaultType.substring(0, defaultType.length()-2);
	        try {
		    if (!SOAPUtils.isIntrospectable(s))
		        return("xsd:anyType" + '[' + 0 + ']');
		    return("wc:" + s + '[' + 0 + ']');
		}
		catch (ClassNotFoundException cnfe) {
		    return("xsd:anyType" + '[' + 0 + ']');
		}
            }
	    return("xsd:anyType" + '[' + 0 + ']');
        }
        else {
            String theType = null;
            // One-slot array holding the Name of the first element's type attribute, matched on
            // local name only, so any namespace prefix is accepted.
            final Name name[] = new Name [1];
	    Iterator i = elements[0].getAllAttributes();
	    if (null == i)
	        return("xsd:anyType" + '[' + elements.length + ']');

	    for (; i.hasNext();) {
	        Name n = (Name)i.next();
	        if ("type".equals(n.getLocalName())) {
		    name[0] = n;
		    break;
		}
	    }
	    if (null == name[0])
	        return("xsd:anyType" + '[' + elements.length + ']');

	    theType = elements[0].getAttributeValue(name[0]);

            // Example: three items typed wc:Part, wc:Part, wc:Doc give "xsd:anyType[3]" and keep
            // their attributes; three wc:Part items give "wc:Part[3]".
            for (int theCount = 1; theCount < elements.length; theCount++) {
                String value = elements[theCount].getAttributeValue(name[0]);
                if (!theType.equals(value))
                    return("xsd:anyType"+'['+elements.length+']');
                theType = value;
            }
            // Removal failures are printed and ignored, so an element may keep its attribute while
            // the array already declares the common type.
            for (int theCount = 0; theCount < elements.length; theCount++) {
		try {
		    elements[theCount].removeAttributeNS(name[0].getURI(), name[0].getLocalName());
		}
		catch (Exception e) {
		    e.printStackTrace(System.err);
		}
            }
            return(theType + '[' + elements.length + ']');
        }
    }

    /**
     * Convenience form with no local output stream; see _generateResponse for the selection rules.
     */
    public static SOAPMessage generateResponse(final String method, final IeCollection result, final boolean addInfEngAtts,  final OutputStream os)
	throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException, IOException, IEException {
	return(IESOAPUtils._generateResponse(method, result, addInfEngAtts, os, null));
    }

    /**
     * build the SOAP response for a web service method invocation
     * @param method the web service method invoked
     * @param result the result of the web service method invocation
     * @param addInfEngAtts whether Info*Engine attributes are included
     * @param os the stream holding an attachment, if any
     * @param cos the stream passed to the local message
     * @return an appropriate {@link SOAPMessage} instance
     */	
    public static SOAPMessage _generateResponse(final String method, final IeCollection result, final boolean addInfEngAtts,  final OutputStream os, final OutputStream cos)
	throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException, IOException, IEException {

	// May be null; then no result class is recorded anywhere below.
	final IeContext ieContext = IeContext.getContext();

	// look for attachment
	DataSource dataSource = null;
	// An attachment is produced only when os is a SOAPAttachmentOutputStream or a
	// ByteArrayOutputStream; any other stream, or null, means the result goes into the body.
	if (os instanceof SOAPAttachmentOutputStream)
	    dataSource = ((SOAPAttachmentOutputStream)os).getDataSource();
	else if (os instanceof ByteArrayOutputStream) {
	    final ByteArrayOutputStream baos = (ByteArrayOutputStream)os;
	    // Read-only source over the bytes in the buffer; every getInputStream call copies the
	    // buffer afresh, so bytes written later appear on later reads.
	    dataSource = new DataSource() {
		public java.lang.String getContentType() {
		    return("application/octet-stream");
		}
		public java.io.InputStream getInputStream() {
		    return(new ByteArrayInputStream(baos.toByteArray()));
		}
	        public java.lang.String getName() {
		    return("attachment");
		}
		public java.io.OutputStream getOutputStream() {
		    throw new UnsupportedOperationException();
		}
	    };
	}

	// Without an attachment a local message bound to cos is created; with one, a regular empty
	// message is used so it can hold attachment parts.
	final SOAPMessage response = null == dataSource ? SOAPUtils.newEmptyLocalMessage(cos) : SOAPUtils.newEmptyMessage();
	final SOAPEnvelope env = response.getSOAPPart().getEnvelope();
	final SOAPBody body = env.getBody();
	// The wrapper element is the method name plus "Response" in the wc namespace, e.g. getPart
	// becomes wc:getPartResponse.
	final SOAPElement methodElement = body.addChildElement(env.createName(method+"Response", "wc", SOAPUtils.getUrn()));
	// Versions above 1.0 declare xsi and xsd on the wrapper; version 1.0 instead puts type and
	// arrayType attributes on the elements written below.
	final double version = SOAPUtils.getVersion();
		
	if (version > 1.0) {
	    methodElement.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	    methodElement.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
	}

	// look for attachment first
	if (null != dataSource) {
	    // attach data source
	    result.setSOAPReturn(dataSource);
	    // An attachment ends processing: the data source becomes the recorded SOAP return and the
	    // result class, the body keeps only the empty wrapper, and the collection's return type
	    // and groups are not consulted.
	    if (null != ieContext) ieContext.setResultClass(dataSource.getClass());
	    response.addAttachmentPart(response.createAttachmentPart(new DataHandler(dataSource)));
	    SOAPUtils.saveChanges(response);
	    return(response);
	}

	// was setSOAPReturn invoked???
	Object theReturn = result.getSOAPReturn();
	// A value set earlier through setSOAPReturn is used unchanged; otherwise one is generated from
	// the declared return type and substitution, which for handler types also adds nodes under the
	// wrapper.
	String theReturnType = null;
	if (null == theReturn) {
	    // A declared type of "java.io.InputStream" is not generated from the collection, so
	    // without an attachment it falls through to the "output" group below.
	    theReturnType = result.getSOAPReturnType();
	    final String theSubstitution = result.getSOAPReturnSubstitution();
	    // stream returns are not generated from the collection
	    if (!"java.io.InputStream".equals(theReturnType))
	        theReturn = IESOAPUtils.generateReturn(result, theReturnType, theSubstitution, methodElement, response);
	}
	// look for Group named 'output'
	if (null == theReturn) {
	    // Fallback when no return was produced: the group named "output" is written as XML and
	    // sent as the text of a Collection element; with no such group the text is empty.
	    final IeGroup root = result.getGroup("output");
	    String value = "";
	    
	    if (null != root) {
		// serialize the group as xml
		final Group g = new Group(root);
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		// Writing and decoding both use UTF-8, so non-ASCII data survives the trip through bytes.
		OutputStreamWriter   osw = new OutputStreamWriter(ba, "UTF-8");
		PrintWriter       writer = new PrintWriter(osw);
		g.toXML(writer, true, addInfEngAtts);
		// Closing the PrintWriter flushes the writer chain, so ba holds every byte before it is
		// decoded.
		writer.close();
		value = new String(ba.toByteArray(), "UTF-8");
		osw.close(); ba.close();
		// The declaration is removed so the XML can sit inside the body as escaped text without a
		// second prolog.
		if (value.startsWith(IESOAPUtils.xmlHeader))
		    value = value.substring(IESOAPUtils.xmlHeader.length());
	    }
	    final SOAPElement theSOAPReturn = methodElement.addChildElement("Collection");
	    // Only version 1.0 output states an explicit xsd:string type here.
	    if (1.0 == version)
		theSOAPReturn.addAttribute(SOAPUtils._TYPE_NAME, "xsd:string");
            theSOAPReturn.addTextNode(value);
	    // The result class is String because the client receives the group as text.
	    if (null != ieContext) ieContext.setResultClass(String.class);
	    return(response);
        }

        // A single SOAPElement was already produced by a handler, so only the result class, loaded
        // from the declared type name, is recorded; an unknown class name is ignored.
        if (theReturn instanceof SOAPElement) {
            if (null != theReturnType && null != ieContext) {
                try {
                    ieContext.setResultClass(Class.forName(theReturnType));
                }
                catch (ClassNotFoundException cnfe) {}
            }
        }
        else if (theReturn instanceof SOAPElement[]) {
	    // For messages other than SOAPElement_Impl, the first child element of the wrapper, when
	    // present, gets a version 1.0 arrayType computed from the returned elements and the
	    // declared type.
	    if (!(methodElement instanceof SOAPElement_Impl)) {
	        final SOAPElement theSOAPReturn = SOAPUtils.nextSOAPElement(methodElement.getChildElements());
	        if (null != theSOAPReturn) {
		    final SOAPElement e[] = (SOAPElement[])theReturn;
		    if (1.0 == version)
		        theSOAPReturn.addAttribute(SOAPUtils._ARRTYPE_NAME, IESOAPUtils.checkPolymorphic(e, result.getSOAPReturnType()));
		}
	    }
            if (null != theReturnType && null != ieContext) {
                try {
                    ieContext.setResultClass(Class.forName(theReturnType));
                }
                catch (ClassNotFoundException cnfe) {}
            }
        }
        else {
	    // Any other value, IE model objects and plain Java values alike, is written under a
	    // "return" element, and its runtime class becomes the result class.
	    IESOAPUtils.objectToElement("return", theReturn, methodElement, response);
            if (null != theReturn && null != ieContext)
                ieContext.setResultClass(theReturn.getClass());
        }

        return(response);
    }

    /**
     * Always throws, with key 208 and the offending text; callers do not return after calling it.
     */
    private static void badSubstitution(final String theType)
        throws IEFatalException {
        throw new IEFatalException(IESOAPUtils.RESOURCE,
            				            "208",
					            new Object[] {theType});
    }

    /**
     * Stores a non-null generated value back on the collection with setSOAPReturn, so later
     * getSOAPReturn calls see it.
     */
    public static Object generateReturn(final IeCollection collection, final String theReturnType, final String theSubstitution, final SOAPElement methodElement, final SOAPMessage response)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException, IEException {
        final Object theValue = IESOAPUtils._generateReturn(collection, theReturnType, theSubstitution, methodElement, response);
        if (null != theValue)
            collection.setSOAPReturn(theValue);
        return(theValue);
    }

    // type codes: 19 collection, 20 group, 21 element, 22 attribute
    private static Object _generateIEReturn(final IeCollection collection, final int theType, final String theValue)
        throws IEFatalException {
        // For type 19 the whole collection is returned as a shallow clone stripped of the RPC
        // return metadata and the collection state metadata, and the groups named by
        // getRecordedState are added to the copy.
        if (19 == theType) {
            final IeCollection copy = (IeCollection)collection.shallowClone();
            copy.removeAllMetaValues("com.lorvitec.soap.rpc.return");
            copy.removeAllMetaValues("com.lorvitec.soap.rpc.returnType");
            copy.removeAllMetaValues("com.lorvitec.soap.rpc.returnSubstitution");
            // dont return collection state 
            copy.removeAllMetaValues("com.lorvitec.collection.state");
	    Enumeration en = collection.getRecordedState();
            if (null != en)
	        while (en.hasMoreElements())
	            copy.addGroup(collection.getGroup((String)en.nextElement()));
            return(copy);
        }
        // Group, element and attribute returns need a non-null substitution wrapped in "${" and
        // "}".
        if (!(theValue.startsWith("${")) || !(theValue.endsWith("}")))
            IESOAPUtils.badSubstitution(theValue);

        // Syntax: ${group} for a group, ${group[n]} for an element, ${group[n]attr} for an
        // attribute. A bracket is rejected for a group return; without one, the group name ends at
        // the closing brace.
        int i = theValue.indexOf('[');

        if (-1 != i && 20 == theType)
            IESOAPUtils.badSubstitution(theValue);

        if (-1 == i)
            i = theValue.indexOf('}');

        // Example: "${parts[2]name}" gives theName "parts", i at the "[", j at the "]", index 2
        // and attName "name".
        final String theName = theValue.substring(2, i);
        final IeGroup root = collection.getGroup(theName);

        if (null == root)
	    throw new IEFatalException(IESOAPUtils.RESOURCE,
		       			        "209",
				                new Object[] {theName});

        final Group g = new Group(root);
        if (20 == theType)
            return(g);

        int index = 0;
        // An attribute return written without brackets fails here, because i then points at the
        // closing brace and no "]" follows it.
        final int j = theValue.indexOf(']', i);
        if (-1 == j)
            IESOAPUtils.badSubstitution(theValue);

        // An element return needs "]" directly before "}", so "${parts[2]name}" is rejected for
        // type 21.
        if (21 == theType && j != (theValue.length()-2))
            IESOAPUtils.badSubstitution(theValue);

        // Empty brackets keep index 0, so "${parts[]}" selects the first element.
        if (j != i+1)
            try {
                index = Integer.parseInt(theValue.substring(i+1, j));
            }
            catch (NumberFormatException nfe) {
                IESOAPUtils.badSubstitution(theValue);
            }

        // A missing element raises key 214 with the index.
        final Element e = g.getElementAt(index);
        if (null == e)
            throw new IEFatalException(IESOAPUtils.RESOURCE,
                				            "214",
				                        new Object[] {index + ""});

        if (21 == theType)
            return(e);

        // The attribute name is everything between "]" and the closing brace; an unknown attribute
        // raises key 213 with that name.
        final String attName = theValue.substring(j+1, theValue.length()-1);
        final Att a = e.getAtt(attName);
        if (null == a) 
            throw new IEFatalException(IESOAPUtils.RESOURCE,
 					            "213",
					            new Object[] {attName});
        return(a);
    }

    public static Object generateReturn(final IeCollection collection)
        throws Exception {
        // Generates from the collection's own declared return type and substitution, with no
        // wrapper element or message, and does not store the result back on the collection.
        return(IESOAPUtils._generateReturn(collection, collection.getSOAPReturnType(), collection.getSOAPReturnSubstitution(), null, null));
    }

    // type codes: 0 java object, 19 collection, 20 group, 21 element, 22 attribute
    private static Object _generateReturn(final IeCollection collection, final String theReturnType, final String theSubstitution, final SOAPElement methodElement, final SOAPMessage response)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException, IEException {
        // No declared return type means no generated value; _generateResponse then falls back to
        // the "output" group.
        if (null == theReturnType)
            return(null);
	double version = SOAPUtils.getVersion();
	boolean isArray = false;
        	
	String returnType = theReturnType;
        // A trailing "[]" marks an array return and is removed before the type lookup, e.g.
        // "java.lang.String[]" becomes "java.lang.String" with isArray true.
        if (returnType.endsWith("[]")) {
	    isArray = true;
	    returnType = returnType.substring(0, returnType.length()-2);
        }
        final int theType = SOAPUtils.stringToType(returnType);
	boolean isHandler = false, isWell = false;
        // IE model types are handled by _generateIEReturn, which ignores the array marker.
        if (19 == theType ||
            20 == theType ||
            21 == theType ||
            22 == theType)
           return(IESOAPUtils._generateIEReturn(collection, theType, theSubstitution));

        // Other types need a substitution; without one nothing is generated.
        if (null == theSubstitution)
            return(null);

	// Code 0 is an arbitrary Java class. isHandler means the class converts values through
	// SOAPElementHandler, and isWell, checked only for handlers, decides whether arrays are typed
	// "wc:Class" or "xsd:anyType".
	if (0 == theType) {
	    isHandler = SOAPUtils.isSOAPElementHandler(returnType);
	    if (isHandler) 
	        isWell = SOAPUtils.isIntrospectable(returnType);
	}

        // Here the syntax is ${group[e]} or ${group[e]attr[v]}, where e and v are an index, empty
        // for 0, or "*" for all; unlike _generateIEReturn the element bracket is required.
        if (!(theSubstitution.startsWith("${")) || !(theSubstitution.endsWith("}")))
            IESOAPUtils.badSubstitution(theSubstitution);

        int i = theSubstitution.indexOf('[');
        if (-1 == i)
            IESOAPUtils.badSubstitution(theSubstitution);
        final int j = theSubstitution.indexOf(']', i);
        if (-1 == j)
            IESOAPUtils.badSubstitution(theSubstitution);
        int theElement = 0;
        final String theName = theSubstitution.substring(2, i);
        String theAttribute = null;
        int theValue = 0;

        if (j != i+1) {
            String s = theSubstitution.substring(i+1, j);
            // "*" is stored as -1, meaning every element.
            if (s.equals("*"))
                theElement = -1;
            else
                try {
                    theElement = Integer.parseInt(s);
                }
                catch (NumberFormatException nfe) {
                    IESOAPUtils.badSubstitution(theSubstitution);
                }
        }
        // Anything after the element bracket other than "}" must be an attribute name followed by
        // a value bracket. Example: "${parts[*]name[0]}" gives element -1, attribute "name" and
        // value 0.
        if ('}' != theSubstitution.charAt(j+1)) {
            int l = theSubstitution.indexOf('[', j+1);
            if (-1 == l)
                IESOAPUtils.badSubstitution(theSubstitution);
            int k = theSubstitution.indexOf(']', l);
	    if (-1 == k)
                IESOAPUtils.badSubstitution(theSubstitution);
            theAttribute = theSubstitution.substring(j+1, l);
            if (k != l+1) {
                String s = theSubstitution.substring(l+1, k);
                if (s.equals("*"))
                    theValue = -1;
                else
                    try {
                        theValue = Integer.parseInt(s);
                    }
                    catch (NumberFormatException nfe) {
                        IESOAPUtils.badSubstitution(theSubstitution);
                    }
            }
        }
        // A wildcard on either index requires an array return type; otherwise key 207.
        if (!(isArray) && (-1 == theElement || -1 == theValue))
            throw new IEFatalException(IESOAPUtils.RESOURCE,
            				            "207",
					            null);
	
        // The named group must exist in the collection; otherwise key 209 with the name.
        final IeGroup root = collection.getGroup(theName);
    
        if (null == root)
            throw new IEFatalException(IESOAPUtils.RESOURCE,
    				            "209",
	    				        new Object[] {theName});

        final Group g = new Group(root);

        // "${group[*]}" with no attribute turns each element into one array member, which only
        // Java object types support (else key 210), via a handler or a populated bean.
        if (-1 == theElement && null == theAttribute) {
            if (0 != theType)
	        throw new IEFatalException(IESOAPUtils.RESOURCE,
				             "210",
				             null);
	      SOAPElement parent = null;
	      // Handler types get a "return" container under the wrapper, and a SOAPElement_Impl
	      // container in version 1.0 also gets an arrayType counting all elements; other types are
	      // parented directly on the wrapper.
	      if (isHandler) {
	        parent = methodElement.addChildElement("return");
	        if (parent instanceof SOAPElement_Impl && 1.0 == version)
	            parent.addAttribute(SOAPUtils._ARRTYPE_NAME, (isWell ? "wc:" + returnType : "xsd:anyType") + '[' + g.getElementCount() + ']');
	      }
	      else
	        parent = methodElement;

      	  // Handler results go into a SOAPElement array and others into an array from
      	  // SOAPUtils.createArray; each member is built with isItem true, so handlers name it
      	  // "item".
      	  final Object[] rets = isHandler ? (Object[])(new SOAPElement[g.getElementCount()]) : SOAPUtils.createArray(theType, returnType, g.getElementCount());
	      for (int count = 0; count < rets.length; count++)
	        rets[count] = IESOAPUtils.getReturn(theType, returnType, g.getElementAt(count), parent, response, true);
	      return(rets);
	}

        // "${group[*]attr[v]}" collects value v of the attribute from every element that has it,
        // skipping elements without it; a wildcard value here raises key 211.
        if (-1 == theElement) {
            if (-1 == theValue)
                throw new IEFatalException(IESOAPUtils.RESOURCE,
                				            "211",
					            null);
	    SOAPElement parent = null;
	    if (isHandler) {
	        parent = methodElement.addChildElement("return");
	        if (parent instanceof SOAPElement_Impl && 1.0 == version)
	            parent.addAttribute(SOAPUtils._ARRTYPE_NAME, (isWell ? "wc:" + returnType : "xsd:anyType") + '[' + g.getElementCount() + ']');
	    }
	    else
	        parent = methodElement;
            final Vector v = new Vector(g.getElementCount());
            for (int count = 0; count < g.getElementCount(); count++) {
                final Att a = g.getElementAt(count).getAtt(theAttribute);
                if (null != a) {
                    // A null value at index v raises key 212 with that index.
                    final Object theReturn = a.getRawValueAt(theValue);
                    if (null == theReturn)
                        throw new IEFatalException(IESOAPUtils.RESOURCE,
        				            "212",
				                    new Object[] {(theValue+"")});
                    v.addElement(IESOAPUtils.getReturn(theType, returnType, theReturn, parent, response, true));
                }
            }
            // If no element had the attribute the array would be empty, so key 213 is raised
            // instead.
            if (0 == v.size())
                throw new IEFatalException(IESOAPUtils.RESOURCE,
   				            "213",
				            new Object[] {theAttribute});
            // copy into an array of the appropriate class
	    Object ret[] = isHandler ? (Object[])(new SOAPElement[v.size()]) : SOAPUtils.createArray(theType, returnType, v.size());
            // copyInto stores each member into the typed array, so every converted member must fit
            // the array's component type.
            v.copyInto(ret);
            return(ret);
        }

        // An element index past the end gives a nil "return" element for an element selection but
        // key 214 when an attribute was requested. Example: "${parts[5]}" on a group of three
        // elements returns the nil element.
        if (theElement >= g.getElementCount()) {
             if (null != theAttribute)
                 throw new IEFatalException(IESOAPUtils.RESOURCE,
        				        "214",
				                new Object[] {(theElement+"")});
	    final SOAPElement parent = SOAPUtils.SOAP_FACTORY.createElement("return", "wc", SOAPUtils.getUrn());
            parent.addAttribute(SOAPUtils._NIL_NAME, "true");
            return(parent);
        }

        final Element e = g.getElementAt(theElement);
        Object theReturn = e;

        if (null != theAttribute) {
            final Att a = e.getAtt(theAttribute);
            if (null == a)
                throw new IEFatalException(IESOAPUtils.RESOURCE,
   				            "213",
				            new Object[] {theAttribute});
            // "${group[e]attr[*]}" returns every value of the attribute as an array; the wildcard
            // check above guarantees the declared type is an array, and members are parented on
            // the wrapper.
            if (-1 == theValue) {
		Object ret[] = isHandler ? (Object[])(new SOAPElement [a.getValueCount()]) : SOAPUtils.createArray(theType, returnType, a.getValueCount());
      	        for (int count = 0; count < ret.length; count++)
                    ret[count] = IESOAPUtils.getReturn(theType, returnType, a.getRawValueAt(count), methodElement, response, true);
                return(ret);
            }
            else {
                // A single value; a null value raises key 212 with its index.
                theReturn = a.getRawValueAt(theValue);
	        if (null == theReturn)
                    throw new IEFatalException(IESOAPUtils.RESOURCE,
   				            "212",
                                            new Object[] {(theValue+"")});
            }
        }
        else {
            // A whole element without an attribute can only become a Java object type such as a
            // bean; other types raise key 215.
            if (0 != theType)
                throw new IEFatalException(IESOAPUtils.RESOURCE,
              				    	        "215",
				                        null);
        }

        // isArray tells handlers to name the node "item" when the value is wrapped in a one-member
        // array below, and "return" otherwise.
        theReturn = IESOAPUtils.getReturn(theType, returnType, theReturn, methodElement, response, isArray);
        if (isArray) {
	        // An array type with a single selection, e.g. "Foo[]" with "${parts[0]}", still
	        // returns a one-member array.
	        Object ret[] = isHandler ? (Object[])(new SOAPElement [1]) : SOAPUtils.createArray(theType, returnType, 1);
                ret[0] = theReturn;
                return(ret);
        }
        else return(theReturn);
    }

    /**
     * Converts one selected value to the declared type. For Java object types the order is:
     * handler class, then a bean populated from an Element, then the value itself if already
     * assignable; anything else raises an error naming both types. Other type codes go to
     * SOAPUtils.recastObject.
     */
    private static Object getReturn(final int theType, final String theReturnType, final Object ret, final SOAPElement parent, final SOAPMessage response, final boolean isItem)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, IEException, SOAPException {

      // 0: java object
      if (0 == theType) {
        if (SOAPUtils.isSOAPElementHandler(theReturnType)) {
  	    // A new handler instance is made for every value, so a handler class needs an accessible
  	    // no-argument constructor.
  	    Object obj = Class.forName(theReturnType).newInstance();
  	    return(((SOAPElementHandler)obj).objectToElement(isItem ? "item" : "return", ret, parent, response));
        }
        else if (ret instanceof Element)
          return(IESOAPUtils.populateBean(theReturnType, (Element)ret, parent, response));
        else if (Class.forName(theReturnType).isAssignableFrom(ret.getClass()))
            return(ret);
        else 
            throw new IEFatalException("received return of type '" + ret.getClass().getName() + "' but expected '" + theReturnType + '\'');
      }

      return(SOAPUtils.recastObject(theType, ret, response));
    }

    /**
     * Instantiates the class and fills each bean property from the element attribute of the same
     * name; properties without a matching attribute keep their initial values.
     */
    private static Object populateBean(final String theClassName, final Element e, final SOAPElement parent, final SOAPMessage response)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IntrospectionException, InvocationTargetException, IEException, SOAPException {
        Object bean = Class.forName(theClassName).newInstance();
        final Bean b = new Bean(theClassName);
        BeanAttribute ba[] = b.getAttributes();
        for (int i = 0; i < ba.length; i++) {
            final BeanAttribute thisOne = ba[i];
            final Att a = e.getAtt(thisOne.getName());
            if (null == a)
                continue;
            final Method writeMethod = thisOne.getWriteMethod();
            final int count = a.getValueCount();
            for (int j = 0; j < count; j++) {
                // Each property value is converted with the property's own type code and name, so
                // nested beans and handler types are built recursively; isItem false makes
                // handlers use "return".
                Object ret = IESOAPUtils.getReturn(thisOne.type, thisOne.getType(), a.getRawValueAt(j), parent, response, false);
                // A non-indexed property takes only the first value and stops, and a null result
                // is skipped for primitive properties since null cannot reach a primitive setter.
                // Indexed properties get every value with its position, e.g. values a, b call
                // set(0, a) then set(1, b).
                if (!(thisOne.isIndexed())) {
                    if (!(thisOne.isPrimitive()) || (thisOne.isPrimitive() && null != ret))
                        writeMethod.invoke(bean, new Object [] {ret});
                    break;
                }
                else
                    writeMethod.invoke(bean, new Object [] {new Integer(j), ret});
            }
        }
        return(bean);
    }

    /**
     * Writes a request as a wc:Request element typed wc:LORVITEC_REQUEST, with an optional Name, a
     * Collections list and the request's meta; any null argument makes it a no-op.
     */
    public static void requestToElement(final IeRequest request, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == request || null == parent || null == response)
            return;
        final SOAPElement requestElement = parent.addChildElement(response.getSOAPPart().getEnvelope().createName("Request", "wc", SOAPUtils.getUrn()));
        requestElement.addAttribute(SOAPUtils._TYPE_NAME, "wc:LORVITEC_REQUEST");
        final String theName = request.getName();
        if (null != theName)
            requestElement.addChildElement("Name").addTextNode(theName);
        final SOAPElement c = requestElement.addChildElement("Collections");
        for (Enumeration en = request.getCollections(); null != en && en.hasMoreElements(); )
            IESOAPUtils.collectionToElement((IeCollection)en.nextElement(), c, response);
	// transient entries
        final Object check[] = new Object[] {request.getMetaValue("OUTPUT_STREAM"), request.getMetaValue("INPUT_STREAM")};
        // The stream entries are removed before addMeta so they are not written out as meta, and
        // put back afterwards; only the single value read through getMetaValue is restored, and
        // only when it is non-null.
        request.removeMeta("OUTPUT_STREAM");
        request.removeMeta("INPUT_STREAM");
        IESOAPUtils.addMeta(request, requestElement, response);
	if (null != check[0]) request.addMetaValue("OUTPUT_STREAM", check[0]);
	if (null != check[1]) request.addMetaValue("INPUT_STREAM", check[1]);
    }

    /**
     * Short form: unqualified "Collection" element with no type attribute.
     */
    public static void collectionToElement(final IeCollection collection, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        IESOAPUtils.collectionToElement(collection, parent, response, null, false, false);
    }

    /**
     * Writes Name, a Groups list and Meta under a new element. qualify puts the element name in
     * the wc namespace; isType adds a type attribute, but only for version 1.0.
     */
    public static void collectionToElement(final IeCollection collection, final SOAPElement parent, final SOAPMessage response, String elementName, final boolean isType, final boolean qualify)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == collection || null == parent || null == response)
            return;
	if (null == elementName) elementName = "Collection";
	SOAPElement collectionElement = null;
	if (qualify)
            collectionElement = parent.addChildElement(response.getSOAPPart().getEnvelope().createName(elementName, "wc", SOAPUtils.getUrn()));
	else
            collectionElement = parent.addChildElement(elementName);
	final double version = SOAPUtils.getVersion();
	if (isType && version == 1.0)
	    collectionElement.addAttribute(SOAPUtils._TYPE_NAME, "wc:LORVITEC_COLLECTION");
        final String theName = collection.getName();
        if (null != theName)
            collectionElement.addChildElement("Name").addTextNode(theName);
        final SOAPElement g = collectionElement.addChildElement("Groups");
	// Version 1.0 declares the group count, e.g. three groups give "wc:LORVITEC_GROUP[3]".
	if (1.0 == version)
	    g.addAttribute(SOAPUtils._ARRTYPE_NAME, "wc:LORVITEC_GROUP[" + collection.getGroupCount() + ']');
        // Each IeGroup is wrapped in a Group so groupToElement can walk its elements.
        for (Enumeration en = collection.getGroups(); null != en && en.hasMoreElements(); )
            IESOAPUtils.groupToElement(new Group((IeGroup)en.nextElement()), g, response);
        IESOAPUtils.addMeta(collection, collectionElement, response);
    }

    public static void groupToElement(final Group group, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        IESOAPUtils.groupToElement(group, parent, response, null, false, false);
    }

    /**
     * Same layout one level down: Name, an Elements list and the group's meta.
     */
    public static void groupToElement(final Group group, final SOAPElement parent, final SOAPMessage response, String elementName, final boolean isType, final boolean qualify)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == group || null == parent || null == response)
            return;
	if (null == elementName) elementName = "Group";
	SOAPElement groupElement = null;
	if (qualify)
            groupElement = parent.addChildElement(response.getSOAPPart().getEnvelope().createName(elementName, "wc", SOAPUtils.getUrn()));
	else
            groupElement = parent.addChildElement(elementName);
	double version = SOAPUtils.getVersion();
	if (isType && version == 1.0)
	    groupElement.addAttribute(SOAPUtils._TYPE_NAME, "wc:LORVITEC_GROUP");
        // A group's Name is written even when null, unlike collections and elements, which skip a
        // null name.
        groupElement.addChildElement("Name").addTextNode(group.getName());
        final SOAPElement e = groupElement.addChildElement("Elements");
	if (1.0 == version)
	    e.addAttribute(SOAPUtils._ARRTYPE_NAME, "wc:LORVITEC_ELEMENT[" + group.getElementCount() + ']');
        for (Enumeration en = group.getElements(); null != en && en.hasMoreElements(); )
            IESOAPUtils.elementToElement((Element)en.nextElement(), e, response);
        // Meta comes from the underlying IeGroup rather than the Group wrapper.
        IESOAPUtils.addMeta(group.getGroup(), groupElement, response);
    }

    public static void elementToElement(final Element element, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        IESOAPUtils.elementToElement(element, parent, response, null, false, false);
    }

    /**
     * Writes Name, an Attributes list and the meta of the element's node.
     */
    public static void elementToElement(final Element element, final SOAPElement parent, final SOAPMessage response, String elementName, final boolean isType, final boolean qualify)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == element || null == parent || null == response)
            return;
	if (null == elementName) elementName = "Element";
	SOAPElement elementElement = null;
	if (qualify)
            elementElement = parent.addChildElement(response.getSOAPPart().getEnvelope().createName(elementName, "wc", SOAPUtils.getUrn()));
	else
            elementElement = parent.addChildElement(elementName);
	double version = SOAPUtils.getVersion();
	if (isType && version == 1.0)
	    elementElement.addAttribute(SOAPUtils._TYPE_NAME, "wc:LORVITEC_ELEMENT");
        final String theName = element.getName();
        if (null != theName)
            elementElement.addChildElement("Name").addTextNode(theName);
        final SOAPElement a = elementElement.addChildElement("Attributes");
	if (1.0 == version)
	    a.addAttribute(SOAPUtils._ARRTYPE_NAME, "wc:LORVITEC_ATTRIBUTE[" + element.getNode().getAttCount() + ']');
        for (Enumeration en = element.getAtts(); null != en && en.hasMoreElements(); )
            IESOAPUtils.attributeToElement((Att)en.nextElement(), a, response);
        IESOAPUtils.addMeta(element.getNode(), elementElement, response);
    }

    public static void attributeToElement(final Att att, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        IESOAPUtils.attributeToElement(att, parent, response, null, false, false);
    }

    /**
     * Writes an attribute as Name, an optional ContentType, and either one Value or a Values list.
     * The first datum decides the kind for all values: IE model objects recurse into the matching
     * writer, other Java objects are sent serialized, and known simple types are written as text.
     * An attribute with no values writes nothing, not even its name.
     */
    public static void attributeToElement(final Att att, final SOAPElement parent, final SOAPMessage response, String elementName, final boolean isType, final boolean qualify)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == att || null == parent || null == response)
            return;

	int count = att.getValueCount();
	if (count <= 0)
	    return;
	// A null first datum, or a null raw value, keeps the default code 17 and the String class.
	final IeDatum datum = att.getAtt().getDatumAt(0);
	Object comp = (null != datum) ? datum.rawValueOf() : null;
	// type codes: 0 java object, 19 collection, 20 group, 21 element, 22 attribute
	int theType = 17;
	Class theClass = String.class;
	String contentType = null;
	if (null != comp) {
	    theClass = comp.getClass();
	    if (comp instanceof IeCollection)
		theType = 19;
	    else if (comp instanceof Group)
		theType = 20;
	    else if (comp instanceof Element)
		theType = 21;
	    else if (comp instanceof Att)
		theType = 22;
	    else {
		// A class name that maps to a model code here without passing the instanceof checks above
		// is treated as a plain Java object.
		theType = SOAPUtils.stringToType(theClass.getName());
		if (19 == theType ||
		    20 == theType ||
		    21 == theType ||
		    22 == theType)
 		    theType = 0;
	    }
	}

	// java objects are sent serialized
	if (0 == theType) {
	    // Code 0 values are sent as text from SOAPUtils.serialize and marked with this content
	    // type, which elementToAttribute uses to deserialize them; the code is then reset to 17 so
	    // they are written like the default.
	    contentType = "application/java-serialized-object";
	    theType = 17;
	}
		
	if (null == elementName) elementName = "Attribute";
	final SOAPEnvelope env = response.getSOAPPart().getEnvelope();
	SOAPElement attElement = null;
	if (qualify)
            attElement = parent.addChildElement(env.createName(elementName, "wc", SOAPUtils.getUrn()));
	else
            attElement = parent.addChildElement(elementName);
	final double version = SOAPUtils.getVersion();
	if (isType && version == 1.0)
	    attElement.addAttribute(SOAPUtils._TYPE_NAME, "wc:LORVITEC_ATTRIBUTE");
        attElement.addChildElement("Name").addTextNode(att.getName());
 	if (null != contentType)
	    attElement.addChildElement("ContentType").addTextNode(contentType);

	// Several values go into a Values list; version 1.0 states its arrayType from the first
	// value's kind and the value count.
	if (count > 1) {
	    SOAPElement values = attElement.addChildElement("Values");
	    if (1.0 == version) {
	      if (null != contentType)
	        values.addAttribute(SOAPUtils._ARRTYPE_NAME, "xsd:" + SOAPUtils.typeToString(17) + '[' + count + ']');
	      else if (19 == theType ||
		       20 == theType ||
		       21 == theType ||
		       22 == theType)
	        values.addAttribute(SOAPUtils._ARRTYPE_NAME, "wc:" + SOAPUtils.typeToString(theType) + '[' + count + ']');
	      else
	        values.addAttribute(SOAPUtils._ARRTYPE_NAME, "xsd:" + SOAPUtils.typeToString(theType) + '[' + count + ']');
	    }

	    // serialize datums
	    for (final Enumeration en = att.getAtt().getDatums(); en.hasMoreElements(); ) {
		// Each datum is written as a Value child, in enumeration order.
		IeDatum d = (IeDatum)en.nextElement();
		comp = d.rawValueOf();
	 	if (19 == theType ||
		    20 == theType ||
		    21 == theType ||
		    22 == theType)
		    switch (theType) {
		    case 19: IESOAPUtils.collectionToElement((IeCollection)comp, values, response, "Value", false, false); break;
		    case 20: IESOAPUtils.groupToElement((Group)comp, values, response, "Value", false, false); break;
		    case 21: IESOAPUtils.elementToElement((Element)comp, values, response, "Value", false, false); break;
		    case 22: IESOAPUtils.attributeToElement((Att)comp, values, response, "Value", false, false); break;
		    }
		else {		
	        SOAPElement value = values.addChildElement("Value");
		// The datum state is written as a wc:State attribute only when it is neither UNCHANGED nor
		// UNINITIALIZED, so the usual case adds nothing.
		State state = d.getState();
		if (null != state && !(state.equals(State.UNCHANGED)) && !(state.equals(State.UNINITIALIZED)))
		    value.addAttribute(env.createName("State", "wc", SOAPUtils.getUrn()), state.toExternalForm());
		// For versions above 1.0 each simple value carries its own xsd type, except code 17
		// values.
		if (version > 1.0 && 17 != theType)
		    value.addAttribute(SOAPUtils._TYPE_NAME, "xsd:" + SOAPUtils.typeToString(theType));
		// A null datum becomes an empty Value with the nil attribute set to true.
		if (null == comp)
		    value.addAttribute(SOAPUtils._NIL_NAME, "true");
		else { 
		    if (null != contentType)
			comp = SOAPUtils.serialize(comp, contentType);
		    value.addTextNode(SOAPUtils.objectToString(comp));
		}
 		}
	    }
	}
	else {
	    // A single value is serialized first when needed; nested model objects are written with
	    // isType true, so version 1.0 output names their type.
	    if (null != contentType)
		comp = SOAPUtils.serialize(comp, contentType);
     	    switch (theType) {
	    case 19: IESOAPUtils.collectionToElement((IeCollection)comp, attElement, response, "Value", true, false); break;
	    case 20: IESOAPUtils.groupToElement((Group)comp, attElement, response, "Value", true, false); break;
	    case 21: IESOAPUtils.elementToElement((Element)comp, attElement, response, "Value", true, false); break;
	    case 22: IESOAPUtils.attributeToElement((Att)comp, attElement, response, "Value", true, false); break;
	    default: {
		SOAPElement value = attElement.addChildElement("Value");
		// datum is null here only when the first datum was null; then comp is also null, no state
		// is written and the value is nil.
		State state = null != datum ? datum.getState() : null;
		if (null != state && !(state.equals(State.UNCHANGED)) && !(state.equals(State.UNINITIALIZED)))
		    value.addAttribute(env.createName("State", "wc", SOAPUtils.getUrn()), state.toExternalForm());
	        if (null == comp)
		    value.addAttribute(SOAPUtils._NIL_NAME, "true");
		else {
	            // Codes 17 and 16 get no type attribute; other simple types get one whatever the
	            // version.
	            if (17 != theType && 16 != theType)
			value.addAttribute(SOAPUtils._TYPE_NAME, "xsd:" + SOAPUtils.typeToString(theType));
		    value.addTextNode(SOAPUtils.objectToString(comp)); 
		}
            }
	    }
        }
        // The underlying attribute's meta is appended after its values.
        IESOAPUtils.addMeta(att.getAtt(), attElement, response);
    }

    /**
     * Writes an object's meta as a Meta element with one Attribute per name that has values; an
     * object without meta names writes nothing.
     */
    public static void addMeta(final IeObject object, final SOAPElement parent, final SOAPMessage response)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == object || null == parent || null == response)
            return;
	Enumeration metaNames = object.getMetaNames(); // Enumeration of Strings
	if (null == metaNames || !metaNames.hasMoreElements()) return;
	SOAPElement meta = parent.addChildElement("Meta");
	// determine number of meta values
	int count = 0; while (metaNames.hasMoreElements()) if (0 < object.getMetaValueCount((String)metaNames.nextElement())) count++;
	// The first enumeration was used up counting names with at least one value for the version 1.0
	// arrayType, so a fresh one is requested for writing.
	if (1.0 == SOAPUtils.getVersion())
	    meta.addAttribute(SOAPUtils._ARRTYPE_NAME, "wc:LORVITEC_ATTRIBUTE[" + count + ']');
	for (metaNames = object.getMetaNames(); metaNames.hasMoreElements(); ) {
	    String metaName = (String)metaNames.nextElement();
	    Enumeration metaValues = object.getMetaValues(metaName);
	    if (null == metaValues || !metaValues.hasMoreElements()) continue;
	    // Values are gathered into a temporary Att so attributeToElement applies the same typing
	    // and serialization as for ordinary attributes.
	    Att att = new Att(metaName);
	    while (metaValues.hasMoreElements())
	        att.addValue(metaValues.nextElement());
	    IESOAPUtils.attributeToElement(att, meta, response);
	}
    }

    /**
     * Reads what requestToElement writes: an optional Name, every recognised Collection under
     * Collections, and the first Meta child. Returns null unless ieElementType returns 0 for the
     * element.
     */
    public static IeRequest elementToRequest(final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == element || null == message || !(0 == SOAPUtils.ieElementType(element)))
            return(null);
        SOAPElement e = SOAPUtils.findChildByLocalName(element, "Name");
        final String theName = (null == e) ? (String)null : e.getValue();
        final IeRequest r = (null != theName) ? new IeRequest(theName) : new IeRequest();
        e = SOAPUtils.findChildByLocalName(element, "Collections");
        if (null != e)
            for (Iterator i = e.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
                if (1 == SOAPUtils.ieElementType(e)) {
                    IeCollection collection = null;
                    if (null != (collection = IESOAPUtils.elementToCollection(e, message)))
                        r.addCollection(collection);
                }
        for (Iterator i = element.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
            if (5 == SOAPUtils.ieElementType(e)) {
                IESOAPUtils.getMeta(r, e, message);
                // Only the first Meta child is read; later ones are ignored.
                break;
            }
	return(r);
    }

    public static IeCollection elementToCollection(final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        // Accepted when the local name is "Collection" or ieElementType gives 1; each level
        // applies the same name-or-code test, so both unqualified and typed forms are read.
        if (null == element || null == message || (!("Collection".equals(element.getElementName().getLocalName())) && !(1 == SOAPUtils.ieElementType(element))))
            return(null);
        SOAPElement e = SOAPUtils.findChildByLocalName(element, "Name");
        final String theName = (null == e) ? (String)null : e.getValue();
        final IeCollection r = (null != theName) ? new IeCollection(theName) : new IeCollection();
        e = SOAPUtils.findChildByLocalName(element, "Groups");
        if (null != e)
            for (Iterator i = e.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
                if ("Group".equals(e.getElementName().getLocalName()) || 2 == SOAPUtils.ieElementType(e)) {
                    Group group = null;
                    // A child that is not recognised yields null and is skipped, so one bad group
                    // does not fail the whole collection.
                    if (null != (group = IESOAPUtils.elementToGroup(e, message)))
                        r.addGroup(group.getGroup());
                }
        for (Iterator i = element.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
            if ("Meta".equals(e.getElementName().getLocalName()) || 5 == SOAPUtils.ieElementType(e)) {
                IESOAPUtils.getMeta(r, e, message);
                break;
            }
	return(r);
    }

    public static Group elementToGroup(final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        // Reads Name, each recognised Element under Elements, and the first Meta child into a new
        // Group.
        if (null == element || null == message || (!("Group".equals(element.getElementName().getLocalName())) && !(2 == SOAPUtils.ieElementType(element))))
            return(null);
        SOAPElement e = SOAPUtils.findChildByLocalName(element, "Name");
        final String theName = (null == e) ? (String)null : e.getValue();
        final Group r = (null != theName) ? new Group(theName) : new Group();
        e = SOAPUtils.findChildByLocalName(element, "Elements");
        if (null != e)
            for (Iterator i = e.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
                if ("Element".equals(e.getElementName().getLocalName()) || 3 == SOAPUtils.ieElementType(e)) {
                    Element obj = null;
                    if (null != (obj = IESOAPUtils.elementToElement(e, message)))
                        r.addElement(obj);
                }
        for (Iterator i = element.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
            if ("Meta".equals(e.getElementName().getLocalName()) || 5 == SOAPUtils.ieElementType(e)) {
                IESOAPUtils.getMeta(r.getGroup(), e, message);
                break;
            }
	return(r);
    }

    public static Element elementToElement(final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        // Reads Name, each recognised Attribute under Attributes, and the first Meta child into a
        // new Element.
        if (null == element || null == message || (!("Element".equals(element.getElementName().getLocalName())) && !(3 == SOAPUtils.ieElementType(element))))
            return(null);
        final Element r = new Element();
        SOAPElement e = SOAPUtils.findChildByLocalName(element, "Name");
        String theName = (null == e) ? (String)null : e.getValue();
        if (null != theName)
            r.setName(theName);
        e = SOAPUtils.findChildByLocalName(element, "Attributes");
        if (null != e) {
            for (Iterator i = e.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
                if ("Attribute".equals(e.getElementName().getLocalName()) || 4 == SOAPUtils.ieElementType(e)) {
                    Att att = null;
                    if (null != (att = IESOAPUtils.elementToAttribute(e, message)))
                        r.addAtt(att);
                }
				
	}
        for (Iterator i = element.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
            if ("Meta".equals(e.getElementName().getLocalName()) || 5 == SOAPUtils.ieElementType(e)) {
                IESOAPUtils.getMeta(r.getNode(), e, message);
                break;
            }
	// Called after attributes and meta are in place; its return value is discarded.
	r.getIdentifier();
	return(r);
    }

    public static Att elementToAttribute(final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        // Returns null when the Name child or its text is missing, or when neither a Value nor a
        // Values child is present; a Value child takes precedence over Values.
        if (null == element || null == message || (!("Attribute".equals(element.getElementName().getLocalName())) && !(4 == SOAPUtils.ieElementType(element))))
            return(null);
        SOAPElement e = SOAPUtils.findChildByLocalName(element, "Name");
	if (null == e)
	    return(null);
        final String name = e.getValue();
	if (null == name)
            return(null);
        e = SOAPUtils.findChildByLocalName(element, "ContentType");
        // A ContentType child means each value is text to be passed through SOAPUtils.deserialize
        // with that type, reversing the serialization done by attributeToElement.
        final String contentType = (null == e) ? (String)null : e.getValue();
        final Att theAttribute = new Att(name);
	e = SOAPUtils.findChildByLocalName(element, "Value");
	if (null != e) {
	    Object o = IESOAPUtils.elementToObject(e, message);
	    State state = null;
	    // A State attribute restores the datum state; without one the value is added with the
	    // default state.
	    String s = SOAPUtils.getAttributeValue("State", e);
	    if (null != s)
	        state = (State)(Object)(new State().fromExternalForm(s));
	    if (null == state)
                theAttribute.addValue(null != contentType ? SOAPUtils.deserialize((String)o, contentType) : o);
	    else
                theAttribute.addValue(null != contentType ? SOAPUtils.deserialize((String)o, contentType) : o, state);
	}
	else {
	    e = SOAPUtils.findChildByLocalName(element, "Values");
	    if (null == e)
                return(null);
	    // Called once per array member, so each value is added with its own state in document
	    // order.
	    SOAPUtils.ArrayHandler handler = new SOAPUtils.ArrayHandler() {
	        public void handleArrayMember(SOAPElement element, Object o, SOAPMessage message)
		    throws SOAPException {
	            State state = null;
	            String s = SOAPUtils.getAttributeValue("State", element);
		    if (null != s)
                	state = (State)(Object)((new State()).fromExternalForm(s));
		    if (null == state)
		        theAttribute.addValue(null != contentType ? SOAPUtils.deserialize((String)o, contentType) : o);
 		    else
                	theAttribute.addValue(null != contentType ? SOAPUtils.deserialize((String)o, contentType) : o, state);
		}
	    };

	    // SOAP 1.0: values without an arrayType are read as strings
	    if (null == SOAPUtils.getAttributeValue("arrayType", e) && 1.0 == SOAPUtils.getVersion())
		e.addAttribute(SOAPUtils._ARRTYPE_NAME, "xsd:string[" + SOAPUtils.countChildElements(e) + ']');
            // For version 1.0, a Values element without arrayType is first given "xsd:string[n]"
            // with n its child count, e.g. three Value children give xsd:string[3]. The returned
            // array is not used because the handler has already added each member.
            IESOAPUtils.elementToObject(e, message, handler, false);
	}
	// Unlike the other readers, every Meta child is merged here, not only the first.
	for (Iterator i = element.getChildElements(); null != (e = SOAPUtils.nextSOAPElement(i)); )
            if ("Meta".equals(e.getElementName().getLocalName()) || 5 == SOAPUtils.ieElementType(e))
                IESOAPUtils.getMeta(theAttribute.getAtt(), e, message);
	// init ie typeid
	theAttribute.getAttributeTypeIdentifier();
        return(theAttribute);
    }

    /**
     * Reads Meta children of code 4 as attributes and adds each of their values to the object's
     * meta under the attribute name; other children and unreadable ones are skipped. Values are
     * added, so meta already present under the same name stays.
     */
    public static void getMeta(final IeObject object, final SOAPElement element, final SOAPMessage message)
        throws SOAPException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NotSerializableException, IntrospectionException {
        if (null == object || null == element || null == message || !("Meta".equals(element.getElementName().getLocalName())))
            return;
        Iterator i = element.getChildElements();
        if (null == i || !(i.hasNext())) return;
        SOAPElement e = null;
        for (; null != (e = SOAPUtils.nextSOAPElement(i)); ) {
	    if (!(4 == SOAPUtils.ieElementType(e)))
	        continue;
	    Att att = IESOAPUtils.elementToAttribute(e, message);
	    if (null == att)
		continue;
	    String attName = att.getName();
	    if (null == attName)
		continue;
	    for (Enumeration en  = att.getAtt().getDatums(); en.hasMoreElements(); ) 
                object.addMetaValue(attName, ((IeDatum)en.nextElement()).rawValueOf());
	}

    }

    /**
     * Same as the two-argument form with meta copying turned on.
     */
    public static com.lorvitec.connector.Collection lightweight(final IeCollection collection) { 
        return(IESOAPUtils.lightweight(collection, true));
    }
    
    /**
     * Copies the model into connector classes group by group, copying meta only when addInfEngAtts
     * is true. The source is emptied as it goes: element lists and attribute values are removed
     * after copying.
     */
    public static com.lorvitec.connector.Collection lightweight(final IeCollection collection, final boolean addInfEngAtts) { 
	if (null == collection) return(null);
	final com.lorvitec.connector.Collection c = new com.lorvitec.connector.Collection(collection.getName());
	for (final Enumeration en = collection.getGroups(); null != en && en.hasMoreElements(); ) {
	    // Each group is wrapped in a Group so that overload does the copying; null results are
	    // skipped.
	    final com.lorvitec.connector.Group childGroup = IESOAPUtils.lightweight(new Group((IeGroup)en.nextElement()), addInfEngAtts);
	    if (null != childGroup)
	        c.addGroup(childGroup);
	}
	if (addInfEngAtts)
	    lightweightMeta(c, collection);
	return(c);
    }
    
    public static com.lorvitec.connector.Group lightweight(final Group group) { 
        return(IESOAPUtils.lightweight(group, true));
    }

    public static com.lorvitec.connector.Group lightweight(final Group group, final boolean addInfEngAtts) { 
	if (null == group) return(null);
	final com.lorvitec.connector.Group g = new com.lorvitec.connector.Group(group.getName());
	// The element array is taken before removeElements, so the copy still sees every element; each
	// slot is cleared once copied so the originals can be released during a long copy.
	final Element elements[] = group.getElementArray();
	if (null != elements && elements.length > 0) {
	    group.removeElements();
	    com.lorvitec.connector.Element element = null;
	    for (int i=0; i < elements.length; i++) {
	        element = IESOAPUtils.lightweight(elements[i], addInfEngAtts);
	        if (null != element) g.addElement(element);
		// reclaim memory
		elements[i] = null;
	    }
	}
	if (addInfEngAtts)
	    lightweightMeta(g, group.getGroup());
	return(g);
    }
    
    public static com.lorvitec.connector.Element lightweight(final Element element) { 
        return(IESOAPUtils.lightweight(element, true));
    }

    public static com.lorvitec.connector.Element lightweight(final Element element, final boolean addInfEngAtts) { 
	if (null == element) return(null);
	final com.lorvitec.connector.Element e = new com.lorvitec.connector.Element();
	com.lorvitec.connector.Attribute attribute = null;
	// Attributes are copied before removeAtts empties the source element.
	for (final Enumeration en = element.getAtts(); null != en && en.hasMoreElements(); ) {
	    attribute = IESOAPUtils.lightweight((Att)en.nextElement(), addInfEngAtts);
	    if (null != attribute)
	        e.addAttribute(attribute);
	}
	// reclaim memory
	element.removeAtts();
	if (addInfEngAtts)
	    lightweightMeta(e, element.getNode()); 
	return(e);
    }
    
    public static com.lorvitec.connector.Attribute lightweight(final Att att) { 
        return(IESOAPUtils.lightweight(att, true));
    }

    /**
     * Each value goes through addLightweightValue, which converts nested model objects recursively
     * and adds other values as they are; removeAllValues then empties the source.
     */
    public static com.lorvitec.connector.Attribute lightweight(final Att att, final boolean addInfEngAtts) { 
	if (null == att) return(null);
	final com.lorvitec.connector.Attribute a = new com.lorvitec.connector.Attribute(att.getName());
	for (final Enumeration en = att.getValues(); null != en && en.hasMoreElements(); )
            addLightweightValue(a, en.nextElement(), addInfEngAtts);
	// reclaim memory
	att.removeAllValues();
	if (addInfEngAtts)
	    lightweightMeta(a, att.getAtt());
	return(a);
    }

    private static void addLightweightValue(final com.lorvitec.connector.Attribute att, final Object value, final boolean addInfEngAtts) {
        if (value instanceof IeCollection)
            att.addValue(lightweight((IeCollection)value, addInfEngAtts));
        else if (value instanceof Group)
            att.addValue(lightweight((Group)value, addInfEngAtts));
        else if (value instanceof Element)
            att.addValue(lightweight((Element)value, addInfEngAtts));
        else if (value instanceof Att)
            att.addValue(lightweight((Att)value, addInfEngAtts));
        else
            att.addValue(value);
    }

    /**
     * Copies every meta value under its name in enumeration order; a name with no value
     * enumeration is skipped.
     */
    private static void lightweightMeta(final Data data, final IeObject object) {
	if (null == data || null == object) return;
	Enumeration en = object.getMetaNames();
	if (null == en) return;
	for (; en.hasMoreElements(); ) {
	    String name = (String)en.nextElement();
	    Enumeration values = object.getMetaValues(name);
	    if (null == values) continue;
	    for (; values.hasMoreElements(); )
	        data.addMetaValue(name, values.nextElement());
	}
    }
    
    /**
     * Extracts the result value from a response. A SAX message supplies its prebuilt object;
     * otherwise a fault becomes a SOAPException, and the first child of the first body element,
     * the return inside the method wrapper, is converted. Null is returned when either level is
     * missing.
     */
    public static Object deserialize(final SOAPMessage response)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException {

    if (response instanceof SAXSOAPMessage)
	return(((SAXSOAPMessage)response).getResponseObject());

    final SOAPBody body = response.getSOAPBody();
    
    if (body.hasFault()) {
        final SOAPFault fault = body.getFault();
        // The message text is the fault code, a colon and space, then the fault string.
        throw new SOAPException(fault.getFaultCode() + ':' + ' ' + fault.getFaultString());
    } 

    SOAPElement r = SOAPUtils.nextSOAPElement(body.getChildElements());
    
    if (null == r)
        return(null);

    r = SOAPUtils.nextSOAPElement(r.getChildElements());

    if (null == r)
        return(null);

    return(IESOAPUtils.elementToObject(r, response));

    }

    /**
     * Ordinary form: the type comes only from attributes on the element.
     */
    public static Object elementToObject(final SOAPElement element, final SOAPMessage message) 
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException {
        return(IESOAPUtils.elementToObject(element, message, null, false));
    }

    /**
     * Parameter form: with no type attribute and a version above 1.0, the type is looked up by the
     * element's local name in SOAPUtils' parameter map.
     */
    public static Object parameterElementToObject(final SOAPElement element, final SOAPMessage message) 
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException {
        return(IESOAPUtils.elementToObject(element, message, null, true));
    }

    // type codes: 19 collection, 20 group, 21 element, 22 attribute
    static Object elementToObject(final SOAPElement element, final SOAPMessage message, final SOAPUtils.ArrayHandler handler, final boolean typeFromMethod) 
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IllegalArgumentException, IntrospectionException, InvocationTargetException, SOAPException {
	// Resolves an href, honours nil markers, determines type and dimension, and builds IE model
	// objects or arrays of them directly; everything else is delegated to
	// SOAPUtils.elementToObject with the same handler.
	String s = null;
        SOAPElement src = element;
	// An href such as "#item1" is looked up by id from the parent element with the leading "#"
	// dropped; an unresolved reference gives null.
	if (null != (s = SOAPUtils.getAttributeValue("href", element))) {
	    if (s.startsWith("#")) s = s.substring(1);
	    if (null == (src = SOAPUtils.findElementWithId(s, element.getParentElement())))
	        return(null);
	}
        // Both nil="true" and null="1" mean a null value.
        if ("true".equals(SOAPUtils.getAttributeValue("nil", src)))
            return(null);
	if ("1".equals(SOAPUtils.getAttributeValue("null", src)))
            return(null);
	int theType = 0, theDimension = -1;
	String type = SOAPUtils.getAttributeValue("type", src);
	final double version = SOAPUtils.getVersion();
	String theMethod = null;

	if (typeFromMethod && null == type && version > 1.0) {
	    type = theMethod = (String)(SOAPUtils.getParameterMap().get(src.getElementName().getLocalName()));
	    // A mapped type with "[" after its first character denotes an array: its element type
	    // comes from getArrayType and the dimension is the child element count.
	    if (null != type && 0 < type.indexOf('[')) {
	        type = theMethod = SOAPUtils.getArrayType(type);
		theDimension = SOAPUtils.countChildElements(src);
	    }
	}

	// Without a type attribute, an arrayType supplies element type and dimension; with one, any
	// namespace prefix is dropped, e.g. "xsd:int" becomes "int".
	if (null == type) {
            String arrayType = SOAPUtils.getAttributeValue("arrayType", src);
	    if (null != arrayType) {
                type = SOAPUtils.getArrayType(arrayType);
	        theDimension = SOAPUtils.getArrayDim(arrayType);
	    }
	}
	else {
	    int colon = type.indexOf(':');
	    type = -1 == colon ? type : type.substring(colon+1);
	}

	try {
	    // The implicit type from the parameter map is set for this conversion and cleared in
	    // finally, even on failure, so it does not carry over into later conversions.
	    if (null != theMethod)
	        SOAPUtils.setImplicitType(theMethod);
	    // Codes 19 to 22 are built here: a dimension of 0 or less gives a single object, a
	    // positive one an array of that length.
	    if (null != type && 19 <= (theType = SOAPUtils.stringToType(type)) && 22 >= theType)
		if (0 >= theDimension)
            	    switch (theType) {
                        case 19: return(IESOAPUtils.elementToCollection(src, message));
                        case 20: return(IESOAPUtils.elementToGroup(src, message));
                        case 21: return(IESOAPUtils.elementToElement(src, message));
                        case 22: return(IESOAPUtils.elementToAttribute(src, message));
		    }
		else {
		    Object array[] = null;
		    switch (theType) {
                        case 19: array = new IeCollection[theDimension]; break;
                        case 20: array = new Group[theDimension]; break;
                        case 21: array = new Element[theDimension]; break;
                        case 22: array = new Att[theDimension]; break;
		    }
		    Iterator i = src.getChildElements();
		    SOAPElement member = null;
		    // The child count must equal the declared dimension: too few or too many children both
		    // raise "array dimension mismatch". The handler, if given, sees each member as it is
		    // built.
		    for (int count = 0; null != array && count < array.length; count++) {
	    	        if (null == (member = SOAPUtils.nextSOAPElement(i)))
			    throw new SOAPException("array dimension mismatch");
			switch (theType) {
                            case 19: array[count] = IESOAPUtils.elementToCollection(member, message); break;
                            case 20: array[count] = IESOAPUtils.elementToGroup(member, message); break;
                            case 21: array[count] = IESOAPUtils.elementToElement(member, message); break;
                            case 22: array[count] = IESOAPUtils.elementToAttribute(member, message); break;
			}
			if (null != handler)
			    handler.handleArrayMember(member, array[count], message);
		    }
		    if (null != SOAPUtils.nextSOAPElement(i))
		        throw new SOAPException("array dimension mismatch");
		    return(array);
		}
		
	    // Simple types, Java objects and untyped elements are converted by SOAPUtils.
	    return(SOAPUtils.elementToObject(src, message, handler));
	}
	finally {
	    if (null != theMethod)
	        SOAPUtils.setImplicitType(null);
	}
    }

    /**
     * Routes model objects to the matching writer under the given name with isType true, so
     * version 1.0 output names the model type; other objects go to SOAPUtils.
     */
    public static void objectToElement(final String name, final Object object, final SOAPElement element, final SOAPMessage response)
      throws SOAPException, ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IntrospectionException, InvocationTargetException {

        if (object instanceof IeCollection) IESOAPUtils.collectionToElement((IeCollection)object, element, response, name, true, false);
        else if (object instanceof Group) IESOAPUtils.groupToElement((Group)object, element, response, name, true, false);
        else if (object instanceof Element) IESOAPUtils.elementToElement((Element)object, element, response, name, true, false);
        else if (object instanceof Att) IESOAPUtils.attributeToElement((Att)object, element, response, name, true, false);
	else SOAPUtils.objectToElement(name, object, element, response);
    }

    /**
     * Writes an array of one model kind under a new element, each member named elementName;
     * version 1.0 adds an arrayType built from typeToString and the length. Members of a code
     * outside 19 to 22 are not written.
     */
    private static SOAPElement serializeIEDataArray(final String name, final int theType, final Object theObjectArray[], final SOAPElement parent, final SOAPMessage response, final String elementName)
        throws SOAPException, ClassNotFoundException, InstantiationException, IllegalAccessException, NotSerializableException, IntrospectionException, InvocationTargetException {
        SOAPElement element = parent.addChildElement(name);
	if (SOAPUtils.getVersion() == 1.0)
            element.addAttribute(SOAPUtils._ARRTYPE_NAME, SOAPUtils.typeToString(theType) + '[' + theObjectArray.length + ']');
        for (int count = 0; count < theObjectArray.length; count++) {
	    switch (theType) {
	    case 19: IESOAPUtils.collectionToElement((IeCollection)theObjectArray[count], element, response, elementName, false, false); break;
	    case 20: IESOAPUtils.groupToElement((Group)theObjectArray[count], element, response, elementName, false, false); break;
	    case 21: IESOAPUtils.elementToElement((Element)theObjectArray[count], element, response, elementName, false, false); break;
	    case 22: IESOAPUtils.attributeToElement((Att)theObjectArray[count], element, response, elementName, false, false); break;
	    }
	}
	return(element);
    }

    /*
     * Rethrows a VirtualMachineError found in the exception,
     * otherwise records the exception in the current context.
     */
    public static void lookForVME(final Throwable superUsualException) {
        // Uses SocketAccess.unwrap rather than the local unwrap, so the chain followed is the one
        // SocketAccess recognises.
        final Throwable usualException = SocketAccess.unwrap(superUsualException);
	if (usualException instanceof VirtualMachineError)
	    throw (VirtualMachineError)usualException;
	else {
	    final IeContext ieContext = IeContext.getContext();
	    // Without a context the exception is not recorded anywhere here.
	    if (null != ieContext) ieContext.setException(usualException);
	}
    }
}
