/*
 * Turns each HTTP request into a task request, passes it to a task processor through an Adapter,
 * and writes the result back to the client. init reads init parameters and system properties and
 * creates the shared naming service once per JVM; a later servlet whose properties are already
 * loaded only re-reads its settings. After that, init runs the numbered startup tasks.
 * initializeProperties works out the task processor, task prefix, authentication settings and log
 * from system properties, and refreshProperties runs it again. Each GET, POST and PUT gets a fresh
 * RequestDispatcher, which parses Basic credentials, checks authorization, builds and sends the
 * request, then streams back XML, blob parts or an error whose status comes from lastError.
 */
package com.lorvitec;

import com.lorvitec.SAK.HttpAccess;
import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.Task;
import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.au.NoSuchServiceException;
import com.lorvitec.au.PropertyListener;
import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.exception.fatal.IETaskCompilerException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.procunit.IeServletRequest;
import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IeContext;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

public class IeServlet extends HttpServlet implements PropertyListener {

    private static final Logger LOG = LogR.getLogger(IeServlet.class.getName());

    /**
     * Resource bundle name passed, with message key "166", when init finds no service properties
     * for this servlet.
     */
    static private final String RESOURCE =
        "com.lorvitec.util.IEResource";

    // special names for Context data
    public static final String SERVERDATA = "SERVER";
    public static final String FORMDATA = "FORM";
    public static final String FILEDATA = "FILE";
    public static final String COOKIEDATA = "COOKIE";
    public static final String AUTHDATA = "Auth-Map";

    // authentication settings
    private String authRealm = null;
    /**
     * URI of the task that checks Basic credentials; when null, no authentication task runs and
     * only the idle-timeout check applies.
     */
    private String authTask = null;
    /**
     * Optional processor added to the authentication task before it is invoked.
     */
    private String authProcessor = null;
    /**
     * Idle timeout in milliseconds, converted from a property given in minutes, so 30 becomes
     * 1,800,000; a value of 0 or less turns the idle check off.
     */
    private int authTimeout = 0;

    // *************************************************
    //  ----- servlet parameters
    // *************************************************

    private ServletConfig config = null;
    /**
     * Location of the configuration resource; it may stay null, and the naming service is created
     * with that null value.
     */
    private String configResource = null;
    private String ieServerName = null;
    private String namingServiceName = null;
    private String servletName = null;
    /**
     * Prefix stripped from the request URI to form the task name; initializeProperties makes it
     * end with "/" unless it is empty, e.g. "/servlet/IT/".
     */
    private String taskPrefix = null;
    /**
     * Naming-service name of the processor that Adapter sends requests to; it may fall back to
     * ieServerName itself.
     */
    private String taskProcessor = null;
    private String taskRoot = null;
    /**
     * Shared LogWriter, created by the first servlet that finds the log unowned, and reused by all
     * others.
     */
    private LogWriter log = null;

    private static final String DEFAULT_NAMING_SERVICE_NAME = "namingService";
    private static final String DEFAULT_SERVLET_NAME = "servlet";
    private static final String DEFAULT_IE_SERVER_NAME = "ieServer";

    /**
     * Static map shared by every servlet instance in the JVM, from user name to the Long time of
     * that user's last request; Hashtable synchronizes each get and put.
     */
    private static Hashtable authCache = new Hashtable();

    /**
     * Name of the first servlet initialized in this JVM; set once and never overwritten by later
     * servlets.
     */
    public static String SERVLET_NAME = null;

