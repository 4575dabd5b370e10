package wt.util;

import java.applet.Applet;
import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The context of an application or applet: its arguments, locale, applet (if any), shared values
 * and the way its resources are found. A context belongs to a thread group; the threads of that
 * group (and of its subgroups) see it as their context.
 */
public class WTContext {

    /**
     * Keyed by thread group. Every access holds this map's lock.
     */
    private static final Map<ThreadGroup, WTContext> contexts = new HashMap<ThreadGroup, WTContext>();
    /**
     * Guarded by the class lock through the static synchronized accessors, not by the contexts
     * lock.
     */
    private static ThreadGroup contextGroup;

    private final ThreadGroup threadGroup;
    private final String[] args;
    private final boolean localResourcesOnly;
    private final Map<Object, Object> values = new HashMap<Object, Object>();
    private Applet applet;
    private Locale locale;

    private WTContext(ThreadGroup threadGroup, String[] args, boolean localResourcesOnly) {
        this.threadGroup = threadGroup;
        this.args = args;
        this.localResourcesOnly = localResourcesOnly;
    }

    /**
     * Creates the context of the context group (or of the current thread group) with the given
     * arguments, unless it already has one.
     */
    public static void init(String[] args) {
        init(args, false);
    }

    /**
     * Like {@link #init(String[])}; with localResourcesOnly the context never looks for resources or
     * properties on a server.
     */
    public static void init(String[] args, boolean localResourcesOnly) {
        ThreadGroup group = getContextGroup();
        if (group == null) {
            group = currentThreadGroup();
        }
        synchronized (contexts) {
            // The first init for a group wins; later arguments for the same group are ignored.
            if (!contexts.containsKey(group)) {
                // The arguments are copied, so later changes to the caller's array don't reach the
                // context. Null becomes no arguments.
                contexts.put(group, new WTContext(group, args == null ? new String[0] : args.clone(), localResourcesOnly));
            }
        }
    }

    /** The thread group that init gives its new context to; null means the current thread group. */
    public static synchronized ThreadGroup getContextGroup() {
        return contextGroup;
    }

    public static synchronized void setContextGroup(ThreadGroup group) {
        contextGroup = group;
    }

    public static ThreadGroup currentThreadGroup() {
        return Thread.currentThread().getThreadGroup();
    }

    /** Returns the context of the current thread, or null when there is none. */
    public static WTContext findContext() {
        return findContext(currentThreadGroup());
    }

    /** Returns the context of the given thread group or of the nearest group above it, or null. */
    public static WTContext findContext(ThreadGroup group) {
        synchronized (contexts) {
            // Walks up to the root group. The nearest group with a context wins, so a subgroup's
            // own context hides its parent's.
            for (ThreadGroup g = group; g != null; g = g.getParent()) {
                WTContext context = contexts.get(g);
                if (context != null) {
                    return context;
                }
            }
        }
        return null;
    }

