/*
 * Client proxy and server dispatcher for a remote list of IPCDefinitionType values. getSize and
 * get look up a method slot in a conversion table for the object's registry table, then run it
 * with executeMethod. The serving end's static get handler checks the target's type, asks the
 * local list and returns the element's int value. The client turns that int back into an
 * IPCDefinitionType with getByValue.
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

public class IPCListOfDefinitionType_rw extends usxobject_rw implements IPCListOfDefinitionType, IPCListOf
{
  @Override
  public int getSize() throws CommunicationException
  {
    UsGraniteMethod mth = findMethodByIndex(0);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDefinitionType.getSize");
    // getSize takes no arguments, so null is passed in place of an argument list.
    ArrayList<UsRemoteValue> _args = null;
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      return _res.getIntValue();
    }
    catch (Throwable ex)
    {
      // Rethrows unchanged: ex is effectively final and the try block throws only
      // CommunicationException or unchecked errors, so precise rethrow keeps the narrow throws
      // clause.
      throw ex;
    }
  }
  
  @Override
  public IPCDefinitionType get(int index) throws CommunicationException
  {
    // This class uses slot 1 for get and slot 0 for getSize; changing either number runs a
    // different converted method.
    UsGraniteMethod mth = findMethodByIndex(1);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDefinitionType.get");
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createSimpleValue(index));
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      // The element crosses the wire as an int, matching the handler below, which sends
      // _res.getValue().
      return IPCDefinitionType.getByValue(_res.getIntValue());
    }
    catch (Throwable ex)
    {
      throw ex;
    }
  }

  @Override
  public String getCipTypeName()
  {
    // Explicitly picks the IPCListOfDefinitionType default over any implementation inherited from
    // usxobject_rw or IPCListOf.
    return IPCListOfDefinitionType.super.getCipTypeName();
  }


  /**
   * Stays -1 until registerInterface stores the id returned by the registry table.
   */
  private static int ClassId = -1;
  
  public static int getClassIndex() 
  {
    return ClassId;  
  }
  
  public static void setClassId(int clsId) 
  {
    ClassId = clsId;  
  }
     
  
  public IPCListOfDefinitionType_rw(RegistryTableId t, int clsIdx, long objId)
  {
    super(t, clsIdx, objId);
  }    


  /**
   * Holds one conversion table per remote registry table, indexed by that table's id; null before
   * the first lookup with a non-null table.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so that concurrent first lookups do not rebuild the shared static list at the
   * same time; a null table returns the cached list without initialising it.
   */
  private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return ConversionTables;

    // The table is keyed by the interface's class index, not by this class's ClassId field.
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOfDefinitionType.getClassIndex(), "IPCListOfDefinitionType");
    
    return ConversionTables;
  }
  
  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return null;

    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // A registry table with id 2, for example, reads element 2 of the list.
    return convTables.get(remRegTable.getTableId());
  }
    
  /**
   * Returns null when the table id is unknown or has no conversion table; the callers turn that
   * into UsMethodNotFoundException.
   */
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
    return findStMethodByIndex(getRegTableId(), methodInd);
  }  
  
  /**
   * getClassInterface finds this method by name and signature, so renaming it or changing its
   * parameters makes registration fail with NoSuchMethodException.
   */
  public static IPCListOfDefinitionType wrap(RegistryTableId t, int clsIdx, long objId)
  {
    return new IPCListOfDefinitionType_rw(t, clsIdx, objId);
  }
    

  private static UsGraniteInterface IPCListOfDefinitionType_Interface = null;
  
  /**
   * Built once and then cached; maps the local name to defs::ListOfDefinitionType and attaches the
   * ListOf parent before adding methods.
   */
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
  {  
    if (IPCListOfDefinitionType_Interface != null)
      return IPCListOfDefinitionType_Interface;
    
    IPCListOfDefinitionType_Interface = new UsGraniteInterface("IPCListOfDefinitionType", "defs::ListOfDefinitionType", IPCListOfDefinitionType_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
    IPCListOfDefinitionType_Interface.addParent(IPCListOf_rw.getClassInterface());
    // getSize reuses the handler from IPCListOf_rw, while get uses this class's handler, which is
    // found by its exact name string.
    IPCListOfDefinitionType_Interface.addMethod("getSize", "ListOf__getSize", 
                                     IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    IPCListOfDefinitionType_Interface.addMethod("get", "ListOfDefinitionType__get_PO_1PI_PC", 
                                     IPCListOfDefinitionType_rw.class.getMethod("ListOfDefinitionType__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));

    
    return IPCListOfDefinitionType_Interface;
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
  {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }  

  
  // GRANITEX API IMPLEMENTATION

//######################################################
	public static UsRemoteValue ListOfDefinitionType__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException		
	{	
   // The target must implement IPCListOfDefinitionType; otherwise UsInvalidObjectTypeException is
   // thrown before the index is read.
   Object obj = _obj.getObjectValue();
   if (!(obj instanceof IPCListOfDefinitionType)) 
   {
     throw UsInvalidObjectTypeException.createError("IPCListOfDefinitionType_rw.ListOfDefinitionType__get_PO_1PI_PC");
   }
	
				
		int param_index = _args.get(0).getIntValue();
	
		IPCDefinitionType _res = ((IPCListOfDefinitionType)obj).get(param_index);
		return UsRemoteValue.createSimpleValue(_res.getValue());
	}

//######################################################
  
}
