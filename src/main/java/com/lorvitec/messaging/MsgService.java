/*
 * Gives tasks access to JMS: it publishes to topics and holds durable topic subscriptions, and it
 * sends, receives, browses and subscribes to queue messages, turning webject parameters into JMS
 * calls and the results back into Groups or Tasks. There is one instance per service name. Each
 * public operation wraps its work in _start and _end so that JMS and JNDI classes can resolve
 * through an optional jar loader. Topic or queue support (a JNDI context, a connection factory and
 * a shared connection pool) is built on first use, and administered objects are looked up through
 * a cache. Listeners are either made for one operation and then closed, or kept in two MOMHash
 * tables for as long as a subscription lasts. Pooled connections report failures to onException,
 * which starts a recovery thread that closes every listener and pool and then re-subscribes
 * everything recorded in those tables.
 */
package com.lorvitec.messaging;

import com.lorvitec.au.NamingService;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.exception.nonfatal.IERequestTimeOutException;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.IEThread;
import com.lorvitec.util.Url;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.management.NotCompliantMBeanException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.log4j.LogR;

/****************************************************************************/
/*                                                                          */
/* MsgService class                                                         */
/*                                                                          */
/****************************************************************************/
/* MODULE: com.lorvitec.messaging.MsgService                              */
/* FUNCTION: class providing access to JMS libraries                        */
/****************************************************************************/
public final class MsgService
    implements
        ExceptionListener
{

/****************************************************************************/
/* service names                                                            */
/****************************************************************************/

private String
    serviceName
        = null,
    queueServiceName
        = null,
    topicServiceName
        = null,
    libDirectory
        = null;
/****************************************************************************/
/* optional class loader holding the JMS implementation's jars              */
/****************************************************************************/
private final ClassLoader
    loader;
/**
 * Holds, for each thread, the context class loader that _start replaced, so that _end can put it
 * back. The slot is static and thread-local, so a thread must not call _start twice before _end,
 * even on two different services: the second call would overwrite the saved loader and the first
 * one could never be restored.
 */
private static final ThreadLocal<ClassLoader>
    PREVIOUS_CLOADER
        = new ThreadLocal<ClassLoader>();
/**
 * The inner helper classes in this file (the recovery thread and the shared pool) also log through
 * this logger, using MsgService.this.log.
 */
private Logger
    log
        = LogR.getLogger(MsgService.class.getName());
/****************************************************************************/
/* instances cache to avoid LDAP lookup                                     */
/****************************************************************************/
private ObjectCache
    administeredObjectCache;
/****************************************************************************/
private MOMHash
    events;
/****************************************************************************/
private TopicConnectionFactory
    topicFactory
        = null;
/**
 * JNDI context for the topic service (the service name plus ".wes"). initializeTopicSupport builds
 * it, reCreateContext replaces it after a communication failure, and the recovery thread clears
 * it.
 */
private Context
    wesCtx
        = null;
/**
 * Becomes true once the topic context, factory and pool exist. While it is true,
 * initializeTopicSupport returns at once, so any code that must force a rebuild first sets it to
 * false and sets topicFactory to null.
 */
private boolean
    topicSupport
        = false;
/**
 * Reference-counted topic connections, shared per user and password pair. The pool is created
 * together with topicFactory and is told to die whenever the code discards that factory.
 */
private MOMConnectionPool
    topicConnectionPool
        = null;
/**
 * Fallback topic credentials, read from system properties during initialization. They are used
 * when the webject gives no DBUSER or PASSWD of its own.
 */
private String
    defaultTopicUser
        = null,
    defaultTopicPass
        = null;
/****************************************************************************/
private MOMHash
    queues;
/****************************************************************************/
private QueueConnectionFactory
    queueFactory
        = null;
/**
 * Queue-side counterpart of wesCtx, built for the service name plus ".msg". It is also cleared by
 * recovery and replaced by reCreateContext.
 */
private Context
    queueCtx
        = null;
private boolean
    queueSupport
        = false;
/**
 * Shared queue connections, keyed by user and password. Every listener and every
 * getQueueConnection call borrows from this pool, and each borrow must be matched by a release.
 */
private MOMConnectionPool
    queueConnectionPool
        = null;
private String
    defaultQueueUser
        = null,
    defaultQueuePass
        = null;
/****************************************************************************/
private long
    correlationSequence
        = 0L;
/****************************************************************************/
/* constants                                                                */
/****************************************************************************/

static final String
    RESOURCE
        = "com.lorvitec.util.IEResource",
    CLASS
        = "com.lorvitec.messaging.MsgService",
    IE_RESULT_TTL
        = "com_lorvitec_MmessageResultTtl",
    PARAM_EVENT
        = "EVENT",
    PARAM_EXECUTETASK
        = "EXECUTE_TASK",
    PARAM_FAILURETASK
        = "FAILURE_TASK",
    PARAM_TTLIVE
        = "TIME_TO_LIVE",
    PARAM_GROUPIN
        = "GROUP_IN",
    PARAM_GROUPOUT
        = "GROUP_OUT",
    PARAM_PRIORITY
        = "PRIORITY",
    PARAM_PROPERTY
        = "PROPERTY",
    PARAM_TYPE
        = "TYPE",
    PARAM_QUEUE
        = "QUEUE",
    PARAM_TASK
        = "TASK",
    PARAM_DEST
        = "DESTINATION",
    PARAM_WHERE
        = "WHERE",
    PARAM_WAITTIME
        = "WAIT_TIME",
    PARAM_CORR_ID
        = "CORRELATION_ID",
    PARAM_TASK_TTL
        = "TASK_TIME_TO_LIVE",
    PARAM_RESULT_TTL
        = "RESULT_TIME_TO_LIVE",
    PARAM_DELETE
        = "DELETE",
    PARAM_BLOBCOUNT
        = "BLOB_COUNT",
    PARAM_ATTRIBUTE
        = "ATTRIBUTE",
    PARAM_USER
        = "DBUSER",
    PARAM_PASS
        = "PASSWD",
    PARAM_UNIQUE_CORR_ID
        = "UNIQUE_CORRELATION_ID",
    PARAM_END_DURABLE_SUBSCRIPTION
        = "END_DURABLE_SUBSCRIPTION",
    PARAM_MAX_CONCURRENCY
        = "MAX_CONCURRENCY",
    PARAM_SERVICE
        = "SERVICE"
;

/****************************************************************************/
/* one instance per service name                                            */
/****************************************************************************/
private static final Map<String,MsgService>
    SERVICE_STORE
        = Collections.synchronizedMap(new HashMap<String,MsgService>());

/****************************************************************************/
/* default initial naming context factory                                   */
/****************************************************************************/
private static final String
    DEFAULT_CTX_FACTORY
        = "com.sun.jndi.ldap.LdapCtxFactory";

/****************************************************************************/
/* constructor - public to class, but privately defined to the factory      */
/*      method.                                                             */
/****************************************************************************/
private MsgService(
String
    service
) throws
java.lang.Exception
{
ArrayList<URL>
    jars
        = null;
boolean
    isDebug
        = false;
File
    dir
        = null;

    // A null service name is rejected before any field is set.
    if(service==null) throw new IllegalArgumentException();
    /************************************************************************/
    /* identify the service and configure the class loading if necessary    */
    /************************************************************************/
    serviceName
        = service;
    // Queue and topic work read their settings under derived names. For example, the service
    // "acme" reads queue settings under "acme.msg.*" and topic settings under "acme.wes.*", while
    // shared fallbacks live under "acme.jms.*".
    queueServiceName
        = service+".msg";
    topicServiceName
        = service+".wes";
    // When the property service+".jms.lib" names a directory, every jar in it is loaded by a
    // private URLClassLoader. Without that property no extra loader is made, and _start and _end
    // do nothing.
    libDirectory
        = System.getProperty(service+".jms.lib",null);
    if(libDirectory!=null) {
        dir
            = new File(libDirectory);
        // The path must exist and be a directory; otherwise construction fails with a
        // FileNotFoundException that names its absolute path.
        if(dir.exists() && dir.isDirectory()) ;
        else throw new FileNotFoundException(dir.getAbsolutePath());
        jars
            = new ArrayList<URL>();
        isDebug
            = log.isDebugEnabled();
        // Only plain files whose names end in ".jar" are taken, and the scan is not recursive, so
        // subdirectories and other files are skipped.
        for(File jar : dir.listFiles()) {
            if(jar.isFile() && jar.getName().endsWith(".jar")) {
                if(isDebug) {
                    log.debug("adding jar to contextual loader '"+jar.getAbsolutePath()+"'");
                }
                jars.add(jar.toURI().toURL());
            }
        }
        // A directory without jars is treated like a missing one, so a misconfigured path fails at
        // construction rather than later. The new loader's parent is MsgService's own loader, so
        // classes visible there are found first and only the rest come from the jars.
        if(jars.size()==0) throw new FileNotFoundException(dir.getAbsolutePath()+"/*.jar");
        /********************************************************************/
        /* load jars into the classloader, setting the parent of this       */
        /* classloader to the existing one                                  */
        /********************************************************************/
        this.loader
            = new URLClassLoader(jars.toArray(new URL[jars.size()]),MsgService.class.getClassLoader());
    } else {
        // With a null loader, both _start and _end return immediately.
        this.loader
            = null;
    }
    /************************************************************************/
    /* internal caches/properties...                                        */
    /************************************************************************/
    topicFactory
        = null;
    // These resets repeat the field initializers. Topic and queue support are built only on
    // demand, by getMsgService or by the first operation that needs them.
    wesCtx
        = null;
    topicSupport
        = false;
    topicConnectionPool
        = null;
    defaultTopicUser
        = null;
    defaultTopicPass
        = null;
    queueFactory
        = null;
    queueCtx
        = null;
    queueSupport
        = false;
    queueConnectionPool
        = null;
    defaultQueueUser
        = null;
    defaultQueuePass
        = null;
    correlationSequence
        = 0L;
    // Two empty tables hold the active topic and queue subscriptions. They are keyed by
    // credentials and destination name and, for queues, also by the selector.
    events
        = new MOMHash();
    queues
        = new MOMHash();
    try {
        // The administered-object cache is named after the service, so two services never share
        // cached lookups. Its lifetime setting is read from the property
        // service+".jms.adminObjectTTL", with the defaults given here.
        administeredObjectCache
            = new ObjectCache("JMS-Administered-Objects-"+service,service+".jms.adminObjectTTL",60*1000L,null,15L);
    } catch(NotCompliantMBeanException e) {
        // If the cache cannot be registered as an MBean, the error is printed to standard error
        // and construction still completes.
        e.printStackTrace(System.err);
    }
}

/****************************************************************************/
/****************************************************************************/
/* getMsgService                                                            */
/* FUNCTION: returns the instance for the service named by the task's       */
/*      SERVICE parameter (or the default), creating it if necessary        */
/****************************************************************************/
public static MsgService getMsgService(
boolean
    wesSupport,
boolean
    msgSupport
) throws IEException {
    // The form without a task passes null, which selects the default service name.
    return getMsgService(null,wesSupport,msgSupport);
}
/****************************************************************************/
public static MsgService getMsgService(
Task
    t,
boolean
    wesSupport,
boolean
    msgSupport
) throws IEException {
Webject
    w
        = null;
String
    service
        = null;
MsgService
    out
        = null;
Exception
    x
        = null;

    try {
        // The SERVICE parameter of the task's webject selects the instance. Without a task, a
        // webject or that parameter, the property com.lorvitec.jms.defaultService is used, and it
        // defaults to "com.lorvitec".
        if(t!=null && (w=t.getWebject())!=null) {
            service
                = w.paramValue(PARAM_SERVICE,null);
        }
        if(service==null) service=System.getProperty("com.lorvitec.jms.defaultService","com.lorvitec");

        // Lookup and insertion happen under the store's lock, and the constructor also runs inside
        // it. Two threads asking at once for a new name therefore get the same instance, and the
        // constructor runs only once per name.
        synchronized(SERVICE_STORE) {
            out
                = SERVICE_STORE.get(service);
            if(out==null) {
                out 
                    = new MsgService(service);
                /******************************************************************/
                /* register the service                                           */
                /******************************************************************/
                SERVICE_STORE.put(service,out);
            }
        }

        // Support is initialized outside the lock, between _start and _end, so JNDI and factory
        // classes resolve through the service's jar loader. The finally block restores the
        // caller's loader even when initialization throws.
        try {
            out._start();
            // Each initializer returns at once when its support is already up, so calling
            // getMsgService repeatedly with the flags set costs little.
            if(wesSupport==true) out.initializeTopicSupport();
            if(msgSupport==true) out.initializeQueueSupport();
        } finally {
            out._end();
        }
    } catch(java.lang.Exception e) {
        // The exception is kept and rethrown after the try, so an IEException reaches the caller
        // unchanged and anything else is wrapped in IEFatalServiceException.
        x
            = e;
    }

    if(x==null) ;
    else if(x instanceof IEException) throw (IEException) x;
    else throw new IEFatalServiceException(x);
    
    return out;
}

/****************************************************************************/
/****************************************************************************/
/* _start                                                                   */
/* FUNCTION: lets you set the JMS class loader/context ...                  */
/****************************************************************************/
private void _start(
) {
Thread
    current
        = null;

    // Without a private loader nothing is saved or changed. _end makes the same check, so the two
    // calls stay balanced.
    if(this.loader==null) return;

    current
        = Thread.currentThread();
    // The current loader is saved before it is replaced, and _end reads it back on the same
    // thread.
    PREVIOUS_CLOADER.set(current.getContextClassLoader());
    current.setContextClassLoader(loader);
}
/****************************************************************************/
/****************************************************************************/
/* _end                                                                     */
/* FUNCTION: lets you restore the previous class loader/context ...         */
/****************************************************************************/
private void _end(
) {
    if(this.loader==null) return;

    // Restores the saved loader and then clears the slot, so the thread keeps no reference to it
    // after the operation.
    Thread.currentThread().setContextClassLoader(PREVIOUS_CLOADER.get());
    PREVIOUS_CLOADER.remove();
}

/****************************************************************************/
/****************************************************************************/
/* initializeTopicSupport                                                   */
/* FUNCTION: initialize the interface to the topic service                  */
/****************************************************************************/
private void initializeTopicSupport(
) throws
java.lang.Exception
{
    // Returns at once when support already exists. This is why every rebuild path clears
    // topicSupport before calling it.
    if(topicSupport==true) return;

    // An existing context is kept, so after reCreateContext only the missing pieces are rebuilt.
    if(wesCtx==null) {
        wesCtx
            = getInitialContext(topicServiceName);
    }
    // The factory, its pool and the default credentials are built together, so clearing
    // topicFactory is what forces a new pool. The factory's name comes from
    // topicServiceName+".topicConnectionFactory" and is resolved through the cached, type-checked
    // lookup.
    if(topicFactory==null) {
        topicFactory
            = (TopicConnectionFactory) getConnectionFactory(System.getProperty(topicServiceName+".topicConnectionFactory",null),wesCtx);
        // Each new factory gets a new pool thread. Every path in this class that clears
        // topicFactory first calls die on the old pool, so old and new pools do not keep serving
        // together.
        topicConnectionPool
            = new MOMSharedPool("event connection pool",this,topicFactory);
        ((MOMSharedPool) topicConnectionPool).start();
        defaultTopicUser
            = System.getProperty(topicServiceName+".username",null);
        // Credentials fall back from the topic-specific property to the service-wide one, for
        // example acme.wes.username before acme.jms.username. Both may stay null, in which case
        // the pool opens connections with the factory's default credentials.
        if(defaultTopicUser==null) defaultTopicUser=System.getProperty(serviceName+".jms.username",null);
        defaultTopicPass
            = System.getProperty(topicServiceName+".password",null);
        if(defaultTopicPass==null) defaultTopicPass=System.getProperty(serviceName+".jms.password",null);
    }
    // The flag is set only after everything above has succeeded, so a failure leaves topic support
    // off and the next call tries again.
    topicSupport
        = true;
    if(log.isInfoEnabled()) log.info("MsgService.initializeTopicSupport (): topic support initialized");
}

/****************************************************************************/
/****************************************************************************/
/* initializeQueueSupport                                                   */
/* FUNCTION: initializes support for the queue service                      */
/****************************************************************************/
private void initializeQueueSupport(
) throws
java.lang.Exception
{
    // Works like initializeTopicSupport for queues, using queueServiceName properties such as
    // ".queueConnectionFactory", ".username" and ".password", with the same fallback to the
    // service-wide ".jms.username" and ".jms.password".
    if(queueSupport==true) return;

    if(queueCtx==null) {
        queueCtx
            = getInitialContext(queueServiceName);
    }
    if(queueFactory==null) {
        queueFactory
            = (QueueConnectionFactory) getConnectionFactory(System.getProperty(queueServiceName+".queueConnectionFactory",null),queueCtx);
        queueConnectionPool
            = new MOMSharedPool("queue connection pool",this,queueFactory);
        ((MOMSharedPool) queueConnectionPool).start();
        defaultQueueUser
            = System.getProperty(queueServiceName+".username",null);
        if(defaultQueueUser==null) defaultQueueUser=System.getProperty(serviceName+".jms.username",null);
        defaultQueuePass
            = System.getProperty(queueServiceName+".password",null);
        if(defaultQueuePass==null) defaultQueuePass=System.getProperty(serviceName+".jms.password",null);
        if(log.isInfoEnabled()) log.info("MsgService.QueueSupport (): queue support initialized");
    }
    // As on the topic side, the flag is set only after the context, factory and pool are in place.
    queueSupport
        = true;
}

/****************************************************************************/
/****************************************************************************/
/* getInitalContext                                                         */
/* FUNCTION: returns the JNDI context used to look up administered objects  */
/****************************************************************************/
private Context getInitialContext(
String
    service
) throws
java.lang.Exception
{
String
    baseUri
        = null,
    initialContextFactory
        = null,
    username
        = null,
    password
        = null,
    baseDN
        = null;
Url
    _baseUri
        = null;
Hashtable
    env
        = null;

    // The provider URI is searched in this order: service+".baseUri", then
    // serviceName+".jms.baseUri", then serviceName+".ldap.provider.url". If none is set, the
    // method throws IEInternalServiceException with resource message 151.
    baseUri
        = System.getProperty(service+".baseUri",null);
    if(baseUri==null) baseUri=System.getProperty(serviceName+".jms.baseUri",null);
    if(baseUri==null) baseUri=System.getProperty(serviceName+".ldap.provider.url",null);
    if(baseUri==null) throw new IEInternalServiceException(RESOURCE,"151",new Object[0]);

    // The context factory class comes from service+".CtxFactory" or serviceName+".jms.CtxFactory",
    // and defaults to the JDK's LDAP factory.
    initialContextFactory
        = System.getProperty(service+".CtxFactory",null);
    if(initialContextFactory==null) initialContextFactory=System.getProperty(serviceName+".jms.CtxFactory",DEFAULT_CTX_FACTORY);
    username
        = System.getProperty(serviceName+".jms.baseUri.principal",null);
    password
        = System.getProperty(serviceName+".jms.baseUri.password",null);
    // Only for the LDAP factory is the URI taken apart with Url. An embedded principal or secret
    // is moved out of the URI only when the matching property did not already supply one. The DN
    // is always removed from the URI and kept separately.
    if(DEFAULT_CTX_FACTORY.equals(initialContextFactory) == true) {
        _baseUri
            = new Url(baseUri);
        if(username==null) {
            username
                = _baseUri.getPrincipal();
            _baseUri.setPrincipal(null);
        }
        if(password==null) {
            password
                = _baseUri.getSecret();
            _baseUri.setSecret(null);
        }
        baseDN
            = _baseUri.getDn();
        _baseUri.setDn(null);
        baseUri
            = _baseUri.toString();
        // The last fallback for credentials is the service-wide properties ldap.provider.principal
        // and ldap.provider.credentials.
        if(username==null) {
            username
                = System.getProperty(serviceName+".ldap.provider.principal",null);
        }
        if(password==null) {
            password
                = System.getProperty(serviceName+".ldap.provider.credentials",null);
        }
    }

    // Only the URI and the principal's name are logged; "anonymous" is shown when there is no
    // principal.
    if(log.isInfoEnabled()==true) {
        log.info("MsgService.getInitialContext(): baseUri - "+baseUri);
        log.info("MsgService.getInitialContext(): principal - "+(username==null?"anonymous":username));
    }

    env
        = new Hashtable();
    env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,initialContextFactory);
    env.put(javax.naming.Context.SECURITY_AUTHENTICATION,"simple");
    if(baseUri!=null)  env.put(javax.naming.Context.PROVIDER_URL,baseUri);
    // The principal and credentials are set only as a pair; if either is missing, the environment
    // carries neither.
    if(username!=null && password!=null) {
        env.put(javax.naming.Context.SECURITY_PRINCIPAL,username);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS,password);
    }
    // The base DN is stored under a custom environment key, so that lookupAdminObject can append
    // it to every name it resolves.
    if(baseDN!=null) env.put("com.lorvitec.ldap.baseDN",baseDN);
    /************************************************************************/
    /* record the service this context belongs to                           */
    /************************************************************************/
    env.put("com.lorvitec.jms.service",service);

    // The environment also records which service name (queue or topic) the context serves.
    // reCreateContext reads that entry back to decide which field to replace.
    return new InitialContext(env);
}

