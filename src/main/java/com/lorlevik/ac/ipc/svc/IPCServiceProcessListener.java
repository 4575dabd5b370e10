/*
 * Declares the listener interface for process-model services, adding only type metadata to
 * IPCServiceListener. Its class id and serializer type id both read one static ClassRegistrator
 * built with the wrapper class's fully qualified name. setClassId and registerInterface go through
 * that same registrator.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

///////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Listener for ServiceProcess instances.
 */
@HtmlDocumented(modelInterfaceName="ServiceProcessListener")
///////////////////////////////////////////////////////////////////////////////////////////////
public interface IPCServiceProcessListener extends IPCServiceListener {

/***** Class registration **************************************************/

public default String getCipTypeName() {
return "IPCServiceProcessListener";
}

public default int getClassId() {
// Every implementation reports the same interface-wide index from Registrator rather than one of
// its own.
return getClassIndex();
}

static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCServiceProcessListener_rw");
public static int getClassIndex() { return Registrator.getClassIndex(); }

public static void setClassId(int clsId) 
{ Registrator.setClassId(clsId); }

/* Interface for internal needs of binary serializer */
public default int getBinS11nTypeId() {
// The serializer type id is the class id, so the two always match.
return getClassId();
}

/**
 * Register interface to interface registry table.
 */
public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
{
 // Registration goes through the shared Registrator, like setClassId above.
 Registrator.registerInterface(regTable);
}

///////////////////////////////////////////////////////////////////////////////////////////////
} // Java interface IPCServiceProcessListener
///////////////////////////////////////////////////////////////////////////////////////////////
