package com.lorlevik.ac.ipc.base;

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
 * Acts as a proxy for a list held in another registry table. getSize looks up method index 0
 * through a conversion table for the object's remote table, runs it remotely and reads back an
 * int. ListOf__getSize is the other direction: it takes an incoming value, checks that it wraps an
 * IPCListOf, and calls getSize locally. The conversion tables are cached in one static list shared
 * by every instance.
 */
public class IPCListOf_rw extends usxobject_rw implements IPCListOf
{
  
  public int getSize()
    throws CommunicationException
  {
    // Index 0 is getSize, the first method added in getClassInterface. A null result means the
    // remote table or its conversion table was not found, and it is reported as method not found.
    UsGraniteMethod mth = findMethodByIndex(0);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOf.getSize");

    // getSize takes no arguments, so a null argument list is sent.
    ArrayList<UsRemoteValue> _args = null;
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      return _res.getIntValue();
    }
    finally
    {
    }
  }

  /**
   * Stays -1 until registerInterface stores the table's id.
   */
  private static int ClassId = -1;
    
  public static int getClassIndex() { return ClassId; }
  public static void setClassId(int clsId) { ClassId = clsId; }

  public IPCListOf_rw(RegistryTableId regTableId, int classId, long objId)
  {
    super(regTableId, classId, objId);
  }

  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

  /**
   * Synchronized because every instance shares the cached list. A null table returns the cache
   * unchanged; otherwise initConversionTable updates the cache using the local class index of
   * IPCListOf.
   */
  private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return ConversionTables;

    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOf.getClassIndex(), "IPCListOf");
    return ConversionTables;
  }

  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return null;

    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // The cached list is indexed by the remote table's id.
    return convTables.get(remRegTable.getTableId());
  }

  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
  {
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (remTable == null)
      return null;
    UsInterfaceConversionTable convTable = getConversionTable(remTable);
    if (convTable == null)
      return null;
    return convTable.getConvertedMethod(methodInd);
  }

  private UsGraniteMethod findMethodByIndex(int methodInd)
  {
    return findStMethodByIndex(this.getRegTableId(), methodInd);
  }

  /**
   * Registered by reflection in getClassInterface as the factory, so its name and its
   * RegistryTableId, int and long parameters must stay as they are.
   */
  public static IPCListOf wrap(RegistryTableId tableId, int classId, long objId)
  {
    return new IPCListOf_rw(tableId, classId, objId);
  }

  private static UsGraniteInterface IPCListOf_Interface = null;

  
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
  {
    if (IPCListOf_Interface == null)
    {
      // Both wrap and ListOf__getSize are found by name and parameter types, so renaming either
      // one makes this throw NoSuchMethodException.
      IPCListOf_Interface = new UsGraniteInterface("IPCListOf", "base::ListOf", IPCListOf_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      IPCListOf_Interface.addMethod("getSize", "ListOf__getSize",
        IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCListOf_Interface;
  }

  
  public static void registerInterface(UsInterfaceRegistryTable regTable)
       throws NoSuchMethodException, SecurityException
  {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }

  /**
   * An object that is not an IPCListOf throws UsInvalidObjectTypeException. Otherwise the int size
   * is returned wrapped as a simple value.
   */
  public static UsRemoteValue ListOf__getSize(UsRemoteValue _obj, UsRemoteValues _args)
    throws CommunicationException
  {
    Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCListOf))
      throw UsInvalidObjectTypeException.createError("IPCListOf_rw.ListOf__getSize");

    int _res = ((IPCListOf)obj).getSize();
    return UsRemoteValue.createSimpleValue(_res);
  }

}
