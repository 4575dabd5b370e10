/*
 * Acts on both sides of a remote IPCNode link. As a proxy, each IPCNode method looks up a method
 * by fixed index in the conversion table kept for this object's remote registry table. It then
 * packs the arguments into UsRemoteValue items and runs the method through executeMethod. For
 * incoming calls, the static Node__ wrappers unpack the target object and arguments and call a
 * local IPCNode. getClassInterface ties both sides together by describing the type, its two
 * parents and every method with its wrapper, and registerInterface stores the id the table
 * assigns.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterable;
import com.lorlevik.ac.ipc.base.IPCRegisterable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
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

public class IPCNode_rw
extends usxobject_rw
implements IPCNode, IPCUniversallyUniquellyIdentifieable, IPCRegisterable
{

	/**
	 * Query the UUID.
	 */
	@Override
	public String getUUID()
	throws CommunicationException
	{
  	// Indices 0 through 4 in these proxy methods follow the order of the addMethod calls in
  	// getClassInterface, from getUUID to getNodeInfo.
  	UsGraniteMethod mth = findMethodByIndex(0);
  	if (mth == null)
  	{
  		// A null lookup means no remote table, or no conversion table, was found for this object's
  		// registry table id.
  		throw UsMethodNotFoundException.createError("IPCNode.getUUID");
  	}
		// No-argument calls pass null rather than an empty list.
		ArrayList<UsRemoteValue> _args = null;
		try
		{
			UsRemoteValue _res = executeMethod(this, mth, _args);
			// The remote result is read as a string value.
			return _res.getStringValue();
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	/**
	 * Unregister.
	 */
	@Override
	public void unregister()
	throws CommunicationException
	{
  	UsGraniteMethod mth = findMethodByIndex(1);
  	if (mth == null)
  	{
  		throw UsMethodNotFoundException.createError("IPCNode.unregister");
  	}
		ArrayList<UsRemoteValue> _args = null;
		try
		{
			executeMethod(this, mth, _args);
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	/**
	 * Notify the registering object about a registration failure.
	 * @param reason Reason of the registration failure.
	 */
	@Override
	public void registrationFailed(String reason)
	throws CommunicationException
	{
  	UsGraniteMethod mth = findMethodByIndex(2);
  	if (mth == null)
  	{
  		throw UsMethodNotFoundException.createError("IPCNode.registrationFailed");
  	}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		// Single-argument calls use a list of capacity 1 holding the wrapped argument.
		_args.add(UsRemoteValue.createStringValue(reason));
		try
		{
			executeMethod(this, mth, _args);
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	/**
	 * Notify the registering object about a registration success.
	 */
	@Override
	public void registrationSucceeded(IPCNodeListener nodeListener)
	throws CommunicationException
	{
  	UsGraniteMethod mth = findMethodByIndex(3);
  	if (mth == null)
  	{
  		throw UsMethodNotFoundException.createError("IPCNode.registrationSucceeded");
  	}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createObjectValue(nodeListener));
		try
		{
			executeMethod(this, mth, _args);
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	/**
	 * Query basic information about the node.
	 */
	@Override
	public IPCNodeInfo getNodeInfo()
	throws CommunicationException
	{
  	UsGraniteMethod mth = findMethodByIndex(4);
  	if (mth == null)
  	{
  		throw UsMethodNotFoundException.createError("IPCNode.getNodeInfo");
  	}
		ArrayList<UsRemoteValue> _args = null;
		try
		{
			UsRemoteValue _res = executeMethod(this, mth, _args);
			// The returned object is cast to IPCNodeInfo, so a remote result of another type ends
			// in ClassCastException.
			return (IPCNodeInfo) _res.getObjectValue();
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}


	@Override
	public String getCipTypeName()
  {
  	// Picks IPCNode's default explicitly among the implemented interfaces and returns whatever
  	// that default gives.
  	return IPCNode.super.getCipTypeName();
  }

	/**
	 * Holds the class id of this proxy type, which is -1 until registerInterface stores the id
	 * handed out by the registry table. It is separate from IPCNode.getClassIndex, which the
	 * conversion tables use.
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

	public IPCNode_rw(RegistryTableId regTableId, int classId, long objId)
	{
		super(regTableId, classId, objId);
	}

  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so that concurrent lookups do not rebuild the shared list at the same time. A
   * null table returns the list as it is, possibly still null; any other table is passed to
   * initConversionTable together with the current list.
   */
  private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
  {
  	if (remRegTable == null)
  		return ConversionTables;
  		
  	ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCNode.getClassIndex(), "IPCNode"); 		
  	return ConversionTables;
  }
  
  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
  {
  	if (remRegTable == null)
  		return null;
  		
  	// Get reference to the conversion tables for the passed remote registry table. 
  	// Conversion table stored at given remote table id location.
  	ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);    
    // The list is indexed by remote table id, and ArrayList.get throws IndexOutOfBoundsException
    // when that id lies past the list's end.
    return convTables.get(remRegTable.getTableId());
  }

  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
  {
  	UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId); 		
  	if (remTable == null)
  		return null;
  		
  	// Get conversion table for the given remote registry table.
  	UsInterfaceConversionTable convTable = getConversionTable(remTable);
  	if (convTable == null)
    	return null;
    
    // Returns the method that the conversion table maps to the local index, or whatever the table
    // gives for an index it lacks.
    return convTable.getConvertedMethod(methodInd);
  }
  
  private UsGraniteMethod findMethodByIndex(int methodInd)
  {
    return findStMethodByIndex(getRegTableId(), methodInd);
  }
  
  public static IPCNode wrap(RegistryTableId tableId, int classId, long objId)
  {
    // getClassInterface finds this factory by reflection with exactly these three parameter types,
    // so its signature must stay as it is.
    return new IPCNode_rw(tableId, classId, objId);
  }


	private static UsGraniteInterface IPCNode_Interface = null;

	public static UsGraniteInterface getClassInterface()
	throws NoSuchMethodException, SecurityException
	{
  	if (IPCNode_Interface == null)
  	{
 	  	IPCNode_Interface = new UsGraniteInterface("IPCNode", "cm::Node", IPCNode_rw.class.getMethod("wrap",RegistryTableId.class,int.class,long.class));
   		// getUUID, unregister and registrationFailed point at wrappers on the parent _rw classes;
   		// only the last two wrappers live in this class.
   		IPCNode_Interface.addParent(IPCUniversallyUniquellyIdentifieable_rw.getClassInterface());
   		IPCNode_Interface.addParent(IPCRegisterable_rw.getClassInterface());
   		// Add both: understandable names as well as MidLayer generated names
 	  	IPCNode_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID",
    	 	                            IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", UsRemoteValue.class, UsRemoteValues.class));
 	  	IPCNode_Interface.addMethod("unregister", "Registerable__unregister",
    	 	                            IPCRegisterable_rw.class.getMethod("Registerable__unregister", UsRemoteValue.class, UsRemoteValues.class));
 	  	IPCNode_Interface.addMethod("registrationFailed", "Registerable__registrationFailed_PO_1PS_PC",
    	 	                            IPCRegisterable_rw.class.getMethod("Registerable__registrationFailed_PO_1PS_PC", UsRemoteValue.class, UsRemoteValues.class));
 	  	IPCNode_Interface.addMethod("registrationSucceeded", "Node__registrationSucceeded_PO_1RNodeListener_PC",
    	 	                            IPCNode_rw.class.getMethod("Node__registrationSucceeded_PO_1RNodeListener_PC", UsRemoteValue.class, UsRemoteValues.class));
 	  	IPCNode_Interface.addMethod("getNodeInfo", "Node__getNodeInfo",
    	 	                            IPCNode_rw.class.getMethod("Node__getNodeInfo", UsRemoteValue.class, UsRemoteValues.class));
  	}
  	return IPCNode_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
	throws NoSuchMethodException, SecurityException
	{
  	UsGraniteInterface iface = getClassInterface();
  	int id = regTable.addInterface(iface);
  	// Stores the table-assigned id as this class's ClassId.
  	setClassId(id);
	}


	// The implementation wrapper for IPCNode::registrationSucceeded(RNodeListener nodeListener)
	public static UsRemoteValue Node__registrationSucceeded_PO_1RNodeListener_PC(UsRemoteValue _obj, UsRemoteValues _args)
	throws CommunicationException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCNode))
		{
			// The wrapper rejects any target that is not an IPCNode before touching the arguments.
			throw UsInvalidObjectTypeException.createError("IPCNode_rw.Node__registrationSucceeded_PO_1RNodeListener_PC");	
		}

		// Argument 0 is cast to IPCNodeListener, so a value of another type ends in
		// ClassCastException.
		IPCNodeListener param_nodeListener = (IPCNodeListener) (_args.get(0).getObjectValue()); 

		((IPCNode)obj).registrationSucceeded(param_nodeListener);
		// Returns null because registrationSucceeded has no result.
		return null;
	}

	// The implementation wrapper for IPCNode::getNodeInfo()
	public static UsRemoteValue Node__getNodeInfo(UsRemoteValue _obj, UsRemoteValues _args)
	throws CommunicationException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCNode))
		{
			throw UsInvalidObjectTypeException.createError("IPCNode_rw.Node__getNodeInfo");	
		}

		IPCNodeInfo _res = ((IPCNode)obj).getNodeInfo();

		// Wraps the local result as an object value for the caller.
		return UsRemoteValue.createObjectValue(_res);
	}

}
