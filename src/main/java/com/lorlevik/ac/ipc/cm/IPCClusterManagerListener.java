/*
 * Remote listener contract for the cluster manager. It adds no methods to IPCRegisterableListener.
 * It only gives the listener its own type name, class index and serialization type id, through a
 * registrator that names IPCClusterManagerListener_rw.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterableListener;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

@HtmlDocumented(modelInterfaceName="ClusterManagerListener")
public interface IPCClusterManagerListener 
	extends IPCRegisterableListener 
{
	
	@Override
	public default String getCipTypeName() {
		return "IPCClusterManagerListener";
	}


	@Override
	public default int getClassId() {
		// The id comes from this interface's own registrator, not from the parent listener's.
		return getClassIndex();
	}

	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCClusterManagerListener_rw");

	public static int getClassIndex() { return Registrator.getClassIndex(); }

	public static void setClassId(int clsId) { Registrator.setClassId(clsId); }

	@Override
	public default int getBinS11nTypeId() {
		return getClassId();
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException 
	{
		Registrator.registerInterface(regTable);
	}
}
