/*
 * Describes an analysis definition as a name, a UUID and a long modification value, and gives a
 * nested implementation that writes itself to a binary stream and reads itself back one attribute
 * at a time. The interface's static Registrator is keyed by the nested class's binary name. The
 * nested class keeps its own ClassId, which its registerInterface sets from the id a registry
 * table returns when given the lazily built interface description. Instances report that nested
 * ClassId through getClassId, and getBinS11nTypeId uses it too, because the nested class overrides
 * the interface default.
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

@HtmlDocumented(modelInterfaceName = "AnalysisDefinition")
public interface IPCAnalysisDefinition extends IPCDefinition
{
	/**
	 * getClassInterface looks this no-argument overload up by name with getMethod("create") as the
	 * factory, so renaming it or giving it parameters makes that lookup throw
	 * NoSuchMethodException.
	 */
	static IPCAnalysisDefinition_immutable create()
	{
		return new IPCAnalysisDefinition_immutable();
	}
	
	static IPCAnalysisDefinition_immutable create(String pName, String pUUID, long pModification)
    {
    	return new IPCAnalysisDefinition_immutable(pName, pUUID, pModification);
    }

	@Override
	default String getCipTypeName() {return "IPCAnalysisDefinition";}
	@Override
	default boolean isImmutable() {return true;}
	
	@Override
	default public int getClassId() {return getClassIndex();}
	
	/**
	 * The string must match the nested class's binary name, with '$' before the nested part, or
	 * the registrator is tied to a class that does not exist.
	 */
	public static ClassRegistrator Registrator = 
			new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCAnalysisDefinition$IPCAnalysisDefinition_immutable");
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
	 * Despite its name, fields change after construction through the fluent setters and
	 * readNextAttribute.
	 */
	public static class IPCAnalysisDefinition_immutable implements IPCAnalysisDefinition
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
		 * Leaves both strings null and the modification 0 until setters or readNextAttribute fill
		 * them.
		 */
		public IPCAnalysisDefinition_immutable()
		{
		}
		
		public IPCAnalysisDefinition_immutable(String pName, String pUUID, long pModification)
		{
			mName=pName;
			mUUID=pUUID;
			mModification=pModification;
		}
		
		/**
		 * Each setter returns this for chaining, e.g.
		 * create().Name("A").UUID("u1").Modification(5) yields one object holding all three
		 * values.
		 */
		public IPCAnalysisDefinition_immutable Name(String pName){mName = pName;return this;}
		public IPCAnalysisDefinition_immutable UUID(String pUUID){mUUID = pUUID;return this;}
		public IPCAnalysisDefinition_immutable Modification(long pModification){mModification = pModification;return this;}
		
		/**
		 * Built once on the first getClassInterface call and then reused.
		 */
		private static UsGraniteImmutableInterface IPCAnalysisDefinition_Interface = null;
		
		@Override
		public int getClassId() { return getClassIndex();}
		
		public static int getClassIndex() {return ClassId;}
		public static void setClassId(int clsId) {ClassId = clsId;}
		/**
		 * Stays 0 until registerInterface stores the id the registry table assigned; it is
		 * separate from the interface Registrator's index.
		 */
		private static int ClassId;
		
		public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
		{
			if(IPCAnalysisDefinition_Interface==null)
			{
				IPCAnalysisDefinition_Interface = 
						new UsGraniteImmutableInterface("IPCAnalysisDefinition", 
								"defs::AnalysisDefinition",
								IPCAnalysisDefinition.class.getMethod("create"));
				// These names are the same strings that writeAttributes writes and
				// readNextAttribute matches, so a rename has to change all three places.
				IPCAnalysisDefinition_Interface.addAttribute("Name");
				IPCAnalysisDefinition_Interface.addAttribute("UUID");
				IPCAnalysisDefinition_Interface.addAttribute("Modification");
			}
			
			return IPCAnalysisDefinition_Interface;
		}
		
		/**
		 * The interface description is fetched or built first, added to the table, and the
		 * returned id is stored so later getClassId and getBinS11nTypeId calls report it.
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
			out.writeBasicTypeId(73); //write basic class type	
			
 			// Each attribute is written as the byte 'a', then its name as a string, then its
 			// value, in the fixed order Name, UUID, Modification.
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Name", out);
			BinSerializationHelper.SerializeOptionalString(mName, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("UUID", out);
			BinSerializationHelper.SerializeOptionalString(mUUID, out);
 			out.writeByte('a');
			BinSerializationHelper.SerializeString("Modification", out);
			BinSerializationHelper.SerializeLong(mModification, out);
			
 			// The result is 0 on every path.
 			return 0;
		}
		
		/**
		 * Reads one name string and then the value that belongs to it, so attributes may arrive in
		 * any order; the 'a' byte that writeAttributes puts before each name is not read here.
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
				throw new UnknownAttributeException("IPCAnalysisDefinition", _attrName);			
		}
		
	}	
}
