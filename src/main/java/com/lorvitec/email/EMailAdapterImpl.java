/*
 * Serves each request by running one webject against a freshly opened mail store. The webject
 * class is resolved from the webject name before anything else. A per-thread service context then
 * supplies the domain the webject is initialized with, and the store is connected and passed to
 * the webject. The store is closed in an inner finally and the context is removed in an outer one,
 * so both are undone when the webject fails. initialize has to run first, since it sets the
 * service name that prefixes the properties and the log writer used on errors.
 */
package com.lorvitec.email;

import com.lorvitec.exception.adapter.IEAdapterConnectionException;
import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.object.util.Utilities;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * The in-process processor of an e-mail adapter service (the ptcServiceClassName of its directory
 * entry). Each request runs its webject, the class com.lorvitec.email.&lt;Name&gt; for the webject
 * name (List-Folders gives ListFolders), against a mail store: the session takes the service
 * properties &lt;service&gt;.mail.* (as mail.*; mail.store.protocol gives the protocol, imap when
 * unset); the server is the webject's IMAP_HOST, else the service property &lt;service&gt;.imapHost
 * ("host" or "host:port"; without either, the session's mail.&lt;protocol&gt;.host); the webject's
 * DBUSER and PASSWD log in.
 */
public class EMailAdapterImpl implements IeMultithreadedProcessor {

    /**
     * Resource bundle name for the adapter's error messages.
     */
    private static final String RESOURCE = "com.lorvitec.email.EMailResource";

    private String serviceName;
    private LogWriter logWriter;

    public void initialize(String prefix, LogWriter lw) {
        serviceName = prefix;
        logWriter = lw;
    }

    public IeRequest processRequest(Request request) throws IEException {
        Task task = request.getTask();
        Webject webject = task.getWebject();

        // Resolved before the context is created, so an unknown webject name fails without
        // touching the context or the store.
        AbstractWebject object = newWebject(webject.getName());
        // The domain of the context created here is read back just below, and the context is
        // removed in the outer finally.
        ServiceContext.createContext(serviceName);
        try {
            object.initialize(task, serviceName, ServiceContext.getContext().domain, logWriter);

            Store store = openStore(webject);
            try {
                object.run(store);
            }
            finally {
                try {
                    store.close();
                }
                catch (MessagingException e) {
                    // A failure to close is only logged, and only when verbose errors are on, so
                    // it does not replace the webject's outcome.
                    if (logWriter.verboseError)
                        logWriter.println("error", e);
                }
            }
        }
        finally {
            ServiceContext.removeContext();
        }
        return task.getRequest();
    }

    /**
     * The webject class for a webject name such as "List-Folders".
     */
    private AbstractWebject newWebject(String name) throws IEAdapterException {
        // The first character is upper-cased on top of toMixedCase, and a null name becomes empty
        // and goes straight to the unrecognized-webject error.
        String mixed = (name == null) ? "" : Utilities.toMixedCase(name);
        if (mixed.length() > 0) {
            try {
                Class c = Class.forName("com.lorvitec.email." + Character.toUpperCase(mixed.charAt(0)) + mixed.substring(1));
                // A class that exists but is not an AbstractWebject subclass falls through to the
                // unrecognized-webject error, just as a missing class does.
                if (AbstractWebject.class.isAssignableFrom(c))
                    return (AbstractWebject) c.newInstance();
            }
            catch (ClassNotFoundException e) {
                // reported below
            }
            catch (Exception e) {
                // Other failures, such as instantiation or access errors, are wrapped as they are
                // rather than reported as an unrecognized webject.
                throw new IEAdapterException(e);
            }
        }
        throw new IEAdapterException(RESOURCE, EMailResource.UNRECOGNIZED_WEBJECT, new Object[] { name });
    }

    private Store openStore(Webject webject) throws IEAdapterException {
        Properties env = new Properties();
        String prefix = serviceName + ".";
        Properties props = System.getProperties();
        // Copies each system property under "<service>.mail." with the service prefix removed; for
        // service "mailsvc", "mailsvc.mail.imap.port" becomes "mail.imap.port".
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith(prefix + "mail."))
                env.put(key.substring(prefix.length()), props.getProperty(key));
        }
        String protocol = env.getProperty("mail.store.protocol", "imap");

        // The webject's IMAP_HOST wins, and the service property is only its default.
        String host = webject.paramValue("IMAP_HOST", System.getProperty(prefix + "imapHost"));
        String user = webject.paramValue("DBUSER", null);
        String passwd = webject.paramValue("PASSWD", null);

        try {
            int port = -1;
            // The port is taken after the last colon, so "imaphost:993" gives host "imaphost" and
            // port 993. Without a colon the port stays -1, the JavaMail value for the protocol's
            // default. A non-numeric port throws inside the try and is reported as a connection
            // failure.
            int idx = (host == null) ? -1 : host.lastIndexOf(':');
            if (idx != -1) {
                port = Integer.parseInt(host.substring(idx + 1).trim());
                host = host.substring(0, idx).trim();
            }
            Store store = Session.getInstance(env).getStore(protocol);
            store.connect(host, port, user, passwd);
            return store;
        }
        catch (Exception e) {
            if (logWriter.verboseError)
                logWriter.println("error", e);
            // The message names the host as it stands, or when there is none, the session's
            // mail.<protocol>.host, or an empty string.
            String server = (host == null) ? env.getProperty("mail." + protocol + ".host", "") : host;
            throw new IEAdapterConnectionException(e, RESOURCE, EMailResource.CONNECTION_FAILED,
                new Object[] { server, e.getMessage() });
        }
    }
}
