/*
 * Gives package-level static access over a remote connector. The holder for IPCThingServer hands
 * out the server instance through IPCThingServer_rw.getInstance, using the connector passed to
 * this object's constructor.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class iot_STATICS implements PackageStaticsAccess {

  private GxRemoteConnector mConnector;
	
  public iot_STATICS(GxRemoteConnector connector) {
	this.mConnector = connector;
  }
  
  /* ---------------- class IPCThingServer ---------------- */
  @HtmlDocumented(modelInterfaceName="ThingServer")
  public class IPCThingServer_MTH_HOLDER {
    /**
     * As an inner class, the holder reads the enclosing object's mConnector on each call rather
     * than keeping its own copy.
     */
    public IPCThingServer getInstance() 
      throws CommunicationException
    { return IPCThingServer_rw.getInstance(mConnector); }
  }
  
  private IPCThingServer_MTH_HOLDER IPCThingServer_instance = null;
  /**
   * Creates the holder on the first call and returns that same holder afterwards.
   */
  public IPCThingServer_MTH_HOLDER IPCThingServer() {
	  if ( IPCThingServer_instance==null ) IPCThingServer_instance = new IPCThingServer_MTH_HOLDER();
	  return IPCThingServer_instance;
  }  

}
