/*
 * Remote contract of the cluster manager, which is also identifiable, registerable and a process.
 * It declares node search, allocation by criteria or by type info, deallocation and node
 * registration. The methods that take a listener return void, so in these signatures the listener
 * argument is the way results come back. The remaining defaults and statics bind the interface to
 * its own registrator.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCRegisterable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ClusterManager")
public interface IPCClusterManager 
	extends IPCUniversallyUniquellyIdentifieable, IPCRegisterable, IPCProcess 
{

	void	registrationSucceeded (IPCClusterManagerListener listener)
				throws CommunicationException;
	
	void	getNodeAllocationOptions (IPCNodeSearchListener searchListener, IPCNodeAllocationCriteria criteria)
				throws CommunicationException;

	void	allocateNodeByCriteria (IPCNodeAllocationListener allocationListener, IPCNodeAllocationCriteria criteria)
				throws CommunicationException;

	void	allocateNodeByInfo (IPCNodeAllocationListener allocationListener, IPCNodeTypeInfo nodeTypeInfo)
				throws CommunicationException;

	void	deallocateNode (IPCNodeInfo nodeInfo)
				throws CommunicationException;

	void	registerNode (IPCNode node, IPCNodeInfo nodeInfo)
				throws CommunicationException;


	@Override
	public default String getCipTypeName() {
		return "IPCClusterManager";
	}


	@Override
	public default int getClassId() {
		// Resolves to IPCClusterManager's own static getClassIndex, because static methods are not
		// inherited from the parent interfaces.
		return getClassIndex();
	}

	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCClusterManager_rw");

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
