/*
 * Gives per-connector access to this package's static remote calls. The inner holder is bound to
 * the enclosing instance's connector and forwards getInstance to
 * IPCAnalysisCloudManager_rw.getInstance.
 */
package com.lorlevik.ac.ipc.acm;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class acm_STATICS implements PackageStaticsAccess {
	private GxRemoteConnector mConnector;

	public acm_STATICS(GxRemoteConnector connector) {
		mConnector = connector;
	}

	// MTH HOLDER CLASS
	@HtmlDocumented(modelInterfaceName = "AnalysisCloudManager")
	public class IPCAnalysisCloudManager_MTH_HOLDER {
		public IPCAnalysisCloudManager getInstance() throws CommunicationException {
			return IPCAnalysisCloudManager_rw.getInstance(mConnector);
		}
	}

	// INSTANCE MEMBER
	private IPCAnalysisCloudManager_MTH_HOLDER IPCAnalysisCloudManager_instance = null;

	// ACCESS METHOD 
	public IPCAnalysisCloudManager_MTH_HOLDER IPCAnalysisCloudManager() {
		// The holder is created lazily once per acm_STATICS object and reused, so each connector
		// wrapper hands out a single holder.
		if (IPCAnalysisCloudManager_instance == null) {
			IPCAnalysisCloudManager_instance = new IPCAnalysisCloudManager_MTH_HOLDER();
		}
		return IPCAnalysisCloudManager_instance;
	}


}
