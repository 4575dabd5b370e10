/*
 * Routes one request and reply for a named service either to an IeProcessor running in this JVM or
 * over a socket borrowed from the ConnectionPool for the destination's DN. A constructor resolves
 * the service through createConnection, which reuses a cached processor, creates one from the
 * destination's class name, or obtains a socket. Callers then call send, which may stream blobs
 * after the request, and afterwards receive or receiveVdb, which read the reply, relay blob
 * replies and move server statistics into MSStats. In-process calls to an embedded service
 * temporarily re-register the calling thread under the target's runtime name. IPC timing started
 * while sending is ended by receive, receiveVdb, close or a failing send, and every I/O failure
 * hands the socket to closeConnection with the error flag, while close returns it with the flag
 * off.
 */
package com.lorvitec.procunit.adapter;

import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.jmx.ipc.IeCallRegistrar;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeObject;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.ObjectDestination;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.IEExceptionUtil;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.procunit.IeProcessor;
import com.lorvitec.util.IEException;
import com.lorvitec.util.ProfAgentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import wt.method.jmx.MSStats;
import wt.servlet.BaseServletState;

/** This is the master adapter. Each adapter wraps either a socket connection
 * with a particular server or an in-process processor. There is no logic in
 * this class with regard to load balancing. The adapter is responsible for
 * encoding the request, sending it to the proper location, reading the
 * response and returning it to the caller. */
public class Adapter {

    /**
     * Marker byte that can precede a reply on an interruptable connection; AdapterInputStream
     * drops these until the first other byte arrives.
     */
    public static final byte PING = 22; // <ctrl-v>

    /**
     * Meta key read by condition from the outgoing request; prefixing it with this class's name
     * keeps it apart from other meta keys.
     */
    public static final String INTERRUPTABLE = Adapter.class.getName() + ".interruptable";

    /**
     * Holds the in-process processor's reply so receive can return it without touching a socket;
     * it is only assigned on the processor path.
     */
    private IeRequest ieResponse = null;
    private LogWriter logWriter = null;

    private static String myHostName = null;

    /**
     * Request passed to the last send; receive reads its OUTPUT_STREAM meta value to relay a blob
     * reply to the caller.
     */
    private IeRequest originalRequest = null;

    /**
     * When non-null, every send is handled in this JVM and no socket is used; assigned by
     * createConnection.
     */
    private IeProcessor processor = null;

    /**
     * Connection for the socket path; set to null once it is handed to closeConnection, so a later
     * close does not hand it over again.
     */
    private Socket socket = null;
    private String serviceName = null;
    /**
     * Name used to sign outgoing requests and to register the thread for embedded in-process
     * calls; falls back to the requested service name when the destination has no runtime name.
     */
    private String runtimeServiceName = null;
    /**
     * Content type passed to writeRequest; only filled when the destination comes from the naming
     * service, never from the processor cache, which only serves in-process adapters.
     */
    private String requestContentType = null;

    /**
     * Resource bundle name used with message ids when raising IEInternalServiceException and
     * AdapterException.
     */
    private static String RESOURCE = "com.lorvitec.util.IEResource";

    // Keep timing information about IPC calls to send back to registrar
    private long registrarStartTime;
    /**
     * Guards requestFinished so each requestStart is reported to the registrar at most once.
     */
    private boolean registrarStartTimeSet;

    /**
     * Kept after send so receive can hand it to the caller as the result's OUTPUT_STREAM meta
     * value.
     */
    protected IeMultipartOutputStream outputStream = null;
    protected IeMultipartInputStream inputStream = null;
    /**
     * Shared cache of multithreaded processors, obtained from NamingService.
     */
    protected ObjectServiceCache serviceCache = null;
    /**
     * Pool for the DN last connected by getConnection; closeConnection uses it and is only reached
     * with a non-null socket, which getConnection sets only after assigning this field.
     */
    protected ConnectionPool connectionPool = null;

    /**
     * DN of the resolved destination; together with runtimeServiceName it decides isEmbedded.
     */
    private String serviceDN = null;

    /**
     * Recomputed by condition on each socket send; it chooses whether receive and receiveVdb read
     * on a pool thread and whether AdapterInputStream skips PING bytes.
     */
    private boolean interruptable = false;

    // Threads used for interruptable reads.
    private static final ExecutorService READER_POOL = Executors.newCachedThreadPool();

    /**
     * Runs readVdb on a READER_POOL thread so the caller waits on a Future instead of blocking
     * inside the socket read.
     */
    private class VdbReader implements Callable<IeCollection> {

        private IeMultipartInputStream input;

        VdbReader(IeMultipartInputStream input) {
            this.input = input;
        }

        public IeCollection call() throws Exception {
            return input.readVdb();
        }
    }

    /**
     * Same as VdbReader but for readRequest, used by receive.
     */
    private class RequestReader implements Callable<IeRequest> {

        private IeMultipartInputStream input;

        RequestReader(IeMultipartInputStream input) {
            this.input = input;
        }

        public IeRequest call() throws Exception {
            return input.readRequest();
        }
    }

