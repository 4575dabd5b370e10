/*
 * Proxies a remote list of IPCDefinition objects and serves get calls made on a local one. On the
 * calling side, getSize and get resolve a slot through a static, lazily built list of conversion
 * tables. That list is indexed by the object's registry table id, and the resolved slot is passed
 * to executeMethod. On the serving side, the static handler checks the target, calls the local get
 * and wraps the resulting object. Elements travel as object values in both directions.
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

public class IPCListOfDefinition_rw extends usxobject_rw implements IPCListOfDefinition, IPCListOf
{
  @Override
  public int getSize() throws CommunicationException
  {
    UsGraniteMethod mth = findMethodByIndex(0);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDefinition.getSize");
    // No argument list is sent for getSize, so null stands for it.
    ArrayList<UsRemoteValue> _args = null;
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      return _res.getIntValue();
    }
    catch (Throwable ex)
    {
      // Plain rethrow; precise rethrow lets the throws clause stay at CommunicationException.
      throw ex;
    }
  }
  
  @Override
  public IPCDefinition get(int index) throws CommunicationException
  {
    // Slot 1 is get here and slot 0 is getSize; each must match the conversion table's numbering.
    UsGraniteMethod mth = findMethodByIndex(1);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDefinition.get");
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    _args.add(UsRemoteValue.createSimpleValue(index));
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      // The remote side answers with an object value, which is cast to IPCDefinition.
      return (IPCDefinition) _res.getObjectValue();
    }
    catch (Throwable ex)
    {
      throw ex;
    }
  }

  @Override
  public String getCipTypeName()
  {
    // Resolves the default to the one from IPCListOfDefinition.
    return IPCListOfDefinition.super.getCipTypeName();
  }


  /**
   * Holds -1 until registerInterface records the assigned id.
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
     
  
  public IPCListOfDefinition_rw(RegistryTableId t, int clsIdx, long objId)
  {
    super(t, clsIdx, objId);
  }    


  /**
   * Shared across all instances; each element is the conversion table for the registry table whose
   * id equals its position.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * The lock keeps concurrent first calls from racing on the static field; with a null table the
   * current list is returned as is.
   */
  private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return ConversionTables;

    // Uses IPCListOfDefinition's class index rather than this class's ClassId.
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOfDefinition.getClassIndex(), "IPCListOfDefinition");
    
    return ConversionTables;
  }
  
  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return null;

    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // For instance, a table id of 0 selects the first conversion table.
    return convTables.get(remRegTable.getTableId());
  }
    
  /**
   * Returns null if the registry table or its conversion table is missing, so the instance methods
   * throw UsMethodNotFoundException.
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
   * Looked up reflectively by getClassInterface, so its name and parameter types must not change.
   */
  public static IPCListOfDefinition wrap(RegistryTableId t, int clsIdx, long objId)
  {
    return new IPCListOfDefinition_rw(t, clsIdx, objId);
  }
    

  private static UsGraniteInterface IPCListOfDefinition_Interface = null;
  
  /**
   * Cached after the first call; registers the local name against defs::ListOfDefinition, with the
   * ListOf interface as parent.
   */
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
  {  
    if (IPCListOfDefinition_Interface != null)
      return IPCListOfDefinition_Interface;
    
    IPCListOfDefinition_Interface = new UsGraniteInterface("IPCListOfDefinition", "defs::ListOfDefinition", IPCListOfDefinition_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
    IPCListOfDefinition_Interface.addParent(IPCListOf_rw.getClassInterface());
    // getSize is served by IPCListOf_rw's handler, and get by the static handler below, matched by
    // its name string.
    IPCListOfDefinition_Interface.addMethod("getSize", "ListOf__getSize", 
                                     IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    IPCListOfDefinition_Interface.addMethod("get", "ListOfDefinition__get_PO_1PI_PC", 
                                     IPCListOfDefinition_rw.class.getMethod("ListOfDefinition__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));

    
    return IPCListOfDefinition_Interface;
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
  {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }  

  
  // GRANITEX API IMPLEMENTATION

//######################################################
	public static UsRemoteValue ListOfDefinition__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException		
	{	
	  // Rejects any target that does not implement IPCListOfDefinition before reading the index
	  // argument.
	  Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCListOfDefinition)) 
    {
      throw UsInvalidObjectTypeException.createError("IPCListOfDefinition_rw.ListOfDefinition__get_PO_1PI_PC");
    }	
				
		int param_index = _args.get(0).getIntValue();
	
		IPCDefinition _res = ((IPCListOfDefinition)obj).get(param_index);
		// Sends the element back as an object value, which the proxy's get casts to IPCDefinition.
		return UsRemoteValue.createObjectValue(_res);
	}

//######################################################
  
}
