/*
 * Declares the callbacks an analysis cloud agent uses to report back to whoever connected to it.
 * These are software configuration install and uninstall, analysis deploy and undeploy, node load
 * and disconnection, plus the state change report inherited from IPCStateListener. Every callback
 * is void and may throw CommunicationException. As in the agent interface, the class id and
 * serialization type id come from a static Registrator named after
 * IPCAnalysisCloudAgentListener_rw.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.ac.ipc.defs.IPCAnalysisDefinition;
import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "AnalysisCloudAgentListener")
public interface IPCAnalysisCloudAgentListener extends IPCStateListener {

  /**
   * The install and uninstall reports carry the full software configuration definition object, not
   * an id.
   */
  public void reportInstalledSoftwareConfiguration(
          IPCSoftwareConfigurationDefinition softwareConfiguration) throws CommunicationException;

  public void reportUninstalledSoftwareConfiguration(
          IPCSoftwareConfigurationDefinition softwareConfiguration) throws CommunicationException;

  public void reportDeployedAnalysis(IPCAnalysisDefinition analysisDefinition)
          throws CommunicationException;

  public void reportUndeployedAnalysis(IPCAnalysisDefinition analysisDefinition)
          throws CommunicationException;

  /**
   * Load figures arrive as an IPCNodeLoad object from the same package.
   */
  public void reportLoad(IPCNodeLoad loadInfo) throws CommunicationException;

  /**
   * The reason is a free-form string.
   */
  public void reportDisconnected(String reason) throws CommunicationException;

  @Override
  public default String getCipTypeName() {
    return "IPCAnalysisCloudAgentListener";
  }

  @Override
  public default int getClassId() {
    // Resolves to the static Registrator index shared by all listener implementations.
    return getClassIndex();
  }

  // ------------------------------------------------------------------------
  // Code for default static class registration

  static final public ClassRegistrator Registrator =
          new ClassRegistrator("com.lorlevik.ac.ipc.aca.IPCAnalysisCloudAgentListener_rw");

  static public int getClassIndex() {
    return Registrator.getClassIndex();
  }

  static public void setClassId(int clsId) {
    Registrator.setClassId(clsId);
  }

  @Override
  public default int getBinS11nTypeId() {
    // Serialization uses the class id as its type id.
    return getClassId();
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable)
          throws NoSuchMethodException, SecurityException {
    // Registers through Registrator, which is bound to the IPCAnalysisCloudAgentListener_rw class
    // name.
    Registrator.registerInterface(regTable);
  }
}
