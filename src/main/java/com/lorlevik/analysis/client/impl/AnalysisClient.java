/*
 * Exposes an analysis application delegate as a connected thing whose annotated services accept
 * jobs and model deployments from the server, while the delegate reports job progress back through
 * the Observer callback update. createClient lays out Models, Results, DataFiles and TempFiles
 * folders under the work directory, and the constructor registers them as virtual directories so
 * file transfers can address them by key. Single jobs are posted to the delegate directly.
 * Continuous simulation and replay jobs each get their own bound AnalysisThing, held in
 * jobToAnalysisThingMap under "AnalysisThing" plus the job key, and its properties receive each
 * frame's results. File-based models are copied into TempModelDir and announced through
 * ProceessFileTransferEvent to a ModelDownloadManager whose deployer is processModel, which moves
 * them into ModelDir before the delegate deploys them. Status, results, errors and replay outcomes
 * go back to the server through ClientHelper.makeServerCall.
 */
package com.lorlevik.analysis.client.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.ISDKClient;
import com.lorlevik.analysis.client.obj.Frame;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.LWReplay;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.obj.ReplayJob;
import com.lorlevik.analysis.client.obj.SimulationJob;
import com.lorlevik.analysis.client.util.AnalysisAgentConfig;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.PathUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.ConnectionException;
import com.brilabex.communications.client.things.VirtualThingCollection;
import com.brilabex.communications.client.things.filetransfer.FileTransferVirtualThing;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.InfoTablePrimitive;
import com.brilabex.types.primitives.LongPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.properties.Property;
import com.brilabex.types.properties.collections.PropertyCollection;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the file-transfer virtual thing so that MoveFile, DeleteFile and virtual directories are
 * available, and implements Observer so the delegate can push job changes into update.
 */
public class AnalysisClient extends FileTransferVirtualThing implements ISDKClient, Observer {

	public static final Logger LOG = LoggerFactory.getLogger(AnalysisClient.class);
	
	/**
	 * Name of the optional method that setConnectedClientonDelegate looks up on the delegate by
	 * reflection.
	 */
	private static final String SET_CLIENT = "setClient";
	/**
	 * Subfolder names created under the work directory by createClient; they differ from the
	 * virtual directory keys such as ModelDir and ResultDir used in transfer paths.
	 */
	private static final String MODELS = "Models";
	private static final String RESULTS = "Results";
	private static final String DATAFILES = "DataFiles";
	private static final String TEMPFILES = "TempFiles";
	
	/**
	 * Maps the keys ModelDir, ResultDir, TempModelDir and DataFilesDir to absolute local paths;
	 * processModel, matchingModelExists and ProceessFileTransferEvent translate virtual paths
	 * through it.
	 */
	private Map<String, String> virtualDirs = null;
	private IAnalysisService appDelegate = null;
	/**
	 * Holds file-based models whose transfer is under way, registered by file descriptor; its
	 * deployer is set to processModel in the constructor.
	 */
	ModelDownloadManager mdm = new ModelDownloadManager();
	/**
	 * The owning agent, used for result uploads in update and for disconnecting.
	 */
	private AnalysisSDKAgent client = null;
	/**
	 * Name of the server-side thing that receives connect, updateJob, updateError and deploy
	 * status calls; the constructor falls back to the configured name when none is given.
	 */
	String connectorName = null;

	private String dataFilesDir;
	private String modelDir;
	private String resultsDir;
	
	private static int clientCount = 1;
	/**
	 * Milliseconds allowed when pushing subscribed properties after binding.
	 */
	private int callTimeout = 5000;
	private String agentName;
	
	/**
	 * Read once when the class loads and shared by all instances for frame counts, call timeouts
	 * and health collection settings.
	 */
	private static AnalysisAgentConfig config = AnalysisSDKAgent.getConfig();
	
	private static final long serialVersionUID = 1L;

	/**
	 * CreateClient - static method for creating a brilabex client
	 * @param client - the AnalysisSDKAgent instance
	 * @param workDir - The name of the work directory for storing models and files
	 * @param appDelegate - the actual implementation of a thing's actuator
	 * @param cName - The name of the client or null to auto generate
	 * @return - the created AnalysisClient object
	 * @throws Exception - thrown if an error occurs
	 */
	public static AnalysisClient createClient(
			AnalysisSDKAgent client,
			String workDir, 
			IAnalysisService appDelegate, 
			String cName,
			String agentName,
			int callTimeout,
			String connectorName) throws Exception
	{
		// Creates or resolves the per-connector work directory from which the four subfolders
		// below hang.
		File fWorkDir = ClientHelper.createWorkDir(workDir,connectorName);
		LOG.debug("WorkDir: " + fWorkDir.getAbsolutePath());
		
		// A folder that already exists is reused; a failed mkdir is only logged, so later file
		// operations in that folder fail instead of client creation.
		File fModelDir = new File(fWorkDir.getAbsolutePath() + File.separator  + MODELS);
		if(!fModelDir.exists()) {
			boolean created = fModelDir.mkdir();
			if(!created) {
				LOG.warn("Failed to create dir: " + fModelDir.getAbsolutePath());
			}
		}
		File fResultDir = new File(fWorkDir.getAbsolutePath() + File.separator  + RESULTS);
		if(!fResultDir.exists()) {
			boolean created = fResultDir.mkdir();
			if(!created) {
				LOG.warn("Failed to create dir: " + fResultDir.getAbsolutePath());
			}
		}
		File fDataDir = new File(fWorkDir.getAbsolutePath() + File.separator  + DATAFILES);
		if(!fDataDir.exists()) {
			boolean created = fDataDir.mkdir();
			if(!created) {
				LOG.warn("Failed to create dir: " + fDataDir.getAbsolutePath());
			}
		} 
		File fTempDir = new File(fWorkDir.getAbsolutePath() + File.separator  + TEMPFILES);
		if(!fTempDir.exists()) {
			boolean created = fTempDir.mkdir();
			if(!created) {
				LOG.warn("Failed to create dir: " + fTempDir.getAbsolutePath());
			}
		}
		// These keys become virtual directory names, so a transfer path such as ModelDir/x
		// resolves to the Models folder; TempModelDir points at the TempFiles folder.
		HashMap<String,String> dirMap = new HashMap<String,String>();
		dirMap.put("ModelDir", fModelDir.getAbsolutePath());
		dirMap.put("ResultDir", fResultDir.getAbsolutePath());
		dirMap.put("TempModelDir", fTempDir.getAbsolutePath());		
		dirMap.put("DataFilesDir", fDataDir.getAbsolutePath());
		
		// If this is auto generated, then add a unique count 
		if (cName == null) {
			// Example: agentName "agent" with clientCount 3 yields "agent-3" and leaves the
			// counter at 4.
			cName = agentName + "-" + clientCount++;
		}
		else if (cName.lastIndexOf('-') != -1) {
			try {
				int count = Integer.parseInt(cName.substring(cName.lastIndexOf('-') + 1, cName.length()));
				LOG.debug("Count is: " + count);
				if (count + 1 > clientCount) {
					clientCount = count + 1;
				}
			}
			catch (Exception e) {
				//Ignore, we are just trying to find the highest client count
			}
		}
		else {
			// A supplied name with no dash still advances the counter by one.
			clientCount++;
		}
		
		return new AnalysisClient(
				cName,
				"SDK AnalysisSDKClient Thing with Id " + cName,
				client,
				appDelegate, 
				dirMap, 
				agentName,
				callTimeout,
				connectorName);
	}
	
