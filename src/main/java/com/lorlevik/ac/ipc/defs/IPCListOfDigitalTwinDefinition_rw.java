/*
 * Proxy and server handler for a remote list of IPCDigitalTwinDefinition objects. On the client,
 * getSize and get resolve a method slot through a conversion table, chosen by the object's
 * registry table id and built lazily in a static list, then call executeMethod. On the server, the
 * static get handler checks that the target implements the interface, calls its get with the sent
 * index and wraps the element as an object value. The conversion tables are keyed by the
 * interface's Registrator index, while registerInterface here fills this class's separate ClassId
 * field.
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

public class IPCListOfDigitalTwinDefinition_rw extends usxobject_rw implements IPCListOfDigitalTwinDefinition, IPCListOf
{
  @Override
  public int getSize() throws CommunicationException
  {
    UsGraniteMethod mth = findMethodByIndex(0);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDigitalTwinDefinition.getSize");
    // With no parameters, getSize passes null as its argument list.
    ArrayList<UsRemoteValue> _args = null;
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      return _res.getIntValue();
    }
    catch (Throwable ex)
    {
      // Rethrows as is; precise rethrow keeps the declared exception to CommunicationException.
      throw ex;
    }
  }
  
  @Override
  public IPCDigitalTwinDefinition get(int index) throws CommunicationException
  {
    // This class treats slot 1 as get and slot 0 as getSize; altering them calls the wrong
    // converted method.
    UsGraniteMethod mth = findMethodByIndex(1);
    if (mth == null)
      throw UsMethodNotFoundException.createError("IPCListOfDigitalTwinDefinition.get");
    ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    // The index is sent as a simple value, and the handler below reads it back with getIntValue.
    _args.add(UsRemoteValue.createSimpleValue(index));
    try
    {
      UsRemoteValue _res = executeMethod(this, mth, _args);
      // The reply is an object value, cast to the element type.
      return (IPCDigitalTwinDefinition) _res.getObjectValue();
    }
    catch (Throwable ex)
    {
      throw ex;
    }
  }

  @Override
  public String getCipTypeName()
  {
    // Chooses the IPCListOfDigitalTwinDefinition default, which returns
    // "IPCListOfDigitalTwinDefinition".
    return IPCListOfDigitalTwinDefinition.super.getCipTypeName();
  }


  /**
   * -1 until registerInterface stores the id from the registry table.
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
     
  
  public IPCListOfDigitalTwinDefinition_rw(RegistryTableId t, int clsIdx, long objId)
  {
    super(t, clsIdx, objId);
  }    


  /**
   * Position i holds the conversion table for the registry table whose id is i; null before the
   * first lookup with a table.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so that two first lookups cannot initialise the static list twice at the same
   * time; a null table just returns the cached list.
   */
  private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return ConversionTables;

    // Keyed by IPCListOfDigitalTwinDefinition.getClassIndex(), which reads the interface's
    // Registrator, not this class's ClassId.
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOfDigitalTwinDefinition.getClassIndex(), "IPCListOfDigitalTwinDefinition");
    
    return ConversionTables;
  }
  
  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
  {
    if (remRegTable == null)
      return null;

    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // With a table id of 3, for example, element 3 is returned.
    return convTables.get(remRegTable.getTableId());
  }
    
  /**
   * Returns null when no registry table matches the id or it has no conversion table; instance
   * methods report this as UsMethodNotFoundException.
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
   * getClassInterface fetches this factory with getMethod, so its name and parameter types are
   * fixed.
   */
  public static IPCListOfDigitalTwinDefinition wrap(RegistryTableId t, int clsIdx, long objId)
  {
    return new IPCListOfDigitalTwinDefinition_rw(t, clsIdx, objId);
  }
    

  private static UsGraniteInterface IPCListOfDigitalTwinDefinition_Interface = null;
  
  /**
   * Creates the description once and caches it, linking the local name to
   * defs::ListOfDigitalTwinDefinition and adding the ListOf parent first.
   */
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
  {  
    if (IPCListOfDigitalTwinDefinition_Interface != null)
      return IPCListOfDigitalTwinDefinition_Interface;
    
    IPCListOfDigitalTwinDefinition_Interface = new UsGraniteInterface("IPCListOfDigitalTwinDefinition", "defs::ListOfDigitalTwinDefinition", IPCListOfDigitalTwinDefinition_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
    IPCListOfDigitalTwinDefinition_Interface.addParent(IPCListOf_rw.getClassInterface());
    // getSize reuses IPCListOf_rw's handler, and get the static handler below; both are found by
    // exact name strings.
    IPCListOfDigitalTwinDefinition_Interface.addMethod("getSize", "ListOf__getSize", 
                                     IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    IPCListOfDigitalTwinDefinition_Interface.addMethod("get", "ListOfDigitalTwinDefinition__get_PO_1PI_PC", 
                                     IPCListOfDigitalTwinDefinition_rw.class.getMethod("ListOfDigitalTwinDefinition__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));

    
    return IPCListOfDigitalTwinDefinition_Interface;
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
  {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }  

  
  // GRANITEX API IMPLEMENTATION

//######################################################
	public static UsRemoteValue ListOfDigitalTwinDefinition__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException		
	{	
	  // The target must implement IPCListOfDigitalTwinDefinition, or UsInvalidObjectTypeException
	  // is thrown.
	  Object obj = _obj.getObjectValue();
    if (!(obj instanceof IPCListOfDigitalTwinDefinition)) 
    {
      throw UsInvalidObjectTypeException.createError("IPCListOfDigitalTwinDefinition_rw.ListOfDigitalTwinDefinition__get_PO_1PI_PC");
    }	
				
		int param_index = _args.get(0).getIntValue();
	
		IPCDigitalTwinDefinition _res = ((IPCListOfDigitalTwinDefinition)obj).get(param_index);
		// Wraps the element as an object value for the caller's cast.
		return UsRemoteValue.createObjectValue(_res);
	}

//######################################################
  
}