    /** Constructor - Adapter
     * 
     * @param serviceName A single service name
     * @param logWriter A log writer for debug information
     * @exception IEException */
    public Adapter(String serviceName, LogWriter logWriter) throws IEException {
        // Fields are assigned before createConnection, which reads serviceCache; a failure to
        // resolve or connect propagates as an IEException.
        this.serviceName = serviceName;
        this.logWriter = logWriter;
        serviceCache = (ObjectServiceCache) NamingService.getServiceCache();
        createConnection(serviceName, logWriter);
    }

    /** Constructor - Adapter
     * 
     * @param serviceNames An enumeration of service names
     * @param logWriter A log writer for debug information
     * @exception IEException */
    public Adapter(Enumeration serviceNames, LogWriter logWriter) throws IEException {
        // Tries each name in order and stops at the first that yields a processor or socket; a
        // failure on any name but the last is swallowed so the next is tried, while a failure on
        // the last is rethrown, wrapped when it is not an IEException. Example: names A, B, C with
        // A failing and B connecting leaves serviceName B and never tries C.
        this.logWriter = logWriter;

        String name = null;

        serviceCache = (ObjectServiceCache) NamingService.getServiceCache();

        while (serviceNames.hasMoreElements()) {
            try {
                name = (String) serviceNames.nextElement();
                createConnection(name, logWriter);

                if ((socket != null) || (processor != null)) // connection found
                {
                    break;
                }
            } catch (Exception ex) {
                if (!serviceNames.hasMoreElements()) {
                    if (ex instanceof IEException) {
                        throw (IEException) ex;
                    }

                    throw new IEInternalServiceException(ex);
                }
            }
        }

        // Records the name that connected, or the last one tried; with an empty enumeration it
        // stays null and no connection exists.
        serviceName = name;
    }

    /** Returns the service name of the adapter
     * 
     * @return The service name (String) */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * True when requests run through a processor in this JVM rather than over a socket.
     */
    public boolean isInProcess() {
        return processor != null;
    }

    /** Sets the input stream of this adapter.
     * 
     * @param _inputStream The input stream
     * @exception IEException */
    public void setInputStream(IeMultipartInputStream _inputStream) throws IEException {
        inputStream = _inputStream;
    }

    /** Get the input stream from the socket
     * 
     * @return The Input stream (InputStream)
     * @exception IEException */
    public InputStream getInputStream() throws IEException {
        // Each call wraps the socket stream afresh with the current interruptable flag, so the
        // flag set by condition during send applies to the following receive; an in-process
        // adapter has no socket and gets the error.
        if (socket == null) {
            throw new IEInternalServiceException(RESOURCE, "65", null);
        } else {
            try {
                return new AdapterInputStream(socket.getInputStream(), interruptable);
            } catch (Exception ex) {
                throw new IEInternalServiceException(ex);
            }
        }
    }

    /** Get the Output stream from the socket
     * 
     * @return The OutputStream
     * @exception IEException */
    public OutputStream getOutputStream() throws IEException {
        if (socket == null) {
            throw new IEInternalServiceException(RESOURCE, "65", null);
        } else {
            try {
                // The AdapterOutputStream wrapper keeps the multipart writer from closing the
                // socket stream.
                return new AdapterOutputStream(socket.getOutputStream());
            } catch (Exception ex) {
                throw new IEInternalServiceException(ex);
            }
        }
    }

    /** Send request, streaming blobs from the given input stream
     * 
     * @param request the IeObject Request to send
     * @param blobStream the in flight InputStream from which to stream blobs
     * @exception IEException */
    public void send(IeRequest request, IeMultipartInputStream blobStream) throws IEException {

        // Clears any unfinished timing from an earlier exchange before a new one can start.
        registrarStartTimeSet = false;
        originalRequest = request;
        Request newRequest = new Request(request);
        // The BLOB meta value is added before either path runs, so both the in-process and the
        // socket request carry it.
        request.addMetaValue("BLOB", "STORE");

        if (processor != null) {
            try {
                // inProcessRequestFinished runs in finally so a thread registration switched by
                // inProcessRequestStart is restored even when the processor throws.
                try {
                    inProcessRequestStart();
                    ieResponse = processor.processRequest(newRequest);
                } finally {
                    inProcessRequestFinished();
                }

                // A null reply is an error rather than an empty result, since receive returns
                // ieResponse directly on this path.
                if (ieResponse == null) {
                    throw new AdapterException(RESOURCE, "66", null);
                }

                IEExceptionUtil.checkResponseForErrors(ieResponse, "com.lorvitec.procunit.adapter.AdapterException");
            } catch (Exception ex) {
                if (ex instanceof IEException) {
                    throw (IEException) ex;
                }

                throw new IEInternalServiceException(ex);
            }
        } else {
            try {
                // condition runs before any stream is built, so getInputStream in receive picks up
                // this request's interruptable flag; signing uses the runtime name resolved by
                // createConnection.
                condition(newRequest);
                newRequest.sign(runtimeServiceName);

                // The blob source is handed to the writer so streamBlobs can copy from the
                // in-flight input straight into the socket.
                outputStream = new IeMultipartOutputStream(getOutputStream(), blobStream);

                // Timing starts just before the first bytes are written and is ended by receive,
                // close or the IOException handler below.
                requestStart();
                outputStream.writeRequest(request, requestContentType);

                // check talkback
                if (blobStream.pushBackCalled()) {
                    // When pushBackCalled reports a pushed-back header, it is read back and
                    // written as the first part header ahead of the blobs that streamBlobs copies.
                    ContentHeader header = blobStream.readBlobInfo();
                    outputStream.write(header.name, header.fileName, header.contentType);
                }

                try {
                    blobStream.streamBlobs(outputStream);
                } catch (IOException e) {
                    // errors while streaming blobs are logged and rethrown
                    if (logWriter.verboseError) {
                        logWriter.println("error", e);
                    }

                    throw e;
                }

                // EOF and flush complete the request; the socket stays open and the timing keeps
                // running for receive.
                outputStream.writeEOF();
                outputStream.flush();
                return;
            } catch (IOException ex) {
                // On an IOException the timing ends and the socket goes to closeConnection with
                // the error flag, so finishConnection rather than poolConnection receives it.
                requestFinished();

                if (logWriter.verboseError) {
                    logWriter.println("error", ex);
                }

                if (socket != null) {
                    closeConnection(socket, true);
                    socket = null;
                }

                throw new IEInternalServiceException(ex);
            }
        }
    }