    /** Returns the context of the applet that holds the given component, or null. */
    public static WTContext findContext(Component component) {
        // An applet with no registered context doesn't end the walk; an enclosing applet is tried
        // next.
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof Applet) {
                synchronized (contexts) {
                    // A linear scan comparing applets by identity.
                    for (WTContext context : contexts.values()) {
                        if (context.applet == c) {
                            return context;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Returns the context of the current thread, creating one (with no arguments) if needed. */
    public static WTContext getContext() {
        WTContext context = findContext();
        if (context == null) {
            // The first try gives the context to the context group when one is set.
            init(null);
            context = findContext();
            if (context == null) {
                // the context group is not above this thread: the context is made for this thread's group
                ThreadGroup saved = getContextGroup();
                // Restored in finally, so the caller's context group is back even when init
                // throws.
                setContextGroup(currentThreadGroup());
                try {
                    init(null);
                } finally {
                    setContextGroup(saved);
                }
                context = findContext();
            }
        }
        return context;
    }

    /** Returns the context of exactly the given thread group, or null. */
    public static WTContext getContext(ThreadGroup group) {
        synchronized (contexts) {
            // No walk up the parents, unlike findContext(ThreadGroup).
            return contexts.get(group);
        }
    }

    /** Returns the applet of the current thread's context, or null. */
    public static Applet findApplet() {
        WTContext context = findContext();
        return context == null ? null : context.getApplet();
    }

    public ThreadGroup getThreadGroup() {
        return threadGroup;
    }

    public String[] getArgs() {
        // A copy each time, so callers can't change the context's arguments.
        return args.clone();
    }

    public Applet getApplet() {
        return applet;
    }

    /**
     * The locale of this context: the wt.locale argument (language[_country[_variant]]) if given,
     * else the default locale.
     */
    public synchronized Locale getLocale() {
        // Computed once and cached; a later change of the default locale doesn't reach a context
        // that has already answered.
        if (locale == null) {
            Locale l = Locale.getDefault();
            // When wt.locale is given more than once, the last one wins.
            for (String arg : args) {
                if (arg.startsWith("wt.locale=")) {
                    // "wt.locale=fr_CA" gives Locale("fr", "CA", ""), and "wt.locale=de" gives
                    // Locale("de", "", "").
                    String[] parts = arg.substring("wt.locale=".length()).split("_");
                    l = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
                }
            }
            locale = l;
        }
        return locale;
    }

    public boolean useLocalResourcesOnly() {
        return localResourcesOnly;
    }

    public synchronized Object get(Object key) {
        return values.get(key);
    }

    public synchronized Object put(Object key, Object value) {
        return values.put(key, value);
    }

    /** Opens a local resource (looked up on the class path), or returns null when there is none. */
    public InputStream getResourceAsStream(String name) {
        return getResourceAsStream(name, null);
    }

    /**
     * Opens a local resource; its URL is stored in returnedURL[0] when that array is given.
     */
    public InputStream getResourceAsStream(String name, URL[] returnedURL) {
        URL url = getLocalResource(name);
        // An empty array is ignored. Only the first slot is written, with null when the resource
        // is missing.
        if (returnedURL != null && returnedURL.length > 0) {
            returnedURL[0] = url;
        }
        return openStream(url);
    }

    /** Opens the resource of the given name below the given base URL, or returns null when there is none. */
    public InputStream getResourceAsStream(URL base, String name) {
        return openStream(getResource(base, name));
    }

    public URL getResource(URL base, String name) {
        try {
            // A leading slash is dropped so the name resolves below base's path instead of
            // replacing it. A malformed URL, an IOException, gives null.
            return new URL(base, name.startsWith("/") ? name.substring(1) : name);
        } catch (IOException e) {
            return null;
        }
    }

    /** The URL of the named resource on the server codebase (local when this context uses local resources only). */
    public URL getServerResource(String name) {
        // Local-only contexts never ask WTProperties for the codebase.
        if (localResourcesOnly) {
            return getLocalResource(name);
        }
        try {
            URL codebase = WTProperties.getServerCodebase();
            // With no server codebase, the class path is searched instead.
            return codebase == null ? getLocalResource(name) : getResource(codebase, name);
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream getServerResourceAsStream(String name) {
        return openStream(getServerResource(name));
    }

    /** Drops this context; its thread group no longer has a context. */
    public void destroy() {
        synchronized (contexts) {
            // Removes only if this context is still the registered one, so a stale context never
            // drops a newer one of the same group.
            if (contexts.get(threadGroup) == this) {
                contexts.remove(threadGroup);
            }
        }
    }

    /** Stops this context before the VM exits. */
    public void stop() {
        destroy();
    }

    private static URL getLocalResource(String name) {
        // ClassLoader.getResource takes no leading slash, so one is accepted and stripped.
        String path = name.startsWith("/") ? name.substring(1) : name;
        // The thread's context loader is tried first, then the loader of this class.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(path);
        if (url == null) {
            url = WTContext.class.getClassLoader().getResource(path);
        }
        return url;
    }

    private static InputStream openStream(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return url.openStream();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