/****************************************************************************/
/****************************************************************************/
/* getConnectionFactory                                                     */
/* FUNCTION: looks up the named connection factory in the given context     */
/****************************************************************************/
private javax.jms.ConnectionFactory getConnectionFactory(
String
    uri,
Context
    parent
) throws
java.lang.Exception
{
javax.jms.ConnectionFactory
    cBean
        = null;

    if(log.isInfoEnabled()) log.info("MsgService.getConnectionFactory() named: "+uri);

    // Resolves through lookupConnectionFactory, so the result is cached and type-checked. A null
    // or unknown name ends in IEFatalServiceException with message 115 rather than returning null.
    cBean
        = lookupConnectionFactory(parent,uri);

    return cBean;
}

/****************************************************************************/
/****************************************************************************/
/* normalizeUri                                                             */
/* FUNCTION: returns a copy of the argument (null stays null)               */
/****************************************************************************/
private String normalizeUri(
String
    arg
) {
    // Returns a new string with the same characters, so the URI is neither trimmed nor
    // case-folded. Null stays null.
    return arg==null ? (String) null : new String(arg);
}

/****************************************************************************/
/****************************************************************************/
/* escapeSelectorLiteral                                                    */
/* FUNCTION: doubles single quotes so the value stays one selector literal  */
/****************************************************************************/
private static String escapeSelectorLiteral(
String
    value
) {
    // In a JMS selector string literal, a quote is escaped by doubling it, so "it's" becomes
    // "it''s" and cannot end the literal early. A null value throws NullPointerException.
    return value.replace("'","''");
}

/****************************************************************************/
/****************************************************************************/
/* updateHash                                                               */
/* FUNCTION: removes/adds the MsgListener instance to/from the MOMHash      */
/****************************************************************************/
private void updateHash(
MOMKey
    key,
MsgListener
    ml,
MOMHash
    mh,
boolean
    addToHash
) {
    // With a null key or table nothing happens. Adding replaces any listener already stored under
    // an equal key, and removing drops the one entry with an equal key.
    if(key==null || mh==null) return;

    if(addToHash) mh.put(key,ml);
    else mh.remove(key);
}

/****************************************************************************/
/****************************************************************************/
/* getLocalizedMessage                                                      */
/* FUNCTION: formats and returns the message in the current locale          */
/****************************************************************************/
private String getLocalizedMessage(
String
    messageId,
java.lang.Object[]
    args
) {
IEMessage
    msg
        = null;

    // Builds the message from the shared resource bundle with the given arguments and formats it
    // in the locale that IELocaleFinder reports.
    msg
        = new IEMessage(RESOURCE,messageId,args);

    return msg.getLocalizedMessage(IELocaleFinder.getLocale());
}

/****************************************************************************/
/****************************************************************************/
/* mapCredentials                                                           */
/* FUNCTION: copies DBUSER/PASSWD from the task's auth element onto the     */
/*      webject unless DBUSER is already given                              */
/****************************************************************************/
private Webject mapCredentials(
Task
    task,
String
    serviceName
) {
Webject
    out
        = task.getWebject();
Param
    param
        = null;

    // A DBUSER already on the webject wins. The auth element is then not read at all, even if
    // PASSWD is missing.
    if(out.paramValue(PARAM_USER,null)!=null) return out;

    // The auth element is searched first under the given service name (the queue or topic name),
    // then under the shared name "com.lorvitec.jms".
    Element
        elem
            = task.getAuthElement(serviceName);
    if(elem==null) {
        elem
            = task.getAuthElement("com.lorvitec.jms");
    }
    if(elem==null) return out;

    Enumeration
        e
            = elem.getAtts();

    String
       user
            = null,
        password
            = null,
        attName
            = null,
        attValue
            = null;

    // Attribute names are compared without regard to case, and if a name repeats, the last value
    // read is the one kept.
    while(e.hasMoreElements()==true) {
        Att
            att
                = (Att) e.nextElement();
        attName
            = att.getName();
        attValue
            = att.getValue().toString();
        if(attName.equalsIgnoreCase(PARAM_USER)) {
            user
                = attValue;
        } else if(attName.equalsIgnoreCase(PARAM_PASS)) {
            password
                = attValue;
        }
    }
    // DBUSER and PASSWD must both be present in the element. Otherwise the webject is returned
    // unchanged and the operation later falls back to the default credentials.
    if(user!=null && password!=null) {
        if(log.isInfoEnabled()==true) {
            log.info("MsgService.mapCredentials: setting DBUSER for "+serviceName+" to "+user);
        }
        // Both parameters are added to the webject returned by task.getWebject(), which is the
        // object the calling operation reads its parameters from.
        param
            = new Param(PARAM_USER,2,user);
        out.addParam(param);
        param
            = new Param(PARAM_PASS,2,password);
        out.addParam(param);
    }


    return out;
}
/**
 * Topic operations look up auth elements under topicServiceName.
 */
private Webject mapWesCredentials(
Task
    task
) {
    return mapCredentials(task,topicServiceName);
}
/**
 * Queue operations look up auth elements under queueServiceName.
 */
private Webject mapMsgCredentials(
Task
    task
) {
    return mapCredentials(task,queueServiceName);
}

/****************************************************************************/
/****************************************************************************/
/* emitEvent                                                                */
/* FUNCTION: emits and event and returns an group with information about    */
/*      the emission                                                        */
/* Parmas:  EVENT - required                                                */
/*              String - topic uri                                          */
/*          TIME_TO_LIVE - optional                                         */
/*              int - minutes                                               */
/*          PRIORITY - optional                                             */
/*              int 0-9, 4=normal                                           */
/*          PROPERTY - optional                                             */
/*              String - name=value                                         */
/*          TYPE - optional                                                 */
/*          GROUP_IN - optional                                             */
/*          GROUP_OUT - optional                                            */
/*          DBUSER - optional                                               */
/****************************************************************************/
public Group emitEvent(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        // Like every public operation, the work runs between _start and _end, with _end in a
        // finally block so the loader is restored on failure too.
        this._start();
        out
            = _emitEvent(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _emitEvent(
Task
    task
) throws
IEException
{
String
    eventUri
        = null,
    typeUri
        = null;
Param
    param
        = null;
Webject
    w
        = null;
long
    timeToLive
        = 0;
int
    priority
        = Message.DEFAULT_PRIORITY;
IeRequest
    request
        = null;
Group
    out
        = null;
EventListener
    listener
        = null;
String
    user
        = null,
    password
        = null;
boolean
    isDebug
        = false;

    // Topic support is brought up on first use. Any failure that is not already an
    // IEFatalServiceException is wrapped in one.
    if(this.topicSupport==false) {
        try {
            initializeTopicSupport();
        } catch(Exception e) {
            throw (e instanceof IEFatalServiceException) ? (IEFatalServiceException) e : new IEFatalServiceException(e);
        }
    }

    if(log.isInfoEnabled()==true) log.info("MsgService.emitEvent():begin");
    // Credentials are mapped first, so the DBUSER and PASSWD reads below see values copied from
    // the task's auth element.
    w
        = mapWesCredentials(task);
    //
    // Check EVENT parameter
    //
    eventUri
        = normalizeUri(w.paramValue(PARAM_EVENT,null));
    // A missing EVENT is a syntax error naming the operation and the parameter.
    if(eventUri==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Emit-Event",PARAM_EVENT});
    //
    // Get TIME_TO_LIVE or set to default
    //
    param
        = w.getParam(PARAM_TTLIVE);
    // TIME_TO_LIVE is in minutes and is converted to milliseconds; for example, 5 becomes 300000.
    // When it is absent the value is 0, which JMS treats as never expiring. Non-numeric or
    // negative values are syntax errors.
    try {
        timeToLive
            = param==null?0:Long.parseLong(param.getData())*60*1000L;
    } catch(NumberFormatException e) {
        throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_TTLIVE,param.getData()});
    }
    if(timeToLive<0) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_TTLIVE,param.getData()});
    //
    // Get PRIORITY or set to default
    //
    param
        = w.getParam(PARAM_PRIORITY);
    // PRIORITY defaults to Message.DEFAULT_PRIORITY and must lie between 0 and 9, the JMS priority
    // range. For example, 12 is rejected.
    try {
        priority
            = param==null?Message.DEFAULT_PRIORITY:Integer.parseInt(param.getData());
    } catch(NumberFormatException e) {
        throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_PRIORITY,param.getData()});
    }
    if(priority<0 || priority>9) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_PRIORITY,param.getData()});
    //
    // Get the message type creator. Set to default to IE_MSG
    //
    typeUri
        = w.paramValue(PARAM_TYPE,"LorviTec");

    log.info("MsgService.emitEvent(): getting event listener");
    // DBUSER and PASSWD on the webject override the topic defaults read from system properties.
    user=w.paramValue(PARAM_USER,defaultTopicUser);
    password=w.paramValue(PARAM_PASS,defaultTopicPass);
    // Each emit gets a fresh listener on a connection borrowed from the topic pool. It is made
    // with forSubscription false, so it has a publisher but no subscriber, and the finally block
    // below closes it.
    listener=newEventListener(lookupTopic(eventUri),eventUri,user,password,false);
    // The payload is a deep copy of the task's request that holds only the groups named by
    // GROUP_IN.
    request = buildRequest(task, w);

    try {
        String messageProcClass=typeUri;
        if (log.isInfoEnabled()) {
            log.info("MsgService.emitEvent(): getting MsgProcessor \"" + messageProcClass + "\"");
        }
        // A TYPE without a dot names a class in com.lorvitec.messaging; for example, the default
        // LorviTec becomes com.lorvitec.messaging.LorviTec. A dotted value is used as the full
        // class name. The class must have a no-argument constructor and implement MsgProcessor.
        if (messageProcClass.indexOf('.') == -1) {
            messageProcClass = "com.lorvitec.messaging." + messageProcClass;
        }
        Class messageProcType = Class.forName(messageProcClass);
        MsgProcessor messageProc;
        try {
            messageProc = (MsgProcessor) messageProcType.newInstance();
        } catch(Exception e) {
            throw new IESyntaxException(e, RESOURCE,"117",new Object[]{PARAM_TYPE,typeUri});
        }
        log.info("MsgService.emitEvent(): turning request into JMS message");
        messageProc.serviceName = this.topicServiceName;
        // ie2jms builds the message in the listener's session. The TYPE value is stored in
        // com_lorvitec_messageProcessor, and _queryObject reads that property to choose a
        // processor for the message it receives.
        javax.jms.Message message = messageProc.ie2jms(request, listener.session, w);
        message.setStringProperty("com_lorvitec_messageProcessor", typeUri);
        // publish properties with message - first we add any properties we may have to the message
        Enumeration e = w.getParams(PARAM_PROPERTY);
        while(e.hasMoreElements()==true) {
            // Each PROPERTY is split at its first '=': "color=red=dark" sets color to "red=dark".
            // Empty values are skipped, and a value without '=' is a syntax error.
            String property = ((Param)e.nextElement()).getData();

            if(property==null || property.equals("")) continue;

            int i;
            if((i=property.indexOf('='))!=-1) message.setStringProperty(property.substring(0,i),property.substring(i+1));
            else throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_PROPERTY,property});
        }
        message.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
        // Published as persistent, with the parsed priority and the time to live in milliseconds.
        listener.publisher.publish(message,DeliveryMode.PERSISTENT,priority,timeToLive);
    } catch(Exception e) {
        // Any failure in this block, including the TYPE and PROPERTY syntax errors raised above,
        // reaches the caller as IEFatalServiceException.
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    } finally {
        // Closing the listener closes its session and releases the pooled connection, whether
        // publishing succeeded or not.
        closeEventListener(listener);
    }
    // The listener's eventName was set from the topic before publishing, so it can still be read
    // after the close.
    String
        message
            = getLocalizedMessage("121",new Object[]{listener.eventName});
