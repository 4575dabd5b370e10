package com.lorvitec.SAK;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.Base64;
import com.lorvitec.xml.XMLSAXReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Client for an Info*Engine server. One instance holds one open request at a time plus a local
 * virtual database (collection) of groups that results can be merged into. Calls run in order:
 * beginRequest, then any send methods, then getInputStream or the content readers. The fields are
 * not synchronized, so one request must not be driven from several threads.
 */
public class IeService implements Cloneable, Serializable {

    private static String RESOURCE = "com.lorvitec.util.IEResource";

    private IeCollection collection = null;
    private URLConnection connection = null;
    private String contentType = null;
    private boolean exceptionsEnabled = true;
    private boolean firstContent = true;
    private InputStream inputStream = null;
    private String languagePreferences = null;
    private OutputStream outputStream = null;
    private String password = null;
    private String requestBoundary = null;
    private String serverUri = null;
    private URL url = null;
    private String username = null;

/*
** Public methods
*/

/**
  * IeService constructor.
  * <p>
  */
public IeService() {
    // Every instance starts with an empty collection, so the VDB methods work before any request
    // has been made. setCollection(null) undoes this, and most of those methods then throw
    // NullPointerException.
    collection = new IeCollection("VirtualDataBase");
}

/**
  * Create and initialize an IeService object.
  *
  * @param uri The server URI.
  */
public IeService(String uri) {
    this();
    serverUri = uri;
}

/**
  * Set the server URI.
  * <p>
  * Request URIs passed to <code>beginRequest()</code> are resolved
  * relative to this URI.
  *
  * @param uri The server URI.
  */
public void setServerUri(String uri) {
    serverUri = uri;
}

/**
  * Sets the security credentials.
  * <p>
  * When both are set, they are sent as basic authorization with each
  * request.
  *
  * @param username Name of the security principal.
  * @param password Credentials for the security principal.
  */
public void setCredentials(String username, String password) {
    this.username = username;
    this.password = password;
}

/**
  * Sets the language preferences default.
  *
  * @param languagePreferences Ordered list of RFC 1766 language tags, such as "en-US".
  */
public void setLanguagePreferences(String languagePreferences) {
    this.languagePreferences = languagePreferences;
    // The locale is pushed to IELocaleFinder and is not kept on this instance, so it may affect
    // other services that read the same finder.
    IELocaleFinder.setLocale(this.languagePreferences);
}

/**
  * Sets the locale default.
  *
  * @param locale The locale to default to if not explicitly set later.
  */
public void setLocale(Locale locale) {
    IELocaleFinder.setLocale(locale);
}

/**
  * Gets the locale used to localize messages issued by services.
  *
  * @return The locale currently in effect.
  */
public Locale getLocale() {
    return IELocaleFinder.getLocale();
}

// -----------------------------------------------------------------------------
// Methods to invoke a Webject or LorviTec Service
// -----------------------------------------------------------------------------

/**
  * Begins a service request.
  * <p>
  * This method opens a connection to the request URI, resolved relative
  * to the server URI.
  *
  * @param requestUri The request URI.
  */
public void beginRequest(String requestUri) throws IeServiceException {
    try {
        String uri = "";
        if (serverUri != null) uri = serverUri;
        if (requestUri != null) {
            if (!uri.equals("") && !uri.endsWith("/")) uri += "/";
            // An empty request URI throws StringIndexOutOfBoundsException here, which the catch
            // below wraps as an IeServiceException.
            if (requestUri.charAt(0) == '/') uri += requestUri.substring(1); else uri += requestUri;
        }
        url = new URL(uri);
        connection = url.openConnection();
        // Credentials are sent only when both parts are set. A null username or password sends no
        // Authorization header at all.
        if (username != null && password != null) {
            String credentials = username + ":" + password;
            String encodedCredentials = Base64.encode(credentials);
            connection.setRequestProperty("Authorization", "Basic " + encodedCredentials);
        }
        if (languagePreferences != null) {
            connection.setRequestProperty("Accept-Language", languagePreferences);
        }
        // Clearing these marks the start of a new request. Without it, the first send would skip
        // writing the multipart header, and the readers would return the previous response.
        outputStream = null;
        inputStream = null;
        contentType = null;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Sends parameter data to the current request.
  *
  * @param name The request parameter name.
  * @param value The parameter value.
  */
public void sendParameter(String name, String value) throws IeServiceException {
    // A null value sends nothing, so the parameter is absent from the request rather than empty.
    if (value == null) return;
    try {
        // The first send of a request fixes the boundary and the Content-Type header and opens the
        // output stream. Later sends reuse them. This must happen before getOutputStream, because
        // request headers cannot be changed once the body has been opened.
        if (outputStream == null) {
            // The boundary is derived from the clock. For example, at 1700000000000 ms it is
            // "_=_SAK.1700000000000_=_". Part data that contains this exact text would end the
            // part early.
            requestBoundary = "_=_SAK." + System.currentTimeMillis() + "_=_";
            connection.setDoOutput(true);
            connection.setDoInput(true);
            String contentType = "multipart/form-data; boundary=\"" + requestBoundary + "\"";
            connection.setRequestProperty("Content-Type", contentType);
            outputStream = connection.getOutputStream();
        }
        PrintWriter w = new PrintWriter(outputStream);
        // Each part begins with CRLF and "--" plus the boundary, so the CRLF that closes the
        // previous part is written by the next part or by the final terminator.
        w.print("\r\n--");
        w.print(requestBoundary);
        w.print("\r\n");
        w.print("Content-Type: text/plain\r\n");
        w.print("Content-Disposition: form-data; name=");
        w.print(name);
        w.print("\r\n\r\n");
        // The header text is flushed before the raw value bytes are written to the same stream.
        // Otherwise the writer's buffered text would land after the value.
        w.flush();
        w = null;
        // The value is always encoded as UTF-8, whatever the platform default charset is.
        outputStream.write(value.getBytes("UTF-8"));
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Sends collection data to the current request.
  *
  * @param name The request parameter name.
  */
public void sendGroup(String name) throws IeServiceException {
    try {
        if (outputStream == null) {
            requestBoundary = "_=_SAK." + System.currentTimeMillis() + "_=_";
            connection.setDoOutput(true);
            connection.setDoInput(true);
            String contentType = "multipart/form-data; boundary=\"" + requestBoundary + "\"";
            connection.setRequestProperty("Content-Type", contentType);
            outputStream = connection.getOutputStream();
        }
        PrintWriter w = new PrintWriter(outputStream);
        w.print("\r\n--");
        w.print(requestBoundary);
        w.print("\r\n");
        w.print("Content-Type: application/x-lorvitec-collection\r\n");
        w.print("Content-Disposition: form-data; name=\"");
        w.print(name);
        w.print("\"\r\n\r\n");
        // If the group does not exist, getGroupXML returns null and PrintWriter prints the text
        // "null" as the part body. The XML is written with the PrintWriter's default charset, not
        // UTF-8.
        w.print(getGroupXML(name));
        w.flush();
        w = null;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Sends virtual database data to the current request.
  */
public void sendCollection() throws IeServiceException {
    // Groups with no name are skipped, because getGroupNames leaves them out.
    Enumeration e = getGroupNames();
    while (e.hasMoreElements()) {
        sendGroup((String)e.nextElement());
    }
}

/**
  * Sends an InputStream to the current request.
  *
  * @param contentType MIME content type.
  * @param name Name of the content.
  * @param filename The filename or null.
  * @param istream Application provided InputStream.
  */
public void sendContent(String contentType, String name, String filename, InputStream istream) throws IeServiceException {
    try {
        if (outputStream == null) {
            requestBoundary = "_=_SAK." + System.currentTimeMillis() + "_=_";
            connection.setDoOutput(true);
            connection.setDoInput(true);
            String r = "multipart/form-data; boundary=\"" + requestBoundary + "\"";
            connection.setRequestProperty("Content-Type", r);
            outputStream = connection.getOutputStream();
        }
        PrintWriter w = new PrintWriter(outputStream);
        w.print("\r\n--");
        w.print(requestBoundary);
        w.print("\r\n");
        w.print("Content-Type: ");
        w.print(contentType);
        w.print("\r\nContent-Disposition: form-data");
        if (name != null) {
            w.print("; name=");
            w.print(name);
        }
        if (filename != null) {
            w.print("; filename=");
            w.print(filename);
        }
        w.print("\r\n\r\n");
        w.flush();
        w = null;

        // The caller's stream is copied in 8192-byte chunks until end of stream. It is not closed
        // here, so its owner must close it.
        BufferedOutputStream bos = new BufferedOutputStream(outputStream, 8192);
        BufferedInputStream bis = new BufferedInputStream(istream, 8192);
        byte[] a = new byte[8192];
        int bytes;
        while ((bytes = bis.read(a)) != -1) {
            bos.write(a, 0, bytes);
        }
        // This flush is required. The buffered wrapper is dropped afterwards, and bytes left in it
        // would never reach the connection.
        bos.flush();
        bos = null;
        bis = null;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Gets the inputstream of the current request result.
  * <p>
  * This will always return the raw inputstream for the request result,
  * regardless of the result content type.  To access Content objects,
  * use the getContentType() and getNextContent() methods after this
  * method.
  *
  * @return An InputStream or null if there is no request.
  */
public InputStream getInputStream() throws IeServiceException {
    try {
        // The first read ends the request body by writing the closing boundary, "--" plus the
        // boundary plus "--". No further parts can be sent after this point.
        if (outputStream != null) {
            PrintWriter w = new PrintWriter(outputStream);
            w.print("\r\n--");
            w.print(requestBoundary);
            w.print("--\r\n");
            w.flush();
            w = null;
            outputStream = null;
        }
        // The response stream is opened only once per request. Repeated calls return the same
        // stream, and later calls do not restart the content sequence.
        if (inputStream == null && connection != null) {
            inputStream = new HttpInputStream(connection);
            // Returns null when the request had no content type. getNextContent treats that as no
            // content.
            contentType = connection.getContentType();
            firstContent = true;
        }
        return inputStream;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Returns the result content type.
  *
  * @return The result content type or null if there is no result.
  */
public String getContentType() throws IeServiceException {
    try {
        if (inputStream == null) getInputStream();
        return contentType;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Gets the next data object from the current request result.
  * <p>
  * This method will return successive Content objects up through an EOF
  * condition.
  *
  * @return The next Content object or null if there is no more content.
  */
public Content getNextContent() throws IeServiceException {
    try {
        String type = getContentType();
        if (type == null) return null;
        // The content type is lowercased only to find "multipart/" and "boundary". The boundary
        // value itself is cut from the original string.
        String ct = type.toLowerCase();
        Content content;
        if (ct.startsWith("multipart/")) {
            int i = ct.indexOf("boundary");
            if (i == -1) throw new IeServiceException(RESOURCE, "50", null);
            i = ct.indexOf('=', i);
            if (i == -1) throw new IeServiceException(RESOURCE, "51", null);
            // The boundary keeps its original case
            String boundary = type.substring(i + 1).trim();
            // An unquoted boundary ends at the first ';'. A quoted one ends at the next '"'. For
            // example, both boundary="a;b" and boundary=a;x give the boundary a. An empty value
            // after '=' throws StringIndexOutOfBoundsException, which is wrapped below.
            if (boundary.charAt(0) != '"') {
                i = boundary.indexOf(';');
                if (i != -1) boundary = boundary.substring(0, i).trim();
            }
            else {
                i = boundary.indexOf('"', 1);
                if (i == -1) throw new IeServiceException(RESOURCE, "52", null);
                boundary = boundary.substring(1, i);
            }
            // firstContent tells the part reader whether it still needs to skip the preamble
            // before the first boundary.
            ContentInputStream cis = new ContentInputStream(getInputStream(), boundary, firstContent);
            if (cis.getEof()) return null;
            content = new Content(cis);
        }
        else {
            // A response that is not multipart is returned as exactly one Content. Every later
            // call returns null.
            if (!firstContent) return null;
            content = new Content(getInputStream(), type);
        }
        firstContent = false;
        return content;
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Writes the next Content object from the current result into a caller
  * provided OutputStream.
  *
  * @param outputStream Caller provided OutputStream.
  */
public void writeNextContent(OutputStream outputStream) throws IeServiceException {
    try {
        Content content = getNextContent();
        if (content == null) return;
        BufferedInputStream bis = new BufferedInputStream(content.getInputStream());
        byte[] buf = new byte[8192];
        int bytes;
        while (true) {
            if ((bytes = bis.read(buf)) == -1) break;
            outputStream.write(buf, 0, bytes);
        }
    }
    catch (Exception e) {
        // Every failure is wrapped again, including an IeServiceException, unlike the other
        // methods.
        throw new IeServiceException(e);
    }
}

/**
  * Writes the next Content object from the current result into a caller
  * provided Writer.
  *
  * @param writer Caller provided Writer.
  */
public void writeNextContent(Writer writer) throws IeServiceException {
    try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeNextContent(bos);
        // The bytes are decoded with the platform default charset, not the charset of the content.
        String s = bos.toString();
        writer.write(s);
    }
    catch (Exception e) {
        throw new IeServiceException(e);
    }
}

// -----------------------------------------------------------------------------
// Exception configuration setting
// -----------------------------------------------------------------------------

/**
  * Sets exception enablement. Exceptions are enabled by default.
  * <p>
  * When exceptions are disabled, errors reported by groups added to the
  * collection are not thrown.  Use the <code>getStatus()</code> and
  * <code>getMessage()</code> methods to determine the status of a group.
  *
  * @param enableExceptions true to enable throwing exceptions or
  * false to disable exceptions.
  */
public void setEnableExceptions(boolean enableExceptions) {
    exceptionsEnabled = enableExceptions;
}

/**
  * Returns exception enablement.
  *
  * @return true if exceptions are enabled, false if exceptions are not enabled.
  * @see #setEnableExceptions(boolean)
  */
public boolean getEnableExceptions() {
    return exceptionsEnabled;
}

// -----------------------------------------------------------------------------
// Methods to update and access the underlying virtual database (collection)
// -----------------------------------------------------------------------------

/**
  * Returns the underlying virtual database as a group map.
  *
  * @return A map containing all of the groups in the underlying VDB.
  */
public Map<String, Group> getVdbAsMap() {
    Map<String, Group> map = new HashMap<>();
    if (collection != null) {
        Enumeration e = collection.getGroups();
        while (e.hasMoreElements()) {
            Group group = new Group((IeGroup)e.nextElement());
            map.put(group.getName(), group);
        }
    }
    return map;
}

/**
  * Returns the underlying virtual database as a collection.
  *
  * @return The underlying collection.
  */
public IeCollection getCollection() {
    return collection;
}

/**
  * Replaces the underlying virtual database with the provided collection.
  *
  * @param collection New virtual database (collection).
  */
public void setCollection(IeCollection collection) {
    this.collection = collection;
}

/**
  * Updates the underlying collection using the next content of the
  * current result.
  * <p>
  * Content that is not XML is ignored.
  * <p>
  * Note: this will overlay any existing groups of the same name.
  */
public void updateCollection() throws IeServiceException {
    try {
        updateCollection(getNextContent());
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Updates the underlying collection using the content object provided.
  * <p>
  * Content that is not XML is ignored.
  * <p>
  * Note: this will overlay any existing groups of the same name.
  *
  * @param content
  */
public void updateCollection(Content content) throws IeServiceException {
    if (content == null) return;
    String contentType = content.getContentType();
    if (contentType == null) return;
    contentType = contentType.toLowerCase();
    // Only content whose type starts with "text/xml" is merged. Anything else, including a null
    // type, is skipped silently and consumes nothing more than getNextContent already did.
    if (!contentType.startsWith("text/xml")) return;
    try {
        // Read the xml using the content input stream
        IeCollection c = null;
        InputStream inputStream = content.getInputStream();
        if (inputStream != null) {
            XMLSAXReader r = new XMLSAXReader();
            // The XML is always decoded as UTF-8, whatever charset the content type names.
            r.setInputDocument(new InputStreamReader(inputStream, "UTF8"));
            c = (IeCollection)r.getIeObject();
            inputStream = null;
        }
        updateCollection(c);
    }
    catch (Exception e) {
        if (e instanceof IeServiceException) throw (IeServiceException)e;
        throw new IeServiceException(e);
    }
}

/**
  * Updates the underlying collection using the object provided.
  * <p>
  * Note: this will overlay any existing groups of the same name.
  *
  * @param collection
  */
public void updateCollection(IeCollection collection) throws IeServiceException {

    // Updates the underlying virtual database using the provided collection
    if (collection == null) return;

    boolean bErrors = false;
    StringBuffer errorMsgs = new StringBuffer();
    Enumeration e = collection.getGroups();
    while (e.hasMoreElements()) {
        IeGroup g = (IeGroup)e.nextElement();

        // Typical overlay operation
        String name = g.getName();
        if (name != null) {
            this.collection.removeGroup(name);
        }
        else {

            // Handle the case where the added group name is unspecified
            // by removing all previous unspecified groups as well.
            Enumeration ee = this.collection.getGroups();
            while (ee.hasMoreElements()) {
                IeGroup g2 = (IeGroup)ee.nextElement();
                if (g2.getName() == null) {
                    this.collection.removeGroup(g2);
                }
            }
        }
        this.collection.addGroup(g);

        // Scan this group for errors
        Group group;
        // Errors are checked only when exceptions are enabled. Even then, every group is merged
        // first and one exception is thrown at the end with all the messages joined, so the
        // collection is updated even when this throws.
        if (exceptionsEnabled && (group = new Group(g)).getStatus() != 0) {
            bErrors = true;
            errorMsgs.append(group.getMessage());
        }
    }

    // Automatically throw an exception that contains the error messages
    if (bErrors && exceptionsEnabled) throw new IeServiceException(errorMsgs.toString());
}

/**
  * Returns all of the group names in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  *
  * @return An enumeration of group names.
  */
public Enumeration getGroupNames() {
    Vector<String> v;
    v = new Vector<>();
    Enumeration e = collection.getGroups();
    while (e.hasMoreElements()) {
        IeGroup g = (IeGroup)e.nextElement();
        String name = g.getName();
        if (name != null) v.addElement(name);
    }
    return v.elements();
}

/**
  * Returns a particular group from the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * If no group name is specified, this method will retrieve the last
  * group from the underlying VDB.
  */
public Group getGroup() {
    return getGroup(null);
}

/**
  * Returns a particular group from the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * If no group name is specified, this method will retrieve the last
  * group from the underlying VDB.
  *
  * @return A Group object or null if the named group does not exist.
  */
public Group getGroup(String groupName) {
    IeGroup g;
    // A null or empty name selects the last group in the collection instead of looking up a name.
    if (groupName != null && !groupName.equals("")) {
        g = collection.getGroup(groupName);
    }
    else {
        g = collection.lastGroup();
    }
    return (g == null ? null : new Group(g));
}

/**
  * Copies a particular group into the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this will overlay any existing group of the same name.
  *
  * @param group Group to add.
  */
public void addGroup(Group group) {
    if (group == null) return;
    String name = group.getName();
    // When name is null, getGroup returns the last group, and removeGroup(null) is then called.
    // The behavior of that call depends on IeCollection.
    if (getGroup(name) != null) removeGroup(name);
    // The group's underlying IeGroup is added by reference, so later changes to the Group also
    // change the stored group.
    collection.addGroup(group.getGroup());
}

/**
  * Returns a particular group in the underlying virtual database as XML.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * This method will return XML for the named group.
  *
  * @param name The name of the group to serialize or null to return
  * the last group in the collection.
  * @return The XML of the group or null if the group does not exist.
  */
public String getGroupXML(String name) {
    Group g = getGroup(name);
    if (g == null) return null;
    StringWriter w = new StringWriter();
    g.toXML(new PrintWriter(w), true);
    return w.toString();
}

/**
  * Returns the element count of the named group in the underlying virtual
  * database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * No exception will be thrown if the group could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @return The element count or -1 if the group does not exist.
  */
public int getElementCount(String groupName) {
    Group group = getGroup(groupName);
    return (group == null ? -1 : group.getElementCount());
}

/**
  * Returns the elements of the specified group in the underlying
  * virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * No exception will be thrown if the group could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @return An enumeration of the elements, empty if the group does not exist.
  */
public Enumeration getElements(String groupName) {
    Group group = getGroup(groupName);
    return (group == null ? new Vector<Element>().elements() : group.getElements());
}

/**
  * Returns names of all the attributes of the specified element of the
  * given group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() method.  Use the Group, Elements, or Att classes for
  * checked access.  No exception will be thrown if the group or
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param row The row (from 0 to n-1) to retrieve.
  * @return An enumeration of attribute names.
  */
public Enumeration getAttributeNames(String groupName, int row) {
    Vector<String> v = new Vector<>();
    Group group = getGroup(groupName);
    if (group == null) return v.elements();
    Element element = group.getElementAt(row);
    if (element == null) return v.elements();
    Enumeration atts = element.getAtts();
    while (atts.hasMoreElements()) {
        Att att = (Att)atts.nextElement();
        String name = att.getName();
        if (name != null) v.addElement(name);
    }
    return v.elements();
}

/**
  * Returns the attribute object of the named attribute in the named element
  * in the named group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() method.  Use the Group, Elements, or Att classes for
  * checked access.  No exception will be thrown if the group or
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param row The row (from 0 to n-1) to retrieve.
  * @param attName The name of the attribute to reference.
  * @return The attribute object found or null if none found.
  */
public Att getAttribute(String groupName, int row, String attName) {
    Group group = getGroup(groupName);
    if (group == null) return null;
    Element element = group.getElementAt(row);
    if (element == null) return null;
    return element.getAtt(attName);
}

/**
  * Returns the attribute object of the specified element in the named
  * group in the underlying virtual database based upon a column match.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() and getValues() methods.  Use the Group, Elements, or
  * Att classes for checked access.  No exception will be thrown if
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null to reference
  * the last group in the collection.
  * @param key The name of the attribute used to find the element.
  * @param match The value to match to find the element.
  * @param attName Name of the attribute to retrieve from the found element.
  * @return The attribute object found or null if none found.
  */
public Att getAttribute(String groupName, String key, String match, String attName) {
    Enumeration elements = getElements(groupName);
    while (elements.hasMoreElements()) {
        Element element = (Element)elements.nextElement();
        Att att = element.getAtt(key);
        if (att == null) continue;
        boolean matched = false;
        Enumeration values = att.getValues();
        while (values.hasMoreElements()) {
            Object value = values.nextElement();
            // Every value of the key attribute is compared using match.equals. A null match throws
            // NullPointerException. The first matching element in group order wins.
            if (match.equals(value)) matched = true;
        }
        if (matched) {
            return element.getAtt(attName);
        }
    }
    return null;
}

/**
  * Returns the attribute values of a named attribute of a particular element
  * of the named group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getValues() method.  Use the Group, Elements, or Att classes for
  * checked access.  No exception will be thrown if attribute could not
  * be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param row The row (from 0 to n-1) to retrieve.
  * @param attName The name of the attribute to reference.
  * @return A vector of attribute values or null if none found.
  */
public Vector getAttributeValues(String groupName, int row, String attName) {
    Group group = getGroup(groupName);
    if (group == null) return null;
    Element element = group.getElementAt(row);
    if (element == null) return null;
    return element.getValues(attName);
}

/**
  * Returns the attribute values of the specified element in the named
  * group in the underlying virtual database based upon a column match.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() and getValues() methods.  Use the Group, Elements, or
  * Att classes for checked access.  No exception will be thrown if
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param key The name of the attribute used to find the element.
  * @param match The value to match to find the element.
  * @param attName Name of the attribute to retrieve from the found element.
  * @return A vector of attribute values or null if none found.
  */
public Vector getAttributeValues(String groupName, String key, String match, String attName) {
    Enumeration elements = getElements(groupName);
    while (elements.hasMoreElements()) {
        Element element = (Element)elements.nextElement();
        Att att = element.getAtt(key);
        if (att == null) continue;
        boolean flag = false;
        Enumeration values = att.getValues();
        while (values.hasMoreElements()) {
            Object value = values.nextElement();
            if (match.equals(value)) flag = true;
        }
        if (flag) return element.getValues(attName);
    }
    return null;
}

/**
  * Returns the first attribute value of a named attribute of a particular
  * element of the named group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getValues() method.  Use the Group, Elements, or Att classes for
  * checked access.  No exception will be thrown if attribute could not
  * be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param row The row (from 0 to n-1) to retrieve.
  * @param attName The name of the attribute to reference.
  * @return The first attribute value as a string or null if none found.
  */
public String getAttributeValue(String groupName, int row, String attName) {
    Vector values = getAttributeValues(groupName, row, attName);
    if (values == null) return null;
    // An empty value list gives null, the same result as a missing attribute.
    Object value = (values.size() > 0 ? values.elementAt(0) : null);
    return (value == null ? null : value.toString());
}

/**
  * Returns the first attribute value of the specified element in the named
  * group in the underlying virtual database based upon a column match.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() and getValues() methods.  Use the Group, Elements, or
  * Att classes for checked access.  No exception will be thrown if
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param key The name of the attribute used to find the element.
  * @param match The value to match to find the element.
  * @param attName Name of the attribute to retrieve from the found element.
  * @return The first attribute value as a string or null if none found.
  */
public String getAttributeValue(String groupName, String key, String match, String attName) {
    Vector values = getAttributeValues(groupName, key, match, attName);
    if (values == null) return null;
    Object value = (values.size() > 0 ? values.elementAt(0) : null);
    return (value == null ? null : value.toString());
}

/**
  * Returns all of the attribute values of the specified element in the
  * given group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() method.  Use the Group or Elements  classes for checked
  * access.  No exception will be thrown if the group or attribute could
  * not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection.
  * @param row The row (from 0 to n-1) to retrieve.
  * @return A vector of all attribute values for the given element.
  */
public Vector getRow(String groupName, int row) {
    Group group = getGroup(groupName);
    if (group == null) return null;
    Element element = group.getElementAt(row);
    if (element == null) return null;
    Vector v = new Vector();
    Enumeration atts = element.getAtts();
    while (atts.hasMoreElements()) {
        Att att = (Att)atts.nextElement();
        Enumeration values = att.getValues();
        while (values.hasMoreElements()) {
            v.addElement(values.nextElement());
        }
    }
    return v;
}

/**
  * Returns all of the attribute values of the specified attribute in the
  * given group in the underlying virtual database.
  * <p>
  * This method permits programmatic access to the underlying VDB.
  * <p>
  * Note: this method provides unchecked access to the group via the
  * getAtts() and getValues() methods.  Use the Group, Elements, or
  * Att classes for checked access.  No exception will be thrown if
  * attribute could not be found.
  *
  * @param groupName The name of the group to reference or null for the
  * last group in the collection
  * @return A vector of all attribute values for the given attribute.
  */
public Vector getColumn(String groupName, String attName) {
    Group group = getGroup(groupName);
    if (group == null) return null;
    Vector v = new Vector();
    int count = group.getElementCount();
    for (int r = 0; r < count; r++) {
        // Elements that lack the attribute are skipped. Multi-valued attributes add all their
        // values, so the result may be longer than the element count.
        Element element = group.getElementAt(r);
        Vector values = element.getValues(attName);
        if (values == null) continue;
        for (int i = 0; i < values.size(); i++) {
            v.addElement(values.elementAt(i));
        }
    }
    return v;
}

/**
  * Gets the status code of a particular group.
  *
  * @param groupName Name of the group to reference or null for the last
  * group in the collection.
  * @return The status code of the group or -1 if the group does not exist.
  */
public int getStatus(String groupName) {
    Group group = getGroup(groupName);
    return (group == null ? -1 : group.getStatus());
}

/**
  * Gets the status message of a particular group.
  *
  * @param groupName Name of the group to reference or null for the last
  * group in the collection.
  * @return The status message of the group or null if the group does not
  * exist.
  */
public String getMessage(String groupName) {
    Group group = getGroup(groupName);
    return (group == null ? null : group.getMessage());
}

/**
  * Removes a particular group from the underlying virtual database.
  *
  * @param groupName Name of the group to remove.
  */
public void removeGroup(String groupName) {
    collection.removeGroup(groupName);
}

/**
  * Removes all of the groups from the underlying virtual database.
  */
public void removeAllGroups() {
    collection.removeAllGroups();
}

/**
  * Returns the String output of a result.
  *
  * @return A String representing the remaining content of the current
  * result, or the exception message if reading fails.
  */
@Override
public String toString() {
    StringBuffer sb = new StringBuffer();
    Content content;
    try {
        // Reading here consumes the remaining content of the result, so the content getters see
        // nothing more afterwards. Calling toString twice returns an empty string the second time.
        while ((content = getNextContent()) != null) {
            sb.append(content.toString());
        }
    }
    catch (Exception e) {
        return e.getMessage();
    }
    return sb.toString();
}

/**
  * Returns a shallow copy of this IeService.
  *
  * @return Clone.
  */
@Override
public final Object clone() throws CloneNotSupportedException {
    // The clone shares the collection, the connection and the streams with the original. Changes
    // to the VDB through either one are visible in both.
    return super.clone();
}

/*
  * Sets the value of the attribute for the element of the group specified
  * by the group name, row, and attribute name supplied.  The group is
  * created if it does not exist.
  *
  * @param groupName The name of the group to set the attribute in.
  * @param row The element index.
  * @param attName The name of the attribute to change or add.
  * @param newValue The singular value or array or Vector of values to
  * use in the creation or replacement of the attribute value.
  */
public void setAttributeValue(String groupName, int row, String attName, Object newValue) {
 Group group = getGroup(groupName);
 if (group == null)
 {
     group = new Group(groupName);
     // A new group is added before it is filled in. Because addGroup stores the same underlying
     // object, the values set below appear in the VDB.
     addGroup(group);
 }
 group.setAttributeValue (row, attName, newValue);
}

/*
  * Adds new values to the attribute of the element in the group
  *
  * This method adds values to an attribute.  The group is created if it
  * does not exist.
  *
  * @param groupName The name of the group to set the attribute in.
  * @param row The element index.
  * @param attName The name of the attribute to change or add.
  * @param newValue The singular value or array or Vector of values to
  * add to the attribute value.
  */
public void addAttributeValue(String groupName, int row, String attName, Object newValue) {
 Group group = getGroup(groupName);
 if (group == null)
 {
     group = new Group(groupName);
     addGroup(group);
 }
 group.addAttributeValue (row, attName, newValue);
}

}