	/**
	 * AnalysisClient - private constructor, instances are created through createClient
	 * @param name
	 * @param description
	 * @param client
	 * @param appDelegate
	 * @param virtualDirs
	 * @param agentName
	 * @param callTimeout
	 * @param connectorName
	 * @throws Exception
	 */
	private AnalysisClient(String name,
									String description,
									AnalysisSDKAgent client,
									IAnalysisService appDelegate, 
									HashMap<String, String> virtualDirs,
									String agentName,
									int callTimeout,
									String connectorName) throws Exception  {
		// Annotations are read right after the parent is built so the service methods are
		// registered before any binding happens.
		super(name, description, client);
		
		// read the local annotations
		super.initializeFromAnnotations();

		this.virtualDirs = virtualDirs;
		// Each entry becomes a virtual directory on the thing, letting the file transfer subsystem
		// read from and write into these folders by key.
		for (Map.Entry<String, String> e : virtualDirs.entrySet()) {
			super.addVirtualDirectory(e.getKey(), e.getValue());
		}
		
		this.client = client;
		this.agentName = agentName;
				
		this.appDelegate = appDelegate;
		this.callTimeout = callTimeout;
		
		// remember the local directories behind the virtual directories
		dataFilesDir = virtualDirs.get("DataFilesDir");
		modelDir = virtualDirs.get("ModelDir");
		resultsDir = virtualDirs.get("ResultDir");
		
		// From here on the delegate's job notifications arrive in update; appDelegate has to be
		// non-null for this call.
		this.appDelegate.addObserver(this);

		if(connectorName == null) {
			this.connectorName = config.getConnectorName();
		} else {
			this.connectorName = connectorName;
		}
		// Runs after client is assigned, because the agent is what gets handed to the delegate.
		setConnectedClientonDelegate();
		
		// Registers processModel as the callback the download manager uses to deploy a model.
		mdm.setDeployer(this::processModel);
		
		// Both properties are defined before health collection is scheduled, because
		// HealthDataProcessor writes pid and clientHealthData.
		PropertyDefinition pid = new PropertyDefinition("pid", "Process Id of this process", BaseTypes.NUMBER);
		defineProperty(pid);	
		PropertyDefinition clientHealthData = new PropertyDefinition("clientHealthData", "Process Id of this process", BaseTypes.INFOTABLE);
		defineProperty(clientHealthData);
		
		// The configured interval serves as both the initial delay and the period, in
		// milliseconds.
		if (config.isGatherClientHealthData())
		{
			// schedule the health data collection at the configured interval
			AnalysisSDKAgent.getHealthCollectorPool().scheduleAtFixedRate(new HealthDataProcessor(this, config.getCallTimeout()), 
																					   config.getClientHealthDataInterval().intValue(), 
																					   config.getClientHealthDataInterval().intValue(), 
																					   TimeUnit.MILLISECONDS);
		}
		
		// Runs last so that modelDir and appDelegate are set before files already sitting in the
		// model folder are deployed.
		initModels();
	}
	
	@Override
	public void synchronizeState() {
	    super.synchronizeState();
	    
	    //This ensures that the properties will be pushed up to the server anytime 
	    //the thing is re-bound to the platform. This will ensure you never have 
	    //a "new" thing getting mapped to an existing thing and causing the properties 
	    //to be out of sync
	    super.syncProperties();
	}
	
	//This BrilaBex Service submits a single asynchronous Job
	@Override
	@BrilabexServiceDefinition(name = "submitJob")
	@BrilabexServiceResult(name = "result", baseType = "INFOTABLE")
	public InfoTable submitJob(
			@BrilabexServiceParameter(name = "inputs", baseType = "INFOTABLE") InfoTable inputs) throws Exception {
		// Only the first row of inputs is read; a true isContinuous flag is rejected because
		// continuous jobs go through startJob.
		Job jb = new Job();
		ValueCollection vc = inputs.getFirstRow();
		if(vc.getValue("isContinuous")!=null && (Boolean)vc.getValue("isContinuous")) {
			throw new Exception("submitJob cannot be called for simulation jobs");
		}
		jb.setId(vc.getStringValue("Id"));
		InfoTable inputsParams = (InfoTable) vc.getValue("inputParams");
		jb.setIsAsync(true);
		
		// With no key supplied, the Id doubles as the key.
		if(StringUtilities.isNullOrEmpty(vc.getStringValue("key"))) {
			jb.setKey(vc.getStringValue("Id"));
		} else {
			jb.setKey(vc.getStringValue("key"));
		}
		
		jb.setResourceServiceProvider(vc.getStringValue("resourceServiceProvider"));
		jb.setResourceName(vc.getStringValue("resourceName"));
		// getResults dereferences the model looked up by resourceName, so that model must already
		// be registered with ClientHelper.
		jb.setResultsTemplate(getResults(jb.getResourceServiceProvider(), jb.getResourceName()));
		// Hyperlinked input files are fetched into a folder named after the job Id under
		// dataFilesDir before posting; update removes that folder when it handles a notification
		// for the job.
		ClientHelper.downloadFilesFromInfotableHyperlinkFields(vc.getStringValue("Id"), inputsParams, dataFilesDir);
		jb.addInputs(inputsParams);
		// The delegate may return a different Job or a new Id; a null return makes this service
		// return null.
		jb=appDelegate.PostJob(jb);
		if(jb!=null) {
			LOG.debug("Done submitJob");
			// Id is copied back into the caller's row only when it changed, and status only when
			// the caller sent one and it differs; the same inputs table is returned.
			if(!jb.getId().equals(vc.getStringValue("Id"))) {
				vc.SetStringValue("Id", jb.getId());
			} 
			if(jb.getStatus()!=null && vc.getStringValue("status")!=null && !(jb.toStatusString().equals(vc.getStringValue("status")))) {
				vc.SetStringValue("status", jb.toStatusString());
			}
			return inputs;		 
		} else { 
			 return null;
		}	
	}




	//This is a sync Job call. It returns the results of the call.
	@Override
	@BrilabexServiceDefinition(name = "executeJob")
	@BrilabexServiceResult(name = "result", baseType = "INFOTABLE")
	public InfoTable executeJob(
			@BrilabexServiceParameter(name = "inputs", baseType = "INFOTABLE") InfoTable inputs) throws Exception {
		// Same row layout as submitJob, but the job runs synchronously and the key is taken as
		// given, with no fallback to the Id.
		Job jb = new Job();
		ValueCollection vc = inputs.getFirstRow();
		if(vc.getValue("isContinuous")!=null && (Boolean)vc.getValue("isContinuous")) {
			throw new Exception("submitJob cannot be called for simulation jobs");
		}
		jb.setId(vc.getStringValue("Id"));
		InfoTable inputsParams = (InfoTable) vc.getValue("inputParams");
		jb.setIsAsync(false);
		jb.setKey(vc.getStringValue("key"));
		jb.setResourceName(vc.getStringValue("resourceName"));
		jb.setResourceServiceProvider(vc.getStringValue("resourceServiceProvider"));
		jb.setResultsTemplate(getResults(jb.getResourceServiceProvider(), jb.getResourceName()));
		try {
			ClientHelper.downloadFilesFromInfotableHyperlinkFields(vc.getStringValue("Id"), inputsParams, dataFilesDir);
			jb.addInputs(inputsParams);

			// A throw from PostJob is recorded on the local job through setError, so the caller
			// gets an error table instead of an exception; jb then still refers to the job built
			// here.
			try {
				jb=appDelegate.PostJob(jb);
			} catch(Throwable t) {
				jb.setError(null, t.getMessage(), t);
			}

			if(!jb.getId().equals(vc.getStringValue("Id"))) {
				vc.SetStringValue("Id", jb.getId());
			}
			// Adds results and status columns to the caller's table so the answer travels back in
			// the same row.
			inputs.addField(new FieldDefinition("results", BaseTypes.INFOTABLE));
			inputs.addField(new FieldDefinition("status", BaseTypes.STRING));
			InfoTable results = null;
			// A failed job yields a one-row error table; otherwise the results of the first queued
			// frame are returned.
			if(Constants.JobStatus.FAILED.equals(jb.getStatus())) {
				results = createErrorInfoTable(jb.getId(), jb.getJobErrorCode(), jb.getJobErrorMessage(), jb.getJobExceptionDetails());
			} else {
				results = jb.removeNextFrame().getResultsAsInfoTable();
			}
			vc.SetInfoTableValue("results", results);
			vc.SetStringValue("status", jb.toStatusString());

			LOG.debug("Done executeJob");
			return inputs;
		} finally {
			//Delete input files after the job runs
			ClientHelper.deleteDataFilesDirAndContents(PathUtilities.concatPaths(dataFilesDir, vc.getStringValue("Id")));
		}
	}
	
	
	//this function starts continuous simulation jobs
		