/******************************************************************************/
/* return the status                                                          */
/******************************************************************************/
    param
        = w.getParam(PARAM_GROUPOUT);
    // The status group is named by GROUP_OUT and otherwise defaults to "emit-results".
    out
        = param!=null ? Group.newStatusGroup(param.getData(),message,0) : Group.newStatusGroup("emit-results",message,0);

    isDebug
        = log.isInfoEnabled();
    if(isDebug==true) log.info("MsgService.emitEvent(): "+message);
    if(isDebug==true) log.info("MsgService.emitEvent():end");

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* subscribeEvent                                                           */
/* FUNCTION: subscribes to the specified event                              */
/* Params:  EVENT - required                                                */
/*              - String, a url that identifies the topic                   */
/*          EXECUTE_TASK - required                                         */
/*          FAILURE_TASK - optional                                         */
/*          GROUP_IN - optional                                             */
/*          DBUSER - optional                                               */
/****************************************************************************/
public Group subscribeEvent(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        this._start();
        out
            = _subscribeEvent(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _subscribeEvent(
Task
    task
) throws
IEException
{
String
    eventUri
        = null;
EventListener
    listener
        = null;
Param
    param
        = null;
Webject
    w
        = null;
Group
    out
        = null;
String
    message
        = null,
    user
        = null,
    password
        = null;
Group
    inGroup
        = null;
Enumeration
    elemEnum
        = null;
Element
    elem
        = null;
Object
    o
        = null;
boolean
    isDebug
        = false;

    // Subscribing needs topic support, which is initialized here if it is still down.
    if(this.topicSupport==false) {
        try {
            this.initializeTopicSupport();
        } catch(Exception e) {
            throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
        }
    }

    isDebug
        = log.isInfoEnabled();

    if(isDebug==true) log.info("MsgService.subscribeEvent():begin");
    w
        = mapWesCredentials(task);

    // These credentials are the defaults for the whole call; each element below can override them
    // with its own DBUSER and PASSWD.
    user
        = w.paramValue(PARAM_USER,defaultTopicUser);
    password
        = w.paramValue(PARAM_PASS,defaultTopicPass);
    
    // With GROUP_IN, the named VDB group supplies one element per event. Each element holds EVENT
    // and EXECUTE_TASK, and optionally FAILURE_TASK, DBUSER and PASSWD. A group that does not
    // exist is a fatal error (message 3).
    param
        = w.getParam(PARAM_GROUPIN);
    if(param!=null) {
        /**********************************************************************/
        /* subscribe to events in a group - you can specify multiple events   */
        /* to subscribe to...                                                 */
        /**********************************************************************/
        inGroup=task.getVdb(param.getData());
        if(inGroup==null) throw new IEFatalServiceException(RESOURCE,"3",new Object[]{param.getData()});
    } else {
        // Without GROUP_IN, a group with one element is built from the webject's own parameters,
        // so both cases share the loop below.
        inGroup
            = new Group();
        eventUri
            = w.paramValue(PARAM_EVENT,null);
        if(eventUri==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Subscribe-Event",PARAM_EVENT});
        String
            executeTaskUri
                = null,
            failureTaskUri
                = null,
            elemUser
                = null,
            elemPassword
                = null;
        executeTaskUri
            = w.paramValue(PARAM_EXECUTETASK,null);
        // EXECUTE_TASK is required, and its absence is reported before anything is subscribed.
        if(executeTaskUri==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Subscribe-Event",PARAM_EXECUTETASK});
        failureTaskUri
            = w.paramValue(PARAM_FAILURETASK,null);
        elemUser
            = w.paramValue(PARAM_USER,null);
        elemPassword
            = w.paramValue(PARAM_PASS,null);
        // Only the parameters that were given become attributes, so the loop's null checks treat
        // this element exactly like one from a GROUP_IN group.
        elem
            = new Element();
            Att
                att
                    = new Att(PARAM_EVENT);
            att.addValue(eventUri);
            elem.addAtt(att);
            att
                = new Att(PARAM_EXECUTETASK);
            att.addValue(executeTaskUri);
            elem.addAtt(att);
            if(failureTaskUri!=null) {
                att
                    = new Att(PARAM_FAILURETASK);
                att.addValue(failureTaskUri);
                elem.addAtt(att);
            }
            if(elemUser!=null) {
                att
                    = new Att(PARAM_USER);
                att.addValue(elemUser);
                elem.addAtt(att);
            }
            if(elemPassword!=null) {
                att
                    = new Att(PARAM_PASS);
                att.addValue(elemPassword);
                elem.addAtt(att);
            }
        inGroup.setElement(elem);        
    }
    elemEnum
        = inGroup.getElements();
    // Elements are handled in order. If one fails, the method throws and the subscriptions already
    // made for earlier elements stay in place.
    while(elemEnum.hasMoreElements()==true) {
        elem
            = (Element) elemEnum.nextElement();
        o
            = elem.getValue(PARAM_EVENT);
        // Inside the loop, a missing EVENT or EXECUTE_TASK raises IEFatalException with message
        // 118, not a syntax error.
        if(o==null) throw new IEFatalException(RESOURCE,"118",new Object[] {PARAM_EVENT});
        eventUri = normalizeUri(o.toString());
        o=elem.getValue(PARAM_EXECUTETASK);
        if(o==null) throw new IEFatalException(RESOURCE,"118",new Object[] {PARAM_EXECUTETASK});
        String
            executeTaskUri
                = o.toString(),
            failureTaskUri
                = null,
            eventUser
                = null,
            eventPassword
                = null;
        o=elem.getValue(PARAM_FAILURETASK);
        if(o!=null) failureTaskUri=o.toString();

        // Element credentials override the call-level ones, which in turn default to the topic
        // defaults.
        o=elem.getValue(PARAM_USER);
        eventUser
            = o!=null?o.toString():user;
        o=elem.getValue(PARAM_PASS);
        eventPassword
            = o!=null?o.toString():password;

        // The already-subscribed check compares topic names only. A second subscription to the
        // same topic under other credentials is therefore reported as existing, and no new one is
        // created.
        if((listener=findEventListener(eventUri))!=null) {
            /******************************************************************/
            /* already subscribed                                             */
            /******************************************************************/
            message=getLocalizedMessage("123",new Object[] {listener.eventName});
        } else {
          /**************************************************************************/
          /* try and verify the tasks                                               */
          /**************************************************************************/
          com.lorvitec.SAK.Task
            t = new com.lorvitec.SAK.Task();

            if(isDebug==true) log.info("MsgService.subscribeEvent(): verifying task \"" + executeTaskUri + "\"");

            // The execute task is compiled first, so a task that cannot be read fails before any
            // durable subscriber exists. Only an IOException from compile is wrapped here.
            t.setTaskURI(executeTaskUri);
            try {
                t.compile();
            } catch (IOException e) {
                throw new IEFatalServiceException(e);
            }

            log.info("MsgService.subscribeEvent(): getting event listener");
            // getEventListener first looks for a stored listener under these exact credentials and
            // topic. Otherwise it creates one with a durable subscriber.
            listener=getEventListener(eventUri,eventUser,eventPassword,true);

            if(isDebug==true) log.info("MsgService.subscribeEvent(): subscribing to event \""+listener.eventName+"\" (uri:\""+eventUri+"\")");

            // The listener keeps the tasks to run and the event URI. The recovery thread copies
            // these fields onto the listener it rebuilds.
            listener.executeTask=executeTaskUri;
            listener.failureTask=failureTaskUri;
            listener.eventUri=eventUri;

            if(isDebug==true) {
                log.info("MsgService.subscribeEvent(): EXECUTE_TASK - "+listener.executeTask);
                log.info("MsgService.subscribeEvent(): FAILURE_TASK - "+(listener.failureTask==null?"none":listener.failureTask));
            }
            try {
                // The connection is stopped and restarted after the message listener is attached.
                // Connections are shared per user and password, so this restart also pauses
                // delivery for every other session on that connection for a moment.
                listener.subscriber.setMessageListener(listener);
                listener.connection.stop();
                listener.connection.start();
            } catch(Exception e) {
                // On failure, the listener is closed without ending its durable subscription, and
                // the error is rethrown.
                closeEventListener(listener);
                throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
            }
            // Only a fully started listener is recorded. The key (user, password, topic name) is
            // the one that unsubscribe and recovery rebuild.
            updateHash(new MOMKey(listener.user,listener.pass,listener.eventName),listener,events,true);

            message=getLocalizedMessage("122",new Object[] {listener.eventName});
        }            
        // The first element creates the status group (GROUP_OUT or "subscription-results"), and
        // later elements append their message to it, so the group holds one message per element.
        if(out==null) {
            param=w.getParam(PARAM_GROUPOUT);
            if(param!=null) out=Group.newStatusGroup(param.getData(),message,0);
            else out=Group.newStatusGroup("subscription-results",message,0);
        } else {
            out.addMessage(message);
        }
        if(isDebug==true) log.info("MsgService.subscribeEvent(): "+message);
    }                                            
    if(isDebug==true) log.info("MsgService.subscribeEvent():end");

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* unsubscribeEvent                                                         */
/* FUNCTION: returns a Group with information about the unsubscribe         */
/* Params:  EVENT - required                                                */
/*              - String, URL                                               */
/****************************************************************************/
public Group unsubscribeEvent(
Webject
    w
) throws
IEException
{
Group
    out
        = null;

    try {
        _start();
        out
            = _unsubscribeEvent(w);
    } finally {
        _end();
    }

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* _unsubscribeEvent                                                        */
/****************************************************************************/
private Group _unsubscribeEvent(
Webject
    w
) throws
IEException
{
String
    eventUri
        = null,
    message
        = null;
EventListener
    listener
        = null;
Group
    out
        = null;
boolean
    isDebug
        = false,
    end
        = false;

    if(this.topicSupport==false) {
        try {
            initializeTopicSupport();
        } catch(Exception e) {
            throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
        }
    }

    isDebug
        = log.isInfoEnabled();

    if(isDebug==true) log.info("MsgService.unsubscribeEvent():begin");
    // A missing EVENT is a syntax error. The URI is resolved to a topic name in findEventListener.
    eventUri
        = normalizeUri(w.paramValue(PARAM_EVENT,null));
    if(eventUri==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Unsubscribe-Event",PARAM_EVENT});

    log.info("MsgService.unsubscribeEvent(): looking up event listener");

    // The listener is found by topic name alone, so unsubscribing does not need the credentials
    // that were used to subscribe.
    listener = findEventListener(eventUri);

    if(listener==null) {
        // -- not subscribed to that event!
        if(isDebug==true) log.info("MsgService.unsubscribeEvent(): wasn't subscribed to an event with uri \""+eventUri+"\"");
        message = getLocalizedMessage("148",new Object[] {eventUri});
    } else {
        // -- subscribed.

        end
            = w.paramValue(PARAM_END_DURABLE_SUBSCRIPTION,"false").equalsIgnoreCase("true");

        // END_DURABLE_SUBSCRIPTION=true (in any case) also closes the subscriber and removes the
        // durable subscription from the provider. Otherwise only the session is closed and the
        // durable subscription remains, so a later subscriber with the same name can resume it.
        log.info("MsgService.unsubscribeEvent(): closing event listener");
        closeEventListener(listener,end);
        // The key is rebuilt from the listener's own credentials and topic name, so it equals the
        // stored key and the entry is removed.
        updateHash(new MOMKey(listener.user,listener.pass,listener.eventName),null,events,false);
        message = getLocalizedMessage("124",new Object[] {listener.eventName});
    }

    String
        name 
            = w.paramValue(PARAM_GROUPOUT,null);
    // The status group is named by GROUP_OUT and otherwise defaults to "unsubscribe-results".
    out
        = name!=null ? Group.newStatusGroup(name,message,0) : Group.newStatusGroup("unsubscribe-results",message,0);
    if(isDebug==true) log.info("MsgService.unsubscribeEvent(): "+message);
    if(isDebug==true) log.info("MsgService.unsubscribeEvent():end");

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* newEventListener                                                         */
/* FUNCTION: returns a new EventListener on a pooled topic connection;      */
/*      retries once after rebuilding topic support on IllegalStateException*/
/****************************************************************************/
private EventListener newEventListener(
Topic
    topic,
String
    eventUri,
String
    user,
String
    password,
boolean
    forSubscription
) throws
IEException
{
TopicConnection
    connection
        = null;
EventListener
    eventListener
        = null;
int
    loop
        = 1;

    // loop starts at 1 and is tested before it is decremented, so the body runs at most twice:
    // once normally, and once more after a rebuild caused by a javax.jms.IllegalStateException. A
    // pass that succeeds sets connection, which ends the loop.
    while(connection==null && loop-->=0) {
        try {
            eventListener=new EventListener();

            // Borrows the pooled connection for these credentials, or creates it, and raises its
            // reference count. closeEventListener gives that reference back.
            connection=(TopicConnection) topicConnectionPool.get(user,password);

            eventListener.connection=connection;
            eventListener.eventUri=eventUri;
            eventListener.user=user;
            eventListener.pass=password;
            eventListener.serviceName=topicServiceName;
            // The session is not transacted and uses CLIENT_ACKNOWLEDGE, so a received message
            // stays unacknowledged until the code that consumes it acknowledges it.
            eventListener.session=connection.createTopicSession(false,Session.CLIENT_ACKNOWLEDGE);
            eventListener.topic=topic;
            eventListener.eventName=eventListener.topic.getTopicName();
            // A publisher is always created, including for listeners made for a subscription.
            eventListener.publisher=eventListener.session.createPublisher(eventListener.topic);
            if(forSubscription==true) {
                // The durable subscription's name is the topic name plus a suffix: the property
                // topicServiceName+".subscriptionIdentifier", or else the local host name. For
                // example, topic "orders" on host "node1" gives "orders_node1". The name must stay
                // the same across restarts for an existing durable subscription to be resumed.
                String
                    identifier
                        = System.getProperty(topicServiceName+".subscriptionIdentifier",null);
                if(identifier==null) {
                    eventListener.subscriptionName=eventListener.eventName+"_"+InetAddress.getLocalHost().getHostName();
                } else {
                    eventListener.subscriptionName=eventListener.eventName+"_"+identifier;
                }
                eventListener.subscriber=eventListener.session.createDurableSubscriber(eventListener.topic, eventListener.subscriptionName);
            } else {
                eventListener.subscriber=null;
            }
        } catch(javax.jms.IllegalStateException e) {
            // An illegal-state error means the pooled connection can no longer be used. The pool
            // is told to die, and topic support is rebuilt with a new factory and pool before the
            // second attempt.
            log.error("MsgService.newEventLisener(): ",e);
            try {
                MsgService
                    s
                        = this;
                s.topicConnectionPool.die();
                // topicSupport and topicFactory are cleared first; otherwise
                // initializeTopicSupport would return without building a new pool.
                s.topicSupport=false;
                s.topicFactory=null;
                s.initializeTopicSupport();
                connection=null;
            } catch(Exception ex2) {
                throw (ex2 instanceof IEException) ? (IEException) ex2 : new IEFatalServiceException(ex2);
            }
        } catch(Exception e) {
            // For any other failure, the pooled reference is given back if one was taken, and the
            // error surfaces as IEFatalServiceException.
            if(connection!=null) {
                topicConnectionPool.release(user,password);
            }
            throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
        }
    }
    return eventListener;
}

/****************************************************************************/
/****************************************************************************/
/* findListener                                                             */
/****************************************************************************/
private MsgListener findListener(
String
    topic,
String
    where,
MOMHash
    hashTable
) {
Enumeration
    keys
        = null;
MOMKey
    key
        = null;
String
    keyWhere
        = null;
MsgListener
    out
        = null;

    // Scans a snapshot of the keys in order, and the first entry with the same destination name
    // and the same selector wins. Users and passwords are not compared.
    keys=hashTable.keys();
    while(keys.hasMoreElements()==true) {
        key=(MOMKey) keys.nextElement();

        if(topic.equals(key.getName())==false) continue;

        keyWhere=key.getWhere();

        // Selectors match when both are null or both are equal strings. For example, a stored key
        // with a null selector matches a null search but not a search for "a=1".
        if(!( (where==null && keyWhere==null) || (where!=null && keyWhere!=null && where.equals(keyWhere)) )) continue;

        out=(MsgListener) hashTable.get(key);

        break;
    }
    return out;
}

/****************************************************************************/
/* finds an EventListener hidden in the event MOMHash                       */
/****************************************************************************/
private EventListener findEventListener(
String
    eventUri
) throws IEException {
EventListener
    out
        = null;

    try {
        // The URI is first resolved to its topic, so the search uses the provider's topic name,
        // the same name stored in the keys. Topic keys have no selector, hence the null.
        out=(EventListener) findListener(lookupTopic(eventUri).getTopicName(),null,events);
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    }

    return out;
}

/****************************************************************************/
/* finds a QueueListener in the queue MOMHash                               */
/****************************************************************************/
private QueueListener findQueueListener(
String
    queueName,
String
    selector
) throws IEException {
QueueListener
    out
        = null;

    try {
        // Resolves the queue through the queue context and searches by its provider name together
        // with the given selector.
        out=(QueueListener) findListener(lookupQueue(queueName).getQueueName(),selector,queues);
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    }

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* getEventListener                                                         */
/* FUNCTION: returns an instance that is either held in the hash or is newly*/
/*      created...                                                          */
/****************************************************************************/
private EventListener getEventListener(
String
    eventUri,
String
    user,
String
    password,
boolean
    newMayBeOK
) throws
IEException
{
    // This form sets forSubscription to true, so a listener created here carries a durable
    // subscriber.
    return getEventListener(eventUri,user,password,newMayBeOK,true);
}

private EventListener getEventListener(
String
    eventUri,
String
    user,
String
    password,
boolean
    newMayBeOK,
boolean
    forSubscription
) throws
IEException
{
EventListener
    eventListener
        = null;

    try {
        Topic
            topic
                = lookupTopic(eventUri);
        // Stored listeners are found by exact key (user, password, topic name). When newMayBeOK is
        // false and nothing is stored, null is returned.
        eventListener=(EventListener) events.get(new MOMKey(user,password,topic.getTopicName()));
        if(eventListener==null && newMayBeOK==true) {
            eventListener=newEventListener(topic,eventUri,user,password,forSubscription);            
        }
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    }
    return eventListener;
}

/****************************************************************************/
/****************************************************************************/
/* closeEventListener                                                       */
/* FUNCTION: closes the event listener!                                     */
/****************************************************************************/
private void closeEventListener(
EventListener
    eventListener
) throws IEException {
    // The one-argument form keeps any durable subscription on the provider.
    closeEventListener(eventListener,false);
}

/****************************************************************************/
/* closes the event listener, optionally ending the durable subscription    */
/****************************************************************************/
private void closeEventListener(
EventListener
    eventListener,
boolean
    closeDurable
) throws IEException {
    try {
        // A durable subscription can only be ended after its subscriber is closed, so that happens
        // first. The session is closed in a finally block even if unsubscribe fails, and an error
        // while closing it is only logged.
        if(eventListener.session!=null) {
            try {
                if(closeDurable) {
                    if(eventListener.subscriber!=null) eventListener.subscriber.close();
                    eventListener.session.unsubscribe(eventListener.subscriptionName);
                }
            } finally {
                try {
                    eventListener.session.close();
                } catch(javax.jms.JMSException ex) {
                    log.error("MsgService.closeEventListener(): session error.",ex);
                }
            }
        }
    } catch(Exception e) {
        throw new IEFatalServiceException(e);
    } finally {
        // Whatever happened above, the listener loses its subscriber and publisher, and its pooled
        // connection reference is released, so each close gives back exactly one reference.
        eventListener.subscriber=null;
        eventListener.publisher=null;
        topicConnectionPool.release(eventListener.user,eventListener.pass);
    }
}
 
private void closeQueueListener(
QueueListener
    listener
) throws IEException {
    try {
        // The pooled connection is released even when shutdown throws.
        listener.shutdown();
    } finally {
        this.releaseQueueConnection(listener.user,listener.pass);
    }
}


/****************************************************************************/
/* create an IntialContext from the given one                               */
/****************************************************************************/
public Context reCreateContext(
Context
    oldInternetContext
) throws IEException {
String
    service
        = null;
Context
    internetContext
        = null;

    try {
        // The service name that getInitialContext stored tells which field to replace. A context
        // without that entry cannot be recreated and raises IEFatalServiceException.
        service=(String) oldInternetContext.getEnvironment().get("com.lorvitec.jms.service");

        if(service==null) throw new IEFatalServiceException("Unable to determine service name of JNDI Context "+oldInternetContext.getClass().getName());

        // The new InitialContext is built from the old context's environment, so the provider,
        // credentials and base DN carry over.
        internetContext
            = new InitialContext(oldInternetContext.getEnvironment());

        // Only a context whose name matches the queue or topic service is stored back into the
        // service; any other context is only returned.
        if(this.queueServiceName.equals(service)==true) {
            this.queueCtx=internetContext;
        } else if(this.topicServiceName.equals(service)==true) {
            this.wesCtx=internetContext;
        }
    } catch(Exception ex) {
        throw (ex instanceof IEException) ? (IEException) ex : new IEFatalServiceException(ex);
    }
    return internetContext;
}

/****************************************************************************/
/* realizes the administered object by looking it up first in the cache,    */
/*  and, only upon cache-miss, does an LDAP lookup                          */
/****************************************************************************/
private java.lang.Object lookupAdminObject(
Context
    context,
String
    name
) throws IEException {
java.lang.Object
    out
        = null;

    // The cache is checked first, and only a miss goes to JNDI. Only objects that were found are
    // cached.
    if(name!=null) {
        out
            = administeredObjectCache.get(name);
    }

    if(name!=null && out==null) {
        // There are at most N=2 passes. The second pass uses a context rebuilt by reCreateContext,
        // which also replaces the service's stored context.
        int
            I
                = 0,
            N
                = 2;
        String
            baseDN
                = null;

        try {
            // Reading the base DN is best effort; without it, names are looked up exactly as
            // given.
            baseDN=(String) context.getEnvironment().get("com.lorvitec.ldap.baseDN");
        } catch(Exception ignore) {
        }

        for(;I<N; I++) {
            if(I>0) context=this.reCreateContext(context);

            try {
                // The name is first tried as given, with the base DN appended after a comma. For
                // example, "orders" with base DN "ou=jms" becomes "orders,ou=jms".
                out=context.lookup(baseDN==null?name:name+ ","+baseDN);
                break;
            } catch(NamingException e) {
                // If that name is not found or is invalid, it is tried again as a cn entry, for
                // example "cn=orders,ou=jms".
                if(e instanceof NameNotFoundException || e instanceof InvalidNameException) {
                    try {
                        out=context.lookup(baseDN==null?"cn="+name:"cn="+name+","+baseDN);
                        break;
                    } catch(NamingException ee) {
                        if(ee instanceof NameNotFoundException || ee instanceof InvalidNameException) {
                            // When neither form exists, out stays null and the loop goes on to its
                            // next pass with a rebuilt context. After the last pass, the code
                            // falls through to the final error.
                            out=null;
                        } else if(I+1<N && ee instanceof CommunicationException) {
                            // A CommunicationException on the first pass leads to a retry with a
                            // rebuilt context. On the last pass, or for any other naming error,
                            // the error is fatal.
                            continue;
                        } else {
                            throw new IEFatalServiceException(ee);
                        }
                    }
                } else if (I+1<N && e instanceof CommunicationException) {
                    continue;
                } else {
                    throw new IEFatalServiceException(e);
                }
            }
        }
        if(out!=null) administeredObjectCache.put(name,out);
    }

    // A name that was not found, or a null name, ends here with IEFatalServiceException (message
    // 115), so callers never receive null.
    if(out==null) throw new IEFatalServiceException(RESOURCE,"115",new Object[] {name});

    return out;
}

Queue lookupQueue(
String
    name
) throws IEException {
// Queue names are resolved against queueCtx, so queue support must already be initialized.
java.lang.Object
    o
        = lookupAdminObject(queueCtx,name);

    if(o instanceof Queue == false) throw new IEFatalServiceException(RESOURCE,"132",new Object[]{name,"Queue"});

    return (Queue) o;
}

private Topic lookupTopic(
String
    name
) throws IEException {
// Topic names are resolved against wesCtx, which initializeTopicSupport sets up. Every topic
// operation initializes topic support before its first lookup.
java.lang.Object
    o
        = lookupAdminObject(this.wesCtx,name);

    if(o instanceof javax.jms.Topic==false) throw new IEFatalServiceException(RESOURCE,"132",new Object[]{name,"Topic"});

    return (Topic) o;
}

private ConnectionFactory lookupConnectionFactory(
Context
    context,
String
    name
) throws IEException {
java.lang.Object
    o
        = lookupAdminObject(context,name);

    // An object of the wrong type raises error 132, naming the object and the expected type.
    if(o instanceof javax.jms.ConnectionFactory==false) throw new IEFatalServiceException(RESOURCE,"132",new Object[]{name,"ConnectionFactory"});

    return (ConnectionFactory) o;
}


/****************************************************************************/
/****************************************************************************/
/* getQueueListener                                                         */
/* FUNCTION: returns QueueListener instance either from the hash table or   */
/*      newly created.                                                      */
/****************************************************************************/
private QueueListener getQueueListener(
String
    queueName,
String
    dbUser,
String
    dbPassword,
String
    queueWhere,
boolean
    searchHash,
boolean
    forInputOutput
) throws
IEException
{
QueueListener
    queueListener
        = null;

    try {
        Queue
            queue
                = this.lookupQueue(queueName);
        // The stored listener is looked up under the full key, including the credentials and the
        // selector.
        queueListener=(QueueListener) queues.get(new MOMKey(dbUser,dbPassword,queue.getQueueName(),queueWhere));
        // forInputOutput always builds a fresh listener and ignores any stored subscription.
        // searchHash builds one only when none is stored, and with both false the stored listener
        // or null is returned. So (false,false) checks whether one exists, (true,false) gets or
        // creates, and (false,true) makes a private listener for one send or receive.
        if(forInputOutput || (searchHash && queueListener==null)) queueListener=newQueueListener(queue,queueName,dbUser,dbPassword,queueWhere);
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    }
    return queueListener;
}

QueueConnection getQueueConnection(
String
    user,
String
    password
) throws java.lang.Exception {
    // Brings queue support up on first use, which newQueueListener relies on when it asks for its
    // connection.
    if(this.queueSupport==false) this.initializeQueueSupport();

    return (QueueConnection) queueConnectionPool.get(user,password);
}

void releaseQueueConnection(
String
    user,
String
    password
) {
    // Must be paired with each getQueueConnection that used the same credentials. The pool only
    // lowers the reference count and leaves the connection open.
    queueConnectionPool.release(user,password);
}

/****************************************************************************/
/****************************************************************************/
/* newQueueListener                                                         */
/* FUNCTION: returns a new QueueListener to the caller.  it realizes a new  */
/*      instance on every invocation.                                       */
/****************************************************************************/
private QueueListener newQueueListener(
Queue
    queue,
String
    queueName,
String
    dbUser,
String
    dbPassword,
String
    queueWhere
) throws IEException {
QueueListener
    listener
        = null;
int
    loop
        = 1;
QueueConnection
    connection
        = null;

    // The same loop of at most two passes as in newEventListener; a created listener ends the
    // loop.
    while(listener==null && loop-->=0) {
		try {
			// The QueueListener receives the queue factory, a pooled connection for these
			// credentials, the resolved queue and its original name, the selector and the queue
			// service name.
			listener=new QueueListener(queueFactory,getQueueConnection(dbUser,dbPassword),queue,queueName,dbUser,dbPassword,queueWhere,this.queueServiceName);
            if(log.isInfoEnabled()) {
    	        log.info("MsgService.getQueueListener(): queueName - "+listener.queueName+" where - "+listener.queueWhere);
            }
		} catch(javax.jms.IllegalStateException e) {
            log.error("MsgService.newQueueLisener(): ",e);
            try {
                MsgService
                    s
                        = this;
                // As on the topic side, the pool is told to die and queue support is rebuilt with
                // a new factory and pool before the second attempt, with the flags cleared first
                // so initialization cannot return early.
                s.queueConnectionPool.die();
                s.queueSupport=false;
                s.queueFactory=null;
                s.initializeQueueSupport();
                listener=null;
            } catch(Exception ex2) {
                throw (ex2 instanceof IEException) ? (IEException) ex2 : new IEFatalServiceException(ex2);
            }
		} catch(Exception e) {
            if(connection!=null) {
				releaseQueueConnection(dbUser,dbPassword);
            }
            throw (e instanceof IEException) ? (IEException) e : new IEFatalServiceException(e);
        }
    }
    return listener;
}

private QueueListener getQueueListener(
String
    queueName,
String
    dbUser,
String
    dbPassword,
String
    queueWhere
) throws
IEException
{
QueueListener
    queueListener = null;
    // Get or create: first check whether a listener exists, then create one when nothing is
    // stored. The new listener is not stored here; subscribeQueue records it itself.
    if((queueListener=getQueueListener(queueName,dbUser,dbPassword,queueWhere,false,false))==null) {
        queueListener=getQueueListener(queueName,dbUser,dbPassword,queueWhere,true,false);
    }
    return queueListener;
}

private QueueListener getQueueListener(
String
    queueName,
String
    dbUser,
String
    dbPassword,
String
    queueWhere,
boolean
    newMayBeOK
) throws
IEException
{
    // The five-argument form never forces a fresh listener.
    return getQueueListener(queueName,dbUser,dbPassword,queueWhere,newMayBeOK,false);
}

/****************************************************************************/
/****************************************************************************/
/* queueTask                                                                */
/* FUNCTION: queues a task to the specified queue for processing            */
/* Params:  TASK - required                                                 */
/*              - path of task to execute                                   */
/*          QUEUE - optional                                                */
/*              - name of the task execution queue                          */
/*              - uses defaultExecutionQueue if there is one if not         */
/*                  specified                                               */
/*          DESTINATION - optional                                          */
/*              - name of the result queue.                                 */
/*              - uses defaultResultsQueue, if there is one, if not         */
/*                  specified                                               */
/*          GROUP_OUT optional                                              */
/*          DBUSER - optional                                               */
/*          PRIORITY - optional                                             */
/*          TASK_TIME_TO_LIVE - optional                                    */
/*          RESULT_TIME_TO_LIVE - optional                                  */
/*          CORRELATION_ID - optional                                       */
/*          PROPERTY - optional                                             */
/****************************************************************************/
public Group queueTask(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        this._start();
        out
            = _queueTask(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _queueTask(
Task
    task
) throws
IEException
{
String
    taskUri
        = null,
    queueName
        = null,
    messageQueueName
        = null,
    groupOut
        = null,
    correlationId
        = null,
    priorityStr
        = null,
    taskTtlStr
        = null,
    resultTtlStr
        = null,
    user
        = null,
    password
        = null;
Webject
    w
        = null;
int
    priority
        = 0;
long
    ttl
        = 0L,
    timeToLive
        = 0L;
IeRequest
    request
        = null;
Group
    out
        = null;
QueueListener
    listener
        = null;
Enumeration
    properties
        = null;

    // Credentials are mapped first, so the DBUSER and PASSWD read below may come from the task's
    // auth element.
    w
        = mapMsgCredentials(task);

    taskUri=w.paramValue(PARAM_TASK,null);
    if(taskUri==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Queue-Task",PARAM_TASK});

    queueName=w.paramValue(PARAM_QUEUE,null);
    // QUEUE falls back to queueServiceName+".defaultExecutionQueue", and DESTINATION falls back to
    // ".defaultResultsQueue". If neither a parameter nor a default exists, a syntax error names
    // the missing parameter.
    if(queueName==null) queueName=System.getProperty(queueServiceName+".defaultExecutionQueue",null);
    if(queueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Queue-Task",PARAM_QUEUE});

    messageQueueName=w.paramValue(PARAM_DEST,null);
    if(messageQueueName==null) messageQueueName=System.getProperty(queueServiceName+".defaultResultsQueue",null);
    if(messageQueueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Queue-Task",PARAM_DEST});

    groupOut=w.paramValue(PARAM_GROUPOUT,null);
    correlationId=w.paramValue(PARAM_CORR_ID,null);

    // PRIORITY is checked only when it is given, and must lie between 0 and 9. Otherwise the local
    // value stays 0 and the message header is not set explicitly.
    priorityStr=w.paramValue(PARAM_PRIORITY,null);
    if(priorityStr!=null) {
      try {
        priority=Integer.parseInt(priorityStr);
      } catch(java.lang.NumberFormatException ex) {
        throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_PRIORITY,priorityStr});
      }
      if(priority<0 || priority>9) throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_PRIORITY,priorityStr});
    }
    // TASK_TIME_TO_LIVE and RESULT_TIME_TO_LIVE are whole minutes parsed as int, and negative
    // values are rejected.
    taskTtlStr=w.paramValue(PARAM_TASK_TTL,null);
    if(taskTtlStr!=null) {
      try {
        timeToLive=(long) Integer.parseInt(taskTtlStr);
      } catch(java.lang.NumberFormatException ex) {
        throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_TASK_TTL,taskTtlStr});
      }
      if(timeToLive < 0L) throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_TASK_TTL,taskTtlStr});
    }
    resultTtlStr=w.paramValue(PARAM_RESULT_TTL,null);
    if(resultTtlStr!=null) {
      try {
        ttl=(long) Integer.parseInt(resultTtlStr);
      } catch(java.lang.NumberFormatException ex) {
        throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_RESULT_TTL,resultTtlStr});
      }
      if(ttl < 0L) throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_RESULT_TTL,resultTtlStr});
    }
    user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);
    // PROPERTY values are read as plain strings, before the listener is taken.
    properties=w.paramValues(PARAM_PROPERTY);
    if(log.isDebugEnabled()) {
      log.debug("MsgService.queueTask(): TASK - "+taskUri);
      log.debug("MsgService.queueTask(): QUEUE - "+queueName);
      log.debug("MsgService.queueTask(): DESTINATION - "+messageQueueName);
      log.debug("MsgService.queueTask(): CORRELATION_ID - "+correlationId);
      log.debug("MsgService.queueTask(): PRIORITY - "+priority);
      log.debug("MsgService.queueTask(): TASK_TIME_TO_LIVE - "+timeToLive);
      log.debug("MsgService.queueTask(): DBUSER - "+user);
    }

        request=buildRequest(task,w);

        Task
            t = new com.lorvitec.object.factory.Request(request).getTask();

        // The task inside the copied request, left unnamed by buildRequest, is named after the
        // TASK value.
        t.setName(taskUri);

        // A private listener (forInputOutput) is used just for this send and closed in the finally
        // block, so stored subscriptions on the same queue are not touched.
        listener=getQueueListener(queueName,user,password,null,false,true);
        QueueSender sender = null;
        try {
          // A sender is created for each call and closed in the finally block; errors while
          // closing it are only logged.
          sender=listener.session.createSender(listener.queue);
          LorviTec
            m = new LorviTec();
          m.serviceName = queueServiceName;

          // The request is always converted by LorviTec, and the processor name is stored in
          // com_lorvitec_messageProcessor as other senders do.
          javax.jms.Message message = m.ie2jms(request, listener.session, w);
          message.setStringProperty("com_lorvitec_messageProcessor", "LorviTec");
          // The resolved DESTINATION queue is set as the message's reply destination.
          message.setJMSReplyTo(lookupQueue(messageQueueName));

          // A non-empty CORRELATION_ID is used as given. Otherwise one is made from the VM name,
          // the SERVER context group's auth-user, the current time in milliseconds and a counter
          // kept per instance. For example, VM "vm1", user "srv", time 1700 and counter 4 give
          // "vm1srv17004".
          if(correlationId!=null && correlationId.equals("")==false) {
            message.setJMSCorrelationID(correlationId);
          } else {
            String
                server
                    = (String) task.getContextGroup("SERVER").getAttributeValue(0,"auth-user");
            long
                time
                    = new Date().getTime();
            correlationId=NamingService.getVMName()+(server == null ? "" : server)+time+correlationSequence++;
            message.setJMSCorrelationID(correlationId);
          }
          if(priorityStr!=null) message.setJMSPriority(priority);
          // The result's time to live travels as a long property in milliseconds; for example,
          // RESULT_TIME_TO_LIVE 10 gives 600000.
          if(resultTtlStr!=null) message.setLongProperty("com_lorvitec_MmessageResultTtl",ttl*60*1000L);
          // The task's time to live is also passed to send below in milliseconds. When it is
          // absent the value is 0, meaning the message never expires.
          if(taskTtlStr!=null) sender.setTimeToLive(timeToLive*60*1000L);
          // Each PROPERTY is split at its first '='. Unlike emitEvent, an empty value has no '='
          // and is rejected.
          while(properties.hasMoreElements()==true) {
            String property = (String) properties.nextElement();
            int i;
            if((i=property.indexOf('='))!=-1) {
                message.setStringProperty(property.substring(0,i),property.substring(i+1));
            } else {
                throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_PROPERTY,property});
            }
          }
          // Sent persistent, with the parsed or default priority.
          sender.send(message, DeliveryMode.PERSISTENT, priority, timeToLive*60*1000L);
          if(log.isInfoEnabled()) {
            String msgId=message.getJMSMessageID();
            log.info("MsgService.queueTask(): Message queued - JMSMessageID = "+msgId);
          }
         } catch (Exception e) {
          // Errors, including the PROPERTY syntax error, reach the caller as
          // IEFatalServiceException unless they already are one.
          throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
         } finally {
          try {
            if (sender != null) {
              sender.close();
            }
          } catch (JMSException je) {
            log.error("MsgService.QueueTask(): sender error", je);
          }
          // The listener is closed after the sender, which releases the pooled connection.
          closeQueueListener(listener);
        }
        String
            message
              = getLocalizedMessage("125",new Object[] {taskUri,listener.queueName});
        if(log.isInfoEnabled()) {
          log.info("MsgService.queueTask(): Message queued - JMSCorrelationID = "+correlationId);
        }
        // The result group is named by GROUP_OUT or "queue-results" and has type 1. It holds one
        // CORRELATION_ID element with the id that was sent, which the caller can pass to
        // queryResults.
        out
            = groupOut== null ? new Group("queue-results") : new Group(groupOut);
        out.setMessage(message);
        out.setType(1);
        Att
            id
                = new Att(PARAM_CORR_ID,correlationId==null?"":correlationId);
        Element
            elem
                = new Element(PARAM_CORR_ID);
        elem.addAtt(id);
        out.addElement(elem);

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* queryResults                                                             */
/* FUNCTION: retrieves result(s) data from the specified task and returns   */
/*      them.                                                               */
/*          QUEUE - optional (defaults to defaultResultsQueue)              */
/*          CORRELATION_ID - optional                                       */
/*          WHERE - optional                                                */
/*          WAIT_TIME - optional                                            */
/*          DELETE - optional                                               */
/*          DBUSER - optional                                               */
/*          GROUP_OUT - optional                                            */
/****************************************************************************/
public Task queryResults(
Task
    task,
boolean
    deleteOnly
) throws
IEException
{
Task
    out
        = null;

    try {
        this._start();
        out
            = _queryResults(task,deleteOnly);
    } finally {
        this._end();
    }

    return out;
}

