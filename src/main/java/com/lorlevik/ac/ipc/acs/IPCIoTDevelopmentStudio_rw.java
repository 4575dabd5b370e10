/*
 * Lets Java code call an IoT development studio object reached through a remote connector, and
 * lets incoming remote calls reach a local implementation of the same interface. Each proxy method
 * looks up a method slot by a fixed index through a conversion table for the object's registry
 * table. It then packs its arguments as UsRemoteValue items in parameter order, runs executeMethod
 * and unpacks the reply. getClassInterface sets those slots by describing the interface, its
 * parent and one static dispatcher per method name, and registerInterface adds that description to
 * a registry table and stores the returned class id. The static IoTDevelopmentStudio__ methods are
 * the receiving side: they unwrap the target and arguments, call the real implementation and wrap
 * its result. The conversion tables and the interface description are static and so are shared by
 * every proxy instance.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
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
 * Remote wrapper for the IoTDevelopmentStudio interface.
 */
public class IPCIoTDevelopmentStudio_rw extends usxobject_rw implements IPCIoTDevelopmentStudio, IPCDevelopmentStudio
{

// Human interface commands

    @Override
    public IPCProcessInfo getProcessInfo() throws CommunicationException
    {
        // Slot 0 is resolved through this proxy's registry table. A null result means the remote
        // table or its conversion was not found, so the call fails here before anything is sent.
        UsGraniteMethod mth = findMethodByIndex(0); // getProcessInfo
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.getProcessInfo");
        // There are no parameters, so a null argument list is passed instead of an empty one.
        ArrayList<UsRemoteValue> _args = null;
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The reply carries an object reference, which is cast to the declared return type.
            return (IPCProcessInfo) _res.getObjectValue();

        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }

    @Override
    public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException
    {
        UsGraniteMethod mth = findMethodByIndex(1); // importDefinitionFromNDBLOB
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.importDefinitionFromNDBLOB");
        // The list is sized to the argument count. The order of the add calls must match the
        // positions the receiving dispatcher reads with _args.get(n).
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
            // A BLOB goes as a simple value, while strings use createStringValue and object
            // references use createObjectValue.
            _args.add(UsRemoteValue.createSimpleValue(ndBlob));
        try
        {
            executeMethod(this, mth, _args);
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }
    @Override
    public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException
    {
        UsGraniteMethod mth = findMethodByIndex(2); // importDefinitionFromNDBLOB_Ex
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.importDefinitionFromNDBLOB_Ex");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
            _args.add(UsRemoteValue.createSimpleValue(ndBlob));
            // The UUID string takes position 1, after the BLOB at position 0.
            _args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try
        {
            executeMethod(this, mth, _args);
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }
    @Override
    public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException
    {
        // The argument shapes are the same as in importDefinitionFromNDBLOB_Ex, so slot 3 is the
        // only thing that tells the two calls apart.
        UsGraniteMethod mth = findMethodByIndex(3); // importDefinitionFromBLOB
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.importDefinitionFromBLOB");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
            _args.add(UsRemoteValue.createSimpleValue(ndBlob));
            _args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try
        {
            executeMethod(this, mth, _args);
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }

    public static IPCDevelopmentStudio getInstance(GxRemoteConnector connector) throws CommunicationException
    {
        // This is a static call with no proxy instance, so the connector's session id serves as
        // the registry table id for finding slot 4.
        UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 4); // getInstance        
    	if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.getInstance");
        ArrayList<UsRemoteValue> _args = null;
        try
        {
            // The target object is null because the method is static, so the connector is passed
            // explicitly in place of a bound proxy.
            UsRemoteValue _res = usxobject_rw.executeMethod(connector, null, mth, _args);
            return (IPCDevelopmentStudio) _res.getObjectValue();

        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }
    
    @Override
    public IPCAuthoringApplicationListener connect(IPCAuthoringApplication application) throws CommunicationException, IPCDevelopmentEnvironmentException
    {
        UsGraniteMethod mth = findMethodByIndex(5); // connect
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.connect");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
            // The application is sent as an object reference, unlike the dictionaries in the
            // methods below, which travel as simple values.
            _args.add(UsRemoteValue.createObjectValue(application));
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            return (IPCAuthoringApplicationListener)_res.getObjectValue();
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }
    
    @Override
    public anydict getIoTResourceDetails(stringdict resources, anydict args) throws CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(6); // getIoTResourceDetails
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.getIoTResourceDetails");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
            _args.add(UsRemoteValue.createSimpleValue(resources));
            _args.add(UsRemoteValue.createSimpleValue(args));
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The reply is read as an any-dictionary to match the declared return type.
            return _res.getAnyDictionaryValue();
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }

    @Override
    public stringdict startIoTOperation(String IoTOperation, anydict args) throws CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(7); // startIoTOperation
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.startIoTOperation");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
            _args.add(UsRemoteValue.createStringValue(IoTOperation));
            _args.add(UsRemoteValue.createSimpleValue(args));
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The reply is read as a string dictionary.
            return _res.getStringDictionaryValue();
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }
    
    @Override
    public boolean isSupported(IPCIoTServerFeature feature) throws CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(8); // isSupported
        if (mth == null) throw UsMethodNotFoundException.createError("IPCIoTDevelopmentStudio.isSupported");
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
            // The enum travels as its int code, so feature must be non-null; for example,
            // UPLOAD_REPLAY_RESULTS is sent as 0, and the receiving dispatcher maps it back with
            // getByValue.
            _args.add(UsRemoteValue.createSimpleValue(feature.getValue()));
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            return _res.getBoolValue();
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }

