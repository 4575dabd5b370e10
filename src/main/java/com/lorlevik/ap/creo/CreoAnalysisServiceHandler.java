/*
 * Runs one Creo analysis for the model loaded in Creo at construction time. The constructor
 * creates a CreoAnalysisServiceProxy driven by this handler's own scheduler and registers an inner
 * listener on it. Inputs arrive through processInputs, either one JSON object with a timestamp or
 * a batch of AnalysisRecords, and are converted by CreoProviderUtils before being pushed to Creo.
 * Outputs come back through the listener callbacks, are checked for a failure status, converted to
 * AnalysisRecords and passed to the result handler. Failures on both paths go to the result
 * handler's processError instead of being thrown. terminate detaches the listener, stops the proxy
 * and shuts the scheduler down, and onAbort calls it.
 */
package com.lorlevik.ap.creo;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.ipc.base.Timestamp;
import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCRecord;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.creo.util.CreoProviderUtils;
import com.lorlevik.ap.creo.util.CreoRecordProcessingException;
import com.lorlevik.ap.service.AnalysisRecord;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.creoanalysisprovider.analysis.CreoAnalysisServiceProxy;
import com.lorlevik.creoanalysisprovider.creo.CreoApplicationProxy;
import com.lorlevik.creoanalysisprovider.util.CreoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoAnalysisServiceHandler implements IAnalysisProviderService {
	private static final Logger LOG = LoggerFactory
			.getLogger(CreoAnalysisServiceHandler.class);

	private ACAnalysisDefinition creoACDef;

	private CreoOutputListener outputListener;

	private CreoAnalysisServiceProxy creoAnalysisService;

	private IAnalysisResultHandler resultHandler;
	private ScheduledExecutorService executor;

	public CreoAnalysisServiceHandler(
			CreoApplicationProxy creoApplicationProxy, FeedType feedType,
			IAnalysisResultHandler resultHandler)
			throws AnalysisProviderException {

		// Five-thread scheduler handed to the Creo proxy; it is created per handler and shut down
		// on terminate or constructor failure.
		this.executor = new ScheduledThreadPoolExecutor(5);

		try {
			creoACDef = (ACAnalysisDefinition) creoApplicationProxy
					.getCurrentLoadedModel();

			// If the proxy cannot be created or the listener cannot be registered, the scheduler
			// is shut down before rethrowing.
			creoAnalysisService = new CreoAnalysisServiceProxy(executor, creoACDef,
					feedType, creoApplicationProxy);

			outputListener = new CreoOutputListener();
			creoAnalysisService.addOutputsListener(outputListener);

			this.resultHandler = resultHandler;

		} catch (CreoException e) {
			executor.shutdown();
			throw new AnalysisProviderException(e);
		}

	}

	@Override
	public String getModelName() {
		// The name comes from the definition captured at construction, so it does not follow later
		// model loads in Creo.
		return creoACDef.getName();
	}

	@Override
	public void processInputs(Date timestamp, JSONObject inputs)
			throws AnalysisProviderException {
		// Every failure here, including the null-proxy case after terminate, is caught below and
		// reported through processError with the input timestamp. Nothing is rethrown, and with no
		// result handler the failure is dropped.
		try {
			if (creoAnalysisService == null)
				throw new AnalysisProviderException(
						"Failed to get Instance of Creo Analysis Service");

			creoAnalysisService.updateInputs(CreoProviderUtils
					.convertFromJSONProperties(timestamp, inputs));

		} catch (Exception e) {
			if (resultHandler != null)
				resultHandler.processError(timestamp,
						"Failed to propogate inputs to Creo");
		}
	}

	@Override
	public void processInputs(Collection<AnalysisRecord> inputs) throws AnalysisProviderException {
		try {
			if (creoAnalysisService == null)
				throw new AnalysisProviderException(
						"Failed to get Instance of Creo Analysis Service");
			
			creoAnalysisService.updateInputs(CreoProviderUtils.convertFromJSONProperties(inputs));
		} catch (Exception e) { 
			// A batch has no single timestamp, so the error is reported with a null one.
			if (resultHandler != null)
				resultHandler.processError(null,
						"Failed to propogate inputs to Creo");
		}
	}

	public IAnalysisResultHandler getReplayResultHandler() {
		return resultHandler;
	}

	public ACAnalysisDefinition getCreoAnalysisDef() {
		return creoACDef;
	}

	public void terminate() {
		try {

			// The listener is removed first so no outputs are delivered while the proxy stops.
			// Nulling the proxy makes later processInputs calls report an error.
			creoAnalysisService.removeOutputsListener(outputListener);
			creoAnalysisService.stop();
			creoAnalysisService = null;

		} catch (CreoException e) {
			LOG.error("Failed To Terminate CreoAnalysisInstance");

		}
		// This runs whether or not stopping raised a CreoException.
		executor.shutdown();
	}

	private class CreoOutputListener implements
			CreoAnalysisServiceProxy.CreoAnalysisOutputsListener {

		@Override
		public void onOutputsChanged(Date timestamp, anydict outputProps) {
			if (resultHandler != null) {
				try {
					LOG.info("Received Outputs: {}",  CIP.toString(outputProps));
					// The Date is reduced to epoch milliseconds for conversion, and only the
					// record's properties are forwarded.
					AnalysisRecord analysisRecord = processCreoOutputs(timestamp.getTime(), outputProps);
					resultHandler.processResults(timestamp,analysisRecord.getProperties());
				} catch (Exception e) {
					resultHandler.processError(timestamp, "Failed To Process Creo Results");
				}
			}

		}
		
		@Override
		public void onSeriesOutputsChanged(IPCListOfRecord outputs) {
			// Every record in the series is converted before anything is delivered. If one record
			// fails, the whole batch is dropped and only that error is reported.
			List<AnalysisRecord> analysisRecords = new ArrayList<AnalysisRecord>();			
			if (resultHandler != null) {
				try {
					int recordCount = outputs.getSize();				
					for (int i = 0; i < recordCount; i++) {						
						IPCRecord creoRecord = outputs.get(i);						
						long timestamp = creoRecord.getTimestamp();						
						anydict outputProps =  creoRecord.getParams();						  
						AnalysisRecord analysisRecord = processCreoOutputs(timestamp, outputProps);
						analysisRecords.add(analysisRecord);						
					}					
					resultHandler.processResults(analysisRecords);					
				} catch (Exception e) {
					Date timeStamp = null;
					String errorMsg = "Failed To Process Creo Results";
					// A record-level failure keeps that record's timestamp and its own message.
					// Any other exception is reported with a null timestamp and the generic text.
					if(e instanceof CreoRecordProcessingException) {
						timeStamp = ((CreoRecordProcessingException)e).getTimestamp();
						errorMsg = ((CreoRecordProcessingException)e).getMessage();
					}
					resultHandler.processError(timeStamp, errorMsg);
				}
			}			
		}
		
		private AnalysisRecord processCreoOutputs(long timestamp, anydict outputProps) throws CreoRecordProcessingException 
		{
			AnalysisRecord analysisRecord = null;	
			try {
				// A failure entry stops the record only when its value is a non-null String. A
				// present null value is ignored. A non-String value raises ClassCastException,
				// which becomes the generic failure below.
				if(outputProps.contains(AnlysisProviderConstants.FAILURE_STATUS)) {
					String errorMessage = (String) outputProps.find(AnlysisProviderConstants.FAILURE_STATUS);					
					if(errorMessage != null) {
						throw new CreoRecordProcessingException(errorMessage, Timestamp.toDate(timestamp));
					}
				}								
				
				// outputProps is modified in place to add a success status whenever Creo did not
				// supply one.
				if(!outputProps.contains("REGENERATION_STATUS")) {
					outputProps.set("REGENERATION_STATUS", "Creo Analysis was completed successfully");
				}
				
				analysisRecord = CreoProviderUtils.convertToJSONProperties(timestamp, outputProps);
			}
			catch (CreoRecordProcessingException e)
			{
				/* Rethrow CreoRecord Errors*/
				throw e;
			}
			catch (Exception e) {
				// Any other failure becomes a record error carrying this record's timestamp, so
				// the batch path can report which record failed.
				throw new CreoRecordProcessingException("Failed To Process Creo Results", Timestamp.toDate(timestamp));
			}			
			
			return analysisRecord;
		}

		@Override
		public void onAbort() {
			LOG.error("Aborting Creo Analysis");
			// The handler, including its scheduler, is shut down before the result handler hears
			// of the abort.
			terminate();
			if (resultHandler != null)
				resultHandler.processAbort("Aborting Creo Analysis");

		}

		
	}

}
