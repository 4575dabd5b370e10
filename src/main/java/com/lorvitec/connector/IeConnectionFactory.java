package com.lorvitec.connector;

import java.util.Enumeration;

import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;

/**
This class implements the ConnectionFactory interface, but does no work. The work is actually done by the IeConnectionManager and related classes that actually manage the life cycle of the connections and provide the connection handle to this class. The IeConnectionFactory is the outermost wrapper.
@see IeConnection, IeConnectionManager, IeManagedConnection
*/
public class IeConnectionFactory implements javax.resource.cci.ConnectionFactory {

    private IeConnectionRequestInfo cxInfo = null;
    private boolean managedScenario;
    private ConnectionManager cxManager = null;
    private IeManagedConnectionFactory managedCxFactory = null;
    private Reference reference = null;
    private Log log;

/**
Constructor to be used outside the managed environment
*/
    public IeConnectionFactory () {

        // Without a container, the factory builds its own log, managed factory, default connection
        // manager and empty request info.
        this.log = new Log ();

        this.managedCxFactory = new IeManagedConnectionFactory();

        this.cxManager = (ConnectionManager) new IeConnectionManager(log);
        this.cxInfo = new IeConnectionRequestInfo ();

        // False means setReference must also push request properties into the managed factory,
        // because no container configures it.
        this.managedScenario = false;
    }
/**
Constructor to be used in the managed environment
@param mcf the IeManagedConnectionFactory
@param cm ConnectionManager
@param cxInfo the IeConnectionRequestInfo
*/
    IeConnectionFactory (IeManagedConnectionFactory mcf, ConnectionManager cm, IeConnectionRequestInfo cxInfo, Log log)
        throws ResourceException
    {
        // The container supplies every collaborator, so nothing is built here and the request info
        // is shared as given.
        this.managedCxFactory   = mcf;
        this.cxManager          = cm;
        this.cxInfo             = cxInfo;
        this.log                = log;

        this.managedScenario    = true;
    }

/**
<B>Description copied from javax.resource.cci.ConnectionFactory:</B>
<BR>
Method to get a Connection using default or configured properties
@return Connection instance
@exception ResourceException Failed to get a Connection
*/
    public Connection getConnection ()
        throws ResourceException
    {
        if (log.debug())
            log.debugLog ("IeConnectionFactory.getConnection ()");

        try {
            if (log.statistics())
                log.startStat (this);

            // Uses the shared request info unchanged; the finally block records timing even when
            // allocation throws.
            return (Connection) this.cxManager.allocateConnection (
                this.managedCxFactory, this.cxInfo);
        }
        finally {
            if (log.statistics()) {
                log.endStat (this,
                             "IeConnectionFactory: {0} ms to allocate a connection");
            }
        }
    }
/**
<B>Description copied from javax.resource.cci.ConnectionFactory:</B>
<BR>
Method to get a Connection using <code>ConnectionSpec</code> properties
@param spec ConnectionSpec holding connection specific properties
@return Connection instance
@exception ResourceException Failed to get a Connection
*/
    public Connection getConnection (ConnectionSpec spec)
        throws ResourceException
    {
        if (log.debug()) log.debugLog ("IeConnectionFactory.getConnection ( '"+spec+"' )");
        // Works on a clone so that a spec's properties and credentials never leak into the shared
        // request info used by later calls.
        IeConnectionRequestInfo cxInfo = (IeConnectionRequestInfo) this.cxInfo.clone ();
        // Specs of other types are ignored, and the request goes out with the default properties
        // only.
        if (spec != null && spec instanceof IeConnectionSpec) {
            cxInfo.merge ((IeConnectionSpec) spec);
        }

        try {
            if (log.statistics())
                log.startStat (this);

            // The clone's equals and hashCode cover the spec's credentials, so the manager only
            // reuses a free connection with a matching request.
            return (Connection)  this.cxManager.allocateConnection (this.managedCxFactory, cxInfo);
        }
        finally {
            if (log.statistics()) {
                log.endStat (this, "IeConnection: {0} ms to allocate a connection");
            }
        }
    }
/**
<B>Description copied from javax.resource.cci.ConnectionFactory:</B>
<BR>
Get meta information about the connector.
@return Metadata about resource adapter instance
@exception ResourceException Failed to get the metadata
*/
    public ResourceAdapterMetaData getMetaData ()
        throws ResourceException
    {
        if (log.debug()) log.debugLog ("IeConnectionFactory.getMetaData ()");

        return IeResourceAdapterMetaData.getMetaData ();
    }
/**
<B>Description copied from javax.resource.cci.ConnectionFactory:</B>
<BR>
Get instance of RecordFactory
@return RecordFactory instance
@exception ResourceException Failed to get the RecordFactory
*/
    public RecordFactory getRecordFactory ()
        throws ResourceException
    {
        if (log.debug()) log.debugLog ("IeConnectionFactory.getRecordFactory ()");

        return IeRecordFactory.getFactory ();
    }
/**
<B>Description copied from javax.resource.Referencable:</B>
<BR>
Sets the Reference instance associated with this object by the container
@param reference Reference object
*/
    public void setReference (Reference reference) {
        if (log.debug())
            log.debugLog ("IeConnectionFactory.setReference ( '"+reference+"' )");
        // Every string address of the reference becomes a request property, overwriting any
        // earlier value with the same name.
        this.reference=reference;
        if ( reference != null ) {
            for ( Enumeration addrs = reference.getAll () ; addrs.hasMoreElements () ; ) {
                RefAddr ref           = (RefAddr) addrs.nextElement ();
                String property = ref.getType ();
                String value    = (String) ref.getContent();
                this.cxInfo.setProperty (property, value);
            }

            // In the managed case the container configures the managed factory, so only the
            // unmanaged factory gets the merged properties.
            if ( !this.managedScenario ) {
                this.managedCxFactory.setRequestInfo (this.cxInfo);
            }
        }

    }
/**
<B>Description copied from javax.resource.Referencable:</B>
<BR>
Gets the Reference instance associated with this object
@return Reference instance
*/
    public Reference getReference () {
        if (log.debug())
            log.debugLog ("IeConnectionFactory.getReference ()");

        // Built on first call from the current properties and then cached, so later property
        // changes do not show up in the reference.
        if ( this.reference == null ) {
            this.reference = new Reference ("com.lorvitec.connector.IeConnectionFactory",
                                            "com.lorvitec.connector.IeConnectionFactoryFactory",
                                            null);
            Enumeration keys = this.cxInfo.keys ();
            while (keys.hasMoreElements ()) {
                String key = (String) keys.nextElement ();
                // Each request property, including any password, is stored as a plain string
                // address so the factory class can rebuild it.
                this.reference.add (new StringRefAddr(key, this.cxInfo.getProperty (key)));
            }
        }

        return this.reference;
    }

    /* DEBUG STUFF */
    public void setLogLevel (int level) {
        log.setLogLevel (level);
        // Any failure to pass the level on to the managed factory is ignored; the local log level
        // has already been set.
        try { this.managedCxFactory.setLogLevel (""+(level)); } catch (Exception ex) {}
    }
}