private Task _queryResults(
Task
    task,
boolean
     deleteOnly
) throws
IEException
{

String
    correlationId
        = null,
    queueName
        = null,
    queueWhere
        = null,
    userDelete
        = null,
    groupOut
        = null,
    waittime
        = null,
    user
        = null,
    password
        = null,
    messageProcessor
        = null;
Webject
    w
        = null;
boolean
    delete
        = true;
QueueListener
    listener
        = null;
QueueReceiver
    qReceiver
        = null;
Message
    queueMessage
        = null;
long
    waitTime
        = 0L;
IeRequest
    request
        = null;
Task
    t
        = null;
LorviTec
    m
        = null;
Group
    group
        = null;

    w
        = mapMsgCredentials(task);

    // QUEUE falls back to queueServiceName+".defaultResultsQueue".
    queueName=w.paramValue(PARAM_QUEUE,null);
    if(queueName==null) queueName=System.getProperty(queueServiceName+".defaultResultsQueue",null);
    if(queueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Query-Results",PARAM_QUEUE});

    correlationId=w.paramValue(PARAM_CORR_ID,null);
    queueWhere=w.paramValue(PARAM_WHERE,null);

    // Giving both CORRELATION_ID and WHERE is a syntax error (message 241).
    if(correlationId!=null && queueWhere!=null) throw new IESyntaxException(RESOURCE,"241",new Object[]{"Query-Results",PARAM_CORR_ID,PARAM_WHERE});

    // A non-empty CORRELATION_ID becomes an exact selector; for example, abc becomes
    // JMSCorrelationID='abc'.
    if(correlationId!=null && !"".equals(correlationId)) {
        // -- user provided a correlationID
        queueWhere="JMSCorrelationID='"+escapeSelectorLiteral(correlationId)+"'";
    } else if(queueWhere==null) {
        // -- user must be acting on its own results.  set the where clause to the user...
        String
            server
                = (String) task.getContextGroup("SERVER").getAttributeValue(0,"auth-user");
        if(server!=null) {
          // With neither parameter, and with a SERVER auth-user present, the selector matches
          // correlation IDs that begin with that user; for example, srv gives JMSCorrelationID
          // like 'srv%'. Without an auth-user, any message on the queue can be received.
          queueWhere="JMSCorrelationID like '"+escapeSelectorLiteral(server)+"%'";
        }
    }

    // DELETE accepts only true or false, in any case, and defaults to true.
    userDelete=w.paramValue(PARAM_DELETE,"true");
    if(userDelete.equalsIgnoreCase("true")==false && userDelete.equalsIgnoreCase("false")==false) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_DELETE,userDelete});
    delete=userDelete.equalsIgnoreCase("true");
    waittime=w.paramValue(PARAM_WAITTIME,null);
    groupOut=w.paramValue(PARAM_GROUPOUT,null);
    user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);
    if(log.isDebugEnabled()) {
      log.debug("MsgService.queryResults(): QUEUE - "+queueName);
      log.debug("MsgService.queryResults(): CORRELATION_ID - "+correlationId);
      log.debug("MsgService.queryResults(): WHERE - "+queueWhere);
      log.debug("MsgService.queryResults(): DELETE - "+delete);
      log.debug("MsgService.queryResults(): WAIT_TIME - "+waittime);
      log.debug("MsgService.queryResults(): DBUSER - "+user);
    }

    // A private listener is made whose key includes the selector; the finally block closes it.
    listener=getQueueListener(queueName,user,password,queueWhere,false,true);

    try {
      try {
        if(queueWhere!=null) {
          // A selector the provider rejects fails here as InvalidSelectorException and is wrapped
          // as fatal.
          qReceiver=listener.session.createReceiver(listener.queue, queueWhere);
        } else {
          qReceiver=listener.session.createReceiver(listener.queue);
        }
      } catch(InvalidSelectorException ex) {
          throw new IEFatalServiceException(ex);
      }

      queueMessage=null;

      // WAIT_TIME is in whole seconds; for example, 5 waits up to 5000 ms. When it is absent or
      // "0", the queue is polled once without waiting, and if no message arrives,
      // IERequestTimeOutException with message 129 is raised.
      if(waittime!=null && waittime.equals("0")==false) {
        try {
          waitTime=(long) Integer.parseInt(waittime);
        } catch(java.lang.NumberFormatException ex) {
          throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_WAITTIME,waittime});
        }
        queueMessage=qReceiver.receive(waitTime*1000L);
      } else {
        queueMessage=qReceiver.receiveNoWait();
      }
      if(queueMessage==null) throw new IERequestTimeOutException(RESOURCE,"129",new Object[] { queueName, queueWhere });

      // With deleteOnly, the message is acknowledged without being converted, and a new empty task
      // is returned whose VDB holds only a status group.
      if(deleteOnly==true) {
        group=groupOut==null?new Group("queue-results"):new Group(groupOut);
        group.setMessage(getLocalizedMessage("144",new Object[0]));
        group.setType(1);
        
        t
            = (new com.lorvitec.object.factory.Request(new IeRequest())).getTask();
        t.addVdb(group);
        queueMessage.acknowledge();

        return t;
      } else {
        // Only messages marked as produced by LorviTec, under its short or full class name, are
        // accepted; anything else raises error 119.
        messageProcessor=queueMessage.getStringProperty("com_lorvitec_messageProcessor");

        // -- support for legacy LorviTec
        if(messageProcessor==null || ("LorviTec".equals(messageProcessor)==false && "com.lorvitec.messaging.LorviTec".equals(messageProcessor)==false)) throw new IEFatalServiceException(RESOURCE,"119",new Object[]{messageProcessor,"Query-Results"});
        // -- create the instance of ie message object
        m=new LorviTec();
        m.serviceName=queueServiceName;
        request=m.jms2ie(queueMessage,null);
        Request
          r
             = new com.lorvitec.object.factory.Request(request);
        // With DELETE=false, the message is converted but not acknowledged.
        if(delete==true) queueMessage.acknowledge();

        return r.getTask();
      }

    } catch(IERequestTimeOutException e) {
        // Timeouts are rethrown as their own type, so the generic handler below does not turn them
        // into fatal errors.
        throw new IERequestTimeOutException(e);
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    } finally {
        // Errors while closing the receiver are only logged, and the listener is always closed
        // afterwards.
        try {
            if(qReceiver!=null) {
                qReceiver.close();
            }
        } catch(JMSException je) {
          log.error("MsgService.queryResults(): receiver error", je);
        }
        closeQueueListener(listener);
    }
}

