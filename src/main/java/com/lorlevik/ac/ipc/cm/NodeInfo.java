/*
 * Builds IPCNodeInfo records for the local node, filling host name and IP address from the
 * machine's own network address.
 */
package com.lorlevik.ac.ipc.cm;

import com.sm.javax.netx.NetUtilities;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

public class NodeInfo {
    public static IPCNodeInfo create(
            String uuid,
            int agentPort,
            int fileTransferPort,
            IPCNodeTypeInfo typeInfo) {
        
        // The host name and the IP address come from two separate NetUtilities.getInetAddress()
        // calls.
        return IPCNodeInfo.create()
                .Uuid(uuid)
                .AgentPort(agentPort)
                .FileTransferPort(fileTransferPort)
                .NodeTypeInfo(typeInfo)
                .HostName(NetUtilities.getInetAddress().getHostName())
                .IPAddress(NetUtilities.getInetAddress().getHostAddress());
    }

    public static IPCNodeInfo create(
            final String uuid,
            final int agentPort,
            final int fileTransferPort,
            final Path workingDir, 
            final double costPerHourUSD, 
            final Map<String, Object> features,
            final Collection<String> supportedIotProtocols,
            final Collection<String> supportedSwrProtocols) {
        // Hardware details come from NodeTypeInfo's environment-probing overload, so only
        // identity, ports and cost data must be supplied.
        return create(uuid, agentPort, fileTransferPort, 
                NodeTypeInfo.create(workingDir, costPerHourUSD, features, 
                        supportedIotProtocols, supportedSwrProtocols));
    }
}