	@Override
	@BrilabexServiceDefinition(name = "startJob")
	@BrilabexServiceResult(name = "result", baseType = "INFOTABLE")
	public InfoTable startJob(@BrilabexServiceParameter(name = "inputs", baseType = "INFOTABLE") InfoTable inputs) throws Exception {
		// The IsReplayJob flag picks a ReplayJob, whose replay record starts INPROCESS, over a
		// plain SimulationJob; both are sized by the configured number of frames.
		ValueCollection vc = inputs.getFirstRow();
		SimulationJob jb;

		if(((vc.getValue("IsReplayJob") != null) && (Boolean)vc.getValue("IsReplayJob"))) {
			jb = new ReplayJob(config.getNoOfFrames());
			((ReplayJob)jb).setReplay(getReplay(vc.getStringValue("Id")));
			jb.setIsReplay(true);
		}else
		{
			jb = new SimulationJob(config.getNoOfFrames());
		}
		
		if(vc.getValue("isContinuous")!=null && (Boolean)vc.getValue("isContinuous")) {
			jb.setIsSimulation(true);
			jb.setId(vc.getStringValue("Id"));
			// For continuous jobs inputParams is kept as a template for later frames rather than
			// added as inputs.
			jb.setInputsTemplate((InfoTable)vc.getValue("inputParams"));
			jb.setIsAsync(true);
			if(StringUtilities.isNullOrEmpty(vc.getStringValue("key"))) {
				jb.setKey(vc.getStringValue("Id"));
			} else {
				jb.setKey(vc.getStringValue("key"));
			}

			jb.setResourceName(vc.getStringValue("resourceName"));
			jb.setResourceServiceProvider(vc.getStringValue("resourceServiceProvider"));
			jb.setResultsTemplate(getResults(jb.getResourceServiceProvider(), jb.getResourceName()));

			// A job Id already known for this client is rejected before anything is registered or
			// started.
			if(AnalysisServiceHelper.HasJob(getName(),jb.getId())) {
				throw new Exception("Job already present, cannot be started again");
			}
			ClientHelper.AddJob(appDelegate,jb);
			// The thing is created, bound and mapped before StartJob so that the first frame
			// reported to update finds its AnalysisThing.
			if(!jobToAnalysisThingMap.containsKey("AnalysisThing" + jb.getKey())) {
				processContinuousJob(jb);
				appDelegate.StartJob(jb);

			} else {
				LOG.warn("Job with Id: " + jb.getId() + " was already started on this client");
			}
			// processContinuousJob already loaded the mappings for a new thing; this call reads
			// them again only if either set is still null.
			populateMappings(jobToAnalysisThingMap.get("AnalysisThing"+jb.getKey()));

			LOG.debug("Done startJob");
			if(!jb.getId().equals(vc.getStringValue("Id"))) {
				vc.SetStringValue("Id", jb.getId());
			}
			if(jb.getStatus()!=null && vc.getStringValue("status")!=null && !(jb.toStatusString().equals(vc.getStringValue("status")))) {
				vc.SetStringValue("status", jb.toStatusString());
			}


			return inputs;
		} else {
			throw new Exception("startJob is only valid for simulation jobs");
		}
	}
	
	/**
	 * This is used to populate inputMappings and resultMappings once the 
	 * AnalysisThing is created.
	 * 
	 * @param at
	 * @throws NumberFormatException
	 * @throws TimeoutException
	 * @throws ConnectionException
	 * @throws Exception
	 */
	private void populateMappings(AnalysisThing at) throws NumberFormatException, TimeoutException, ConnectionException, Exception {
		// When either set is missing, both are read from the server as properties of the thing
		// named at.getName(), using the configured call timeout and the first row of each reply.
		if(at.getInputMappings() ==null || at.getResultMappings()==null) {								
			Integer callTimeout =  config.getCallTimeout();
			InfoTable mapContainer = getClient().readProperty(RelationshipTypes.BrilabexEntityTypes.Things, at.getName(),"inputMappings",callTimeout);
			at.setInputMappings((InfoTable) (mapContainer.getFirstRow().getValue("inputMappings")));
			mapContainer = getClient().readProperty(RelationshipTypes.BrilabexEntityTypes.Things, at.getName(),"resultMappings",callTimeout);
			at.setResultMappings((InfoTable) (mapContainer.getFirstRow().getValue("resultMappings")));
			LOG.debug("************************** Called Propmapping **********************");
		}		
	}

	/*
	 * stopJob stops the Job, removes it and unbinds the thing created for it
	 */
	@Override
	@BrilabexServiceDefinition(name = "stopJob")
	@BrilabexServiceResult(name = "result", baseType = "BOOLEAN")
	public Boolean stopJob(@BrilabexServiceParameter(name = "jobId", baseType = "STRING") String jobId) throws Exception {
		// Returns false without touching the delegate when no AnalysisThing is mapped for this Id.
		Boolean out = false;

		if(!jobToAnalysisThingMap.containsKey("AnalysisThing" + jobId)) {
			LOG.warn("Simulation Job with Id: " + jobId + " does not exist");
		} else {
			out = appDelegate.StopJob(jobId);
			// unbind thing
			synchronized (getClient().getThings()) 
			{
				// Unbinding and removal lock the client's thing collection, the same monitor
				// bindThing is called under in processContinuousJob.
				getClient().unbind("AnalysisThing" + jobId);
			}
			synchronized (getClient().getThings()) 
			{
				VirtualThingCollection vtc = getClient().getThings();
				// The thing is also removed from the collection, but only if unbinding left it
				// there.
				if (vtc.containsKey("AnalysisThing" + jobId))
				{
					LOG.debug("removing Analysis thing from collection: " + "AnalysisThing" + jobId);
					vtc.remove("AnalysisThing" + jobId);
				} else {
					LOG.debug("AnalysisThing" + jobId + " not found in VirtualThing collection for removal");
				}
			}
			// The map entry and the helper's job record are dropped after the delegate has stopped
			// the job.
			jobToAnalysisThingMap.remove("AnalysisThing" + jobId);
			ClientHelper.DeleteJob(appDelegate,jobId);
		}
		LOG.debug("Done stopJob");
		return out;
	}
	
	//Aborts the job on the application delegate
	@Override
	@BrilabexServiceDefinition(name = "abortJob")
	@BrilabexServiceResult(name = "result", baseType = "BOOLEAN")
	public Boolean abortJob(@BrilabexServiceParameter(name = "jobId", baseType = "STRING") String jobId) throws Exception {
		Boolean out = false;
		// Passes the Id straight to the delegate with no check against the job map and returns its
		// answer.
		out = appDelegate.AbortJob(jobId);
		LOG.debug("Done abortJob");
		return out;
	}

	private void processContinuousJob(SimulationJob jb) throws Exception {
		// The thing name and the map key both use the job key, not the Id.
		AnalysisThing vThing = new AnalysisThing("AnalysisThing" + jb.getKey(), "Sync thing for job id " + jb.getKey(), getClient(), appDelegate, jb, dataFilesDir);
		populateMappings(vThing);

		// Binding happens under the thing-collection lock; the thing enters the map before its
		// property definitions are synced.
		synchronized(getClient().getThings()) {
			getClient().bindThing(vThing);
		}
		jobToAnalysisThingMap.put("AnalysisThing" + jb.getKey(), vThing);
		vThing.syncPropDefs();
	}
	