    /** Send request(s) + optional blobs<br/>
     * Checks for INPUT_STREAM/BLOB_COUNT meta data in the request. If no
     * metadata is present then only a single payload is sent. If metadata is
     * present then a stream of request objects and/or blobs can be sent.
     * 
     * INPUT_STREAM - the stream containing request objects/blobs BLOB_COUNT -
     * the number of blobs expected to stream out of the INPUT_STREAM-(optional)
     * 
     * @param request the IeObject Request to send
     * @exception IEException */
    public void send(IeRequest request) throws IEException {

        registrarStartTimeSet = false;
        originalRequest = request;
        Request newRequest = new Request(request);

        if (processor != null) // embedded adapter (runs in same process)
        {
            try {
                try {
                    inProcessRequestStart();
                    ieResponse = processor.processRequest(newRequest);
                } finally {
                    inProcessRequestFinished();
                }

                if (ieResponse == null) {
                    throw new AdapterException(RESOURCE, "66", null);
                }

                IEExceptionUtil.checkResponseForErrors(ieResponse, "com.lorvitec.procunit.adapter.AdapterException");
            } catch (Exception ex) {
                if (ex instanceof IEException) {
                    throw (IEException) ex;
                }

                throw new IEInternalServiceException(ex);
            }
        } else {
            if (logWriter.verboseInfo) {
                logWriter.println("info", "Adapter: --- Sending a message ---");
            }

            try {
                condition(newRequest);
                newRequest.sign(runtimeServiceName);

                // INPUT_STREAM must be an IeMultipartInputStream for blobs to be streamed;
                // BLOB_COUNT caps how many are copied, with -1 (no value) meaning until the input
                // has no more headers.
                Object blobStreamObj = request.getMetaValue("INPUT_STREAM");
                String blobCountSTR = (String) request.getMetaValue("BLOB_COUNT");
                // A non-numeric BLOB_COUNT throws NumberFormatException, which the catch below
                // wraps after handing off the socket.
                int blobCount = blobCountSTR == null ? -1 : Integer.parseInt(blobCountSTR);

                // Example: BLOB_COUNT "0" fails the count test and sends the request alone, as
                // does a missing or non-multipart INPUT_STREAM; "3" or no count at all streams
                // blobs.
                if ((blobStreamObj != null) && blobStreamObj instanceof IeMultipartInputStream && ((blobCount == -1) || (blobCount > 0))) {
                    request.addMetaValue("BLOB", "STORE");

                    // get ready for blob streaming
                    IeMultipartInputStream blobStream = (IeMultipartInputStream) blobStreamObj;
                    // The first header is read before anything is written so its blobBoundary can
                    // configure the writer; a null header means there are no blobs and a writer
                    // with default settings is used.
                    ContentHeader header = blobStream.readBlobInfo();

                    if (header == null) {
                        outputStream = new IeMultipartOutputStream(getOutputStream());
                    } else {
                        outputStream = new IeMultipartOutputStream(getOutputStream(), header.blobBoundary);
                    }

                    requestStart();
                    outputStream.writeRequest(request, requestContentType);

                    if (header != null) {
                        // Example: BLOB_COUNT "2" with three blobs in the input writes two
                        // header-and-body parts and stops at j=2; with -1 the loop ends only when
                        // readBlobInfo returns null.
                        for (int j = 0; (j < blobCount) || (blobCount == -1); j++) {
                            outputStream.write(header.name, header.fileName, header.contentType);
                            blobStream.readBlob(outputStream);
                            header = blobStream.readBlobInfo();

                            if (header == null) {
                                // no more blobs
                                break;
                            }
                        }
                    }

                    // writeEOF ends the multipart body on both branches; the flush below pushes it
                    // to the socket.
                    outputStream.writeEOF();
                } else {
                    outputStream = new IeMultipartOutputStream(getOutputStream());
                    requestStart();
                    outputStream.writeRequest(request, requestContentType);
                    outputStream.writeEOF();
                }

                outputStream.flush();

                if (logWriter.verboseInfo) {
                    logWriter.println("info", "Adapter: --- Send Complete ---");
                }
            } catch (Exception ex) {
                // Any failure while writing, including a parse error or an IEException, ends the
                // timing and passes the socket to closeConnection with the error flag before the
                // exception leaves.
                requestFinished();

                if (logWriter.verboseError) {
                    logWriter.println("error", ex);
                }

                if (socket != null) {
                    closeConnection(socket, true);
                    socket = null;
                }

                if (ex instanceof IEException) {
                    throw (IEException) ex;
                }

                throw new IEInternalServiceException(ex);
            }
        }
    }

