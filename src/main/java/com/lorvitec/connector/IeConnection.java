package com.lorvitec.connector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;

/**
 * This class provides the connection abstraction for the app-server developer.
 * <b>This implements javax.resource.cci.Connection</b>.
 *
 */
public class IeConnection implements javax.resource.cci.Connection {

    /**
     * Set in the constructor and replaced by setIeManagedConnection; close() and the other public
     * methods reach the managed connection only through this field.
     */
    private IeManagedConnection managedCx = null;
  /**
    <B>Description copied from javax.resource.cci.Connection:</B>
    <BR>
    Local transaction instance associated with this Connection
    */
    private IeCCILocalTransaction transaction = null;

    /**
     * Once true, every public method except getResultSetInfo throws IllegalStateException;
     * setIeManagedConnection is the only place that clears it.
     */
    private boolean closed = false;
    private Log log;

    /**
     * The transaction is made after the managed connection is attached, so it always belongs to a
     * handle that already has its managed connection.
     */
    IeConnection (IeManagedConnection mgdCx, Log log)
        throws ResourceException
    {
        this.log = log;
        if (this.log.debug())
            this.log.debugLog("IeConnection ( '"+mgdCx+"' )");

        setIeManagedConnection (mgdCx);
        this.transaction = new IeCCILocalTransaction (this, log);
    }
/**
This method attaches the IeConnection to the IeManagedConnection.
@param mgdCx the IeManagedConnection to attach to
*/
    void setIeManagedConnection (IeManagedConnection mgdCx) {
        // Reattaching also reopens the handle, so a closed handle can be handed out again by its
        // managed connection.
        this.managedCx = mgdCx;
        this.closed = false;
    }
/**
This method returns the IeManagedConnection this IeConnection is attached to.
@return the IeManagedConnection to which this IeConnection is attached
*/
    IeManagedConnection getIeManagedConnection () {
        return this.managedCx;
    }

/**
Close this connection
@exception ResourceException this exception never occurs
*/
    public void close ()
        throws ResourceException
    {
        if (log.debug())
            log.debugLog ("IeConnection.close ()");

        // A second close throws instead of firing a second closed event, which would hand the
        // managed connection back to the pool twice.
        if (this.closed)
            throw new IllegalStateException ();

        // The closed event lets the connection manager move the managed connection to its free
        // pool; a handle with no managed connection is only marked closed.
        if (this.managedCx != null)
            this.managedCx.fireConnectionClosed (this);

        this.closed = true;
    }
/**
<B>Description copied from javax.resource.cci.Connection:</B>
<BR>
Creates <code>Interaction</code> associated with this <code>Connection</code>
@return the Interaction object
@exception ResourceException
             Failed to create an Interaction
*/
    public javax.resource.cci.Interaction createInteraction ()
        throws ResourceException
    {
        if (log.debug())
            log.debugLog ("IeConnection.createInteraction ()");

        if (this.closed)
            throw new IllegalStateException ();

        // Unlike the other methods, this passes the handle itself, so the interaction is tied to
        // this handle and not just to the physical connection.
        return getPhysicalConnection ().createInteraction (this, log);
    }
/**
<B>Description copied from javax.resource.cci.Connection:</B>
<BR>
Gets the local transaction instance associated with this Connection
@return Local transaction instance
@exception ResourceException this exception is never thrown
*/
    public javax.resource.cci.LocalTransaction getLocalTransaction()
        throws ResourceException
    {
        if (log.debug())
            log.debugLog ("IeConnection.getLocalTransaction ()");

        if (this.closed)
            throw new IllegalStateException ();

        return this.transaction;
    }
/**
This method returns the PhysicalConnection object whose methods actually does all the work.
@return PhysicalConnection
*/
    PhysicalConnection getPhysicalConnection () {
        if (this.closed)
            throw new IllegalStateException ();

        // Closed handles fail here too, since internal callers reach this without the public
        // checks.
        return this.managedCx.getPhysicalConnection ();
    }
/**
<B>Description copied from javax.resource.cci.Connection:</B>
<BR>
Meta data information of Underlying EIS connection
@return <code>ConnectionMetaData</code> instance
@exception ResourceException thrown if metadata can not be obtained
*/
    public javax.resource.cci.ConnectionMetaData getMetaData ()
        throws ResourceException {
        if (log.debug())
            log.debugLog ("IeConnection.getMetaData ()");

        if (this.closed)
            throw new IllegalStateException ();

        // Metadata comes from the managed connection and is cast to the CCI type, so a closed
        // handle cannot report it.
        return (ConnectionMetaData) this.managedCx.getMetaData ();
    }

/**
<B>Description copied from javax.resource.cci.Connection:</B>
<BR>
Throws NotSupportedException as LorviTec Connector does not support this optional feature
@exception ResourceException thrown
*/
    public javax.resource.cci.ResultSetInfo getResultSetInfo()
        throws ResourceException {
        if (log.debug())
            log.debugLog ("IeConnection.getResultSetInfo ()");

        // Always throws, even on a closed handle, because this optional feature is not supported.
        throw new NotSupportedException ("");
    }

}
