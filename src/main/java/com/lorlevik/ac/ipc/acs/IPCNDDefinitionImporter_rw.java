/*
 * Proxy and dispatcher for the remote definition importer, which imports definitions from a BLOB,
 * optionally with a default software configuration UUID. On the calling side, each import method
 * finds its remote method by local index through the remote registry table and a cached per-table
 * conversion table, then sends its arguments with executeMethod. On the receiving side, three
 * static dispatchers take the target object and positional arguments, check the object's type, and
 * call the same import method on it. getClassInterface links each local method name to its remote
 * name and dispatcher. IPCNDDefinitionImporterProcess_rw reuses these dispatchers, so their names
 * and parameter lists are shared with that class.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.BLOB;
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

public class IPCNDDefinitionImporter_rw extends usxobject_rw implements IPCNDDefinitionImporter
{
  @Override
  public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException {
    // Index 0 matches the first addMethod call in getClassInterface. A null result means the
    // remote table, its conversion table or the converted method could not be resolved.
    UsGraniteMethod mth = findMethodByIndex(0);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporter.importDefinitionFromNDBLOB"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    // Argument order must match the dispatcher, which reads the BLOB at position 0.
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    try { 
      // The method returns nothing, so the result value is not used.
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      // Exceptions are rethrown as they are, so remote errors reach the caller unchanged.
      throw ex;
    }
  }
  @Override
  public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
    UsGraniteMethod mth = findMethodByIndex(1);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporter.importDefinitionFromNDBLOB_Ex"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    // The UUID sits at position 1, which is where the _Ex and FromBLOB dispatchers read their
    // string argument.
    args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      throw ex;
    }
  }
  @Override
  public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
    UsGraniteMethod mth = findMethodByIndex(2);
    if (null == mth) { throw UsMethodNotFoundException.createError("IPCNDDefinitionImporter.importDefinitionFromBLOB"); }
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
    args.add(UsRemoteValue.createSimpleValue(ndBlob));
    args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
    try { 
      UsRemoteValue result = executeMethod(this, mth, args);
    } catch (Throwable ex) {
      throw ex;
    }
  }
  /**
   * Holds -1 until registerInterface records the id assigned by the registry table.
   */
  private static int ClassId = -1;
  static public int getClassIndex() {
    return ClassId;
  }
  static public void setClassId(int clsId) {
    ClassId = clsId;
  }
  /**
   * Binds the proxy to a registry table, a class id and a remote object id; all later method
   * lookups use that table id.
   */
  public IPCNDDefinitionImporter_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId, objId);
  }
  /**
   * Shared by every instance of this proxy and filled lazily, one conversion table per remote
   * table id.
   */
  static private ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  /**
   * Synchronized so that concurrent lookups do not rebuild the shared list at the same time. With
   * a null table it returns the current list, which is null before the first build.
   */
  static private synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
    if (null==remRegTable) { return IPCNDDefinitionImporter_rw.ConversionTables; }
    // initConversionTable receives the current list, so entries built for earlier tables are
    // passed back in rather than starting over.
    IPCNDDefinitionImporter_rw.ConversionTables = usxobject.initConversionTable(IPCNDDefinitionImporter_rw.ConversionTables, remRegTable, IPCNDDefinitionImporter.getClassIndex(), "IPCNDDefinitionImporter");
    return IPCNDDefinitionImporter_rw.ConversionTables;
  }
  static private UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
    if (null == remRegTable) { return null; }
    ArrayList<UsInterfaceConversionTable> convTables = IPCNDDefinitionImporter_rw.getConversionTables(remRegTable);
    // The table id indexes the list directly, so an id beyond the list's size throws
    // IndexOutOfBoundsException.
    return convTables.get(remRegTable.getTableId());
  }
  static private UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
    // Each step may give null (unknown table id, no conversion table), and that null propagates up
    // to the calling method.
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (null == remTable) { return null; }
    UsInterfaceConversionTable convTable = IPCNDDefinitionImporter_rw.getConversionTable(remTable);
    if (null == convTable) { return null; }
    return convTable.getConvertedMethod(methodInd);
  }
  private UsGraniteMethod findMethodByIndex(int methodInd) {
    return IPCNDDefinitionImporter_rw.findStMethodByIndex(getRegTableId(), methodInd);
  }
  /**
   * The registry reaches this factory by reflection, so its name and its (RegistryTableId, int,
   * long) signature must stay fixed.
   */
  static public IPCNDDefinitionImporter wrap(RegistryTableId tableId, int classId, long objId) {
    return new IPCNDDefinitionImporter_rw(tableId, classId, objId);
  }
  static private UsGraniteInterface IPCNDDefinitionImporter_Interface = null;
  static public UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
    // Built on first call and cached; the null check is not synchronized.
    if (null == IPCNDDefinitionImporter_rw.IPCNDDefinitionImporter_Interface) {
      IPCNDDefinitionImporter_Interface = new UsGraniteInterface("IPCNDDefinitionImporter", "acs::NDDefinitionImporter", IPCNDDefinitionImporter_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      // Each entry links the Java name, the remote name and the static dispatcher below. Renaming
      // a dispatcher without updating the string makes getMethod throw NoSuchMethodException.
      IPCNDDefinitionImporter_Interface.addMethod("importDefinitionFromNDBLOB", "NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCNDDefinitionImporter_Interface.addMethod("importDefinitionFromNDBLOB_Ex", "NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCNDDefinitionImporter_Interface.addMethod("importDefinitionFromBLOB", "NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCNDDefinitionImporter_rw.IPCNDDefinitionImporter_Interface;
  }
  static public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
    UsGraniteInterface iface = getClassInterface();
    // The id returned by addInterface is stored as this class's ClassId.
    int id = regTable.addInterface(iface);
    setClassId(id);
  }
  /**
   * Receiving-side entry: unwraps the target object, rejects it unless it implements
   * IPCNDDefinitionImporter, and reads the BLOB from argument 0.
   */
  static public UsRemoteValue NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC(UsRemoteValue remoteObject, UsRemoteValues args) throws CommunicationException, IPCDevelopmentEnvironmentException
  {
    Object obj = remoteObject.getObjectValue();
    if (!(obj instanceof IPCNDDefinitionImporter)) { throw UsInvalidObjectTypeException.createError("IPCNDDefinitionImporter_rw.NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC"); }
    BLOB  param_ndBlob = args.get(0).getBlobValue();
    ((IPCNDDefinitionImporter)obj).importDefinitionFromNDBLOB(param_ndBlob);
    // A null return stands for the void result of the import.
    return null;
  }
  static public UsRemoteValue NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC(UsRemoteValue remoteObject, UsRemoteValues args) throws CommunicationException, IPCDevelopmentEnvironmentException
  {
    Object obj = remoteObject.getObjectValue();
    // Objects of any other type are rejected with an invalid-object-type error before any argument
    // is read.
    if (!(obj instanceof IPCNDDefinitionImporter)) { throw UsInvalidObjectTypeException.createError("IPCNDDefinitionImporter_rw.NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC"); }
    BLOB  param_ndBlob = args.get(0).getBlobValue();
    // Arguments are read by position: the BLOB at 0 and the UUID string at 1, matching how the
    // proxy packs them.
    String  param_defaultSoftwareConfigurationUuid = args.get(1).getStringValue();
    ((IPCNDDefinitionImporter)obj).importDefinitionFromNDBLOB_Ex(param_ndBlob, param_defaultSoftwareConfigurationUuid);
    return null;
  }
  static public UsRemoteValue NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC(UsRemoteValue remoteObject, UsRemoteValues args) throws CommunicationException, IPCDevelopmentEnvironmentException
  {
    // Follows the same check-then-unpack order as the other dispatchers, but calls
    // importDefinitionFromBLOB instead of the NDBLOB variant.
    Object obj = remoteObject.getObjectValue();
    if (!(obj instanceof IPCNDDefinitionImporter)) { throw UsInvalidObjectTypeException.createError("IPCNDDefinitionImporter_rw.NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC"); }
    BLOB  param_ndBlob = args.get(0).getBlobValue();
    String  param_defaultSoftwareConfigurationUuid = args.get(1).getStringValue();
    ((IPCNDDefinitionImporter)obj).importDefinitionFromBLOB(param_ndBlob, param_defaultSoftwareConfigurationUuid);
    // Returns null, since the import has no result to send back.
    return null;
  }
}
