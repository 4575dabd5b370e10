/*
 * Wraps one physical connection as a managed connection: it builds the physical connection by
 * reflection from the request info's implementation class, gives out IeConnection handles bound to
 * itself, and passes close, error and local-transaction events to registered listeners. The
 * subject and request info fields describe the current physical connection. reInitialize clears
 * them and sets them again only once creation succeeds. getConnection can tear down and rebuild
 * the physical connection when the requested subject and info no longer match it. One
 * IeSPILocalTransaction is kept per managed connection, and cleanup replaces it, so each reuse
 * begins with a fresh transaction object.
 */
package com.lorvitec.connector;

import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class IeManagedConnection implements ManagedConnection {
  /**
   * Registered listeners, with no duplicates allowed by addConnectionEventListener; each fire
   * method notifies them in insertion order.
   */
  private Vector cxEventListeners   = new Vector();
  /**
   * Handles given out by getConnection or bound by associateConnection; emptied by cleanup and
   * destroy.
   */
  private Vector handles            = new Vector();
  private PrintWriter logWriter     = null;
  /**
   * Built lazily by getMetaData and set to null whenever the physical connection is rebuilt or
   * destroyed, so a new connection gets fresh metadata.
   */
  private IeManagedConnectionMetaData metadata       = null;
  /**
   * Subject the current physical connection was created for; getConnection compares a caller's
   * subject against it.
   */
  private Subject subject           = null;
  private ConnectionRequestInfo cxRequestInfo = null;
  /**
   * Null before the first creation completes, after destroy, and after a failed rebuild; while
   * null, match returns false and getMetaData throws.
   */
  private PhysicalConnection        physicalConnection  = null;
  private IeSPILocalTransaction     transaction         = null;
  private Log log;
  
  /**
   * reInitialize clears subject and request info and stores them again only once the physical
   * connection exists; the transaction is built afterwards on a new handle that points back at
   * this object.
   */
  IeManagedConnection (Subject subject, ConnectionRequestInfo cxRequestInfo, Log log)
                    throws ResourceException {
    this.log = log;
    this.subject = subject;
    this.cxRequestInfo = cxRequestInfo;
    reInitialize(subject, cxRequestInfo);
    transaction = new IeSPILocalTransaction(new IeConnection(this, this.log), this.log);
  }


  /*************************************************************************
   **
   ** ManagedConnection Interface methods
   **
   ************************************************************************/

  public void addConnectionEventListener (ConnectionEventListener listener) {
    if (log.debug())
      log.debugLog("IeManagedConnection.addConnectionEventListener ( '"+
             listener+"' )");
    // contains uses equals, so adding the same listener twice registers it once.
    if (!cxEventListeners.contains(listener)) {
      cxEventListeners.addElement((Object)listener);
    }
  }

  /**
   * Rebinds an existing handle to this managed connection and tracks it; a null argument is
   * ignored, and an object that is not an IeConnection fails at the cast with ClassCastException.
   */
  public void associateConnection (Object connection)
                            throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.associateConnection ( '"+connection+"' )");

    IeConnection newHandle = (IeConnection)connection;
    if (newHandle != null) {
      newHandle.setIeManagedConnection(this);
      handles.addElement((Object) newHandle);
    }
  }

  /**
   * Forgets every handle and swaps in a new transaction object, discarding the previous one's
   * session id and state; the physical connection itself stays open.
   */
  public void cleanup ()
               throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.cleanup ()");
    handles.removeAllElements();
    transaction = new IeSPILocalTransaction(new IeConnection(this, log), log);
  }

  /**
   * A failure in the physical destroy, including a NullPointerException when there is no
   * connection, is printed to standard error instead of thrown; the finally block still drops the
   * connection, metadata and handles.
   */
  public void destroy () throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.destroy ()");
    try {
      physicalConnection.destroy();
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      return;
    }
    finally {
      physicalConnection  = null;
      metadata       = null;
      handles.removeAllElements();
    }
  }

  /**
   * Gives out a new handle after checking that the caller's subject is the one this connection was
   * created for, rebuilding the physical connection first if it does not match.
   */
  public Object getConnection (final Subject tmpSubject,
                               final ConnectionRequestInfo cxRequestInfo)
                        throws ResourceException {
    try {
      if (log.debug())
        log.debugLog("IeManagedConnection.getConnection ( '"+
               tmpSubject+"', '"+cxRequestInfo+"' )");
      // Exactly one of the two subjects is null: for example, a connection created with no subject
      // and then asked with one fails here, before any equality check.
      if ((subject == null && tmpSubject != null) ||
          (subject != null && tmpSubject == null))
        throw new javax.resource.spi.SecurityException ("re-authentication not supported");
      if (subject != null && tmpSubject != null) {
        final Subject existingSubject = subject;
        // Subject.equals compares credentials, which can require permissions under a security
        // manager, so it runs privileged; a PrivilegedActionException is rethrown below as
        // ResourceException.
        if (!((Boolean)AccessController.doPrivileged(new PrivilegedExceptionAction() {
          public Object run() throws Exception {
            return new Boolean(existingSubject.equals(tmpSubject));
          }
        }
        )).booleanValue())
          throw new javax.resource.spi.SecurityException ("re-authentication not supported");
      }
      // No physical connection, or its match rejects this subject and info: the old connection is
      // destroyed (errors only printed) and a new one is built from the new request info.
      if (!match(tmpSubject, cxRequestInfo)) {
        if (log.debug())
          log.debugLog("IeManagedConnection.getConnection: no match reInitializing connection");
        if (physicalConnection != null) {
          try {
            physicalConnection.destroy();
          }
          catch (Exception e) {
            e.printStackTrace(System.err);
          }
          // Set to null even when destroy failed, so the old instance is never reused; if
          // reInitialize then throws, no physical connection remains.
          physicalConnection = null;
        }
        reInitialize(tmpSubject, cxRequestInfo);
      }
      // Each call makes a new handle; earlier handles stay valid and all share this managed
      // connection.
      IeConnection handle = new IeConnection(this, log);
      handles.addElement(handle);
      return(handle);
    } catch (java.security.PrivilegedActionException spe) {
      throw new ResourceException (spe.getLocalizedMessage(), spe);
    }
  }

  public LocalTransaction getLocalTransaction () throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.getLocalTransaction ()");
    // Returns the same object until cleanup replaces it.
    return transaction;
  }

  public PrintWriter getLogWriter () throws ResourceException {
    return logWriter;
  }

  public ManagedConnectionMetaData getMetaData () throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.getMetaData ()");
    // Metadata needs a live physical connection; it is fetched once through a new handle and
    // cached until the connection is rebuilt.
    if (physicalConnection == null)
      throw new ResourceException("null connection");
    if (metadata == null)
      metadata = new IeManagedConnectionMetaData(new IeConnection(this, log));
    return metadata;
  }

  public XAResource getXAResource () throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnection.getXAResource ()");
    // Only local transactions are offered; every request for an XA resource fails.
    throw new NotSupportedException("XAResource unsupported");
  }

  public void removeConnectionEventListener (ConnectionEventListener listener) {
    if (log.debug())
      log.debugLog("IeManagedConnection.removeConnectionEventListener ( '"+
             listener+"' )");
    // A null listener is ignored; removing one that is not registered changes nothing.
    if (listener == null) return;
    if (cxEventListeners.contains(listener)) {
      cxEventListeners.removeElement(listener);
    }
  }

  public void setLogWriter (PrintWriter out) throws ResourceException {
    logWriter = out;
    // The Log is the one passed to the constructor; IeManagedConnectionFactory passes its own
    // single Log, so this also redirects output for that factory and its other connections.
    log.setLogWriter(out);
  }

  void fireConnectionClosed (IeConnection handle) {
    // Builds one event with the handle and gives it to each listener in order; an exception thrown
    // by a listener stops the loop and reaches the caller.
    if (!cxEventListeners.isEmpty()) {
      ConnectionEvent ce = new ConnectionEvent(this,
                                          ConnectionEvent.CONNECTION_CLOSED);
      ce.setConnectionHandle(handle);
      for (int i = 0; i < cxEventListeners.size(); i++) {
        ((ConnectionEventListener)cxEventListeners.elementAt(i)).connectionClosed(ce);
      }
    }
  }

  void fireConnectionErrorOccurred (Exception e) {
    if (!cxEventListeners.isEmpty()) {
      // Error events carry the exception but no connection handle.
      ConnectionEvent ce = new ConnectionEvent (this,
                                    ConnectionEvent.CONNECTION_ERROR_OCCURRED, e);
      for (int i = 0; i < cxEventListeners.size(); i++) {
        ((ConnectionEventListener)cxEventListeners.elementAt(i)).connectionErrorOccurred(ce);
      }
    }
  }

  void fireTransactionStarted (IeConnection handle) {
    // The transaction events follow the same pattern as fireConnectionClosed, each with its own
    // event type.
    if (!cxEventListeners.isEmpty()) {
      ConnectionEvent ce = new ConnectionEvent(this,
                                          ConnectionEvent.LOCAL_TRANSACTION_STARTED);
      ce.setConnectionHandle(handle);
      for (int i = 0; i < cxEventListeners.size(); i++) {
        ((ConnectionEventListener)cxEventListeners.elementAt(i)).localTransactionStarted(ce);
      }
    }
  }

  void fireTransactionCommitted (IeConnection handle) {
    if (!cxEventListeners.isEmpty()) {
      ConnectionEvent ce = new ConnectionEvent(this,
                                          ConnectionEvent.LOCAL_TRANSACTION_COMMITTED);
      ce.setConnectionHandle(handle);
      for (int i = 0; i < cxEventListeners.size(); i++) {
        ((ConnectionEventListener)cxEventListeners.elementAt(i)).localTransactionCommitted(ce);
      }
    }
  }

  void fireTransactionRolledback (IeConnection handle) {
    if (!cxEventListeners.isEmpty()) {
      ConnectionEvent ce = new ConnectionEvent(this,
                                          ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK);
      ce.setConnectionHandle(handle);
      for (int i = 0; i < cxEventListeners.size(); i++) {
        ((ConnectionEventListener)cxEventListeners.elementAt(i)).localTransactionRolledback(ce);
      }
    }
  }

  boolean match (Subject subject, ConnectionRequestInfo cxInfo)
          throws java.security.PrivilegedActionException {
    // False whenever there is no physical connection, so a destroyed or never-built one is never
    // picked; otherwise the physical connection decides, and its PrivilegedActionException is left
    // for callers to wrap.
    return (physicalConnection != null &&
            physicalConnection.match(subject, cxInfo));
  }

  private void reInitialize (Subject subject, ConnectionRequestInfo cxInfo)
                     throws ResourceException  {
    // Cleared before building, so if creation throws they stay null and do not describe a
    // connection that no longer exists.
    this.subject = null;
    this.cxRequestInfo = null;
    metadata = null;
    try {
      if (log.statistics())
        log.startStat(this);
      createPhysicalConnection(subject, cxInfo);
    }
    finally {
      // In a finally block, so the timing is recorded even when creation fails.
      if (log.statistics())
        log.endStat(this, "IeManagedConnection: {0} ms to create physical connection");
    }
    // Reached only after createPhysicalConnection returns normally.
    this.subject = subject;
    this.cxRequestInfo = cxInfo;
    }

  private void createPhysicalConnection (Subject subject, ConnectionRequestInfo info)
                                  throws ResourceException {
    // info must be an IeConnectionRequestInfo, or the cast fails; if it is null, the next line
    // throws NullPointerException.
    final IeConnectionRequestInfo cxInfo = (IeConnectionRequestInfo) info;
    final Class implClass = cxInfo.getConnectionImplementationClass();
    if (implClass == null)
      throw new ResourceException("invalid ConnectionImplementation "+
                                  "\""+cxInfo.getConnectionImplementation()+"\"");
    try {
      // The implementation class needs an accessible no-argument constructor; both reflective
      // failures become the same invalid-implementation ResourceException, which arrives here
      // wrapped in PrivilegedActionException.
      physicalConnection = (PhysicalConnection) AccessController.doPrivileged(
          new java.security.PrivilegedExceptionAction() {
          public Object run() throws Exception {
              try {
                  return implClass.newInstance();
              } catch (InstantiationException ie)   {
                  throw new ResourceException("invalid ConnectionImplementation "+
                                  "\""+cxInfo.getConnectionImplementation()+"\"");
              } catch (IllegalAccessException iae)   {
                  throw new ResourceException("invalid ConnectionImplementation "+
                                  "\""+cxInfo.getConnectionImplementation()+"\"");
              }
          }
      });
    } catch (PrivilegedActionException pae) {
        ResourceException re = new ResourceException(pae.getLocalizedMessage());
        // The ResourceException thrown inside run is the cause of pae, so it can be reached as the
        // cause of re's cause.
        re.initCause(pae);
        throw re;
    }
    // Manager, subject, request info and log are set before init, so init runs with all of them in
    // place.
    physicalConnection.setManagedConnection(this);
    physicalConnection.setSubject(subject);
    physicalConnection.setRequestInfo(cxInfo);
    physicalConnection.setLog(log);
    physicalConnection.init();
  }

  PhysicalConnection getPhysicalConnection () {
    return physicalConnection;
  }
}
