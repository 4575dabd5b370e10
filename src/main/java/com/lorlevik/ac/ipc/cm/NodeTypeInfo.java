/*
 * Builds IPCNodeTypeInfo records that describe a node's platform, resources, cost and supported
 * features and protocols. The short overload fills the platform and resource fields by probing the
 * running environment.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.cloud.base.CIP;
import com.sm.javax.langx.Environment;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

public class NodeTypeInfo {
    public static IPCNodeTypeInfo create(
            final String os,
            final String osArchitecture,
            final String architecture,
            final int cpu,
            final long cpuperf,
            final long ram,
            final long hdd,
            final double costPerHourUSD,
            final Map<String, Object> features,
            final Collection<String> supportedIotProtocols,
            final Collection<String> supportedSwrProtocols) {
        // The Java collections are converted to their IPC forms through the CIP helpers before
        // they are set.
        return IPCNodeTypeInfo.create()
                .OS(os)
                .OSArchitecture(osArchitecture)
                .Architecture(architecture)
                .CPU(cpu)
                .CPUPerf(cpuperf)
                .RAM(ram)
                .HDDSize(hdd)
                .CostPerHourUSD(costPerHourUSD)
                .SupportedFeatures(CIP.toAnyDict(features))
                .SupportedIotProtocols(CIP.toStringSeq(supportedIotProtocols))
                .SupportedSwrProtocols(CIP.toStringSeq(supportedSwrProtocols));
    }

    public static IPCNodeTypeInfo create(
            final Path workingDir,
            final double costPerHourUSD,
            final Map<String, Object> features,
            final Collection<String> supportedIotProtocols,
            final Collection<String> supportedSwrProtocols) {
        // RAM is the JVM's maximum memory, not the physical memory. The disk size is
        // File.getTotalSpace of the partition holding workingDir, which is 0 if that path does not
        // exist. CPUPerf is a fixed constant, not a measurement.
        return create(
                Environment.getOSName(),
                Environment.getOSArchitecture(),
                Environment.getArchitecture(),
                Environment.getAvailableProcessors(),
                19_630_720L,
                Environment.getMaxJavaMemory(),
                workingDir.toFile().getTotalSpace(),
                costPerHourUSD, 
                features,
                supportedIotProtocols,
                supportedSwrProtocols);
    }
}
