/*
 * Runs connector requests in-process rather than over SOAP. createInteraction hands out
 * InternalInteraction objects, and their execute calls methods of com.lorvitec.soap.RPCHandler
 * that are looked up by reflection once, when the nested class is initialized. Each execute builds
 * a fresh handler and configures it from the owning connection's request-info properties. It then
 * passes the interaction spec's class and function names, the MappedRecord input and the header
 * table from getHeaders. init and destroy only log, so no state carries over between calls beyond
 * what PhysicalConnection holds.
 */
package com.lorvitec.connector;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Locale;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.xml.soap.SOAPMessage;

/**
 * Physical connection that runs requests in-process through com.lorvitec.soap.RPCHandler,
 * reached by reflection. It has no SOAP path, so invoke always fails.
 */
public class InternalConnection extends PhysicalConnection
{
    /**
     * Request-info property keys read by InternalInteraction.execute: DOMAIN goes to
     * setDefaultDomain, RETAIN_META defaults to true, and DATASTRUCTURE_TYPE selects
     * internalExecute unless it is set to a value other than internal, compared ignoring case.
     */
    public static final String DOMAIN   = "domain";
    public static final String RETAIN_META  = "keepMetaOnInProcessExecution";
    public static final String DATASTRUCTURE_TYPE = "dataStructureType";
    public enum DataStructureType{internal, external}


    void destroy() throws Exception
    {
        if(log.debug()) log.debugLog("InternalConnection.destroy ()");
    }

    void init() throws ResourceException
    {
        if(log.debug()) log.debugLog("InternalConnection.init ()");
    }

    SOAPMessage invoke(SOAPMessage msg) throws Exception
    {
        throw new UnsupportedOperationException("InternalConnection does not support SOAP interactions.");
    }

    public Interaction createInteraction(IeConnection connection, Log log)
    {
        if(log.debug()) log.debugLog("InternalConnection.createInteraction ()");
        return new InternalInteraction(connection, log);
    }

    /**
     * The user name is the first non-null of the authenticated principal's name, the request
     * info's user name, and the first element of a two-element credential pair from the subject.
     * If none is found, no auth-user entry is added and the table may be empty.
     */
    Hashtable getHeaders() throws Exception
    {
        Hashtable ht = new Hashtable();
        // get user from the authenticated principal, cx request info or subject
        Principal p = cxRequestInfo.getAuthUser();
        String userName = p != null ? p.getName() : null;
        if(userName==null) userName = cxRequestInfo.getUserName();
        if(userName==null)
        {
            String[] creds = extractCredentials();
            if(creds != null && creds.length == 2)
            {
                userName = creds[0];
            }
        }
        if(userName != null)
        {
            ht.put("auth-user", userName);
        }
        // locale style: en_US
        // header style: en-US
        Locale l = cxRequestInfo.getLocale();
        if(l != null)
        {
            // Locale.toString joins its parts with underscores, so en_US becomes en-US, and every
            // underscore is replaced, so a locale printing as de_DE_x gives de-DE-x.
            ht.put("Accept-Language", l.toString().replace('_', '-'));
        }
        return ht;
    }

    // nested classes
    public static class InternalInteraction implements Interaction
    {
        private IeConnection            cx;
        private InternalConnection      icx;
        private Log                     log;

        /**
         * Resolved once in the static block. If RPCHandler or any of the four methods cannot be
         * found, class initialization fails with ExceptionInInitializerError and no
         * InternalInteraction can be created.
         */
        private static final Class RPCHANDLER;
        private static final java.lang.reflect.Method
                SET_DEFAULT_DOMAIN, KEEP_META, INT_EXE, EXT_EXE;

        static
        {
            try
            {
                RPCHANDLER = Class.forName("com.lorvitec.soap.RPCHandler");

                final Class[] b1 = new Class[]{String.class};
                final Class[] b2 = new Class[]{Boolean.TYPE};
                // Both execute variants take (class name, function name, MappedRecord input,
                // header Hashtable), which matches the a3 array built in execute.
                final Class[] b4 = new Class[]{String.class, String.class, MappedRecord.class, Hashtable.class};

                SET_DEFAULT_DOMAIN = RPCHANDLER.getMethod("setDefaultDomain", b1);
                KEEP_META          = RPCHANDLER.getMethod("setKeepMetaOnInternalProcessExecution", b2);
                EXT_EXE            = RPCHANDLER.getMethod("externalExecute", b4);
                INT_EXE            = RPCHANDLER.getMethod("internalExecute", b4);
            }
            catch(Exception e)
            {
                throw new ExceptionInInitializerError(e);
            }
        }

