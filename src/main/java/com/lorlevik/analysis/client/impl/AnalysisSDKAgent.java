/*
 * Runs an agent process that connects to a brilabex server as a ConnectedThingClient, binds an
 * analysis agent thing in primary or secondary mode, and, when primary, creates deployer and
 * application client things on that connection. Most state is static and shared: the loaded config
 * bean, the latest agent, the map of application clients and a lazily built health-collector pool.
 * The expected order is startSDKAgent (which fills configBean), then createAnalysisSDKAgent
 * (connect, verify the connector, bind things), then runInThread to drive scan requests until
 * shutdown. initClone can launch a sibling agent process from this process's own command line,
 * rewritten to switch between primary and secondary.
 */
package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.util.AnalysisAgentConfig;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ClientConfigurator;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.ConnectionException;
import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.communications.client.things.VirtualThingCollection;
import com.brilabex.communications.common.SecurityClaims;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.hyperic.sigar.ProcExe;
import org.hyperic.sigar.Sigar;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisSDKAgent extends ConnectedThingClient {
	private static final String SECONDARY = "secondary";
	private static final String PRIMARY = "primary";
	private static final String RESURRECT_PRIMARY = "resurrect-primary";
	/**
	 * Holds the fully qualified agent class name; the usage text and initClone use it to find and
	 * rebuild the class argument of a command line.
	 */
	private static final String AGENT_CLASS_NAME =  AnalysisSDKAgent.class.getName();//using class object to throw compile time error in case class name changed 
	private static final String JAR_DEPLOYER_SERVICE = "com.lorlevik.analysis.service.JarDeployerService";
	private static final String JAR_DEPLOYER_CONNECTOR = "TW.AnalysisServices.JarDeployerConnector";
	private static final String DOCKER_DEPLOYER_SERVICE = "com.lorlevik.analysis.service.DockerDeployerService";
	private static final String DOCKER_DEPLOYER_CONNECTOR = "TW.AnalysisServices.DockerDeployerConnector";
	private static final String READ_ENTITY_AS_JSON_SERVICE = "ReadEntityAsJSON";

	private static final Logger LOG = LoggerFactory.getLogger(AnalysisSDKAgent.class);

	/**
	 * Shared by every instance and keyed by client thing name; holds only application clients, so
	 * its size is what the maximum instance count is checked against.
	 */
	private static Map<String, AnalysisClient> sdkClientMap = new HashMap<String, AnalysisClient>();
	private static ScheduledExecutorService healthCollectorPool = null;
	private static Object sync = new Object();
	private String agentName = null;
	/**
	 * Names of previously connected clients, filled by connectPrimary and consumed and then
	 * cleared by restartClients.
	 */
	Set<String> clientList = null;
	private static String configFile = null;
	/**
	 * Filled by startSDKAgent or getConfig; almost every method reads it, so it must be set before
	 * an agent is created.
	 */
	private static AnalysisAgentConfig configBean = null;
	/**
	 * Latest agent built by initialize; getAgent and getAnalysisClient use it as the process-wide
	 * instance.
	 */
	private static AnalysisSDKAgent analysisSDKAgent = null;

	private AnalysisSDKAgent(ClientConfigurator config) throws Exception {
		super(config);
	}

	/**
	 * Starts as secondary and only becomes primary inside restartClients.
	 */
	private String mode = SECONDARY;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * 
	 * @param uri
	 *            URL of the brilabex server
	 * @param appKey
	 *            Application key for brilabex server
	 * @param scanRate
	 *            Scanrate for the server
	 * @return
	 */
	private static AnalysisSDKAgent initialize(String uri, String appKey, int scanRate) throws NumberFormatException, Exception {
		// Builds a client config authenticated by app key, starts it, waits briefly for a
		// connection and then confirms the configured connector exists; the credentials overload
		// below differs only in how the security claims are built.
		ClientConfigurator config = new ClientConfigurator();
		config.setUri(uri);
		// Set the reconnect interval to 10 seconds
		config.setReconnectInterval(10);

		setProxy(config);

		SecurityClaims claims = SecurityClaims.fromAppKey(appKey);
		config.setSecurityClaims(claims);
		config.setName("AnalysisSDKClient");
		analysisSDKAgent = initSDKAgent(scanRate, config);
		try {
			LOG.debug("Trying to start the SDKAgent");
			analysisSDKAgent.start();
			if (!analysisSDKAgent.isConnected()) {
				// The loop sleeps at most three times: waitCnt goes 3, 2, 1, 0 across the checks,
				// and the post-decrement on the fourth failed check leaves it at -1, which is what
				// marks the timeout here.
				int waitCnt = 3;
				LOG.debug("Waiting to connect ..");
				while (!analysisSDKAgent.isConnected() && waitCnt-- > 0) {
					Thread.sleep(1000);
				}
				if (waitCnt < 0 && !analysisSDKAgent.isConnected()) {
					LOG.error("Failed to connect to brilabex server at " + uri);
					throw new Exception("Failed to connect to brilabex server at " + uri);
				}
			}
			LOG.debug("Verifying connector at " + uri);
			if (!checkIfConnectorExists(analysisSDKAgent)) {
				throw new Exception("Connector: " + configBean.getConnectorName() + " does not exist at " + uri);
			}
			LOG.debug("AnalysisSDKClient initialized");
		} catch (Exception eStart) {
			LOG.error("Initial Start Failed : " + eStart.getMessage());
			throw eStart;
		}

		return analysisSDKAgent;
	}

	/**
	 * 
	 * @param uri
	 *            URL of the brilabex server
	 * @param userid
	 *            Username for brilabex server
	 * @param password
	 *            Password For brilabex server
	 * @param scanRate
	 *            Scanrate for the server
	 * @return
	 */
	private static AnalysisSDKAgent initialize(String uri, String userid, String password, int scanRate) throws NumberFormatException, Exception {
		// Same sequence as the app-key overload, but the claims come from a user id and password.
		ClientConfigurator config = new ClientConfigurator();
		config.setUri(uri);
		// Set the reconnect interval to 10 seconds
		config.setReconnectInterval(10);

		setProxy(config);

		SecurityClaims claims = SecurityClaims.fromCredentials(userid, password);
		config.setSecurityClaims(claims);
		config.setName("AnalysisSDKClient");
		analysisSDKAgent = initSDKAgent(scanRate, config);
		try {
			LOG.debug("Trying to start the SDKAgent");
			analysisSDKAgent.start();
			if (!analysisSDKAgent.isConnected()) {
				int waitCnt = 3;
				LOG.debug("Waiting to connect ..");
				while (!analysisSDKAgent.isConnected() && waitCnt-- > 0) {
					Thread.sleep(1000);
				}
				if (waitCnt < 0 && !analysisSDKAgent.isConnected()) {
					LOG.error("Failed to connect to brilabex server at " + uri);
					throw new Exception("Failed to connect to brilabex server at " + uri);
				}
			}
			LOG.debug("Verifying connector at " + uri);
			if (!checkIfConnectorExists(analysisSDKAgent)) {
				throw new Exception("Connector: " + configBean.getConnectorName() + " does not exist at " + uri);
			}
			LOG.debug("AnalysisSDKClient initialized");
		} catch (Exception eStart) {
			LOG.error("Initial Start Failed : " + eStart.getMessage());
			throw eStart;
		}

		return analysisSDKAgent;
	}

	private static boolean checkIfConnectorExists(AnalysisSDKAgent analysisSDKAgent) {
		// With deployment support on and no connector name there is nothing to look up, so the
		// check passes without a server call.
		if (configBean.isSupportDeployment() && StringUtilities.isNullOrEmpty(configBean.getConnectorName())) {
			//if the connector name is not specified, then return true
			return true;
		}
		try {
			// call service ReadEntityAsJSON:System => called thru
			// ClientHelper.makeServerCall()
			ValueCollection vc = new ValueCollection();
			// Asks the server, through the ReadEntityAsJSON service on the EntityServices
			// resource, for the thing whose name is the configured connector.
			vc.SetStringValue("type", Constants.THINGS);
			vc.SetStringValue("name", configBean.getConnectorName());
			InfoTable ift = ClientHelper.makeServerCall(analysisSDKAgent, RelationshipTypes.BrilabexEntityTypes.Resources, "EntityServices", READ_ENTITY_AS_JSON_SERVICE, vc);
			// The connector counts as found only when a non-null table with at least one row comes
			// back; any exception from the call also yields false.
			if (ift != null && (ift == null || ift.getRowCount() >= 1)) {
				//entity was found
			} else {
				LOG.error("Connector does not exist: " + configBean.getConnectorName());
				return false;
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
			return false;
		}
		return true;
	}

	private static AnalysisSDKAgent initSDKAgent(int scanRate, ClientConfigurator config) throws Exception {

		AnalysisSDKAgent analysisSDKAgent = new AnalysisSDKAgent(config);
		LOG.debug("WorkDir set to: " + configBean.getAgentWorkDir());
		return analysisSDKAgent;
	}

	private static void setProxy(ClientConfigurator cc) {

		// Proxy host and port are applied only when the config enables a proxy; otherwise the
		// configurator keeps its defaults.
		if (configBean.isUseProxy()) {
			cc.setProxyHost(configBean.getProxyHost());
			cc.setProxyPort(configBean.getProxyPort());
		}
	}

	/**
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Expects exactly two arguments, for example "mode=secondary configFile=agent.properties";
		// anything else prints usage and exits with -1.
		for (int i = 0; i < args.length; i++) {
			LOG.debug("arg[" + i + "]=" + args[i]);
		}

		if (args.length != 2 || !args[0].startsWith("mode=") || !args[1].startsWith("configFile=")) {
			System.out.println("Usage: java " + AGENT_CLASS_NAME + " mode=<primary|<any string>/secondary> configFile=<path to file>");
			System.exit(-1);
		}
		configFile = getArg("configFile", args[1]);
		String mode = getArg("mode", args[0]);
		AnalysisSDKAgent analysisSDKClient = null;
		// Exactly "secondary" keeps the agent secondary; any other value, including "null" written
		// by initClone, is treated as primary, and an empty value is passed on as null.
		if (mode != null && SECONDARY.equals(mode)) {
			analysisSDKClient = startSDKAgent(mode, configFile);
			runInThread(analysisSDKClient);
		} else {
			analysisSDKClient = startSDKAgent(mode.length() > 0 ? mode : null, configFile);
			runInThread(analysisSDKClient);
		}
		// Keeps the main thread alive reading stdin until a 'q' character arrives, while the scan
		// thread started above does the work.
		System.out.println("Enter 'q' to exit!");
		int i = 0;
		while (i != 'q') {
			i = System.in.read();
			Thread.sleep(2000);
		}
		analysisSDKClient.shutdown();
		System.exit(0);
	}

	@Override
	public void shutdown() throws Exception {
		// Things are unbound before each application client's app and jobs are shut down, and the
		// base client is shut down last; deployer clients are not in sdkClientMap, so the loop
		// does not reach them.
		unbindAllThings();
		Iterator<AnalysisClient> it = sdkClientMap.values().iterator();
		while (it.hasNext()) {
			AnalysisClient cl = it.next();
			ClientHelper.shutdownAppAndStopJobs(cl.getAppDelegate());
		}
		super.shutdown();
	}

	private static String getArg(String prefix, String arg) {
		// Drops the prefix and its '=' sign, so "mode=primary" with prefix "mode" gives "primary".
		LOG.debug(prefix + "=" + arg.substring(prefix.length() + 1));

		return arg.substring(prefix.length() + 1);
	}

	public static Thread runInThread(final AnalysisSDKAgent analysisSDKClient) throws InterruptedException {
		// Starts a thread that loops until the client is shut down, asking each bound thing to
		// process a scan request whenever the client is connected.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!analysisSDKClient.isShutdown()) {
						if (analysisSDKClient.isConnected()) {
							// Holding the things collection's lock while iterating keeps bindThing
							// and unbind calls elsewhere in this class, which lock the same
							// collection, from changing it mid-loop.
							synchronized (analysisSDKClient.getThings()) {
								for (final VirtualThing thing : analysisSDKClient.getThings().values()) {
									try {
										// An error from one thing is printed and the loop moves on
										// to the next thing instead of ending the thread.
										thing.processScanRequest();
									} catch (Exception eProcessing) {
										System.out.println("Error Processing Scan Request for [" + thing.getName() + "] : " + eProcessing.getMessage());
									}
								}
							}
						}
						try {
							// The pause between scan passes comes from the config bean, not from
							// the scanRate passed to initialize, and is in milliseconds because
							// Thread.sleep is.
							Thread.sleep(configBean.getScanRate()); // wait for
																	// the
																	// Duration
																	// of
																	// scanrate
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					try {

						// Once the client is shut down the health-collector pool is stopped from
						// this thread.
						stopPool();
					} catch (InterruptedException e) {
						LOG.warn("Failed to stop Pool", e);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});

		t.start();
		return t;
	}

	public static AnalysisSDKAgent startSDKAgent(String mode, AnalysisAgentConfig config) throws Exception {
		LOG.debug("Starting in " + mode + " mode");
		// This overload takes an already built config, while the next one loads it from a file
		// path; both adjust the native library path first and then store the config in the static
		// field before creating the agent.
		loadSigarLib();
		configBean = config;
		return createAnalysisSDKAgent(mode);
	}

	public static AnalysisSDKAgent startSDKAgent(String mode, String configFile) throws Exception {
		LOG.debug("Starting in " + mode + " mode");
		loadSigarLib();
		configBean = AnalysisAgentConfig.load(configFile);
		return createAnalysisSDKAgent(mode);
	}

	private static AnalysisSDKAgent createAnalysisSDKAgent(String mode) throws Exception {
		AnalysisSDKAgent analysisSDKAgent = null;
		try {
			String key = configBean.getAppKey();
			// A non-empty app key is preferred; only when it is null or empty are the user id and
			// password used.
			if (key != null && !key.isEmpty()) {
				analysisSDKAgent = initialize(ClientHelper.getTWXURL(), key, configBean.getScanRate());
			} else {
				analysisSDKAgent = initialize(ClientHelper.getTWXURL(), configBean.getUserid(), configBean.getPassword(), configBean.getScanRate());
			}

			// A secondary agent only binds a secondary analysis agent thing and creates no
			// clients.
			if (SECONDARY.equals(mode)) {
				LOG.debug("Retaining in secondary mode");
				analysisSDKAgent.connectSecondary();
			} else {
				LOG.debug("Promoting to primary mode");
				LOG.debug(RESURRECT_PRIMARY + "=" + System.getProperty(RESURRECT_PRIMARY));
				// When redundancy is on, a primary spawns a secondary copy of itself first, unless
				// it was itself launched as a resurrected primary, which carries the
				// resurrect-primary system property.
				if (configBean.isUseRedundantAgent() && System.getProperty(RESURRECT_PRIMARY) == null) {
					// spawn a secondary agent process
					initClone(false);
				}
				// restartClients relies on the agentName and clientList that connectPrimary sets,
				// so these two calls must stay in this order.
				analysisSDKAgent.connectPrimary();
				analysisSDKAgent.restartClients();
			}
		} catch (Exception e) {
			// On any failure a partially built agent is shut down before the exception is
			// rethrown.
			e.printStackTrace();
			if (analysisSDKAgent != null) {
				analysisSDKAgent.shutdown();
			}
			throw e;
		}
		return analysisSDKAgent;
	}

	private AnalysisAgent connectPrimary() throws Exception {
		AnalysisAgent analysisAgent = null;
		// Chooses the variant that gathers health data when the config asks for it; both get the
		// connector name, maximum client count and deployment flag.
		if (configBean.isGatherClientHealthData()) {
			analysisAgent = AnalysisAgentWithPerfData.createAnalysisAgentWithPerfData(this, true, configBean.getConnectorName(), configBean.getClientInstanceMaxCount(), configBean.isSupportDeployment());
		} else {
			analysisAgent = AnalysisAgent.createAnalysisAgent(this, true, configBean.getConnectorName(), configBean.getClientInstanceMaxCount(), configBean.isSupportDeployment());
		}
		// The agent thing's name becomes the prefix for deployer client names and is handed to
		// every client created later.
		agentName = analysisAgent.getName();// to be used to create custom name for clients
		// Remembers which clients were connected last so restartClients can recreate them by name
		// after a takeover.
		clientList = ClientHelper.getLastConnectedClients(this);

		synchronized (this.getThings()) {
			this.bindThing((VirtualThing) analysisAgent);
		}
		return analysisAgent;
	}

	private AnalysisAgent connectSecondary() throws Exception {
		// The secondary agent thing is always created without health data and with deployment
		// support off.
		AnalysisAgent analysisAgent = AnalysisAgent.createAnalysisAgent(this, false, configBean.getConnectorName(), configBean.getClientInstanceMaxCount(), false);
		synchronized (this.getThings()) {
			this.bindThing((VirtualThing) analysisAgent);
		}
		return analysisAgent;
	}

	public static void initClone(boolean isPrimary) throws Exception {
		LOG.debug("called InitClone with: " + isPrimary);
		try {
			// Reads this process's own pid and command line through Sigar, then builds the
			// argument list for a new process of the opposite role.
			Sigar sg = new Sigar();
			long pid = sg.getPid();
			String[] args = sg.getProcArgs(pid);
			ArrayList<String> arList = new ArrayList<String>();

			String configArg = null;
			int clsArgPlace = 0;
			for (int i = 0; i < args.length; i++) {
				LOG.debug("arg[" + i + "]=" + args[i]);
				// Arguments naming the application class or jar, or the agent class, get special
				// handling; any argument containing resurrect-primary is dropped, since neither
				// branch below adds it; all others are copied as they are.
				if ((configBean.getApplicationClassOrJar() != null && args[i].contains(configBean.getApplicationClassOrJar())) || args[i].contains(AGENT_CLASS_NAME) || args[i].contains(RESURRECT_PRIMARY)) {
					if ((configBean.getApplicationClassOrJar() != null && args[i].contains(configBean.getApplicationClassOrJar())) || args[i].contains(AGENT_CLASS_NAME)) {
						LOG.debug("arg has application class jar or agent class");
						if (isPrimary) {
							if (configBean.getApplicationClassOrJar() != null && configBean.getApplicationClassOrJar().endsWith(".jar")) {
								// For a jar the entry just added is "-jar", so it is overwritten
								// with the resurrect property and "-jar" is appended again,
								// keeping the property ahead of "-jar" and the jar path.
								arList.set(arList.size() - 1, "-D" + RESURRECT_PRIMARY + "=true");
								arList.add("-jar");
							} else {
								arList.add("-D" + RESURRECT_PRIMARY + "=true");
							}
							if (configBean.getApplicationClassOrJar() != null) {
								LOG.debug("Added application class: " + configBean.getApplicationClassOrJar());
								arList.add(configBean.getApplicationClassOrJar());
							} else {
								LOG.debug("Added agent class: " + AGENT_CLASS_NAME);
								arList.add(AGENT_CLASS_NAME);
							}
						} else {
							LOG.debug("Added agent class by default: " + AGENT_CLASS_NAME);
							// A secondary clone always runs the agent class, whatever class or jar
							// the current process runs.
							arList.add(AGENT_CLASS_NAME);
						}

						// Records where the class or jar argument landed in the new list; later
						// rewrites are relative to this index.
						clsArgPlace = arList.size() - 1;
					}
				} else {
					LOG.debug("Directly added to target args");
					arList.add(args[i]);
				}
				// The configFile argument is kept so it can be passed on to a secondary clone.
				if (args[i].contains("configFile=")) {
					configArg = args[i];
				}

			}
			// clsArgPlace stays 0 if no class argument was recognised, so this then picks the
			// first entry.
			String clsArg = arList.get(clsArgPlace);
			if (configBean.getApplicationClassOrJar() != null) {

				// Turning a secondary back into a primary: each -DprimaryArg--N=value property
				// before the class is undone by shifting the entries after it one place left and
				// writing its value just after the class.
				if (isPrimary) {// from secondary to primary
					int i = 0;
					if (configBean.getApplicationClassOrJar().endsWith(".jar")) {
						// Worked example for the class case:
						// [java,-cp,x,-DprimaryArg--3=a,-DprimaryArg--4=b,-Dresurrect-primary=true,App,...]
						// with App at 6; index 4 gives
						// [...,-DprimaryArg--3=a,-Dresurrect-primary=true,App,b,...], then index 3
						// gives [java,-cp,x,-Dresurrect-primary=true,App,a,b,...], restoring a and
						// b in order.
						for (i = clsArgPlace - 3; i >= 0; i--) {
							String arg = arList.get(i);
							if (arg.startsWith("-DprimaryArg--")) {
								arList.set(i, arList.get(i + 1));
								arList.set(i + 1, arList.get(i + 2));
								arList.set(i + 2, clsArg);
								arList.set(i + 3, arg.substring(arg.indexOf("=") + 1));
							}
						}
					} else {
						for (i = clsArgPlace - 2; i >= 0; i--) {
							String arg = arList.get(i);
							if (arg.startsWith("-DprimaryArg--")) {
								arList.set(i, arList.get(i + 1));
								arList.set(i + 1, clsArg);
								arList.set(i + 2, arg.substring(arg.indexOf("=") + 1));
							}
						}

					}

					// Decrementing i after each removal keeps it at clsArgPlace + 1, so every
					// entry past that index is removed, including the secondary's mode and
					// configFile arguments.
					for (i = clsArgPlace + 1; i < arList.size(); i++) {
						arList.remove(i--);
					}

				} else {// from primary to secondary
					int i = 0;
					// Turning a primary into a secondary: every argument after the class is stored
					// as a -DprimaryArg--N property so a later primary can restore it. Example:
					// [java,-cp,x,Agent,a,b] with the class at 3 becomes
					// [java,-cp,x,-DprimaryArg--3=a,-DprimaryArg--4=b,Agent].
					for (i = clsArgPlace; i < arList.size() - 1; i++) {
						arList.set(i, "-DprimaryArg--" + i + "=" + arList.get(i + 1));
					}
					// The loop leaves i at the last index, which takes the class argument so it
					// follows all the stored properties.
					arList.set(i, clsArg);
					// The secondary clone is then started as "mode=secondary" with the original
					// configFile argument, when one was found.
					arList.add("mode=secondary");

					if (configArg != null) {
						arList.add(configArg);
					}
				}

			} else {
				// Without an application class or jar only the mode argument is rewritten;
				// "mode=null" is read by main as a primary mode.
				for (int i = clsArgPlace + 1; i < arList.size(); i++) {
					String arg = arList.get(i);
					if (arg.startsWith("mode=")) {
						if (isPrimary) {
							arList.set(i, "mode=null");
						} else {
							arList.set(i, "mode=secondary");
						}
					}
				}

			}

			LOG.debug("++++++++++++++++ Outputing final args for new process ++++++++++++++++++++");
			for (int i = 0; i < arList.size(); i++) {
				LOG.debug("arList[" + i + "]=" + arList.get(i));
			}

			// The clone runs in this process's working directory, and its stdout and stderr are
			// merged and appended to logs/LOG-primary.log or logs/LOG-secondary.log there.
			ProcExe pe = sg.getProcExe(pid);
			LOG.debug("Working Dir: " + pe.getCwd());
			ProcessBuilder pb = new ProcessBuilder(arList);
			pb.directory(new File(pe.getCwd()));

			File logDir = new File(pe.getCwd() + File.separator + "logs");
			if (!logDir.exists()) {
				boolean created = logDir.mkdir();
				if (!created) {
					LOG.warn("Failed to create dir: " + logDir.getAbsolutePath());
				}
			}
			String logName = null;
			if (isPrimary) {
				logName = pe.getCwd() + File.separator + "logs" + File.separator + "LOG-primary.log";
			} else {
				logName = pe.getCwd() + File.separator + "logs" + File.separator + "LOG-secondary.log";
			}
			File log = new File(logName);

			if (!log.exists()) {
				boolean logCreated = log.createNewFile();
				if (!logCreated) {
					LOG.warn("Failed to create log file");
				}
			}

			// Merging the error stream means the single appended log file receives everything the
			// child prints.
			pb.redirectErrorStream(true);
			pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
			Process p = pb.start();
			LOG.debug("Process running?: " + p.isAlive());
		} catch (Exception e) {
			LOG.debug("Failed to clone process", e);
			throw e;
		}
	}

	public void restartClients() throws Exception, InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Setting primary mode first means the mode changes even if client creation below fails;
		// the finally block still clears the stored client list.
		setMode(PRIMARY);
		try {
			// create deployer instances, if support deployment...
			if (configBean.isSupportDeployment()) {
				LOG.debug("Initiating Deployer Clients");
				// start jar deployer
				String jarDeployerClientName = agentName + "-JarDeployer";
				createDeployerInstance(jarDeployerClientName, JAR_DEPLOYER_SERVICE, JAR_DEPLOYER_CONNECTOR);
				String dockerDeployerClientName = agentName + "-DockerDeployer";
				//start docker deployer
				createDeployerInstance(dockerDeployerClientName, DOCKER_DEPLOYER_SERVICE, DOCKER_DEPLOYER_CONNECTOR);

				// start custom deployers, if any
				//read deployer values from configBean.getDeployerConnectorName() get values from deployerImplClass and create instance
				if(configBean.getDeployerConnectorName()!=null && configBean.getDeployerConnectorName().length>0 && configBean.getDeployerImplClass()!=null && configBean.getDeployerImplClass().length>0) {
					// Each custom connector name is paired by index with an implementation class,
					// so the class array needs at least as many entries as the connector array.
					for(int i=0;i<configBean.getDeployerConnectorName().length;i++) {
						//TODO:check for the class name to make sure that it extends IAnalysisService ???
						String deployerImplClass = configBean.getDeployerImplClass()[i];
						// The client name is the agent name plus the class's simple name, for
						// example "com.x.MyDeployer" gives "<agentName>-MyDeployer".
						String deployerClientName = agentName+"-"+(deployerImplClass.indexOf(".")!=-1?deployerImplClass.substring(deployerImplClass.lastIndexOf(".")+1):deployerImplClass);
						createDeployerInstance(deployerClientName, deployerImplClass, configBean.getDeployerConnectorName()[i]);
					}
				}
			}
			// Application clients are created only when both a connector name and an application
			// class are configured.
			if (!StringUtilities.isNullOrEmpty(configBean.getConnectorName()) && !StringUtilities.isNullOrEmpty(configBean.getAppImplClass())) {
				Set<String> clientList = this.getClientList();
				// Fresh clients up to the initial count are made unless this process is a
				// resurrected primary with a non-empty list of last connected clients; in that
				// case each of those names is recreated directly, without the maximum-count check
				// in ConnectorConnect.
				if (clientList == null || clientList.size() == 0 || System.getProperty(RESURRECT_PRIMARY) == null) {
					for (int i = 0; i < configBean.getClientInstanceInitCount(); i++) {
						this.ConnectorConnect(null);
					}
				} else {
					Iterator<String> clientIter = clientList.iterator();
					while (clientIter.hasNext()) {
						String clName = clientIter.next();
						LOG.debug("Client Id: " + clName);
						createClientInstance(clName);
					}
				}
			}
		} finally {
			setClientList(null); // after processed set to null
		}
	}

	public synchronized void ConnectorConnect(String cName) throws Exception {
		// A maximum of -1 means no limit; otherwise, for example, with a maximum of 2 and two
		// clients already in the map the request is only logged.
		if (configBean.getClientInstanceMaxCount() != -1 && sdkClientMap.size() >= configBean.getClientInstanceMaxCount()) {

			LOG.info("Maximum count of instances reached, ignoring add request!");
		} else {
			createClientInstance(cName);
		}
	}

	private void createClientInstance(String cName) throws InstantiationException, IllegalAccessException, ClassNotFoundException, Exception, InterruptedException, TimeoutException, ConnectionException {
		// The application class is loaded by name and built through its no-argument constructor,
		// then must implement IAnalysisService.
		IAnalysisService appDelegate = (IAnalysisService) Class.forName(configBean.getAppImplClass()).newInstance();
		AnalysisClient SDKClientThing = AnalysisClient.createClient(this, // twClient
				configBean.getAgentWorkDir(), // workDir
				appDelegate, cName, agentName, configBean.getCallTimeout(), null);

		// The client goes into the shared map before its delegate is initialized, so it counts
		// toward the maximum even if Initialize throws.
		sdkClientMap.put(SDKClientThing.getName(), SDKClientThing);

		Map<String, Object> initParams = new HashMap<String, Object>();
		initParams.put("ModelDir", SDKClientThing.getModelDir());
		initParams.put("ResultDir", SDKClientThing.getResultsDir());
		initParams.put("clientThingName", SDKClientThing.getName());
		long pid = -1;
		// A process id is looked up only for named clients; if the lookup fails pid stays -1 and
		// no "pid" entry is passed to the delegate.
		if (cName != null) {
			try {
				pid = ClientHelper.getPid(SDKClientThing);
			} catch (Exception e) {
			}
			if (pid != -1) {
				initParams.put("pid", pid);
			}

		}
		// The delegate is initialized before the thing is bound, so it is ready before the scan
		// loop can reach it.
		appDelegate.Initialize(initParams);

		synchronized (this.getThings()) {
			this.bindThing((VirtualThing) SDKClientThing);
		}
	}
	
	private void createDeployerInstance(String cName, String appDelegateName, String connectorName) throws InstantiationException, IllegalAccessException, ClassNotFoundException, Exception, InterruptedException, TimeoutException, ConnectionException {
		// Deployers are built like application clients but with their own connector name, and are
		// kept out of sdkClientMap, so they are not counted against the maximum, not shut down by
		// shutdown's loop and not sent processMessage payloads.
		IAnalysisService appDelegate = (IAnalysisService) Class.forName(appDelegateName).newInstance();
		AnalysisClient SDKClientThing = AnalysisClient.createClient(this, // twClient
				configBean.getAgentWorkDir(), // workDir
				appDelegate, cName, agentName, configBean.getCallTimeout(), connectorName);

		// deployer instances are not added to sdkClientMap

		Map<String, Object> initParams = new HashMap<String, Object>();
		// Deployers get only the model and result directories, without the client name or pid
		// entries.
		initParams.put("ModelDir", SDKClientThing.getModelDir());
		initParams.put("ResultDir", SDKClientThing.getResultsDir());

		appDelegate.Initialize(initParams);
		synchronized (this.getThings()) {
			this.bindThing((VirtualThing) SDKClientThing);
		}
	}

	public void ConnectorDisconnect(AnalysisClient SDKClientThing) throws Exception {
		// Removes the client from the shared map and unbinds it, then also removes it from the
		// things collection if unbinding left it there.
		sdkClientMap.remove(SDKClientThing.getName());
		synchronized (this.getThings()) {
			this.unbind(SDKClientThing.getName());
		}
		synchronized (this.getThings()) {
			VirtualThingCollection vtc = this.getThings();
			if (vtc.containsKey(SDKClientThing.getName())) {
				LOG.debug("removing Analysis Client thing from collection: " + SDKClientThing.getName());
				vtc.remove(SDKClientThing.getName());
			} else {
				LOG.debug(SDKClientThing.getName() + " not found in VirtualThing collection to remove");
			}
		}

	}

	public static ScheduledExecutorService getHealthCollectorPool() {
		synchronized (sync) {
			// Created lazily with one thread under the sync lock; stopPool sets it back to null,
			// so a later call builds a new pool.
			if (healthCollectorPool == null) {
				healthCollectorPool = Executors.newScheduledThreadPool(1);
			}
		}
		return healthCollectorPool;
	}

	private static void stopPool() throws InterruptedException {
		synchronized (sync) {
			if (healthCollectorPool != null) {
				// Shutdown stops new tasks; if running tasks have not ended within one second they
				// are cancelled with shutdownNow.
				healthCollectorPool.shutdown(); // Disable new tasks from being
												// submitted
				long SHUTDOWN_TIME = 1000;
				if (!healthCollectorPool.awaitTermination(SHUTDOWN_TIME, TimeUnit.MILLISECONDS)) { // Wait a while for executor to service tasks
					LOG.debug("Executor did not terminate in the specified time.");
					List<Runnable> droppedTasks = healthCollectorPool.shutdownNow(); // Cancel currently executing tasks
					LOG.debug("Executor was abruptly shut down. " + droppedTasks.size() + " tasks will not be executed.");
				}
				// Clearing the field lets getHealthCollectorPool create a fresh pool after a stop.
				healthCollectorPool = null;
			}
		}
	}

	public String getAgentName() {
		return agentName;
	}

	private Set<String> getClientList() {
		return clientList;
	}

	/**
	 * Returns the shared map's live key view, so it reflects clients added or removed later.
	 */
	public Set<String> getClientNames() {
		return sdkClientMap.keySet();
	}

	public void setClientList(Set<String> clientList) {
		this.clientList = clientList;
	}

	private static void loadSigarLib() {
		try {
			String mylibname = ClientHelper.getLibName();
			String libLocation = null;
			// When a platform library name is known it is extracted through ClientHelper and its
			// location appended to java.library.path; any failure is only printed.
			if (mylibname != null) {
				libLocation = ClientHelper.loadJarDll("lib/" + mylibname);
				String currJavaLibPath = System.getProperty("java.library.path");
				String newLibPath = currJavaLibPath != null ? currJavaLibPath + File.pathSeparator + libLocation : libLocation;
				LOG.warn("Setting java.library.path to " + newLibPath);
				System.setProperty("java.library.path", newLibPath);
			} else {
				LOG.debug("Sigar library for the platform not found!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AnalysisAgentConfig getConfig() {
		// Loads lazily from configFile, which only main sets, when no config has been stored yet.
		if (configBean == null) {
			configBean = AnalysisAgentConfig.load(configFile);
		}
		return configBean;
	}

	public void processMessage(JSONObject payLoad) throws Exception {
		// Hands the same payload to every application client in turn; an exception from one client
		// stops the remaining ones.
		if (sdkClientMap != null && sdkClientMap.size() > 0) {
			Iterator<AnalysisClient> it = sdkClientMap.values().iterator();
			while (it.hasNext()) {
				AnalysisClient cl = it.next();
				cl.processMessage(payLoad);
			}
		}

	}
	
	public static AnalysisSDKAgent getAgent() throws AnalysisClientException{
		// Throws until initialize has created an agent; afterwards returns the latest one.
		if(analysisSDKAgent!=null) {
			return analysisSDKAgent;
		}
		throw new AnalysisClientException("AnalysisSDKAgent is not initialized!");
	}
	/**
	 * Also requires an initialized agent; an unknown client id returns null rather than throwing.
	 */
	public static AnalysisClient getAnalysisClient(String clientId) throws AnalysisClientException{
		if(analysisSDKAgent!=null) {
			return sdkClientMap.get(clientId);
		}
		throw new AnalysisClientException("AnalysisSDKAgent is not initialized!");
	}
}