/****************************************************************************/
/****************************************************************************/
/* subscribeQueue                                                           */
/* FUNCTION: subscribes to the specified queue as the specified user        */
/*          QUEUE - required                                                */
/*              optional if Execution queue is specified in config          */
/*          WHERE - optional                                                */
/*          EXECUTE_TASK - optional                                         */
/*          DBUSER - optional                                               */
/*          GROUP_OUT - optional                                            */
/*          MAX_CONCURRENCY - optional                                      */
/****************************************************************************/
public Group subscribeQueue(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        _start();
        out
            = _subscribeQueue(task);
    } finally {
        _end();
    }

    return out;
}

private Group _subscribeQueue(
Task
    task
) throws
IEException
{
QueueListener
    listener
        = null;
Webject
    w
        = null;
String
    queueName
        = null,
    queueWhere
        = null,
    groupOut
        = null,
    executeTask
        = null,
        maxConcurrencyStr = null,
    message
        = null,
        user
         = null,
        password
         = null;
Group
    out
        = null;
int
        maxConcurrency = 1;

    w
        = mapMsgCredentials(task);

    // QUEUE falls back to queueServiceName+".defaultExecutionQueue", the same default that
    // unsubscribeQueue uses.
    queueName=w.paramValue(PARAM_QUEUE,null);
    if(queueName==null) queueName=System.getProperty(queueServiceName+".defaultExecutionQueue",null);
    if(queueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Subscribe-Queue",PARAM_QUEUE});

    queueWhere=w.paramValue(PARAM_WHERE,null);
    executeTask=w.paramValue(PARAM_EXECUTETASK,null);
        user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);

    // MAX_CONCURRENCY defaults to 1 and is passed to startReceiver. Non-numeric values are syntax
    // errors, and the range is not checked here.
    maxConcurrencyStr=w.paramValue(PARAM_MAX_CONCURRENCY,"1");


    try {
        maxConcurrency=Integer.parseInt(maxConcurrencyStr);
    } catch(NumberFormatException ex) {
        throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_MAX_CONCURRENCY,maxConcurrencyStr});
    }

    // Checks whether a subscription exists under the full key: credentials, queue name and
    // selector.
    QueueListener
        ll
            = getQueueListener(queueName,user,password,queueWhere,false,false);
    if (ll == null) {
        // Creates the listener. It is recorded only after its receiver has started.
        listener=getQueueListener(queueName,user,password,queueWhere);

            // EXECUTE_TASK is optional. When it is given, it is compiled first, so a task that
            // cannot be read fails before any receiver starts.
            if(executeTask!=null) {
          /**************************************************************************/
          /* try and verify the task                                                */
          /**************************************************************************/
          com.lorvitec.SAK.Task
            t = new com.lorvitec.SAK.Task();

                if(log.isInfoEnabled()) {
                    log.info("MsgService.subscribeQueue(): verifying task \"" + executeTask + "\"");
                }
            t.setTaskURI(executeTask);
                try {
                    t.compile();
                } catch (IOException e) {
                    throw new IEFatalServiceException(e);
                }
                listener.executeTask=executeTask;
            }
            // startReceiver begins delivery. If it fails, the listener is closed and never
            // recorded.
            try {
                /**********************************************************************/
                /* start the receiver (start the connection)                          */
                /**********************************************************************/
                listener.startReceiver(maxConcurrency);
            } catch(Exception e) {
                closeQueueListener(listener);
                throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
            }
        // Recorded under (user, password, queue name, selector). The recovery thread rebuilds
        // subscriptions from this key.
        updateHash(new MOMKey(listener.user,listener.pass,listener.queueName,listener.queueWhere),listener,queues,true);
        message=getLocalizedMessage("126",new Object[] {queueName});
    } else {
        log.info("MsgService.subscribeQueue(): already subscribed");
        // An existing subscription is left unchanged and reported with message 127.
        message = getLocalizedMessage("127",new Object[] {queueName});
    }

    if(log.isInfoEnabled()) {
        log.info("MsgService.subscribeQueue(): QUEUE - "+queueName);
        log.info("MsgService.subscribeQueue(): WHERE - "+queueWhere);
        log.info("MsgService.subscribeQueue(): DBUSER - "+user);
    }

    /**********************************************************************/
    /* Allow the user to choose the outbound group name                   */
    /**********************************************************************/
        groupOut = w.paramValue(PARAM_GROUPOUT, null);
    /**********************************************************************/
    /* prepare to return message as a Group                               */
    /**********************************************************************/
    out=groupOut==null?Group.newStatusGroup("subscription-results",message,0):Group.newStatusGroup(groupOut,message,0);
    /**********************************************************************/

    if(log.isInfoEnabled()) log.info("MsgService.subscribeQueue(): "+message);

    return out;
}

