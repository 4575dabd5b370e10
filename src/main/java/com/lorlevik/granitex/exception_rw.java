/*
 * An exception type that stands for an object held in another registry table, named by a registry
 * table id, a class id and an object id, and that forwards method calls through a remote
 * connector. writeAttributes writes only that reference ('p', table UUID, '&', class id, '@',
 * object id) and records the object in the shared serialized-object map. The instance
 * executeMethod uses the connector set through setConnector and falls back to the session
 * manager's connector for the argument object's table. finalize reports the object's deletion to
 * the session manager.
 */
package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.lorlevik.granitex.connector.IConnectorOwner;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;
import java.util.ArrayList;

public abstract class exception_rw extends Exception implements usxobject, IWrappedObject, IConnectorOwner	
{	
	private RegistryTableId mRegTableId;
	private int mClassId;
	private long mObjId;
	/**
	 * Null until setConnector is called (readObject does so when it wraps a reference); while
	 * null, executeMethod looks up a connector by table id.
	 */
	private GxRemoteConnector mConnector;
	
	protected exception_rw()
	{
	}
	
	public exception_rw(RegistryTableId regTableId, int clsId, long objId)
	{
		mRegTableId = regTableId;
		mClassId = clsId;
		mObjId = objId;
	}
	
	/**
	 * Returns the id of the InterfaceRegistryTable this interface is registered in. This method is necessary for serialization purposes
	 *  
	 */
	@Override
	public RegistryTableId getRegTableId()
	{
		return mRegTableId;
	}
	
	/**
	 * Returns the registered InterfaceID of this interface instance
	 */
	@Override
	public int getClassId()
	{
		return mClassId;
	}

	
	/**
	 * Returns the unique object id for this object
	 */
	@Override
	public long getObjId()
	{
		return mObjId;
	}
	
	/**
	 * On collection this object is handed to the wrapper bookkeeping and reported to the session
	 * manager by its stored table id and object id, before normal finalization.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		IWrappedObject.deleteWrappedObject(this);
		
		GxRemoteSessionManager sessionManager = GxRemoteSessionManager.getSessionManager();
		sessionManager.reportDeletedObject(mRegTableId, mObjId);
		
		super.finalize();
	}
	
	
	@Override
    public long getUniqueObjectId()
	{
        return getObjId();
    }
	
	@Override
    public int getBinS11nTypeId() {
        return getClassId();
    }
	
    
    /**
     * Same layout as the default in usxobject but without its immutability check; the map entry
     * lets a later readObject that names the local table find this object by id. Returns 0, not an
     * element count as sequences do.
     */
    @Override
    public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
        
        out.writeByte('p');
        RegistryTableId id = getRegTableId();
        BinSerializationHelper.SerializeUUID(id == null ? null : id.getUUID(), out); //serialize uuid as null if no registry table id is set
        out.writeByte('&');
        BinSerializationHelper.SerializeInteger(getClassId(), out); 
        out.writeByte('@');
        BinSerializationHelper.SerializeLong(getUniqueObjectId(), out);
        
        //objects must be added to serialized objects map ONLY if they are serialized using memory address
        usxobject.addSerializedObject(this);
        return 0;
    }
	
	
    /**
     * Does nothing, so no attributes are read back into this object.
     */
    @Override
    public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
    }
    
    
	@Override
	public boolean isRemoteWrapper()
	{
		return true;
	}
	
	public static GxRemoteConnector getConnectorById(RegistryTableId sessionId)
	{
		GxRemoteSessionManager sessionManager = GxRemoteSessionManager.getSessionManager();
		return sessionManager.getRemoteConnector(sessionId);
	}

	
	public static UsRemoteValue executeMethod(GxRemoteConnector connector, exception_rw obj, UsGraniteMethod mth, ArrayList<UsRemoteValue> args) throws CommunicationException
	{
		// The args list is passed on to the connector.
		return connector.executeMethod(obj, mth, args);
	}

	
	/**
	 * Call without a target object; the connector receives null in its place.
	 */
	public static UsRemoteValue executeMethod(GxRemoteConnector connector, UsGraniteMethod mth,	ArrayList<UsRemoteValue> args) throws CommunicationException
	{
		return executeMethod(connector, null, mth, args);
	}
	
	/**
	 * The fallback reads the table id from obj, not from this, so obj must be non-null whenever no
	 * connector has been set.
	 */
	public UsRemoteValue executeMethod(exception_rw obj, UsGraniteMethod mth, ArrayList<UsRemoteValue> args) throws CommunicationException
	{		
		GxRemoteConnector connector = getConnector();

		if (connector == null) {
			RegistryTableId remRegTabId = obj.getRegTableId();
			connector = getConnectorById(remRegTabId);
		}
		return executeMethod(connector, obj, mth, args);
	
	}
	
	
	@Override
	public void setConnector(GxRemoteConnector connector)
	{
		mConnector = connector;		
	}


	@Override
	public GxRemoteConnector getConnector()
	{
		return mConnector;
	}

}