    /**
     * Order matters here: the naming service must exist before initializeProperties looks up
     * services, and properties must be loaded before startup tasks run. Any failure while creating
     * the naming service becomes a ServletException carrying only the original message.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        this.config = config;

        // Both init parameters are optional; the defaults "namingService" and "servlet" are used
        // when they are missing.
        namingServiceName = getInitParameter("config.namingServiceName");

        if (namingServiceName == null)
            namingServiceName = DEFAULT_NAMING_SERVICE_NAME;

        servletName = getInitParameter("config.myName");

        if (servletName == null)
            servletName = DEFAULT_SERVLET_NAME;

        if (LOG.isInfoEnabled()) {
          LOG.info("Info*Engine servlet: name = " + servletName);
        }

        // remember the name of the first initialized servlet
        if (SERVLET_NAME == null)
            SERVLET_NAME = servletName;

        // Lookup order is the init parameter, then the system property
        // com.lorvitec.<servletName>.propFile, e.g. "com.lorvitec.ie.propFile" for servletName
        // "ie"; if both are missing, only an error is logged and init goes on.
        configResource = this.getInitParameter("config.properties");

        if (configResource == null) {
            String configParmName = "com.lorvitec." + servletName + ".propFile";
            configResource = System.getProperty(configParmName);

            if (configResource == null) {
                LOG.error("Info*Engine: Servlet init parameter config.properties not found, attempting to find ie.properties as resource");
            }
        }

        if (LOG.isInfoEnabled()) {
          LOG.info("Info*Engine servlet: resource URI = " + configResource);
        }

        IEProperties ieProperties = NamingService.getIEProperties();
        // Registers the current thread under servletName with the shared IEProperties, as run does
        // for every request thread.
        ieProperties.registerThread(servletName);

        // Existing properties for this name mean the naming service was already set up in this
        // JVM, so this instance only needs its own settings.
        boolean alreadyInitialized = (ieProperties.getProperties(servletName) != null);

        // allow for multiple servlets in the same server JVM
        if (alreadyInitialized) {
            if (LOG.isInfoEnabled()) {
              LOG.info("Info*Engine: properties already loaded for servlet " + servletName);
            }

            // save reference to log stream
            log = LogWriter.log;

            // re-read the servlet properties
            initializeProperties();
            // The early return skips creating the naming service, registering the listener,
            // registering with JMX and running startup tasks, so these happen only once per JVM.
            return;
        }

        // Only the first initialization gets here; the first servlet also becomes the global
        // service name unless one is already set.
        ieProperties.initializeProperties();

        if (ieProperties.getGlobalServiceName() == null)
            ieProperties.setGlobalServiceName(servletName);

        // Establish Naming Service's "My Name".
        // This allows NamingService funcs to operate from this thread.
        NamingService.setVMName(servletName);

        Enumeration servProps = null;

        try {
            /*********************************************/
            /* Initialize and create the Naming Service. */
            /*********************************************/

            NamingService.newInstance(namingServiceName, configResource);

            // generate exception if no properties found
            servProps = NamingService.getServicePropertyNames(servletName);

