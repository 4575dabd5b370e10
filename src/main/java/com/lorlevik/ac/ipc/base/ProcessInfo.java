/*
 * Builds and prints IPCProcessInfo snapshots of the running JVM process. The first create fills
 * every field from the local environment and network utilities at the moment of the call, so the
 * memory and thread figures are only as current as that call. The second overload takes the UUID
 * from a ProcessObject and the port from the session's server port. print writes one name=value
 * line per field and passes the three memory sizes through Formats.getHumanFormatForBytes.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.langx.Environment;
import com.sm.javax.netx.NetUtilities;
import com.sm.javax.utilx.Formats;

import java.io.PrintStream;

public class ProcessInfo {

	public static IPCProcessInfo create(String processUUID, int sessionPort, String cmdLine) 
		throws CommunicationException {
		return IPCProcessInfo.create().
				OSProcessId(Environment.getOsProcessId()).
				ProcessUUID(processUUID).
				CommandLine(cmdLine).
				ImagePath(Environment.getJavaExecutable()).
				UserName(Environment.getUserName()).
				ThreadCount(Environment.getActiveThreadsCount()).
				MaxMemory(Environment.getMaxJavaMemory()).
				FreeMemory(Environment.getFreeJavaMemory()).
				TotalMemory(Environment.getTotalJavaMemory()).
				SessionPort(sessionPort).
				HostName(NetUtilities.getInetAddress().getHostName()).
				IPAddress(NetUtilities.getInetAddress().getHostAddress());
	}

	public static IPCProcessInfo create(ProcessObject process, IPCSession session, String cmdLine) 
			throws CommunicationException {
		return create(process.getUUID(), session.getServerPort(), cmdLine);
	}


	public static void print(PrintStream out, IPCProcessInfo info) 
		throws CommunicationException {
		// Every getter may throw CommunicationException, so a failure partway through leaves the
		// earlier lines already written to out.
		out.println("pid=" + info.getOSProcessId());
		out.println("uuid=" + info.getProcessUUID());
		out.println("cmdline=" + info.getCommandLine());
		out.println("image=" + info.getImagePath());
		out.println("user=" + info.getUserName());
		out.println("threads=" + info.getThreadCount());
		out.println("memory (max)=" +  Formats.getHumanFormatForBytes(info.getMaxMemory()));
		out.println("memory (total)=" + Formats.getHumanFormatForBytes(info.getTotalMemory()));
		out.println("memory (free)=" +  Formats.getHumanFormatForBytes(info.getFreeMemory()));
		out.println("ip address=" + info.getIPAddress());
		out.println("host name=" + info.getHostName());
		out.println("session port=" + info.getSessionPort());
	}
}
