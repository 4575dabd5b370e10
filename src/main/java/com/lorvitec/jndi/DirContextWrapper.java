/*
 * Decorates a directory context so that calls made through it are counted and timed for the
 * calling thread. Every public method takes a System.nanoTime() reading, delegates to the wrapped
 * context and passes the reading to end(). end() adds one call and the elapsed nanoseconds to a
 * thread-local pair, which the two static getters read back. Plain DirContext methods delegate
 * directly; LDAP-only methods go through ldap(), which throws NotContextException when the wrapped
 * context is not an LdapContext.
 */
package com.lorvitec.jndi;

import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapContext;

/**
 * A directory context handed to the JNDI webjects: every call goes to the wrapped context and is
 * counted, with its elapsed time, for the calling thread (the request statistics of IeContext).
 * The LDAP calls (controls, extended operations) need a wrapped LdapContext.
 */
public class DirContextWrapper implements LdapContext {

    /**
     * Each thread gets its own two-slot array, so counting needs no locking and a thread sees only
     * its own totals; nothing here removes or resets the array, so it stays with the thread.
     */
    private static final ThreadLocal<long[]> THREAD_STATS = new ThreadLocal<long[]>() {
        // Runs lazily on a thread's first get(), so the first call or getter read on a new thread
        // starts from zeros.
        protected long[] initialValue() {
            return new long[2];  // calls, elapsed nanos
        }
    };

    /**
     * The target of every delegated call; it is never replaced, and its concrete type decides
     * whether the LDAP methods work or throw.
     */
    private final DirContext ctx;
    /**
     * Kept only for getProvider() and for the NotContextException message; it is never passed to
     * the wrapped context.
     */
    private final String provider;

    /**
     * Wraps a context that is already open; the wrapper opens no connection of its own.
     */
    public DirContextWrapper(DirContext ctx, String provider) {
        this.ctx = ctx;
        this.provider = provider;
    }

    /**
     * Number of directory calls made by the current thread.
     */
    public static long getContextsForThread() {
        // Counts every delegated call, including close() and calls that threw; e.g. a lookup
        // followed by a failing search on one thread gives 2.
        return THREAD_STATS.get()[0];
    }

    /**
     * Time spent in directory calls by the current thread, in nanoseconds.
     */
    public static long getElapsedNanosForThread() {
        // A sum of System.nanoTime() differences, so it is wall time spent inside the calls,
        // blocking on the network included; dividing by 1,000,000 gives milliseconds.
        return THREAD_STATS.get()[1];
    }

    /**
     * Whether the wrapped context is an LDAP context.
     */
    public boolean usingLdap() {
        // Tells in advance whether the LDAP-only methods will delegate or throw
        // NotContextException.
        return ctx instanceof LdapContext;
    }

    /**
     * The URL of the directory.
     */
    public String getProvider() {
        // Returns the constructor's value unchanged; JNDIAdapterImpl passes the PROVIDER_URL of
        // the environment it opened the context with.
        return provider;
    }

    private LdapContext ldap() throws NamingException {
        // The check runs inside each caller's try block, so a refused LDAP call is still counted
        // and timed before the exception propagates.
        if (!(ctx instanceof LdapContext))
            throw new NotContextException("not an LDAP context: " + provider);
        return (LdapContext) ctx;
    }

    private static long start() {
        // nanoTime is monotonic, so differences are unaffected by changes to the wall clock; its
        // absolute value means nothing on its own.
        return System.nanoTime();
    }

    private static void end(long start) {
        // start() and end() run on the same thread within one method, so the time is charged to
        // the thread that made the call.
        long[] stats = THREAD_STATS.get();
        // Slot 0 gains one call.
        stats[0]++;
        // Slot 1 gains this call's elapsed nanoseconds; e.g. a start of 1,000,000 and a current
        // reading of 3,500,000 add 2,500,000, which is 2.5 ms.
        stats[1] += System.nanoTime() - start;
    }

