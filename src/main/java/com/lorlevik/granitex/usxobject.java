package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.base.ByteArray;
import com.lorlevik.granitex.connector.IConnectorOwner;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownObjectTypeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public interface usxobject extends IBinSerializable
{
	/**
	 * Passed to readObjectByTypeId to choose whether a '$' must follow the object body.
	 */
	public static final boolean CHECK_END_OBJECT = true;
	public static final boolean NO_END_OBJECT_CHECK = false;

	public static final int NOT_YET_KNOWN = -1;
	/**
	 * Initial capacity of a freshly created conversion table list, returned by
	 * getDefaultConvMapSize.
	 */
	public static final int InitialListCapacity = 5;

	public static final UsInterfaceRegistryTable RegTable = new UsInterfaceRegistryTable();
	/**
	 * Holds the remote tables and the conversion tables, looked up either by index or by
	 * RegistryTableId through the static helpers below.
	 */
	public static final UsMainRegisterTable MainRegistry = UsMainRegisterTable.getInstance(usxobject.RegTable);

	/**
	 * Keyed by getUniqueObjectId; entries leave only through removeSerializedObject.
	 */
	public static final HashMap<Long, IBinSerializable> SerializedObjectsMap = new HashMap<Long, IBinSerializable>();

	/**
	 * Implementors report the local table unless they override this, as exception_rw does with its
	 * stored id.
	 */
	default public RegistryTableId getRegTableId()
	{
		return RegTable.getRegistryTableUniqueId();
	}

	default public UsInterfaceRegistryTable getRegTable()
	{
		return RegTable;
	}

	public int getClassId();

	default public UsGraniteInterface getInterface()
	{
		UsInterfaceRegistryTable regTable = this.getRegTable();
		return regTable.getInterfaceById(getClassId());
	}
	
	
	default public ByteArray getRegTableSignature()
	{
		return RegTable.getRegistryTableSignature();
	}
	
	
	/**
	 * Maps typeId through the conversion table for tableId to a local interface. Returns null when
	 * either lookup fails, throws when the interface is not immutable, and otherwise calls its
	 * static no-argument creator; a failing creator is printed and also gives null.
	 */
	public static IBinSerializable createObjectByTypeId(RegistryTableId tableId, int typeId) throws UnknownObjectTypeException
	{
		IUsRegistryConversionTable convTable = usxobject.getConversionTableById(tableId);
		
		IBinSerializable obj = null;
		if (convTable != null) {
			UsGraniteInterface locInterface = convTable.getConvertedInterface(typeId);
			if (locInterface != null) {
		
				if (!locInterface.isImmutable()){
					throw new UnknownObjectTypeException("usxobject.createObjectByTypeId", typeId);
				}
			
				UsGraniteImmutableInterface immutableIface = (UsGraniteImmutableInterface) locInterface;
				Method creator = immutableIface.getCreator();
				
				try {
					obj = (IBinSerializable) creator.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return obj;
	}
	
	/**
	 * A null from createObjectByTypeId becomes UnknownObjectTypeException, so callers never
	 * receive null.
	 */
	public static IBinSerializable readObjectByTypeId(BinaryInputStream inp, RegistryTableId regTableId, int typeId, boolean checkEndTag) throws Exception {
		IBinSerializable obj = null;
		
		obj = usxobject.createObjectByTypeId(regTableId, typeId);
		
		if (obj == null )
			throw new UnknownObjectTypeException("usxobject.readObjectByTypeId", typeId);
		
		obj.Deserialize(inp);
		
		if(checkEndTag)
        {
			char tag = inp.nextTag();
	        if(tag != '$')
	        {
	            throw new UnexpectedTagException("usxobject.readObject", tag, '$');
	        }
        }
		
		return obj;
	}
	
	public static IBinSerializable readObject(BinaryInputStream inp) throws Exception
    {
        IBinSerializable obj = null;
        char tag = inp.nextTag();
        //null object marker
        if(tag == '\u001f')
        {
        	tag = inp.nextTag();
	        if(tag != '$')
	        {
	            throw new UnexpectedTagException("usxobject.readObject", tag, '$');
	        }
            return null;
        }
        if (tag != 'd')
        {
            throw new UnexpectedTagException("usxobject.readObject", tag, 'd', '\u001f');
        }
        int typeId = inp.readShort();

        tag = inp.nextTag();
        if(tag != 'p' && tag != '\u0015' && tag != 'I')
        {
            throw new UnexpectedTagException("usxobject.readObject", tag, 'p', '\u0015', 'I');
        }
        //object given by registry table, class id and address
        if(tag == 'p')
        {
            //read registry table uuid
            java.util.UUID id = BinDeserializationHelper.DeserializeUUID(inp);
            RegistryTableId regTableId = RegistryTableId.create(id);
            //read class id
            tag = inp.nextTag();
            if(tag != '&')
            {
                throw new UnexpectedTagException("usxobject.readObject", tag, '&');
            }
            int clsId = BinDeserializationHelper.DeserializeInteger(inp);
            
            // '@' marks a reference by object id; 'a' marks an object body written inline after
            // the class id.
            tag = inp.nextTag();
            if (tag == '@') {
            long objAddr = BinDeserializationHelper.DeserializeLong(inp);
            
           
            // A reference into the local table resolves only to objects this process wrote by
            // reference, and gives null if that id is absent. Any other table yields a remote
            // wrapper, which gets the stream's connector when it can hold one.
            if (regTableId.equals(usxobject.getRegistryTableId())) {
            	obj = getSerializedObjectById(objAddr);
            } else {
	            obj = IWrappedObject.wrap(regTableId, clsId, objAddr);
	            
	            if (obj instanceof IConnectorOwner) {
	            	((IConnectorOwner)obj).setConnector(inp.getConnector());
	            }
            }
            
            // The reference form checks its closing '$' here, while the 'a' form has
            // readObjectByTypeId check it.
            tag = inp.nextTag();
            if(tag != '$')
            {
            	throw new UnexpectedTagException("usxobject.readObject", tag, '$');
            }

            } 
            else if (tag == 'a') {
            	obj = readObjectByTypeId(inp, inp.getSessionId(), typeId, usxobject.CHECK_END_OBJECT);
            }
            else 
            	throw new UnexpectedTagException("usxobject.readObject", tag, '@', 'a');
            
        }
        else if(tag == '\u0015')
        {
        	obj = readObjectByTypeId(inp, inp.getSessionId(), typeId, usxobject.CHECK_END_OBJECT);
        }
        else if(tag == 'I')
        {
        	// Sequences start their body with 'I', and their Deserialize already consumes the
        	// closing '$', so a second check would read past the object.
        	obj = readObjectByTypeId(inp, inp.getSessionId(), typeId, usxobject.NO_END_OBJECT_CHECK);
        }
        return obj;
    }

	public static IBinSerializable getSerializedObjectById(long objAddr)
	{
		return SerializedObjectsMap.get(objAddr);
	}
	
	public static void addSerializedObject(IBinSerializable obj)
	{
		// Writing the same object twice replaces its entry under the same key.
		SerializedObjectsMap.put(obj.getUniqueObjectId(), obj);
	}
	
	public static void removeSerializedObject(long objId)
	{
		SerializedObjectsMap.remove(objId);
	}

	public static UsInterfaceRegistryTable getRegistryTable()
	{
		return RegTable;
	}	

	public static RegistryTableId getRegistryTableId()
	{
		return RegTable.getRegistryTableUniqueId();
	}	

	public static UsInterfaceRegistryTable getRemoteRegTableById(int remRegTableId)
	{
		return MainRegistry.getRemoteRegTableByIndex(remRegTableId);
	}
	
	public static UsInterfaceRegistryTable getRemoteRegTableById(RegistryTableId remRegTableId)
	{
		return MainRegistry.getRemoteRegTableById(remRegTableId);
	}
	
	public static IUsRegistryConversionTable getConversionTableByIndex(int remRegTableId)
	{
		return MainRegistry.getConversionTableByIndex(remRegTableId);
	}
	
	public static IUsRegistryConversionTable getConversionTableById(RegistryTableId remRegTableId) {
		return MainRegistry.getConversionTableById(remRegTableId);
	}

	public static void addRemoteRegistryTable(UsInterfaceRegistryTable remoteRegTable)
	{
		MainRegistry.registerTable(remoteRegTable);
	}

	public static void removeRemoteRegistryTable(int regTableId)
	{
		MainRegistry.removeRegisteredTable(regTableId);
	}
	
	public static void removeRemoteRegistryTable(RegistryTableId regTableId)
	{
		MainRegistry.removeRegisteredTable(regTableId);
	}

	public static UsGraniteInterface getInterfaceById(int id)
	{
		return RegTable.getInterfaceById(id);	
	}

	public static int getDefaultConvMapSize()
	{
		return InitialListCapacity;
	}

	@Override
	default public int getBinS11nTypeId() {
		return getClassId();
	}
	
	/**
	 * Immutable types must override this; they are built through their creator and read as values,
	 * and writeAttributes refuses to write them by reference.
	 */
	default public boolean isImmutable()
	{
		return false;
	}
	
	@Override
	default public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
	{
		if (isImmutable()) {
            throw new IOException("Attempt to serialize immutable interface " + getClass().getName() + " by reference.");
        }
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
	
	@Override
	default public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
	}

	default public boolean isRemoteWrapper() {
		return false;
	}
	
	/**
	 * Creates the list when given null, so callers must keep the returned list. Example: a list of
	 * size 2 and a remote table id of 4 gets nulls at 2, 3 and 4, then index 4 is filled. An entry
	 * already present is kept.
	 */
	public static ArrayList<UsInterfaceConversionTable> initConversionTable(ArrayList<UsInterfaceConversionTable> convTableList, UsInterfaceRegistryTable remRegTable, int ifaceId, String ifaceName)
	{
		if(convTableList == null)
			convTableList = new ArrayList<UsInterfaceConversionTable>(usxobject.getDefaultConvMapSize());
		
		int size = convTableList.size();
		int remoteInd = remRegTable.getTableId();
		//pad the list so that the remote table index is addressable
		for(int i = size; i <= remoteInd; i++)
			convTableList.add(null);
		
		if(convTableList.get(remoteInd) == null)
		{		
			// Pairs the local interface found by ifaceId with the remote interface of the same
			// name.
			UsInterfaceConversionTable ConversionTable = new UsInterfaceConversionTable(usxobject.getRegistryTable().getInterfaceById(ifaceId), remRegTable.getInterfaceByName(ifaceName));
			convTableList.set(remoteInd, ConversionTable);
		}
		return convTableList;
	}	
}
