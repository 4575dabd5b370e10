/*
 * Defines the base definition type: a name, a UUID and a long modification value, which the
 * analysis and digital twin definitions extend. A nested implementation holds the three values,
 * builds its interface description once, and records the id a registry table assigns to it. It
 * writes the three values to a binary stream as tagged name/value pairs in a fixed order, and
 * reads them back by matching each name. Instances report the nested class's ClassId through
 * getClassId and getBinS11nTypeId, not the Registrator index.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

@HtmlDocumented(modelInterfaceName = "Definition")
public interface IPCDefinition extends usxobject
{
	/**
	 * The no-argument form is the factory that getClassInterface finds by reflection, so its
	 * signature has to stay parameterless.
	 */
	static IPCDefinition_immutable create()
	{
		return new IPCDefinition_immutable();
	}
	
	static IPCDefinition_immutable create(String pName, String pUUID, long pModification)
    {
    	return new IPCDefinition_immutable(pName, pUUID, pModification);
    }
	
	/**
	 * Every nested immutable class here returns its own stored field for these three accessors.
	 */
	String getName();
	String getUUID();
	long getModification();
	
	/**
	 * Subinterfaces override this with their own names, so only the base implementation reports
	 * "IPCDefinition".
	 */
	default String getCipTypeName() {return "IPCDefinition";}
	
	@Override
	default boolean isImmutable() {return true;}

	@Override
	default public int getClassId() {return getClassIndex();}
	
	/**
	 * The class name given here must keep matching the nested class's binary name.
	 */
	public static ClassRegistrator Registrator = 
			new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCDefinition$IPCDefinition_immutable");
	public static int getClassIndex() {return Registrator.getClassIndex();}
	public static void setClassId(int clsId) {Registrator.setClassId(clsId);}
	@Override
	default int getBinS11nTypeId() {return getClassId();}
	public static void registerInterface(UsInterfaceRegistryTable regTable) 
			throws NoSuchMethodException, SecurityException 
	{ 
		Registrator.registerInterface(regTable); 
	}
	
	/**
	 * Fields can still be overwritten by the fluent setters and by readNextAttribute.
	 */
	public static class IPCDefinition_immutable implements IPCDefinition
	{
		private String mName;
		@Override
		public String getName() {return mName;}

		private String mUUID;
		@Override
		public String getUUID() {return mUUID;}

		private long mModification;
		@Override
		public long getModification() { return mModification;}
		
		public IPCDefinition_immutable()
		{
		}
		
		public IPCDefinition_immutable(String pName, String pUUID, long pModification)
		{
			mName=pName;
			mUUID=pUUID;
			mModification=pModification;
		}
		
		/**
		 * Setters mutate this object and return it, e.g. create().Name("n").Modification(3) leaves
		 * UUID null.
		 */
		public IPCDefinition_immutable Name(String pName){mName = pName;return this;}
		public IPCDefinition_immutable UUID(String pUUID){mUUID = pUUID;return this;}
		public IPCDefinition_immutable Modification(long pModification){mModification = pModification;return this;}
		
		/**
		 * Cache for the interface description; null means it has not been built yet.
		 */
		private static UsGraniteImmutableInterface IPCDefinition_Interface = null;
		
		@Override
		public int getClassId() { return getClassIndex();}
		
		public static int getClassIndex() {return ClassId;}
		public static void setClassId(int clsId) {ClassId = clsId;}
		/**
		 * Defaults to 0, which getClassId returns until registerInterface has run.
		 */
		private static int ClassId;
		
		public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
		{
			if(IPCDefinition_Interface==null)
			{
				IPCDefinition_Interface = 
						new UsGraniteImmutableInterface("IPCDefinition", 
								"defs::Definition",
								IPCDefinition.class.getMethod("create"));
				// The attribute names listed here match the tags used by writeAttributes and
				// readNextAttribute.
				IPCDefinition_Interface.addAttribute("Name");
				IPCDefinition_Interface.addAttribute("UUID");
				IPCDefinition_Interface.addAttribute("Modification");
			}
			
			return IPCDefinition_Interface;
		}
		
		public static void registerInterface(UsInterfaceRegistryTable regTable) 
				throws NoSuchMethodException, SecurityException 
		{
			// The description has to exist before addAttribute can give it an id, so
			// getClassInterface is called first; the id is then stored for getClassId.
			UsGraniteInterface iface = getClassInterface();
			int id = regTable.addInterface(iface);
			setClassId(id);
		}
		
		public int writeAttributes(BinaryOutputStream out)
				throws IOException, jxthrowable, UnknownS11nTypeException
		{
			out.writeBasicTypeId(73); //write basic class type	
			
 			// Each field goes out as the marker 'a', its name, then its value, in the order Name,
 			// UUID, Modification.
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Name", out);
			BinSerializationHelper.SerializeOptionalString(mName, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("UUID", out);
			BinSerializationHelper.SerializeOptionalString(mUUID, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Modification", out);
			BinSerializationHelper.SerializeLong(mModification, out);
			
 			return 0;
		}
		
		public void readNextAttribute(BinaryInputStream inp)
				throws Exception
		{
 			// Dispatches on the name just read; reading "UUID" consumes one string value into
 			// mUUID.
 			String _attrName = BinDeserializationHelper.DeserializeString(inp); 
 			if(_attrName.equals( "Name"))
 			{
 				mName = BinDeserializationHelper.DeserializeString(inp);
 			}
 			else 
			if(_attrName.equals( "UUID"))
			{
				mUUID = BinDeserializationHelper.DeserializeString(inp);
			}
			else 
			if(_attrName.equals( "Modification"))
			{
				mModification = BinDeserializationHelper.DeserializeLong(inp);
			}
			else
				throw new UnknownAttributeException("IPCDefinition", _attrName);			
		}		
	}	
}
