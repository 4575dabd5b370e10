/*
 * Bridges IPCAnalysisCloudManager across a process boundary in both directions. On the calling
 * side, each interface method looks up a remote method by fixed index through per-registry
 * conversion tables, packs its arguments into UsRemoteValue lists and runs executeMethod; a null
 * lookup becomes UsMethodNotFoundException. On the serving side, getClassInterface builds a
 * descriptor that maps each method name to a static dispatch function, and those functions unpack
 * arguments and call a local implementation. registerInterface must run so the descriptor lands in
 * a registry table and ClassId is set.
 */
package com.lorlevik.ac.ipc.acm;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
import com.lorlevik.ac.ipc.cm.IPCClusterManager;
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

public class IPCAnalysisCloudManager_rw extends usxobject_rw implements IPCAnalysisCloudManager, IPCUniversallyUniquellyIdentifieable, IPCProcess
{

    //--- Local Methods --------------------------------------------------------------------------

    @Override
    public
    String getUUID() throws CommunicationException
    {
        // find remote getUUID method
        UsGraniteMethod mth = findMethodByIndex(0);
        // The lookup yields null when no remote registry table matches this proxy's table id, when
        // no conversion table exists for it, or when that table has no method at the index.
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.getUUID");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = null;

        //--- Execute remote method ------------------------------------------------
        try {
            // Any failure from the remote call is rethrown unchanged by the catch below, so
            // callers see the original exception.
            UsRemoteValue _res = executeMethod(this, mth, _args);

            //--- Retrieve result -----------------------------------------------
            return _res.getStringValue();
        } catch (Throwable ex) { throw ex; } 
    }


    @Override
    public
    IPCProcessInfo getProcessInfo() throws CommunicationException
    {
        // find remote getProcessInfo method
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.getProcessInfo");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = null;

        //--- Execute remote method ------------------------------------------------
        try {
            // The result is cast without a check, so a returned object of another type fails here
            // with ClassCastException.
            UsRemoteValue _res = executeMethod(this, mth, _args);

            //--- Retrieve result -----------------------------------------------
            return (IPCProcessInfo)_res.getObjectValue();
        } catch (Throwable ex) { throw ex; } 
    }


    @Override
    public
    void registerCluster(String uuid, IPCClusterManager clusterManager) throws CommunicationException
    {
        // find remote registerCluster method
        UsGraniteMethod mth = findMethodByIndex(3);
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.registerCluster");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
        // Argument order must match what the serving side reads: the registerCluster dispatcher
        // takes the uuid from position 0 and the cluster manager from position 1.
        _args.add(UsRemoteValue.createStringValue(uuid));
        _args.add(UsRemoteValue.createObjectValue(clusterManager));
        

        //--- Execute remote method ------------------------------------------------
        try {
            // No result value is read because the operation returns nothing, and the serving
            // dispatcher returns null for it.
            executeMethod(this, mth, _args);
            return;
        } catch (Throwable ex) { throw ex; } 
    }


    @Override
    public
    String getRepositoryUrl(String definitionUuid) throws CommunicationException
    {
        // find remote getRepositoryUrl method
        UsGraniteMethod mth = findMethodByIndex(4);
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.getRepositoryUrl");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
        _args.add(UsRemoteValue.createStringValue(definitionUuid));
        

        //--- Execute remote method ------------------------------------------------
        try {
            UsRemoteValue _res = executeMethod(this, mth, _args);

            //--- Retrieve result -----------------------------------------------
            return _res.getStringValue();
        } catch (Throwable ex) { throw ex; } 
    }


    @Override
    public
    void startService(String analysisURI) throws CommunicationException
    {
        // find remote startService method
        UsGraniteMethod mth = findMethodByIndex(5);
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.startService");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
        _args.add(UsRemoteValue.createStringValue(analysisURI));
        

        //--- Execute remote method ------------------------------------------------
        try {
            executeMethod(this, mth, _args);
            return;
        } catch (Throwable ex) { throw ex; } 
    }

    //--- CIP TYPE NAME -------------------------------------
    @Override
    public String getCipTypeName() { 
        // Delegates explicitly to the interface default, which returns "IPCAnalysisCloudManager".
        return IPCAnalysisCloudManager.super.getCipTypeName(); 
    }	

	//--- REMOTE INTERFACE CLASS ID -------------------------------------

