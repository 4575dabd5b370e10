/*
 * Static helpers that tie an analysis client to the server. They download repository files to a
 * local directory with server credentials, deploy and remove models, and look up per-service job
 * maps. Clients are found by client id through AnalysisSDKAgent, and model work goes through
 * ClientHelper, which deploys on a client's application delegate and then reports to the server.
 * Job maps sit in one static table shared by all callers. Deleting a model first asks every
 * connected client's delegate, then tells the server, then removes the model file from the agent
 * work directory.
 */
package com.lorlevik.analysis.client.util;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.impl.AnalysisClient;
import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisServiceHelper {

	private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceHelper.class);
	/**
	 * The outer key is the service object's hashCode and the inner key is the job id. Entries are
	 * created lazily by getCurrentClientJobs. Hashtable rejects null keys, so looking up a null
	 * job id throws NullPointerException.
	 */
	private static final Map<Integer, Map<String, Job>> jobs = new Hashtable<Integer, Map<String, Job>>();

	/**
	 * Download file hyperlinked in brilabex to given local path
	 * 
	 * @param brilabexFileUrl     - Brilabex file url in form
	 *                             /Brilabex/FileRepositories/File Repository/../..
	 * @param localPathToDownload- Local path
	 * @return - text file:// url of local file
	 * @throws Exception Exception occurred while downloading file
	 */
	public static String downLoadFile(String brilabexFileUrl, String localPathToDownload) throws Exception {

		// A null or empty url is rejected before any directory is created.
		if (StringUtilities.isNullOrEmpty(brilabexFileUrl)) {
			throw new Exception("Invalid url : NULL or empty");
		}

		// mkdir creates only the last path element, and a failure is only logged; the later copy
		// then fails and is reported through the catch below.
		File pathTosave = new File(localPathToDownload);
		if (!pathTosave.exists()) {
			boolean created = pathTosave.mkdir();

			if (!created) {
				LOG.warn("Failed to create dir: " + pathTosave.getAbsolutePath());
			}
		}

		boolean requiresAuth = false;
		// The app key chosen here decides between header authentication and password
		// authentication further down.
		String appkey = AnalysisSDKAgent.getConfig().getAppKey();

		try {
			if (brilabexFileUrl.startsWith("/Brilabex/FileRepositories/")) {

				String scheme = "http";
				String host = "";
				String url = ClientHelper.getTWXURL();
				if (url.contains("wss")) {
					scheme = "https";
					host = url.substring(url.indexOf("wss://") + 6);
				} else {
					host = url.substring(url.indexOf("ws://") + 5);
				}
				// incase websocket
				int index = host.indexOf("/Brilabex/WS");
				// The check is index > 0, so a "/Brilabex/WS" at position 0 would stay in the
				// host. Without a websocket suffix, the whole remainder after the scheme is used
				// as the host.
				if (index > 0) {
					host = host.substring(0, index);
				}
				brilabexFileUrl = scheme + "://" + host + brilabexFileUrl;
				requiresAuth = true;

			} else if (brilabexFileUrl.contains("/Brilabex/FileRepositories/") && isServerHost(brilabexFileUrl)) {
				requiresAuth = true;
			}

			// A repository path starting with "/Brilabex/FileRepositories/" has just been turned
			// into an absolute http(s) URL on the configured server. Any other URL is opened as
			// given, and it gets credentials only if it contains the repository path and is on the
			// configured server host.
			URL downloadUrl = new URL(brilabexFileUrl);
			URLConnection connection = downloadUrl.openConnection();
			if (requiresAuth) {

				// With no app key, an Authenticator from the SDK user id and password answers the
				// challenges of this http(s) connection only.
				if (StringUtilities.isNullOrEmpty(appkey)) {

					// find user credentials in SDK config file
					if (connection instanceof HttpURLConnection) {
						((HttpURLConnection) connection).setAuthenticator(new Authenticator() {
							@Override
							protected PasswordAuthentication getPasswordAuthentication() {
								// The credentials are read from the config each time a challenge
								// is answered, not when the authenticator is set.
								return new PasswordAuthentication(AnalysisSDKAgent.getConfig().getUserid(),
										AnalysisSDKAgent.getConfig().getPassword().toCharArray());
							}
						});
					}

				} else {
					// With an app key, the key is sent as an "appKey" request header on any
					// connection type, and no password authenticator is set.
					connection.setRequestProperty("appKey", appkey);
				}
			}

			// The name is whatever follows the last slash of the full URL. For example,
			// ".../Repo/data.csv?x=1" gives "data.csv?x=1", which is cut below to "data.csv".
			String fileName = brilabexFileUrl.substring(brilabexFileUrl.lastIndexOf('/') + 1);

			// check for query param attached to fileName and remove it
			if (fileName.contains("?")) {
				fileName = fileName.substring(0, fileName.lastIndexOf('?'));
			}

			Path target = Paths.get(localPathToDownload, fileName);
			// The stream is closed by try-with-resources, and a file of the same name in the
			// directory is overwritten.
			try (InputStream in = connection.getInputStream()) {
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
			if (!Files.exists(target)) {
				LOG.error("Unable to download file from url " + brilabexFileUrl);
				throw new Exception("Unable to download file from url " + brilabexFileUrl);
			} else {
				LOG.debug("downloaded file at " + target);
				// Returns the canonical path as a file URI, for example "file:/tmp/dl/data.csv".
				return new File(target.toFile().getCanonicalPath()).toURI().toString();
			}
		} catch (Exception e) {
			// Every failure is logged and wrapped here, including the exception thrown above, so
			// callers get a generic Exception with the cause attached.
			LOG.error("Unable to get hyperlink file " + brilabexFileUrl, e);
			throw new Exception("Unable to download file from url " + brilabexFileUrl, e);
		}
	}

	/**
	 * Compares only the host parts, ignoring scheme and port. It returns false when the configured
	 * URL has no host, and a malformed URL throws into the caller's catch.
	 */
	private static boolean isServerHost(String fileUrl) throws Exception {
		String serverHost = new URI(ClientHelper.getTWXURL()).getHost();
		String fileHost = new URL(fileUrl).getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(fileHost);
	}

	/**
	 * Returns the live map, so callers add and remove jobs through it. The map is scoped to the
	 * given service object, such as a client's app delegate.
	 */
	static Map<String, Job> getCurrentClientJobs(IAnalysisService impl) {
		Map<String, Job> thisJobs = jobs.get(impl.hashCode());
		if (thisJobs == null) {
			thisJobs = new Hashtable<String, Job>();
			jobs.put(impl.hashCode(), thisJobs);
		}
		return thisJobs;
	}

	/**
	 * Jobs are looked up in the job map of the client's app delegate, not of the client itself.
	 */
	public static boolean HasJob(String clientId, String jobId) throws AnalysisClientException {
		AnalysisClient client = AnalysisSDKAgent.getAnalysisClient(clientId);
		return (AnalysisServiceHelper.getCurrentClientJobs(client.getAppDelegate()).containsKey(jobId));
	}

	public static Job GetJob(String clientId, String id) throws AnalysisClientException {
		AnalysisClient client = AnalysisSDKAgent.getAnalysisClient(clientId);
		return AnalysisServiceHelper.getCurrentClientJobs(client.getAppDelegate()).get(id);
	}

	/**
	 * The server is told about the model only after the local deploy has returned it.
	 */
	public static void AddLocalFileModel(String clientId, String modelName, String url) throws Exception {
		try {
			AnalysisClient client = AnalysisSDKAgent.getAnalysisClient(clientId);
			if (client == null) {
				throw new Exception("Client not initialized yet, too early for this call to be working!");
			}
			Model m = ClientHelper.DeployAndAddModelWithURL(client.getAppDelegate(), modelName, url);
			com.lorlevik.analysis.client.util.ClientHelper.callServerDeployModel(clientId, client, m);
		} catch (Exception e) {
			LOG.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * Copies the file to <workDir>/<connectorName>/Models/<fileName>. If a file with that name is
	 * already there, the method returns without deploying or notifying the server. With a null or
	 * empty sourceFile nothing is copied and null is passed on as the file.
	 */
	public static void AddLocalFileModel(String clientId, String sourceFile) throws Exception {
		try {

			File targetFile = null;
			if (StringUtilities.isNonEmpty(sourceFile)) {
				File mFile = new File(sourceFile);
				String fileName = mFile.getName();
				String targetFilePath = AnalysisSDKAgent.getConfig().getAgentWorkDir() + File.separator
						+ AnalysisSDKAgent.getConfig().getConnectorName() + File.separator + "Models" + File.separator
						+ fileName;
				targetFile = new File(targetFilePath);
				if (targetFile.exists()) {
					LOG.debug("File with name " + fileName + " already exists in the agent work directory.");
					return;
				} else {
					Path sourcePath;
					// Values such as "file:/tmp/m.pmml" are converted through URI; any other value
					// is used as a plain filesystem path.
					boolean isUri = sourceFile.startsWith("file");

					/* process the sourceFile. has to be file path or a uri */
					if (isUri) {
						sourcePath = Paths.get(new URI(sourceFile));
					} else {
						sourcePath = Paths.get(sourceFile);
					}
					Path targetPath = Paths.get(targetFilePath);
					try {
						LOG.debug("Copying File " + fileName + " in the agent working directory");
						// Without copy options this throws if the target exists, and it does not
						// create a missing Models directory.
						Files.copy(sourcePath, targetPath);
					} catch (IOException e) {
						throw e;

					}
				}
			}

			AnalysisClient client = AnalysisSDKAgent.getAnalysisClient(clientId);
			if (client == null) {
				throw new Exception("Client not initialized yet, too early for this call to be working!");
			}
			Model m = ClientHelper.DeployAndAddModelWithFile(client.getAppDelegate(), targetFile);
			com.lorlevik.analysis.client.util.ClientHelper.callServerDeployModel(clientId, client, m);
		} catch (Exception e) {
			LOG.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * The model lookups are global, not tied to a client id.
	 */
	public static boolean HasModel(String modelName) {
		return ClientHelper.HasModel(modelName);
	}

	public static Model GetModel(String modelName) {
		return ClientHelper.GetModel(modelName);
	}

	/**
	 * Unlike the other helpers, this is an instance method; it returns the shared agent.
	 */
	public ConnectedThingClient GetClient() throws AnalysisClientException {
		LOG.debug("Get client called ");
		return AnalysisSDKAgent.getAgent();
	}

	/**
	 * The order is: every client's delegate deletes the model, then the server is told, then the
	 * local file is removed. A failure in any delegate stops the deletion before the server call.
	 */
	public static void DeleteModel(String clientId, String modelName) throws Exception {
		try {
			// A null client list skips the delegate loop and goes straight to the server call.
			Set<String> clientList = AnalysisSDKAgent.getAgent().getClientNames();
			// This client is used only to make the server call below.
			AnalysisClient client = AnalysisSDKAgent.getAnalysisClient(clientId);
			Model m = GetModel(modelName);
			if (m == null) {
				throw new AnalysisClientException("No model present for " + modelName);
			}
			try {
				if (clientList != null) {
					for (String clientName : clientList) {
						AnalysisClient aClient = AnalysisSDKAgent.getAnalysisClient(clientName);
						ClientHelper.DeleteModelOnAppDelegate(aClient.getAppDelegate(), m);
					}
				}
			} catch (Exception e) {
				throw new AnalysisClientException(
						"An Application Delegate Vetoed delete of the model: " + m.getResourceName(), e);
			}
			// The payload is a one-element array such as
			// [{"ResourceName":"m1","FileChecksum":"..."}]; the checksum is left out when it is
			// null.
			JSONArray modelNames = JSONUtilities.createJSONArray();
			JSONObject model = JSONUtilities.createJSON();

			model.put("ResourceName", m.getResourceName());
			if (m.getFileChecksum() != null)
				model.put("FileChecksum", m.getFileChecksum());

			modelNames.put(model);

			// A one-row table with four string or JSON fields, passed to the server as the
			// "clientData" parameter.
			InfoTable connectParams = new InfoTable();
			connectParams.addField(new FieldDefinition("clientId", BaseTypes.STRING));
			connectParams.addField(new FieldDefinition("deployedModels", BaseTypes.JSON));
			connectParams.addField(new FieldDefinition("agent", BaseTypes.STRING));
			connectParams.addField(new FieldDefinition("hostName", BaseTypes.STRING));
			ValueCollection row = new ValueCollection();
			row.SetStringValue("clientId", clientId);
			row.SetStringValue("hostName", InetAddress.getLocalHost().getHostName());
			row.SetStringValue("agent", AnalysisSDKAgent.getConfig().getAgentId());

			row.SetJSONValue("deployedModels", modelNames);
			connectParams.addRow(row);
			ValueCollection valueParams = new ValueCollection();
			valueParams.SetInfoTableValue("clientData", connectParams);

			// The call goes to the Thing named after the configured connector name.
			ClientHelper.makeServerCall(client.getClient(), RelationshipTypes.BrilabexEntityTypes.Things,
					AnalysisSDKAgent.getConfig().getConnectorName(), "removeModelFromAgent", valueParams);
			try {
				File mFile = m.getModelFile();
				if (mFile != null) {
					String fileName = mFile.getName();
					// The model is removed from the ClientHelper registry only when it has a model
					// file.
					ClientHelper.DeleteModel(m.getResourceName());
					LOG.debug("Deleting File " + fileName + " in the agent working directory");
					String targetFilePath = AnalysisSDKAgent.getConfig().getAgentWorkDir() + File.separator
							+ AnalysisSDKAgent.getConfig().getConnectorName() + File.separator + "Models"
							+ File.separator + fileName;

					// The path is rebuilt from the file name under the agent work directory. A
					// missing file throws an IOException, which is printed here and not rethrown.
					Files.delete(Paths.get(targetFilePath));

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
			throw e;
		}

	}

	/**
	 * The model is added to the registry only if DeployModel does not throw. Any failure is
	 * wrapped with the model's string form.
	 */
	public static void DeployAndAddModel(IAnalysisService impl, Model model) throws Exception {
		try {
			impl.DeployModel(model);
			ClientHelper.AddModel(model);
		} catch (Exception e) {
			throw new Exception("Failed to deploy model " + model, e);
		}
	}
}
