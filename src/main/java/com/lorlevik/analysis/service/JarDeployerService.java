/*
 * Deploys a Java program held as a model file onto this host and launches it. DeployModel
 * publishes the input and result schema. processJob reads the job inputs, copies the jar into
 * installDir/lib and copies extra files inside installDir, collecting classpath entries as it
 * goes. It then writes properties files and calls startAgent, which builds a java command line and
 * starts the child in installDir with its output going to a log file. A job reports COMPLETED only
 * if the child is still alive two seconds after launch.
 */
package com.lorlevik.analysis.service;

import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.brilabex.common.utils.StringUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.hyperic.sigar.Sigar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarDeployerService extends DeployerAgentService {

	private static final String RE_DEPLOY = "reDeploy";
	private static final String DEPLOYED_ON_HOST = "deployedOnHost";
	private static final String ARGUMENTS = "arguments";
	private static final String IS_ANALYSIS_AGENT_JAR = "isAnalysisAgentJar";
	private static final String INSTALL_DIR = "installDir";
	private static final String PROPERTIES = "properties";
	private static final String TARGET_FILE = "targetFile";
	private static final String ADDITIONAL_FILES = "additionalFiles";
	private static final String PARAMETER = "parameter";
	private static final String URL = "URL";
	private static final String ADD_TO_CLASSPATH = "addToClasspath";
	private static final String MAIN_CLASS = "mainClass";
	/**
	 * All 14 slots are filled below, though not in index order. Rows of the three table inputs
	 * pass their table (ARGUMENTS, ADDITIONAL_FILES or PROPERTIES) as the second constructor
	 * argument, and top-level fields pass "root".
	 */
	private static ParamField[] inputData = new ParamField[14];
	private static ParamField[] resultsData = new ParamField[2];

	static {
		inputData[0] = new ParamField(INSTALL_DIR, "root", 1, 1, "STRING");
		inputData[0]
				.setDescription("Installation Directory on the target system in which the Jar file will be deployed");
		inputData[0].setPrimary(true);
		inputData[1] = new ParamField(IS_ANALYSIS_AGENT_JAR, "root", 1, 4, "BOOLEAN");
		inputData[1].setDescription("Whether this Jar is an Analysis Agent Jar package");
		inputData[2] = new ParamField(ARGUMENTS, "root", 1, 3, "INFOTABLE");
		inputData[2].setDescription("Arguments to the java process, optional for Analysis Agent Jar");
		inputData[13] = new ParamField(PARAMETER, ARGUMENTS, 2, 1, "STRING");
		inputData[13].setDescription("Value of the argument");
		inputData[13].setPrimary(true);
		inputData[7] = new ParamField(MAIN_CLASS, "root", 1, 2, "STRING");
		inputData[7].setDescription(
				"Fully qualified name of the class that has the 'main' method, if not defined or is different from manifest");
		inputData[8] = new ParamField(RE_DEPLOY, "root", 1, 5, "BOOLEAN");
		inputData[8].setDescription("Whether to force deploy the application even if an earlier deployment exists");
		inputData[8].setDefaultValue(false);
		inputData[9] = new ParamField(ADDITIONAL_FILES, "root", 1, 6, "INFOTABLE");
		inputData[9].setDescription("Additional files to be deployed");
		inputData[11] = new ParamField(ADD_TO_CLASSPATH, ADDITIONAL_FILES, 2, 3, "BOOLEAN");
		inputData[11].setDescription("Whether this file or location should also be added to the classpath");
		inputData[12] = new ParamField(URL, ADDITIONAL_FILES, 2, 2, "HYPERLINK");
		inputData[12].setDescription("URL of the file to be deployed");
		inputData[10] = new ParamField(TARGET_FILE, ADDITIONAL_FILES, 2, 1, "STRING");
		inputData[10].setDescription("Relative path (including name) of the target file in the Installation Directory");
		inputData[10].setPrimary(true);
		inputData[3] = new ParamField("properties", "root", 1, 7, "INFOTABLE");
		inputData[3].setDescription(
				"Configuration for the Deployable, will be inserted in the concerned properties file. Only java properties format is supported");
		inputData[4] = new ParamField("name", PROPERTIES, 2, 1, "STRING");
		inputData[4].setDescription("Name of the property");
		inputData[4].setPrimary(true);
		inputData[5] = new ParamField("value", PROPERTIES, 2, 2, "STRING");
		inputData[5].setDescription("Value of the property");
		inputData[6] = new ParamField(TARGET_FILE, PROPERTIES, 2, 3, "STRING");
		inputData[6]
				.setDescription("Relative path (including name) of the target properties file in the Installation Directory");
		// This default matches the configFile=config.properties argument that startAgent gives an
		// analysis agent jar when no arguments are supplied.
		inputData[6].setDefaultValue("config.properties");

		resultsData[0] = new ParamField(DEPLOYED_ON_HOST, "root", 1, 1, "STRING");
		resultsData[1] = new ParamField(INSTALL_DIR, "root", 1, 2, "STRING");
	}

	@Override
	public Model DeployModel(Model data) throws Exception {
		LOG.debug("Attempting to deploy model" + data);
		// Every model receives the same shared static arrays, not copies of them.
		data.setInputData(inputData);
		data.setResultsData(resultsData);
		data.setAvailable(true);

		return data;
	}

	@Override
	protected String processJob(Job jb, JSONObject inputs, List<String> resourceFilesLocation) throws Exception {
		// Check if installation Dir is set and create the directory to stage the files
		String installDir = inputs.optString(INSTALL_DIR);
		LOG.debug("Install Dir: " + installDir);
		if (StringUtilities.isNullOrEmpty(installDir)) {
			jb.setError("1000", INSTALL_DIR + " is empty", null);
			return ("FAILED");
		}
		LOG.debug("Creating Dirs: " + installDir);

		// createDirectories also creates installDir itself if it is absent, which matters later
		// because installDir is used as the child's working directory and as the parent of its
		// logs folder.
		String jarDestination = installDir + File.separator + "lib";
		try {
			Files.createDirectories(Paths.get(jarDestination));
		} catch (IOException e) {
			jb.setError("1001", "Failed to create directory to store the jar: " + jarDestination, e);
			return "FAILED";
		}
		// Copy jar to the location
		Model m = AnalysisServiceHelper.GetModel(jb.getResourceName());
		LOG.debug("Copying file: " + m.getModelFile().getName());
		// When reDeploy is false and the jar already exists, copyFile returns false without
		// copying. Processing continues anyway, and the existing jar is started again.
		boolean reDeploy = inputs.optBoolean(RE_DEPLOY);
		boolean copied;
		try {
			copied = copyFile(m.getModelFile(), jarDestination, m.getModelFile().getName(), reDeploy);
		} catch (IOException e) {
			jb.setError("1002", "Failed to copy jar to location: " + jarDestination, e);
			return "FAILED";
		}
		JSONObject results = new JSONObject();
		results.put(DEPLOYED_ON_HOST, InetAddress.getLocalHost().getHostName());
		results.put(INSTALL_DIR, installDir);
		LOG.debug("Is Analysis Agent: " + inputs.optBoolean(IS_ANALYSIS_AGENT_JAR));

		// Copy additional files to the location and resolve classpath for the mentioned files
		Set<String> classPathAdditions = null;
		if (inputs.optJSONArray(ADDITIONAL_FILES) != null) {
			try {
				classPathAdditions = copyAdditionalFiles(installDir, inputs.optJSONArray(ADDITIONAL_FILES));
			} catch (JSONException e) {
				jb.setError("1003", "Failed to copy additional files to location: " + installDir, e);
				return "FAILED";
			}
		}

		// Properties are written only when the jar was actually copied, so a rerun without
		// reDeploy leaves existing properties files untouched.
		if ((inputs.optJSONArray(PROPERTIES) != null && copied))
			writeConfig(installDir, inputs.optJSONArray(PROPERTIES));

		JSONArray arguments = inputs.optJSONArray(ARGUMENTS);
		String mainClass;
		try {
			mainClass = inputs.optString(MAIN_CLASS);
		} catch (JSONException e) {
			jb.setError("1004", "Failed to get mainClass from inputs", e);
			return "FAILED";
		}
		try {
			// A false return (the child died within two seconds) gives error 1005 pointing at the
			// logs folder, while a thrown exception gives 1006.
			if (startAgent(installDir, jarDestination + File.separator + m.getModelFile().getName(), mainClass,
					arguments, inputs.optBoolean(IS_ANALYSIS_AGENT_JAR), classPathAdditions)) {
				jb.setResults(results);
				return "COMPLETED";
			} else {
				jb.setError("1005", "Failed to start deployed process, see " + installDir + File.separator
						+ "logs on host " + InetAddress.getLocalHost().getHostName() + " for more information", null);
				return "FAILED";
			}
		} catch (Exception e) {
			jb.setError("1006", "Failed to start Agent after deployment", e);
			return "FAILED";
		}

	}

	private Set<String> copyAdditionalFiles(String installDir, JSONArray additionalFiles) throws JSONException {
		LOG.debug(additionalFiles.toString(4));
		Set<String> result = new HashSet<String>();
		for (int i = 0; i < additionalFiles.length(); i++) {
			JSONObject j = additionalFiles.getJSONObject(i);
			if (j.optString(TARGET_FILE) == null || j.optString(URL) == null)
				continue;

			URL fileURL;
			try {
				fileURL = new URL(j.optString(URL));
				String targetFile = j.optString(TARGET_FILE);
				// Entries whose target resolves outside installDir, or to installDir itself, are
				// skipped with a warning rather than failing the job.
				if (!isWithinDir(installDir, targetFile)) {
					LOG.warn("Skipping target file outside of " + installDir + ": " + targetFile);
					continue;
				}
				// The target is split at its last separator, so "conf/app.xml" goes to
				// installDir/conf as app.xml and a bare "app.xml" goes straight into installDir.
				// Additional files are always overwritten. A missing subdirectory is not created,
				// so Files.copy throws an IOException that is caught below and only that entry is
				// skipped. The source is read from the URL's file part as a local path.
				boolean copied = copyFile(new File(fileURL.getFile()),
						targetFile.lastIndexOf(File.separator) != -1 ? installDir + File.separator
								+ targetFile.substring(0, targetFile.lastIndexOf(File.separator)) : installDir,
						targetFile.lastIndexOf(File.separator) != -1
								? targetFile.substring(targetFile.lastIndexOf(File.separator) + 1) : targetFile,
						true);

				// The classpath entry is the source path, not the deployed copy: a .jar or .zip is
				// added as is, otherwise its parent directory is added, e.g. "/data/conf/app.xml"
				// becomes "/data/conf".
				if (copied && j.optBoolean(ADD_TO_CLASSPATH)) {
					String filePath = fileURL.getFile();
					if (filePath.endsWith(".jar") || filePath.endsWith(".zip"))
						result.add(filePath);
					else {
						result.add(filePath.substring(0, filePath.lastIndexOf(File.separator)));
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			}

		}
		return result;
	}

	private void writeConfig(String installDir, JSONArray config) {
		try {
			// Prepare the property sets. Reverse the mapping into filesToPropSet:
			// TargetFile--> List of PropertySets where
			// PropertySet: List of properties
			Map<String, JSONArray> filesToPropSet = new HashMap<String, JSONArray>();
			LOG.debug(config.toString(4));
			for (int i = 0; i < config.length(); i++) {
				JSONObject j = config.getJSONObject(i);
				if (j.optString(TARGET_FILE) == null || j.optString("name") == null)
					continue;
				if (filesToPropSet.get(j.optString(TARGET_FILE)) == null) {
					filesToPropSet.put(j.optString(TARGET_FILE), new JSONArray());
				}
				JSONArray jPropSet = filesToPropSet.get(j.optString(TARGET_FILE));
				jPropSet.put(j);
			}

			// Write out the propertySets to the files
			Iterator<String> it = filesToPropSet.keySet().iterator();
			while (it.hasNext()) {
				String fileName = it.next();
				// Properties files are checked against installDir in the same way as additional
				// files.
				if (!isWithinDir(installDir, fileName)) {
					LOG.warn("Skipping properties file outside of " + installDir + ": " + fileName);
					continue;
				}
				JSONArray jPropSet = filesToPropSet.get(fileName);
				// Each file is rebuilt only from this run's rows, and FileOutputStream truncates
				// the file, so keys written earlier are lost. If two rows share a name, the later
				// row's value wins.
				Properties properties = new Properties();
				for (int i = 0; i < jPropSet.length(); i++) {
					JSONObject j = jPropSet.getJSONObject(i);
					properties.setProperty(j.optString("name"), j.optString("value") != null ? j.optString("value") : "");
				}
				File file = new File(installDir + File.separator + fileName);
				FileOutputStream fileOut = new FileOutputStream(file);
				properties.store(fileOut, "Generated by the Agent deployment feature");
				fileOut.close();
			}
		} catch (Exception e) {
			LOG.error("Error in writing the properties to target config file", e);
		}
	}

	/**
	 * Normalizing both paths resolves "..", so with base "/opt/app" the relative path "../etc/x"
	 * becomes "/opt/etc/x" and returns false, while "conf/a.properties" returns true. An empty
	 * path resolves to the base itself and is rejected.
	 */
	private static boolean isWithinDir(String baseDir, String relativePath) {
		Path base = Paths.get(baseDir).toAbsolutePath().normalize();
		Path target = Paths.get(baseDir + File.separator + relativePath).toAbsolutePath().normalize();
		return target.startsWith(base) && !target.equals(base);
	}

	/**
	 * Returns false, without copying, when the target already exists and reDeploy is false, or
	 * when the source is missing. Otherwise it copies with replace and returns true. The target
	 * directory must already exist.
	 */
	private boolean copyFile(File sourceFile, String targetDir, String fileName, boolean reDeploy) throws IOException {
		Path srcPath = Paths.get(sourceFile.getAbsolutePath());
		Path targetPath = Paths.get(targetDir + File.separator + fileName);
		if (Files.exists(targetPath, LinkOption.NOFOLLOW_LINKS)) {
			if (Files.exists(targetPath, LinkOption.NOFOLLOW_LINKS) && reDeploy == true) {
				// An existing deployment is overwritten only when reDeploy is set
			} else {
				return false;
			}
		}
		if (!Files.exists(srcPath, LinkOption.NOFOLLOW_LINKS)) {
			return false;
		} else {
			Files.copy(srcPath, targetPath, StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
	}

	/**
	 * Returns null when the jar has no manifest or the manifest has no Main-Class attribute.
	 */
	private static String getManifestMainClass(String jarFile) throws IOException {
		try (JarFile jar = new JarFile(jarFile)) {
			Manifest mf = jar.getManifest();
			return mf != null ? mf.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS) : null;
		}
	}

	public boolean startAgent(String installDir, String jarFile, String mainClass, JSONArray arguments,
			boolean isAnalysisAgentJar, Set<String> classPathAdditions) throws Exception {
		LOG.debug("called startAgent with: " + installDir);

		// Sigar reads this process's own command line. Its first element becomes the launcher, so
		// the child runs with the same executable as this process.
		Sigar sg = new Sigar();
		long pid = sg.getPid();
		String[] args = sg.getProcArgs(pid);
		ArrayList<String> arList = new ArrayList<String>();
		arList.add(args[0]);
		arList.add("-cp");
		StringBuffer classPath = null;
		// A custom classpath is built only when there are additions. It starts with the CLASSPATH
		// environment value, then appends each addition after File.pathSeparator, in HashSet
		// order.
		if (classPathAdditions != null && !classPathAdditions.isEmpty()) {
			classPath = new StringBuffer();
			classPath.append(System.getenv("CLASSPATH"));
			Iterator<String> it = classPathAdditions.iterator();
			while (it.hasNext()) {
				if (classPath.length() > 0)
					classPath.append(File.pathSeparator);
				classPath.append(it.next());
			}
		}

		// The manifest is consulted only when a custom classpath exists and no mainClass was
		// given. Without a main class, the -jar branch below would be taken.
		if (classPath != null && !StringUtilities.isNonEmpty(mainClass))
			mainClass = getManifestMainClass(jarFile);
		// The two command shapes are, for example, "java -cp
		// <CLASSPATH>:/srv/x.jar:/inst/lib/app.jar com.a.Main" when a main class is known, and
		// "java -cp lib -jar /inst/lib/app.jar" when it is not.
		if (StringUtilities.isNonEmpty(mainClass)) {
			if (classPath != null) {
				classPath.append(File.pathSeparator);
				classPath.append(jarFile);
				arList.add(classPath.toString());
			} else
				arList.add(jarFile);
			arList.add(mainClass);
		} else {
			if (classPath != null) {
				classPath.append(File.pathSeparator);
				classPath.append("lib");
				arList.add(classPath.toString());
			} else
				arList.add("lib");
			arList.add("-jar");
			arList.add(jarFile);
		}

		// Each argument row contributes its parameter value in array order. With no rows, only an
		// analysis agent jar gets the two default arguments.
		if (arguments != null && arguments.length() != 0) {
			for (int i = 0; i < arguments.length(); i++)
				arList.add(arguments.getJSONObject(i).optString(PARAMETER));
		} else {
			if (isAnalysisAgentJar) {
				arList.add("mode=null");
				arList.add("configFile=config.properties");
			}
		}

		LOG.debug("++++++++++++++++ Outputing final args for new process ++++++++++++++++++++");
		for (int i = 0; i < arList.size(); i++) {
			LOG.debug("arList[" + i + "]=" + arList.get(i));
		}

		ProcessBuilder pb = new ProcessBuilder(arList);
		// Using installDir as the working directory makes the relative "lib" and
		// "config.properties" resolve under it.
		pb.directory(new File(installDir));

		File logDir = new File(installDir + File.separator + "logs");
		if (!logDir.exists()) {
			boolean created = logDir.mkdir();
			if (!created) {
				LOG.warn("Failed to create dir: " + logDir.getAbsolutePath());
			}
		}
		// The log name carries the value returned by GetPid(). logs is made with mkdir, which
		// works here because installDir already exists from the lib creation.
		String logName = installDir + File.separator + "logs" + File.separator + "LOG-Agent-" + GetPid() + ".log";
		LOG.debug("++++++++++++++++ Logging to: " + logName + " ++++++++++++++++++++");

		File log = new File(logName);
		if (!log.exists()) {
			boolean logCreated = log.createNewFile();
			if (!logCreated) {
				LOG.warn("Failed to create log file");
			}
		}

		pb.redirectErrorStream(true);
		// Standard error is merged into standard output, and both are appended, so runs that share
		// the same log name add to one file.
		pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		Process p = pb.start();
		// A child that exits within these two seconds counts as a failure, even if it ended
		// normally.
		Thread.sleep(2000);
		LOG.debug("Process running?: " + p.isAlive());
		return p.isAlive();
	}
}