    /**
     * Every delegating method follows this shape: the reading is taken before the try block and
     * end() runs in finally, so normal returns and exceptions are both counted.
     */
    public Object addToEnvironment(String arg0, Object arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            // Changes the wrapped context's environment; the wrapper keeps no environment of its
            // own.
            return ctx.addToEnvironment(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * The Name and String overloads each delegate to the matching overload of the wrapped context,
     * rather than converting one form into the other.
     */
    public void bind(javax.naming.Name arg0, Object arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.bind(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public void bind(String arg0, Object arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.bind(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * The Attributes form of bind is a DirContext method, so it works on any wrapped directory
     * context, not only on an LdapContext.
     */
    public void bind(javax.naming.Name arg0, Object arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.bind(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    public void bind(String arg0, Object arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.bind(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    /**
     * close() is itself counted, so a request that opens a context, makes one call and closes it
     * records two calls.
     */
    public void close() throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.close();
        }
        finally {
            end(start);
        }
    }

    /**
     * composeName is local name work, yet it is still counted, so the call count is not a count of
     * round trips to the server.
     */
    public String composeName(String arg0, String arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.composeName(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.Name composeName(javax.naming.Name arg0, javax.naming.Name arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.composeName(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * The returned subcontext comes straight from the wrapped context and is not wrapped, so calls
     * made on it are neither counted nor timed.
     */
    public javax.naming.Context createSubcontext(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.createSubcontext(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.Context createSubcontext(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.createSubcontext(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * The DirContext returned here is likewise not wrapped.
     */
    public javax.naming.directory.DirContext createSubcontext(String arg0, javax.naming.directory.Attributes arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.createSubcontext(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.DirContext createSubcontext(javax.naming.Name arg0, javax.naming.directory.Attributes arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.createSubcontext(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * Whatever the wrapped context throws reaches the caller only after end() has recorded the
     * call.
     */
    public void destroySubcontext(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.destroySubcontext(arg0);
        }
        finally {
            end(start);
        }
    }

    public void destroySubcontext(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.destroySubcontext(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * LDAP-only: routed through ldap(), so on a plain DirContext this throws NotContextException
     * naming the provider, not ClassCastException.
     */
    public javax.naming.ldap.ExtendedResponse extendedOperation(javax.naming.ldap.ExtendedRequest arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ldap().extendedOperation(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * Only the fetch is timed; reading the returned Attributes later adds nothing to the counters.
     */
    public javax.naming.directory.Attributes getAttributes(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getAttributes(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.Attributes getAttributes(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getAttributes(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * The array of attribute ids is passed through exactly as given, null included.
     */
    public javax.naming.directory.Attributes getAttributes(String arg0, String[] arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getAttributes(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.Attributes getAttributes(javax.naming.Name arg0, String[] arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getAttributes(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * Goes through ldap(), like the other control methods.
     */
    public javax.naming.ldap.Control[] getConnectControls() throws javax.naming.NamingException {
        long start = start();
        try {
            return ldap().getConnectControls();
        }
        finally {
            end(start);
        }
    }

    /**
     * Returns the wrapped context's table directly; the wrapper makes no copy of it.
     */
    public java.util.Hashtable getEnvironment() throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getEnvironment();
        }
        finally {
            end(start);
        }
    }

    public String getNameInNamespace() throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getNameInNamespace();
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NameParser getNameParser(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getNameParser(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NameParser getNameParser(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getNameParser(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * These are the controls held by the wrapped LdapContext, which are the same ones
     * setRequestControls below sets through this wrapper.
     */
    public javax.naming.ldap.Control[] getRequestControls() throws javax.naming.NamingException {
        long start = start();
        try {
            return ldap().getRequestControls();
        }
        finally {
            end(start);
        }
    }

    /**
     * Every operation goes to the same wrapped context, so response controls read here follow the
     * last call made through this wrapper on it.
     */
    public javax.naming.ldap.Control[] getResponseControls() throws javax.naming.NamingException {
        long start = start();
        try {
            return ldap().getResponseControls();
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.DirContext getSchema(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getSchema(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.DirContext getSchema(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getSchema(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.DirContext getSchemaClassDefinition(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getSchemaClassDefinition(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.directory.DirContext getSchemaClassDefinition(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.getSchemaClassDefinition(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * Only the call that returns the enumeration is timed; later hasMore() and next() calls on it
     * go to the wrapped context's enumeration and are not counted.
     */
    public javax.naming.NamingEnumeration list(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.list(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration list(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.list(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * As with list, the returned enumeration is not wrapped.
     */
    public javax.naming.NamingEnumeration listBindings(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.listBindings(arg0);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration listBindings(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.listBindings(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * A looked-up object that is itself a context comes back unwrapped.
     */
    public Object lookup(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.lookup(arg0);
        }
        finally {
            end(start);
        }
    }

    public Object lookup(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.lookup(arg0);
        }
        finally {
            end(start);
        }
    }

    public Object lookupLink(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.lookupLink(arg0);
        }
        finally {
            end(start);
        }
    }

    public Object lookupLink(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.lookupLink(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * The modification items are handed to the wrapped context unchanged and in the given order.
     */
    public void modifyAttributes(javax.naming.Name arg0, javax.naming.directory.ModificationItem[] arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.modifyAttributes(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public void modifyAttributes(String arg0, javax.naming.directory.ModificationItem[] arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.modifyAttributes(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * The int is the modification operation, passed straight to the wrapped context without being
     * checked here.
     */
    public void modifyAttributes(String arg0, int arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.modifyAttributes(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    public void modifyAttributes(javax.naming.Name arg0, int arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.modifyAttributes(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    /**
     * The new LdapContext comes straight from the wrapped one and is not wrapped, so its calls
     * fall outside these counters.
     */
    public javax.naming.ldap.LdapContext newInstance(javax.naming.ldap.Control[] arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ldap().newInstance(arg0);
        }
        finally {
            end(start);
        }
    }

    public void rebind(String arg0, Object arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rebind(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public void rebind(javax.naming.Name arg0, Object arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rebind(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public void rebind(javax.naming.Name arg0, Object arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rebind(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    public void rebind(String arg0, Object arg1, javax.naming.directory.Attributes arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rebind(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    /**
     * A reconnect counts as one call, however long it takes to re-establish the connection.
     */
    public void reconnect(javax.naming.ldap.Control[] arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ldap().reconnect(arg0);
        }
        finally {
            end(start);
        }
    }

    public Object removeFromEnvironment(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.removeFromEnvironment(arg0);
        }
        finally {
            end(start);
        }
    }

    public void rename(String arg0, String arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rename(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public void rename(javax.naming.Name arg0, javax.naming.Name arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.rename(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    /**
     * Like list, search returns the wrapped context's enumeration, so time spent reading later
     * results is not added to the thread's total.
     */
    public javax.naming.NamingEnumeration search(String arg0, javax.naming.directory.Attributes arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration search(javax.naming.Name arg0, javax.naming.directory.Attributes arg1) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration search(String arg0, javax.naming.directory.Attributes arg1, String[] arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration search(javax.naming.Name arg0, javax.naming.directory.Attributes arg1, String[] arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    /**
     * The filter and SearchControls pass through untouched, so size and time limits are applied by
     * the wrapped context, not here.
     */
    public javax.naming.NamingEnumeration search(String arg0, String arg1, javax.naming.directory.SearchControls arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration search(javax.naming.Name arg0, String arg1, javax.naming.directory.SearchControls arg2) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2);
        }
        finally {
            end(start);
        }
    }

    /**
     * The Object[] supplies values for the {n} placeholders in the filter expression; the
     * substitution is done by the wrapped context.
     */
    public javax.naming.NamingEnumeration search(String arg0, String arg1, Object[] arg2, javax.naming.directory.SearchControls arg3) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2, arg3);
        }
        finally {
            end(start);
        }
    }

    public javax.naming.NamingEnumeration search(javax.naming.Name arg0, String arg1, Object[] arg2, javax.naming.directory.SearchControls arg3) throws javax.naming.NamingException {
        long start = start();
        try {
            return ctx.search(arg0, arg1, arg2, arg3);
        }
        finally {
            end(start);
        }
    }

    /**
     * Sets the controls on the wrapped LdapContext itself, so they apply to later calls made
     * through this wrapper.
     */
    public void setRequestControls(javax.naming.ldap.Control[] arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ldap().setRequestControls(arg0);
        }
        finally {
            end(start);
        }
    }

    /**
     * Like every other method, unbind adds one call and its time to the thread's counters even
     * when it throws.
     */
    public void unbind(String arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.unbind(arg0);
        }
        finally {
            end(start);
        }
    }

    public void unbind(javax.naming.Name arg0) throws javax.naming.NamingException {
        long start = start();
        try {
            ctx.unbind(arg0);
        }
        finally {
            end(start);
        }
    }

}
