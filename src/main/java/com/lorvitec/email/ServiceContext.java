package com.lorvitec.email;

import java.util.Hashtable;

/**
 * The <code>ServiceContext</code> class contains service context information.
 * A new instance of <code>ServiceContext</code> is created for each thread, and
 * the context for the current thread is stored in a static <code>Hashtable</code>.
 */
public class ServiceContext {
    /**
     * Keyed by Thread object. An entry stays until removeContext is called, so every createContext
     * needs a matching remove, or the Thread and its context are retained.
     */
    public static Hashtable contexts = new Hashtable();
    public String domain = null;
    public String guid = null;

    public ServiceContext(String domain, String guid) {
        super();
        this.domain = domain;
        this.guid = guid;
    }

    public ServiceContext(String guid) {
        // With one argument the same string is used as both domain and guid.
        this(guid, guid);
    }

    ////////////
    // create //
    ///////////////////////////////////////////////////////////////////////

    public static void createContext(String serviceName) {
        // Replaces any context already held by the current thread.
        contexts.put(Thread.currentThread(), new ServiceContext(serviceName));
    }

    ////////////
    // access //
    ///////////////////////////////////////////////////////////////////////

    public static ServiceContext getContext() {
        // Returns null if the current thread has not created a context.
        return (ServiceContext)contexts.get(Thread.currentThread());
    }

    //////////
    // kill //
    ///////////////////////////////////////////////////////////////////////

    public static void removeContext() {
        contexts.remove(Thread.currentThread());
    }
}
