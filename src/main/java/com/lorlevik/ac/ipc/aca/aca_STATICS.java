/*
 * Exposes the package's static remote calls over one connector. IPCAnalysisCloudAgent() lazily
 * creates a single inner holder, and its getInstance forwards to
 * IPCAnalysisCloudAgent_rw.getInstance with the connector given to the constructor.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class aca_STATICS implements PackageStaticsAccess {
	private GxRemoteConnector	mConnector;

	public aca_STATICS( GxRemoteConnector  connector ) {
		mConnector = connector;
	}

	/**
	 * A non-static inner class, so it reaches mConnector of its enclosing instance.
	 */
	@HtmlDocumented(modelInterfaceName="AnalysisCloudAgent")
	public class IPCAnalysisCloudAgent_MTH_HOLDER {

		public IPCAnalysisCloudAgent getInstance( ) throws CommunicationException {
			return IPCAnalysisCloudAgent_rw.getInstance( mConnector);
		}
	}

	private IPCAnalysisCloudAgent_MTH_HOLDER IPCAnalysisCloudAgent_instance = null;

	public IPCAnalysisCloudAgent_MTH_HOLDER IPCAnalysisCloudAgent() {
		if ( IPCAnalysisCloudAgent_instance == null ) {
			IPCAnalysisCloudAgent_instance = new IPCAnalysisCloudAgent_MTH_HOLDER();
		}
		return IPCAnalysisCloudAgent_instance;
	}

}