/****************************************************************************/
/* browseQueue                                                              */
/* FUNCTION: allows the user to query for messages...                       */
/* Params: QUEUE - required                                                 */
/*             GROUP_OUT - optional                                         */
/*             WHERE - optional                                             */
/*             DBUSER - optional                                            */
/*             ATTRIBUTE - optional [mult]                                  */
/****************************************************************************/
public Group browseQueue(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        this._start();
        out
            = _browseQueue(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _browseQueue(
Task
    task
) throws
IEException
{
String
    queue
        = null;
Webject
    w
        = null;
String
    queueName
        = null,
    where
        = null,
    password
        = null,
    user
        = null,
    groupOut
        = null;
Element
    elem
        = null;
Att
    att
        = null;
Group 
    group
        = null;
javax.jms.Message
    message
        = null;
Enumeration
    messages
        = null,
    e
        = null,
    att_enum
        = null;
QueueListener
    listener
        = null;
Vector v
 = null;


    // Credentials are mapped first, as for the other queue operations.
    w
        = mapMsgCredentials(task);

    queueName=w.paramValue(PARAM_QUEUE,null);
    // Browsing has no default queue, so QUEUE is required.
    if(queueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{"Browse-Queue",PARAM_QUEUE});
    user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);

    groupOut=w.paramValue(PARAM_GROUPOUT,null);

    where=w.paramValue(PARAM_WHERE,null);

    // A private listener holds the browser; it is closed in the finally block.
    listener=getQueueListener(queueName,user,password,where,false,true);

    try {
      if(where!=null) {
        if(log.isDebugEnabled()) log.debug("creating browser with where \""+where+"\"");
        listener.browser=listener.session.createBrowser(listener.queue,where);
      } else {
        log.debug("creating browser with no message selector");
        listener.browser=listener.session.createBrowser(listener.queue);
      }
      // A JMS queue browser only reads messages, so nothing is removed or acknowledged.
      messages=listener.browser.getEnumeration();
           
      if(messages==null) throw new IERequestTimeOutException(RESOURCE,"129",new Object[] { queueName, where });

      v=null;
      // ATTRIBUTE values choose which headers and properties are output. For example,
      // "JMSPriority" and "color" give just those two. A "*" stops the collection and selects
      // everything, so "JMSType" followed by "*" also gives everything, as does giving no
      // ATTRIBUTE at all.
      att_enum=w.paramValues(PARAM_ATTRIBUTE);
      if(att_enum.hasMoreElements()==true) {
        v=new Vector();
        while(att_enum.hasMoreElements()==true) {
            queue=(String) att_enum.nextElement();
                
            // -- support for wildcard
            if(queue.equals("*")) break;

          v.add(queue);
        }
        // Both the wildcard case and an empty list set v to null, which the loop below treats as
        // "output everything".
        if(v.size()==0 || queue.equals("*")) v=null;
      }
      group=(groupOut==null) ? new Group("browse-results") : new Group(groupOut);

      // Produces one element per message, in browse order; an empty queue gives a group without
      // elements.
      while(messages.hasMoreElements()==true) {
        message=(javax.jms.Message) messages.nextElement();
          //
          // -- Generate Elements that contain descriptive Headers
          //
        elem=new Element();
        // The default mode outputs the ten standard headers, showing destinations as queue names
        // when they are queues and as "" when absent, followed by every message property as a
        // string.
        if(v==null) {
          // -- no ATTRIBUTE elements were specified -- default behavior kicks in
          queue=message.getJMSDestination()==null ? "" : message.getJMSDestination() instanceof javax.jms.Queue ? ((javax.jms.Queue) message.getJMSDestination()).getQueueName() : message.getJMSDestination().toString();
          att=new Att("JMSDestination",queue);
          elem.addAtt(att);
          att=new Att("JMSDeliveryMode",new Integer(message.getJMSDeliveryMode()));
          elem.addAtt(att);
          att=new Att("JMSMessageID",message.getJMSMessageID());
          elem.addAtt(att);
          att=new Att("JMSTimestamp",new Long(message.getJMSTimestamp()));
          elem.addAtt(att);
          att=new Att("JMSCorrelationID",message.getJMSCorrelationID());
          elem.addAtt(att);
          queue=message.getJMSReplyTo()==null ? "" : message.getJMSReplyTo() instanceof javax.jms.Queue ? ((javax.jms.Queue) message.getJMSReplyTo()).getQueueName() : message.getJMSReplyTo().toString();
          att=new Att("JMSReplyTo",queue);
          elem.addAtt(att);
          att=new Att("JMSRedelivered",message.getJMSRedelivered()?"true":"false");
          elem.addAtt(att);
          att=new Att("JMSExpiration",new Long(message.getJMSExpiration()));
          elem.addAtt(att);
          att=new Att("JMSPriority",new Integer(message.getJMSPriority()));
          elem.addAtt(att);
          att=new Att("JMSType",message.getJMSType());
          elem.addAtt(att);
          /********************************************************************/
          /* generate Elements that contain attributes                        */
          /********************************************************************/
          e=message.getPropertyNames();
          while(e.hasMoreElements()==true) {
            queue=(String) e.nextElement();
            att=new Att(queue,message.getObjectProperty(queue).toString());
            elem.addAtt(att);
          }
        } else {
          // -- present only attributes that were requested.  A value of * emits all attributes.
          int
            I
                = 0,
            N
                = v.size();
          // -- Generate Elements that contain selected attributes
          for(;I<N; I++) {
            // In selected mode, header names must match exactly, including case. Any other name is
            // read as a message property, and "" is used when the message lacks it.
            queue=(String) v.elementAt(I);
            if(queue.equals("JMSDestination")==true) {
              queue=message.getJMSDestination()==null ? "" : message.getJMSDestination() instanceof javax.jms.Queue ? ((javax.jms.Queue) message.getJMSDestination()).getQueueName() : message.getJMSDestination().toString();
              att=new Att("JMSDestination",queue);
              elem.addAtt(att);
            } else if(queue.equals("JMSDeliveryMode")==true) {
              att=new Att("JMSDeliveryMode",new Integer(message.getJMSDeliveryMode()));
              elem.addAtt(att);
              } else if(queue.equals("JMSMessageID")==true) {
              att=new Att("JMSMessageID",message.getJMSMessageID());
              elem.addAtt(att);
              } else if(queue.equals("JMSTimestamp")==true) {
              att=new Att("JMSTimestamp",new Long(message.getJMSTimestamp()));
              elem.addAtt(att);
              } else if(queue.equals("JMSCorrelationID")==true) {
              att=new Att("JMSCorrelationID",message.getJMSCorrelationID());
              elem.addAtt(att);
              } else if(queue.equals("JMSReplyTo")==true) {
              queue=message.getJMSReplyTo()==null ? "" : message.getJMSReplyTo() instanceof javax.jms.Queue ? ((javax.jms.Queue) message.getJMSReplyTo()).getQueueName() :   message.getJMSReplyTo().toString();
              att=new Att("JMSReplyTo",queue);
              elem.addAtt(att);
              } else if(queue.equals("JMSRedelivered")==true) {
              att=new Att("JMSRedelivered",message.getJMSRedelivered()?"true":"false");
                elem.addAtt(att);
              } else if(queue.equals("JMSExpiration")==true) {
              att=new Att("JMSExpiration",new Long(message.getJMSExpiration()));
                elem.addAtt(att);
              } else if(queue.equals("JMSPriority")==true) {
              att=new Att("JMSPriority",new Integer(message.getJMSPriority()));
                elem.addAtt(att);
              } else if(queue.equals("JMSType")==true) {
              att=new Att("JMSType",message.getJMSType());
                elem.addAtt(att);
            } else {
              Object
                oo
                    = message.getObjectProperty(queue);
              att=new Att(queue,oo==null?"":oo.toString());
              elem.addAtt(att);
            }
          }
        }
        group.addElement(elem);
      }
      // The group gets message 143 and type 1, whether or not it holds any elements.
      group.setMessage(getLocalizedMessage("143",new Object[0]));
      group.setType(1);

      return group;
    } catch(Exception ex) {
        throw (ex instanceof IEFatalServiceException) ? (IEException) ex : new IEFatalServiceException(ex);
    } finally {

      closeQueueListener(listener);
    }
}

/****************************************************************************/
/****************************************************************************/
/* unsubscribeQueue                                                         */
/* FUNCTION: unsubscribes from the queue as the user                        */
/****************************************************************************/
public Group unsubscribeQueue(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        this._start();
        out
            = _unsubscribeQueue(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _unsubscribeQueue(
Task
    task
) throws
IEException
{
QueueListener
    listener
        = null;
// Reads the task's webject directly, without mapping credentials, because the stored listener is
// found without them.
Webject
    w
        = task.getWebject();
String
    queueName
        = null,
        queueWhere
            = null,
    groupOut
        = null,
    message
        = null;
Group 
    out
        = null;
boolean
    isDebug
        = true;

    // Queue support is brought up first, since the lookup below resolves the queue through
    // queueCtx.
    if(this.queueSupport==false) {
        try {
            this.initializeQueueSupport();
        } catch(Exception e) {
            throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
        }
    }


    isDebug=log.isInfoEnabled();

    if(isDebug==true) log.info("MsgService.unsubscribeQueue():begin");

    queueName=w.paramValue(PARAM_QUEUE,null);
    // Uses the same default execution queue as subscribeQueue, so both operations act on the same
    // queue when QUEUE is left out.
    if(queueName==null) queueName=System.getProperty(queueServiceName+".defaultExecutionQueue",null);
    if(queueName==null) throw new IESyntaxException(RESOURCE, "116", new Object[] {"Unsubscribe-Queue",PARAM_QUEUE});

    queueWhere=w.paramValue(PARAM_WHERE,null);

    if(isDebug==true) {
        log.info("MsgService.unSubscribeQueue(): QUEUE - "+queueName);
        log.info("MsgService.unSubscribeQueue(): WHERE - "+queueWhere);
    }
    /********************************************************************/
    /* check if there's a listener available ...                        */
    /********************************************************************/
    log.debug("MsgService.unsubscribeQueue(): looking up queue listener \""+queueName+"\"");

    // Matches on queue name and selector only, and takes the first matching entry whatever its
    // credentials.
    listener=findQueueListener(queueName,queueWhere);

    if(listener!=null) {
      // -- subscribed.
      log.debug("MsgService.unsubscribeQueue(): closing queue listener");
      // The entry is removed from the table before the listener is closed, so recovery no longer
      // sees it even if closing fails.
      updateHash(new MOMKey(listener.user,listener.pass,listener.queueName,listener.queueWhere),null,queues,false);
      closeQueueListener(listener);

      message=getLocalizedMessage("128",new Object[] {queueName});
    } else {
        // -- not subscribed to that queue!
        log.debug("MsgService.unsubscribeQueue(): wasn't subscribed to an queue with uri \""+queueName+"\"");
        // When no listener matched, the queue name is reported with message 194 and nothing else
        // changes.
        message = getLocalizedMessage("194",new Object[] {queueName});
    }

    /**********************************************************************/
    /* prepare to return message as a Group                               */
    /**********************************************************************/
    groupOut=w.paramValue(PARAM_GROUPOUT,null);
    out=groupOut==null?Group.newStatusGroup("unsubscribe-results",message,0):Group.newStatusGroup(groupOut,message,0);
    /**********************************************************************/

    if(isDebug==true) log.info("MsgService.unsubscribeQueue(): "+message);
    if(isDebug==true) log.info("MsgService.unsubscribeQueue():end");

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* buildRequest                                                             */
/* FUNCTION: copies the task's request with an unnamed task whose VDB holds */
/*      only the groups named by GROUP_IN ("*" copies them all)             */
/****************************************************************************/
private IeRequest buildRequest(
Task
    task,
Webject
    w
) {
IeRequest
    out
        = null;
Enumeration
    group_enum
        = null;
Task
    t
        = null;

    // The request is deep-cloned, so clearing and refilling the VDB below does not touch the
    // caller's request.
    out
        = (IeRequest) task.getRequest().deepClone();

    t
        = new com.lorvitec.object.factory.Request(out).getTask();

    // The task in the copy is given an empty name and an empty VDB; callers such as queueTask
    // rename it afterwards.
    t.setName("");
    t.getVdb().clearGroups();

    group_enum=w.paramValues(PARAM_GROUPIN);

    // GROUP_IN values are added in order from the original task's VDB. A "*" (surrounding spaces
    // ignored) replaces the VDB with a deep copy of the whole original and ends the loop, so "a"
    // then "*" yields all groups. With no GROUP_IN, the copy carries no groups.
    while(group_enum.hasMoreElements()==true) {
        java.lang.String strGroupIn = (String) group_enum.nextElement();
        if (strGroupIn != null && strGroupIn.trim().equals("*") == true) {
            t.setVdb((IeCollection) task.getVdb().deepClone());
            break;
        }
        t.addVdb(task.getVdb(strGroupIn));
    }
    return out;
}

/****************************************************************************/
/****************************************************************************/
/* createObject                                                             */
/* FUNCTION: creates an object on the queue and returns a group holding the */
/*      correlation id                                                      */
/*      input - task                                                        */
/* Params:  QUEUE - required                                                */
/*              - String, uri of queue to publish object to                 */
/*          DBUSER                                                          */
/*              - String, represents the userID needed for the queue        */
/*          TYPE                                                            */
/*              - String, name of the MsgProcessor class, default           */
/*                  LorviTec                                              */
/*          TIME_TO_LIVE                                                    */
/*              - long, minutes                                             */
/*          PRIORITY                                                        */
/*              - int range 0-9                                             */
/*          GROUP_IN                                                        */
/*              - String, name of VDB group to turn into a message          */
/*          GROUP_OUT                                                       */
/*              - String, name of VDB group to put returned data, default   */
/*                  "create-results"                                        */
/*          PROPERTY - name=value pairs set as message properties           */
/*          UNIQUE_CORRELATION_ID - optional                                */
/****************************************************************************/
public Group createObject(
Task
    task
) throws
IEException
{
Group
    out
        = null;

    try {
        this._start();
        out
            = _createObject(task);
    } finally {
        this._end();
    }

    return out;
}

private Group _createObject(
Task
    task
) throws
IEException
{
String
    queueName
        = null,
    groupOut
        = null,
    priorityStr
        = null,
    processType
        = null,
    user
        = null,
    password
        = null,
    correlationId
        = null;
Webject
    w
        = null;
int
    priority
        = Message.DEFAULT_PRIORITY;
long
    timeToLive
        = 0;
String
    timeToLiveStr
        = null;
MsgProcessor
    messageProc
        = null;
Class
    messageProcType
        = null;
IeRequest
    request
        = null;
Group
    out
        = null;
QueueListener
    listener
        = null;
javax.jms.Message
    message
        = null;

    // Credentials are mapped first, as for the other queue operations.
    w = mapMsgCredentials(task);

    //
    // Check QUEUE parameter
    //
    queueName = w.paramValue(PARAM_QUEUE, null);
    // QUEUE has no default here and is required.
    if (queueName == null) throw new IESyntaxException(RESOURCE, "116", new Object[]{"Create-Object", PARAM_QUEUE});
    //
    // Check & Set GROUP_OUT parameter
    //
    groupOut = w.paramValue(PARAM_GROUPOUT, null);
    //
    // Get PRIORITY or set to default
    //
    priorityStr = w.paramValue(PARAM_PRIORITY, null);
    // PRIORITY is checked only when it is given, and otherwise stays at Message.DEFAULT_PRIORITY
    // for the send.
    if(priorityStr!=null) {
        try {
            priority = Integer.parseInt(priorityStr);
        } catch (NumberFormatException e) {
            throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_PRIORITY,priorityStr});
        }
        if(priority<0 || priority>9) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_PRIORITY,priorityStr});
    }
    //
    // Get TIME_TO_LIVE or set to default
    //
    timeToLiveStr = w.paramValue(PARAM_TTLIVE, null);
    // TIME_TO_LIVE is in minutes, parsed as long and rejected if negative; for example, 2 becomes
    // 120000 ms in the send below.
    if(timeToLiveStr!=null) {
        try {
            timeToLive=Long.parseLong(timeToLiveStr);
        } catch(NumberFormatException e) {
            throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_TTLIVE,timeToLiveStr});
        }
        if(timeToLive<0) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_TTLIVE,timeToLiveStr});
    }
    //
    // Get the message type creator. Set to default to IE_MSG
    //
    processType = w.paramValue(PARAM_TYPE, "LorviTec");

    user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);
    Enumeration
        properties
            = w.paramValues(PARAM_PROPERTY);

    if(log.isDebugEnabled()) {
        log.debug("MsgService.createObject(): QUEUE - "+queueName);
        log.debug("MsgService.createObject(): PRIORITY - "+priority);
        log.debug("MsgService.createObject(): TIME_TO_LIVE - "+timeToLive);
        log.debug("MsgService.createObject(): TYPE - "+processType);
        log.debug("MsgService.createObject(): DBUSER - "+user);
    }

    /************************************************************************/
    /* realize the request for publication ...                              */
    /************************************************************************/
    request
        = buildRequest(task,w);
    /************************************************************************/
    /* retrieve the queue listener once again ...                           */
    /************************************************************************/
    listener
        = getQueueListener(queueName,user,password,null,false,true);
        // These locals are reset before the try, so the result built after it has a null
        // correlation id unless a PROPERTY or UNIQUE_CORRELATION_ID set one.
        messageProc = null;
        message = null;
        correlationId = null;
    try {
      //
      // Create the message
      //
      QueueSender
        s
            = listener.session.createSender(listener.queue);
      // TYPE is resolved as in emitEvent: a name without a dot is prefixed with
      // com.lorvitec.messaging, and the class must implement MsgProcessor.
      String
        messageProcClass
            = processType;
      if(log.isInfoEnabled()) log.info("MsgService.createObject(): getting MsgProcessor \"" + processType + "\"");
      if(messageProcClass.indexOf('.')==-1) messageProcClass="com.lorvitec.messaging." + processType;
      messageProcType = Class.forName(messageProcClass);
      try {
        messageProc = (MsgProcessor) messageProcType.newInstance();
      } catch(Exception e) {
        throw new IESyntaxException(e, RESOURCE, "117", new Object[]{PARAM_TYPE, processType});
      }
      log.info("MsgService.createObject(): turning request into JMS message");
      messageProc.serviceName = this.topicServiceName;
      message = messageProc.ie2jms(request, listener.session, w);
      message.setStringProperty("com_lorvitec_messageProcessor", processType);
      // The priority header is set only when PRIORITY was given, while the send below always
      // passes the parsed or default priority.
      if(priorityStr!=null) message.setJMSPriority(priority);
      if(timeToLiveStr!=null) s.setTimeToLive(timeToLive*60*1000);
      // Two property names are treated as headers, compared without regard to case. JMSReplyTo
      // with a non-empty value is resolved as a queue and becomes the reply destination.
      // JMSCorrelationID with a non-empty value sets the correlation ID and becomes the returned
      // id. Anything else, including those two names with empty values, becomes a string property.
      while (properties.hasMoreElements() == true) {
        String
            m
                = (String) properties.nextElement();
        int
            i
                = m.indexOf('=');
        if(i!=-1) {
            String
                key
                    = m.substring(0,i),
                value
                    = m.substring(i+1);
            //JMSReplyTo
            if(key.equalsIgnoreCase("JMSReplyTo") && value.equals("")==false) {
                message.setJMSReplyTo(this.lookupQueue(value));
            //JMSCorrelationID
            } else if(key.equalsIgnoreCase("JMSCorrelationID") && value.equals("")==false) {
                message.setJMSCorrelationID(value);
                correlationId
                    = value;
            } else {
                message.setStringProperty(key, value);
            }
        } else {
            // A PROPERTY without '=' is a syntax error, which the handler below turns into
            // IEFatalServiceException.
            throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_PROPERTY,m});
        }
      }
      /************************************************************************/
      /* associate correlation id iff user specified flag                     */
      /************************************************************************/
      if(correlationId==null) {
        // Only when no JMSCorrelationID property was given, UNIQUE_CORRELATION_ID set to true, yes
        // or on (in any case) generates an id the same way queueTask does. Otherwise no id is set
        // and the result holds "".
        boolean genCorrId=false;
        String genCorrIdStr = w.paramValue(PARAM_UNIQUE_CORR_ID,"");
        if(genCorrIdStr.equalsIgnoreCase("true")==true || genCorrIdStr.equalsIgnoreCase("yes")==true || genCorrIdStr.equalsIgnoreCase("on")==true) genCorrId=true;
        if(genCorrId==true) {
                String
                  server
                    = (String) task.getContextGroup("SERVER").getAttributeValue(0,"auth-user");
                long
                  time
                    = new Date().getTime();
                correlationId=NamingService.getVMName()+(server == null ? "" : server)+time+correlationSequence++;
                message.setJMSCorrelationID(correlationId);
              }
        }

      // Sent persistent, with the time to live converted from minutes to milliseconds.
      s.send(message,DeliveryMode.PERSISTENT,priority,timeToLive * 60 * 1000);
      if(log.isInfoEnabled()) {
        String
          msgId=message.getJMSMessageID();
        log.info("MsgService.createObject(): Message queued - JMSMessageID = "+msgId);
      }
    } catch (java.lang.Exception e) {
      throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    } finally {
      // The private listener is closed whether or not the send succeeded.
      closeQueueListener(listener);
    }
    log.info("MsgService.createObject(): Message queued");
    //
    // Generate the output group
    //
    out
        = groupOut == null ? new Group("create-results") : new Group(groupOut);
    // The result group is named by GROUP_OUT or "create-results" and holds one CORRELATION_ID
    // element.
    Att
        a
            = new Att(PARAM_CORR_ID, correlationId == null ? "" : correlationId);
    Element
        elem
            = new Element(PARAM_CORR_ID);
    elem.addAtt(a);
    out.addElement(elem);
    // Message 142 names the queue, taken from the listener's name field after closing.
    out.setMessage(getLocalizedMessage("142",new Object[] {listener.queueName}));
    out.setType(1);
    
    return out;
}

