/*
 * Handles one request per call. It builds the webject object named by the task's webject by
 * reflection, initializes it with the task and this service, and opens a directory context from
 * system properties prefixed with the service name. It then runs the webject on that context and
 * closes the context afterwards, logging any error from closing. initialize() must be called
 * first, because processRequest reads the service name and log writer it stores.
 */
package com.lorvitec.jndi;

import com.lorvitec.au.NamingService;
import com.lorvitec.exception.adapter.IEAdapterConnectionException;
import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.object.util.Utilities;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import wt.util.WTMessage;

/**
 * The in-process processor of a JNDI adapter service (the ptcServiceClassName of its directory
 * entry). Each request runs its webject, the class com.lorvitec.jndi.&lt;Name&gt; for the webject
 * name (Query-Objects gives QueryObjects), against a directory context opened from the service
 * properties &lt;service&gt;.java.naming.* (the provider URL at least) and &lt;service&gt;.ldapVersion.
 * The webject's DBUSER and PASSWD parameters, when given, bind as that user.
 */
public class JNDIAdapterImpl implements IeMultithreadedProcessor {

    private static final String RESOURCE = "com.lorvitec.jndi.JNDIResource";

    private String serviceName;
    private LogWriter logWriter;

    public void initialize(String prefix, LogWriter lw) {
        serviceName = prefix;
        logWriter = lw;
    }

    public IeRequest processRequest(Request request) throws IEException {
        Task task = request.getTask();
        Webject webject = task.getWebject();
        // When the names match, the webject is told so, and the provider URL may fall back to the
        // naming service's directory.
        boolean naming = serviceName.equals(NamingService.getServiceName());

        // The webject is resolved and initialized before the context opens, so an unknown webject
        // name fails without any directory connection.
        JNDIObject object = newWebject(webject.getName());
        object.initialize(task, serviceName, logWriter, naming);

        DirContext dc = openContext(webject, naming);
        try {
            object.run(dc);
        }
        finally {
            // Errors from closing are only logged, so they never replace the result of run() or an
            // exception it threw.
            try {
                dc.close();
            }
            catch (NamingException e) {
                if (logWriter.verboseError)
                    logWriter.println("error", e);
            }
        }
        // Returns the task's request rather than the incoming request object.
        return task.getRequest();
    }

    /**
     * The webject class for a webject name such as "Query-Objects".
     */
    private JNDIObject newWebject(String name) throws IEAdapterException {
        // A null name becomes empty and is reported as not found; otherwise the first letter is
        // upper-cased so that the result names a class.
        String mixed = (name == null) ? "" : Utilities.toMixedCase(name);
        if (mixed.length() > 0) {
            try {
                Class c = Class.forName("com.lorvitec.jndi." + Character.toUpperCase(mixed.charAt(0)) + mixed.substring(1));
                // A class that exists but is not a JNDIObject falls through to the not-found
                // message, just as a missing class does.
                if (JNDIObject.class.isAssignableFrom(c))
                    return (JNDIObject) c.newInstance();
            }
            catch (ClassNotFoundException e) {
                // reported below
            }
            catch (Exception e) {
                throw new IEAdapterException(e);
            }
        }
        throw new IEAdapterException(message(JNDIResource.WEBJECT_NAME_NOT_FOUND, null));
    }

    private DirContext openContext(Webject webject, boolean naming) throws IEAdapterException {
        Hashtable env = new Hashtable();
        String prefix = serviceName + ".";
        Properties props = System.getProperties();
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            // E.g. with the service "ldapsvc", the property ldapsvc.java.naming.provider.url
            // enters env as java.naming.provider.url.
            if (key.startsWith(prefix + "java.naming."))
                env.put(key.substring(prefix.length()), props.getProperty(key));
        }
        // A service property takes precedence; the naming service's directory fills in only when
        // this is the naming service.
        if (!env.containsKey(Context.PROVIDER_URL) && naming && NamingService.getDirectoryProvider() != null)
            env.put(Context.PROVIDER_URL, NamingService.getDirectoryProvider());
        String provider = (String) env.get(Context.PROVIDER_URL);
        if (provider == null)
            throw new IEAdapterConnectionException(message(JNDIResource.CONFIG_ERROR, new Object[] { serviceName }));
        if (!env.containsKey(Context.INITIAL_CONTEXT_FACTORY))
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        String version = System.getProperty(prefix + "ldapVersion");
        if (version != null)
            env.put("java.naming.ldap.version", version);

        String user = webject.paramValue("DBUSER", null);
        String passwd = webject.paramValue("PASSWD", null);
        // Without DBUSER no principal is set, so PASSWD given alone is ignored.
        if (user != null) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, (passwd == null) ? "" : passwd);
        }

        try {
            // Wrapped so that every call the webject makes is counted for this thread; the
            // provider is passed along for reporting.
            return new DirContextWrapper(new InitialDirContext(env), provider);
        }
        catch (NamingException e) {
            if (logWriter.verboseError)
                logWriter.println("error", e);
            throw new IEAdapterConnectionException(e, message(JNDIResource.DIRCONTEXT_ERROR, null));
        }
    }

    private static String message(String key, Object[] args) {
        // Message text comes from the resource bundle, in the locale that IELocaleFinder returns.
        return WTMessage.getLocalizedMessage(RESOURCE, key, args, IELocaleFinder.getLocale());
    }
}
