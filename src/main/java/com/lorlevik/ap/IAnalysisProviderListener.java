/*
 * Callbacks for publishing an extracted analysis definition, starting replay data export, updating
 * replay results and reporting a lost connection; each may fail with
 * AnalysisProviderListenerException.
 */
package com.lorlevik.ap;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;

public interface IAnalysisProviderListener {

	public void publish(ACAnalysisDefinition data)
			throws AnalysisProviderListenerException;
	
	public void startReplayDataExport(IAnalysisProviderReplayService replayService) throws AnalysisProviderListenerException;
	
	public void updateRelayResults(IAnalysisProviderReplayService replayService)throws AnalysisProviderListenerException;

	public void lostConnection() throws AnalysisProviderListenerException;

}
