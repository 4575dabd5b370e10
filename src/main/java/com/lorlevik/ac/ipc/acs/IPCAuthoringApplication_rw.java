/*
 * Acts as the client-side proxy for a remote authoring application, and also supplies the
 * server-side entry points that unpack incoming calls to one. Each proxy method finds a remote
 * method by a fixed index through conversion tables, packs its arguments into a list of
 * UsRemoteValue, executes the call and unwraps the result. The conversion tables are static and
 * shared by every proxy, with one entry per remote registry table. getClassInterface builds the
 * method description that registerInterface adds to a registry table, and the id the table returns
 * becomes the class id. The static dispatch methods named in that description check the target,
 * read arguments by position and wrap the local result.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * <p>Remote wrapper for an IPCAuthoringApplication.
 * Calls are forwarded to the remote object through the method conversion tables.</p>
 */
public class IPCAuthoringApplication_rw extends usxobject_rw implements IPCAuthoringApplication, IPCNDDefinitionImporterProcess { 
	@Override

	public IPCProcessInfo getProcessInfo() throws CommunicationException 
	{ 
		// The indices 0 to 7 used by the proxy methods follow the order in which getClassInterface
		// adds its methods, with getProcessInfo first and extractDefinitionAsNDBLOB last.
		UsGraniteMethod mth = findMethodByIndex(0);
		// Null comes back when the remote registry table for this object's table id is unknown,
		// when it has no conversion table, or when the conversion table yields nothing at this
		// index; all three cases surface as UsMethodNotFoundException.
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.getProcessInfo"); 
		} 
		// The call takes no arguments, so a null list is passed rather than an empty one.
		ArrayList<UsRemoteValue> _args = null;
		try 
		{ 
		UsRemoteValue _res = executeMethod(this,  mth, _args); 
		// The result arrives as an object reference, and the cast relies on the remote side having
		// returned an IPCProcessInfo; any other type fails with ClassCastException.
		return (IPCProcessInfo)_res.getObjectValue(); 
		} 
		catch(Throwable ex)
		{ 
		throw ex; 
		} 
	} 
	/**
	 * 
	 * Return information about the authoring application.
	 * @return IPCAuthoringApplicationInfo
	 */ 
	public IPCAuthoringApplicationInfo getAuthoringApplicationInfo() throws CommunicationException 
	{ 
		UsGraniteMethod mth = findMethodByIndex(1);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.getAuthoringApplicationInfo"); 
		} 
		ArrayList<UsRemoteValue> _args = null;
		try 
		{ 
		UsRemoteValue _res = executeMethod(this,  mth, _args); 
		return (IPCAuthoringApplicationInfo)_res.getObjectValue(); 
		} 
		catch(Throwable ex)
		{ 
		throw ex; 
		} 
	} 
	/**
	 * 
	 *  Import a definition from a blob.
	 * @param ndBlob	The blob holding the definition.
	 */ 
	public void importDefinitionFromNDBLOB( BLOB ndBlob ) 
	throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		UsGraniteMethod mth = findMethodByIndex(2);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.importDefinitionFromNDBLOB"); 
		} 
		// Arguments are matched by position, so the order of the adds is the argument order the
		// remote method receives.
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		// The blob travels as a simple value, the same encoding the extractDefinitionAsNDBLOB
		// dispatcher uses to send a BLOB back.
		_args.add(UsRemoteValue.createSimpleValue( ndBlob ));
		try 
		{ 
		executeMethod(this,  mth, _args); 
		return; 
	} 
	catch(Throwable ex)
	{ 
		throw ex; 
	} 
}

	/**
	 * 
	 *  Import a definition from a blob, using a default software configuration.
	 *  
	* @param ndBlob		The blob holding the definition.
	* @param defaultSoftwareConfigurationUuid	The UUID of the default software configuration.
	*
	* @exception IPCDevelopmentEnvironmentException	If the import fails.
	*/ 

	public void importDefinitionFromNDBLOB_Ex( BLOB ndBlob, String defaultSoftwareConfigurationUuid) 
	throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		UsGraniteMethod mth = findMethodByIndex(3);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.importDefinitionFromNDBLOB_Ex"); 
		} 
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
		_args.add(UsRemoteValue.createSimpleValue( ndBlob ));
		// The blob goes first and the UUID string second; swapping the two adds would hand the
		// remote method its arguments in the wrong slots.
		_args.add(UsRemoteValue.createStringValue( defaultSoftwareConfigurationUuid ));
		try 
		{ 
		executeMethod(this,  mth, _args); 
		return; 
	} 
	catch(Throwable ex)
	{ 
		throw ex; 
	} 
}

	/**
	 * 
	 *  Import a definition from a blob, using a default software configuration.
	 * 
	 * @param ndBlob	The blob holding the definition.
	 * @param defaultSoftwareConfigurationUuid	The UUID of the default software configuration.
	 */ 
	public void importDefinitionFromBLOB( BLOB ndBlob, String defaultSoftwareConfigurationUuid) 
	throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		// This packs the same two arguments as importDefinitionFromNDBLOB_Ex but resolves index 4,
		// so it reaches a different remote method.
		UsGraniteMethod mth = findMethodByIndex(4);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.importDefinitionFromBLOB"); 
		} 
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
		_args.add(UsRemoteValue.createSimpleValue( ndBlob ));
		_args.add(UsRemoteValue.createStringValue( defaultSoftwareConfigurationUuid ));
		try 
		{ 
		executeMethod(this,  mth, _args); 
		return; 
	} 
	catch(Throwable ex)
	{ 
		throw ex; 
	} 
}

	/**
	 * 
	 * Retrieve an instance of the authoring application through the given connector.
	 * @param listener The listener passed to the remote side.
	 */ 
	public static IPCAuthoringApplication getInstance( GxRemoteConnector connector, com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener listener) 
	throws CommunicationException
	{ 
		// Being static, this method has no object whose table id it could use, so the connector's
		// session id serves as the registry table id for the lookup.
		UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 5);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.getInstance"); 
		} 
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		// The listener is sent as an object value, so it travels as a reference rather than as a
		// simple value.
		_args.add(UsRemoteValue.createObjectValue(listener));
		try 
		{ 
			// The null target marks a static call, and the connector takes the place of this proxy
			// as the route to the remote side.
			UsRemoteValue _res = usxobject_rw.executeMethod(connector,null, mth, _args);
			// On the server side this result comes from
			// IPCAuthoringApplication_statics.getInstance, which getClassInterface registers for
			// this method.
			return (IPCAuthoringApplication)_res.getObjectValue();
		} 
		catch(Throwable ex)
		{ 
			throw ex; 
		} 
	}
	/**
	 * 
	 *  Retrieve the IPCService for the given software configuration.
	 *
	 * @param softwareConfiguration The software configuration definition.
	 * @return IPCService
	 */ 
	public IPCService getService( com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition softwareConfiguration) 
	throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		UsGraniteMethod mth = findMethodByIndex(6);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.getService"); 
		} 
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		// The configuration definition is sent as an object reference; its dispatcher reads it
		// back from argument 0.
		_args.add(UsRemoteValue.createObjectValue(softwareConfiguration));
		try 
		{ 
		UsRemoteValue _res = executeMethod(this,  mth, _args); 
		return (IPCService)_res.getObjectValue(); 
		} 
		catch(Throwable ex)
		{ 
		throw ex; 
		} 
	} 
	/**
	 * 
	 * Extract a definition as a blob.
	 * 
	 * @param filename The name of the definition file.
	 * @return BLOB The extracted definition.
	 * 
	 * @exception IPCDevelopmentEnvironmentException If the extraction fails.
	 */ 
	public BLOB extractDefinitionAsNDBLOB( String filename) 
	throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		UsGraniteMethod mth = findMethodByIndex(7);
		if(mth == null) 
		{ 
			throw UsMethodNotFoundException.createError("IPCAuthoringApplication.extractDefinitionAsNDBLOB"); 
		} 
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createStringValue( filename ));
		try 
		{ 
		UsRemoteValue _res = executeMethod(this,  mth, _args); 
		// Unlike the methods that return objects, this reads the result with getBlobValue,
		// matching the createSimpleValue its dispatcher returns.
		return _res.getBlobValue(); 
		} 
		catch(Throwable ex)
		{ 
		throw ex; 
		} 
	} 


	public String getCipTypeName() 
	{ 
		// This delegates to the interface default, so the type name is the one
		// IPCAuthoringApplication defines.
		return IPCAuthoringApplication.super.getCipTypeName(); 
	}
	/**
	 * The registry table assigns this id in registerInterface; until then it stays -1.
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
 	public IPCAuthoringApplication_rw( RegistryTableId regTableId, int classId, long objId)
	{
		super(regTableId, classId, objId);
	}
	/**
	 * Every proxy of this class shares this list, and getConversionTables is synchronized around
	 * every change to it.
	 */
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
	{
		// With no table, the current list is returned unchanged. Otherwise the current list goes
		// into initConversionTable, keyed by the class index of IPCAuthoringApplication, and its
		// result replaces the list.
		if(remRegTable == null)
			return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCAuthoringApplication.getClassIndex(),"IPCAuthoringApplication");	
		return ConversionTables;
	}
	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
	{
		if(remRegTable == null)
			return null;
		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// The list is indexed directly by the remote table id, so an id beyond its size makes get
		// throw IndexOutOfBoundsException.
		return convTables.get(remRegTable.getTableId());
	}
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
	{
		// An unknown table id gives null here, which every caller reports as a missing method.
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if(remTable == null)
			return null;
		UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if(convTable == null)
			return null;
		return convTable.getConvertedMethod(methodInd);
	}	
	private UsGraniteMethod findMethodByIndex(int methodInd)
	{
		// The lookup uses the registry table id of the remote object this proxy wraps.
		return findStMethodByIndex(getRegTableId(), methodInd);
	}
	/**
	 * getClassInterface looks this factory up by reflection, by name and parameter types, so any
	 * change to its signature makes getMethod throw NoSuchMethodException.
	 */
	public static IPCAuthoringApplication wrap(RegistryTableId tableId, int classId, long objId ) 
 	{ 
 		return new IPCAuthoringApplication_rw( tableId, classId, objId); 
 	} 
	private static UsGraniteInterface IPCAuthoringApplication_Interface = null;
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
	{ 
 		// The interface is built only on the first call; later calls return the cached instance.
 		if (IPCAuthoringApplication_Interface == null) 
 		{ 
 			IPCAuthoringApplication_Interface = new UsGraniteInterface( "IPCAuthoringApplication","acs::AuthoringApplication", IPCAuthoringApplication_rw.class.getMethod("wrap", new Class[]{RegistryTableId.class, int.class, long.class}));
 			// This links the importer-process interface as the parent of this interface.
 			IPCAuthoringApplication_Interface.addParent(IPCNDDefinitionImporterProcess_rw.getClassInterface());
 			// getProcessInfo is dispatched on the server side by IPCProcess_rw rather than by this
 			// class.
 			IPCAuthoringApplication_Interface.addMethod("getProcessInfo","Process__getProcessInfo",IPCProcess_rw.class.getMethod("Process__getProcessInfo",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			IPCAuthoringApplication_Interface.addMethod("getAuthoringApplicationInfo","AuthoringApplication__getAuthoringApplicationInfo",IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__getAuthoringApplicationInfo",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			// All three import methods resolve to dispatchers on IPCNDDefinitionImporter_rw.
			IPCAuthoringApplication_Interface.addMethod("importDefinitionFromNDBLOB","NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC",IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			IPCAuthoringApplication_Interface.addMethod("importDefinitionFromNDBLOB_Ex","NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC",IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			IPCAuthoringApplication_Interface.addMethod("importDefinitionFromBLOB","NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC",IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			// The static getInstance goes to IPCAuthoringApplication_statics, which throws
			// IllegalStateException unless an implementation has been set.
			IPCAuthoringApplication_Interface.addMethod("getInstance","AuthoringApplication__getInstance_PO_1RAuthoringApplicationListener_PC",IPCAuthoringApplication_statics.class.getMethod("getInstance",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			IPCAuthoringApplication_Interface.addMethod("getService","AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC",IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
			IPCAuthoringApplication_Interface.addMethod("extractDefinitionAsNDBLOB","AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC",IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC",new Class[]{UsRemoteValue.class, UsRemoteValues.class}));
		}	
 		return IPCAuthoringApplication_Interface;
 	}
 	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		UsGraniteInterface iface = getClassInterface();
		// The id the table returns is stored as ClassId, which getClassIndex then reports.
		int id = regTable.addInterface(iface);
		setClassId(id);	 
	}
 	public static UsRemoteValue AuthoringApplication__getAuthoringApplicationInfo( UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException
	{ 
		// The target arrives wrapped, and anything that does not implement IPCAuthoringApplication
		// is rejected with UsInvalidObjectTypeException before the local call.
		Object obj = _obj.getObjectValue();
		if(!(obj instanceof IPCAuthoringApplication))
		{
			throw UsInvalidObjectTypeException.createError("IPCAuthoringApplication_rw.AuthoringApplication__getAuthoringApplicationInfo");  
		}  	
		IPCAuthoringApplicationInfo _res = 	((IPCAuthoringApplication)obj).getAuthoringApplicationInfo();
   		return UsRemoteValue.createObjectValue(_res); 
	} 
	public static UsRemoteValue AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC( UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		Object obj = _obj.getObjectValue();
		if(!(obj instanceof IPCAuthoringApplication))
		{
			throw UsInvalidObjectTypeException.createError("IPCAuthoringApplication_rw.AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC");  
		}  	
		// Argument 0 is the only argument the getService proxy sends, and it is read back as an
		// object reference.
		com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition param_softwareConfiguration = (com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition)_args.get(0).getObjectValue();
		IPCService _res = 	((IPCAuthoringApplication)obj).getService(param_softwareConfiguration);
   		return UsRemoteValue.createObjectValue(_res); 
	} 
	public static UsRemoteValue AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC( UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCDevelopmentEnvironmentException
	{ 
		Object obj = _obj.getObjectValue();
		if(!(obj instanceof IPCAuthoringApplication))
		{
			throw UsInvalidObjectTypeException.createError("IPCAuthoringApplication_rw.AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC");  
		}  	
		String param_filename = _args.get(0).getStringValue();
		BLOB _res = 	((IPCAuthoringApplication)obj).extractDefinitionAsNDBLOB(param_filename);
   		// The BLOB goes back as a simple value, which the client side reads with getBlobValue.
   		return UsRemoteValue.createSimpleValue(_res); 
	} 
}
