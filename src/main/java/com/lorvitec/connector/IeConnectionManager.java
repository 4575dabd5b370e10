package com.lorvitec.connector;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
This class implements the ConnectionManager interface. It is typically in the
managed scenario that an application server provides a connection manager that
does pooling and other functions for the adapter. However, the connector defines
a default ConnectionManager to be used in the non-managed scenarios.
<p>
In this scenario, multiple connections are managed by the ConnectionManager and
freed ManagedConnection objects that might be reusable are stored in a hash
table called freeHandles, keyed by a FreeCxKey. The
FreeCxKey consists of just a time stamp to denote the last time it was accessed
(meaning free'd). Connections which have been free'd for more than IDLE_TIME are considered for cleanup when a new connection is being created.
*/
public class IeConnectionManager implements ConnectionManager, ConnectionEventListener {

    /**
     * Declared but never read here; only IDLE_TIME decides when a free connection expires.
     */
    private final static long    EXPIRE_INTERVAL = 30000;

    /**
     * how many ms to keep an unused handle
     */
    private final static long    IDLE_TIME = 60000;

    /**
     * Keys are FreeCxKey objects with no equals or hashCode, so each freed connection gets its own
     * entry, compared by identity.
     */
    private Hashtable           freeHandles;
    /**
     * Maps each handed-out connection handle to its managed connection, so the closed event can
     * find the managed connection to free.
     */
    private Hashtable           busyHandles;
    private Log                 log;

/**
This constructor initializes the hashtables that are used to hold
physical connections
@param log Log object to enable output of logs
*/
    IeConnectionManager(Log log) {
        this.log = log;

        this.freeHandles = new Hashtable (5);
        this.busyHandles = new Hashtable (5);
    }

    /**
     * Return a managed Connection. The underlying physical connection is
     * determined using the ManagedConnectionFactory if there are no matching
     * MCs otherwise the one that matches is returned. From the ManagedConnection,
     * a Connection is obtained by calling getConnection.
     *
     * @param mcf The ManagedConnectionFactory for this resource adapter
     * @param cxInfo ConnectionRequestInfo for this request
     * @return Connection object which encapsulates an actual physical connection
     * @exception ResourceException Thrown when a Connection cannot be obtained
     */
    public Object allocateConnection (ManagedConnectionFactory mcf,
                                      ConnectionRequestInfo cxInfo)
        throws ResourceException
    {
        // reuse a managed connection if we got one free

        if (this.log.debug())
            this.log.debugLog ("IeConnectionManager.allocateConnection ( '"+mcf+"', '"+cxInfo+"' )");

        ManagedConnection mc = null;
        // Expired free connections are destroyed before matching, so a connection idle longer than
        // IDLE_TIME is never handed out again.
        expire();

        synchronized (this.freeHandles) {
            // check the freed connection handles
            if (this.freeHandles.size () > 0) {
                //there may be a managedConnection we can reuse
                Collection c = this.freeHandles.values ();
                // Matching runs on a copy, but the removal goes through the live values view,
                // which removes the entry from freeHandles.
                mc = mcf.matchManagedConnections (new HashSet (c), null, cxInfo);

                if (mc != null)
                    c.remove (mc);
            }
        }

        // need to create a new connection
        if (mc == null) {
            // Only new managed connections get the listener, so reused ones are not registered a
            // second time.
            mc = mcf.createManagedConnection((Subject)null, cxInfo);
            mc.addConnectionEventListener(this);
        }

        // get a connection and let us know when it is closed

        Object ch = mc.getConnection ((Subject)null, cxInfo);
        // The busy table is changed outside the freeHandles lock and depends on Hashtable's own
        // synchronization.
        this.busyHandles.put(ch, mc);
        return ch;
    }

    /**
     * Callback method implementation for physical connection closure. It
     * places the physical connection in the pool.
     *
     * @param event A ConnectionEvent which holds the connection level events
     */
    public void connectionClosed(ConnectionEvent event) {
        // Declared but never used.
        Object mcObj = null;
        ManagedConnection mc = (ManagedConnection)
            this.busyHandles.remove (event.getConnectionHandle ());

        if (mc != null) {
            try {
                // A failed cleanup means the connection is destroyed and never pooled.
                mc.cleanup ();
            }
            catch (ResourceException ex) {
                // mc is unusable
                try {
                    mc.destroy ();
                }
                catch (ResourceException ex2) {
                    // we most likely will have a broken connection here
                }
                return;
            }

            // The new key records the time of release, and expire measures idle time from it.
            FreeCxKey key  = new FreeCxKey();
            this.freeHandles.put (key, mc);
        }
    }
    /**
     * Callback method implementation for physical connection error. It
     * removes the physical connection from the active pool.
     *
     * @param event A ConnectionEvent which holds the connection level events
     */
    public void connectionErrorOccurred(ConnectionEvent event) {
        ManagedConnection mc = (ManagedConnection) event.getSource ();

        // Removes only one handle's entry for this managed connection; the connection is then
        // destroyed and never pooled.
        this.busyHandles.values ().remove (mc);

        try {
            mc.destroy ();
        }
        catch (ResourceException ex) {
            // we most likely will have a broken connection here
        }
    }

    /**
     * Callback method implementation for local transaction started. Does
     * nothing.
     *
     * @param event A ConnectionEvent which holds the connection level events
     */
    public void localTransactionStarted(ConnectionEvent event) {
    }

    /**
     * Callback method implementation for local transaction commited. Does
     * nothing.
     *
     * @param event A ConnectionEvent which holds the connection level events
     */
    public void localTransactionCommitted(ConnectionEvent event) {
    }

    /**
     * Callback method implementation for local transaction rollback. Does
     * nothing.
     *
     * @param event A ConnectionEvent which holds the connection level events
     */
    public void localTransactionRolledback(ConnectionEvent event) {
    }

    /**
     * Key to identify free connections. Stores a time stamp.
     */
    class FreeCxKey {
        long lastAccessed;
        public FreeCxKey () {
            this.lastAccessed = System.currentTimeMillis ();
        }
    }

    /**
     * Disconnect all expired MCs from the EIS
     */
    private void expire () {
        synchronized (this.freeHandles) {
            if (this.freeHandles.size () > 0) {
                Enumeration keys = this.freeHandles.keys ();
                // collect first, the table must not change while enumerating
                Vector expired = new Vector (1);
                while (keys.hasMoreElements ()) {
                    FreeCxKey key = (FreeCxKey) keys.nextElement ();
                    // Expired means free for more than IDLE_TIME: a key stamped at t=0 goes at the
                    // first call after t=60000 ms.
                    if ( (IeConnectionManager.IDLE_TIME + key.lastAccessed) <
                         System.currentTimeMillis ())
                    {
                        expired.add (key);
                    }
                }
                for (int i = 0; i < expired.size (); i++) {
                    FreeCxKey key = (FreeCxKey) expired.elementAt (i);
                    ManagedConnection mc = (ManagedConnection) this.freeHandles.remove (key);
                    try {
                        mc.destroy();
                    }
                    catch (ResourceException ex) {
                        // bad MC will and should not be reused again
                    }
                }
            }
        }
    }
}
