/*
 * Client-side proxy for a remote process object that also acts as a definition importer, so one
 * object can be used as a process and as an importer. Each public call looks up a remote method by
 * a fixed local index, packs its arguments into UsRemoteValue entries and sends them through
 * executeMethod from usxobject_rw. Method lookup goes from the object's registry table id to the
 * remote registry table, then to a conversion table cached per table id, then to the converted
 * method. getClassInterface describes the methods to the registry, and registerInterface adds that
 * description to a table and stores the class id it returns.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

public class IPCNDDefinitionImporterProcess_rw extends usxobject_rw implements IPCNDDefinitionImporterProcess, IPCProcess, IPCNDDefinitionImporter
{
  @Override
  public IPCProcessInfo getProcessInfo() throws CommunicationException {
    // Index 0 matches the position of getProcessInfo among the addMethod calls in
    // getClassInterface. The lookup yields null when the remote table, its conversion table or the
    // converted method is missing, and that case becomes a method-not-found error.
    UsGraniteMethod mth = findMethodByIndex(0);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporterProcess.getProcessInfo"); }
    // A call with no arguments passes a null list, not an empty one.
    ArrayList<UsRemoteValue> args = null;
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
      // The remote result carries an object value, which is cast to IPCProcessInfo; any other type
      // raises ClassCastException.
      return (IPCProcessInfo)result.getObjectValue();
    } catch (Throwable ex) {
      // The exception passes through unchanged, so callers see the original remote or
      // communication error.
      throw ex;
    }
  }
  @Override
  public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException {
    UsGraniteMethod mth = findMethodByIndex(1);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporterProcess.importDefinitionFromNDBLOB"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    // The BLOB must come first because the receiving dispatcher reads it from argument position 0.
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      throw ex;
    }
  }
  @Override
  public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
    UsGraniteMethod mth = findMethodByIndex(2);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporterProcess.importDefinitionFromNDBLOB_Ex"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    // The UUID goes at position 1, where the receiving dispatcher reads the string.
    args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      throw ex;
    }
  }
  @Override
  public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
    UsGraniteMethod mth = findMethodByIndex(3);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporterProcess.importDefinitionFromBLOB"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      throw ex;
    }
  }
  public String getCipTypeName() {
    // Uses the IPCNDDefinitionImporterProcess default through Interface.super syntax, which fixes
    // the type name this proxy reports.
    return IPCNDDefinitionImporterProcess.super.getCipTypeName();
  }
  /**
   * Stays -1 until registerInterface stores the id from the registry table.
   */
  private static int ClassId = -1;
  static public int getClassIndex() {
    return ClassId;
  }
  static public void setClassId(int clsId) {
    ClassId = clsId;
  }
  public IPCNDDefinitionImporterProcess_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId, objId);
  }
  static private ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  /**
   * Synchronized because all instances share one cached list. A null table returns the current
   * list, possibly null, without building anything.
   */
  static private synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
    if (null==remRegTable) { return IPCNDDefinitionImporterProcess_rw.ConversionTables; }
    // The class index comes from the IPCNDDefinitionImporterProcess interface, not from this
    // class's ClassId field.
    IPCNDDefinitionImporterProcess_rw.ConversionTables = usxobject.initConversionTable(IPCNDDefinitionImporterProcess_rw.ConversionTables, remRegTable, IPCNDDefinitionImporterProcess.getClassIndex(), "IPCNDDefinitionImporterProcess");
    return IPCNDDefinitionImporterProcess_rw.ConversionTables;
  }
  static private UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
    if (null == remRegTable) { return null; }
    ArrayList<UsInterfaceConversionTable> convTables = IPCNDDefinitionImporterProcess_rw.getConversionTables(remRegTable);
    // The list is indexed by the remote table's id, so one cached list serves several remote
    // tables.
    return convTables.get(remRegTable.getTableId());
  }
  static private UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (null == remTable) { return null; }
    UsInterfaceConversionTable convTable = IPCNDDefinitionImporterProcess_rw.getConversionTable(remTable);
    if (null == convTable) { return null; }
    return convTable.getConvertedMethod(methodInd);
  }
  private UsGraniteMethod findMethodByIndex(int methodInd) {
    // Uses the registry table id this proxy was built with, so proxies bound to different tables
    // resolve different converted methods.
    return IPCNDDefinitionImporterProcess_rw.findStMethodByIndex(getRegTableId(), methodInd);
  }
  /**
   * The registry reaches this factory by reflection, which is why its name and parameter types
   * must stay as they are.
   */
  static public IPCNDDefinitionImporterProcess wrap(RegistryTableId tableId, int classId, long objId) {
    return new IPCNDDefinitionImporterProcess_rw(tableId, classId, objId);
  }
  static private UsGraniteInterface IPCNDDefinitionImporterProcess_Interface = null;
  static public UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
    // Built lazily once and then reused; the check is not synchronized.
    if (null == IPCNDDefinitionImporterProcess_rw.IPCNDDefinitionImporterProcess_Interface) {
      IPCNDDefinitionImporterProcess_Interface = new UsGraniteInterface("IPCNDDefinitionImporterProcess", "acs::NDDefinitionImporterProcess", IPCNDDefinitionImporterProcess_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      IPCNDDefinitionImporterProcess_Interface.addParent(IPCProcess_rw.getClassInterface());
      IPCNDDefinitionImporterProcess_Interface.addParent(IPCNDDefinitionImporter_rw.getClassInterface());
      // Each local name is tied to a remote name and a static dispatcher found by reflection in a
      // parent proxy class. A renamed dispatcher makes getMethod throw NoSuchMethodException.
      IPCNDDefinitionImporterProcess_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", UsRemoteValue.class, UsRemoteValues.class));
      IPCNDDefinitionImporterProcess_Interface.addMethod("importDefinitionFromNDBLOB", "NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCNDDefinitionImporterProcess_Interface.addMethod("importDefinitionFromNDBLOB_Ex", "NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCNDDefinitionImporterProcess_Interface.addMethod("importDefinitionFromBLOB", "NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCNDDefinitionImporterProcess_rw.IPCNDDefinitionImporterProcess_Interface;
  }
  static public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
    UsGraniteInterface iface = getClassInterface();
    // The id returned by addInterface becomes this class's ClassId.
    int id = regTable.addInterface(iface);
    setClassId(id);
  }
}
