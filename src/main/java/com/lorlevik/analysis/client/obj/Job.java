package com.lorlevik.analysis.client.obj;

import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.brilabex.types.InfoTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Job holds exactly one Frame; input, result and file accessors read and write that frame's
 * fields directly.
 */
public class Job extends ErrorInfo{

	private static final Logger LOG = LoggerFactory.getLogger(Job.class);

	public Job(){

	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the resourceName
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * @param resourceName the resourceName to set
	 */
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}



	/**
	 * @return the resourceServiceProvider
	 */
	public String getResourceServiceProvider() {
		return resourceServiceProvider;
	}

	/**
	 * @param resourceServiceProvider the resourceServiceProvider to set
	 */
	public void setResourceServiceProvider(String resourceServiceProvider) {
		this.resourceServiceProvider = resourceServiceProvider;
	}

	/**
	 * @return the jobStatus
	 */
	public Constants.JobStatus getStatus() {
		return status;
	}

	/**
	 * @param status the jobStatus to set
	 */
	protected void setStatus(Constants.JobStatus status) {
		this.status = status;
	}

	/**
	 * @return the updateTimeStamp
	 */
	public DateTime getUpdateTimeStamp() {
		return updateTimeStamp;
	}

	/**
	 * @param updateTimeStamp the updateTimeStamp to set
	 */
	public void setUpdateTimeStamp(DateTime updateTimeStamp) {
		this.updateTimeStamp = updateTimeStamp;
	}

	/**
	 * @return the isAsync
	 */
	public Boolean getIsAsync() {
		return isAsync;
	}

	/**
	 * @param isAsync the isAsync to set
	 */
	public void setIsAsync(Boolean isAsync) {
		this.isAsync = isAsync;
	}


	/**
	 * Package-private and unsynchronized; returns the frame's table itself, not a copy.
	 */
	InfoTable getInputParamsAsInfoTable(){
		return this.frame.inputParams;
	}

	/**
	 * @return the assignedTo
	 */
	public String getAssignedTo() {
		return assignedTo;
	}

	/**
	 * @param assignedTo the assignedTo to set
	 */
	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	/**
	 * @return the jobCreateTimeStamp
	 */
	public DateTime getCreateTimeStamp() {
		return jobCreateTimeStamp;
	}

	/**
	 * @param createTimeStamp the jobCreateTimeStamp to set
	 */
	public void setCreateTimeStamp(DateTime createTimeStamp) {
		this.jobCreateTimeStamp = createTimeStamp;
	}

	/**
	 * @return the additionalProperties
	 */
	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	/**
	 * @param additionalProperties the additionalProperties to set
	 */
	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	protected synchronized JSONArray getInputParams() throws Exception{
		return ClientHelper.convertToJSON(this.frame.inputParams);
	}

	protected synchronized void setInputParams(InfoTable inputParams) {
		this.frame.inputParams = inputParams;
	}

	protected synchronized void setInputParams(JSONObject inputParams) throws Exception{
		this.frame.inputParams = ClientHelper.convertToInfoTable(inputParams, this.frame.inputParams);
	}

	protected synchronized void setInputParams(JSONArray inputParams) throws Exception{
		this.frame.inputParams = ClientHelper.convertToInfoTable(inputParams, this.frame.inputParams);
	}

	protected InfoTable getResultsAsInfoTable(){
		return this.frame.results;
	}

    protected synchronized JSONArray getResults() throws Exception{
		return ClientHelper.convertToJSON(this.frame.results);
	}

	@Deprecated
	protected synchronized void setResults(InfoTable results) {
		this.frame.results = results;
	}

	/**
	 * Status turns COMPLETED only when isCompleted is true and the job is not a simulation;
	 * setFrameResults throws first if there is no frame.
	 */
	public synchronized void setResults(JSONArray results, List<String> resultFiles, boolean isCompleted) throws Exception{
		setFrameResults(results, resultFiles, isCompleted);

		// getIsSimulation returns a Boolean, so a null set through setIsSimulation throws
		// NullPointerException here.
		if (isCompleted && !getIsSimulation())
			setStatus(Constants.JobStatus.COMPLETED);

	}

	/**
	 * Results are converted against resultsTemplate, not the frame's current table. Null results
	 * or null files leave the frame's existing values untouched.
	 */
	protected void setFrameResults(JSONArray results, List<String> resultFiles, boolean isCompleted) throws Exception {
		Frame f = this.getNextFrame();
		if (f != null){

			if (results != null)
				f.results = ClientHelper.convertToInfoTable(results, this.resultsTemplate);

			if (resultFiles != null){
				f.resultFiles = resultFiles;
				f.resultFilesChanged = true;
			}

		}else
			throw new Exception("Error setting results on Job, no vacancy to set Results!");

		// Reached only when a frame exists, since the else branch throws.
		f.setStatus(Constants.JobStatus.COMPLETED);//Setting results always marks the frame completed


	}

    @Deprecated
	public synchronized void setResults(JSONObject results) throws Exception{
		this.frame.results = ClientHelper.convertToInfoTable(results, this.resultsTemplate);
	}
	
