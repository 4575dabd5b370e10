/*
 * Records one replay execution step: an execution id, execution time, the timestamp of its inputs,
 * input and result InfoTables, and a status. As an IRecord it reports the inputs timestamp as its
 * timestamp and its input rows as JSON objects.
 */
package com.lorlevik.analysis.client.obj;

import com.lorlevik.analysis.client.IRecord;
import com.lorlevik.analysis.client.IReplayService;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.brilabex.types.InfoTable;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReplayRecord extends ErrorInfo implements IRecord{

	
	public long getReplayexecutionId() {
		return replayexecutionId;
	}

	public void setReplayexecutionId(long replayexecutionId) {
		this.replayexecutionId = replayexecutionId;
	}

	public DateTime getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(DateTime executionTime) {
		this.executionTime = executionTime;
	}

	public DateTime getInputsTimestamp() {
		return inputsTimestamp;
	}

	public void setInputsTimestamp(DateTime inputsTimestamp) {
		this.inputsTimestamp = inputsTimestamp;
	}

	public InfoTable getInputs() {
		return inputs;
	}

	public void setInputs(InfoTable inputs) {
		this.inputs = inputs;
	}

	public InfoTable getResults() {
		return results;
	}

	public void setResults(InfoTable results) {
		this.results = results;
	}

	public IReplayService.ReplayStatus getStatus() {
		return status;
	}

	public void setStatus(IReplayService.ReplayStatus status) {
		this.status = status;
	}

	/**
	 * Reports the inputs timestamp, not executionTime, as the record time.
	 */
	@Override
	public DateTime getTimestamp() {
		return inputsTimestamp;
	}

	/**
	 * Converts inputs through ClientHelper and copies each array element into a new list in order,
	 * so a three-row table yields three JSONObjects; any failure, including an element that is not
	 * a JSON object, is rethrown wrapped in AnalysisClientException.
	 */
	@Override
	public ArrayList<JSONObject> getValues() throws AnalysisClientException {
		
		try{
			ArrayList<JSONObject> retVal = new ArrayList<JSONObject>();
			JSONArray vals = ClientHelper.convertToJSON(inputs);
			
			for (int i=0; i < vals.length(); i++){
				retVal.add(vals.getJSONObject(i));
			}
			
			return retVal;
		}catch(Exception e){
			throw new AnalysisClientException(e);
		}
	}



	/**
	 * Primitive, so an unset execution id reads as 0.
	 */
	private long replayexecutionId;
	private DateTime executionTime;
	private DateTime inputsTimestamp;
	private InfoTable inputs;
	private InfoTable results;
	/**
	 * This uses IReplayService.ReplayStatus, not the LWReplay enum.
	 */
	private IReplayService.ReplayStatus status;

	

	


}
