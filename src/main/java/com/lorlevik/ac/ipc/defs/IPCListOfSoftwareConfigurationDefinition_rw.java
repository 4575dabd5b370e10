/*
 * Client-side proxy for a remote list of software configuration definitions, plus the descriptor
 * and server-side stub that the remote protocol uses for this list type. The getSize and get
 * methods find a method descriptor by index through a conversion table chosen by this object's
 * registry table id. They then pass the arguments to executeMethod and unwrap the returned value.
 * The conversion tables are cached in a static list shared by all instances. On the receiving
 * side, the static stub unpacks the target object and the index, calls get locally and wraps the
 * result.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.ac.ipc.base.IPCListOf_rw;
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

/**
 * Holds only the registry table id, class id and object id given to the superclass, so every call
 * goes to the remote object.
 */
public class IPCListOfSoftwareConfigurationDefinition_rw extends usxobject_rw implements IPCListOfSoftwareConfigurationDefinition, IPCListOf {

  @Override
  public int getSize() throws CommunicationException {
    // Returns null when no remote registry table or conversion table exists for this object's
    // table id, or the table maps nothing at index 0. That case is reported as
    // UsMethodNotFoundException before any call is made.
    UsGraniteMethod mth = this.findMethodByIndex(0);
    if (mth == null) {
      throw UsMethodNotFoundException.createError("IPCListOfSoftwareConfigurationDefinition.getSize");
    }

    // Null argument list because getSize takes no parameters.
    ArrayList<UsRemoteValue> _args = null;
    try {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      return _res.getIntValue();
    } catch (Throwable ex) {
      throw ex;
    }
  }

  @Override
  public com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition get(int index) throws CommunicationException {
    UsGraniteMethod mth = this.findMethodByIndex(1);
    if (mth == null) {
      throw UsMethodNotFoundException.createError("IPCListOfSoftwareConfigurationDefinition.get");
    }

    // The list holds exactly one value, the index, because the receiving stub reads it with
    // _args.get(0).getIntValue().
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createSimpleValue(index));

    try {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      // A remote result that does not implement IPCSoftwareConfigurationDefinition fails here with
      // ClassCastException.
      return (com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition) _res.getObjectValue();
    } catch (Throwable ex) {
      throw ex;
    }
  }

  @Override
  public String getCipTypeName() {
    return IPCListOfSoftwareConfigurationDefinition.super.getCipTypeName();
  }

  /**
   * Starts at -1 and stays -1 until registerInterface stores the id that the registry table
   * assigns.
   */
  private static int ClassId = -1;

  public static int getClassIndex() {
    return ClassId;
  }

  public static void setClassId(int clsId) {
    ClassId = clsId;
  }

  public IPCListOfSoftwareConfigurationDefinition_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId, objId);
  }

  /**
   * One entry per remote registry table, looked up by that table's id.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

  /**
   * Synchronized so that concurrent first calls do not rebuild the shared list at the same time. A
   * null table returns the current cache without building, which may still be null.
   */
  private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null) {
      return ConversionTables;
    }

    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOfSoftwareConfigurationDefinition.getClassIndex(),
      "IPCListOfSoftwareConfigurationDefinition");
    return ConversionTables;
  }

  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null) {
      return null;
    }

    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // The index is the table id, so the list must already hold an entry at that position, or get
    // throws IndexOutOfBoundsException.
    return convTables.get(remRegTable.getTableId());
  }

  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (remTable == null) {
      return null;
    }
    UsInterfaceConversionTable convTable = getConversionTable(remTable);
    if (convTable == null) {
      return null;
    }
    return convTable.getConvertedMethod(methodInd);
  }

  private UsGraniteMethod findMethodByIndex(int methodInd) {
    return findStMethodByIndex(this.getRegTableId(), methodInd);
  }

  public static IPCListOfSoftwareConfigurationDefinition wrap(RegistryTableId tableId, int classId, long objId) {
    return new IPCListOfSoftwareConfigurationDefinition_rw(tableId, classId, objId);
  }

  private static UsGraniteInterface IPCListOfSoftwareConfigurationDefinition_Interface = null;

  /**
   * Built on first call and reused. It names the wrap factory used to create proxies, adds the
   * generic ListOf interface as parent, and maps getSize to the parent's stub and get to this
   * class's stub.
   */
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
    if (IPCListOfSoftwareConfigurationDefinition_Interface == null) {
      IPCListOfSoftwareConfigurationDefinition_Interface = new UsGraniteInterface("IPCListOfSoftwareConfigurationDefinition",
        "defs::ListOfSoftwareConfigurationDefinition", IPCListOfSoftwareConfigurationDefinition_rw.class.getMethod("wrap",
          new Class[] { RegistryTableId.class, int.class, long.class }));
      IPCListOfSoftwareConfigurationDefinition_Interface.addParent(com.lorlevik.ac.ipc.base.IPCListOf_rw.getClassInterface());

      IPCListOfSoftwareConfigurationDefinition_Interface.addMethod("getSize", "ListOf__getSize",
        IPCListOf_rw.class.getMethod("ListOf__getSize", new Class[] { UsRemoteValue.class, UsRemoteValues.class }));

      IPCListOfSoftwareConfigurationDefinition_Interface.addMethod("get", "ListOfSoftwareConfigurationDefinition__get_PO_1PI_PC",
        IPCListOfSoftwareConfigurationDefinition_rw.class.getMethod("ListOfSoftwareConfigurationDefinition__get_PO_1PI_PC",
          new Class[] { UsRemoteValue.class, UsRemoteValues.class }));

    }
    return IPCListOfSoftwareConfigurationDefinition_Interface;
  }

  /**
   * The id returned by addInterface becomes this class's ClassId.
   */
  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }

  /**
   * The receiving side of get. The first argument must be an int index. A target that is not this
   * list type raises UsInvalidObjectTypeException.
   */
  public static UsRemoteValue ListOfSoftwareConfigurationDefinition__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args)
    throws CommunicationException {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCListOfSoftwareConfigurationDefinition)) {
      throw UsInvalidObjectTypeException.createError("IPCListOfSoftwareConfigurationDefinition_rw.ListOfSoftwareConfigurationDefinition__get_PO_1PI_PC");
    }

    int param_index = _args.get(0).getIntValue();
    com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition _res = ((com.lorlevik.ac.ipc.defs.IPCListOfSoftwareConfigurationDefinition) obj).get(param_index);
    return UsRemoteValue.createObjectValue(_res);
  }
}