    /**
     * Shared properties whose per-thread service registration inProcessRequestStart switches and
     * inProcessRequestFinished restores.
     */
    private static final IEProperties IE_PROPERTIES = NamingService.getIEProperties();
    /**
     * Registration to restore after an in-process call; null means nothing was switched.
     */
    private String inProcessRegisteredServiceName = null;
    /**
     * DNs found to be local, filled lazily by isEmbedded and shared by every adapter in the JVM.
     */
    private static final List<String> EMBEDDED_DNS = Collections.synchronizedList(new ArrayList<String>());
    /**
     * DNs found not to be local, so NamingService.isLocalService is not asked about them again.
     */
    private static final List<String> NON_EMBEDDED_DNS = Collections.synchronizedList(new ArrayList<String>());

    /** Does the current adapter point to a locally embedded service?
     * 
     * @return True if this adapter points to a locally embedded service
     * @throws IEException When the DN->host/port/processName resolution fails */
    public boolean isEmbedded() throws IEException {
        // The result of each lookup is cached in static lists shared by all adapters, so
        // isLocalService runs once per DN. Each list call is synchronized.
        boolean isEmbedded = false;

        // Without both names, as when no destination has been resolved, the adapter counts as not
        // embedded.
        if ((runtimeServiceName != null) && (serviceDN != null)) {
            isEmbedded = EMBEDDED_DNS.contains(serviceDN);

            if (!isEmbedded) {
                if (NON_EMBEDDED_DNS.contains(serviceDN)) {
                    isEmbedded = false;
                } else {
                    isEmbedded = NamingService.isLocalService(serviceDN);

                    if (isEmbedded) {
                        EMBEDDED_DNS.add(serviceDN);
                    } else {
                        NON_EMBEDDED_DNS.add(serviceDN);
                    }
                }
            }
        }

        return isEmbedded;
    }

    /**
     * Before an in-process call to an embedded service, re-registers the calling thread under
     * runtimeServiceName when it is registered under another name, saving the old name and
     * starting IPC timing. Example: a thread registered as S1 calling service S2 switches to S2
     * and saves S1; a thread already registered as S2 switches nothing and saves null.
     */
    private void inProcessRequestStart() throws IEException {
        if (isEmbedded()) {
            inProcessRegisteredServiceName = IE_PROPERTIES.getCurrentServiceName();

            if (!runtimeServiceName.equals(inProcessRegisteredServiceName)) {
                if (LogWriter.log.verboseDebug) {
                    LogWriter.log.print("Switching VMNames for in-process embedded service" + " (threadRegistration:" + inProcessRegisteredServiceName + ") (VMName: " + NamingService.getVMName() + ")");
                }

                IE_PROPERTIES.registerThread(runtimeServiceName);

                if (LogWriter.log.verboseDebug) {
                    LogWriter.log.print("Switched VMNames for in-process embedded service" + " (threadRegistration:" + IE_PROPERTIES.getCurrentServiceName() + ") (VMName: " + NamingService.getVMName() + ")");
                }

                requestStart();
            } else {
                inProcessRegisteredServiceName = null;
            }
        } else {
            inProcessRegisteredServiceName = null;
        }
    }

    /**
     * Undoes inProcessRequestStart: restores the saved registration and ends the timing only when
     * a switch happened, then clears the saved name so a later call cannot restore it twice.
     */
    private void inProcessRequestFinished() throws IEException {
        if (inProcessRegisteredServiceName != null) {
            IE_PROPERTIES.registerThread(inProcessRegisteredServiceName);

            if (LogWriter.log.verboseDebug) {
                LogWriter.log.print("Restored VMNames following in-process embedded service" + " invocation" + " (threadRegistration:" + IE_PROPERTIES.getCurrentServiceName() + ") (VMName: " + NamingService.getVMName() + ")");
            }

            requestFinished();
        }

        inProcessRegisteredServiceName = null;
    }

