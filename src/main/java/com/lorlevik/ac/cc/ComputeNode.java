package com.lorlevik.ac.cc;

import com.lorlevik.ac.defs.model.ACSoftwareConfiguration;
import com.lorlevik.ac.iot.IotThing;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.sm.javax.langx.Environment;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Sets;
import com.sm.javax.utilx.Tuple2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * This class represents a computing node - a VM running on the cloud, or an agent running at some on-prem installation.
 * For most cloud setups, there will be only one job executor per node. When running on-prem (for example when
 * the Brilabex Analytics system administrator sets up a computer to work as am Analytics Worker or Analytics Coordinator),
 * the relationship between node:job executor is n:1. In this case, a node represent an already existing computer,
 * and all jobs running on it will be run on the same local or remote executor.
 * @param <CLOUD> Implementing class, this class is provided by cloud computing implementing library
 */
public abstract class ComputeNode<CLOUD extends ComputeCloud<CLOUD>> extends ComputeUniquelyIdentified<CLOUD> implements ComputeExecutor
{
    public static class Info
    {
        private final String os;
        private final String osArchitecture;
        private final String architecture;
        private final int cpuCount;
        private final long cpuPerformance;
        private final long ramSize;
        private final long hddSize;
        /**
         * Minus one means the cost is unknown, as set by the local-environment constructor.
         */
        private final double costPerHourUSD; // Represent the cost of the node in USD/Hour, if the cost is less than an hour, just divide it by an hour, if the cost is undefined set this to -1
        private final String supportedConnectionSchemes[]; // URI schemes (file, remote etc.) this node supports

        public Info(String os, String osArchitecture, String architecture, int cpuCount, long cpuPerformance, long ramSize, long hddSize, double costPerHourUSD, String... supportedConnectionSchemes)
        {
            this.os = os;
            this.osArchitecture = osArchitecture;
            this.architecture = architecture;
            this.cpuCount = cpuCount;
            this.cpuPerformance = cpuPerformance;
            this.ramSize = ramSize;
            this.hddSize = hddSize;
            this.costPerHourUSD = costPerHourUSD;
            // The array is kept as passed, so later changes by the caller are visible through
            // getSupportedConnectionSchemes.
            this.supportedConnectionSchemes = supportedConnectionSchemes;

        }

        public Info(String... supportedConnectionSchemes)
        {
            // Disk size defaults to usable space on the temporary directory's file system.
            this(Environment.getTempDirectory(), supportedConnectionSchemes);
        }

        public Info(File nodeDefaultFileSystem, String... supportedConnectionSchemes)
        {
            // CPU performance is unknown, hence minus one. RAM is the current JVM heap total, not
            // the machine's physical memory.
            this(
                Environment.getOSName(),
                Environment.getOSArchitecture(),
                Environment.getArchitecture(),
                Environment.getAvailableProcessors(),
                -1L,
                Runtime.getRuntime().totalMemory(),
                nodeDefaultFileSystem.getUsableSpace(),
                -1.0D,
                supportedConnectionSchemes
            );
        }

        public String getOS()
        {
            return this.os;

        }

        public String getOsArchitecture()
        {
            return this.osArchitecture;

        }

        public String getArchitecture()
        {
            return architecture;

        }

        public int getCPUCount()
        {
            return cpuCount;

        }

        public long getCPUPerformance()
        {
            return cpuPerformance;

        }

        public long getRAMSize()
        {
            return ramSize;

        }

        public long getHDDSize()
        {
            return hddSize;

        }

        public double getCostPerHourUSD()
        {
            return costPerHourUSD;

        }

        public String[] getSupportedConnectionSchemes()
        {
            // Returns the internal array; callers must not modify it.
            return this.supportedConnectionSchemes;
        }
    }

    protected ComputeNode(CLOUD cloud, String uuid)
    {
        super(cloud, uuid);
    }

    public abstract ComputeNode.Info getInfo() throws ComputeException;

    public abstract Collection<SwrSoftwareConfigurationDefinition<?>> listInstalledConfigurations() throws ComputeException;
    public abstract Collection<ComputeJobExecutor<?>> listActiveJobExecutors() throws ComputeException;

    /**
     * An empty or null requested collection always counts as satisfied.
     */
    public boolean hasConfigirations(Collection<? extends SwrSoftwareConfigurationDefinition<?>> softwareConfigurations) throws ComputeException
    {
        if (CollectionUtils.size(softwareConfigurations) > 0)
        {
            Collection<SwrSoftwareConfigurationDefinition<?>> installedConfigurations = this.listInstalledConfigurations();
            // Configurations match only when both UUID and modification agree, so an installed but
            // older revision does not satisfy the request. A node with nothing installed fails any
            // non-empty request.
            if (CollectionUtils.size(installedConfigurations) > 0 && Sets.toSet(installedConfigurations, c -> new Tuple2<>(c.getUuid(), c.getModification())).containsAll(softwareConfigurations.stream().map(c -> new Tuple2<>(c.getUuid(), c.getModification())).collect(Collectors.toList())))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    public boolean hasConfigiration(SwrSoftwareConfigurationDefinition<?> softwareConfiguration) throws ComputeException
    {
        // A single null argument becomes a one-element list, not an empty one, so it is not
        // treated as satisfied automatically.
        return this.hasConfigirations(Arrays.asList(softwareConfiguration));
    }

    public abstract Collection<ACSoftwareConfiguration.Image> supportedConfigurationImagesOf(ACSoftwareConfiguration softwareConfiguration) throws ComputeException;

    public abstract void deployConfiguration(ACSoftwareConfiguration.Image softwareConfigurationImage) throws ComputeException;

    public abstract void shutdown(String reason) throws ComputeException;

    public Collection<? extends ComputeJob<?>> listActiveJobs(IotThing<?> includedIoTThingFilter, String includedAnalysisBindingIDFilter) throws ComputeException {
        Collection<ComputeJob<?>> allActiveJobs = new ArrayList<>();
        Collection<ComputeJobExecutor<?>> allActiveJobExecuters = listActiveJobExecutors();
        // Executors are queried one after another. The first ComputeException aborts the whole
        // listing and discards jobs already collected.
        for (ComputeJobExecutor<?> allActiveJobExecutor : allActiveJobExecuters) {
            allActiveJobs.addAll(allActiveJobExecutor.listActiveJobs(includedIoTThingFilter, includedAnalysisBindingIDFilter));
        }
        return allActiveJobs;
    }
}