	@Deprecated
    protected synchronized void setResults(JSONArray results) throws Exception{
		this.frame.results = ClientHelper.convertToInfoTable(results, this.resultsTemplate);
	}

	protected void setJobStartTime(DateTime jobStartTime) {
			this.frame.jobStartTime = jobStartTime;
	}
	protected DateTime getJobStartTime() {
			return this.frame.jobStartTime;
	}

	protected synchronized List<String> getResultFiles() {
			return this.frame.resultFiles;
	}

	@Deprecated
	public synchronized void setResultFiles(List<String> resultFiles) {
		this.frame.resultFiles = resultFiles;

		this.frame.resultFilesChanged = true;

	}

	protected boolean isResultFilesChanged() {
		return this.frame.resultFilesChanged;
	}

	@Deprecated
	protected void setResultFilesChanged(boolean resultFilesChanged) {
		this.frame.resultFilesChanged = resultFilesChanged;
	}

	/**
	 * A null table keeps the previous inputs but still restarts the clock and sets INPROCESS.
	 */
	public synchronized String addInputs(InfoTable inputParams){
		if (inputParams != null)
			this.setInputParams(inputParams);

		setJobStartTime(DateTime.now());
		setStatus(Constants.JobStatus.INPROCESS);

		return frame.getId();
	}


	

	/**
	 * Does not remove anything; it returns the same single frame as getNextFrame.
	 */
	public Frame removeNextFrame(){
		return getNextFrame();
	}

	public Frame getNextFrame(){
		return frame;
	}

	public InfoTable getResultsTemplate() {
		return resultsTemplate;
	}

	public void setResultsTemplate(InfoTable resultsTemplate) {
		this.resultsTemplate = resultsTemplate;
	}

	public InfoTable getInputsTemplate() {
		return inputsTemplate;
	}

	public void setInputsTemplate(InfoTable inputsTemplate) {
		this.inputsTemplate = inputsTemplate;
	}


	public Boolean getIsSimulation() {
		return isSimulation;
	}

	public void setIsSimulation(Boolean isSimulation) {
		this.isSimulation = isSimulation;

	}
	
	public Boolean getIsReplay() {
		return isReplay;
	}
	
	public void setIsReplay(Boolean isReplay) {
		this.isReplay = isReplay;
	}

	/**
	 * Always passes forJob true, so the replay check in the overload cannot throw.
	 */
	public void setError(String errorCode, String errorMessage, Throwable t){
		try{
			setError(errorCode, errorMessage, t, true);
		}catch(AnalysisClientException ace){
			//Intentionally ignored: the overload only throws when the Job is not terminated,
			//which never happens here
		}
	}

	/**
	 * Outside a replay forJob must be true, otherwise this throws. With forJob false during a
	 * replay, only the frame is marked FAILED and the Job status is unchanged.
	 */
	public void setError(String errorCode, String errorMessage, Throwable t, boolean forJob)
			throws AnalysisClientException{
		//Outside a replay an error can only be set by terminating the Job
		if (!getIsReplay() && !forJob)
			throw new AnalysisClientException("Cannot set error without terminating Job");
		
		//First lets set an error against the Job
		//This means that the Job has terminated
		if (forJob){
			setJobErrorCode(errorCode);
			setJobErrorMessage(errorMessage);
			setJobExceptionDetails(t);

			//Default setting it to Failed. This means that the job should be aborted at this point
			setStatus(Constants.JobStatus.FAILED);
		}

		//Lets set the error against the next frame
		Frame f = this.getNextFrame();
		if (f != null){
			this.getNextFrame().setJobErrorCode(errorCode);
			this.getNextFrame().setJobErrorMessage(errorMessage);
			this.getNextFrame().setJobExceptionDetails(t);

			this.getNextFrame().setStatus(Constants.JobStatus.FAILED);//Mark the frame as Failed

		}
			
	}
	
	public void abort() {
		// The empty code is dropped by setJobErrorCode, so any earlier code stays; the job and its
		// frame become FAILED.
		setError("", "Job Aborted by Client", null);
	}

	/**
	 * Returns an empty string for unlisted values.
	 */
	public String toStatusString(){
    	switch(status){
    	case COMPLETED: return "COMPLETED";
    	case CREATED: return "CREATED";
    	case FAILED: return "FAILED";
    	case INPROCESS: return "INPROCESS";
    	case PAUSED: return "PAUSED";
    	case WAITING: return "WAITING";
    	
    	}
    	
    	return "";
    }

	private String id;
	private String key;
	private String resourceName;
	/**
	 * Jobs start INPROCESS, not CREATED.
	 */
	private Constants.JobStatus status = Constants.JobStatus.INPROCESS;
	private DateTime updateTimeStamp;
	private Boolean isAsync;
	private DateTime jobCreateTimeStamp;
	private String assignedTo;
	private Boolean isSimulation = false;
	private Boolean isReplay = false;

	
	private String resourceServiceProvider;
	
	protected InfoTable resultsTemplate;
	protected InfoTable inputsTemplate;
	
	private Frame frame = new Frame();
	
	
	


	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
}
