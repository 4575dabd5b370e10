package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

/**
 * Listener for node search. Gets called back when node search is finished.
 */
@HtmlDocumented(modelInterfaceName = "NodeSearchListener")
public interface IPCNodeSearchListener extends usxobject
{
	/**
	 * Result of node search with success.
	 * 
	 * @param availableNodeTypes  List with all available {@link IPCNodeTypeInfo} instances. 
	 */
	void nodeSearchSucceeded(IPCListOfNodeTypeInfo availableNodeTypes)	throws CommunicationException;

	/**
	 * Result of node search with failure.
	 * 
	 * @param reason  Message describing the failure reason.
	 */
	void nodeSearchFailed(String reason) throws CommunicationException;

	/**
	 * This is part of the jni bridge serialization detail. It always returns "IPCNodeSearchListener".
	 */
	default String getCipTypeName() { return "IPCNodeSearchListener"; }

	/**
	 * This is part of the jni bridge serialization detail. It always returns the usx id.
	 */
	@Override
	default int getClassId() { return getClassIndex(); }

	//
	// Serialization detail
	//
	static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeSearchListener_rw");
	/**
	 * The index is held by a Registrator keyed to IPCNodeSearchListener_rw, so the proxy's
	 * registration provides it.
	 */
	static int getClassIndex() { return Registrator.getClassIndex(); }
	static void setClassId(int clsId) { Registrator.setClassId(clsId); }
	@Override
	default int getBinS11nTypeId() { return getClassId(); }
	/**
	 * Registration is delegated to the Registrator so the interface and the proxy share one
	 * registered id.
	 */
	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		 Registrator.registerInterface(regTable);
	}
}
