/*
 * Declares the remote operations of an analysis cloud agent node and the static class registration
 * its proxy relies on. A caller first connects with an IPCAnalysisCloudAgentListener, then drives
 * the agent through deploy, start, terminate, load and shutdown calls, and finally disconnects.
 * Every operation can throw CommunicationException. The class id is not stored per object: it
 * comes from the shared Registrator, which is built around the name of the
 * IPCAnalysisCloudAgent_rw class.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.cm.IPCNode;
import com.lorlevik.ac.ipc.svc.IPCServiceContainerListener;
import com.lorlevik.ac.ipc.svc.IPCServiceListener;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "AnalysisCloudAgent")
public interface IPCAnalysisCloudAgent extends IPCProcess, IPCNode {

  /**
   * The listener passed here is the object the agent reports back to; its report methods are
   * declared in IPCAnalysisCloudAgentListener.
   */
  public void connect(IPCAnalysisCloudAgentListener listener) throws CommunicationException;

  public void disconnect() throws CommunicationException;

  public IPCServiceContainerListener getServiceContainerListener(String containerName)
          throws CommunicationException;

  public void terminateAllServices() throws CommunicationException;

  public void shutdown(String reason) throws CommunicationException;

  /**
   * The three deploy methods share one shape: a url, a numeric id and a configuration string, all
   * passed through unchanged.
   */
  public void deployDigitalTwinDefinition(String url, long id, String configuration)
          throws CommunicationException;

  public void deployAnalysisService(String url, long id, String configuration)
          throws CommunicationException;

  public void deploySoftwareConfiguration(String url, long id, String configuration)
          throws CommunicationException;

  /**
   * Each started service gets its own IPCServiceListener, separate from the agent listener given
   * to connect.
   */
  public void startService(String serviceName, String configuration, IPCServiceListener listener)
          throws CommunicationException;

  public void requestNodeLoad() throws CommunicationException;

  @Override
  public default String getCipTypeName() {
    return "IPCAnalysisCloudAgent";
  }

  @Override
  public default int getClassId() {
    // Every implementation returns the same static index from Registrator, so the id describes the
    // interface rather than the instance.
    return getClassIndex();
  }

  // ------------------------------------------------------------------------
  // Code for default static class registration

  static final public ClassRegistrator Registrator =
          new ClassRegistrator("com.lorlevik.ac.ipc.aca.IPCAnalysisCloudAgent_rw");

  /**
   * Delegates to Registrator, so the index reflects whatever setClassId or registerInterface
   * stored there.
   */
  static public int getClassIndex() {
    return Registrator.getClassIndex();
  }

  static public void setClassId(int clsId) {
    Registrator.setClassId(clsId);
  }

  @Override
  public default int getBinS11nTypeId() {
    // The binary serialization type id is the class id itself, so both change together when
    // registration assigns a new id.
    return getClassId();
  }

  /**
   * Registration goes through Registrator, which holds the name of the IPCAnalysisCloudAgent_rw
   * class.
   */
  public static void registerInterface(UsInterfaceRegistryTable regTable)
          throws NoSuchMethodException, SecurityException {
    Registrator.registerInterface(regTable);
  }
}
