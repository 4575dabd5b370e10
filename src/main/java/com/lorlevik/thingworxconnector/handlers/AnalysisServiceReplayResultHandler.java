/*
 * Runs as a task that registers a result-upload callback with the replay service and then marks
 * the service complete; any exception, including a failed registration, aborts the service
 * instead.
 */
package com.lorlevik.thingworxconnector.handlers;

import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.thingworxconnector.analysis.utils.ReplayResultUploader;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisServiceReplayResultHandler implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceReplayResultHandler.class);

    private IAnalysisProviderReplayService replayService;

    public AnalysisServiceReplayResultHandler(IAnalysisProviderReplayService updateReplayResultService) {
        this.replayService = updateReplayResultService;
    }

    @Override
    public void run() {
        try {
            initializeReplayResultUpload();
            replayService.complete();
        }
        catch (Exception e) {
            replayService.abort(e);
        }
    }

    private void initializeReplayResultUpload() throws Exception {
        LOG.debug("Initialize Replay Result Upload");
        try {
            // The callback is the upload method below, which sends the file at whatever path it
            // receives.
            replayService.startReplayService(this::uploadResultsToBrilabex);
        }
        catch (AnalysisProviderException e) {
            LOG.error("Failed to initialize Upload Replay Result Service", e);
            // Wrapped as a plain Exception, which run's catch passes on to abort.
            throw new Exception(e);
        }
    }

    private void uploadResultsToBrilabex(String resultCsvFilePath) throws Exception {
        LOG.debug("uploadResultsToBrilabex ()");
        LOG.debug("Result CSV File Path :  {}", resultCsvFilePath);
        // Exceptions from the upload propagate to the replay service that calls the callback.
        ReplayResultUploader.uploadReplayResults(new File(resultCsvFilePath));
        LOG.debug("Successfully uploaded results to Twx server");
    }

}
