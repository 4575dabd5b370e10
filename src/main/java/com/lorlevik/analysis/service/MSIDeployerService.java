/*
 * Deploys a model file by copying it into a target directory on this host, without launching
 * anything. DeployModel publishes a three-field input schema and a single host-name result.
 * processJob creates installDir and copies the model's file into it under its own name, then
 * reports the host name.
 */
package com.lorlevik.analysis.service;

import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.brilabex.common.utils.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.json.JSONObject;

public class MSIDeployerService extends DeployerAgentService {
	
	private static final String DEPLOYED_ON_HOST = "deployedOnHost";
	private static final String ARGUMENTS = "arguments";
	private static final String IS_ANALYSIS_AGENT_JAR = "isAnalysisAgentJar";
	private static final String INSTALL_DIR = "installDir";
	private static ParamField[] inputData = new ParamField[3];
	private static ParamField[] resultsData = new ParamField[1];

	static {
		inputData[0] = new ParamField(INSTALL_DIR, "root", 1,1,"STRING");
		inputData[0].setDescription("Directory on the target system where the Jar file will be deployed");
		inputData[1] = new ParamField(IS_ANALYSIS_AGENT_JAR, "root",1,2,"BOOLEAN");
		inputData[1].setDescription("Whether this Jar is an Analysis Agent Jar package");
		// Unlike the jar deployer, arguments here is a plain STRING, not a table of parameter
		// rows.
		inputData[2] = new ParamField(ARGUMENTS, "root", 1,3,"STRING");
		inputData[2].setDescription("Arguments to the java process, optional for Analysis Agent Jar");
		resultsData[0] = new ParamField(DEPLOYED_ON_HOST, "root",1,1,"STRING");
	}

	@Override
	public Model DeployModel(Model data) throws Exception {
		LOG.debug("Attempting to deploy model"+data);
		data.setInputData(inputData);
		data.setResultsData(resultsData);
		data.setAvailable(true);
		
		return data;
	}

	@Override
	protected String processJob(Job jb, JSONObject inputs, List<String> resourceFilesLocation) throws Exception {
		// Fail when no installation directory is given
		String installDir = inputs.optString(INSTALL_DIR);
		LOG.debug("Install Dir: "+installDir);
		if (StringUtilities.isNullOrEmpty(installDir)) {
			return ("FAILED");
		}
		LOG.debug("Creating Dirs: "+installDir);
		// createDirectories creates any missing parent directories and does nothing if installDir
		// already exists.
		Files.createDirectories(Paths.get(installDir));
		
		Model m = AnalysisServiceHelper.GetModel(jb.getResourceName());
		LOG.debug("Copying file: "+m.getModelFile().getName());
		// The copy always overwrites an existing file of the same name, since this service has no
		// redeploy flag.
		copyFile(m.getModelFile(), installDir, m.getModelFile().getName());
		JSONObject results = new JSONObject();
		results.put(DEPLOYED_ON_HOST, InetAddress.getLocalHost().getHostName());
		jb.setResults(results);
		return "COMPLETED";
	}

	/**
	 * Returns false when the source file does not exist, otherwise replaces any file at the target
	 * and returns true. Copy errors, such as a missing target directory, propagate as IOException.
	 */
	private boolean copyFile(File sourceFile, String targetDir, String fileName) throws IOException {
			Path srcPath = Paths.get(sourceFile.getAbsolutePath());
			Path targetPath = Paths.get(targetDir + File.separator + fileName);
			if (!Files.exists(srcPath, LinkOption.NOFOLLOW_LINKS)) {
				return false;
			} else {
				Files.copy(srcPath, targetPath, StandardCopyOption.REPLACE_EXISTING);
				return true;
			}
	}
}
