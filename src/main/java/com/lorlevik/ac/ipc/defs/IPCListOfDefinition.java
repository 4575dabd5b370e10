/*
 * Declares a list of definitions read by index, with the same type name, class id and registration
 * hooks as the other types here.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ListOfDefinition")
public interface IPCListOfDefinition extends IPCListOf
{
	/**
	 * Elements come back as IPCDefinition, so callers see the name, UUID and modification whatever
	 * the concrete subtype; a failure surfaces as CommunicationException.
	 */
	IPCDefinition get(int index) throws CommunicationException;

	@Override
	default String getCipTypeName() {return "IPCListOfDefinition";}
	
	@Override
	default public int getClassId() {return getClassIndex();}
	
	/**
	 * The Registrator is keyed by a top-level IPCListOfDefinition_rw class name rather than a
	 * nested class, and getClassId and getBinS11nTypeId go through its index.
	 */
	public static ClassRegistrator Registrator = 
			new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCListOfDefinition_rw");
	public static int getClassIndex() {return Registrator.getClassIndex();}
	public static void setClassId(int clsId) {Registrator.setClassId(clsId);}
	@Override
	default int getBinS11nTypeId() {return getClassId();}
	public static void registerInterface(UsInterfaceRegistryTable regTable) 
			throws NoSuchMethodException, SecurityException 
	{ 
		Registrator.registerInterface(regTable); 
	}
}
