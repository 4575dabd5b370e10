/*
 * Creates and caches servers for URIs of one scheme, building server and exception instances
 * reflectively from the classes given to the constructor. connect checks the scheme, constructs
 * the server, links it back to this factory, runs the optional initializer and marks it connected.
 * connectAndCache reuses one cached server per URI and counts its users. A server's disconnect
 * calls removeFromCache, which decrements that count and lets the server disconnect only when the
 * count reaches zero or the server is not the cached instance.
 */
package com.lorlevik.ac.net;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.TaskExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.swing.Icon;

public abstract class ACServerConnectionFactory<SERVER_TYPE extends ACServer<SERVER_EXCEPTION>, SERVER_EXCEPTION extends ACServerException> implements TaskExecutor {
    private final String uriScheme;
    private final String name;
    private final Constructor<SERVER_TYPE> serverConstructor;
    private final Constructor<SERVER_EXCEPTION> exceptionByStringConstructor;
    private final Constructor<SERVER_EXCEPTION> exceptionBythrowableConstructor;
    private Executor executor; //the executor to be used for the server connection to run the jobs
    private ACServerInitializationMixin<? super SERVER_TYPE, SERVER_EXCEPTION> serverInitializer;

    private class CachedServer {
        public final SERVER_TYPE server;
        /**
         * Starts at 1 for the caller whose connectAndCache created the entry.
         */
        public int connectionCount = 1;

        public CachedServer(SERVER_TYPE server) {
            this.server = server;
        }
    }

    /**
     * Keyed by the exact URI, fragment included, so two URIs that differ only in their name
     * fragment get separate servers.
     */
    private final HashMap<URI, CachedServer> serverCache = new HashMap<>();

    private final static String EMPTY_CONNECTION_NAME = "No Connection";

    public ACServerConnectionFactory(String aName, String uriScheme, Class<SERVER_TYPE> serverClass, Class<SERVER_EXCEPTION> exceptionClass, Executor executor) throws SecurityException, NoSuchMethodException {
        this.name = aName;
        this.uriScheme = uriScheme;
        this.executor = executor;
        // The server class needs a public URI constructor and the exception class needs public
        // String and Throwable constructors; if one is missing, construction fails with
        // NoSuchMethodException.
        this.serverConstructor = serverClass.getConstructor(new Class[] { URI.class });
        this.exceptionByStringConstructor = exceptionClass.getConstructor(new Class[] { String.class });
        this.exceptionBythrowableConstructor = exceptionClass.getConstructor(new Class[] { Throwable.class });
    }

    public ACServerConnectionFactory(String name, Class<SERVER_TYPE> serverClass, Class<SERVER_EXCEPTION> exceptionClass, Executor executor) throws NoSuchMethodException, SecurityException {
        // With a null scheme, acceptScheme matches only URIs that have no scheme, unless a
        // subclass overrides it.
        this(name, null, serverClass, exceptionClass, executor);
    }

    public String getUriScheme() {
        return uriScheme;
    }

    public static String extractName(URI uri) {
        // Only a null URI gets the fixed name; a URI without a fragment yields null.
        return (uri == null) ? EMPTY_CONNECTION_NAME : uri.getFragment();
    }

    public void setServerInitializer(ACServerInitializationMixin<? super SERVER_TYPE, SERVER_EXCEPTION> serverInitializer) {
        this.serverInitializer = serverInitializer;
    }

    protected SERVER_EXCEPTION newException(String reason) {
        try {
            return exceptionByStringConstructor.newInstance(reason);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Reflection failures, including an exception thrown by the exception's own
            // constructor, become an Error rather than a SERVER_EXCEPTION.
            throw new Error("Cannot create server exception", e);
        }
    }

    protected SERVER_EXCEPTION newException(Throwable reason) throws SERVER_EXCEPTION {
        try {
            return exceptionBythrowableConstructor.newInstance(reason);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new Error("Cannot create server exception", e);
        }
    }

    protected SERVER_TYPE createServer(URI serverURI) throws SERVER_EXCEPTION {
        try {
            SERVER_TYPE server = serverConstructor.newInstance(serverURI);
            // The factory is set before the initializer runs, so the initializer and a later
            // disconnect can both reach it.
            server.setFactory(this);
            if (serverInitializer != null) {
                serverInitializer.onServerCreate(server);
            }
            return server;
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Wraps the reflection failure in SERVER_EXCEPTION through its Throwable constructor.
            throw newException(e);
        }
    }

    public synchronized SERVER_TYPE connectAndCache(URI serverURI) throws SERVER_EXCEPTION {
        // The whole method is synchronized, so concurrent callers asking for the same URI share
        // one server.
        CachedServer cachedServer = serverCache.get(serverURI);
        if (cachedServer != null) {
            cachedServer.connectionCount++;
            return cachedServer.server;
        }

        // If connect throws, nothing is cached.
        SERVER_TYPE server = connect(serverURI);
        serverCache.put(serverURI, new CachedServer(server));
        return server;
    }

    public SERVER_TYPE connect(URI serverURI) throws SERVER_EXCEPTION {
        if (acceptURI(serverURI)) {
            SERVER_TYPE server = createServer(serverURI);
            server.connectServer();
            return server;
        } else {
            throw newException("Incorrect connection URI " + Strings.quote(Strings.toString(serverURI)));
        }
    }

    synchronized boolean removeFromCache(ACServer<SERVER_EXCEPTION> server) {
        URI serverUri = server.getServerURI();
        CachedServer cachedServer = serverCache.get(serverUri);
        // Two connectAndCache calls on one URI give a count of 2: the first disconnect lowers it
        // to 1 and returns false, and the second removes the entry and returns true. A server made
        // by plain connect does not match the cached instance, so it returns true without touching
        // the cache.
        if (cachedServer != null && Objects.equals(cachedServer.server, server)) {
            if (--cachedServer.connectionCount > 0) {
                return false;
            }
            serverCache.remove(serverUri);
        }
        return true;
    }

    public boolean acceptURI(URI serverURI) {
        // A null URI is rejected without consulting the scheme.
        if (serverURI != null && acceptScheme(serverURI.getScheme())) {
            return true;
        }
        return false;
    }

    protected boolean acceptScheme(String scheme) {
        return Objects.equals(uriScheme, scheme);
    }

    public String getName() {
        return name;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    public abstract ACServerURIEditor getURIEditor(URI serverURI);

    public abstract Icon getIcon();

}