            // A configuration with no properties for this servlet's name is treated as fatal, and
            // init fails with the servlet name and resource in the message.
            if (!servProps.hasMoreElements()) {
                throw new IEFatalServiceException(RESOURCE, "166", new Object[] { servletName, configResource });
            }
        }
        catch (Exception e) {
            LOG.error("Info*Engine servlet \"" + servletName + "\" initialization failed", e);

            throw new ServletException(e.getMessage());
        }

        // Runs after the naming service exists, because initializeProperties calls
        // NamingService.getService to check the task processor.
        initializeProperties();

        // Registers this servlet as a PropertyListener with the shared properties.
        ieProperties.registerPropertyListener(this);

        // the management root, with the configurations of the services below it
        com.lorvitec.jmx.LorviTec.getInstance().register(null);

        // execute startup tasks
        String startupTask = servletName + ".startupTask";

        // Startup tasks are numbered properties starting at 1; if "<servletName>.startupTask1" is
        // missing, the whole series is read from "com.lorvitec.startupTask" instead.
        if (System.getProperty(startupTask + '1') == null)
           startupTask = "com.lorvitec" + ".startupTask";

        int count = 1;
        String taskURI = null;

        // The post-increment reads key N and then moves to N+1, and the loop stops at the first
        // gap, so with tasks 1, 2 and 4 defined only 1 and 2 run.
        while ( (taskURI=System.getProperty(startupTask + count++)) != null) {

            if (LOG.isInfoEnabled()) {
              LOG.info("executing startupTask - " + taskURI);
            }

            // Each startup task runs with an empty username and its own IeService; a failure is
            // logged and the loop moves on to the next task.
            try {
                IeService service = new IeService();

                Task task = new Task();
                task.setUsername("");
                task.setService(service);
                task.setTaskURI(taskURI);

                task.invoke();
            } catch (Exception e) {
                LOG.error("error executing startupTask - " + taskURI, e);
            }
        }
    }

    public String getServletInfo() {
        return "Servlet interface to the Info*Engine server";
    }

    /**
     * PUT and POST both go through doGet, so one path handles every method, and the body is read
     * later by the dispatcher.
     */
    public void doPut(HttpServletRequest req, HttpServletResponse resp)
            throws IOException {

        doGet(req, resp);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws IOException {

        doGet(req, resp);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws IOException {

        // A new dispatcher per call keeps the credentials, lastError and firstBodyPart private to
        // this request, so concurrent requests never share them.
        RequestDispatcher dispatcher = new RequestDispatcher(req, resp);
        dispatcher.run();
    }

    /**
     * Per-request worker: run does all the processing, and the multipart output stream calls
     * writeMimeInfo back through the listener interface before each body part it writes.
     */
    private class RequestDispatcher
        implements IeMultipartOutputStream.MultipartMimeListener {

        private HttpServletRequest request;
        private HttpServletResponse response;

        /**
         * Both come from a Basic Authorization header; without one, authUser may come from the
         * container and authPass stays null.
         */
        private String authUser;
        private String authPass;

        private Request ieRqt;
        private IeMultipartInputStream requestStream;
        /**
         * Stays true until writeMimeInfo first runs; only the first part sets response headers,
         * and run uses it to tell whether any part was streamed.
         */
        private boolean firstBodyPart = true;

        /**
         * HTTP status used by the error paths; it starts as 500 and checkAuthorization sets it to
         * 401.
         */
        private int lastError;

        public RequestDispatcher(HttpServletRequest request,
                HttpServletResponse response) {

            this.request = request;
            this.response = response;

            authUser = null;
            authPass = null;

            lastError = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        }

        /**
         * Each outcome ends at the shared cleanup at the bottom of this method. A ServletException
         * becomes a redirect, an authentication challenge or sendError; an IEException becomes an
         * XML exception group when streaming in process; anything else becomes sendError with
         * lastError.
         */
        public void run() {
            Adapter adapter = null;
            IeMultipartOutputStream outputStream = null;

            // Thread registration and the IeContext created here are released by the last two
            // calls of this method.
            NamingService.getIEProperties().registerThread(servletName);
            IeContext context = new IeContext();
            // IeCollection is the expected result type; it switches to InputStream when the
            // processor has already streamed body parts.
            context.setResultClass(IeCollection.class);

            LOG.debug("Start Processing Servlet Request (remote)");

            try {
                // get user and password from authorization header, if exists
                // otherwise get the authenticated user if secured
                //
                String auth = request.getHeader("Authorization");

                // The prefix test ignores case and needs at least six characters; the rest is
                // base64-decoded and split at the first colon, so "user:pa:ss" gives user "user"
                // and password "pa:ss". A decoded value with no colon leaves both null.
                if (auth != null && auth.length() >= 6 && auth.substring(0,6).equalsIgnoreCase("Basic ")) {
                    String userColonPass = Base64.decode(auth.substring(6).trim());

                    if (userColonPass != null) {
                        int index = userColonPass.indexOf(":");

                        if (index != -1) {
                            authUser = userColonPass.substring(0, index);
                            authPass = userColonPass.substring(index + 1);
                        }
                    }
                }

                // Falls back to the user the container authenticated; authPass then stays null, so
                // validateAuthentication returns false whenever an authentication task is
                // configured.
                if (authUser == null)
                    authUser = request.getRemoteUser();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Start Processing for Local User (" + (authUser == null ? "anonymous" : authUser) + ")");
                }

                // Authorization runs before any of the body is read, so a rejected request never
                // opens the input stream.
                checkAuthorization();

                requestStream = null;

                String contentType = request.getContentType();

                if (contentType != null) {
                    contentType = contentType.toLowerCase();

                    // A stream is opened only for a positive length or a Transfer-Encoding of
                    // exactly "chunked", and never for form-urlencoded bodies, which the request
                    // builder parses; the content type was lowercased first, so that test ignores
                    // case.
                    if ( (request.getContentLength() > 0 ||
                            "chunked".equals(request.getHeader("Transfer-Encoding"))) &&
                                !contentType.startsWith("application/x-www-form-urlencoded"))
                        requestStream = new IeMultipartInputStream(request);
                }

                ieRqt = IeServletRequest.newRequest(request, requestStream);

                // The processor reads the body through this meta value.
                if (requestStream != null)
                    ieRqt.getRequest().setMetaValue("INPUT_STREAM", requestStream);

                // record the authenticated user in the SERVER data
                if (authUser != null) {
                    // Removing before adding leaves a single auth-user attribute, replacing any
                    // value the request carried.
                    Element element = ieRqt.getContextGroup(SERVERDATA).getElementAt(0);
                    element.removeAtt("auth-user");
                    element.addAtt(new Att("auth-user", authUser));
                }

                // add locale for this session if known
                HttpSession session = request.getSession(true);

                // getSession(true) creates a session when none exists, so the else branch below
                // runs only if the container still returns null.
                if (session != null) {
                    Locale locale = (Locale) session.getAttribute("lorvitec-locale");

                    // The locale is taken from the request only once per session and cached under
                    // "lorvitec-locale" for later requests.
                    if (locale == null && (locale=IELocaleFinder.extractLocale(ieRqt)) != null)
                        session.setAttribute("lorvitec-locale", locale);

                    if (locale != null) {
                        IELocaleFinder.setLocale(locale);

                        // The old accept-language value is removed so the one built from the
                        // chosen locale is the only one.
                        Element element = ieRqt.getContextGroup(SERVERDATA).getElementAt(0);
                        element.removeAtt("accept-language");

                        // generate Accept-Language String per rfc2616 sec14.4
                        // language-range  =
                        //   (( 1*8ALPHA *( "-" 1*8ALPHA ) ) | "*")
                        String language = null;
                        // Examples: language "de" with country "AT" gives "de-AT"; "en", "US",
                        // "POSIX" gives "en-US-POSIX"; "fr" alone gives "fr". A variant is added
                        // only when a country exists, and locale.toString() is used when neither
                        // language nor country is set.
                        String lang = locale.getLanguage();

                        if (lang != null && !lang.equals(""))
                            language = lang;

                        String ctry = locale.getCountry();

                        if (ctry != null && !ctry.equals("")) {
                            String var = null;

                            if (language == null)
                                language = ctry + "-" + ctry;
                            else
                                language += "-" + ctry;

                            var = locale.getVariant();

                            if (var != null && !var.equals(""))
                                language += "-" + var;
                        }

                        element.addAtt(new Att("accept-language",
                                language != null ? language : locale.toString()));
                    }
                    else {
                        LOG.debug("no locale found in session or request");
                    }
                }
                else {
                    // establish default locale
                    IELocaleFinder.setLocale(ieRqt);
                }

                // The query part is cut off, the prefix is added if it is missing, and then it is
                // stripped. With prefix "/servlet/IT/", "/servlet/IT/demo/list.xml" names the task
                // "demo/list.xml", while "/other/x" becomes "/servlet/IT//other/x" and so
                // "/other/x".
                String taskURI = request.getRequestURI();
                int index = taskURI.indexOf('?');

                if (index > 0)
                    taskURI = taskURI.substring(0, index);

                if (!taskURI.startsWith(taskPrefix))
                    taskURI = taskPrefix + taskURI;

                ieRqt.getTask().setName(taskURI.substring(taskPrefix.length()));

                // The request is validated before its task is handed to the context, so an invalid
                // request fails before anything is sent.
                ieRqt.validate();
                context.setTask(ieRqt.getTask());

                // Adapter connects to the configured processor and writes with the shared log.
                adapter = new Adapter(taskProcessor, log);

                // returning multipart response only for embedded
                outputStream = adapter.isInProcess()
                                   ? new IeMultipartOutputStream(getResponseStream(), "")
                                   : null;

                // Only an in-process adapter gets an output stream; this dispatcher listens for
                // body parts, and the processor can write to it directly through the meta value.
                if (outputStream != null) {
                    outputStream.setMultipartMimeListener(this);

                    ieRqt.getRequest().setMetaValue("OUTPUT_STREAM", outputStream);
                }

                // determine file type based on URI
                String mimeType = getServletContext().getMimeType(taskURI);

                // The MIME type comes from the servlet context's mapping for the URI's extension
                // and is only set when one is found.
                if (mimeType != null)
                    ieRqt.getRequest().setMeta("com.lorvitec.request.mimeType", mimeType);

                // set default Access Interface for server context data
                Task.setRequiredAccessIfcs(ieRqt, HttpAccess.class);

                // startInvocation and startS11n mark in the context where sending starts and where
                // writing the result starts.
                context.startInvocation();

                // The stream is passed along only while unread body data remains; otherwise the
                // request is sent alone.
                if (requestStream != null && !requestStream.eofRead()) {
                    LOG.debug("Send with stream");
                    adapter.send(ieRqt.getRequest(), requestStream);
                }
                else {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Send without stream, content-type: " + contentType);
                    }

                    adapter.send(ieRqt.getRequest());
                }

                context.startS11n();

                // return either the collection or the blob stream
                try {
                    // If nothing was streamed through writeMimeInfo, the response is the
                    // VirtualDataBase collection as UTF-8 XML; otherwise the parts are already
                    // out. writeEOF ends the multipart output in both cases.
                    if (outputStream != null) {
                        if (firstBodyPart) {
                            response.setContentType("text/xml; charset=UTF-8");
                            IeCollection vdb = adapter.receive().getCollection("VirtualDataBase");
                            outputStream.writeVdb(vdb, null);
                        }
                        else {
                            context.setResultClass(InputStream.class);
                        }

                        outputStream.writeEOF();
                    }
                    else {
                        // Out of process, blob parts are read one header at a time until
                        // readBlobInfo returns null, and writeMimeInfo sets the headers from the
                        // first one.
                        IeMultipartInputStream inputStream =
                            new IeMultipartInputStream(adapter.getInputStream());
                        ContentHeader cntHdr = inputStream.readBlobInfo();
                        OutputStream responseStream = getResponseStream();

                        while (cntHdr != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received BLOB with content type " + cntHdr.contentType);
                            }

                            writeMimeInfo(cntHdr.name, cntHdr.fileName, cntHdr.contentType);

                            String cType = cntHdr.contentType != null ? cntHdr.contentType.toLowerCase() : null;

                            // Text types other than XML go through readText and everything else
                            // through readBlob, e.g. "text/html" uses readText while "text/xml"
                            // and "application/pdf" use readBlob.
                            if (cType != null &&
                                    cType.indexOf("text/") != -1 &&
                                    cType.indexOf("text/xml") == -1) {
                                inputStream.readText(responseStream);
                            }
                            else {
                                inputStream.readBlob(responseStream);
                            }

                            cntHdr = inputStream.readBlobInfo();
                        }

                        responseStream.flush();

                        inputStream.close();
                    }
                }
                catch (IOException ex) {
                    // A write failure is only logged, because part of the response may already be
                    // committed.
                    LOG.error(ex.getMessage(), ex);
                }

                LOG.debug("Finished Processing Servlet Request");
            }
            catch (ServletException ex) {
                // The adapter is closed before the error response is written, and set to null so
                // the cleanup below does not close it again.
                if (context != null)
                    context.setException(ex);

                try {
                    if (adapter != null) {
                        adapter.close();
                        adapter = null;
                    }

                    // special case for redirects
                    if (lastError == HttpServletResponse.SC_FOUND) {
                        if (LOG.isDebugEnabled()) {
                          LOG.debug("Sending redirect [" + lastError + "] " + ex.getMessage());
                        }

                        // For the redirect case, the exception message is used as the redirect
                        // location.
                        response.sendRedirect(ex.getMessage());
                    }
                    else if (lastError == HttpServletResponse.SC_UNAUTHORIZED) {
                        if (LOG.isDebugEnabled()) {
                          LOG.debug("Sending authentication challenge (realm=" + authRealm + ") [" + lastError + "] " + ex.getMessage());
                        }

                        // Sends the Basic challenge for authRealm with a 401 status and a small
                        // HTML body containing the exception message.
                        response.setHeader("WWW-Authenticate", "Basic realm=\"" + authRealm + "\"");
                        response.setStatus(lastError);
                        response.setContentType("text/html");

                        PrintWriter out = response.getWriter();
                        out.print("<html><head><title>Authentication Required</title></head>" +
                            "<body><h1>" + lastError + ": Authentication Required</h1>" +
                            ex.getMessage() + "</body></html>");
                        out.flush();
                    }
                    else {
                      LOG.error("Sending error [" + lastError + "] " + ex.getMessage(), ex);

                      response.sendError(lastError, ex.getMessage());
                    }
                }
                catch (IOException iox) {
                    LOG.error(iox.getMessage(), iox);
                }
            }
            catch (IEException ex) {
                if (context != null)
                    context.setException(ex);

                // When streaming in process, the error goes to the client as an "exception" group
                // inside a VirtualDataBase XML document instead of an HTTP error status.
                if (outputStream != null) {
                    response.setContentType("text/xml; charset=UTF-8");

                    IeCollection vdb = new IeCollection("VirtualDataBase");

                    Group g = Group.newExceptionGroup("exception", ex);
                    vdb.addGroup(g.getGroup());

                    try {
                        outputStream.writeVdb(vdb, null);
                    }
                    catch (IOException ex2) {
                        // If writing that document fails too, a plain 500 is tried; a failure of
                        // that is only printed.
                        ex2.printStackTrace();

                        try {
                            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex2.getMessage());
                        }
                        catch (IOException ex3) {
                            ex3.printStackTrace();
                        }
                    }
                }
                else {
                    LOG.error("Sending error [" + lastError + "] " + ex.getMessage());

                    try {
                        response.sendError(lastError, ex.getMessage());
                    }
                    catch (Exception ex1) {
                        LOG.error(ex1.getMessage(), ex1);
                    }
                }
            }
            catch (Exception ex) {
                if (context != null)
                    context.setException(ex);

                // The exception class name stands in when there is no message, so sendError always
                // gets some text.
                String msg = ex.getMessage();

                if (msg == null)
                    msg = ex.getClass().getName();

                LOG.error("Sending error [" + lastError + "] " + msg, ex);

                try {
                    response.sendError(lastError, msg);
                }
                catch (Exception x) {
                    LOG.error(x.getMessage(), x);
                }
            }

            // Shared cleanup, reached after success or any of the caught exceptions.
            if (adapter != null) {
                adapter.close();
                adapter = null;
            }

            LOG.debug("Finished returning results to client");

            // unregister thread event
            context.unregister();
            NamingService.getIEProperties().unregisterThread();
        }

        /**
         * Each call wraps the same servlet output stream in a new 8 KB buffer, so callers must
         * flush the stream they got.
         */
        private OutputStream getResponseStream() throws IOException {
            return new BufferedOutputStream(response.getOutputStream(), 8192);
        }

        /**
         * Listener callback made before each body part; only the first call sets
         * Content-Disposition and Content-Type, and every call clears firstBodyPart.
         */
        public void writeMimeInfo(String name, String fileName, String contentType) {
            String cType = contentType != null ? contentType.toLowerCase() : null;

            // content-disposition
            if (firstBodyPart && fileName != null) {
                try {
                    // Printable ASCII names are quoted as they are; other names use the RFC 5987
                    // form, so "résumé.pdf" becomes filename*=utf-8''r%C3%A9sum%C3%A9.pdf.
                    // URLEncoder form-encodes, so spaces become "+".
                    String disposition = isUsASCII(fileName)
                                            ? "attachment; filename=\"" + fileName + "\""
                                            : "attachment; filename*=utf-8''" + URLEncoder.encode(fileName, "UTF8");
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("IeServlet: Setting Content Disposition filename = " + fileName);
                        LOG.debug("IeServlet: Setting Encoded Content Dispositon = " + disposition);
                    }
                    response.setHeader("Content-Disposition", disposition);
                }
                catch (UnsupportedEncodingException uex) {
                    ; //ignore
                }
            }

            // content-type
            if (firstBodyPart && cType != null && cType.indexOf("text/") != -1) {
                // Any text/xml type is sent as UTF-8 XML; other text and non-text types are passed
                // on in their original case.
                if (cType.indexOf("text/xml") != -1)
                    response.setContentType("text/xml; charset=UTF-8");
                else
                    response.setContentType(contentType);
            }
            else if (firstBodyPart && contentType != null) {
                response.setContentType(contentType);
            }

            firstBodyPart = false;
        }

        /**
         * True only for characters 0x20 to 0x7E; control and non-ASCII characters, or null, return
         * false.
         */
        private boolean isUsASCII(String s) {
            if (s == null)
                return false;

            int len = s.length();

            for (int i = 0; i < len; i++) {
                char c = s.charAt(i);

                if (c < 0x20 || c > 0x7E)
                    return false;
            }

            return true;
        }

        /**
         * The user's timestamp is updated before the comparison, so a request rejected for
         * idleness still resets the timer and the next one passes. With a timeout of 1,800,000 ms
         * and 2,700,000 ms since the last request, this returns 401. A user seen for the first
         * time passes.
         */
        private void checkAuthorization() throws IEException, ServletException {
            // check for idle timeout, if exceeded reauthenticate
            if (authTimeout > 0 && authUser != null) {
                Long value = (Long) authCache.get(authUser);

                long ts = System.currentTimeMillis();

                authCache.put(authUser, new Long(ts));

                // should probably clean out cache periodically
                if (value != null && value.longValue()+authTimeout < ts) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("idle timeout: " + authUser);
                    }

                    lastError = HttpServletResponse.SC_UNAUTHORIZED;
                    throw new ServletException("Idle timeout");
                }
            }

            // An authentication task, when configured, must accept the credentials on every
            // request, not only on the first one.
            if (authTask != null && !validateAuthentication()) {
                lastError = HttpServletResponse.SC_UNAUTHORIZED;
                throw new ServletException("Unauthorized username/password");
            }
        }

        /**
         * Needs both user and password; the credentials are added to the request's server data,
         * and the authentication task is invoked with it. Internal, syntax and task-compiler
         * exceptions are rethrown, any other IEException means rejection, and an IOException
         * becomes a fatal service exception.
         */
        private boolean validateAuthentication() throws IEException {
            if (authUser != null && authPass != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Execute authentication task: " + authTask);
                }

                Task task = new Task();

                Group serverGroup = IeServletRequest.getServerData(request);
                task.setServerGroup(serverGroup);

                Element element = task.getServerGroup().getElementAt(0);
                element.removeAtt("auth-user");
                element.addAtt(new Att("auth-user", authUser));
                element.addAtt(new Att("auth-password", authPass));

                if (authProcessor != null)
                    task.addProcessor(authProcessor);

                task.setTaskURI(authTask);

                try {
                    task.invoke();
                }
                catch (IEException ex) {
                    if (ex instanceof IEInternalServiceException ||
                            ex instanceof IESyntaxException ||
                            ex instanceof IETaskCompilerException) {
                        ex.printStackTrace(System.err);
                        throw ex;
                    }

                    return false;
                }
                catch (IOException ex) {
                    throw new IEFatalServiceException(ex);
                }

                // The task's result group counts as success only with status 0 and either the
                // STATUS type or at least one element; an empty result is a rejection.
                Group g = task.getGroup(null);

                if (g != null &&
                        g.getStatus() == 0 && (g.getType() == Group.STATUS ||
                            g.getElements().hasMoreElements())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Re-reads the settings and then reinitializes the naming service; any failure is only
     * printed, and the earlier field values stay in place for fields not yet reassigned.
     */
    public void refreshProperties() {
        try {
            initializeProperties();
            // reinitialize the Naming Service
            NamingService.getInstance().reinitialize();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    } // refreshProperties

    /**
     * Reads every setting from system properties keyed by servletName. For servlet "ie", the
     * defaults are ieServerName "ieServer" and taskProcessor "ieServer.taskProcessor". Some
     * results are written back as global com.lorvitec.* properties.
     */
    public void initializeProperties() throws ServletException {
        // define naming service identification
        NamingService.setVMName(servletName);

        ieServerName = System.getProperty(servletName + ".ieServerName", DEFAULT_IE_SERVER_NAME);
        taskProcessor = System.getProperty(servletName + ".taskProcessor", ieServerName + ".taskProcessor");

        // The template root is published globally before a trailing slash is added, so only the
        // taskRoot field gets that slash.
        taskRoot = System.getProperty(taskProcessor + ".templateRoot");

        if (taskRoot != null) {
            System.setProperty("com.lorvitec.taskProcessor.templateRoot", taskRoot);
        }

        if (taskRoot != null && (!taskRoot.endsWith("/") && !taskRoot.endsWith("\\")))
            taskRoot += '/';

        // If the derived default processor name is not a known service, the ieServerName service
        // itself is used when it exists; any other lookup failure keeps the current name.
        try {
            NamingService.getService(taskProcessor);
        }
        catch (NoSuchServiceException ex) {
            // allow use of DEFAULT_IE_SERVER_NAME properties as default value for taskProcessor
            if (taskProcessor.equals(ieServerName + ".taskProcessor")) {
                try {
                    NamingService.getService(ieServerName);
                    taskProcessor = ieServerName;
                }
                catch (Exception ex1) { ; } // ok just keep the current value
            }
        }
        catch (Exception ex) { ; }   // ok just keep the current value

        // Defaults to "/servlet/IT", which becomes "/servlet/IT/"; an empty prefix stays empty, so
        // the whole URI becomes the task name.
        taskPrefix = System.getProperty(servletName + ".taskPrefix", "/servlet/IT");

        if (taskPrefix.length() > 0 && !taskPrefix.endsWith("/"))
            taskPrefix = taskPrefix.concat("/");

        // authentication properties
        authTask = System.getProperty(servletName + ".authenticationTask");
        authRealm = System.getProperty(servletName + ".authenticationRealm");
        authProcessor = System.getProperty(servletName + ".authenticationProcessor");

        // The realm defaults to the local host name, and failure to get it fails initialization.
        if (authRealm == null) {
            try {
                authRealm = InetAddress.getLocalHost().getHostName();
            }
            catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
                throw new ServletException(ex.getMessage());
            }
        }

        String authTimeoutProp = System.getProperty(servletName + ".authenticationIdleTimeout");

        // A value that is not an integer throws NumberFormatException; values above 35791 minutes
        // exceed the int range when multiplied by 60000 and wrap around.
        if (authTimeoutProp != null)
            // property is in minutes, we use millis
            authTimeout = Integer.parseInt(authTimeoutProp) * 60000;

        // Makes the chosen processor name visible to other code through the global
        // com.lorvitec.taskProcessor property.
        System.setProperty("com.lorvitec.taskProcessor", taskProcessor);

        // initialize log when not owned by another servlet
        String logOwner = LogWriter.log.getServiceName();
        // With no owner yet, this servlet creates the log as "<servletName>.log" or the .logFile
        // property and installs it as the shared log; otherwise it reuses the owner's log.
        if (logOwner == null) {
            String logFileProp = System.getProperty(servletName + ".logFile");
            log = new LogWriter((logFileProp != null) ? logFileProp : servletName + ".log",
                                servletName);
            LogWriter.setLog(log);
        }
        else {
            log = LogWriter.log;
            if (LOG.isDebugEnabled()) {
                LOG.debug(servletName + ": log is owned by " + logOwner);
            }
        }

        if (LOG.isInfoEnabled()) {
          LOG.info("--------------------- servlet init ---------------------");
          LOG.info("              servletName: " + servletName);
          LOG.info("        namingServiceName: " + namingServiceName);
          LOG.info("             resource URI: " + configResource);
          LOG.info("            taskProcessor: " + taskProcessor);
          LOG.info("               taskPrefix: " + taskPrefix);
          LOG.info("                 taskRoot: " + System.getProperty("com.lorvitec.taskProcessor.templateRoot"));
          LOG.info("                 codebase: " + System.getProperty("com.lorvitec.taskProcessor.codebase"));
          LOG.info("       credentials mapper: " + System.getProperty("com.lorvitec.credentialsMapper"));
          LOG.info("        credentials files: " + System.getProperty("com.lorvitec.credentialsFiles"));
          LOG.info("          credentials TTL: " + System.getProperty("com.lorvitec.credentialsTimeToLive"));
          LOG.info("       authenticationTask: " + authTask);
          LOG.info("      authenticationRealm: " + authRealm);
          LOG.info("authenticationIdleTimeout: " + (authTimeout / 60000) + " minutes");
        }

        // Copies each "<servletName>.languageEncoding..." property to the same key with that
        // prefix replaced by "languageEncoding", e.g. "ie.languageEncoding.ja" to
        // "languageEncoding.ja".
        Properties ieProps = System.getProperties();

        Enumeration propNames = ieProps.propertyNames();

        String property = null;
        while (propNames.hasMoreElements()) {
            property = (String)propNames.nextElement();

            // The match is a plain prefix test with no dot required, so "ie.languageEncodingX" is
            // copied as "languageEncodingX".
            String languageEncoding = servletName + ".languageEncoding";

            // initialize Encoding for each <servletName>.languageEncoding.xxx property
            if (property.startsWith(languageEncoding)) {
                int beginIndex = languageEncoding.length();

                System.setProperty("languageEncoding"+property.substring(beginIndex), System.getProperty(property));

                if (LOG.isInfoEnabled()) {
                    LOG.info("         languageEncoding: " + property.substring(beginIndex)   +
                              ": " + System.getProperty(property));
                }
            }
        }

    } // initializeProperties

}
