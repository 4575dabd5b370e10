/*
 * Declares the process-model service interface, which combines IPCService and IPCProcess and
 * supplies defaults for the type name, class id and serializer type id. Both ids come from one
 * static ClassRegistrator built with the wrapper class's fully qualified name. getClassIndex,
 * setClassId and registerInterface all act on that shared registrator.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

///////////////////////////////////////////////////////////////////////////////////////////////
/**
 * ServiceProcess is a PROCESS model service instance.
 */
///////////////////////////////////////////////////////////////////////////////////////////////
@HtmlDocumented(modelInterfaceName="ServiceProcess")
public interface IPCServiceProcess extends IPCService, IPCProcess {
    
/***** Class registration **************************************************/

public default String getCipTypeName() {
return "IPCServiceProcess";
}

public default int getClassId() {
// Every implementation reports the same interface-wide index, not a value of its own.
return getClassIndex();
}

static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCServiceProcess_rw");
public static int getClassIndex() { return Registrator.getClassIndex(); }

public static void setClassId(int clsId) 
{ Registrator.setClassId(clsId); }

/* Interface for internal needs of binary serializer */
public default int getBinS11nTypeId() {
// The serializer type id equals the class id, so both follow whatever index Registrator holds.
return getClassId();
}

/**
 * Register interface to interface registry table.
 */
public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
{
 // Registration is delegated to the shared Registrator.
 Registrator.registerInterface(regTable);
}

///////////////////////////////////////////////////////////////////////////////////////////////
} // Java interface IPCServiceProcess
///////////////////////////////////////////////////////////////////////////////////////////////