	/**
	 * Expects modelPath relative to the TempModelDir folder, e.g. "m.bin", with the transferred
	 * file already present there.
	 */
	public void processModel(String modelPath,Model m) throws Exception{

		File sourceModelFile = new File(virtualDirs.get("TempModelDir")+ File.separator + modelPath);
		String newchksum = ClientHelper.getModelFileChecksum(sourceModelFile.getAbsolutePath());
		String targetPath = "ModelDir" + File.separator +modelPath;
		// Files are compared by checksum: an identical file in ModelDir is kept, otherwise the
		// temp copy is moved over it using virtual directory paths.
		if(!matchingModelExists(modelPath,newchksum)) {
			LOG.warn("checksums don't match , overwriting file");
			String sourcePath = "TempModelDir" + File.separator + modelPath;
			MoveFile(sourcePath,targetPath,true);			
		} else {
			LOG.warn("checksums match , model does not need to be deployed again");
		}		
		File targetModelFile = new File(virtualDirs.get("ModelDir")+ File.separator + modelPath);
		// The record points at the ModelDir copy and is registered before deployment, so GetModel
		// finds it while the delegate works.
		m.setModelFile(targetModelFile);
		ClientHelper.AddModel(m);
		try {
			Model result = appDelegate.DeployModel(m);
			// Only a successful deploy is reported here; a result that is not available sends
			// nothing.
			if(result.isAvailable()) {
				sendModelDeployStatus(result.isAvailable(),result.getResourceName(),StringUtilities.isNullOrEmpty(result.getMessage())?"":result.getMessage());
			}
		} catch(Exception e) {
			// On a deploy failure the record and the moved file are removed, and DEPLOY_FAILED is
			// sent with the exception message.
			ClientHelper.DeleteModel(m.getResourceName());
			LOG.error("Failed to deploy file on analysis service ,removing file");
			DeleteFile(targetPath);
			sendModelDeployStatus(false,m.getResourceName(),e.getMessage());
		}
	}
	
	
	/**
	 * Sends updateModelDeployStatus to the connector thing with modelName, message and
	 * DEPLOY_COMPLETE or DEPLOY_FAILED chosen by isAvailable.
	 */
	private void sendModelDeployStatus(boolean isAvailable, String modelName,String message) throws Exception {
		if(!isAvailable) {
			ValueCollection parameters = new ValueCollection();
			parameters.SetStringValue("modelName",modelName);
			parameters.SetStringValue("deployStatus", "DEPLOY_FAILED");
			parameters.SetStringValue("message", message);
			ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "updateModelDeployStatus", parameters);
		}else {
			ValueCollection parameters = new ValueCollection();
			parameters.SetStringValue("modelName",modelName);
			parameters.SetStringValue("deployStatus", "DEPLOY_COMPLETE");
			parameters.SetStringValue("message", message);
			ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "updateModelDeployStatus", parameters);
		}
		LOG.debug("sendModelDeployStatus called with model: " + modelName + " available: " + isAvailable);
	}
	
	@Override
	@BrilabexServiceDefinition(name = "deployModel")
	@BrilabexServiceResult(name = "result", baseType = "STRING")
	public String deployModel(@BrilabexServiceParameter(name = "modelData", baseType = "INFOTABLE") InfoTable modelData) throws Exception { 

		// Null or empty model data fails at once with DEPLOY_FAILED; otherwise only the first row
		// is used.
		if((modelData==null) || (modelData.getRowCount().intValue()==0)) {
			LOG.error("Cannot deploy a model without model data");
			return "DEPLOY_FAILED"; 
		}

		ValueCollection modelRow = modelData.getFirstRow();
		String modelName = modelRow.getStringValue("modelName");
		String fileDescriptor = modelRow.getStringValue("fileDescriptor");
		String path = modelRow.getStringValue("path");
		String downloadURL = modelRow.getStringValue("downloadLink");
		String repository = modelRow.getStringValue("repository");
		String checkSum = modelRow.getStringValue("FileChecksum");
		
		LOG.debug("Attempting to deploy model named " + modelName + " with file " + fileDescriptor + " url : " + downloadURL);
		
		// A row with a fileDescriptor is a file model copied from a repository; any other row is
		// deployed from its download link.
		boolean isFileBasedModel = (fileDescriptor!=null);

		if(!isFileBasedModel) {
			return deployURLBasedModel(modelName, downloadURL);
		} else {
			return deployFileBasedModel(modelName, fileDescriptor, path, repository,checkSum);
		}
	}
		
	private String deployFileBasedModel(String modelName, String fileDescriptor, String path, String repository, String checkSum) throws Exception {
		// Returns DEPLOY_COMPLETE when an identical file is already in ModelDir or the copy
		// finished at once, DEPLOY_INPROCESS while the transfer runs on, and DEPLOY_FAILED on any
		// throwable.
		boolean isComplete = false;

		try{
			if(!matchingModelExists(fileDescriptor,checkSum)) {
				isComplete = downloadModelFromRepository(modelName,fileDescriptor,path,repository);
			} else {
				isComplete=true;
			}						
		}catch(Throwable t) {
			LOG.error("Failed to download model " , t);
			return "DEPLOY_FAILED";
		}
		return isComplete?"DEPLOY_COMPLETE":"DEPLOY_INPROCESS";		
	}

	/**
	 * True only when a file with this relative path exists in ModelDir and its checksum equals
	 * newchksum; a missing file counts as no match.
	 */
	private boolean matchingModelExists(String modelPath,String newchksum) {
		File targetModelFile = new File(virtualDirs.get("ModelDir")+ File.separator + modelPath);
		if(targetModelFile.exists()) {
			String oldchksum = ClientHelper.getModelFileChecksum(targetModelFile.getAbsolutePath());
			if(!newchksum.equals(oldchksum)) {
				LOG.debug("checksums don't match, overwriting file");
				return false;				
			} else {
				LOG.debug("checksums match, model does not need to be deployed again");
				return true;
			}
		}
		return false;
	}
	private boolean downloadModelFromRepository(String modelName, String fileDescriptor, String path, String repository) throws Throwable {
		// The model enters the download manager under its file descriptor before the copy starts,
		// so the completion event can find it by that name.
		boolean isComplete = false;
		try {
			LOG.debug("adding model " + modelName + " to download cache");
			Model m = new Model();
			m.setResourceName(modelName);
			mdm.addModel(fileDescriptor,m);
			LOG.debug("starting download of file " +fileDescriptor);
			// Asks the file transfer subsystem to copy the file from the repository into this
			// thing's TempModelDir asynchronously, allowing 300000 ms for the call.
			ValueCollection params = new ValueCollection();
			params.SetStringValue("sourceRepo", repository);
			params.SetStringValue("sourcePath", path);
			params.SetStringValue("sourceFile", fileDescriptor);
			params.SetStringValue("targetRepo", getName());
			params.SetStringValue("targetPath", "TempModelDir");
			params.SetStringValue("targetFile", fileDescriptor);
			params.SetBooleanValue("async", true);
			params.SetIntegerValue("timeout", Constants.FILE_TRANSFER_TIMEOUT);
			InfoTable out = getClient().invokeService(RelationshipTypes.BrilabexEntityTypes.Subsystems, "FileTransferSubsystem", "Copy", params ,Integer.valueOf(300000));
			// isComplete comes from the first reply row; a null or empty reply leaves it false,
			// which deployFileBasedModel reports as DEPLOY_INPROCESS.
			if(out!=null && out.getRowCount().intValue()>0){				
				isComplete = (Boolean)out.getFirstRow().getValue("isComplete");				
			}	
			LOG.debug("Model file transfer status : " + isComplete);
			return isComplete;
		} catch(Throwable t) {
			throw t;
		}
	}
	
	private String deployURLBasedModel(String modelName, String downloadURL) throws Exception {
		// The model is registered before the delegate deploys it, and the final state is re-read
		// from ClientHelper, so a deploy that completes later reports DEPLOY_INPROCESS now.
		Model m = new Model();
		m.setResourceName(modelName);
		m.setDownloadURL(downloadURL);
		m = ClientHelper.AddModel(m);
		try {
			m = appDelegate.DeployModel(m);
			if(m.isAvailable()) {
				sendModelDeployStatus(m.isAvailable(),m.getResourceName(),StringUtilities.isNullOrEmpty(m.getMessage())?"":m.getMessage());
			}
		}catch(Exception e) {
			LOG.error("Deploy URL based model failed ", e);
			return "DEPLOY_FAILED";
		}
		m = ClientHelper.GetModel(modelName);		
		return m.isAvailable()?"DEPLOY_COMPLETE":"DEPLOY_INPROCESS";	

	}

	@Override
	@BrilabexServiceDefinition(name = "getInputDataShape", category="PTC")
	@BrilabexServiceResult(name = "result", baseType = "JSON")
	public String getInputDataShape(@BrilabexServiceParameter(name="modelName", baseType="STRING")String modelName) throws Exception {
		//Get INPUT FIELDS JSON
		ParamField[] inputs;
		// Fails for a model that is not registered; field definitions cached by ClientHelper are
		// preferred over asking the delegate.
		String result = null;

		if(!(ClientHelper.GetModel(modelName)==null)) {
			if(!(ClientHelper.GetInputData(modelName)==null)) {
				inputs = ClientHelper.GetInputData(modelName);
			} else {
				inputs=appDelegate.GetInputData(modelName);
			}
			// A null or empty array yields a null result rather than an empty JSON array.
			if(inputs!=null&&inputs.length>0) {
				Gson gson = new GsonBuilder().create();
				result =gson.toJson(inputs);
			}
		} else {
			throw new Exception("Model "+ modelName +" is not deployed");

		}


		return result;
	}

	@Override
	@BrilabexServiceDefinition(name = "getOutputDataShape", category="PTC")
	@BrilabexServiceResult(name = "result", baseType = "JSON")
	public String getOutputDataShape(@BrilabexServiceParameter(name="modelName", baseType="STRING")String modelName) throws Exception {
		// Same lookup as getInputDataShape, but only a null array gives null; an empty one
		// serializes as [].
		ParamField[] results;
		String resultShape  = null;

		if(!(ClientHelper.GetModel(modelName)==null)) {
			if(!(ClientHelper.GetResultData(modelName)==null)) {
				results = ClientHelper.GetResultData(modelName);
			} else {
				results=appDelegate.GetResultData(modelName);
			}

			if(results!=null) {
				Gson gson = new GsonBuilder().create();
				resultShape=gson.toJson(results);
			}			
		} else {
			throw new Exception("Model "+ modelName +" is not deployed");

		}


		return resultShape;
	}
	
	@Override
	@BrilabexServiceDefinition(name = "isModelDeployed",category = "PTC", isAllowOverride = true)
	@BrilabexServiceResult(name = "result", baseType = "BOOLEAN")
	public boolean isModelDeployed(@BrilabexServiceParameter(name = "modelName", baseType = "STRING") String modelName) {
		// Locks on the delegate while reading; an unknown model counts as not deployed.
		synchronized(appDelegate)
		{
			LOG.debug("checking depl status for: " + modelName + " on: " + appDelegate.getClass().getName());
			Model m = ClientHelper.GetModel(modelName);
			return m != null ? m.isAvailable() : false;
		}
	
	}

	/**
	 * Neither version is reported; both methods return null.
	 */
	@Override
	public String GetClientThingVersion() {
		return null;
	}

	@Override
	public String GetApplicationVersion() {
		//A application specific version
		return null;
	}

	@Override
	@BrilabexServiceDefinition(name = "ProceessFileTransferEvent")
	@BrilabexServiceResult(name = "result", baseType = "NOTHING")
	public void ProceessFileTransferEvent(
			@BrilabexServiceParameter(name = "isComplete", baseType = "BOOLEAN")Boolean isComplete,
			@BrilabexServiceParameter(name = "sourcePath", baseType = "STRING", description = "source path of the file uploaded") String sourcePath,
			@BrilabexServiceParameter(name = "state", description = "state of the upload", baseType = "STRING") String state) throws Exception {
		
		// Paths under ResultDir are result uploads and every other path is a model download; a
		// null path is ignored.
		if(sourcePath!=null) {
			if(isResultsDir(sourcePath) && sourcePath.indexOf("/")!=-1) {

				// Example: "ResultDir/job1/out.csv" splits into the key ResultDir and the rest
				// job1/out.csv, which is joined onto the mapped local folder.
				String virtualDir = sourcePath.substring(0, sourcePath.indexOf("/"));
				String baseDir = virtualDirs.get(virtualDir);
				sourcePath = baseDir + File.separator + sourcePath.substring(virtualDir.length() + 1);
				try {
					File sourceFile = new File(sourcePath);
					// The canonical path must stay under the results folder, so a path that climbs
					// out with .. is only logged and left alone.
					if(!isInsideDir(new File(String.valueOf(baseDir)), sourceFile)) {
						LOG.warn("Result file is outside the result directory: " + sourcePath);
						return;
					}
					if(sourceFile.exists()) {
						// The local result file is deleted only once the upload completed; an
						// incomplete transfer leaves it in place.
						if(isComplete) {
							boolean deleted = sourceFile.delete();
							if(!deleted) {
								LOG.warn("Error deleting file: " + sourceFile.getAbsolutePath());
								return;
							}
						}
					}
				} catch (Exception e) {
					LOG.error("Error deleting result file "+sourcePath,e);
				}
				return;
			}
			// The model is looked up by the last path segment, which matches the file descriptor
			// under which downloadModelFromRepository registered it.
			String modelName = extractModelName(sourcePath);		
			//Notify SDK Client of model Download incase it is supported;
			if(state.equals("VALIDATED")&&isComplete) {
				mdm.modelUpdated(modelName,ModelDownloadManager.ModelDownloadState.DOWNLOADED);
			}
			else if(state.equals("ACTIVE")) {
				return; 
			}
			else {
				LOG.error("Model download not complete or failed sourcepath"+ sourcePath + " isComplete : " + isComplete + " state" + state);
				mdm.modelUpdated(modelName,ModelDownloadManager.ModelDownloadState.FAILED);
			}
		}

	}
	
	static String extractModelName(String modelPath) {
		String [] arr=null;
		// Splits on both backslash and slash, so models\a\m.bin and models/a/m.bin both give
		// m.bin.
		arr = modelPath.split("\\\\|/");
		if(arr!=null && arr.length > 0) {
			return arr[arr.length-1];
		}
		return null;
	}
	
	private boolean isResultsDir(String path) {
		// Matches on the prefix alone.
		if(path!=null && path.startsWith("ResultDir")) {
			return true;
		}
		return false;
	}

	private static boolean isInsideDir(File base, File file) throws IOException {
		// A trailing separator is added so a sibling such as Results2 does not pass as inside
		// Results; canonical paths resolve .. and links first.
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	@Override
	public void updateJob(String jobId, String status, InfoTable results,List<String> resultFiles) throws Exception {
		ValueCollection parameters = new ValueCollection();

		// A null results table is sent as an empty InfoTable, while a null file list leaves
		// resultFilesInfo out.
		if(results!=null) {
			parameters.SetInfoTableValue("results", results);
		} else {
			parameters.SetInfoTableValue("results", new InfoTable());
		}

		parameters.SetStringValue("jobId" ,jobId);
		parameters.SetStringValue("status", status);

		if(resultFiles!=null) {
			parameters.SetJSONValue("resultFilesInfo" , constructJSON(resultFiles));
		}
		
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "updateJob", parameters);
	}

	public void uploadFiles(String jobId, List<String> resultFiles) throws Exception {
		// Sends only the job Id and the file list to uploadResultFiles; resultFiles must not be
		// null here.
		ValueCollection parameters = new ValueCollection();
		parameters.SetStringValue("jobId" ,jobId);
		parameters.SetJSONValue("resultFilesInfo" , constructJSON(resultFiles));
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "uploadResultFiles", parameters);
	}
	@Override
	public void updateError(String jobId, String errorCode, String errorMessage, String errorDetails) throws Exception {
		// Wraps the one-row error table under errorInfo and posts it to updateError on the
		// connector thing.
		ValueCollection parameters = createErrorInfo(jobId, errorCode, errorMessage, errorDetails);
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "updateError", parameters);
	}

	private ValueCollection createErrorInfo(String jobid, String errorCode, String errorMessage, String errorDetail) throws Exception {
		InfoTable ift = createErrorInfoTable(jobid, errorCode, errorMessage, errorDetail);
		ValueCollection vcRet = new ValueCollection();
		vcRet.SetInfoTableValue("errorInfo", ift);
		return vcRet;
	}
	
	private InfoTable createErrorInfoTable(String jobid, String errorCode, String errorMessage, String errorDetail) throws Exception{
		// Builds one row with four string columns; JobId is always set and any null detail stays
		// unset in the row.
		InfoTable ift = new InfoTable();
		FieldDefinition idfield = new FieldDefinition("JobId", BaseTypes.STRING);
		ift.addField(idfield);
		FieldDefinition errcodeField = new FieldDefinition("applicationErrorCode", BaseTypes.STRING);
		ift.addField(errcodeField);
		FieldDefinition errMsgField = new FieldDefinition("errorMessage", BaseTypes.STRING);
		ift.addField(errMsgField);
		FieldDefinition detailField = new FieldDefinition("additionalErrorDetail", BaseTypes.STRING);
		ift.addField(detailField);

		ValueCollection vc = new ValueCollection();

		vc.SetStringValue("JobId", jobid);
		if(errorCode!=null) {
			vc.SetStringValue("applicationErrorCode", errorCode);
		}
		if(errorMessage!=null) {
			vc.SetStringValue("errorMessage", errorMessage);
		}
		if(errorDetail!=null) {
			vc.SetStringValue("additionalErrorDetail", errorDetail);
		}

		ift.addRow(vc);
		return ift;
	}
	
	private JSONArray constructJSON(List<String> resultFiles) throws JSONException {
		// Example: ["a.csv"] becomes [{"fileName":"a.csv","virtualDirectory":"ResultDir"}],
		// telling the server which virtual folder holds each file.
		JSONArray result = new JSONArray();
		for(int i=0;i<resultFiles.size();i++) {
			JSONObject file = new JSONObject();
			file.put("fileName", resultFiles.get(i));
			file.put("virtualDirectory", "ResultDir");
			result.put(file);
		}
		return result;
	}

	/**
	 * Plain Gson conversions with default settings.
	 */
	public static String toJSONString(Object obj) {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(obj);
	}
	
	public static <T> T toPOJO(String json, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(json, cls);
	}


	@Override
	public void afterBinding() {
		// Each bind, including a rebind, announces this client to the connector again.
		LOG.debug("++++++++++++++++++++++++++SDKClient afterBinding " + getName() + " ++++++++++++++++++++++");
		createClient();
	}

	private void createClient() {
		try {

			// Lists each registered model with its resource name and checksum so the server can
			// tell which models this client already holds.
			Collection<Model> models = ClientHelper.GetModels();
			LOG.debug("Models deployed: " + models.size());
			JSONArray modelNames=JSONUtilities.createJSONArray();
			Iterator<Model> mIter = models.iterator();
			while(mIter.hasNext())
			{
				Model mod = mIter.next();
				JSONObject model = JSONUtilities.createJSON();
				model.put("ResourceName", mod.getResourceName());
				model.put("FileChecksum", mod.getFileChecksum());
				modelNames.put(model);
			}


			// connect receives one row with the client name, local host name, agent name and the
			// deployed model list.
			InfoTable connectParams = new InfoTable();
			connectParams.addField(new FieldDefinition("clientId",BaseTypes.STRING));
			connectParams.addField(new FieldDefinition("hostName",BaseTypes.STRING));
			connectParams.addField(new FieldDefinition("agent",BaseTypes.STRING));
			connectParams.addField(new FieldDefinition("deployedModels",BaseTypes.JSON));
			ValueCollection row = new ValueCollection();
			row.SetStringValue("clientId", getName());
			row.SetStringValue("hostName", InetAddress.getLocalHost().getHostName());
			row.SetStringValue("agent",agentName);
			row.SetJSONValue("deployedModels", modelNames);
			connectParams.addRow(row);

			ValueCollection valueParams = new ValueCollection();
			valueParams.SetInfoTableValue("clientData", connectParams);

			ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things, connectorName, "connect", valueParams);

			//Set client Properties
			initPropsWithDelay(appDelegate.GetPid(), callTimeout);
		}
		catch (Exception e) {
			// Failures, including host name lookup, are logged and not rethrown, so the bind
			// itself stands.
			LOG.error("Failed to restart thing",e);
			e.printStackTrace();
		}
	}
	
	public IAnalysisService getAppDelegate() {
		return appDelegate;
	}

	@Override
	public void afterUnbinding() {
		LOG.info("------------------------SDKClient afterUnBinding " + getName() + " ------------------------------");
		ValueCollection valueParams = new ValueCollection();
		try {
			valueParams.SetStringValue("clientThingName", getName());
		} catch (Exception e) {
			LOG.error("Failed to process disconnect of client on server" +e);
		}
	}	

	@Override
	public void update(Observable o, Object arg) {
		// Observer callback for the delegate; only Job arguments are handled, and for each of them
		// the finally block removes the job's data files folder.
		if (arg instanceof Job ) {
			Job jb = (Job)arg;
			try {
				// Single jobs are handled in the else branch and return there; simulation jobs
				// fall through to the block below.
				if(jb instanceof SimulationJob)
				{
					// Do nothing here but continue
				}
				else
				{
					// The status read and frame removal run under the job's monitor so they see
					// one consistent state.
					synchronized(jb)
					{
						// A completed job uploads the files named in its first frame before
						// updateJob; an upload failure becomes error code 1000 and no result
						// update is sent.
						if (jb.getStatus().equals(Constants.JobStatus.COMPLETED))
						{
							Frame f = jb.removeNextFrame();
							try {
								ClientHelper.uploadFilesFromResult(client, f.getResultsAsInfoTable(), this, jb.getId());
							}catch(Exception e) {
								jb.setError("1000", e.getLocalizedMessage(), e);
								updateError(jb.getId(), "1000", e.getLocalizedMessage(), jb.getJobExceptionDetails());
								return;
							}
							updateJob(jb.getId(), jb.toStatusString(),f.getResultsAsInfoTable(),f.getResultFiles());
						} else if(jb.getStatus().equals(Constants.JobStatus.FAILED))
							
						{
							updateError(jb.getId(),jb.getJobErrorCode(),jb.getJobErrorMessage(), jb.getJobExceptionDetails());
						}
					}
					LOG.debug("Completed Updating results");
					return;
				}
				// Notifications for simulation jobs without a mapped thing, for example after
				// stopJob, are dropped.
				if (jb instanceof SimulationJob) {
					// do this if this is a SimulationJob
					if (jobToAnalysisThingMap.containsKey("AnalysisThing" + jb.getKey())) 
					{				    	
						// Each notification consumes one frame; a failed job reports its error,
						// and a replay job also reports the frame error when a frame exists and
						// then the overall replay status.
						Frame f = jb.removeNextFrame();
						if (jb.getStatus().equals(Constants.JobStatus.FAILED)) {
							jb.setUpdateTimeStamp(DateTime.now());
							updateError(jb.getId(), jb.getJobErrorCode(), jb.getJobErrorMessage(), jb.getJobExceptionDetails());
							if (jb instanceof ReplayJob) {
								if (f != null ) {
									updateReplayExecutionError(jb.getId(), f);
								}
								updateReplayError(jb);
							} 
							return;
						} else if (f.getStatus().equals(Constants.JobStatus.FAILED) && (jb instanceof ReplayJob)) {
							updateReplayExecutionError(jb.getId(), f);
							AnalysisThing at = jobToAnalysisThingMap.get("AnalysisThing" + jb.getKey());
							if (at == null) {
								return;
							}
							jb.setUpdateTimeStamp(DateTime.now());
							// Processing time is now minus the frame start, e.g. a frame started
							// at 1000 ms and handled at 1450 ms gives 450.
							NumberPrimitive val = new NumberPrimitive(Long.valueOf(jb.getUpdateTimeStamp().getMillis() - f.getJobStartTime().getMillis()));
							LOG.debug("Processing Time: " + (jb.getUpdateTimeStamp().getMillis() - f.getJobStartTime().getMillis()));
							at.setPropertyValue("lastRunProcessingTime", val);
							at.updateSubscribedProperties(config.getCallTimeout());
							return;
						}
						try {
							ClientHelper.uploadFilesFromResult(client, f.getResultsAsInfoTable(), this, jb.getId());
						} catch (Exception e) {
							jb.setError("1000", e.getLocalizedMessage(), e);
							updateError(jb.getId(), "1000", e.getLocalizedMessage(), jb.getJobExceptionDetails());
							return;
						}

						// Files go to uploadResultFiles only when the frame says they changed and
						// lists at least one.
						if (f.isResultFilesChanged() && f.getResultFiles() != null && f.getResultFiles().size() > 0) {
							uploadFiles(jb.getId(), f.getResultFiles());
						}


						AnalysisThing  at = jobToAnalysisThingMap.get("AnalysisThing" + jb.getKey());
						if (at == null) {
							return;
						}
						try { 
							//Copy the frame results onto the AnalysisThing properties (not for replay jobs)
							boolean isReplayJob = (jb instanceof ReplayJob);
							// Replay results are sent to the replay API instead of the thing's
							// properties.
							if(!isReplayJob) {

								InfoTablePrimitive results = new InfoTablePrimitive(f.getResultsAsInfoTable());

								PropertyCollection props = at.getProperties();
								
								// A property that ClientHelper picks as the result timestamp is
								// filled first and then skipped in the loop.
								String dateTimeProperty = (ClientHelper.getResultDateTimeProperty(props));
								if(StringUtilities.isNonEmpty(dateTimeProperty)) {
									IPrimitiveType target = getProperValueObject(dateTimeProperty,results,at.getResultMappings());
									if(target!=null) {
										at.setPropertyValue(dateTimeProperty, target);
									}
								}
								//Set the values from results object to continuous job properties
								for (Map.Entry<String, Property> entry : props.entrySet()) {
									String pName = entry.getKey();
									Property p = entry.getValue();
									PropertyDefinition pDef = p.getPropertyDefinition();
									// the date time property was already set above
									if (pName.equals(dateTimeProperty)) {
										continue;
									}
									// InfoTable properties are replaced only in the reverse sync
									// category; the row value name runs from index 3 to the last
									// "___", so "xx_Temps___1" reads Temps.
									if (pDef.getBaseType().equals(BaseTypes.INFOTABLE)) {

										//We will now only replace InfoTables on AnalysisThings if explicitly asked
										if("AnalysisThingReverseSyncProperty".equals(pDef.getCategory())) {
											at.setPropertyValue(pName, (f.getResultsAsInfoTable().getRowValue(pName.substring(3,pName.lastIndexOf("___")))));
										}
										continue;
									}
									//Only update reverse sync properties explicitly marked
									if("AnalysisThingReverseSyncProperty".equals(pDef.getCategory())) {
										IPrimitiveType target = getProperValueObject(pName,results,at.getResultMappings());
										if(target!=null) {
											at.setPropertyValue(pName, target);	
										}
									}
								}
							}
							// update last run processing time on its property
							jb.setUpdateTimeStamp(DateTime.now());
							NumberPrimitive val = new NumberPrimitive(Long.valueOf(jb.getUpdateTimeStamp().getMillis() - f.getJobStartTime().getMillis()));
							LOG.debug("Processing Time: " + (jb.getUpdateTimeStamp().getMillis() - f.getJobStartTime().getMillis()));
							if (jb instanceof ReplayJob) {
								updateReplayExecutionResults(jb.getId(), f);
							}
							// The processing time is set after the other properties, and
							// updateSubscribedProperties then pushes all changed values in one
							// call.
							at.setPropertyValue("lastRunProcessingTime", val);
							at.updateSubscribedProperties(config.getCallTimeout());
						} catch (Exception e) {
							// Errors while copying properties are printed and do not stop the
							// finally block from cleaning the job's data folder.
							e.printStackTrace();
						}
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				//Delete input files after job processing is done
				ClientHelper.deleteDataFilesDirAndContents(PathUtilities.concatPaths(dataFilesDir, jb.getId()));
			}
		}
	}
	
	private void updateReplayExecutionError(String jobId, Frame f) throws Exception {
		// Reports one failed replay execution: the frame's status and a one-row error table with
		// an explicit data shape go to SetReplayStatusForExecution.
		ValueCollection parameters = new ValueCollection();
		parameters.SetStringValue("replayId" ,jobId);
	 	parameters.SetStringValue("status", f.toStatusString());
	 	
	 	InfoTable inf = new InfoTable();
	 	parameters.SetInfoTableValue("errorInfo", inf);
	 	ValueCollection errorVals = new ValueCollection();
	 	errorVals.SetStringValue("JobId", jobId);
	 	errorVals.SetStringValue("applicationErrorCode", f.getJobErrorCode());
		errorVals.SetStringValue("errorMessage", f.getJobErrorMessage());
		errorVals.SetStringValue("additionalErrorDetail", f.getJobExceptionDetails());
		
		DataShapeDefinition dsd = new DataShapeDefinition();
		FieldDefinition fd_JobId = new FieldDefinition("JobId", BaseTypes.STRING);
		FieldDefinition fd_ErrorCode = new FieldDefinition("applicationErrorCode", BaseTypes.STRING);
		FieldDefinition fd_ErrorMessage = new FieldDefinition("errorMessage", BaseTypes.STRING);
		FieldDefinition fd_ErrorDetail = new FieldDefinition("additionalErrorDetail", BaseTypes.STRING);
		dsd.addFieldDefinition(fd_JobId);
		dsd.addFieldDefinition(fd_ErrorCode);
		dsd.addFieldDefinition(fd_ErrorMessage);
		dsd.addFieldDefinition(fd_ErrorDetail);
		
		inf.setDataShape(dsd);
		inf.addRow(errorVals);
		
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Resources, "TW.AnalysisServices.ReplayManagementServicesAPI",
				"SetReplayStatusForExecution", parameters);
	}
	
	private void updateReplayExecutionResults(String jobId, Frame f) throws Exception {
		// Sends the frame's results table for the replay Id to SetReplayResultsForExecution.
		ValueCollection parameters = new ValueCollection();
		parameters.SetStringValue("replayId",jobId);
		parameters.SetInfoTableValue("result", f.getResultsAsInfoTable());
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Resources, "TW.AnalysisServices.ReplayManagementServicesAPI",
				"SetReplayResultsForExecution", parameters);
		
	}
	
	private void updateReplayError(Job jb) throws Exception {
		// Reports the overall replay failure with the replay record's status and the job's error
		// details; jb must be a ReplayJob.
		ValueCollection parameters = new ValueCollection();
		parameters.SetStringValue("replayId" ,jb.getId());
		LWReplay r = ((ReplayJob)jb).getReplay();
	 	parameters.SetStringValue("status", r.toStatusString());
	 	InfoTable inf = new InfoTable();
	 	parameters.SetInfoTableValue("errorInfo", inf);
	 	ValueCollection errorVals = new ValueCollection();
	 	errorVals.SetStringValue("JobId", jb.getId());
	 	errorVals.SetStringValue("applicationErrorCode", jb.getJobErrorCode());
		errorVals.SetStringValue("errorMessage", jb.getJobErrorMessage());
		errorVals.SetStringValue("additionalErrorDetail", jb.getJobExceptionDetails());
		inf.addRow(errorVals);
		ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Resources, "TW.AnalysisServices.ReplayManagementServicesAPI",
				"SetReplayStatus", parameters);
	}
	
	private IPrimitiveType getProperValueObject(String pName, IPrimitiveType obj, InfoTable mapping) {
	    // The walk starts from the first row of the results table.
	    ValueCollection target = ((InfoTable) obj.getValue()).getFirstRow();
	    
	    //First match property name with any key and get(based on FieldPath delimiter) to get proper value
	    for(ValueCollection vc : mapping.getRows()) {
	    	String key = vc.getStringValue("key");
	    	if(pName.indexOf(key)!=-1) {
	    		String fieldPath = vc.getStringValue("FieldPath");
	    		if(!StringUtilities.isNullOrEmpty(fieldPath)) {
	    			
					// Example: FieldPath "a.b" descends into the first row of nested table a, then
					// of b inside it; a segment that is missing or not a table is skipped, and
					// FieldName is read wherever the walk stops.
					String[] pathElems = fieldPath.split("\\.");	
					for (int i = 0; i < pathElems.length; i++) {
						if (target.has(pathElems[i]) && (target.get(pathElems[i]) instanceof InfoTablePrimitive)) {
							target = ((InfoTablePrimitive)target.get(pathElems[i])).getValue().getFirstRow();
						}
					} 
	    		} 
	    		
	    		return target.get(vc.getStringValue("FieldName"));
	    	}
	    }
		// Null means no mapping key matched, and callers then leave the property untouched.
		return null;
	}
	
	private InfoTable getResults(String providerName, String resourceName) throws Exception {
		// The empty results template is fetched from the server once per model and cached on the
		// Model record for later calls.
		if(ClientHelper.GetModel(resourceName).getEmptyResults()==null) {
			ValueCollection parameters = new ValueCollection();
			parameters.SetStringValue("providerName",providerName);
			parameters.SetStringValue("resourceName",resourceName);
			InfoTable out = ClientHelper.makeServerCall(getClient(),
					RelationshipTypes.BrilabexEntityTypes.Resources, 
					"TW.AnalysisServices.AnalysisHelperFunctions", 
					"GetModelResultsInfoTable", 
					parameters);
			ClientHelper.GetModel(resourceName).setEmptyResults(out);
		}
		
		return ClientHelper.GetModel(resourceName).getEmptyResults();
	}
	
	
	@BrilabexServiceDefinition(name = "disConnect")
	@BrilabexServiceResult(name = "result", baseType = "NOTHING")
	@Override
	public void disConnect() throws Exception {
		// Shuts the application down and stops its jobs before the agent disconnects this client.
		ClientHelper.shutdownAppAndStopJobs(appDelegate);
		client.ConnectorDisconnect(this);
	}


	/**
	 * Scheduled task that, while the thing is bound, copies process health data and the delegate's
	 * pid into properties and pushes them; an empty metric table skips the push.
	 */
	public static class HealthDataProcessor implements Runnable {

		public static final String PROC_USED = "ProcUsed";
		private AnalysisClient client = null;
		private int timeout;
		
		public HealthDataProcessor(AnalysisClient client, int timeout) {
			this.client = client;
			this.timeout = timeout;
		}
		
		@Override
		public void run() {
			try
			{
				if (client.isBound())
				{
					//Get the infotable
					InfoTable procMetric = ClientHelper.collectProcessHealthData(client.appDelegate, client.getName());
					if (procMetric != null && procMetric.getLength().intValue() != 0)
					{
						client.setPropertyValue("clientHealthData", new InfoTablePrimitive(procMetric));
						client.setPropertyValue("pid", new LongPrimitive(Long.valueOf(client.appDelegate.GetPid())));
						client.updateSubscribedProperties(timeout);
					}
				}
			}
			catch (Throwable e)
			{
				// Throwables are caught so one failed run does not cancel the fixed-rate schedule.
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * One-shot task that pushes subscribed properties, setting pid first unless it is -1.
	 */
	private static class InitPropsWithDelay implements Runnable
	{
		private AnalysisClient client = null;
		long pid=-1;
		int timeOut = 5000;
		public InitPropsWithDelay(AnalysisClient client, long pid, int timeOut)
		{
			this.client = client;
			this.pid = pid;
			this.timeOut = timeOut;
		}
		
		@Override
		public void run() {
			try
			{
				if (client.isBound())
				{
					if(pid!=-1) {
						client.setPropertyValue("pid", new LongPrimitive(Long.valueOf(pid)));
					}
					client.updateSubscribedProperties(timeOut);
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Both runs check isBound, so a push that fires after an unbind does nothing.
	 */
	public void initPropsWithDelay(long pid, int timeOut) {
		// push the initial properties after 2 seconds and again after 5 seconds
		AnalysisSDKAgent.getHealthCollectorPool().schedule(new InitPropsWithDelay(this, pid, timeOut), 2L ,TimeUnit.SECONDS);
		AnalysisSDKAgent.getHealthCollectorPool().schedule(new InitPropsWithDelay(this, pid, timeOut), 5L ,TimeUnit.SECONDS);
		
	}
	
	private void setConnectedClientonDelegate() {
	try {
		try {
			// getMethod throws when the delegate has no public setClient(ConnectedThingClient);
			// that throw is swallowed, so such delegates simply never receive the agent.
			if(appDelegate != null && appDelegate.getClass().getMethod(SET_CLIENT,ConnectedThingClient.class)!=null) {
				appDelegate.getClass().getMethod(SET_CLIENT,ConnectedThingClient.class).invoke(appDelegate,client);
			}
		}catch(Exception e) {
		}
		LOG.info("Successfully set client on the Application Delegate");
	}catch(Exception e) {
		LOG.debug("Failed to set client on the Application Delegate");
	}
	}

   public String getModelDir() {
	   return modelDir;
   }
	
	public String getResultsDir() {
		return resultsDir;
	}
	
	@Override
	@BrilabexServiceDefinition(name = "processMessage")
	@BrilabexServiceResult(name = "result", baseType = "NOTHING")
	public void processMessage(
			@BrilabexServiceParameter(name = "payLoad", baseType = "JSON") JSONObject payLoad) throws Exception{
		// Hands the JSON payload to the delegate unchanged.
		appDelegate.processMessage(payLoad);
	}
	
	protected void initModels() {
		//Load models if any in model directory
		File mDir = new File(modelDir);
		// Each file in the model folder is deployed and registered at start; an exception from one
		// file is logged and ends the loop for the rest.
		if(mDir.isDirectory()) {
			try {
			File[] models = mDir.listFiles();	
			for(int i=0;i<models.length;i++) {

				File m = models[i];				
				ClientHelper.DeployAndAddModelWithFile(appDelegate,m);

			}
			}catch(Exception e) {
				LOG.error(e.getMessage());
			}
		}
	}
	
	private LWReplay getReplay(String id) {
		// Builds a local replay record for the job Id, starting in INPROCESS.
		LWReplay replay = new LWReplay(id);
		replay.setReplayStatus(LWReplay.ReplayStatus.INPROCESS);
		return replay;
	}

}
