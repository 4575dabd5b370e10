/*
 * Defines the digital twin definition, which carries the same name, UUID and long modification
 * value as the base definition and serializes them the same way under its own type name. The
 * interface holds a Registrator for the nested class. The nested class builds a reflective
 * interface description on first use, registers it with a table, and keeps the id it gets back in
 * its own static ClassId. That id is what getClassId and getBinS11nTypeId return for instances.
 * writeAttributes emits the three fields as tagged pairs, and readNextAttribute consumes one pair
 * per call by matching its name.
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

import java.io.IOException;

@HtmlDocumented(modelInterfaceName = "DigitalTwinDefinition")
public interface IPCDigitalTwinDefinition extends IPCDefinition
{
	/**
	 * This parameterless overload is located through getMethod("create") in getClassInterface, so
	 * it must keep this exact signature.
	 */
	static IPCDigitalTwinDefinition_immutable create()
	{
		return new IPCDigitalTwinDefinition_immutable();
	}
	
	/**
	 * Fills all three values at once, e.g. create("Twin A", "id-1", 10).
	 */
	static IPCDigitalTwinDefinition_immutable create(String pName, String pUUID, long pModification)
    {
    	return new IPCDigitalTwinDefinition_immutable(pName, pUUID, pModification);
    }

	@Override
	default String getCipTypeName() {return "IPCDigitalTwinDefinition";}
	@Override
	default boolean isImmutable() {return true;}
	
	@Override
	default public int getClassId() {return getClassIndex();}
	
	/**
	 * The '$' form names the nested class as the class loader sees it; it must track any rename of
	 * that class.
	 */
	public static ClassRegistrator Registrator = 
			new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition$IPCDigitalTwinDefinition_immutable");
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
	 * Readers can change an instance, because the setters and readNextAttribute assign to its
	 * fields.
	 */
	public static class IPCDigitalTwinDefinition_immutable implements IPCDigitalTwinDefinition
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
		
		/**
		 * The fields start out as null, null and 0.
		 */
		public IPCDigitalTwinDefinition_immutable()
		{
		}
		
		public IPCDigitalTwinDefinition_immutable(String pName, String pUUID, long pModification)
		{
			mName=pName;
			mUUID=pUUID;
			mModification=pModification;
		}
		
		/**
		 * Setters assign and return the same object so that calls can chain.
		 */
		public IPCDigitalTwinDefinition_immutable Name(String pName){mName = pName;return this;}
		public IPCDigitalTwinDefinition_immutable UUID(String pUUID){mUUID = pUUID;return this;}
		public IPCDigitalTwinDefinition_immutable Modification(long pModification){mModification = pModification;return this;}
		
		/**
		 * Lazily created descriptor shared by all instances of the nested class.
		 */
		private static UsGraniteImmutableInterface IPCDigitalTwinDefinition_Interface = null;
		
		@Override
		public int getClassId() { return getClassIndex();}
		
		public static int getClassIndex() {return ClassId;}
		public static void setClassId(int clsId) {ClassId = clsId;}
		/**
		 * Static, so one id is shared by every instance; it is 0 before registration.
		 */
		private static int ClassId;
		
		public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
		{
			// The attribute list is built only on the first call; later calls return the cached
			// object unchanged.
			if(IPCDigitalTwinDefinition_Interface==null)
			{
				IPCDigitalTwinDefinition_Interface = 
						new UsGraniteImmutableInterface("IPCDigitalTwinDefinition", 
								"defs::DigitalTwinDefinition",
								IPCDigitalTwinDefinition.class.getMethod("create"));
				IPCDigitalTwinDefinition_Interface.addAttribute("Name");
				IPCDigitalTwinDefinition_Interface.addAttribute("UUID");
				IPCDigitalTwinDefinition_Interface.addAttribute("Modification");
			}
			
			return IPCDigitalTwinDefinition_Interface;
		}
		
		/**
		 * Registration has to run before serialization so that getBinS11nTypeId reports the
		 * table's id rather than 0.
		 */
		public static void registerInterface(UsInterfaceRegistryTable regTable) 
				throws NoSuchMethodException, SecurityException 
		{
			UsGraniteInterface iface = getClassInterface();
			int id = regTable.addInterface(iface);
			setClassId(id);
		}
		
		public int writeAttributes(BinaryOutputStream out)
				throws IOException, jxthrowable, UnknownS11nTypeException
		{
			// The same code 73 is written first by each definition class shown here.
			out.writeBasicTypeId(73); //write basic class type	
			
 			// The marker, name and value triples follow the order Name, UUID, Modification;
 			// readers match them by name, not by position.
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Name", out);
			BinSerializationHelper.SerializeOptionalString(mName, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("UUID", out);
			BinSerializationHelper.SerializeOptionalString(mUUID, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Modification", out);
			// The modification value goes out as a long, and readNextAttribute reads it back with
			// DeserializeLong.
			BinSerializationHelper.SerializeLong(mModification, out);
			
 			return 0;
		}
		
		/**
		 * Each call reads exactly one name/value pair, so a caller needs one call per attribute.
		 */
		public void readNextAttribute(BinaryInputStream inp)
				throws Exception
		{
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
				throw new UnknownAttributeException("IPCDigitalTwinDefinition", _attrName);			
		}		
	}	
}