   @Override
   public String getCipTypeName() {
       // The class implements two studio interfaces, so this explicitly picks
       // IPCIoTDevelopmentStudio's default type name.
       return IPCIoTDevelopmentStudio.super.getCipTypeName();
   }

// Reflected part

    private static int ClassId = -1;

    /**
     * Returns -1 until setClassId has been called.
     */
    public static int getClassIndex()
    {
        return ClassId;
    }

    /**
     * registerInterface calls this with the id that the registry table assigned.
     */
    public static void setClassId(int clsId)
    {
        ClassId = clsId;
    }
    
    /**
     * Binds the proxy to one remote object, identified by its registry table, class id and object
     * id.
     */
    public IPCIoTDevelopmentStudio_rw(RegistryTableId regTableId, int classId, long objId)
    {
        super(regTableId, classId, objId);
    }
 
    /**
     * Conversion tables are cached per registry table and reached only through the synchronized
     * getConversionTables, so all instances share one list.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * A null table returns the current cache untouched, which may still be null. Otherwise the
     * cache is passed to initConversionTable, and the list it returns becomes the new cache.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
    {
        if (remRegTable == null) return ConversionTables;
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable,
                                                         IPCIoTDevelopmentStudio.getClassIndex(),
                                                         "IPCIoTDevelopmentStudio");
    	return ConversionTables;
    }

    /**
     * The list is indexed by the remote table's own id; for example, a table whose getTableId() is
     * 2 reads element 2.
     */
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
    {
    	if (remRegTable == null) return null;
    	ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    	return convTables.get(remRegTable.getTableId());    	 
    }

    /**
     * Returns null when the remote table is unknown or has no conversion table, and every caller
     * turns that null into UsMethodNotFoundException.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
    {    
    	UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);  
    	if (remTable == null) return null;
    	UsInterfaceConversionTable convTable = getConversionTable(remTable);
    	if (convTable == null) return null;
    	return convTable.getConvertedMethod(methodInd);      
    }

    /**
     * The instance form uses the registry table this proxy was built with.
     */
    private UsGraniteMethod findMethodByIndex(int methodInd)
    {    
    	return findStMethodByIndex(getRegTableId(), methodInd);
    }

    /**
     * getClassInterface looks up this factory by name and by the parameter types (RegistryTableId,
     * int, long), so its signature has to stay as it is.
     */
    public static IPCIoTDevelopmentStudio wrap(RegistryTableId tableId, int classId, long objId)
    {
        return new IPCIoTDevelopmentStudio_rw(tableId, classId, objId);
    }
    