    /**
     * Prepares a request for the socket path: starts the profiling client for its SERVER context
     * group, copies the current servlet request id into that group's first attribute row when it
     * has none, and sets interruptable from the request's meta data.
     */
    private void condition(Request request) {
        if (request == null) {
            return;
        }

        Group server = request.getContextGroup("SERVER");

        if (server != null) {
            ProfAgentUtils.startClient(server);
            Object value = server.getAttributeValue(0, "X-servlet-request-id");

            // An id already on the request is kept; the servlet state supplies one only when
            // missing, and nothing is written if it has none either.
            if (value == null) {
                value = BaseServletState.getServletRequestId();

                if (value != null) {
                    server.setAttributeValue(0, "X-servlet-request-id", value.toString());
                }
            }
        }

        // A request meta value INTERRUPTABLE of Boolean.TRUE makes the
        // AdapterInputStream skip PING bytes (0x16) and the response be read
        // on a pool thread.
        Object value = request.getRequest().getMetaValue(INTERRUPTABLE);

        // Only a Boolean TRUE enables it; a missing value, the String "true" or any other type
        // leaves the flag false.
        interruptable = (value instanceof Boolean) && ((Boolean) value).booleanValue();
    }

    /**
     * Paired with requestFinished; a second start before a finish overwrites the start time, so
     * only the later interval is reported.
     */
    private void requestStart() {
        // Keep timing of IPC call to send back to registrar.
        registrarStartTime = IeCallRegistrar.startIPCNanos();
        registrarStartTimeSet = true;
    }

    /**
     * The flag makes the calls from receive, close and the error handlers report one started
     * interval only once.
     */
    private void requestFinished() {
        if (registrarStartTimeSet) {
            IeCallRegistrar.endIPCNanos(registrarStartTime);
            registrarStartTimeSet = false;
        }
    }

    /** Receive results of a request from the socket.
     * 
     * @return The IeRequest object
     * @exception IEException */
    public IeRequest receive() throws IEException, AdapterException {
        // For an in-process adapter the reply already exists from send and is returned as is, with
        // no timing or statistics work.
        if (ieResponse != null) {
            return ieResponse;
        }

        IeRequest requestResult = null;

        try {
            if (logWriter.verboseInfo) {
                logWriter.println("info", "Adapter: --- Receiving a message ---");
            }

            // Built after send so the wrapped stream carries the interruptable flag set by that
            // send.
            IeMultipartInputStream reader = new IeMultipartInputStream(getInputStream());

            ContentHeader ch = null;

            try {
                if (!interruptable) {
                    requestResult = reader.readRequest();
                } else {
                    if (logWriter.verboseDebug) {
                        logWriter.println("debug", "Adapter: starting interruptable receive...");
                    }

                    // The blocking read runs on a pool thread while this thread waits in
                    // Future.get; interrupting the waiting thread makes get throw
                    // InterruptedException, which skips the blob handler and reaches the outer
                    // catch, so the wait ends and the socket goes to closeConnection with the
                    // error flag.
                    Future<IeRequest> readResult = READER_POOL.submit(new RequestReader(reader));

                    try {
                        requestResult = readResult.get();
                    } catch (ExecutionException e) {
                        // The read's own failure is unwrapped so an IOException still reaches the
                        // blob handler below, as it does on the direct read.
                        Throwable cause = e.getCause();

                        if (cause instanceof IOException) {
                            throw (IOException) cause;
                        }

                        if (cause instanceof IEException) {
                            throw (IEException) cause;
                        }

                        throw new IEInternalServiceException(cause);
                    }
                }

                // The reader and the writer from send are attached so the caller can keep reading
                // or writing parts of the same exchange.
                requestResult.setMetaValue("INPUT_STREAM", reader);
                requestResult.setMetaValue("OUTPUT_STREAM", outputStream);

                if (logWriter.verboseInfo) {
                    logWriter.println("info", "Adapter: --- Receive complete ---");
                }

                IEExceptionUtil.checkResponseForErrors(requestResult, "com.lorvitec.procunit.adapter.AdapterException");
                // Statistics are pulled only after the error check, so a reply that raises an
                // exception keeps them.
                pullServerStatistics(requestResult);
            } catch (IOException ee) // probably doing blob response with
            // talkback
            {
                // An IOException from readRequest is treated as a possible blob reply, and the
                // next part header decides.
                ch = reader.readBlobInfo();

                // The blobs are relayed only when the reply is a "Blob-Results" part and the
                // caller supplied an OUTPUT_STREAM on the original request; otherwise
                // the I/O error is rethrown.
                if ((ch != null) && (ch.name != null) && ch.name.equals("Blob-Results") && (originalRequest != null)) {
                    IeMultipartOutputStream blobStream = (IeMultipartOutputStream) originalRequest.getMetaValue("OUTPUT_STREAM");

                    if (blobStream == null) {
                        throw ee;
                    }

                    // Example: parts Blob-Results, Blob-Results, result copy two blobs into the
                    // caller's stream, then push the result header back and read the reply object
                    // from it; the loop stops when readBlobInfo returns null.
                    while (ch != null) {
                        if (logWriter.verboseDebug) {
                            logWriter.println("debug", "Adapter: copy BLOB" + ", name=" + ch.name + ", filename=" + ch.fileName + ", contentType=" + ch.contentType);
                        }

                        blobStream.write(ch.name, ch.fileName, ch.contentType);
                        reader.readBlob(blobStream);

                        ch = reader.readBlobInfo();

                        if ((ch != null) && (ch.name != null) && (ch.name.equals("request") || ch.name.equals("exception") || ch.name.equals("result"))) {
                            if (logWriter.verboseDebug) {
                                logWriter.println("debug", "Adapter: non-BLOB detected" + ", name=" + ch.name);
                            }

                            // bubble up the response request
                            reader.pushBackHeader(ch);
                            // Pushing the header back lets readRequest parse that part from its
                            // header, as it would at the start of a reply.
                            requestResult = reader.readRequest();
                            ch = reader.readBlobInfo();
                        }
                    }
                } else {
                    throw ee;
                }

                // On this path requestResult stays null unless a request, exception or result part
                // followed the blobs, and a null result skips the statistics and is returned.
                pullServerStatistics(requestResult);
            }
        } catch (Exception ex) {
            if (logWriter.verboseError) {
                logWriter.println("error", ex);
            }

            // Any failure, including one rethrown from the blob handler, passes the socket to
            // closeConnection with the error flag.
            if (socket != null) {
                closeConnection(socket, true);
                socket = null;
            }

            if (ex instanceof IEException) {
                throw (IEException) ex;
            }

            throw new IEInternalServiceException(ex);
        } finally {
            // Ends the timing started in send whether the reply was read, relayed or failed; on
            // success the socket stays open until close.
            requestFinished();
        }

        return requestResult;
    }

