package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.UsMainRegisterTable;
import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.base.IStartConnectionListener;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.SpecifiedRuntimeException;
import com.lorlevik.granitex.connector.service.ITestMessageProcessEvent;
import com.lorlevik.granitex.exceptions.BadSerializationFormatException;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownMessageTypeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.io.ISerializedObjectReporter;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.ILoggable;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Abstract base class for all Remote Connectors.
 * @see GxRemoteConnectorBlockingServer
 */
public abstract class GxRemoteConnector implements
        ISerializedObjectReporter, ILoggable {

    /**
     * Format for printing long values as zero-padded 16-digit hex, e.g. object IDs.
     */
    public static final String XLONG_TO_XSTRING_FORMAT = "0x%016X";
    /**
     * Sentinel for mLastReqId until a request ID has been set.
     */
    public static final int NOT_YET_DEFINED = -1;

    /**
     * Identifier of the object registry table that corresponds to this connector
     */
    protected RegistryTableId mSessionId;

    /**
     * Keeps all the IDs of objects destroyed since the last call to sendMessage(),
     * that had been sent to the remote side through this connector.
     * They should be sent to remote side before next method call to keep the object
     * map coherent.
     */
    protected ArrayList<Long> mDeletedObjIds = new ArrayList<> ();

    protected boolean mExitSignal;           //If it is true - no further work is required of the connector

    private int mLastReqId = NOT_YET_DEFINED;

    private HashSet<IStartConnectionListener> mStartListeners;
    private HashSet<IFinishConnectorListener> mFinishListeners;
    /**
     * Weak references, so this map never keeps a BLOB alive; a collected BLOB looks the same as an
     * unknown ref.
     */
    private HashMap<Long, WeakReference<BLOB>> mRemoteBlobs;     //Blob objects that are located on the remote side

    private boolean mWaitingForInitRespConfirmation;

    private RemoteConnectorMonitor mConnectionMonitor;

    protected ITestMessageProcessEvent mTestMsgHandler;

    private FileLogger mLogger;

    HashMap<String, IBinSerializable> mSerializedObjectsMap = new HashMap<> ();

    /**
     * should be called by every serializable object to add it into map
     * It assumes that the object has unique ID.
     * @param obj serialized object
     */
    @Override
    public void reportSerializedObject (Object obj) {
        // Only local objects are indexed; remote wrappers are skipped. The key is the ID as
        // zero-padded hex, e.g. 255 becomes "0x00000000000000FF", and a second object with the
        // same ID replaces the first.
        if (obj instanceof usxobject) {
            usxobject usobj = (usxobject)obj;

            if (!usobj.isRemoteWrapper()) {
                String objId = String.format(XLONG_TO_XSTRING_FORMAT, usobj.getUniqueObjectId());
                mSerializedObjectsMap.put (objId, usobj);
            }
        }
    }

    /**
     * Time to live
     */
    public static final long DefaultTTL = 120000;   //default TTL for a socket

    protected GxRemoteConnector() {
        mSessionId = RegistryTableId.UnknownId;
        mLastReqId = NOT_YET_DEFINED;
        mWaitingForInitRespConfirmation = false;
    }

    /**
     * Keeps information about all objects destroyed on USX side
     * since the last call to sendMessage().
     * Should be sent to remote side at once.
     * @param objId object's ID
     */
    public synchronized void addDeletedObjectId(long objId) {
        mDeletedObjIds.add (objId);
    }

    /**
     * Checks if a list of deleted objects contains objects that can be removed from objects map
     * @return true if such objects are found
     */
    public synchronized boolean hasDeletedObjects() {
        // The list is filled by addDeletedObjectId and emptied by clearDeletedObjects, all under
        // this object's lock.
        if (mDeletedObjIds.size () > 0)
            return true;

        return false;
    }

    /**
     * Retrieves the list of objects removed on USX side since the last message
     * has been sent to the remote side
     */

    public synchronized ArrayList<Long> getDeletedObjects () {
        return mDeletedObjIds;
    }

    public synchronized void clearDeletedObjects () {
        mDeletedObjIds.clear();
    }

    /**
     * Removes destroyed objects from object map, according with the list received from remote side.
     * @param objIds contains IDs of objects removed from the map of active objects
     * on remote side.
     */
    protected void processDeletedObjects(ArrayList <Long> objIds) {
        // A null list is treated as empty. Keys use the same hex format as reportSerializedObject,
        // so they match the stored entries.
        int size = objIds == null? 0: objIds.size();
        for (int i = 0; i < size; i++) {
            String objId = String.format(XLONG_TO_XSTRING_FORMAT, objIds.get(i));
            mSerializedObjectsMap.remove(objId);
        }
    }

    public RegistryTableId getSessionId() {
        return mSessionId;
    }

    public void setSessionId (RegistryTableId sessionId) {
        mSessionId = sessionId;
    }

    public boolean isTerminated() {
        return mExitSignal;
    }

    /**
     * Synchronized, and the flag makes repeat calls do nothing. The flag is set first so loops
     * checking isTerminated stop and later I/O failures are not logged. Then the object index is
     * dropped, finish listeners are queued, the connector leaves the session manager and the
     * monitor is stopped.
     */
    public synchronized void terminate() {
        if (!mExitSignal) {
            mExitSignal = true;
            mSerializedObjectsMap.clear();
            executeFinishListeners();
            GxRemoteSessionManager.getSessionManager ().removeRemoteConnector(this);
            if (mConnectionMonitor != null)
                mConnectionMonitor.stop();
        }
    }

    public abstract void closeConnection();

    /**
     * Provides an output stream to send messages. Child classes have to override these methods according
     * to a communication protocol the remote connector operates.
     * @return BinaryOutputStream
     */
    protected abstract BinaryOutputStream getOutputStream();

    /**
     * Provides an input stream to read messages. Child classes have to override these methods according
     * to a communication protocol the remote connector operates.
     * @return BinaryInputStream
     */
    protected abstract BinaryInputStream getInputStream();

    public int getLastRequestId() {
        return mLastReqId;
    }

    public void setLastRequestId (int reqId) {
        mLastReqId = reqId;
    }

    private static void saveMessageToFile (GxBaseRemoteMessage msg) {
        try {
            BinaryOutputStream out = new BinaryOutputStream("message.log");
            msg.Serialize(out);
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send to other side a RemoteMessage
     * @param msg message to be sent
     * @throws CommunicationException
     */
    public synchronized void sendMessage(GxBaseRemoteMessage msg) throws CommunicationException {

        // The lock covers collecting and clearing the pending deleted IDs, so each batch goes out
        // on exactly one message, and it keeps messages from different threads from interleaving
        // on the stream.
        if (hasDeletedObjects ()) {
            msg.addDeletedObjectIds(getDeletedObjects ());
            clearDeletedObjects ();
        }

        logDebug ("Sending message: " + msg.toString());

        // Each message is written through a stream from getOutputStream and closed after
        // Serialize.
        BinaryOutputStream out = getOutputStream ();

        if (out == null)
            throw new CommunicationException("failed to get output stream to send a message");

        try {
            msg.Serialize(out);

            boolean saveMsg = false;
            if (saveMsg)
                saveMessageToFile(msg);
            
            out.close();
        }
        catch (UnknownS11nTypeException | IOException | jxthrowable ex) {
            // A failure after termination is expected, so it is not logged, but the caller still
            // gets a CommunicationException.
            if (!isTerminated())
                logError("failed to send message in GxRemoteConnector.sendMessage()", ex);

            throw new CommunicationException(ex);
        }
    }

    /**
     * Receives from remote side a RemoteMessage
     * @return received message
     * @throws CommunicationException
     */
    public GxBaseRemoteMessage receiveMessage () throws CommunicationException {
        try {
            BinaryInputStream inp = getInputStream ();
            // A missing input stream gives null, not an exception.
            if (inp == null)
                return null;
            
            GxBaseRemoteMessage msg = GxBaseRemoteMessage.readRemoteMessage(inp);
            
            if (mConnectionMonitor != null)
                mConnectionMonitor.reportResponse();
            
            return msg;
        }
        catch (IOException | BadSerializationFormatException | UnexpectedTagException e) {
            // After termination a read failure is swallowed and null is returned, so receive loops
            // end quietly. Any other exception is treated as fatal and rethrown as Error.
            if (!isTerminated()) {
                logError("failed to read message in GxRemoteConnector.receiveMessage()", e);
                throw new CommunicationException (e);
            }
        }
        catch (Exception ex) {
            logError("failed to deserialize message", ex);
            throw new Error (ex);
        }

        return null;
    }

    /**
     * Receives and processes messages until one containing results of an operation
     * processed on remote side arrives.
     * @param reqId of corresponding request
     * @return Message received from remote side
     * @throws CommunicationException
     */
    protected GxOperationResponseMessage waitForOperationResult (int reqId) throws CommunicationException, Throwable {
        // Processes every incoming message in arrival order until an operation response arrives.
        // Returns null if the connector is terminated or nothing could be read. Anything thrown
        // while processing, including a rethrown remote ERROR_MSG, becomes an Error.
        GxBaseRemoteMessage msg;
        do {
            if (mExitSignal)
                return null;

            msg = receiveMessage ();
            if (msg == null)
                return null;

            try {
                processMessage (msg);
            } catch (Throwable ex) {
                throw new Error (ex);
            }
            
        } while (!msg.isOperationResponse());
        
        return (GxOperationResponseMessage) msg;
    }
    /**
     * Processing of message received from remote side
     * @param msg
     * @throws UnknownMessageTypeException
     * @throws CommunicationException
     */
    public void processMessage (GxBaseRemoteMessage msg) throws Throwable {
        //Updating object pool and ...
        if (onProcessMessage(msg)) {
            //... processing by specific classes
            switch (msg.getMessageType()) {
                // Reached only when onProcessMessage returns true, so deleted IDs carried by the
                // message are already removed from the index before the type-specific handler
                // runs.
                case INIT_REQUEST_MSG:
                    processInitRequest((GxInitRequestMessage)msg);
                    break;

                case INIT_RESPONSE_MSG:
                    processInitResponse((GxInitResponseMessage) msg);
                    break;

                case ERROR_MSG:
                    processErrorMessage((GxErrorMessage) msg);
                    break;

                case TERMINATION_MSG:
                    processTerminationResponse ();
                    break;

                // A ping is answered with an empty message. The empty reply also clears a pending
                // init confirmation on the other side.
                case PING_MSG:
                    sendMessage (new GxEmptyMessage ());
                    break;

                case EMPTY_MSG:
                    processEmptyMessage ();
                    break;

                case BLOB_REQUEST_MSG:
                    processBlobRequest ((GxBlobRequestMessage)msg);
                    break;

                case BLOB_RESP_MSG:
                    processBlobResponse ((GxBlobResponseMessage)msg);
                    break;

                case EXIT_MSG:
                    processExitMessage ();
                    break;
                    
                case TEST_MSG:
                    processTestMessage ((GxTestMessage) msg);
                    break;

                default:
                    logError ("unknown message type " + msg.getMessageType().ordinal() +
                              " in GxRemoteConnector.processMessage");
                    throw new UnknownMessageTypeException ("GxRemoteConnector.processMessage", msg.getMessageType().ordinal());
            }
        }
    }

    /**
     * Processes an exit message received from the remote side:
     * terminates the session and exits the process.
     */
    protected void processExitMessage () {
        // Terminating first runs the shutdown steps before the process exits.
        terminate();
        System.exit(-508);
    }

    /**
     *  Sends EXIT message to the remote side, that notifies a client program
     *  should be terminated immediately.
     */
    public void sendExitSignal () {
        if (!isTerminated()) {
            try {
                sendMessage (new GxExitMessage());
            }
            catch (CommunicationException e) {
                //Nothing to do in this case: exception has been already logged in sendMessage
            }
        }
    }

    /**
     * Processes a BLOB_REQUEST_MSG message, i.e. initializes a BLOB object registered for
     * sending its content.
     *
     * @param msg BLOB_REQUEST_MSG message object to be processed
     */
    private void processBlobRequest (GxBlobRequestMessage msg) throws CommunicationException {
        long objAddr = msg.getRemoteBlobRef();
        // Looked up through usxobject, not through this connector's own index.
        IBinSerializable obj = usxobject.getSerializedObjectById(objAddr);

        GxBaseRemoteMessage respMsg;
        // A response is always sent: with the listening socket details on success, or with an
        // error text if the object is not a BLOB or no socket could be provided.
        if (obj instanceof BLOB) {
            BLOB blob = (BLOB)obj;
            Map.Entry <String, Integer> socketInfo = blob.startListeningSocket(DefaultTTL);

            if (socketInfo != null) {
                respMsg = new GxBlobResponseMessage(objAddr, socketInfo.getKey(), socketInfo.getValue(), DefaultTTL);
            }
            else {
                respMsg = new GxBlobResponseMessage(objAddr, "Failed to provide socket");
            }
        }
        else {
            respMsg = new GxBlobResponseMessage (objAddr, "Object is not a BLOB object");
        }

        sendMessage (respMsg);
    }

    private void processBlobResponse (GxBlobResponseMessage msg) {
        long objAddr = msg.getRemoteBlobRef();
        BLOB blob = getBlobById (objAddr);
        // The ref may be unknown or its BLOB already collected. The response is then logged and
        // dropped.
        if (blob == null) {
            logError ("Connector " + this.toString() + " got a BLOB_RESP_MSG with refernce " +
                    Long.toHexString(objAddr) + " pointing to no known BLOB object");
            return;
        }

        blob.reportResponseMessage (msg);
    }

    /**
     * Adds a BLOB object to the map of BLOB refs located on the remote side.
     * @param objAddr BLOB ref (address of the object to be serialized across)
     * @param obj BLOB object associated with the ref
     */
    public void addRemoteBlob (long objAddr, BLOB obj) {
        if (mRemoteBlobs == null)
            mRemoteBlobs = new HashMap<>();

        mRemoteBlobs.put(objAddr, new WeakReference<>(obj));
    }

    /**
     * Removes a BLOB object from the map of BLOB refs located on the remote side.
     * @param objAddr BLOB ref (address of the object to be serialized across)
     */
    public void removeRemoteBlob (long objAddr) {
        if (mRemoteBlobs != null)
            mRemoteBlobs.remove(objAddr);
    }

    /**
     * Search a BLOB object inside the map of registered BLOB refs by the object ID
     *
     * @param objAddr BLOB ref (address of the object to be serialized across)
     * @return BLOB object associated with the ref, or null in case of no objects associated with the ref
     */
    public BLOB getBlobById (long objAddr) {
        if (mRemoteBlobs != null) {
            WeakReference<BLOB> obj = mRemoteBlobs.get(objAddr);
            if (obj != null)
                return obj.get();
        }

        return null;
    }

    /**
     * Re-throws an exception indicated remote side
     *
     * @param errMsg - ERROR_MSG message object to be processed
     * @throws Throwable
     */
    protected void processErrorMessage (GxErrorMessage errMsg) throws Throwable {
        Throwable err = errMsg.getError();

        // A SpecifiedRuntimeException may throw its own exception. If throwException returns, the
        // wrapper itself is thrown.
        if (err instanceof SpecifiedRuntimeException) {
            ((SpecifiedRuntimeException)err).throwException();
        }
        throw err;
    }

    protected void processTestMessage (GxTestMessage msg) {
        if (mTestMsgHandler != null) {
            if (!mTestMsgHandler.onTestMessageProcess(msg, this)) {
                return;
            }
        }
    }

    /**
     * Server side of the handshake. It registers the peer's table, takes that table's ID as the
     * session ID, joins the session manager, then replies with the local table.
     */
    private void processInitRequest (GxInitRequestMessage initMsg) throws CommunicationException {
        // Processing the initialization request
        UsInterfaceRegistryTable localRegistry = usxobject.getRegistryTable(); 
        UsInterfaceRegistryTable remoteRegTable = initMsg.getRegistryTable();
        UsMainRegisterTable mainRegistry = UsMainRegisterTable.getInstance(localRegistry);
        mainRegistry.registerTable(remoteRegTable);
        
        setSessionId (remoteRegTable.getRegistryTableUniqueId());

        GxRemoteSessionManager.getSessionManager().addRemoteConnector(this);

        RegistryTableId remTableId = getSessionId();

        logInfo("Successfully registered new connector with ID " + remTableId);

        // Sending the response
        GxInitResponseMessage respMsg = new GxInitResponseMessage(localRegistry, remTableId);
        sendMessage (respMsg);
        // Set only after the response was sent. If sending throws, no confirmation is awaited.
        mWaitingForInitRespConfirmation = true;
    }

    protected void processEmptyMessage () {
        // Only the first empty message after an init response fires the start listeners; later
        // ones, such as ping replies, do nothing.
        if (mWaitingForInitRespConfirmation) {
            mWaitingForInitRespConfirmation = false;
            executeStartListeners();
        }        
    }
    
    /**
     * Client side of the handshake. Start listeners run before the empty confirmation is sent, so
     * on the server they fire only after the client's listeners have returned.
     */
    protected void processInitResponse (GxInitResponseMessage respMsg) throws CommunicationException {
        //Registering a new registry table
        UsInterfaceRegistryTable srvRegistry = respMsg.getRegistryTable();

        usxobject.addRemoteRegistryTable(srvRegistry);
        setSessionId (srvRegistry.getRegistryTableUniqueId());

        logDebug("Received response on initializing request. Connector ID " + mSessionId);
        GxRemoteSessionManager.getSessionManager().addRemoteConnector(this);
        
        executeStartListeners();
        //Server is waiting for confirmation
        sendMessage (new GxEmptyMessage());
    }
    
    protected void processTerminationResponse () {
        logInfo("Connector with ID " + mSessionId + " received termination message");
        terminate();
    }

    /**
     * Override this method to provide specific ways of message processing for different remote connectors
     */
    protected boolean onProcessMessage (GxBaseRemoteMessage msg) throws Exception {
        // Applies deleted IDs carried by any message. Overrides returning false stop the
        // type-specific dispatch in processMessage.
        if (msg.hasDeletedObjectIds())
            processDeletedObjects(msg.getDeletedObjectIds());

        return true;
    }

    //  Remote method call
    
    /**
     * Executes a call of remote method according to its descriptor.
     *
     * @param  obj            object the method is called on
     * @param  method         descriptor of remote method to be executed
     * @param  args           list of arguments passed to the method
     * @return                Results of method execution received back from the remote side
     * @throws CommunicationException
     */
    public UsRemoteValue executeMethod(usxobject obj, UsGraniteMethod method, ArrayList<UsRemoteValue> args) throws CommunicationException {
        logDebug ("GxRemoteConnector.executeMethod is about to execute " + method);

        int interfaceId = method.getInterfaceId();
        int methodIndex = method.getIndex();

        return executeMethod (obj, interfaceId, methodIndex, args);
    }

    protected abstract UsRemoteValue executeMethod(usxobject obj, int interfaceId, int methodIndex,
                                                   ArrayList<UsRemoteValue> args) throws  CommunicationException;

    @Override
    public void setLogger (FileLogger logger) {
        mLogger = logger;
    }

    @Override
    public FileLogger getLogger () {
        return mLogger;
    }

    public abstract GxRemoteMethodCall getTaskBeingExecuted ();

    public abstract void putTaskBeingExecuted (GxRemoteMethodCall task);

    /**
     * Retrieves a remote thread ID from an execution task corresponded to the current thread.
     *
     * @return remote thread ID if such exists or -1 if none exists
     */
    public long getRemoteThreadIdForCurrentThread () {
        GxRemoteMethodCall task = getTaskBeingExecuted();

        if (task != null)
            return task.getRemoteThreadId();

        return GxRemoteMethodCall.UNDEFINED_THREAD_ID;
    }

    public void addFinishListener(IFinishConnectorListener listener) {
        // Null listeners are ignored. The set drops duplicates and gives no call order.
        if (listener != null) {
            if (mFinishListeners == null)
                mFinishListeners = new HashSet<> ();

            mFinishListeners.add (listener);
        }
    }

    public void removeFinishListener(IFinishConnectorListener listener) {
        if (mFinishListeners != null)
            mFinishListeners.remove (listener);
    }

    public void removeAllFinishListeners() {
        if (mFinishListeners != null)
            mFinishListeners.clear ();
    }

    protected void executeFinishListeners() {
        if (mFinishListeners != null) {
            // Each listener runs on a pool thread, so terminate does not wait for them. shutdown
            // still lets the queued tasks finish.
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3);
            mFinishListeners.stream().forEach((listener) -> {
                executor.execute(() -> {
                    listener.connectionLost();
                });
            });
            executor.shutdown();
        }
    }

    public void addStartListener(IStartConnectionListener listener) {
        if (mStartListeners == null)
            mStartListeners = new HashSet<> ();
        
        mStartListeners.add (listener);
    }

    public void removeStartListener(IStartConnectionListener listener) {
        if (mStartListeners != null)
            mStartListeners.remove (listener);
    }

    public void removeAllStartListeners() {
        if (mStartListeners != null)
            mStartListeners.clear ();        
    }

    protected void executeStartListeners() {
        if (mStartListeners != null) {
            // Unlike finish listeners, these run one after another on the calling thread, which is
            // the thread processing the message.
            mStartListeners.stream().forEach((listener) -> {
                listener.connectionEstablished();
            });
        }
    }

    public void addListener(IFinishConnectorListener listener) {
        addFinishListener(listener);
    }

    public void removeListener(IFinishConnectorListener listener) {
        removeFinishListener(listener);
    }

    public void addListener(IStartConnectionListener listener) {
        addStartListener(listener);
    }

    public void removeListener(IStartConnectionListener listener) {
        removeStartListener(listener);
    }
    
    public void setTestMessageHandler(ITestMessageProcessEvent testMsgHandler) {
        mTestMsgHandler = testMsgHandler;
    }
    
    public void startConnectionMonitor() {
        // An existing monitor is started again instead of creating a new one.
        if (mConnectionMonitor == null)
            mConnectionMonitor = new RemoteConnectorMonitor(this);
        mConnectionMonitor.start();
    }

    public void stopConnectionMonitor() {
        if (mConnectionMonitor != null) {
            // Dropping the monitor makes the next startConnectionMonitor create a fresh one.
            mConnectionMonitor.stop();
            mConnectionMonitor = null;
        }
    }
}
