/*
 * Configures and produces the adapter's connections. Bean-style setters fill one
 * IeConnectionRequestInfo that holds the implementation class name and the connection properties,
 * and veto and change listeners are notified around most updates. Each connection factory receives
 * a clone of that info taken when it is created, while every factory, connection manager and
 * managed connection made here receives this factory's single Log. Pool matching is left to
 * IeManagedConnection.match, and equality and hashing come from the request info.
 */
package com.lorvitec.connector;

import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.PrivilegedActionException;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

public class IeManagedConnectionFactory implements ManagedConnectionFactory {
	protected PropertyChangeSupport	        changes         = new PropertyChangeSupport(this);
	/**
	 * Veto listeners can reject a change by throwing PropertyVetoException before the request info
	 * is touched; change listeners hear about it afterwards.
	 */
	protected VetoableChangeSupport	        vetos           = new VetoableChangeSupport(this);
  /**
   * Configuration that each new connection factory copies; setRequestInfo replaces the whole
   * object.
   */
  private IeConnectionRequestInfo         cxInfo          = new IeConnectionRequestInfo();
	private PrintWriter 					  	          logWriter       = null;
  /**
   * Shared by reference with everything this factory creates, so setLogLevel and setLogWriter
   * reach all of it.
   */
  private Log 			                      log             = new Log();


  /*************************************************************************
   **
   **  Public ManagedConnection Factory Methods
   **
   ************************************************************************/

  public Object createConnectionFactory () throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.createConnectionFactory ()");
    // Without a container-supplied manager, the factory builds its own IeConnectionManager using
    // the same log.
    return(new IeConnectionFactory (this, new IeConnectionManager(log),
                                    (IeConnectionRequestInfo) cxInfo.clone(),
                                    log));
  }

  public Object createConnectionFactory (ConnectionManager cxManager)
                                  throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.createConnectionFactory ( "+
             cxManager+" )");
    // The given manager is used as it is; the request info is cloned so the new factory holds the
    // settings as they are at this call.
    return(new IeConnectionFactory (this, cxManager,
                                    (IeConnectionRequestInfo) cxInfo.clone(),
                                    log));
  }

  public ManagedConnection createManagedConnection (Subject subject,
                                                    ConnectionRequestInfo cxInfo)
                                             throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.createManagedConnection ( '"+
             subject+"', '"+cxInfo+"' )");
    // The request info is passed on unchanged; IeManagedConnection casts it to
    // IeConnectionRequestInfo when building the physical connection, so any other type fails
    // there.
    return(new IeManagedConnection(subject, cxInfo, log));
  }

  public boolean equals (Object obj) {
    // Equality reduces to equal hash codes, which keeps equals consistent with hashCode.
    if (obj == null || !(obj instanceof IeManagedConnectionFactory))
      return false;
    if (hashCode() == obj.hashCode())
      return true;
    return false;
  }

  public PrintWriter getLogWriter () throws ResourceException {
    return(logWriter);
  }

  public int hashCode () {
    // Delegates to the current request info.
    return(cxInfo.hashCode());
  }

  public ManagedConnection matchManagedConnections (Set managedConnections,
                                                    Subject subject,
                                                    ConnectionRequestInfo cxInfo)
                                             throws ResourceException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.matchManagedConnections ( '"+
             managedConnections+"', '"+subject+"', '"+cxInfo+"' )");
    // A null set returns null, just as finding no match does, which tells the container to create
    // a new managed connection.
    if (managedConnections == null)
      return(null);
    ManagedConnection match = null;
    Iterator mConnections = managedConnections.iterator();
    while (mConnections.hasNext()) {
      // The first match in the set's iteration order wins; an element that is not an
      // IeManagedConnection fails with ClassCastException.
      IeManagedConnection mConnection = (IeManagedConnection) mConnections.next();
      try {
        if (mConnection.match(subject, cxInfo)) {
          if (log.debug())
            log.debugLog("IeManagedConnectionFactory.matchManagedConnections: found match...");
          return(mConnection);
        }
      } catch (PrivilegedActionException spe) {
        // A failure inside match stops the whole search instead of skipping that candidate.
        throw new ResourceException (spe.getLocalizedMessage(), spe);
      }
    }
    return(match);
  }

  public void setLogWriter (PrintWriter out) throws ResourceException {
    logWriter = out;
    log.setLogWriter(out);
  }

  // Package visible methods

  void setRequestInfo (IeConnectionRequestInfo cxInfo) {
    // Stores the reference without cloning, so the caller and this factory share the object
    // afterwards.
    this.cxInfo = cxInfo;
  }

  /*************************************************************************
   **
   ** Attribute level methods for Managed Connection Factory of Info*Engine
   **
   ************************************************************************/

  public void setConnectionImplementation (String classname)
                                    throws PropertyVetoException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.setConnectionImplementation ( '"+
             classname+"' )");
    String oldClassname = cxInfo.getConnectionImplementation();
    // The veto fires first, so a PropertyVetoException leaves the class name unchanged; the change
    // event fires only after the update.
    vetos.fireVetoableChange("ConnectionImplementation", oldClassname, classname);
    cxInfo.setConnectionImplementation(classname);
    changes.firePropertyChange("ConnectionImplementation", oldClassname, classname);
  }

  public String getConnectionImplementation () {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.getConnectionImplementation ()");
    return cxInfo.getConnectionImplementation();
  }

  /*
   ** Properties Attribute
   **  Holds the connection properties.
   */

  public void loadConnectionProperties (InputStream in)
                                 throws IOException {
    // Loads straight into the live request info, with no veto or change events.
    cxInfo.load(in);
  }

  public void setConnectionProperty (String name, String value) {
    // A null name is ignored and a null value removes the entry; no veto or change events fire
    // here, unlike setConnectionProperties.
    if (name == null) return;
    if (value == null)
      cxInfo.remove(name);
    else
      cxInfo.setProperty(name, value);
  }

  public void setConnectionProperties (String properties)
                                throws PropertyVetoException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.setConnectionProperties ( '"+
             properties+"' )");
    // The old value is the text listing from getConnectionProperties; the support classes skip
    // events when the old and new strings are equal and not null.
    String oldProperties = getConnectionProperties();
    vetos.fireVetoableChange("ConnectionProperties", oldProperties, properties);
    cxInfo.load(properties);
    changes.firePropertyChange("ConnectionProperties", oldProperties, properties);
  }

  public String getConnectionProperties () {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.getConnectionProperties ()");
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    cxInfo.list(pw);
    return sw.toString();
  }

  /*
   **  LogLevel Property
   **
   */

  public void setLogLevel (final String logLevel) throws PropertyVetoException {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.setLogLevel ( "+logLevel+" )");
    // The level is kept as decimal text so the veto and change events compare strings, for example
    // level 3 becomes "3".
    final String oldLogLevel = new String(log.getLogLevel() + "");
    vetos.fireVetoableChange("LogLevel", oldLogLevel, logLevel);
    try {
      // A non-numeric level such as "high" is printed to standard error and ignored: the level
      // stays as it was and no change event fires, though veto listeners were already asked.
      log.setLogLevel(Integer.parseInt(logLevel));
      changes.firePropertyChange("LogLevel", oldLogLevel, logLevel);
    } catch (NumberFormatException nfe) { nfe.printStackTrace(System.err); }
  }

  public String getLogLevel () {
    if (log.debug())
      log.debugLog("IeManagedConnectionFactory.getLogLevel ()");
    // Same decimal text form that setLogLevel accepts.
    return new String(log.getLogLevel() + "");
  }

}