    /**
     * Reads a reply holding an IeCollection, using the same interruptable read as receive; when
     * parsing fails with an IOException the reply is treated as blob data, copied into blobStream,
     * and null is returned. It needs a socket, since getInputStream throws for an in-process
     * adapter.
     */
    public IeCollection receiveVdb(OutputStream blobStream) throws IOException, IEException {
        IeCollection vdb = null;
        IeMultipartInputStream reader = new IeMultipartInputStream(getInputStream());

        try {
            if (!interruptable) {
                vdb = reader.readVdb();
            } else {
                if (logWriter.verboseDebug) {
                    logWriter.println("debug", "Adapter: starting interruptable receive...");
                }

                Future<IeCollection> result = READER_POOL.submit(new VdbReader(reader));

                try {
                    vdb = result.get();
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();

                    if (cause instanceof IOException) {
                        throw (IOException) cause;
                    }

                    if (cause instanceof IEException) {
                        throw (IEException) cause;
                    }

                    throw new IEInternalServiceException(cause);
                }
            }
        } catch (IOException ee) // probably doing blob response with talkback
        {
            // Records whether the blob was relayed; if not, the finally passes the socket to
            // closeConnection with the error flag.
            boolean copied = false;

            try {
                // copy the BLOB header when the target is a multipart stream
                if (blobStream instanceof IeMultipartOutputStream) {
                    // A missing header means the IOException was not a blob reply, so the original
                    // error is rethrown; thrown from inside this catch it bypasses the catch
                    // (Exception) below and leaves as an IOException.
                    ContentHeader ch = reader.readBlobInfo();

                    if (ch == null) {
                        throw ee;
                    }

                    ((IeMultipartOutputStream) blobStream).write(ch.name, ch.fileName, ch.contentType);
                }

                // For a plain OutputStream only the blob bytes are copied, without a part header.
                reader.readBlob(blobStream);

                // drain any remaining blobs
                try {
                    // Remaining blobs are read into an OutputStream whose methods all do nothing,
                    // so they are consumed and dropped; a failure here only prints a stack trace
                    // and still counts as copied.
                    reader.streamBlobs(new OutputStream() {
                        @Override
                        public void close() throws IOException {
                        }

                        @Override
                        public void flush() throws IOException {
                        }

                        @Override
                        public void write(byte[] b, int offset, int len) throws IOException {
                        }

                        @Override
                        public void write(int b) throws IOException {
                        }

                        @Override
                        public void write(byte[] b) throws IOException {
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace(System.err);
                }

                copied = true;
            } finally {
                if (!copied && (socket != null)) {
                    closeConnection(socket, true);
                    socket = null;
                }
            }
        } catch (Exception ex) {
            if (logWriter.verboseError) {
                logWriter.println("error", ex);
            }

            if (socket != null) {
                closeConnection(socket, true);
                socket = null;
            }

            if (ex instanceof IEException) {
                throw (IEException) ex;
            }

            throw new IEInternalServiceException(ex);
        } finally {
            requestFinished();
        }

        // vdb is null after a blob reply, in which case pullServerStatistics returns at once.
        pullServerStatistics(vdb);

        return vdb;
    }

    /** Pull statistics returned by the server from the object, report them to the
     * MS stats class, and delete the entries from the object.
     * @param requestResult The associated return object */
    private void pullServerStatistics(IeObject requestResult) {
        // Example: meta jdbc-calls 3 and jdbc-nanos 5000 with no JNDI entries give a DataForThread
        // with 3 calls, 5000 nanos and zero JNDI values, and both JDBC entries are removed from
        // the reply.
        if (requestResult == null) {
            return;
        }

        Long jdbcCalls = (Long) requestResult.getMetaValue("SocketAccess.elapsed-jdbc-calls");
        Long jndiCalls = (Long) requestResult.getMetaValue("SocketAccess.elapsed-jndi-calls");

        // Either the JDBC or the JNDI info needs to be set
        if ((jdbcCalls != null) || (jndiCalls != null)) {
            // Collect the server-reported values in a fresh data object.
            MSStats.DataForThread ds = new MSStats.DataForThread();

            // Pull out the JDBC info if it was included.
            if (jdbcCalls != null) {
                ds.jdbcCalls = jdbcCalls;
                ds.jdbcNanos = (Long) requestResult.getMetaValue("SocketAccess.elapsed-jdbc-nanos");
                // Removing the entries keeps them out of the reply the caller sees.
                requestResult.removeMeta("SocketAccess.elapsed-jdbc-calls");
                requestResult.removeMeta("SocketAccess.elapsed-jdbc-nanos");
            } else { // these values should not be null
                ds.jdbcNanos = 0L;
                ds.jdbcCalls = 0L;
            }

            if (jndiCalls != null) {
                ds.jndiCalls = jndiCalls;
                ds.jndiNanos = (Long) requestResult.getMetaValue("SocketAccess.elapsed-jndi-nanos");
                requestResult.removeMeta("SocketAccess.elapsed-jndi-calls");
                requestResult.removeMeta("SocketAccess.elapsed-jndi-nanos");
            } else { // these values should not be null
                ds.jndiNanos = 0L;
                ds.jndiCalls = 0L;
            }

            // Inform the MS stats class of the new data.
            MSStats.addToData(ds);
        }
    }

    /** Closes this adapter */
    public void close() {
        // Returns the socket through closeConnection without the error flag, so poolConnection
        // receives it, and clears the field so a second close does not hand it over twice; any
        // exception is only logged.
        try {
            if (logWriter.verboseDebug && (socket != null)) {
                logWriter.println("debug", "Adapter: release connection");
            }

            if (socket != null) {
                closeConnection(socket, false);
                socket = null;
            }
        } catch (Exception ex) {
            if (logWriter.verboseError) {
                logWriter.println("error", ex);
            }
        } finally {
            // Ends timing left running when close follows send without a receive.
            requestFinished();
        }
    }

    /**
     * Resolves serviceName to a processor or a socket: a cached processor wrapper wins; otherwise
     * the naming service's destination decides, a class name meaning an in-process processor and
     * none meaning a pooled socket to the destination's DN. runtimeServiceName falls back to
     * serviceName on every path.
     */
    private void createConnection(String serviceName, LogWriter logWriter) throws IEException {
        ObjectServiceCache.IeProcessorWrapper wrapper = serviceCache.getProcessor(serviceName);

        if (wrapper != null) // cached processor for this service name
        {
            processor = wrapper.processor;
            runtimeServiceName = wrapper.dest.getRuntimeName();

            if (runtimeServiceName == null) {
                runtimeServiceName = serviceName;
            }

            serviceDN = wrapper.dest.getDn();
        } else {
            try {
                ObjectDestination dest = NamingService.getService(serviceName);
                String className = dest.getClassName();
                String runtimeName = dest.getRuntimeName();
                requestContentType = dest.getContentType();

                if (className != null) // in-process processor
                {
                    // Locking on the Class object and checking the cache again makes adapters
                    // racing to create the same multithreaded processor share one instance.
                    Class clazz = Class.forName(className);

                    synchronized (clazz) {
                        wrapper = serviceCache.getProcessor(serviceName);

                        if (wrapper != null) // cached processor appeared
                        {
                            processor = wrapper.processor;
                            runtimeServiceName = wrapper.dest.getRuntimeName();

                            if (runtimeServiceName == null) {
                                runtimeServiceName = serviceName;
                            }

                            serviceDN = wrapper.dest.getDn();
                            return;
                        } else {
                            // Only IeMultithreadedProcessor instances are cached; any other
                            // processor is created and initialized anew for each adapter.
                            processor = (IeProcessor) clazz.newInstance();
                            processor.initialize(runtimeName != null ? runtimeName : serviceName, logWriter);

                            if (processor instanceof IeMultithreadedProcessor) {
                                serviceCache.putProcessor(serviceName, dest, processor);
                            }
                        }
                    }
                } else {
                    // initialize stores the local host name once per JVM before a socket is
                    // obtained.
                    initialize();
                    socket = getConnection(dest.getDn());
                }

                runtimeServiceName = runtimeName != null ? runtimeName : serviceName;
                serviceDN = dest.getDn();
            } catch (Exception ex) {
                // Class lookup, instantiation and connection errors are logged and wrapped;
                // IEExceptions pass through unchanged.
                if (logWriter.verboseError) {
                    logWriter.println("error", ex);
                }

                if (ex instanceof IEException) {
                    throw (IEException) ex;
                }

                throw new IEInternalServiceException(ex);
            }
        }
    }

    /**
     * Stores the local host name in the static myHostName on first use; a lookup failure is logged
     * and wrapped.
     */
    private void initialize() throws IEException {
        try {
            if (myHostName == null) {
                myHostName = InetAddress.getLocalHost().getHostName();
            }
        } catch (Exception ex) {
            if (logWriter.verboseError) {
                logWriter.println("error", ex);
            }

            if (ex instanceof IEException) {
                throw (IEException) ex;
            } else {
                throw new IEInternalServiceException(ex);
            }
        }
    }

    /**
     * Takes an idle socket from the DN's pool or, when the pool returns none, opens one through
     * the naming service and marks it busy with the pool; elapsed time is measured only when info
     * logging is on.
     */
    private Socket getConnection(String dn) throws IEException {
        long start = 0;

        if (logWriter.verboseInfo) {
            start = System.currentTimeMillis();
        }

        connectionPool = ConnectionPool.getConnectionPool(dn);

        Socket connection = connectionPool.getConnection();

        if (connection == null) {
            connection = NamingService.getConnection(dn);

            connectionPool.makeBusy(connection);

            if (logWriter.verboseInfo) {
                logWriter.println("info", "Elapsed time to create new " + "connection to " + dn + ": " + (System.currentTimeMillis() - start) + " msec");
            }
        } else {
            if (logWriter.verboseInfo) {
                logWriter.println("info", "Elapsed time to get previously created " + "connection to " + serviceName + ": " + (System.currentTimeMillis() - start) + " msec");
            }
        }

        return connection;
    }

    /**
     * Only error=false passes the socket to poolConnection; every failure path passes true,
     * sending it to finishConnection instead.
     */
    private void closeConnection(Socket connection, boolean error) {
        if (error) {
            connectionPool.finishConnection(connection);
        } else {
            connectionPool.poolConnection(connection);
        }
    }

    /**
     * Wraps the socket input so closing the multipart reader leaves the socket open and, when
     * interruptable, drops the PING bytes that precede the reply.
     */
    private class AdapterInputStream extends InputStream {

        private boolean interruptable;
        private InputStream is;
        // The server's PING bytes all come before the response; from its first byte on nothing
        // is skipped.
        private boolean started;

        public AdapterInputStream(InputStream on, boolean interruptable) {
            is = on;
            this.interruptable = interruptable;
        }

        public int available() throws IOException {
            return is.available();
        }

        public void close() throws IOException {
            // adapter is responsible for close()ing socket stream
        }

        public void mark(int readlimit) {
            is.mark(readlimit);
        }

        public boolean markSupported() {
            return is.markSupported();
        }

        /**
         * Example: bytes 0x16, 0x16, 0x41 return 0x41 and set started, so later reads pass
         * straight through; end of stream returns -1 and leaves started false.
         */
        public int read() throws IOException {
            if (!interruptable || started) {
                return is.read();
            }

            int b;

            // skip PING bytes
            do {
                b = is.read();
            } while (b == (int) PING);

            started = b != -1;
            return b;
        }

        public int read(byte[] b) throws IOException {
            if (!interruptable || started) {
                return is.read(b);
            }

            int n;
            int pings;

            // PING bytes at the head of a bulk read, alone or followed by the first bytes of the
            // response, are dropped and the rest moved up; a read of PING bytes alone is retried.
            do {
                // Example: a read of five bytes 0x16, 0x16, 0x16, X, Y counts three PING bytes,
                // moves X and Y to the front and returns 2, while a read of three PING bytes alone
                // loops and reads again. End of stream (-1) or a zero-length read has no PING
                // bytes and is returned as is, leaving started false.
                n = is.read(b);
                pings = 0;
                while (pings < n && b[pings] == PING) {
                    pings++;
                }
            } while (pings > 0 && pings == n);

            if (pings > 0) {
                n -= pings;
                System.arraycopy(b, pings, b, 0, n);
            }
            started = n > 0;
            return n;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (!interruptable || started) {
                return is.read(b, off, len);
            }

            int n;
            int pings;

            // Same rule as the whole-array read, counting the PING bytes from off because that is
            // where the read lands.
            do {
                n = is.read(b, off, len);
                pings = 0;
                // Example: with off 4, bytes 0x16 and X at b[4] and b[5] move X to b[4] and return
                // 1.
                while (pings < n && b[off + pings] == PING) {
                    pings++;
                }
            } while (pings > 0 && pings == n);

            if (pings > 0) {
                n -= pings;
                System.arraycopy(b, off + pings, b, off, n);
            }
            started = n > 0;
            return n;
        }

        public void reset() throws IOException {
            is.reset();
        }

        public long skip(long n) throws IOException {
            return is.skip(n);
        }
    }

    /**
     * Forwards each write to the socket stream, bulk writes included, so they are not split into
     * single bytes by OutputStream's default methods; close only flushes, leaving the socket open
     * for the reply and for the pool.
     */
    private class AdapterOutputStream extends OutputStream {

        private OutputStream os;

        public AdapterOutputStream(OutputStream on) {
            os = on;
        }

        public void close() throws IOException {
            os.flush();
        }

        public void flush() throws IOException {
            os.flush();
        }

        public void write(byte[] b) throws IOException {
            os.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            os.write(b, off, len);
        }

        public void write(int b) throws IOException {
            os.write(b);
        }
    }
}
