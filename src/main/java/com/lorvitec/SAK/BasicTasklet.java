package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.exception.fatal.IENotResumableException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.task.el.CoercionUtils;
import com.lorvitec.task.el.ExpressionEvaluator;
import com.lorvitec.task.el.VariableResolver;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEThread;
import com.lorvitec.util.IeContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

public abstract class BasicTasklet extends com.lorvitec.object.factory.Task
                                   implements Cloneable,
                                              Tasklet
{

    protected static final Logger debugLogger =
       LogR.getLogger("com.lorvitec.log.debug");
    protected static final Logger infoLogger =
       LogR.getLogger("com.lorvitec.log.info");
    protected static final Logger errorLogger =
       LogR.getLogger("com.lorvitec.log.error");
    protected static final Logger auditLogger =
       LogR.getLogger("com.lorvitec.log.audit");
    protected static final Logger transactionLogger =
       LogR.getLogger("com.lorvitec.log.transaction");
    protected static final Logger statLogger =
       LogR.getLogger("com.lorvitec.log.stat");

    protected Hashtable attributes = null;
    protected CheckpointProcessor checkpointProcessor = null;
    protected IeMultipartInputStream inputStream = null;
    protected String logId = null;
    protected StringBuffer outputBuffer;
    protected OutputStream outputStream = null;
    protected IeService service = null;
    protected int taskType = 0;
    protected String uniqueIdentifier = null;
    // whether the last call to getParam() returned a trusted parameter
    protected boolean ie$paramtrust = false;

    protected String ie$returnType = null;
    protected String ie$returnSubstitution = null;

    private String position = null;
    private Stack positionStack = null;
    private static String baseLogId;
    private static String localHostAddress;
    private static long sequenceNumber = 0;
    private TaskletContext taskletContext = null;

    static {
        try {
            localHostAddress = java.net.InetAddress.getLocalHost()
               .getHostAddress();
            baseLogId = localHostAddress + '.' +
               Long.toHexString(System.currentTimeMillis()) + '.';
        }
        catch(Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    public BasicTasklet() {
        super(newStructure());
        service = new IeService();
        outputBuffer = new StringBuffer();
        addContext(new Group("SERVER"));
        addContext(new Group("FORM"));
        attributes = new Hashtable();
    }

    public abstract int getVersion();

    public String generateLogId() {
        // The id is built once per tasklet: host address, start time in hex, and a hex sequence
        // number. Example: sequence 26 gives suffix "1a". The static counter is incremented
        // without synchronization.
        if(logId == null) {
            logId = baseLogId + Long.toHexString(++sequenceNumber);
        }
        return logId;
    }

    public void initialize() throws IEException {
        inputStream = null;
        outputStream = null;
        outputBuffer = new StringBuffer();
        service = new IeService();
        attributes = new Hashtable();
        checkpointProcessor = null;
        uniqueIdentifier = null;
        ie$returnType = null;
        ie$returnSubstitution = null;
    }

    public void setTaskletInputStream(IeMultipartInputStream inputStream) {
        this.inputStream = inputStream;
    }

    public IeMultipartInputStream getTaskletInputStream() {
        return inputStream;
    }

    public void setTaskletOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getTaskletOutputStream() {
        return outputStream;
    }

    public void write(String text) throws IOException {
        if(outputStream != null && text != null) {
            outputStream.write(text.getBytes());
        }
    }

    public void write(String text,
                      String encoding) throws IOException {
        if(outputStream != null && text != null) {
            outputStream.write(text.getBytes(encoding));
        }
    }

    public String toString() {
        return outputBuffer.toString();
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public IeService getService() {
        return service;
    }

    public void setService(IeService service) {
        this.service = service;
    }

    public IeCollection getVdb() {
        return (service == null) ? null : service.getCollection();
    }

    public void setVdb(IeCollection collection) {
        if(service == null) {
            service = new IeService();
        }
        service.setCollection(collection);
    }

    public void setCheckpointProcessor(
       String uniqueIdentifier,
       CheckpointProcessor checkpointProcessor) {

        this.uniqueIdentifier = uniqueIdentifier;
        this.checkpointProcessor = checkpointProcessor;

        if(LogWriter.log.verboseTransaction) {
            if(logId == null) {
                generateLogId();
            }
            LogWriter.log.println
       ("transaction", logId + ": checkpoint id " + uniqueIdentifier);
        }
    }

    /**
     * Save the current state of the tasklet through the configured
     * checkpoint processor.
     * @exception IEException
     *    General exception.
     */

    public void checkpoint(String      nextPosition,
                            boolean     isResumable,
                            Webject     webject)
                                      throws IEException
    {
        if(checkpointProcessor == null) {
            return;
        }

        Group serverGroup = getContextGroup("SERVER");
        if(serverGroup == null) {
            serverGroup = new Group("SERVER");
            addContext(serverGroup);
        }

        Element element = serverGroup.getElementAt(0);
        if(element == null) {
            element = new Element();
            serverGroup.addElement(element);
        }

        // Old checkpoint attributes are removed before adding, since addAtt would otherwise
        // accumulate values across successive checkpoints.
        element.removeAtt("checkpoint-position");
        element.removeAtt("checkpoint-resumable");
        element.removeAtt("checkpoint-output-groups");

        element.addAtt(new Att("checkpoint-position", nextPosition));
        element.addAtt(
           new Att("checkpoint-resumable", isResumable? "yes" : "no"));

        if(webject != null) {
            Enumeration keys;
            // For Return-Groups the saved names are its input groups, otherwise its output groups;
            // recover() turns them back into GROUP_IN params of a Return-Groups webject.
            if(webject.getName().equalsIgnoreCase("Return-Groups")) {
                keys = webject.getGroupInNames();
            }
            else {
                keys = webject.getGroupOutNames();
            }
            while(keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                element.addAtt(new Att("checkpoint-output-groups", key));
            }
        }

        checkpointProcessor.saveState(uniqueIdentifier, this);

        // checkpoint-resumable is only present while saveState runs, so it is persisted with the
        // state but not left in the live SERVER context.
        element.removeAtt("checkpoint-resumable");
        if(LogWriter.log.verboseTransaction) {
            if(logId == null) {
                generateLogId();
            }
            LogWriter.log.println("transaction", logId + ": checkpoint");
        }
    }

    /**
     * Restore the checkpoint position from the SERVER context and return
     * a Return-Groups webject for the saved output groups, if any.
     */

    public Webject recover() {
        Webject returnGroupsWebject = null;

        position = null;
        positionStack = null;

        Group serverGroup = getContextGroup("SERVER");
        if(serverGroup == null) {
            return returnGroupsWebject;
        }

        Element element = serverGroup.getElementAt(0);
        if(element == null) {
            return returnGroupsWebject;
        }

        position = (String) element.getValue("checkpoint-position");

        if(position == null) {
            return returnGroupsWebject;
        }

        // The dotted position is split and pushed in reverse so the first segment is popped first.
        // Example: "3.1.4" gives pops of 3, 1, 4.
        StringTokenizer st = new StringTokenizer(position, ".");
        Vector vector = new Vector();
        while(st.hasMoreTokens()) {
            vector.addElement(st.nextToken());
        }

        positionStack = new Stack();
        for(int i = vector.size() - 1; i >= 0; i--) {
            positionStack.push(vector.elementAt(i));
        }

        if(LogWriter.log.verboseTransaction) {
            if(logId == null) {
                generateLogId();
            }
            LogWriter.log.println("transaction", logId + ": recover");
        }

        Vector outputGroups = element.getValues("checkpoint-output-groups");
        if((outputGroups != null) && (outputGroups.size() >= 1)) {
            returnGroupsWebject = new GroupWebject("Return-Groups");
            for(int j = 0; j < outputGroups.size(); j++) {
                String value = (String) outputGroups.elementAt(j);
                returnGroupsWebject.addParam("GROUP_IN", value);
            }
        }

        return returnGroupsWebject;
    }

    public void removeSavedState() {
        // Failures are never propagated; removal is also called from finalize.
        if(checkpointProcessor != null) {
            try {
                checkpointProcessor.removeState(uniqueIdentifier);
            }
            catch(Exception e) {
                // exceptions do not propagate; only a not-found
                // exception is logged
                if(e instanceof IENotFoundException) {
                    LogWriter.log.println("error", e);
                }
            }
        }
    }

    /**
     * Returns 0 once the stack is empty or was never set; a non-numeric segment throws
     * NumberFormatException.
     */
    public int nextPosition() {
        int addr = 0;
        if((positionStack != null) && (!positionStack.empty())) {
            addr = Integer.parseInt((String) positionStack.pop());
        }
        return addr;
    }

    public void pushPosition(int pos) {
        if(positionStack == null) {
            positionStack = new Stack();
        }
        // Positions are stored as strings so pushed and recovered entries share one type for
        // nextPosition.
        positionStack.push("" + pos);
    }

    public void verifyResumable()
       throws IENotResumableException {
        Group serverGroup = getContextGroup("SERVER");
        // Assumes a SERVER group exists; only an explicit value other than "yes" is rejected, so a
        // missing attribute counts as resumable.
        String resumable =
           (String) serverGroup.getAttributeValue(0, "checkpoint-resumable");
        // Compares case-insensitively, so "YES" also passes.
        if((resumable != null) && (!resumable.equalsIgnoreCase("yes"))) {
            throw new IENotResumableException();
        }
    }

    public void setParam(String key, Object param) {
        Group form = getContextGroup("FORM");
        if(form != null) {
            Element element = form.getElementAt(0);
            if(element != null) {
                // Old values of the key are removed first so setParam replaces while addParam
                // appends.
                element.removeAtt(key);
            }
        }
        addParam(key, param);
    }

    public void addGroup(Group group) {
        // Removing first means a group with the same name is replaced instead of duplicated.
        removeGroup(group.getName());
        service.addGroup(group);
    }

    public void removeGroup(String groupName) {
        if(groupName != null) {
            service.removeGroup(groupName);
        }
    }

    public Group getGroup(String groupName) {
        // A leading "@" selects a context group (for example "@SERVER") instead of a VDB group.
        if((groupName != null) && groupName.startsWith("@")) {
            return getContextGroup(groupName.substring(1));
        }
        return service.getGroup(groupName);
    }

    /**
     * Add a single value to a parameter.
     */

    public void addParam(String key, Object param) {
        // A null value is ignored entirely, so addParam never records a null and never creates the
        // FORM group for one.
        if(param == null) {
            return;
        }

        Group form = getContextGroup("FORM");
        if(form == null) {
            form = new Group("FORM");
            addContext(form);
        }
        Element element = form.getElementAt(0);
        if(element == null) {
            element = new Element();
        }

        if(param != null) {
            IeAtt att = new IeAtt(key);
            att.addDatum(IeDatum.newIeDatum(param));
            element.addAtt(new Att(att));
        }
        // Writing element 0 back covers the case where a fresh element was made because FORM had
        // none.
        form.setElementAt(element, 0);
    }

    /**
     * Get the value of the named parameter. If there are no values for the
     * named parameter, then null is returned.
     */

    public Object getParam(String key) {
        return getParam(key, null);
    }

    /**
     * Get the value of the named parameter. If the named parameter is not
     * set the default value is returned.
     */

    public Object getParam(String key,
                            Object defaultValue) {
        // ie$paramtrust is reset on every call and reports only on this lookup: defaults returned
        // because the value is absent count as trusted.
        ie$paramtrust = false;

        Group group = getContextGroup("FORM");
        if(group == null) {
            ie$paramtrust = true;
            return defaultValue;
        }

        Element element = group.getElementAt(0);
        if(element == null) {
            ie$paramtrust = true;
            return defaultValue;
        }

        Att att = element.getAtt(key);
        if(att == null) {
            ie$paramtrust = true;
            return defaultValue;
        }

        Object value = att.getRawValue();
        if(value == null) {
            ie$paramtrust = true;
            return defaultValue;
        }

        // decide whether we trust this value based on tracking
        ie$paramtrust = Param.isTrusted(att);

        // if the parameter has not been been tracked then the
        // tasklet should consider that data trusted if the
        // value is the same as the default value

        if( ! ie$paramtrust) {
            ie$paramtrust = (value != null) && (defaultValue != null) &&
                            value.equals(defaultValue);
        }

        return value;
    }

    /**
     * Get the values of the named parameter as a Vector.
     */

    public Vector getParams(String key) {
        Group group = getContextGroup("FORM");
        if(group == null) {
            return null;
        }
        Element element = group.getElementAt(0);
        if(element == null) {
            return null;
        }
        return element.getValues(key);
    }

    /**
     * Get the list of parameter names as an enumeration of strings.
     */

    public Enumeration getParamNames() {
        Group form = getContextGroup("FORM");
        Vector params = new Vector();
        if(form == null) {
            return params.elements();
        }
        Element element = form.getElementAt(0);
        if(element == null) {
            return params.elements();
        }
        for(Enumeration atts = element.getAtts(); atts.hasMoreElements();) {
            Att att = (Att) atts.nextElement();
            params.addElement(att.getName());
        }
        return params.elements();
    }

    public Object getServerParam(String key) {
        ie$paramtrust = false;
        Vector vector = getServerParams(key);
        // Only the first value is returned; an absent key or empty list gives null.
        return ((vector != null) && (vector.size() >= 1))
           ? vector.elementAt(0) : null;
    }

    public Object getServerParam(String key,
                                  String defaultValue) {
        Object object = getServerParam(key);
        return (object == null) ? defaultValue : object;
    }

    protected Vector getServerParams(String key) {
        Group group = getContextGroup("SERVER");
        if(group == null) {
            return null;
        }
        Element element = group.getElementAt(0);
        if(element == null) {
            return null;
        }
        return element.getValues(key);
    }

    public void setAttribute(String key, Object object) {
        // Replaces every value for the key with a single new one; addAttribute appends instead.
        attributes.remove(key);
        addAttribute(key, object);
    }

    public void addAttribute(String key, Object object) {
        Vector v = (Vector) attributes.get(key);
        if(v == null) {
            v = new Vector();
            attributes.put(key, v);
        }
        v.addElement(object);
    }

    public Object getAttribute(String key) {
        Vector vector = getAttributes(key);
        return ((vector != null) && (vector.size() >= 1))
           ? vector.elementAt(0) : null;
    }

    public Object getAttribute(String key,
                                Object defaultValue) {
        Object object = getAttribute(key);
        return (object == null) ? defaultValue : object;
    }

    protected Vector getAttributes(String key) {
        return (Vector) attributes.get(key);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    public void removeAttribute(String key) {
        attributes.remove(key);
    }

    /**
     * All tasks must implement an invocation method.
     *
     * @exception IEException
     *  General exception.
     * @exception IOException
     *  Exception generated from an IO operation.
     */

    public abstract void invoke() throws IEException,
                                         IOException;

    /**
     * Invoke this task remotely at the URI held in the "URI" attribute.
     *
     * @param      requests
     *  Passed on to the remote execution.
     *
     * @exception  IEException
     *  General exception.
     * @exception  IOException
     *  Exception generated from an IO operation.
     */

    public void invokeByProcessor(Vector requests)
                                              throws IEException,
                                                     IOException {
        // Remote invocation needs the "URI" attribute; without it an internal service exception is
        // thrown.
        String URI = (String) getAttribute("URI");
        if(URI == null) {
            throw new IEInternalServiceException
       ("com.lorvitec.util.IEResource", "107", null);
        }
        Task.executeTaskRemotely(URI, this, service,
                             inputStream, outputStream, requests);
    }

    /**
     * Map credentials through the Map-Credentials webject, using the
     * credentials mapper task and credentials files named by system
     * properties.
     *
     * @exception IEException
     *    General exception.
     */

    public void mapCredentials() throws IEException {
        // look for credentials mapper
        String credentialsMapper =
           System.getProperty("com.lorvitec.credentialsMapper");
        String credentialsFiles =
           System.getProperty("com.lorvitec.credentialsFiles");
        // Nothing is done unless at least one of the two system properties is set; either may be
        // passed alone.
        if( (credentialsMapper == null) && (credentialsFiles == null) ) {
            if(LogWriter.log.verbose) {
                LogWriter.log.println(
         "BasicTasklet.mapCredentials: no credentials mapper defined");
                }
            return;
        }

        ManagementWebject credentialWebject = new
           ManagementWebject("Map-Credentials");
        credentialWebject.setService(service);
        if(credentialsMapper != null) {
            credentialWebject.addParam("TASK", credentialsMapper);
        }
        if(credentialsFiles != null) {
            credentialWebject.addParam("FILES", credentialsFiles);
        }

        // invoke the webject
        try {
            credentialWebject.invoke(this);
        }
        catch(Exception e) {
            if(e instanceof IEException) {
                throw (IEException) e;
            } else {
                throw new IEException(e);
            }
        }
    }

    /**
     * Prune the Vdb so that only the groups named in the passed webject
     * remain.
     *
     * @param      webject
     *  the Group-In, Group-Out, or Return-Groups webject that is called
     *  at the close of the service task.
     *
     * @exception  IEException
     *  General exception.
     */

    public void pruneVdb(Webject webject)
                         throws IEException {
        IeCollection collection =
           service.getCollection();
        // The result starts as a shallow clone with the groups then added selectively, so the VDB
        // keeps its collection-level state but only the chosen groups.
        IeCollection result =
           (IeCollection) collection.shallowClone();
        // keep only the last group if no webject is present
        if(webject == null) {
            IeGroup group = collection.lastGroup();
            if(group != null) {
                result.addGroup(group);
            }
            service.setCollection(result);
            return;
        }

        Enumeration keys;
        // returns groups if a return-group webject is present
        if(webject.getName().equalsIgnoreCase("Return-Groups")) {
            keys = webject.getGroupInNames();
            if(!keys.hasMoreElements()) {
                throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "4", null);
            }
        }
        // otherwise returns the output groups, or the last group if none are named
        else {
            keys = webject.getGroupOutNames();
            if( ! keys.hasMoreElements() ) {
                IeGroup group = collection.lastGroup();
                if(group != null) {
                    result.addGroup(group);
                }
                service.setCollection(result);
                return;
            }
        }

        // A "*" name makes the whole original collection the result, discarding any groups already
        // collected; names with no matching group are skipped silently.
        while(keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if(key.equals("*")) {
                result = collection;
                break;
            }
            IeGroup group = collection.getGroup(key);
            if(group != null) {
                result.addGroup(group);
            }
        }

        service.setCollection(result);
    }

    /**
     * Explicity register an exception.
     */

    public void registerException(Throwable throwable) {
        Group serverGroup = getContextGroup("SERVER");
        if(serverGroup == null) {
            serverGroup = new Group("SERVER");
            addContext(serverGroup);
        }

        Throwable inner;
        // Unwraps nested causes through every known wrapper type until none is left, so the
        // recorded class and message describe the innermost cause.
        do {
            inner = null;
            if(throwable instanceof java.lang.reflect.InvocationTargetException) {
                inner =
       ((java.lang.reflect.InvocationTargetException)throwable)
       .getTargetException();
            }
            else if(throwable instanceof com.lorvitec.util.IEException) {
                inner =
       ((com.lorvitec.util.IEException)throwable).getNestedThrowable();
            }
            else if(throwable instanceof wt.util.WTException) {
                inner =
       ((wt.util.WTException)throwable).getNestedThrowable();
            }
            else if(throwable instanceof wt.util.WTRuntimeException) {
                inner =
       ((wt.util.WTRuntimeException)throwable).getNestedThrowable();
            }

            if(inner != null) {
                throwable = inner;
            }
        }
        while(inner != null);

        String exceptionClass;
        String exceptionMessage;

        exceptionClass = throwable.getClass().getName();


        exceptionMessage = throwable.getLocalizedMessage();


        Element element = serverGroup.getElementAt(0);
        if(element == null) {
            element = new Element();
            serverGroup.addElement(element);
        }

        element.removeAtt("exception-class");
        element.removeAtt("exception-message");
        element.removeAtt("exception-object");

        // The old exception attributes were removed first so element 0 of SERVER holds exactly one
        // set; a null localized message leaves exception-message absent and adds no error.
        element.addAtt(new Att("exception-object", throwable));
        element.addAtt(new Att("exception-class", exceptionClass));
        if(exceptionMessage != null) {
            element.addAtt(new Att("exception-message", exceptionMessage));
            addError(exceptionMessage, -1);
        }
    }

    /**
     * Execute the named task as a subtask of this tasklet.
     *
     * @param      taskName
     *    The name of the task to execute.
     *
     * @exception  IEException
     *    General exception.
     * @exception  IOException
     *    I/O exception.
     */

    protected void executeSubtask(String taskName)
                                  throws IEException,
                                         IOException
    {
        Task task = new Task();
        task.setService(service);
        task.setInputStream(inputStream);
        task.setOutputStream(outputStream);
        task.setTaskURI(taskName);
        task.setAuthMapGroup(getContextGroup("Auth-Map"));
        task.setFormGroup(getContextGroup("FORM"));
        task.setServerGroup(getContextGroup("SERVER"));
        task.invoke();

        outputBuffer.append(task.toString());
    }

    /**
     * Copy all messages from the passed Task into this task.
     *
     * @param  task
     *    The Task to copy the messages from.
     */

    protected void addError(com.lorvitec.object.factory.Task task) {
        int status = task.getStatus();
        Enumeration e = task.getMessages();
        // we check to see if there are any messages because we don't want
        // to add an extra message in after a webject/child task has already
        // added its own
        if(e.hasMoreElements()) {
            while(e.hasMoreElements()) {
                addError((String) e.nextElement(), status);
            }
        }
        else if(status != 0) {
            addError("unspecified error", status);
        }
    }

    protected boolean processBranching(Webject currentWebject,
                                        com.lorvitec.object.factory.Task task) {
        String location;
        String message;

        // on failure
        if( task.getStatus() != 0 ) {
            location = currentWebject.paramValue("FAILURE", "GO");
            message = currentWebject.paramValue("FAILURE_MSG", null);
        }
        // on success
        else {
            location = currentWebject.paramValue("SUCCESS", "GO");
            message = currentWebject.paramValue("SUCCESS_MSG", null);
        }

        // branch on GO
        if(location.equalsIgnoreCase("GO")) {
            return false;
        }

        // branch to a task unless STOP
        if(!location.equalsIgnoreCase("STOP")) {
            // invoke the branch task
            try {
                // A failing branch task is recorded as an error with status -1, not thrown.
                executeSubtask(location);
            }
            // handle any exceptions during branch processing
            catch(Exception e) {
                // the failure is recorded as an error message
                BasicTasklet.this.addError(e.getLocalizedMessage(),
                                                     -1);
            }
            // set the message if there is one
            if(message != null) {
                com.lorvitec.object.factory.Group messages =
                   getGroupOut();
                if(messages != null) {
                    messages.addMessage(message);
                }
            }
        }

        return true;
    }

    /**
     * Start a group-in webject in a separate thread. This method should
     * be invoked by all taskets that wish to manage these webjects.
     *
     * @param      childWebject
     *    a webject that can be processed in parallel with other webjects.
     */

    protected WebjectRunner initiateWebject(Webject childWebject) {
        WebjectRunner childThread = new WebjectRunner(childWebject, this);
        childThread.start();
        return childThread;
    }

    /**
     * Start a invokable task in a separate thread.
     *
     * @param      invokableTask
     *    an invokable task implements an invoke method.
     */

    protected TaskRunner initiateTask(Task invokableTask) {
        TaskRunner thread = new TaskRunner(invokableTask);
        thread.start();
        return thread;
    }

    /**
     * Wait for each of the threads in the thread manager to
     * finish.
     */

    protected void awaitThreads(Vector threadManager) {
        int i = 0;
        // The index moves on only after a successful join; a thread interrupted during join is
        // joined again. Output groups are merged only for TaskRunner threads, and merge failures
        // are ignored.
        while(i < threadManager.size()) {
            Thread childThread = (Thread) threadManager.elementAt(i);
            try {
                childThread.join();
                i++;
                if(childThread instanceof TaskRunner) {
                    TaskRunner taskRunner = (TaskRunner) childThread;
                    Task task = taskRunner.getTask();
                    // add returned groups to parent's vdb
                    addOutputGroups(task);
                }
            }
            catch(Exception e) {
                // exceptions while joining or merging are ignored
            }
        }
    }

    /**
     * Copy all groups from the completed task's VDB into this tasklet's VDB.
     *
     * @param      externalTask
     *    the external task has completed its' execution.
     */

    protected void addOutputGroups(Task externalTask) {
        IeCollection parentVdb = service.getCollection();
        IeCollection childVdb = externalTask.getService().getCollection();
        Enumeration groups = childVdb.getGroups();

        while(groups.hasMoreElements()) {
            IeGroup group = (IeGroup) groups.nextElement();
            // Child groups replace parent groups of the same name; an exception-type group sets
            // the parent VDB status to -1.
            parentVdb.removeGroup(group.getName());
            parentVdb.addGroup(group);

            // if we encounter an exception group we flow the failed
            // status to our parent
            if(Group.TYPES[4].equals(group.getType())) {
                parentVdb.setStatus(-1);
            }
        }
    }

    /**
     * Returns the first candidate character that appears in none of the values, trying them in
     * list order; a null vector gives ",". Throws if every candidate occurs somewhere.
     */
    protected String getSafeDelimiter(Vector vector)
       throws IEException {
        if(vector == null) {
            return ",";
        }

        String possibleDelimiters =
                "|~`#^&\\{}<>@'\"!?$%()*=;,:_+-.";
        for(int charIndex = 0;
            charIndex < possibleDelimiters.length();
            charIndex++) {
            char delimiter = possibleDelimiters.charAt(charIndex);
            int matchIndex = -1;
            // Stops scanning values as soon as one contains the candidate.
            for(Enumeration e = vector.elements();
                e.hasMoreElements() && (matchIndex == -1);) {
                String value = (String) e.nextElement();
                matchIndex = value.indexOf(delimiter);
            }
            if(matchIndex == -1) {
                return String.valueOf(delimiter);
            }
        }

        throw new IEException("No safe delimiter found");
    }

    private class WebjectRunner extends IEThread {
        String classpath;
        String compiler;
        String prefix;
        com.lorvitec.object.factory.Task subtask;
        com.lorvitec.object.factory.Task task;
        Webject webject;
        java.util.Locale locale;

        public WebjectRunner(Webject webject,
                              com.lorvitec.object.factory.Task task) {
            super();
            this.task = task;
            this.webject = webject;

            // Create a new vdb which will be seen by the subtask,
            // but can be safely over-written and discarded.
            IeCollection vdb =
                new IeCollection("VirtualDataBase");
            IeCollection parentVdb = BasicTasklet.this.service.getCollection();
            if(parentVdb != null)
            {
                Enumeration groups = parentVdb.getGroups();
                while(groups.hasMoreElements())
                {
                    vdb.addGroup((IeGroup)groups.nextElement());
                }
            }

            IeService service = new IeService();
            service.setCollection(vdb);
            // The locale is captured here and applied in run() on the worker thread.
            locale = BasicTasklet.this.service.getLocale();
            service.setEnableExceptions(
               BasicTasklet.this.service.getEnableExceptions());
            webject.setService(service);

            subtask = new com.lorvitec.object.factory.Task(new IeRequest());
            subtask.setOutputStream(task.getOutputStream());
            subtask.setContext(task.getContext());
        }

        public void run() {
            try {
                webject.getService().setLocale(locale);
                subtask.setWebject(webject);
                webject.invoke(subtask);
                // copy the returned groups from the child's VDB into
                // the parent
                IeCollection parentVdb = BasicTasklet.this.service.getCollection();
                IeCollection childVdb = webject.getService().getCollection();
                // Only the webject's named output groups are copied back, each replacing the
                // parent group with the same name.
                for(Enumeration keys = webject.getGroupOutNames();
                    keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    IeGroup group = childVdb.getGroup(key);
                    if(group != null) {
                        parentVdb.removeGroup(key);
                        parentVdb.addGroup(group);
                    }
                }
            }
            catch(Exception e) {
                // A failure becomes an exception group on both the subtask and the parent task,
                // and branching still runs afterwards on the subtask's status.
                Group exceptionGroup =
          Group.newExceptionGroup("exception", e);
                subtask.addVdb(exceptionGroup);
                task.addVdb(exceptionGroup);
            }
            processBranching(webject, subtask);
        }
    }

    private class TaskRunner extends IEThread {
        Task task;

        public TaskRunner(Task task) {
            super();
            this.task = task;
        }

        public Task getTask() {
            return task;
        }

        public void run() {
            try {
                task.invoke();
            }
            catch(Exception e) {
                Group exceptionGroup =
          Group.newExceptionGroup("exception", e);
                task.addGroup(exceptionGroup);
            }
        }
    }

    /**
     * Saved checkpoint state is removed when the tasklet is collected.
     */
    public void finalize() throws Throwable {
        removeSavedState();
        super.finalize();
    }

    /**
     * Unwrap the passed <CODE>Throwable</CODE> in case it hides any
     * safe, usable <CODE>Exception</CODE>s.
     *
     * @param  throwable The <CODE>Throwable</CODE> to unwrap.
     * @return The unwrapped <CODE>Exception</CODE>.
     */
    protected Throwable unwrapThrowable(Throwable throwable) {
        Throwable inner;
        do {
            inner = null;
            if(throwable instanceof java.lang.reflect.InvocationTargetException) {
                inner = ((java.lang.reflect.InvocationTargetException)throwable).getTargetException();
            }
            else if(throwable instanceof com.lorvitec.util.IEException) {
                inner = ((com.lorvitec.util.IEException)throwable).getNestedThrowable();
            }
            else if(throwable instanceof wt.util.WTException) {
                inner = ((wt.util.WTException)throwable).getNestedThrowable();
            }
            else if(throwable instanceof wt.util.WTRuntimeException) {
                inner = ((wt.util.WTRuntimeException)throwable).getNestedThrowable();
            }

            // Unlike registerException, unwrapping stops at a nested Throwable that is not an
            // Exception (such as an Error), so the returned value is the outermost wrapper of that
            // Error.
            if(inner != null && inner instanceof Exception) {
                throwable = inner;
            }
        }
        // keep unwrapping while we find nested Exceptions
        while(inner != null && inner instanceof Exception);

        return throwable;
    }

    /**
     * Prepare the tasklet's VDB for a SOAP web service response with the
     * specified return type.
     * @param returnType Expected return type
     * @param returnSubstitution Expected return substitution
     */
    protected void generateSOAPResponse(String returnType, String returnSubstitution) throws IEException {
        try {
            // do nothing if the return type is an input stream
            if (returnType == null || !returnType.equals("java.io.InputStream")) {
                // get the virtual data base
                IeCollection vdb = service.getCollection();
                // set the return fields
                vdb.setSOAPReturnType(returnType);
                vdb.setSOAPReturnSubstitution(returnSubstitution);
                // make sure we use the state from the virtualDatabase
                if ("LORVITEC_COLLECTION".equals(returnType))
                    vdb.recordState();
            }
        }
        catch (Throwable t)
        {
            if (t instanceof IEException)
               throw (IEException)t;
            else
               throw new IEInternalServiceException(t);
        }
    }

    public void preInvoke() throws IEException {
        Logger logger = getLogger();
        if (logger.isInfoEnabled()) {
            logger.info(getName() + " starting.");
        }
        if (logger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("[");
            for (Enumeration enumeration = getParamNames(); enumeration.hasMoreElements();) {
                String argn = (String) enumeration.nextElement();
                Vector argvs = getParams(argn);
                // getParams returns a non-null list here, because each name came from the FORM
                // element's own attributes.
                int len = argvs.size();
                if (0 == len) {
                    sb.append(argn).append("=null");
                }
                for (int j = 0; j < len; ++j) {
                    sb.append(argn).append("='").append(argvs.get(j)).append("'")
                      .append(j + 1 < len ? "," : "");
                }
                sb.append(enumeration.hasMoreElements() ? "," : "");
            }
            sb.append("]");

            logger.debug("parameters: " + sb);
        }

        if (logger.isTraceEnabled()) {
            StringBuilder sb = new StringBuilder("[");
            // Trace logging assumes the SERVER group and its first element exist.
            Element el = getContextGroup("SERVER").getElementAt(0);
            Enumeration atts = el.getAtts();
            while(atts.hasMoreElements()) {
                Att att = (Att)atts.nextElement();
                sb.append(att.getName()).append(": ").append(att.getRawValue());
                if (atts.hasMoreElements()) {
                    sb.append(",");
                }
            }
            sb.append("]");

            logger.debug("headers: " + sb);

            StringWriter sw = new StringWriter();
            Group.toXML(getVdb(), sw, true);
            logger.trace("vdb: " + sw.toString());
        }

    }

    public void postInvoke() throws IEException {
        Logger logger = getLogger();
        if (logger.isInfoEnabled()) {
            logger.info(getName() + " complete.");
        }
        if (logger.isTraceEnabled()) {
            StringWriter sw = new StringWriter();
            Group.toXML(getVdb(), sw, true);
            logger.trace("vdb: " + sw.toString());
        }
    }

    /**
     * Set the context value as an internal value.
     */

    public final void setContextValue(String key,
                                       Object value) {
        setContextValue(key, value, false);
    }

    /**
     * Set the context value as either an external or internal value.
     * Specifying a value of true for the external boolean allows
     * the value to be set at the module level.
     */

    public final void setContextValue(String key,
                                       Object value,
                                       boolean external) {
        if(taskletContext == null) {
            taskletContext = new TaskletContext();
        }

        // A null value removes the key at the chosen level; a null key is ignored.
        if((key != null) && (value != null)) {
            taskletContext.put(key, value, external);
        }
        else if((key != null) && (value == null)) {
            taskletContext.remove(key, external);
        }
    }

    public final Set<String> getContextKeys() {
        if(taskletContext == null) {
            taskletContext = new TaskletContext();
        }
        return taskletContext.keySet();
    }

    public final Object getContextValue(String key) {
        if(taskletContext == null) {
            taskletContext = new TaskletContext();
        }
        return taskletContext.get(key);
    }

    public final Object getContextValue(String key, Object defaultValue) {
        Object obj = getContextValue(key);
        return obj != null ? obj : defaultValue;
    }

    /** the current expression evaluator used by this tasklet */
    protected ExpressionEvaluator expr_evaluator = null;
    /** the current variable resolver used by this tasklet */
    protected VariableResolver var_resolver = null;

    /**
     * Utility for processing of unified syntax and expressions
     */
    @Override
    public ExpressionEvaluator getExpressionEvaluator () {
        if (expr_evaluator == null) {
            expr_evaluator = new TaskletExpressionEvaluator (this);
        }
        return expr_evaluator;
    }

    @Override
    public VariableResolver getVariableResolver () {
        if (var_resolver == null) {
            var_resolver = new TaskletVariableResolver (this);
        }
        return var_resolver;
    }

    @Override
    public void setExpressionEvaluator (ExpressionEvaluator exprEval) {
        this.expr_evaluator = exprEval;
    }

    @Override
    public void setVariableResolver (VariableResolver varRes) {
        this.var_resolver = varRes;
    }

    @Override
    public Object evaluateExpression (String strExpr) throws IEException {
        // A null expression yields null rather than an empty string.
        if (strExpr == null)
            return null;
        // Text with no "${" is never evaluated, only unescaped, so the result is always a String
        // here.
        if (!strExpr.contains("${"))
            return TaskletExpressionEvaluator.unescape(strExpr);
        // first try a quick check if the entire expression is one piece
        if (strExpr.startsWith("${") && strExpr.endsWith("}") &&
            strExpr.indexOf("${", 2) == -1 && strExpr.indexOf("$\\{", 2) == -1)
            return _processSingleExpression(strExpr);
        // else expression is broken up in multiple pieces, evaluate them all
        StringBuilder sb = new StringBuilder();
        int openIdx;
        String pendingExpr = strExpr;
        // Each pass copies the literal text before the next "${" (unescaped), then cuts
        // pendingExpr to start at that "${". Example: "a${x}b${y}" appends "a", evaluates ${x},
        // then "b", then ${y}; the trailing remainder is unescaped after the loop.
        while ((openIdx = pendingExpr.indexOf("${")) != -1) {
            sb.append(TaskletExpressionEvaluator.unescape(pendingExpr.substring(0, openIdx)));
            pendingExpr = pendingExpr.substring(openIdx);
            // found start of subexpression, find matching }
            int r = 0;
            int closeIdx;
            while ((closeIdx = pendingExpr.indexOf('}', r)) != -1) {
                // A '}' preceded by a backslash is escaped: the backslash is dropped and the
                // search resumes at the same index, which now holds the following character.
                // Example: "${a\}b}" becomes "${a}b}" and the search goes on to the final '}'.
                if (pendingExpr.charAt(closeIdx-1) == '\\') {
                    // escaped }... remove backslash and continue
                    pendingExpr = pendingExpr.substring(0, closeIdx-1) +
                                  pendingExpr.substring(closeIdx);
                    r = closeIdx;
                }
                else {
                    // unescaped single }
                    break;
                }
            }
            // A "${" with no unescaped closing '}' is a syntax error rather than literal text.
            if (closeIdx == -1) {
                throw new IESyntaxException("found ${ without matching } in " +
                                            "expression '" + strExpr + "'");
            }
            String subExpr = pendingExpr.substring(0, closeIdx+1);
            Object ret = _processSingleExpression(subExpr);
            pendingExpr = pendingExpr.substring(closeIdx+1);
            // Only when this expression is the whole input (nothing before it, nothing after it)
            // is the evaluated object returned uncoerced; any surrounding text makes the result a
            // String built from the pieces.
            if (pendingExpr.length() == 0 && sb.length() == 0) {
                // special case, entire expression was one piece with possible whitespaces around
                // e.g.: strExpr = ${...} or strExpr = __${...}__, where __ is whitespace or empty
                // and it may look like 2 pieces above because expr was prefixed with empty string,
                // but ignore that, the real unescaped expr has just one piece here (ignoring whitespace)
                // definitely do not use unescape() for next few lines !!!
                return ret; // be sure to return it as-is (not coerced)
            }
            sb.append(ret);
        }
        // we're done with subexpr, process remaining part
        if (pendingExpr.length() > 0)
            sb.append(TaskletExpressionEvaluator.unescape(pendingExpr));
        return sb.toString();
    }

    private Object _processSingleExpression (String strExpr) throws IEException {
        return getExpressionEvaluator().evaluate(strExpr, getVariableResolver());
    }

    /**
     * Unescape an input expression.
     * @param strExpr input expression string to be unescaped
     * @return processed expression string
     */
    protected String unescape (String strExpr) {
        return TaskletExpressionEvaluator.unescape(strExpr);
    }

    /**
     * Coerce an input object to the desired type.
     * @param input object to be coerced
     * @param type desired type (Class)
     * @return coerced value
     * @throws IEException if value cannot be coerced to specified type
     */
    protected Object _coerce (Object input, Class type) throws IEException {
        return CoercionUtils.coerce(input, type);
    }


    /**
     * The map of tasklet context elements. This is simply a class
     * implementation of a map. The only kink in the contract is
     * the ability to lookup internal values. The order of precedence
     * for lookup is (1) internal values, and (2) external values.
     */

    private class TaskletContext extends HashMap<String,Object> {

        IeContext iectx = IeContext.getContext();

        TaskletContext() {}

        /**
         * The get command looks up the internal map first, and the external
         * module context if no mapping is found.
         * @param key
         *    The key object used for the map lookup.
         * @return
         *    The map value associated with the key, or null if no mapping found.
         */

        public Object get(Object key) {
            Object obj = super.get(key);
            // The internal map wins; the module-level IeContext is consulted only when the
            // internal map has no value.
            return obj != null ? obj : iectx != null ? iectx.get(key) : null;
        }

        /**
         * Returns the union of the key set for the tasklet
         * internal and external values.
         * @return
         *   The set of all object keys.
         */

        public Set<String> keySet() {
            HashSet<String> keys = new HashSet<String>(super.keySet());
            if (iectx != null) {
                for (String key : iectx.keySet()) {
                    if (!keys.contains(key)) {
                        keys.add(key);
                    }
                }
            }
            return keys;
        }

        /**
         * Set the mapping for either an internal or external key. Internal keys take
         * precedence over external keys on lookup; specifying a true parameter
         * stores the value at the external level.
         *
         * @param key
         *   The object key whose mapping we wish to store.
         * @param value
         *   The object value we wish to store.
         * @param external
         *   A boolean indicating whether we wish to perform this
         *   storage at the module level.
         * @return
         *   The previously mapped value, null if none existed.
         */
        public Object put(String key, Object value, boolean external) {
            // An external put with no module context is silently dropped and returns null.
            return external
               ? iectx != null ? iectx.put(key, value) : null
               : super.put(key, value);
        }

        /**
         * Removes the mapping for a key from the context.
         *
         * @param key
         *   The object key whose mapping we wish to remove.
         * @param external
         *   A boolean indicating whether we wish to clear the value
         *   at the module level.
         * @return
         *   The previously mapped valued or null if non existed.
         */

        public Object remove(Object key,
                                 boolean external) {
            return external
               ? iectx != null ? iectx.remove(key) : null
               : super.remove(key);
        }
    }

}