/****************************************************************************/
/****************************************************************************/
/* deleteObject                                                             */
/* FUNCTION: removes a message from the queue and returns a task holding a  */
/*      status group.                                                       */
/****************************************************************************/
public Task deleteObject(
Task
    task
) throws
IEException
{
Task
    out
        = null;

    try {
        this._start();
        // Shares _queryObject with queryObject; with deleteOnly, the message is removed without
        // being converted.
        out
            = _queryObject(task,true);
    } finally {
        this._end();
    }

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* queryObject                                                              */
/* FUNCTION: receives a message from the queue (acknowledging it if DELETE  */
/*      is true) and creates a task from the payload.                       */
/* Params:  QUEUE - required                                                */
/*          DBUSER                                                          */
/*          WAIT_TIME                                                       */
/*          WHERE - SQL Select syntax for message selection                 */
/*          DELETE                                                          */
/*          BLOB_COUNT                                                      */
/****************************************************************************/
public Task queryObject(
Task
    task
) throws
IEException
{
Task
    out
        = null;

    try {
        this._start();
        out
            = _queryObject(task,false);
    } finally {
        this._end();
    }

    return out;
}

/****************************************************************************/
/****************************************************************************/
/* _queryObject                                                             */
/****************************************************************************/
private Task _queryObject(
Task
    task,
boolean
    deleteOnly
) throws
IEException
{
String
    queueName
        = null,
    where
        = null,
    waitTimeStr
        = null,
    userDelete
        = null,
    user
        = null,
    password
        = null;
boolean
    delete
        = true;
long
    waitTime
        = 0L;
Webject
    w
        = null;
QueueListener
    listener
        = null;
QueueReceiver
    qReceiver
        = null;
Message
    queueMessage
        = null;
MsgProcessor
    m
        = null;
IeRequest
    request
        = null;
Task
    t
        = null;

    w
        = mapMsgCredentials(task);

    queueName=w.paramValue(PARAM_QUEUE,null);
    // QUEUE is required, and the error names the calling webject rather than a fixed operation
    // name.
    if(queueName==null) throw new IESyntaxException(RESOURCE,"116",new Object[]{w.getName(),PARAM_QUEUE});

    where=w.paramValue(PARAM_WHERE,null);
    waitTimeStr=w.paramValue(PARAM_WAITTIME,null);

    // DELETE accepts only true or false, in any case, and defaults to true.
    userDelete=w.paramValue(PARAM_DELETE,"true");
    if(userDelete.equalsIgnoreCase("true")==false && userDelete.equalsIgnoreCase("false")==false) throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_DELETE,userDelete});
    delete=userDelete.equalsIgnoreCase("true");
    user=w.paramValue(PARAM_USER,defaultQueueUser);
    password=w.paramValue(PARAM_PASS,defaultQueuePass);

    //
    // Check out the debug flag
    //
    if(log.isDebugEnabled()) {
        log.debug("MsgService.queryObject(): QUEUE - "+queueName);
        log.debug("MsgService.queryObject(): WHERE - "+(where==null?"\"empty\"":where));
        log.debug("MsgService.queryObject(): DBUSER - "+user);
        log.debug("MsgService.queryObject(): DELETE - "+delete);
    }

    // A private listener is made with the selector; the finally block closes it.
    listener=getQueueListener(queueName,user,password,where,false,true);

    try {
      //
      // Create the receiver
      //
      try {
        // WHERE is passed unchanged as the JMS message selector.
        if(where!=null) {
          qReceiver=listener.session.createReceiver(listener.queue,where);
        } else {
          qReceiver=listener.session.createReceiver(listener.queue);
        }
      } catch(InvalidSelectorException ex) {
        throw new IEFatalServiceException(ex);
      }

      queueMessage=null;

      // WAIT_TIME is in seconds, as in queryResults: absent or "0" polls once, and a missing
      // message raises a timeout with message 129.
      if(waitTimeStr!=null && waitTimeStr.equals("0")==false) {
        try {
          waitTime=(long) Integer.parseInt(waitTimeStr);
        } catch(java.lang.NumberFormatException ex) {
          throw new IESyntaxException(RESOURCE,"117",new Object[] {PARAM_WAITTIME,waitTimeStr});
        }
        queueMessage=qReceiver.receive(waitTime*1000L);
      } else {
        queueMessage=qReceiver.receiveNoWait();
      }
      if(queueMessage==null) throw new IERequestTimeOutException(RESOURCE,"129",new Object[] { queueName, where });

      // With deleteOnly, the message is acknowledged, and the new task holds only a status group
      // named by GROUP_OUT or "delete-results".
      if(deleteOnly==true) {
        String
            groupOut
                = w.paramValue(PARAM_GROUPOUT,null);
        Group
            group
                = groupOut==null? new Group("delete-results") : new Group(groupOut);
        group.setMessage(getLocalizedMessage("144",new Object[0]));
        group.setType(1);
        t
            = (new com.lorvitec.object.factory.Request(new IeRequest())).getTask();
        t.addVdb(group);
        queueMessage.acknowledge();

        return t;
      } else {
        // The processor comes from com_lorvitec_messageProcessor. When that property is absent, it
        // is chosen from the JMS message type; for example, a TextMessage maps to
        // com.lorvitec.messaging.TextMessage.
        String
            messageProcessor
                = queueMessage.getStringProperty("com_lorvitec_messageProcessor");
        if(messageProcessor==null) {
            if(queueMessage instanceof javax.jms.TextMessage) {
                messageProcessor="TextMessage";
            } else if(queueMessage instanceof javax.jms.BytesMessage) {
                messageProcessor="BytesMessage";
            } else if(queueMessage instanceof ObjectMessage) {
                messageProcessor="ObjectMessage";
            } else if(queueMessage instanceof javax.jms.MapMessage) {
                messageProcessor="MapMessage";
            } else if(queueMessage instanceof javax.jms.StreamMessage) {
                messageProcessor="StreamMessage";
            }
        }
        // Names without a dot are prefixed with com.lorvitec.messaging. The class is loaded
        // through MsgService's own class loader without being initialized, and asSubclass rejects
        // a class that is not a MsgProcessor.
        if(messageProcessor.indexOf('.')==-1) messageProcessor="com.lorvitec.messaging."+messageProcessor;
        // -- create the instance of processor
        m
            = Class.forName(messageProcessor, false, MsgService.class.getClassLoader())
                .asSubclass(MsgProcessor.class).newInstance();
        log.info("MsgService.queryObject(): turning Message into request");
        /************************************************************************/
        /* the processor needs to know which instance of the service they're    */
        /* using to make the connections ...                                    */
        /************************************************************************/
        m.serviceName=this.queueServiceName;
        // The processor gets the queue service name and the webject before it turns the message
        // into a request.
        request=m.jms2ie(queueMessage,w);
        Request
          r
             = new com.lorvitec.object.factory.Request(request);
        int
            blobCount
                = 0;
        // BLOB_COUNT is optional and must be an integer; zero or less means no blobs are copied.
        String
            blobCountStr
                = w.paramValue(PARAM_BLOBCOUNT,null);
        if(blobCountStr!=null) {
            try {
                blobCount=Integer.parseInt(blobCountStr);
            } catch(NumberFormatException ie) {
                throw new IESyntaxException(RESOURCE,"117",new Object[]{PARAM_BLOBCOUNT,blobCountStr});
            }
        } else {
            blobCount=0;
        }
        // For a positive count, up to that many blobs are copied from the request's INPUT_STREAM
        // meta value to the task's output stream. For example, BLOB_COUNT 3 with only two blobs
        // writes two and logs 2. If either stream is missing, nothing is copied.
        if(blobCount>0) {
            /****************************************************************/
            /* get blob data if available                                   */
            /****************************************************************/
            IeMultipartInputStream
                ins
                    = (IeMultipartInputStream) request.getMetaValue("INPUT_STREAM");
            IeMultipartOutputStream
                out
                    = task.getOutputStream();
            if(ins!=null && out!=null) {
                if(log.isDebugEnabled()) log.debug("MsgService.queryObject(): returning blob data (BLOB_COUNT:"+blobCount+")");
                int
                    I
                        = 0,
                    J
                        = 0;
                ContentHeader
                    h
                        = null;
                for(;I<blobCount; I++) {
                    h=ins.readBlobInfo();
                    if(h==null) break;
                    out.write(h.name,h.fileName,h.contentType);
                    ins.readBlob(out);
                    J++;
                }
                if(log.isInfoEnabled()) log.info("MsgService.queryObject(): wrote "+J+" blobs to output stream");
            } else {
                log.debug("MsgService.queryObject(): no blobs to return");
            }
        }
        // The message is acknowledged only after the blobs are copied, so a failure while copying
        // leaves it unacknowledged.
        if(delete==true) queueMessage.acknowledge();

        return r.getTask();
      }
    } catch(IERequestTimeOutException e) {
        // Timeouts are rethrown as their own type, so the generic handler does not turn them into
        // fatal errors.
        throw new IERequestTimeOutException(e);        
    } catch(Exception e) {
        throw (e instanceof IEFatalServiceException) ? (IEException) e : new IEFatalServiceException(e);
    } finally {
        // Errors while closing the receiver are only logged, and the listener is always closed.
        try {
            if(qReceiver!=null) {
                qReceiver.close();
            }
        } catch(javax.jms.JMSException je) {
          log.error("MsgService.queryObject(): receiver error", je);
        }
        closeQueueListener(listener);
    }
}

/****************************************************************************/
/****************************************************************************/
/* JMS exception handling and recovery                                      */
/****************************************************************************/
private IEJMSRecoveryThread
    recovery
        = null;

/**
 * The method is synchronized, so each instance has at most one live recovery thread. Exceptions
 * reported while one runs are only logged.
 */
private synchronized void startRecovery(
) {
    if(recovery!=null && recovery.isAlive()) return;

    recovery
        = new IEJMSRecoveryThread(this);
    recovery.start();
}

/**
 * The pool sets this service as exception listener on every connection it creates, so any failure
 * on a pooled connection arrives here.
 */
public void onException(
javax.jms.JMSException
    jmse
) {
Exception
    te
        = jmse;

    if(log.isEnabledFor(Level.ERROR)==true) {
        log.error("MsgService.onException(): received JMS Exception");
        // Follows the chain of linked exceptions and logs each one, stopping at null or at the
        // first exception that is not a JMSException.
        while(te!=null) {
            log.error("MsgService.onException() ",te);
            if(te instanceof javax.jms.JMSException) {
                te=((javax.jms.JMSException) te).getLinkedException();
            } else {
                te=null;
            }
        }
    }

    // Recovery starts even when ERROR logging is off.
    startRecovery();
}

/****************************************************************************/
/****************************************************************************/
/* JMSRecoveryThread
/* FUNCTION: closes all listeners and pools, then re-subscribes them,       */
/*      retrying until every subscription is restored                       */
/****************************************************************************/
class IEJMSRecoveryThread
    extends
        IEThread
{

/****************************************************************************/

MsgService
    service
        = null;
/**
 * Seconds to wait between recovery attempts.
 */
private long
    retry;

/****************************************************************************/

IEJMSRecoveryThread(
MsgService
    s
) {
String
    p
        = null;

    this.service=s;

    // Read from serviceName+".jms.recoveryRetryInterval", defaulting to 30. An invalid value logs
    // an error and also falls back to 30; for example, "10" makes each wait 10000 ms.
    p=System.getProperty(s.serviceName+".jms.recoveryRetryInterval");
    try {
        this.retry=p!=null?Long.parseLong(p):30;
    } catch(NumberFormatException ex) {
        if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                MsgService.this.log.error("MsgService$JMSRecoveryThread: invalid recoveryInterval \""+p+"\".  using 30 seconds.");
        }
        this.retry=30;
    }
}

public void run()
{
Hashtable
    queueSubs
        = new Hashtable(),
    newQueueSubs
        = new Hashtable(),
    eventSubs
        = new Hashtable(),
    newEventSubs
        = new Hashtable();
MOMKey
    key
        = null;
QueueListener
    ql
        = null,
    recoveredQl
        = null;
EventListener
    el
        = null,
    recoveredEl
        = null;
Enumeration
    e
        = null;

    // Progress is logged at ERROR level, so it shows even when lower levels are off.
    MsgService.this.log.error("MsgService$JMSRecoveryThread: starting");

    /**********************************************************************/
    /* first, pull out the queue listeners and close down the queue pool  */
    /**********************************************************************/
    
    e
        = service.queues.keys();
    // Each stored queue listener is closed, ignoring errors, and kept under its key for
    // re-subscription. This happens before the pool is told to die, because release throws once
    // the pool is dying.
    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        ql=(QueueListener) service.queues.get(key);
        try {
            closeQueueListener(ql);
        } catch(Exception ignore) {
        }
        queueSubs.put(key,ql);
    }
    service.queues.clear();

    // die only sets a flag: the pool thread closes its connections when it next wakes, up to 30
    // seconds later.
    if(service.queueConnectionPool!=null) service.queueConnectionPool.die();
    // The flags, factory and context are cleared, so initializeQueueSupport rebuilds all three.
    service.queueSupport=false;
    service.queueFactory=null;
    service.queueCtx=null;

    /**********************************************************************/
    /* next, pull out the event listeners and clean up the event pool      */
    /**********************************************************************/

    e
        = service.events.keys();
    // Topic listeners are closed with closeDurable false, so their durable subscriptions stay on
    // the provider and the rebuilt subscribers, which have the same names, resume them.
    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        el=(EventListener) service.events.get(key);
        try {
            closeEventListener(el);
        } catch(Exception ignore) {
        }
        eventSubs.put(key,el);
    }
    service.events.clear();

    if(service.topicConnectionPool!=null) service.topicConnectionPool.die();
    service.topicSupport=false;
    service.topicFactory=null;
    service.wesCtx=null;

    /**********************************************************************/
    /* clear out the administered object cache ...                        */
    /**********************************************************************/
    service.administeredObjectCache.purge();

    /**********************************************************************/
    /* now attempt to recover ...                                          */
    /**********************************************************************/

    while(queueSubs.isEmpty()==false || eventSubs.isEmpty()==false) {

        // The cache is purged on every pass, so objects from the failed provider are never reused.
        service.administeredObjectCache.purge();

        // While queue support is still down, the factory and context are cleared before each try,
        // so a partly failed initialization starts again from scratch.
        if(service.queueSupport==false) {
            service.queueSupport=false;
            service.queueFactory=null;
            service.queueCtx=null;
        }

        // Queues come first. Every failure restarts the outer loop from the top, so topics are
        // tried only once every queue subscription is back.
        if(queueSubs.isEmpty()==false) {
            try {
                service.initializeQueueSupport();
            } catch(Exception x) {
                if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                    MsgService.this.log.error("MsgService$JMSRecoveryThread: failed to re-initialize queue support");
                      MsgService.this.log.error("MsgService$JMSRecoveryThread",x);
                      MsgService.this.log.error("MsgService$JMSRecoveryThread: will retry in "+retry+" seconds.");
                }                
                try {
                    sleep(retry*1000);
                } catch(InterruptedException ignore) {
                    ignore.printStackTrace(System.err);
                }
                continue;
            }
            MsgService.this.log.error("MsgService$JMSRecoveryThread: re-initialized queue support");

            e
                = queueSubs.keys();
            // Each remaining subscription is rebuilt with the same queue, URI, credentials,
            // selector, execute task and concurrency. A success moves it to the new set and
            // restarts the enumeration over the keys still pending.
            while(e.hasMoreElements()==true) {
                key=(MOMKey) e.nextElement();
                ql=(QueueListener) queueSubs.get(key);
                try {
                    recoveredQl=service.newQueueListener(ql.queue,ql.queueUri,ql.user,ql.pass,ql.queueWhere);
                    recoveredQl.executeTask=ql.executeTask;
                    recoveredQl.startReceiver(ql.getConcurrency());
                    newQueueSubs.put(key,recoveredQl);
                    queueSubs.remove(key);
                    e=queueSubs.keys();
                    if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: recovered subscription to queue \""+recoveredQl.queueName+"\"");
                    }
                } catch(Exception x) {
                    if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: failed to re-subscribe to queue \""+ql.queueName+"\"");
                        MsgService.this.log.error("MsgService$JMSRecoveryThread:",x);
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: will retry in "+retry+" seconds.");
                    }
                    // The first failure ends this pass; the code then sleeps for the retry
                    // interval and starts again from the top of the outer loop.
                    break;
                }
            }
            if(queueSubs.isEmpty()==false) {
                try {
                    sleep(retry*1000);
                } catch(InterruptedException e2) {
                    e2.printStackTrace(System.err);
                }
                continue;
            }
        }

        if(service.topicSupport==false) {
            service.topicSupport=false;
            service.topicFactory=null;
            service.wesCtx=null;
        }

        if(eventSubs.isEmpty()==false) {
            try {
                service.initializeTopicSupport();
            } catch(Exception x) {
                if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                    MsgService.this.log.error("MsgService$JMSRecoveryThread: failed to re-initialize topic support");
                    MsgService.this.log.error("MsgService$JMSRecoveryThread:",x);
                    MsgService.this.log.error("MsgService$JMSRecoveryThread: will retry in "+retry+" seconds.");
                }                
                try {
                    sleep(retry*1000);
                } catch(InterruptedException ignore) {
                    ignore.printStackTrace(System.err);
                }
                continue;
            }

            MsgService.this.log.error("MsgService$JMSRecoveryThread: re-initialized topic support");

            e
                = eventSubs.keys();
            while(e.hasMoreElements()==true) {
                key=(MOMKey) e.nextElement();
                el=(EventListener) eventSubs.get(key);
                try {
                    // Each topic subscription is rebuilt with a durable subscriber of the same
                    // name and its tasks and URI, then its connection is restarted just as
                    // subscribeEvent does.
                    recoveredEl=service.newEventListener(el.topic,el.eventUri,el.user,el.pass,true);
                    recoveredEl.executeTask=el.executeTask;
                    recoveredEl.failureTask=el.failureTask;
                    recoveredEl.eventUri=el.eventUri;
                    recoveredEl.subscriber.setMessageListener(recoveredEl);
                    recoveredEl.connection.stop();
                    recoveredEl.connection.start();
                    eventSubs.remove(key);
                    newEventSubs.put(key,recoveredEl);
                    e=eventSubs.keys();
                    if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: recovered subscription to topic \""+recoveredEl.eventName+"\"");
                    }
                } catch(Exception x) {
                    if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: failed to re-subscribe to topic \""+el.eventName+"\"");
                        MsgService.this.log.error("MsgService$JMSRecoveryThread:",x);
                        MsgService.this.log.error("MsgService$JMSRecoveryThread: will retry in "+retry+" seconds.");
                    }                
                    break;
                }
            }
            // After a failed topic pass the thread sleeps, and the outer loop tries again while
            // anything remains.
            if(eventSubs.isEmpty()==false) {
                try {
                    sleep(retry*1000);
                } catch(InterruptedException e2) {
                    e2.printStackTrace(System.err);
                }
            }
        }
    }
    /**********************************************************************/
    /* update service hash tables ...                                     */
    /**********************************************************************/
    
    e
        = newQueueSubs.keys();
    // Recovered listeners are written back only after everything has been restored. Until then
    // both tables stay empty, so lookups made during recovery find no subscriptions.
    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        service.updateHash(key,(MsgListener) newQueueSubs.get(key),service.queues,true);
    }
    e
        = newEventSubs.keys();
    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        service.updateHash(key,(MsgListener) newEventSubs.get(key),service.events,true);
    }

    /**********************************************************************/
    /* report when nothing was re-subscribed                              */
    /**********************************************************************/

    if(service.queueSupport==false && service.topicSupport==false) {
        // Both flags are still false only when there was nothing to re-subscribe, because the loop
        // above ends only after every initialization it needed has succeeded.
        MsgService.this.log.error("MsgService$JMSRecoveryThread: no active subscriptions, just cleaned up.");
    }

    MsgService.this.log.error("MsgService$JMSRecoveryThread: complete");
}

}

