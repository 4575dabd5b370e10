/*
 * Gives access to package-level static entry points, bound to one remote connector, through lazily
 * created holder objects.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class cm_STATICS implements PackageStaticsAccess {

private GxRemoteConnector mConnector = null;

public cm_STATICS(GxRemoteConnector connector){
	this.mConnector = connector;
}


 /**
  * An inner class, so getInstance uses the enclosing object's connector.
  */
 @HtmlDocumented(modelInterfaceName="ClusterManager")
 public class IPCClusterManager_MTH_HOLDER{

	public IPCClusterManager getInstance() throws CommunicationException {
		return IPCClusterManager_rw.getInstance(mConnector);
	}
}

private IPCClusterManager_MTH_HOLDER IPCClusterManager_instance = null;


/**
 * Created on the first call and returned on every later call.
 */
public IPCClusterManager_MTH_HOLDER IPCClusterManager() {

	if (IPCClusterManager_instance == null) {
		IPCClusterManager_instance = new IPCClusterManager_MTH_HOLDER();
	}

	return IPCClusterManager_instance;
}




}