    private static UsGraniteInterface IPCIoTDevelopmentStudio_Interface = null;

    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
    {
        // The description is built on the first call only, and later calls return the same cached
        // object.
        if (IPCIoTDevelopmentStudio_Interface == null)
        {
            // Pairs the Java interface name with its model-side name.
            IPCIoTDevelopmentStudio_Interface = new UsGraniteInterface(
                "IPCIoTDevelopmentStudio",
                "acs::IoTDevelopmentStudio",
                IPCIoTDevelopmentStudio_rw.class.getMethod(
					"wrap",
					new Class[] {RegistryTableId.class, int.class, long.class }));
			// The parent description comes from IPCDevelopmentStudio_rw.
			IPCIoTDevelopmentStudio_Interface.addParent(IPCDevelopmentStudio_rw.getClassInterface());

            // The findMethodByIndex numbers in the proxies above follow the order of these
            // addMethod calls, from 0 for getProcessInfo to 8 for isSupported, so the two must be
            // reordered together.
            IPCIoTDevelopmentStudio_Interface.addMethod("getProcessInfo","Process__getProcessInfo",
				IPCProcess_rw.class.getMethod("Process__getProcessInfo",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));

            IPCIoTDevelopmentStudio_Interface.addMethod("importDefinitionFromNDBLOB","NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC",
				IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCIoTDevelopmentStudio_Interface.addMethod("importDefinitionFromNDBLOB_Ex","NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC",
				IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCIoTDevelopmentStudio_Interface.addMethod("importDefinitionFromBLOB","NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC",
				IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            // The getInstance dispatcher comes from IPCDevelopmentStudio_statics, while the other
            // dispatchers come from _rw classes.
            IPCIoTDevelopmentStudio_Interface.addMethod("getInstance","DevelopmentStudio__getInstance",
				IPCDevelopmentStudio_statics.class.getMethod("getInstance",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));            
            IPCIoTDevelopmentStudio_Interface.addMethod("connect","DevelopmentStudio__connect_PO_1RAuthoringApplication_PC",
            	IPCDevelopmentStudio_rw.class.getMethod("DevelopmentStudio__connect_PO_1RAuthoringApplication_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            // This and the next two entries point at the static dispatchers at the end of this
            // class. If their names or parameter types change, getMethod throws
            // NoSuchMethodException.
            IPCIoTDevelopmentStudio_Interface.addMethod("getIoTResourceDetails","IoTDevelopmentStudio__getIoTResourceDetails_PO_1PSD_2PAD_PC",
            	IPCIoTDevelopmentStudio_rw.class.getMethod("IoTDevelopmentStudio__getIoTResourceDetails_PO_1PSD_2PAD_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));            
            IPCIoTDevelopmentStudio_Interface.addMethod("startIoTOperation","IoTDevelopmentStudio__startIoTOperation_PO_1PS_2PAD_PC",
                	IPCIoTDevelopmentStudio_rw.class.getMethod("IoTDevelopmentStudio__startIoTOperation_PO_1PS_2PAD_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCIoTDevelopmentStudio_Interface.addMethod("isSupported","IoTDevelopmentStudio__isSupported_PO_1RIoTServerFeature_PC",
                	IPCIoTDevelopmentStudio_rw.class.getMethod("IoTDevelopmentStudio__isSupported_PO_1RIoTServerFeature_PC",new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            
        }
        return IPCIoTDevelopmentStudio_Interface;
    }

    /**
     * ClassId holds its real value only after this has run against a registry table.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
    {
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    }

// Human interface commands

    public static UsRemoteValue IoTDevelopmentStudio__getIoTResourceDetails_PO_1PSD_2PAD_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException     
    {
        Object obj = _obj.getObjectValue();
        // The target's type is checked before the cast, so a wrong object fails with
        // UsInvalidObjectTypeException rather than a ClassCastException.
        if (!(obj instanceof IPCIoTDevelopmentStudio)) throw UsInvalidObjectTypeException.createError("IPCIoTDevelopmentStudio_rw.IoTDevelopmentStudio__getIoTResourceDetails_PO_1PSD_2PAD_PC");
        // Arguments are read by position, mirroring the order in which the proxy's
        // getIoTResourceDetails added them.
        stringdict param_resources = _args.get(0).getStringDictionaryValue();
        anydict param_args = _args.get(1).getAnyDictionaryValue();
        anydict _res = ((IPCIoTDevelopmentStudio)obj).getIoTResourceDetails(param_resources, param_args); // getIoTResourceDetails
        return UsRemoteValue.createSimpleValue(_res);
    }
    
    public static UsRemoteValue IoTDevelopmentStudio__startIoTOperation_PO_1PS_2PAD_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException     
    {
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCIoTDevelopmentStudio)) throw UsInvalidObjectTypeException.createError("IPCIoTDevelopmentStudio_rw.IoTDevelopmentStudio__startIoTOperation_PO_1PS_2PAD_PC");
        // Position 0 holds the operation name string and position 1 holds the any-dictionary.
        String param_IoTOperation = _args.get(0).getStringValue();
        anydict param_args = _args.get(1).getAnyDictionaryValue();
        stringdict _res = ((IPCIoTDevelopmentStudio)obj).startIoTOperation(param_IoTOperation, param_args); // startIoTOperation
        return UsRemoteValue.createSimpleValue(_res);
    }
    
    public static UsRemoteValue IoTDevelopmentStudio__isSupported_PO_1RIoTServerFeature_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException     
    {
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCIoTDevelopmentStudio)) throw UsInvalidObjectTypeException.createError("IPCIoTDevelopmentStudio_rw.IoTDevelopmentStudio__isSupported_PO_1RIoTServerFeature_PC");
        // The int code is turned back into the enum; a code with no matching constant becomes null
        // and is passed on as a null feature.
        IPCIoTServerFeature param_feature = IPCIoTServerFeature.getByValue(_args.get(0).getIntValue());
        boolean _res = ((IPCIoTDevelopmentStudio)obj).isSupported(param_feature); // isSupported
        return UsRemoteValue.createSimpleValue(_res);
    }
}
