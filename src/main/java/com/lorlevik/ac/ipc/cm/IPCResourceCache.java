/*
 * Declares a resource-cache type that carries only a type name and class-id plumbing. Its class id
 * lives in a ClassRegistrator keyed by the IPCResourceCache_rw class name. Both getClassId and
 * getBinS11nTypeId resolve to that registrator's index once registerInterface has run.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;

/**
 * Models a domain-specific resource cache.
 */
@HtmlDocumented(
	modelInterfaceName = "ResourceCache"
)
public interface IPCResourceCache
	extends usxobject
{
	public default String getCipTypeName()
	{
		return "IPCResourceCache";
	}

	@Override
	public default int getClassId()
	{
	  return getClassIndex();
	}

 public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCResourceCache_rw");

 public static int getClassIndex()
 {
 	return Registrator.getClassIndex();
 }

 public static void setClassId(int clsId)
 {
 	Registrator.setClassId(clsId);
 }

 @Override
 public default int getBinS11nTypeId()
 {
 	return getClassId();
 }

 public static void registerInterface(UsInterfaceRegistryTable regTable)
 throws NoSuchMethodException, SecurityException
 {
 	Registrator.registerInterface(regTable);
 }

}