/****************************************************************************/
/****************************************************************************/
/* MOMKey
/****************************************************************************/
class MOMKey
{
/**
 * Identifies a pooled connection (user and password only), a topic subscription (plus the topic
 * name) or a queue subscription (plus the queue name and selector).
 */
private String
    name,
    where,
    user,
    pass;
/**
 * The two-argument form has a null name and selector; the connection pools use it.
 */
public MOMKey(
String
    user,
String
    pass
) {
    this.name = null;
    this.user = user;
    this.pass = pass;
this.where=null;
}
/**
 * Topic subscriptions add the provider's topic name.
 */
public MOMKey(
String
    user,
String
    pass,
String
    name
) {
    this(user,pass);
    this.name = name;
}
/**
 * Queue subscriptions add the queue name and the selector, so the same queue with two selectors
 * gives two keys.
 */
public MOMKey(
String
    user,
String
    pass,
String
    name,
String
    where
) {
    this(user,pass,name);
    this.where=where;
}
public String getName() {return name;}
public String getUser() {return user;}
public String getPass() {return pass;}
public String getWhere() {return where;}


/**
 * Two nulls count as equal, and a null never equals a string.
 */
private boolean same(String one, String two) {
  if( (one == null && two == null)
      ||
      (one != null && two != null && one.equals(two) == true)) {
    return true;
  } else{
    return false;
  }
}

/**
 * All four fields must match. hashCode is not overridden, so keys are compared only by MOMHash's
 * equals-based scans, and the recovery thread's Hashtables reuse the very same key objects.
 */
public boolean equals(Object o) {
  if(o instanceof MOMKey == false) return false;
  MOMKey m = (MOMKey) o;
  return same(name,m.getName()) == true && same(user,m.getUser()) == true && same(pass, m.getPass()) == true && same(where,m.getWhere()) == true ? true : false;
} // -- end equals(Object)

/**
 * The password is masked with one star per character, so "abc" prints as "***"; a null password
 * prints as null.
 */
public String toString() {
  String str = null;
  if (pass != null) {
    str=new String();
    int i = 0;
    while(i < pass.length()) {
      str+='*';
      i++;
    }
  }
  return "(name:'"+name+"',user:'"+user+"',pass:'"+str+"',where:'"+where+"')";
}
}

/****************************************************************************/
/****************************************************************************/
/* MOMHashMember                                                            */
/* FUNCTION: represents an entry within a MOMHash instance                  */
/****************************************************************************/
class MOMHashMember
{
/**
 * The key of this entry; MOMHash keeps at most one entry per equal key.
 */
MOMKey
    key;
Object
    o;
}

/****************************************************************************/
/****************************************************************************/
/* MOMHash                                                                  */
/* FUNCTION: replaces a hashtable used to store Listener info               */
/****************************************************************************/
class MOMHash
{

/**
 * Entries in insertion order. Every lookup is a linear scan using MOMKey.equals, so the cost grows
 * with the number of subscriptions or pooled connections.
 */
private Vector
    elements
        = new Vector();

public MOMHash(
) {}

/****************************************************************************/
/****************************************************************************/
/* keys                                                                     */
/* FUNCTION: does not return MOMHashMember -- returns a key                 */
/****************************************************************************/
public Enumeration keys(
) {
// Returns an enumeration over a copy of the keys, so callers may remove entries while walking it,
// as the pool's expire and the recovery thread do.
int
    I
        = 0,
    N
        = this.elements.size();
MOMHashMember
    m
        = null;
Vector
    v
        = new Vector();

    for(;I<N; I++) {
        m=(MOMHashMember) this.elements.elementAt(I);
        v.addElement(m.key);
    }
    return v.elements();
}

/****************************************************************************/
/****************************************************************************/
/* put                                                                      */
/* FUNCTION: replaces the value of an existing entry or adds a new one      */
/****************************************************************************/
public void put(
MOMKey
    key,
Object
    o
) {
MOMHashMember
    member
        = null;
int
    I
        = 0,
    N
        = this.elements.size();

    // An equal key keeps its position and gets the new value; otherwise the entry is appended at
    // the end.
    for(;I<N; I++) {
        member=(MOMHashMember) this.elements.elementAt(I);
        if(key.equals(member.key)==false) continue;
        member.o=o;
        return;
    }

    member=new MOMHashMember();
    member.key=key;
    member.o=o;
    this.elements.addElement(member);
}

/****************************************************************************/
/****************************************************************************/
/* get                                                                      */
/* FUNCTION: if the key exists, return the value in the hash                */
/****************************************************************************/
public Object get(
MOMKey
    key
) {
// Returns null when no equal key exists, so a stored null value and a missing key look the same.
int
    I
        = 0,
    N
        = this.elements.size();
Object
    out
        = null;
MOMHashMember
    member
        = null;

    for(;I<N; I++) {
        member=(MOMHashMember) this.elements.elementAt(I);
        if(key.equals(member.key)==false) continue;
        out=member.o;
        break;
    }
    return out;
}

/****************************************************************************/
/****************************************************************************/
/* remove                                                                   */
/* FUNCTION: removes a key-value pair for the hash                          */
/****************************************************************************/
public void remove(
MOMKey
    key
) {
int
    I
        = 0,
    n
        = this.elements.size();
MOMHashMember
    m
        = null;

    // Removes the first equal entry; since put never adds a duplicate, that is the only one.
    for(;I<n; I++) {
        m=(MOMHashMember) this.elements.elementAt(I);
        if(key.equals(m.key)==false) continue;
        this.elements.removeElementAt(I);
        break;
    }
}

/****************************************************************************/
/****************************************************************************/
/* clear                                                                    */
/* FUNCTION: clears the hashtable                                           */
/****************************************************************************/
public void clear(
) {
    // Drops all entries. The recovery thread calls it after saving the listeners it will rebuild.
    this.elements.removeAllElements();
}

}

/****************************************************************************/
/****************************************************************************/
/* MOMSharedConnection                                                      */
/****************************************************************************/
class MOMSharedConnection
{

private Connection
    connection
        = null;
/**
 * Number of callers currently holding this connection; only at 0 can expire close it.
 */
private int
    refCount
        = 0;
/**
 * Time of creation or last release, in milliseconds since the epoch; expire compares it with the
 * pool's idle time.
 */
private long
    lastAccess;

/****************************************************************************/
/****************************************************************************/

public MOMSharedConnection(
Connection
    conn
) {
    this.connection = conn;
    // Starts at 1 for the get that created the connection.
    this.refCount = 1;
    this.lastAccess = System.currentTimeMillis();
}
/****************************************************************************/
public int incr() {return ++refCount;}
/****************************************************************************/
public int decr() {
    // Each release refreshes lastAccess and lowers the count, never below 0; for example, two
    // releases from 1 give 0 and then 0.
    lastAccess = System.currentTimeMillis();
    return refCount = refCount == 0 ? 0 : (refCount-1);
}
/****************************************************************************/
public int getRefCount() {return refCount;}
public long getLastAccess() {return lastAccess;}
public Connection getConnection() {return connection;}

}

/****************************************************************************/
/****************************************************************************/
/* MOMSharedPool                                                            */
/* FUNCTION: running thread that does the following:                        */
/*  1) caches connection instances and knows how to close a cached          */
/*      connection                                                          */
/*  2) holds the instance of the connection factory and is used to realize  */
/*      new connections on demand                                           */
/****************************************************************************/
class MOMSharedPool
    extends
        com.lorvitec.util.IEThread
    implements
        MOMConnectionPool
{


/****************************************************************************/
/****************************************************************************/
/* instance members                                                         */
/****************************************************************************/

private String
    myName;
private MsgService
    service;
private javax.jms.ConnectionFactory
    factory;
/**
 * Pooled connections keyed by user and password only, so each pool holds one connection per
 * credential pair.
 */
MOMHash
    connections;
/****************************************************************************/
/* signal to the thread to start closing down...                            */
/****************************************************************************/
private boolean
    die;
/****************************************************************************/
/* frequency in which the pool is walked                                    */
/****************************************************************************/
private long
    expireInterval
        = 30*1000L;
/****************************************************************************/
/* shared pool holds an unused connection in pool for a minimum duration    */
/****************************************************************************/
private long
    idleTime;

/****************************************************************************/
/****************************************************************************/

public MOMSharedPool(
String
    name,            
MsgService
    service,
javax.jms.ConnectionFactory
    factory
) {
    // Every pool thread gets the same name, so the topic and queue pools look the same in a thread
    // dump; myName tells them apart in logs.
    super("IE-JMS-Connection-Pool");
    this.myName = name;
    this.service = service;
    this.factory = factory;
    this.die = false;
    this.connections = new MOMHash();
    // The idle time is read in minutes from serviceName+".jms.connectionIdleTime", defaulting to
    // 5; an invalid value logs an error and also uses 5.
    String
        prop
            = System.getProperty(service.serviceName+".jms.connectionIdleTime");
    try {
        idleTime=prop!=null?Long.parseLong(prop):5;
    } catch (NumberFormatException ex) {
        if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                MsgService.this.log.error("MsgService$MOMSharedPool: invalid connectionIdleTime \""+prop+"\".  using 5 minutes.");
        }
        idleTime=5;
    }
    // Converted to milliseconds, so 5 minutes becomes 300000.
    idleTime*=60L*1000L;
}

/****************************************************************************/
/* periodically expires idle connections; closes all of them once dying     */
/****************************************************************************/
public void run(
) {
Enumeration
    e
        = null;
MOMKey
    key
        = null;
MOMSharedConnection
    sconn
        = null;
Connection
    connection
        = null;

    // Wakes every 30 seconds. An interrupt is printed and the loop goes on.
    while(true) {
        try {
            this.sleep(expireInterval);
        } catch (InterruptedException ex) {
            ex.printStackTrace(System.err);
        }
        // Once dying, the thread stops and closes every pooled connection whatever its reference
        // count, drops the table and ends. Until it wakes, the old connections stay open.
        if(die==true) {
            /**************************************************************/
            /* this thread is about to die ...  clear all existing conntion*/
            /* instances ...                                              */
            /**************************************************************/
            e
                = connections.keys();
            while(e.hasMoreElements()==true) {
                key=(MOMKey) e.nextElement();
                sconn = (MOMSharedConnection) connections.get(key);
                connection = sconn.getConnection();
                try {
                    connection.stop();
                    connection.close();
                } catch(JMSException ignore) {
                }
            }
            connections=null;
            return;
        } else {
            // While alive, each wake closes at most one idle connection.
            expire();
        }
    }
}

/****************************************************************************/
/* signals the pool thread to close its connections and stop                */
/****************************************************************************/
public void die(
) {this.die=true;}

/****************************************************************************/
/* closes at most one connection that has been unused for the idle time     */
/****************************************************************************/
private synchronized void expire(
) {
// Closes the first connection found with no holders that has been idle longer than idleTime, then
// returns. For example, with 5 minutes, a connection released at time T closes at the first wake
// after T+300000, and a second idle connection waits for a later wake.
long
    now
        = System.currentTimeMillis();
Enumeration
    e
        = connections.keys();
MOMKey
    key
        = null;
MOMSharedConnection
    mshConn
        = null;
Connection
    connection
        = null;

    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        mshConn=(MOMSharedConnection) connections.get(key);
        // Connections that are still held are never expired.
        if(mshConn.getRefCount()!=0) continue;
        if(mshConn.getLastAccess()+(idleTime)<now) {
            // -- connection has been idle for at least the idle time in min. close it.
            if(MsgService.this.log.isDebugEnabled()==true) {
                MsgService.this.log.debug("MsgService$MOMSharedPool.expire: expiring connection with key "+key);
            }
            // The entry is removed before the connection is closed, so get cannot hand it out
            // while it is closing.
            connections.remove(key);
            connection=mshConn.getConnection();
            try {
                connection.stop();
                connection.close();
            } catch(JMSException ex) {
                if(MsgService.this.log.isEnabledFor(Level.ERROR)==true) {
                    MsgService.this.log.error("MsgService$MOMSharedPool.closeConnection: error closing connection");
                    MsgService.this.log.error("MsgService$MOMSharedPool.closeConnection: ",ex);
                }
            }
            if(MsgService.this.log.isDebugEnabled()==true) {
                MsgService.this.log.debug("MsgService$MOMSharedPool.expire: connection pool state");
                this.logStatus();
            }
            return;
        }
    }
}

/****************************************************************************/
/* FUNCTION: returns a connection from the pool iff one exists.  if the con-*/
/*      nection doesn't exist, create it, add it to the pool and return     */
/*      instance to caller.                                                 */
/* Input: user, password                                                    */
/****************************************************************************/
public synchronized Connection get(
String
    user,
String
    password
) throws JMSException
{
MOMSharedConnection
    mshConn
        = null;
Connection
    connection
        = null;
MOMKey
    key
        = null;

    // After die, both get and release throw java.lang.IllegalStateException, not the javax.jms
    // exception of the same name.
    if(die==true) throw new IllegalStateException("MOMSharedPool is dead or dying...");

    // One shared connection per user and password pair; the name and selector are always null
    // here.
    key=new MOMKey(user,password);
    mshConn = (MOMSharedConnection) connections.get(key);

    // Reuse raises the reference count; each caller must balance it with release.
    if(mshConn!=null) {
        mshConn.incr();
	connection=mshConn.getConnection();
        if(MsgService.this.log.isDebugEnabled()==true) {
            MsgService.this.log.debug("MsgService$MOMSharedPool.get: returning pooled connection");
        }
    } else {
        if(MsgService.this.log.isDebugEnabled()==true) {
            MsgService.this.log.debug("MsgService$MOMSharedPool.get: creating new connection");
        }
        // If either credential is null, the connection is created with the factory's default
        // credentials.
        if(user==null || password==null) {
            // use the default settings (vendor specified)
            if(factory instanceof javax.jms.QueueConnectionFactory) {
                connection = ((QueueConnectionFactory)factory).createQueueConnection();
            } else if (factory instanceof javax.jms.TopicConnectionFactory) {
                connection = ((TopicConnectionFactory)factory).createTopicConnection();
            }
        } else {
            // use the user specified settings
            if(factory instanceof javax.jms.QueueConnectionFactory) {
                connection = ((QueueConnectionFactory)factory).createQueueConnection(user, password);
            } else if (factory instanceof javax.jms.TopicConnectionFactory) {
                connection = ((TopicConnectionFactory)factory).createTopicConnection(user, password);
            }
        }
        // A new connection gets the service as its ExceptionListener and is started before it is
        // pooled. If the factory is neither a queue nor a topic factory, null is returned and
        // nothing is stored.
        if (connection != null) {
            connection.setExceptionListener(service);
            connection.start();
            mshConn=new MOMSharedConnection(connection);
            connections.put(key,mshConn);
        }
    }
    if(MsgService.this.log.isDebugEnabled()==true) {
        MsgService.this.log.debug("MsgService$MOMSharedPool.get: connection pool state");
        this.logStatus();
    }
    return connection;
}

/****************************************************************************/
/* FUNCTION: decrements the value associated with the user/pass in the cache.*/
/****************************************************************************/
public synchronized void release(
String
    user,
String
    password
) {
// Built like the key in get, so a release with the same credentials finds the same entry.
MOMKey
    key
        = new MOMKey(user,password);
MOMSharedConnection
    mshConn
        = null;

    if(die==true) throw new IllegalStateException("MOMSharedPool is dead or dying...");

    // Releasing credentials that have no pooled connection does nothing.
    if((mshConn=(MOMSharedConnection) connections.get(key))!=null) {
      mshConn.decr();
    }
    if(MsgService.this.log.isDebugEnabled()==true) {
        MsgService.this.log.debug("MsgService$MOMSharedPool.release: connection pool state");
        this.logStatus();
    }
}

/****************************************************************************/
/* describes the pooled connections                                         */
/****************************************************************************/
public String toString(
) {
// Lists each key with its reference count and connection type, appended without separators after
// the pool's name header.
StringBuffer
    buf
        = new StringBuffer();
Enumeration
    e
        = null;
MOMKey
    key
        = null;

    buf.append("-- "+myName+" --\n");
    if((e=connections.keys())==null || e.hasMoreElements()==false) {
      buf.append("- empty -\n");
    } else {
      MOMSharedConnection
        m
            = null;
      Connection
        c
            = null;      
      while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        m=(MOMSharedConnection) connections.get(key);
        buf.append("key:"+key+" refCount:"+m.getRefCount());
        c=m.getConnection();
        if(c instanceof TopicConnection) {
          buf.append(" type:TopicConnection");
        } else if(c instanceof QueueConnection) {
          buf.append(" type:QueueConnection");
        }
      }
    }

    return buf.toString();
}

/****************************************************************************/
/* writes the pool state to the debug log                                   */
/****************************************************************************/
public void logStatus(
) {
    // Writes one debug line per pooled connection, naming a connection that is both a queue and a
    // topic connection "Queue/TopicConnection".
    MsgService.this.log.debug("-- "+myName+" --");
Enumeration
    e
        = connections.keys();
if(e==null || e.hasMoreElements()==false) {
    MsgService.this.log.debug("- empty -");    
} else {
    MOMKey
        key
            = null;
    MOMSharedConnection
        m
            = null;
    Connection
        c
            = null;
    String
        s
            = null;
    while(e.hasMoreElements()==true) {
        key=(MOMKey) e.nextElement();
        m=(MOMSharedConnection) connections.get(key);
        c=m.getConnection();
        if(c instanceof QueueConnection && c instanceof TopicConnection) {
          s="Queue/TopicConnection";
        } else if(c instanceof TopicConnection) {
          s="TopicConnection";
        } else if(c instanceof QueueConnection) {
          s="QueueConnection";
        } else {
            s=null;
        }
        MsgService.this.log.debug("key:"+key+" refCount:"+m.getRefCount()+" type:"+s);
    }
}
}

}

/****************************************************************************/
/****************************************************************************/
/* MOMConnectionPool
/* FUNCTION: defines the interface for a pool of topic or queue connections.
/****************************************************************************/
interface MOMConnectionPool
{
/**
 * Returns a started connection for the credentials, shared with other callers that use the same
 * pair; each call must be paired with release.
 */
public javax.jms.Connection get(String user, String password) throws JMSException;
/**
 * Gives back one reference taken by get; connections are closed only by expiry or die.
 */
public void release(String user, String password);
/**
 * Tells the pool to stop; afterwards get and release no longer work, and pooled connections are
 * closed asynchronously.
 */
public void die();
}

}
