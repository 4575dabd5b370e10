/*
 * Extends the analysis agent with a periodic health report. Construction defines an infotable
 * property `clientPerfData` and schedules a `HealthDataProcessor` on a shared pool. On each tick
 * that processor calls `collectSystemHealthData` to sample CPU, memory and file systems through
 * Sigar, then pushes the one-row result into the property and on to subscribers. The scheduled
 * future is the state shared between the constructor and `afterUnbinding`, which cancels it before
 * the superclass unbinding runs.
 */
package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.ISysInfo;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.InfoTablePrimitive;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisAgentWithPerfData extends AnalysisAgent {
	private static final Logger LOG = LoggerFactory.getLogger(AnalysisAgentWithPerfData.class);
	private static final long serialVersionUID = 1L;
	private transient ScheduledFuture<?> healthDataTask;

	/**
	 * Derives the agent name, refuses a duplicate and builds the agent. A null or empty configured
	 * id becomes "default", and "default" is replaced by an id generated from the work directory
	 * and connector name. A non-primary agent gets "-secondary" appended, so a generated "x"
	 * becomes "x-secondary".
	 */
	public static AnalysisAgentWithPerfData createAnalysisAgentWithPerfData(AnalysisSDKAgent client, boolean primary,
			String connectorName, int maxClients, boolean supportDeployment) throws Exception {
		String name = config.getAgentId();
		if (name == null || "".equals(name)) {
			name = "default";
		}
		// An id configured literally as "default" takes this path too, so both cases end with the
		// generated id.
		if (name.equals("default")) {
			name = getAgentId(config.getAgentWorkDir(), connectorName);
		}
		if (!primary) {
			name = name + "-" + "secondary";
		}

		// The duplicate check uses the final name, so a primary and a secondary agent sharing a
		// base id do not collide.
		if (existsAndConnected(client, name)) {
			throw new Exception("Another agent with '" + name + "' already running, existing!");
		}
		return new AnalysisAgentWithPerfData(name, "Agent Thing with Id " + name, client, primary, connectorName,
				maxClients, supportDeployment);
	}

	protected AnalysisAgentWithPerfData(String name, String description, AnalysisSDKAgent client, boolean primary,
			String connectorName, int maxClients, boolean supportDeployment) throws Exception {

		super(name, description, client, primary, connectorName, maxClients, supportDeployment);

		super.initializeFromAnnotations();

		// `clientPerfData` is defined by hand after the annotation-based setup, and its
		// `dataShape` aspect names the shape its infotable values follow.
		PropertyDefinition clientPerfData = new PropertyDefinition("clientPerfData",
				"Performamce data from client", BaseTypes.INFOTABLE);
		AspectCollection aspects = new AspectCollection();
		aspects.setStringAspect("dataShape", "TW.AnalysisServices.ClientPerfData");
		clientPerfData.setAspects(aspects);
		this.defineProperty(clientPerfData);

		templateName = "TW.AnalysisServices.AgentWithPerfDataTemplate";
		
		// Health data is pushed on a shared pool, first after one interval and then every interval
		// in milliseconds. The task holds this agent and runs until the agent is unbound.
		healthDataTask = AnalysisSDKAgent.getHealthCollectorPool().scheduleAtFixedRate(new HealthDataProcessor(this, config.getCallTimeout()),
				this.config.getClientHealthDataInterval(), this.config.getClientHealthDataInterval(),
				TimeUnit.MILLISECONDS);
	}

	/**
	 * Builds a single-row table holding the client id, nested CPU, memory and disk tables, and a
	 * timestamp. A new Sigar instance is created on each call. Failures reading CPU or memory
	 * propagate to the caller, while disk usage failures are absorbed per file system.
	 */
	public static InfoTable collectSystemHealthData(String name) throws Exception {
		Sigar sg = new Sigar();

		CpuInfo[] cpuInfo = sg.getCpuInfoList();
		CpuPerc[] cpuPercInfo = sg.getCpuPercList();

		InfoTable cpuUsage = new InfoTable();
		cpuUsage.addField(new FieldDefinition("Model", BaseTypes.STRING));
		cpuUsage.addField(new FieldDefinition("Vendor", BaseTypes.STRING));
		cpuUsage.addField(new FieldDefinition("Mhz", BaseTypes.INTEGER));
		cpuUsage.addField(new FieldDefinition("CPUUsed", BaseTypes.NUMBER));
		cpuUsage.addField(new FieldDefinition("additionalInfo", BaseTypes.INFOTABLE));

		// One row is written per CPU info entry, and `CPUUsed` is read from the per-CPU percentage
		// list at the same index.
		for (int i = 0; i < cpuInfo.length; i++) {
			ValueCollection vc = new ValueCollection();
			vc.SetIntegerValue("Mhz", cpuInfo[i].getMhz());
			vc.SetStringValue("Model", cpuInfo[i].getModel());
			vc.SetStringValue("Vendor", cpuInfo[i].getVendor());
			vc.SetNumberValue("CPUUsed", cpuPercInfo[i].getCombined());

			cpuUsage.addRow(vc);
		}

		InfoTable memUsage = new InfoTable();
		memUsage.addField(new FieldDefinition("RAMFree", BaseTypes.NUMBER));
		memUsage.addField(new FieldDefinition("RAMSize", BaseTypes.NUMBER));

		ValueCollection vc = new ValueCollection();
		Mem m = sg.getMem();
		// `getFreePercent` is a percentage, so dividing by 100 stores a fraction: 37.5 becomes
		// 0.375.
		vc.SetNumberValue("RAMFree", m.getFreePercent() / 100.0);
		// Sigar reports `getRam` in megabytes, so this stores kilobytes: 8192 becomes 8388608.
		vc.SetNumberValue("RAMSize", m.getRam() * 1024L);
		memUsage.addRow(vc);

		InfoTable diskUsage = new InfoTable();
		diskUsage.addField(new FieldDefinition("DeviceName", BaseTypes.STRING));
		diskUsage.addField(new FieldDefinition("DirName", BaseTypes.STRING));
		diskUsage.addField(new FieldDefinition("Type", BaseTypes.STRING));
		diskUsage.addField(new FieldDefinition("Free", BaseTypes.NUMBER));
		diskUsage.addField(new FieldDefinition("Total", BaseTypes.NUMBER));
		diskUsage.addField(new FieldDefinition("Reads", BaseTypes.NUMBER));
		diskUsage.addField(new FieldDefinition("Writes", BaseTypes.NUMBER));
		diskUsage.addField(new FieldDefinition("ReadKBytes", BaseTypes.NUMBER));
		diskUsage.addField(new FieldDefinition("WriteKBytes", BaseTypes.NUMBER));

		FileSystem[] fs = sg.getFileSystemList();
		for (int i = 0; i < fs.length; i++) {
			vc = new ValueCollection();
			vc.SetStringValue("DeviceName", fs[i].getDevName());
			vc.SetStringValue("DirName", fs[i].getDirName());
			vc.SetStringValue("Type", fs[i].getTypeName());

			// `addRow` sits inside the try after the usage calls, so a file system whose usage
			// lookup throws gets no row at all. A CD-ROM skips the lookup and still gets a row
			// with only its name fields.
			try {
				// CD-ROM drives get a row without usage figures
				if (!"cdrom".equals(fs[i].getSysTypeName())) {
					FileSystemUsage fsu = sg.getFileSystemUsage(fs[i].getDirName());
					// Subtracting from 1 treats the use figure as a fraction: 0.25 used gives 0.75
					// free.
					vc.SetNumberValue("Free", 1 - fsu.getUsePercent());
					vc.SetNumberValue("Total", fsu.getTotal());
					vc.SetNumberValue("Reads", fsu.getDiskReads());
					vc.SetNumberValue("Writes", fsu.getDiskWrites());

					// Integer division truncates, so 1536 bytes are stored as 1 KB.
					vc.SetNumberValue("ReadKBytes", fsu.getDiskReadBytes() / 1024);
					vc.SetNumberValue("WriteKBytes", fsu.getDiskWriteBytes() / 1024);
				}
				diskUsage.addRow(vc);
			} catch (SigarException e) {

			}
		}

		InfoTable result = new InfoTable();
		vc = new ValueCollection();
		result.addField(new FieldDefinition("clientId", BaseTypes.STRING));
		result.addField(new FieldDefinition("cpuUsage", BaseTypes.INFOTABLE));
		result.addField(new FieldDefinition("memUsage", BaseTypes.INFOTABLE));
		result.addField(new FieldDefinition("diskUsage", BaseTypes.INFOTABLE));
		result.addField(new FieldDefinition("timestamp", BaseTypes.DATETIME));

		vc.SetStringValue("clientId", name);
		vc.SetInfoTableValue("cpuUsage", cpuUsage);
		vc.SetInfoTableValue("memUsage", memUsage);
		vc.SetInfoTableValue("diskUsage", diskUsage);
		vc.SetDateTimeValue("timestamp", DateTime.now());
		// When a sys-info class name is configured, a fresh instance is created by reflection on
		// every call, which needs a public no-argument constructor. Its supplementary data is
		// converted and set under `additionalInfo`.
		if (config.getSysInfoImplClass() != null) {
			ISysInfo sysInfo = (ISysInfo) Class.forName(config.getSysInfoImplClass()).newInstance();
			vc.SetInfoTableValue("additionalInfo",
					ClientHelper.processPerformanceData(sysInfo.GetSupplementarySysInfo()));
		}

		result.addRow(vc);
		return result;

	}

	/**
	 * Periodic task bound to one agent. The timeout it holds is passed to each subscriber update.
	 */
	private static class HealthDataProcessor implements Runnable {
		private AnalysisAgentWithPerfData agent = null;
		private int timeout;

		public HealthDataProcessor(AnalysisAgentWithPerfData agent, int timeout) {
			this.agent = agent;
			this.timeout = timeout;
		}

		@Override
		public void run() {
			try {
				InfoTable healthData = collectSystemHealthData(agent.getName());
				// The property is set and subscribers are updated only when the sample has at
				// least one row.
				if (healthData != null && healthData.getLength() != 0) {
					agent.setPropertyValue("clientPerfData", new InfoTablePrimitive(healthData));
					agent.updateSubscribedProperties(timeout);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void afterUnbinding() {
		LOG.info("------------------------AnalysisAgentWithPerfData afterUnBinding "+ this.getName()+" ------------------------------");
		// `cancel(false)` lets a sample already in progress finish. Clearing the field makes a
		// repeated unbinding skip the cancel.
		if (healthDataTask != null) {
			healthDataTask.cancel(false);
			healthDataTask = null;
		}
		super.afterUnbinding();
	}

}
