/*
 * Uploads a finished replay's result CSV to the server, but only when it belongs to the replay
 * that is currently active. The replay id is read from the configured metadata template and
 * compared with the server's current replay instance. The output properties mapped on that
 * instance's event are then counted. The CSV is converted to a JSON file, uploaded, imported by
 * replay id and finally deleted if configured. Every rejection is thrown as an Exception, so the
 * caller decides how to report it.
 */
package com.lorlevik.thingworxconnector.analysis.utils;

import com.lorlevik.datatransformer.json.ReplayResultsJSONFileCreator;
import com.lorlevik.thingworxconnector.utils.ReplayInstanceInfo;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload Results to TWX for Replay
 *
 */
public class ReplayResultUploader {

	private final static Logger LOG = LoggerFactory.getLogger(ReplayResultUploader.class);

	/**
	 * Throws in three cases: the server reports no current replay, the ids differ, or no outputs
	 * are mapped; the last two messages name the replay id.
	 */
	public static void uploadReplayResults(File resultCsvFile) throws Exception {
		LOG.debug("uploadReplayResults ()");

		File metadataFile = BrilabexConnectorConfig.getModelReplayMetadataTemplateFile();
		
		//Get Replay id from the metadata file. 
        String replayId = ReplayResultsJSONFileCreator.getReplayId(metadataFile);
        
		LOG.debug("resultCsvFile : {}", resultCsvFile);
		LOG.debug("metadataFile : {}", metadataFile);
		LOG.debug("replayId : {}", replayId);
		
		//Get current Replay Instance information details. 
		ReplayInstanceInfo oldReplayDetails = TWXServiceCaller.getCurrentReplayInstanceDetails();

		if (oldReplayDetails != null) {	
			// Checking the current completed replayId matches with Replay instance id.

			if (oldReplayDetails.getReplayId().equals(replayId)) {

				// A count of zero stops the upload before any JSON file is created.
				int numberOfOutput = TWXServiceCaller.getNumberOfOutputPropertiesMapped(oldReplayDetails.getEventId());

				if(numberOfOutput > 0) {
					File resultJsonFile = ReplayResultsJSONFileCreator.CreateReplayResultsJSONFile(metadataFile, resultCsvFile);
					
					//Save the result Json file to data directory after export is complete for reference, ONLY IN CASE OF TEST ANALYSIS PROVIDER SERVICE
					if(BrilabexConnectorConfig.getAppImplClass().equals("com.lorlevik.thingworxconnector.test.TestAnalysisServiceCreoAdapter")||
					   BrilabexConnectorConfig.getAppImplClass().equals("com.lorlevik.thingworxconnector.test.TestCreoAsServiceAdapter"))
					{
						String currentDir = System.getProperty("user.dir");
						File currentDirPath=new File(currentDir);
						// Places the copy in a TestAnalysisProvider-Release\TestData folder beside
						// the parent of the working directory, using backslash separators.
						File initialDir=new File(currentDirPath.getParent() + "\\TestAnalysisProvider-Release\\TestData");
						Path initializationDir = Paths.get(initialDir.getAbsolutePath());
						
						InputStream jsonInputStream = new FileInputStream(resultJsonFile);
						OutputStream jsonOutputStream = new FileOutputStream(initializationDir + "\\ReplayExportedAfterUpdateResults.json");

						// Copies in 1024-byte chunks until read returns no more bytes.
						byte[] buffer = new byte[1024];
						int length;
						//copy the file content in bytes 
						while ((length = jsonInputStream.read(buffer)) > 0) {
							jsonOutputStream.write(buffer, 0, length);
						}

						jsonInputStream.close();
						jsonOutputStream.close();
					}
					
					// Import is requested only after the upload call returns without throwing.
					TWXServiceCaller.uploadReplayResultData(resultJsonFile, replayId);
					
					TWXServiceCaller.importReplayResults(replayId);
					// The CSV is removed only after both server calls succeed, so a failed upload
					// leaves it in place.
					deleteResultCSVFile(resultCsvFile);
				} else {
					throw new Exception("No Output Properties Mapped on Analysis Event. Replay with id "+replayId);
				}
			} else {
				throw new Exception(
						"Failed to Upload Replay Results as Replay is not active. Replay id: " + replayId);
			}
		} else {
			throw new Exception("Failed to Upload Replay Results as Replay is not active. Replay id: " + replayId);
		}
		
	}

	/**
	 * Failures are logged, not rethrown, so cleanup never fails an upload that already succeeded.
	 */
	private static void deleteResultCSVFile(File resultCsvFile) {
		try {
			if (BrilabexConnectorConfig.deleteReplayResultCSVFile()
					&& resultCsvFile != null && resultCsvFile.exists()) {
				resultCsvFile.delete();
			}
		}catch (Exception e) {
			LOG.error("Failed to delete result csv file.", e);
		}
	}
}