        InternalInteraction(IeConnection cx, Log log)
        {
            this.cx  = cx;
            // The cast requires the physical connection behind cx to be an InternalConnection,
            // because execute reads request info and headers from it.
            this.icx = (InternalConnection) cx.getPhysicalConnection();
            this.log = log;
        }

        public void clearWarnings() throws ResourceException
        {
            if(log.debug()) log.debugLog("InternalInteraction.clearWarnings ()");
        }

        public void close() throws ResourceException
        {
            if(log.debug()) log.debugLog("InternalInteraction.close ()");
        }

        /**
         * Only the two-argument execute is supported; callers get the result as the returned
         * record instead.
         */
        public boolean execute(InteractionSpec interactionSpec, Record input, Record output) throws ResourceException
        {
            throw new NotSupportedException("execute with input and output record not supported");
        }

        public Record execute(InteractionSpec interactionSpec, Record input) throws ResourceException
        {
            if(log.debug()) log.debugLog("InternalInteraction.execute ( '" + interactionSpec + "', '" + input + "' )");
            // A null input passes this check and reaches the handler as a null MappedRecord.
            if(input != null && !(input instanceof MappedRecord))
            {
                throw new IllegalArgumentException("Only MappedRecord is supported on input.");
            }

            // input data is always MappedRecord
            IeInteractionSpec ispec = (IeInteractionSpec) interactionSpec;
            IeConnectionRequestInfo cri = icx.getRequestInfo();

            try
            {
                // A new handler is created for each call, so domain and meta settings never carry
                // over between executions.
                Object rpcHandler = RPCHANDLER.newInstance();

                Object[] a1 = new Object[]{cri.getProperty(DOMAIN)};
                SET_DEFAULT_DOMAIN.invoke(rpcHandler, a1);
                // Any value other than true, ignoring case, turns meta retention off; for example,
                // yes gives false, while an absent property counts as true.
                final Object[] a2 = new Object[]
                {
                    Boolean.valueOf
                    (
                        "true".equalsIgnoreCase
                        (
                            cri.getProperty(RETAIN_META,"true")
                        )
                    )
                };
                KEEP_META.invoke(rpcHandler, a2);

                IeInteractionResult result = new IeInteractionResult();
                // Timing is keyed by this interaction and ended in the finally block, so failed
                // calls are timed as well.
                if(log.statistics()) log.startStat(this);
                // type of return structure depends on config value "dataStructureType"
                Object[] a3 = new Object[]
                {
                    ispec.getClassName(), ispec.getFunctionName(), (MappedRecord) input, icx.getHeaders()
                };
                // Example: dataStructureType unset or INTERNAL calls internalExecute, while
                // external or any other value calls externalExecute.
                if("internal".equalsIgnoreCase(cri.getProperty(DATASTRUCTURE_TYPE, "internal")))
                {
                    result.setResult( INT_EXE.invoke(rpcHandler, a3) );
                }
                else
                {
                    result.setResult( EXT_EXE.invoke(rpcHandler, a3) );
                }
                return result;
            }
            catch(Exception e)
            {
                // Reflection failures are logged and wrapped in ResourceException. These include
                // an InvocationTargetException thrown when RPCHandler itself fails.
                log.errorLog(e);
                throw new ResourceException(e);
            }
            finally
            {
                if(log.statistics()) log.endStat(this, "InternalInteraction {0} ms to invoke.");
            }
        }

        public Connection getConnection()
        {
            return cx;
        }

        public ResourceWarning getWarnings() throws ResourceException
        {
            if(log.debug()) log.debugLog("InternalInteraction.getWarnings ()");
            // This interaction never collects warnings.
            return null;
        }
    }
}
