/*
 * Main IPC object that serves information about its own process. getProcessInfo builds a snapshot
 * from the object's UUID and its session's port, and printProcessInfo writes that snapshot to a
 * stream.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.ac.cloud.base.IPCMainObject;
import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.io.PrintStream;

public class ProcessObject extends IPCMainObject 
	implements IPCProcess {

	public ProcessObject(IPCSession session) {
		super(session);
	}
	
	public ProcessObject(IPCSession session, int threadsCount) {
		super(session,threadsCount);
	}


	@Override
	public IPCProcessInfo getProcessInfo()
		throws CommunicationException {
		// No command line is passed, so the CommandLine field is set to null.
		return ProcessInfo.create(this, this.session, null);
	}


	public void printProcessInfo (PrintStream out) {
		try {
			ProcessInfo.print(out, getProcessInfo());
		}
		catch(CommunicationException e) {
			e.printStackTrace();
		}
	}
}
