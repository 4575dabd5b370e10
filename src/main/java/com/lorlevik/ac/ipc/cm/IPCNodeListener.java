package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterableListener;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

/**
 * Listener for node registration. Gets called back if a eventually registered node gets unregistered.
 */
@HtmlDocumented(modelInterfaceName = "NodeListener")
public interface IPCNodeListener extends IPCRegisterableListener 
{
	/**
	 * This is part of the jni bridge serialization detail. It always returns "IPCNodeListener".
	 */
	@Override
	default String getCipTypeName() { return "IPCNodeListener"; }

	/**
	 * This is part of the jni bridge serialization detail. It always returns the usx id.
	 */
	@Override
	default int getClassId() { return getClassIndex(); }

	//
	// Serialization detail
	//
	static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeListener_rw");
	/**
	 * The index is held by a Registrator keyed to the IPCNodeListener_rw class name, so the
	 * proxy's registration provides it.
	 */
	static int getClassIndex() { return Registrator.getClassIndex(); }
	static void setClassId(int clsId) { Registrator.setClassId(clsId); }
	@Override
	default int getBinS11nTypeId() { return getClassId(); }
	/**
	 * Registration is delegated to the Registrator so the interface and the proxy class share one
	 * registered id.
	 */
	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		 Registrator.registerInterface(regTable);
	}
}
