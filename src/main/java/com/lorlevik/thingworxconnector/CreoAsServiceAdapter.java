/*
 * Connects deploy and job calls from the base adapter to one analysis provider, which keeps at
 * most one model cached in lastDeployedModel and one provider service running. DeployModel loads
 * models through DeployModelLow, and PostJob and StartJob start the provider service in
 * startAnalysisService and register the job with the job manager. Inputs from jobs, updates or
 * replay property records pass through processInputs to the current service. The inner result
 * handler pushes outputs and errors back through ReturnUpdate to the job the manager hands out.
 * Stop, deploy failure and lost connection all clear the model, jobs, auth info and cache in one
 * routine. The deploy, post, start and stop entry points are synchronized on the adapter, while
 * UpdateJob and processMessage are not.
 */
package com.lorlevik.thingworxconnector;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.AnalysisProviderListenerException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.AnalysisRecord;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.lorlevik.thingworxconnector.analysis.utils.JobManager;
import com.lorlevik.thingworxconnector.analysis.utils.ModelAuthenticationInfoHandler;
import com.lorlevik.thingworxconnector.utils.AnalysisAdapterException;
import com.lorlevik.thingworxconnector.utils.ReplayInstanceInfo;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXPropertyRecord;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;
import com.sm.javax.utilx.Tuple2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoAsServiceAdapter extends BaseAnalysisServiceCreoAdapter {
	
	private static final Logger LOG = LoggerFactory.getLogger(CreoAsServiceAdapter.class);
	
	/**
	 * Cache of the last loaded model, used to skip reloading the same resource; it is reset to
	 * null whenever resources are cleared, even if clearing fails.
	 */
	private Model lastDeployedModel;
	
	private IAnalysisProvider analysisProvider;
	private ModelAuthenticationInfoHandler replayBroadcastInfoHandler;
	private JobManager jobManager;
	
	/**
	 * Set only after all three resources exist, so the clear routine can skip its work when any of
	 * them might still be null.
	 */
	private boolean isInitialized=false;
	
	
	
	@Override
	protected void initializeAdaptorSpecificResources() {
		try{
			jobManager=new JobManager();
			replayBroadcastInfoHandler = new ModelAuthenticationInfoHandler();
			analysisProvider=createAnalysisProvider(new AnalysisProviderProcessListener());
			isInitialized=true;
		}catch(AnalysisProviderException e){
			LOG.error("Initialize: Failed to get connected creo instance");
			throw new RuntimeException(e);
		}
	}
		  
	@Override
	public synchronized Model DeployModel(Model data) {
		LOG.debug("DeployModel called : {}",data.getResourceName());
		
		if(!isInitialized){
			processDeployModelFailure(data);
		}else if (BrilabexConnectorConfig.getDeployModelFlow()){
			try{
				// A running service blocks another deploy, so the model is reported unavailable
				// rather than replacing the active one.
				if(analysisProvider.isServiceActive()){
					data.setAvailable(false);
				}else{
					DeployModelLow(data);				
				}
			}catch(Exception e){
				processDeployModelFailure(data);
			}
		}else{
			data.setAvailable(true);
		}
		
		return data;
	}
		  
	@Override
	public synchronized Job PostJob(Job job) throws Exception {
		LOG.debug("PostJob called : {}",job.getId());
		if(job.getIsAsync()){				
			ReplayInstanceInfo instanceInfo = TWXServiceCaller.getCurrentReplayInstanceDetails();
			boolean singleExecutionMode=false;
			if(instanceInfo!=null && instanceInfo.getExecutionMode().equalsIgnoreCase("SINGLEEXECUTION")){
				singleExecutionMode = true;
			}
			job = startAnalysisService(job,singleExecutionMode);
			JSONArray inputs =job.getNextFrame().getInputParams();
			// In single execution mode, the frame's inputs are replaced by the replay input
			// records fetched from the server.
			if(singleExecutionMode){
				//fetch input properties of Replay 
				inputs =  fetchInputProperties();
			}
			if(job.getStatus()!=Constants.JobStatus.FAILED){
				processInputs(job,inputs);
			}
		}
		return job;
	}
		  
	@Override
	public synchronized Job StartJob(Job job) throws Exception {
		LOG.debug("StartJob called : {}",job.getId());
		if(job.getIsReplay()){
			job = startAnalysisService(job,false);
		}
		LOG.debug("StartJob completed : {}",job.getId());
		return job;
	}
		  
	@Override
	public void UpdateJob(String jobId, JSONObject updatedProps) throws Exception {
		LOG.debug("UpdateJob called : {}",jobId);
		LOG.debug("updatedProps : {}",updatedProps);
		// The job is looked up by client id and job id. The props are wrapped in a one-element
		// array so processInputs takes its single-record path.
		Job job = AnalysisServiceHelper.GetJob(getClientId(), jobId);
		if(updatedProps != null){
			JSONArray inputs = new JSONArray();
			inputs.put(updatedProps);
			processInputs(job, inputs);
		}
		LOG.debug("UpdateJob completed : {}",jobId);
	}
		  
	@Override
	public synchronized boolean StopJob(String jobId) {
		LOG.debug("StopJob called : {} Started ",jobId);
		clearAdaptorSpecificResources();
		LOG.debug("StopJob completed : {}",jobId);
		return true;
	}
	
	@Override
	  public boolean isAgentRunningAsService() {
	    return true;
	  }

	@Override
	public void processMessage(JSONObject payLoad) throws Exception {
		LOG.info("Received Broadcast information");
		replayBroadcastInfoHandler.processReplayBroadcastInfo(payLoad);
		
	}
  	
	@Override
	protected synchronized void clearAdaptorSpecificResources() {
		clearResourcesForCreoAsService(false);
	}
	

	/**
	 * A resource name equal to the cached one, ignoring case, reuses cached state, so "Pump" after
	 * "pump" does not reload. Otherwise everything is cleared first, auth info is fetched only
	 * when the model has no file, and the loaded model becomes the cache. Any Throwable is wrapped
	 * in AnalysisAdapterException.
	 */
	protected synchronized Model DeployModelLow(Model data) throws AnalysisAdapterException{
		LOG.info("DeployModelLow called:"+data.getResourceName());
		if (lastDeployedModel!=null && lastDeployedModel.getResourceName().equalsIgnoreCase(data.getResourceName())){
			data = updateModelWithCachedData(data);
		}else{
			try {
				// Clearing first also nulls lastDeployedModel, so a failed load leaves no stale
				// cache behind.
				clearAdaptorSpecificResources();
				Tuple2<String, Map<String,Object>> authInfo=null;
				if (data.getModelFile() == null) {
				  authInfo = replayBroadcastInfoHandler.getConnectionUrlInfo(data);				  
				}	
				data = analysisProvider.loadModel(data,authInfo);
				lastDeployedModel = data;
			} catch (Throwable e) {
				e.printStackTrace();
				throw new AnalysisAdapterException(e);
			}
		}
		return data;
	}
	
	/**
	 * Factory hook kept protected so subclasses can supply a different provider.
	 */
	protected IAnalysisProvider createAnalysisProvider(IAnalysisProviderListener processListener ) 
		      throws AnalysisProviderException {
		    return AnalysisProviderFactory.getAnalysisProvider(processListener);
	  }
	
	private Model updateModelWithCachedData(Model data){
		// Copies availability, input and results data from the cache onto the caller's object.
		data.setAvailable(lastDeployedModel.isAvailable());
		data.setInputData(lastDeployedModel.getInputData());
		data.setResultsData(lastDeployedModel.getResultsData());
		return data;
	}
	
	private void processDeployModelFailure(Model data){
		LOG.debug("Deploy Model Failed: {}",data.getResourceName());
		data.setAvailable(false);
		clearAdaptorSpecificResources();
	}
	
	
	/**
	 * When no service is running, the job's model is deployed if nothing is cached, and the
	 * service is started with the Series feed for single execution or Regular otherwise. The job
	 * is registered only if the running service is for the job's model. Adapter and provider
	 * exceptions set an error on the job instead of propagating.
	 */
	private Job startAnalysisService(Job job, boolean singleExecution){
		try{
			if(!analysisProvider.isServiceActive()){
				if(lastDeployedModel==null){
					DeployModelLow(AnalysisServiceHelper.GetModel(job.getResourceName()));
				}
				analysisProvider.startService(job.getResourceName(), singleExecution ? IAnalysisProviderService.FeedType.Series : IAnalysisProviderService.FeedType.Regular,new ReplayAnalysisResultHandler());
			}
			if(!analysisProvider.isServiceActive()){ //service could not be started or was cleared meanwhile
				// The job is returned unregistered and with no error set.
				return job;
			}
			if(analysisProvider.isServiceActiveForModel(job.getResourceName())){
				jobManager.addJob(job);
			}else{
				job.setError(null, "Model Not Deployed",null);
			}
		
		}catch(AnalysisAdapterException | AnalysisProviderException e){
			job.setError(null, "Failed to Start Analysis",null);
		}
		
		return job;
	}
	
	private void processInputs(Job job, JSONArray inputRecords) throws Exception{
		LOG.debug("processInputsStarted: {}",job.getId());
		LOG.info("processInputs: {}",inputRecords.toString());

		try{
			// Any count other than one, including zero, takes the list path. There each element
			// needs a Date under "timestamp" and a JSONObject under "properties", so three replay
			// records become a list of three. Exactly one element is passed as-is with a null
			// timestamp.
			int recordCount = inputRecords.length();
			if(recordCount!=1){
				List<AnalysisRecord> analysisRecords = new ArrayList<>();
				for(int i =0;i<recordCount;i++){
					JSONObject json =inputRecords.getJSONObject(i);
					Date timestamp = (Date)json.get("timestamp");
					JSONObject properties = (JSONObject)json.get("properties");
					analysisRecords.add(AnalysisRecord.create(timestamp, properties));
				}
				analysisProvider.getCurrentService().processInputs(analysisRecords);
			}else{
				analysisProvider.getCurrentService().processInputs(null, inputRecords.getJSONObject(0));
			}
		}catch(Exception e){
			// Any failure, including a missing current service or a bad cast, marks the job with
			// an error instead of being rethrown.
			job.setError(null, "Model Not Deployed",null);
		}	
	}
	

	/**
	 * Reached from the provider listener when the connection drops.
	 */
	synchronized void lostCreoConnection() {
	    clearResourcesForCreoAsService(true);
	    
	}
	
	/**
	 * Order matters here. The current model is deleted while jobs are still there to peek. Jobs
	 * are cleared before auth info is released for the still-cached model, and the provider is
	 * cleared last. Failures are logged and swallowed.
	 */
	private void clearResourcesForCreoAsService(boolean creoDisconnected){
		try{
			if(isInitialized){
				clearCurrentModel();
				jobManager.clearJobs();
				releaseLastLoadedModel();
				analysisProvider.clearResources(creoDisconnected);
			}
			
		}catch(Throwable e){
			LOG.warn("Failed to clear Adaptor resources");
		}finally{
			lastDeployedModel=null;
		}
	}
  
	private synchronized void releaseLastLoadedModel(){
		if (lastDeployedModel != null) {
			replayBroadcastInfoHandler.clearReplayCreoModelInfo(lastDeployedModel.getResourceName());		
		}
	}
	
	private void clearCurrentModel(){
		if (BrilabexConnectorConfig.getDeployModelFlow()) {
			// peekJob leaves the job in place; only the model of that one job is deleted.
			Job currentJob=jobManager.peekJob();
			if(currentJob!=null){
				String modelName =currentJob.getResourceName();
				deleteModel(AnalysisServiceHelper.GetModel(modelName));
			}
		}
	}
  	
	/**
	 * Converts each server record into a timestamp/properties object, the shape the list path of
	 * processInputs expects.
	 */
	private JSONArray fetchInputProperties() throws Exception{
		LOG.info("fetchInputProperties()");
		JSONArray inputs = new JSONArray();
		List<TWXPropertyRecord> records = TWXServiceCaller.fetchCurrentReplayInputData();
		records.stream().map(this::toJSONRecord)
		   .forEach(propertyRecord ->inputs.put(propertyRecord));
		
		return inputs;
	}
	  
	private JSONObject toJSONRecord(TWXPropertyRecord record){
		JSONObject json = new JSONObject();
		try{
			json.put("timestamp", record.getTimestamp());
			json.put("properties", record.getProperties());
		}catch(Exception e ){
			// On failure the partly filled object is still returned and added to the inputs.
			LOG.error("Failed to convert TWXPropertyRecord to JSON Record",e);
		}
		return json;
	}
  
	/**
	 * Each callback takes its target job from getJobForResultUpdate and sends the changed job back
	 * through ReturnUpdate.
	 */
	public class ReplayAnalysisResultHandler implements IAnalysisResultHandler{

		 
		@Override
		public void processResults(Date timestamp, JSONObject outputs) {
			try{
				Job currentJob=jobManager.getJobForResultUpdate();			
				JSONArray twxOutputs = new JSONArray();
				twxOutputs.put(outputs);
			 			  
				currentJob.setResults(twxOutputs,null,true);			  
				ReturnUpdate(currentJob);  
			 		  
			}catch(Exception e){
				LOG.error("Failed to update results in TWX Server for timestamp: {}",timestamp);
			}	   
	 	} 
	  
	  
		@Override	
		public void processResults(Collection<AnalysisRecord> outputs) {
			try{
				JSONArray singleExecutionResults = new JSONArray();
				outputs.forEach(outputRecord->singleExecutionResults.put(outputRecord.getProperties()));
				Job currentJob=jobManager.getJobForResultUpdate();
				currentJob.setResults(singleExecutionResults,null,true);			  
				ReturnUpdate(currentJob);  
			 		  
			}catch(Exception e){
				LOG.error("Failed to update results in TWX Server for timestamp");
			}	   
	 	}
	  
	  	@Override
		public void processError(Date timestamp, String errorMessage) {
			try{
				Job currentJob=jobManager.getJobForResultUpdate();	
				// The fourth argument is true only for jobs that are not simulations.
				currentJob.setError(null, errorMessage, null, !currentJob.getIsSimulation());
				ReturnUpdate(currentJob);  			  
			  
			}catch(AnalysisClientException e){
				LOG.error("Failed To Processs Error Results for timestamp: {}",timestamp);
			}
		}

		@Override
		public void processAbort(String errorMessage) {
			try{
				Job currentJob=jobManager.getJobForResultUpdate();
				while(currentJob!=null){
				  currentJob.setError(null, errorMessage, null, true);
				  ReturnUpdate(currentJob); 
				  currentJob=jobManager.getJobForResultUpdate();
				}		 
			 		  
			}catch(AnalysisClientException e){
				LOG.error("Failed To Processs Abort For CreoAnalysis: {}");
			}	   
			
		}	
	}
  
  	/**
  	 * Only lostConnection does work here; the other callbacks always throw.
  	 */
  	class AnalysisProviderProcessListener implements IAnalysisProviderListener{

		@Override
		public void publish(ACAnalysisDefinition analysisDef)throws AnalysisProviderListenerException {
			// Should not be called when working on creo as service
			throw new AnalysisProviderListenerException("publish Not Implemented");		  		  
		}

		@Override
		public void startReplayDataExport(IAnalysisProviderReplayService replayService) throws AnalysisProviderListenerException {
			// Should not be called when working on creo as service
			throw new AnalysisProviderListenerException("startReplayDataExport Not Implemented");
		}

		@Override
		public void updateRelayResults(IAnalysisProviderReplayService updateReplayResultServiceProxy) throws AnalysisProviderListenerException {
			// Should not be called when working on creo as service
			throw new AnalysisProviderListenerException("updateRelayResults Not Implemented");
			
		}

		@Override
		public void lostConnection() {
			LOG.warn("lost Creo Connection Called in adaptor");		
			// A lost connection clears through lostCreoConnection with creoDisconnected true.
			lostCreoConnection();
		}
	  
  	}
	
}
