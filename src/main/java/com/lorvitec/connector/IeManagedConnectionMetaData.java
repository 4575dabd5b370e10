/*
 * Fetches the system metadata once, at construction, by running the getMetadata function through
 * an interaction on the given handle, and then returns the stored values from plain getters. The
 * same fields answer both the SPI managed-connection metadata interface and the CCI connection
 * metadata interface.
 */
package com.lorvitec.connector;

import java.beans.PropertyVetoException;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.spi.ManagedConnectionMetaData;

public class IeManagedConnectionMetaData implements ManagedConnectionMetaData,
                                                  ConnectionMetaData {
  private String EISProductName     = null;
  private String EISProductVersion  = null;
  private int maxConnections        = 0;
  private String userName           = null;

  IeManagedConnectionMetaData (IeConnection cx)
                      throws ResourceException {
    Interaction ix = cx.createInteraction();
    IeInteractionSpec ixSpec = new IeInteractionSpec ();
    try {
      ixSpec.setClassName("com.lorvitec.connector");
      ixSpec.setFunctionName("getMetadata");
    } catch (PropertyVetoException pve) {
      throw new ResourceException(pve.getLocalizedMessage());
    }
    // The result must be a Group; the first value of each attribute is read.
    Group output = (Group) ((IeInteractionResult) ix.execute(ixSpec, null)).getResult();
    EISProductName = (String) output.getAttributeValue("EISProductName", 0);
    EISProductVersion = (String) output.getAttributeValue("EISProductVersion", 0);
    userName = (String) output.getAttributeValue("userName", 0);
    String tmpConn = (String) output.getAttributeValue("maxConnections", 0);
    try {
      // A missing maxConnections defaults to 1, and a non-numeric value ends construction with
      // ResourceException; for example "10" gives 10 and null gives 1.
      maxConnections = (tmpConn != null ? Integer.parseInt(tmpConn) : 1);
    } catch (NumberFormatException nfe) {
      throw new ResourceException(nfe.toString());
    }
  }

  public String getEISProductName () throws ResourceException {
    return EISProductName;
  }

  public String getEISProductVersion () throws ResourceException {
    return EISProductVersion;
  }

  public int getMaxConnections () throws ResourceException {
    return maxConnections;
  }

  public String getUserName () throws ResourceException {
    return userName;
  }

}
