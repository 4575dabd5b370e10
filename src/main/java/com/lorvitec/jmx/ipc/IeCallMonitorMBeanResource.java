/*
 * Default descriptions for the outgoing-call monitor bean, covering active and total call counts
 * and elapsed seconds, both overall and split into IPC and SOAP calls, plus a configurable recent
 * interval. Lookups for en, en_GB and en_US fall through to these entries.
 */
package com.lorvitec.jmx.ipc;

import java.util.ListResourceBundle;

public class IeCallMonitorMBeanResource extends ListResourceBundle {
	/**
	 * setRecentIntervalSeconds(int) reuses the text of its getter and has only a name entry for
	 * parameter zero; every other key belongs to a no-argument getter, so it has no type segment.
	 */
	static final Object[][] contents = {
			{"IeCallMonitorMBean__descr", "Provides information about outgoing Info*Engine calls."},
			{"getActiveCalls__descr", "Number of currently active calls."}, 
			{"getActiveIPCCalls__descr", "Number of currently active IPC calls."}, 
			{"getActiveSOAPCalls__descr", "Number of currently active SOAP calls."}, 
			{"getAverageCallSeconds__descr", "Average call elasped time (in seconds)."}, 
			{"getAverageIPCCallSeconds__descr", "Average IPC call elasped time (in seconds)."}, 
			{"getAverageSOAPCallSeconds__descr", "Average SOAP call elasped time (in seconds)."}, 
			{"getRecentCallData__descr", "Statistics on outgoing calls during \"recent\" interval"}, 
			{"getRecentIntervalSeconds__descr", "Length of \"recent\" statistics interval in seconds."}, 
			{"getTotalCallSeconds__descr", "Get elapsed call time (in seconds) for process (or rather this classloader)."}, 
			{"getTotalCalls__descr", "Total number of calls made."}, 
			{"getTotalIPCCallSeconds__descr", "Get elapsed IPC call time (in seconds) for process (or rather this classloader)."}, 
			{"getTotalIPCCalls__descr", "Total number of IPC calls made."}, 
			{"getTotalSOAPCallSeconds__descr", "Get elapsed SOAP call time (in seconds) for process (or rather this classloader)."}, 
			{"getTotalSOAPCalls__descr", "Total number of SOAP calls made."}, 
			{"setRecentIntervalSeconds__int__descr", "Length of \"recent\" statistics interval in seconds."}, 
			{"setRecentIntervalSeconds__int__param_0__name", "recentIntervalSeconds"} };

	public Object[][] getContents() {
		return contents;
	}
}
