/*
 * Declares the contract for an analysis provider: loading a model with optional auth info,
 * starting and querying a current analysis service, releasing resources and handling JSON
 * messages. Only loadModel, startService and getCurrentService declare the checked
 * AnalysisProviderException.
 */
package com.lorlevik.ap;

import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.sm.javax.utilx.Tuple2;

import java.util.Map;

import org.json.JSONObject;

public interface IAnalysisProvider {

	Model loadModel(Model model, Tuple2<String, Map<String, Object>> authInfo)
			throws AnalysisProviderException;

	IAnalysisProviderService startService(String modelName,
			IAnalysisProviderService.FeedType feedType, IAnalysisResultHandler resultHandler)
			throws AnalysisProviderException;

	boolean isServiceActive();
	
	IAnalysisProviderService getCurrentService() throws AnalysisProviderException;

	boolean isServiceActiveForModel(String modelName);

	void clearResources(boolean lostConnection);

	void processMessage(JSONObject pLoad);
	
}
