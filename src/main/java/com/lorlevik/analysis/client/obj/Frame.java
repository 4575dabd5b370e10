/*
 * Holds the data of one job execution: input parameters and results kept as InfoTables and
 * exchanged as JSON through ClientHelper, a start time, a result-file list with a changed flag, a
 * status and an id, plus the error fields from ErrorInfo. Job owns one Frame and writes its
 * protected fields directly, so those writes lock the Job while the synchronized methods here lock
 * the Frame.
 */
package com.lorlevik.analysis.client.obj;

import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.brilabex.types.InfoTable;

import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class Frame extends ErrorInfo{
	
	

	public synchronized JSONArray getInputParams() throws Exception{
		return ClientHelper.convertToJSON(inputParams);
	}
	
	public synchronized void setInputParams(InfoTable inputParams) {
		this.inputParams = inputParams;
	}
	
	/**
	 * The current table goes to ClientHelper.convertToInfoTable with the JSON and the returned
	 * table replaces the field; if conversion throws, the old table stays.
	 */
	public synchronized void setInputParams(JSONObject inputParams) throws Exception{
		this.inputParams = ClientHelper.convertToInfoTable(inputParams, this.inputParams);
	}
	
	public synchronized void setInputParams(JSONArray inputParams) throws Exception{
		this.inputParams = ClientHelper.convertToInfoTable(inputParams, this.inputParams);
	}
	/**
	 * Returns the stored table itself, with no conversion and without the Frame lock the JSON
	 * getter takes.
	 */
	public InfoTable getResultsAsInfoTable(){
		return this.results;
	}

    public synchronized JSONArray getResults() throws Exception{
		return ClientHelper.convertToJSON(results);
	}
	
	public synchronized void setResults(InfoTable results) {
		this.results = results;
	}
	    
    public synchronized void setResults(JSONObject results) throws Exception{
		this.results = ClientHelper.convertToInfoTable(results, this.results);
	}

    public synchronized void setResults(JSONArray results) throws Exception{
		this.results = ClientHelper.convertToInfoTable(results, this.results);
	}
	
	public synchronized void setJobStartTime(DateTime jobStartTime) {
			this.jobStartTime = jobStartTime;
	}
	public synchronized DateTime getJobStartTime() {
			return this.jobStartTime;
	}
	public synchronized List<String> getResultFiles() {
			return this.resultFiles;
	}
	
	public synchronized void setResultFiles(List<String> resultFiles) {
		this.resultFiles = resultFiles;
		
		// Any assignment, even of null or the same list, raises the flag; it drops only when false
		// is written through setResultFilesChanged or the field.
		this.resultFilesChanged = true;
		
	}
	
	public synchronized boolean isResultFilesChanged() {
		return resultFilesChanged;
	}

	public synchronized void setResultFilesChanged(boolean resultFilesChanged) {
		this.resultFilesChanged = resultFilesChanged;
	}
	
	public synchronized Constants.JobStatus getStatus() {
		return status;
	}

	public synchronized void setStatus(Constants.JobStatus status) {
		this.status = status;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	
	/**
	 * A new Frame has a null status, and switching on null throws NullPointerException, so
	 * setStatus must run first; any constant not listed yields an empty string.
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
	

    /**
     * A random UUID at construction keeps Frames distinct unless setId overwrites one;
     * Job.addInputs returns this id.
     */
    private String Id = UUID.randomUUID().toString();
    protected InfoTable inputParams;
    protected InfoTable results;
    protected DateTime jobStartTime;
    protected List<String> resultFiles;
    protected boolean resultFilesChanged;
    private Constants.JobStatus status;

}