	static private int ClassId = -1;
	/**
	 * ClassId stays -1 until registerInterface stores the index the registry table assigns. The
	 * conversion table lookup reads the interface's own registrator index, not this field.
	 */
	static public int getClassIndex() { return ClassId; }
	static public void setClassId(int clsId) { ClassId = clsId; }

	//--- REMOTE METHOD SUPPORT --------------------------------------

	public IPCAnalysisCloudManager_rw(RegistryTableId regTableId, int classId, long objId) {
		super(regTableId, classId, objId);
	}

    /**
     * Shared by all proxies and guarded by the synchronized getConversionTables; it starts null
     * and is filled on the first lookup that supplies a registry table.
     */
    static private ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    synchronized static private ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        // A null table skips initialisation and returns whatever list is cached, which may still
        // be null.
        if (remRegTable == null)
            return ConversionTables;

        // The existing list is passed back into initConversionTable together with this interface's
        // class index, and whatever it returns replaces the cache.
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCAnalysisCloudManager.getClassIndex(), "IPCAnalysisCloudManager");
        return ConversionTables;
    }
    
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // The list is indexed by the remote table's id, so a table with id 2 uses the third
        // element.
        return convTables.get(remRegTable.getTableId());
    }

    /**
     * Resolves a method in three steps: registry table by id, then conversion table, then
     * converted method. Any step yielding null makes the whole result null.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
        if (remTable == null)
            return null;
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if (convTable == null)
            return null;
        return convTable.getConvertedMethod(methodInd);
    }

    /**
     * Instance form that uses this proxy's registry table id.
     */
    private UsGraniteMethod findMethodByIndex(int methodInd) {
        return findStMethodByIndex(getRegTableId(), methodInd);
    }

	/**
	 * Factory referenced by reflection in getClassInterface; its parameter list must stay
	 * (RegistryTableId, int, long) or getMethod throws NoSuchMethodException.
	 */
	static public IPCAnalysisCloudManager wrap(RegistryTableId tableId, int classId, long objId) {
		return new IPCAnalysisCloudManager_rw(tableId, classId, objId);
	}


    //--- STATIC METHODS --------------------------------------

    public static IPCAnalysisCloudManager getInstance(GxRemoteConnector connector) throws CommunicationException  {

        // find remote getInstance method
        UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 2);
        if (mth == null) throw UsMethodNotFoundException.createError("IPCAnalysisCloudManager.getInstance");
        
        //--- Prepare Arguments ------------------------------------------------
        ArrayList<UsRemoteValue> _args = null;

        //--- Execute remote method ------------------------------------------------
        try {
            // This is a static call, so no receiver is passed, and the method was resolved through
            // the connector's session id instead of a proxy's table id.
            UsRemoteValue _res = usxobject_rw.executeMethod(connector, null, mth, _args);

            //--- Retrieve result -----------------------------------------------
            return (IPCAnalysisCloudManager)_res.getObjectValue();
        } catch (Throwable ex) { throw ex; } 
    
    }


	/**
	 * Built on the first call to getClassInterface and reused afterwards.
	 */
	private static UsGraniteInterface IPCAnalysisCloudManager_Interface = null;
	static public UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		if (IPCAnalysisCloudManager_Interface == null) {
			// The descriptor pairs the local name with the remote name and the wrap factory, then
			// lists its parents and methods.
			IPCAnalysisCloudManager_Interface = new UsGraniteInterface(
				"IPCAnalysisCloudManager", 
				"acm::AnalysisCloudManager", 
				IPCAnalysisCloudManager_rw.class.getMethod("wrap", 
				RegistryTableId.class, 
				int.class, 
				long.class));

			// Parent interfaces are attached first; the getUUID and getProcessInfo dispatchers
			// below come from those parents' _rw classes.
			IPCAnalysisCloudManager_Interface.addParent(IPCUniversallyUniquellyIdentifieable_rw.getClassInterface());
			IPCAnalysisCloudManager_Interface.addParent(IPCProcess_rw.getClassInterface());
				
			// Methods are added in the order getUUID, getProcessInfo, getInstance,
			// registerCluster, getRepositoryUrl, startService, which lines up with the indices 0
			// to 5 used by the proxy methods and getInstance.
			IPCAnalysisCloudManager_Interface.addMethod(
				"getUUID", 
				"UniversallyUniquellyIdentifieable__getUUID", 
				IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

			IPCAnalysisCloudManager_Interface.addMethod(
				"getProcessInfo", 
				"Process__getProcessInfo", 
				IPCProcess_rw.class.getMethod("Process__getProcessInfo", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

			// The static getInstance dispatches to IPCAnalysisCloudManager_statics, which needs an
			// Implementation set before it is called.
			IPCAnalysisCloudManager_Interface.addMethod(
				"getInstance", 
				"AnalysisCloudManager__getInstance", 
				IPCAnalysisCloudManager_statics.class.getMethod("getInstance", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

			// Each dispatcher is found by its exact name string, so renaming a static method below
			// without changing the string makes getMethod throw NoSuchMethodException.
			IPCAnalysisCloudManager_Interface.addMethod(
				"registerCluster", 
				"AnalysisCloudManager__registerCluster_PO_1PS_2RClusterManager_PC", 
				IPCAnalysisCloudManager_rw.class.getMethod("AnalysisCloudManager__registerCluster_PO_1PS_2RClusterManager_PC", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

			IPCAnalysisCloudManager_Interface.addMethod(
				"getRepositoryUrl", 
				"AnalysisCloudManager__getRepositoryUrl_PO_1PS_PC", 
				IPCAnalysisCloudManager_rw.class.getMethod("AnalysisCloudManager__getRepositoryUrl_PO_1PS_PC", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

			IPCAnalysisCloudManager_Interface.addMethod(
				"startService", 
				"AnalysisCloudManager__startService_PO_1PS_PC", 
				IPCAnalysisCloudManager_rw.class.getMethod("AnalysisCloudManager__startService_PO_1PS_PC", 
                    UsRemoteValue.class,
                    UsRemoteValues.class));

		}
		return IPCAnalysisCloudManager_Interface;
	}

	static public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		UsGraniteInterface iface = getClassInterface();
		// The id returned by addInterface becomes ClassId, which getClassIndex then reports.
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

    /**
     * Serving-side dispatcher: it unpacks the target object and two positional arguments, calls
     * registerCluster on the local implementation, and returns null since there is no result.
     */
    static public UsRemoteValue AnalysisCloudManager__registerCluster_PO_1PS_2RClusterManager_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Extract object reference (the class is checked!)
        Object obj = _obj.getObjectValue();
        // Rejects a target that does not implement IPCAnalysisCloudManager before any argument is
        // read.
        if (!(obj instanceof IPCAnalysisCloudManager)) throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudManager_rw.AnalysisCloudManager__registerCluster_PO_1PS_2RClusterManager_PC");
        
        // Extract arguments
        String param_uuid = _args.get(0).getStringValue();
        // The cast is unchecked, so a value of another type fails with ClassCastException.
        IPCClusterManager param_clusterManager = (IPCClusterManager)_args.get(1).getObjectValue();
        
        // Call method ...
        ((IPCAnalysisCloudManager)obj).registerCluster(param_uuid, param_clusterManager);

        return null;


    }


    /**
     * Follows the same pattern with one string argument, and the returned URL is wrapped as a
     * string value.
     */
    static public UsRemoteValue AnalysisCloudManager__getRepositoryUrl_PO_1PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Extract object reference (the class is checked!)
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCAnalysisCloudManager)) throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudManager_rw.AnalysisCloudManager__getRepositoryUrl_PO_1PS_PC");
        
        // Extract arguments
        String param_definitionUuid = _args.get(0).getStringValue();
        
        // Call method ...
        String _res = ((IPCAnalysisCloudManager)obj).getRepositoryUrl(param_definitionUuid);
            
        // Wrap result value(s)
        
        return UsRemoteValue.createStringValue(_res);


    }


    /**
     * Follows the same pattern as registerCluster with one string argument and a null result.
     */
    static public UsRemoteValue AnalysisCloudManager__startService_PO_1PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Extract object reference (the class is checked!)
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCAnalysisCloudManager)) throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudManager_rw.AnalysisCloudManager__startService_PO_1PS_PC");
        
        // Extract arguments
        String param_analysisURI = _args.get(0).getStringValue();
        
        // Call method ...
        ((IPCAnalysisCloudManager)obj).startService(param_analysisURI);

        return null;


    }


}
