/*
 * Declares the client-side operations that connect the platform's InfoTable-based calls to
 * analysis jobs and models: submitting, executing, starting, stopping and aborting jobs, reporting
 * job updates and errors, deploying models and querying their input and output data shapes.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.client.impl.AnalysisThing;
import com.brilabex.types.InfoTable;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public interface ISDKClient {
	
	/**
	 * Map from a job key to its AnalysisThing; as an interface field it is implicitly static and
	 * final, so one map is shared by all implementations, and Hashtable rejects null keys and
	 * values.
	 */
	public static final Hashtable<String, AnalysisThing> jobToAnalysisThingMap = new Hashtable<>();
    
    InfoTable startJob(InfoTable jobRequest) throws Exception;
    
    Boolean stopJob(String jobName) throws Exception;
    
    Boolean abortJob(String jobName) throws Exception;
    
    InfoTable submitJob(InfoTable jobRequest) throws Exception;
    
    InfoTable executeJob(InfoTable jobRequest) throws Exception;
        
    String getInputDataShape(String modelName) throws Exception;
    
    String getOutputDataShape(String modelName) throws Exception;
    
    boolean isModelDeployed(String modelName);
    
    String GetClientThingVersion();
    
    String GetApplicationVersion();

	void updateJob(String jobName, String jobExecutionInfo, InfoTable jobOutputInfo, List<String> errors) throws Exception;
	
	void updateError(String jobName, String status, String message, String details) throws Exception;
	
	void ProceessFileTransferEvent(Boolean stateFlag, String transaction, String filePath) throws Exception;
	
	String deployModel(InfoTable modelInfo) throws Exception;
	
	void disConnect() throws Exception;

	public void processMessage(JSONObject payLoad) throws Exception;
	
}
