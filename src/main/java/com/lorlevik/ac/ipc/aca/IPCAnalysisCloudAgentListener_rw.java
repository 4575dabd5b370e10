/*
 * Bridges IPCAnalysisCloudAgentListener calls across a process boundary in both directions. As a
 * proxy, each report method finds its remote method by a fixed index through a per-registry-table
 * conversion table, packs the arguments into UsRemoteValue entries and hands them to
 * executeMethod. As a dispatcher, the static stubs with long names are registered by reflection in
 * getClassInterface; each one unwraps an incoming call, checks the target type and invokes the
 * real listener. registerInterface must run before ClassId means anything, since ClassId stays -1
 * until then.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.ac.ipc.base.IPCStateListener_rw;
import com.lorlevik.ac.ipc.defs.IPCAnalysisDefinition;
import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

public class IPCAnalysisCloudAgentListener_rw extends usxobject_rw
        implements IPCAnalysisCloudAgentListener, IPCStateListener {

  /**
   * The method indices 0 to 6 used by the report methods line up with the order of addMethod calls
   * in getClassInterface. Keep both in step when adding or moving a method.
   */
  public void reportStateChange(IPCInstanceState state, String reason)
          throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(0);
    // A null result means the remote table or its conversion table could not be resolved, or the
    // index has no counterpart there. The call fails before anything is sent.
    if (__mth == null) {
      throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgentListener.reportStateChange");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
    // The state travels as its simple value from getValue rather than as an object. A null state
    // throws NullPointerException here, before executeMethod is reached.
    _args.add(UsRemoteValue.createSimpleValue(state.getValue()));
    _args.add(UsRemoteValue.createStringValue(reason));
    try {
      // Whatever executeMethod throws is rethrown unchanged by the catch, so callers see the
      // original exception.
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportInstalledSoftwareConfiguration(
          IPCSoftwareConfigurationDefinition softwareConfiguration) throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(1);
    if (__mth == null) {
      throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgentListener.reportInstalledSoftwareConfiguration");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    // The definition is wrapped as an object value. The receiving stub casts it back to
    // IPCSoftwareConfigurationDefinition.
    _args.add(UsRemoteValue.createObjectValue(softwareConfiguration));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportUninstalledSoftwareConfiguration(
          IPCSoftwareConfigurationDefinition softwareConfiguration) throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(2);
    if (__mth == null) {
      throw UsMethodNotFoundException
              .createError("IPCAnalysisCloudAgentListener.reportUninstalledSoftwareConfiguration");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createObjectValue(softwareConfiguration));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportDeployedAnalysis(IPCAnalysisDefinition analysisDefinition)
          throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(3);
    if (__mth == null) {
      throw UsMethodNotFoundException
              .createError("IPCAnalysisCloudAgentListener.reportDeployedAnalysis");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createObjectValue(analysisDefinition));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportUndeployedAnalysis(IPCAnalysisDefinition analysisDefinition)
          throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(4);
    if (__mth == null) {
      throw UsMethodNotFoundException
              .createError("IPCAnalysisCloudAgentListener.reportUndeployedAnalysis");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createObjectValue(analysisDefinition));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportLoad(IPCNodeLoad loadInfo) throws CommunicationException {
    // Index 5 matches reportLoad, the sixth addMethod call.
    UsGraniteMethod __mth = this.findMethodByIndex(5);
    if (__mth == null) {
      throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgentListener.reportLoad");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createObjectValue(loadInfo));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  public void reportDisconnected(String reason) throws CommunicationException {
    UsGraniteMethod __mth = this.findMethodByIndex(6);
    if (__mth == null) {
      throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgentListener.reportDisconnected");
    }
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    // Sent as a string value. The receiving stub reads it back with getStringValue.
    _args.add(UsRemoteValue.createStringValue(reason));
    try {
      executeMethod(this, __mth, _args);
    } catch (Throwable ex) {
      throw ex;
    }
  }

  @Override
  public String getCipTypeName() {
    // Returns the name through the listener interface's default method, so the proxy reports the
    // interface's type name.
    return IPCAnalysisCloudAgentListener.super.getCipTypeName();
  }

  /**
   * Holds the id assigned by the registry table in registerInterface. It is -1 before
   * registration.
   */
  private static int ClassId = -1;

  public static int getClassIndex() {
    return ClassId;
  }

  public static void setClassId(int clsId) {
    ClassId = clsId;
  }

  /**
   * Binds the proxy to a registry table, a class id and a remote object id. The superclass keeps
   * them, and getRegTableId reads the table id back during method lookup.
   */
  public IPCAnalysisCloudAgentListener_rw(RegistryTableId regTableId, int clsId, long objId) {
    super(regTableId, clsId, objId);
  }

  /**
   * Shared by all proxies of this class and built lazily. It is indexed by registry table id.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

  private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(
          UsInterfaceRegistryTable remRegTable) {
    // A null table returns the current list without building anything, which may still be null.
    if (remRegTable == null) {
      return (ConversionTables);
    }
    // initConversionTable receives the existing list and its result replaces it. Because the
    // method is synchronized, two proxies cannot rebuild the list at the same time.
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable,
            IPCAnalysisCloudAgentListener.getClassIndex(), "IPCAnalysisCloudAgentListener");
    return (ConversionTables);
  }

  private static UsInterfaceConversionTable getConversionTable(
          UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null) {
      return (null);
    }
    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // Uses the remote table's id as the position in the list, so the list must hold an entry at
    // that position.
    return (convTables.get(remRegTable.getTableId()));
  }

  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
    // Resolves the remote registry table from its id. An unknown id yields null, and the caller
    // turns that into UsMethodNotFoundException.
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (remTable == null) {
      return (null);
    }

    UsInterfaceConversionTable convTable = getConversionTable(remTable);
    if (convTable == null) {
      return (null);
    }

    // Maps the local method index to the remote side's method through the conversion table.
    return convTable.getConvertedMethod(methodInd);
  }

  private UsGraniteMethod findMethodByIndex(int methodInd) {
    // Each lookup goes through the static path with this proxy's table id, so proxies on different
    // tables can resolve the same index differently.
    return findStMethodByIndex(getRegTableId(), methodInd);
  }

  /**
   * Factory looked up by name and parameter types in getClassInterface. Renaming it or changing
   * its parameters makes that lookup throw NoSuchMethodException.
   */
  public static IPCAnalysisCloudAgentListener wrap(RegistryTableId tableId, int clsId, long oid) {
    return new IPCAnalysisCloudAgentListener_rw(tableId, clsId, oid);
  }

  /**
   * Built once on first use by getClassInterface. The check is not synchronized.
   */
  private static UsGraniteInterface IPCAnalysisCloudAgentListener_Interface = null;

  public static UsGraniteInterface getClassInterface()
          throws java.lang.NoSuchMethodException, java.lang.SecurityException {
    if (IPCAnalysisCloudAgentListener_Interface == null) {
      // The interface has a local name, a wire name and the wrap factory used to create proxies
      // for incoming references.
      IPCAnalysisCloudAgentListener_Interface = new UsGraniteInterface(
              "IPCAnalysisCloudAgentListener", "aca::AnalysisCloudAgentListener",
              IPCAnalysisCloudAgentListener_rw.class.getMethod("wrap", RegistryTableId.class,
                      int.class, long.class));
      // The state listener interface becomes the parent, and reportStateChange is dispatched
      // through IPCStateListener_rw's stub rather than one in this class.
      IPCAnalysisCloudAgentListener_Interface.addParent(IPCStateListener_rw.getClassInterface());
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportStateChange",
              "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
              IPCStateListener_rw.class.getMethod(
                      "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      // Each addMethod links a local name to a wire name and to a static handler taking
      // (UsRemoteValue, UsRemoteValues). A missing or misspelled handler throws
      // NoSuchMethodException here.
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportInstalledSoftwareConfiguration",
              "AnalysisCloudAgentListener__reportInstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportInstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportUninstalledSoftwareConfiguration",
              "AnalysisCloudAgentListener__reportUninstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportUninstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportDeployedAnalysis",
              "AnalysisCloudAgentListener__reportDeployedAnalysis_PO_1RAnalysisDefinition_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportDeployedAnalysis_PO_1RAnalysisDefinition_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportUndeployedAnalysis",
              "AnalysisCloudAgentListener__reportUndeployedAnalysis_PO_1RAnalysisDefinition_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportUndeployedAnalysis_PO_1RAnalysisDefinition_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportLoad",
              "AnalysisCloudAgentListener__reportLoad_PO_1RNodeLoad_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportLoad_PO_1RNodeLoad_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
      IPCAnalysisCloudAgentListener_Interface.addMethod("reportDisconnected",
              "AnalysisCloudAgentListener__reportDisconnected_PO_1PS_PC",
              IPCAnalysisCloudAgentListener_rw.class.getMethod(
                      "AnalysisCloudAgentListener__reportDisconnected_PO_1PS_PC",
                      UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCAnalysisCloudAgentListener_Interface;
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable)
          throws NoSuchMethodException, SecurityException {
    // The interface is built (or reused) first, then added to the table. The id the table returns
    // becomes ClassId.
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportInstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    // The target object arrives wrapped. A null or foreign object fails the instanceof test and
    // raises UsInvalidObjectTypeException.
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportInstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC");
    }
    // Argument 0 is cast directly. An object of another type throws ClassCastException before the
    // listener is called.
    IPCSoftwareConfigurationDefinition param_softwareConfiguration =
            (IPCSoftwareConfigurationDefinition) _args.get(0).getObjectValue();
    ((IPCAnalysisCloudAgentListener) obj)
            .reportInstalledSoftwareConfiguration(param_softwareConfiguration);
    // The listener method is void, so the stub returns null as its result value.
    return (null);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportUninstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportUninstalledSoftwareConfiguration_PO_1RSoftwareConfigurationDefinition_PC");
    }
    IPCSoftwareConfigurationDefinition param_softwareConfiguration =
            (IPCSoftwareConfigurationDefinition) _args.get(0).getObjectValue();
    ((IPCAnalysisCloudAgentListener) obj)
            .reportUninstalledSoftwareConfiguration(param_softwareConfiguration);
    return (null);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportDeployedAnalysis_PO_1RAnalysisDefinition_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportDeployedAnalysis_PO_1RAnalysisDefinition_PC");
    }
    IPCAnalysisDefinition param_analysisDefinition =
            (IPCAnalysisDefinition) _args.get(0).getObjectValue();
    ((IPCAnalysisCloudAgentListener) obj).reportDeployedAnalysis(param_analysisDefinition);
    return (null);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportUndeployedAnalysis_PO_1RAnalysisDefinition_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportUndeployedAnalysis_PO_1RAnalysisDefinition_PC");
    }
    IPCAnalysisDefinition param_analysisDefinition =
            (IPCAnalysisDefinition) _args.get(0).getObjectValue();
    ((IPCAnalysisCloudAgentListener) obj).reportUndeployedAnalysis(param_analysisDefinition);
    return (null);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportLoad_PO_1RNodeLoad_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportLoad_PO_1RNodeLoad_PC");
    }
    // Casts the single argument to IPCNodeLoad before calling reportLoad on the local listener.
    IPCNodeLoad param_loadInfo = (IPCNodeLoad) _args.get(0).getObjectValue();
    ((IPCAnalysisCloudAgentListener) obj).reportLoad(param_loadInfo);
    return (null);
  }

  public static UsRemoteValue AnalysisCloudAgentListener__reportDisconnected_PO_1PS_PC(
          UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCAnalysisCloudAgentListener)) {
      throw UsInvalidObjectTypeException.createError(
              "IPCAnalysisCloudAgentListener_rw.AnalysisCloudAgentListener__reportDisconnected_PO_1PS_PC");
    }
    // The reason is read as a plain string value, matching how reportDisconnected sends it.
    String param_reason = _args.get(0).getStringValue();
    ((IPCAnalysisCloudAgentListener) obj).reportDisconnected(param_reason);
    return (null);
  }

}
