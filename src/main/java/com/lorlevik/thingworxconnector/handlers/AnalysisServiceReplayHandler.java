/*
 * Runs a replay request on a pool of two threads, one driving the replay steps and one relaying
 * progress to the replay service. In order, it clears and recreates the in-progress file, starts
 * the replay service with the upload callback, deletes old local files and server replay
 * instances, creates a server replay, fetches its download URL, streams the data as CSV into the
 * in-progress file, then renames that to the model's CSV and reports completion. Each step reports
 * a fixed progress milestone, and any failure aborts the service before local resources are
 * cleared.
 */
package com.lorlevik.thingworxconnector.handlers;

import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.datatransformer.DataTransformers;
import com.lorlevik.datatransformer.IDataTransform;
import com.lorlevik.datatransformer.json.ReplayDataWrapper;
import com.lorlevik.thingworxconnector.analysis.utils.ReplayResultUploader;
import com.lorlevik.thingworxconnector.utils.ReplayInstanceInfo;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;
import com.lorlevik.thingworxconnector.utils.streams.LineCountOutputStream;
import com.lorlevik.thingworxconnector.utils.streams.ProgressInputStream;
import com.sm.javax.langx.Strings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class handles the replay requests sent from the Creo.
 * 
 *
 */

public class AnalysisServiceReplayHandler {
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceReplayHandler.class);

    /**
     * Shared by all requests; only one replay runs at a time because each new request first shuts
     * down and waits for the previous pool.
     */
    private static ExecutorService replayHandlerExecutor;

    /**
     * Resolved from the configured in-progress path by clearResources; it receives the CSV during
     * download and is renamed to the model file on success.
     */
    private File inprogressFile;
    private IAnalysisProviderReplayService replayService;
    private IDataTransform transformer;
    private ReplayInstanceInfo replayInstanceInfo;

    /**
     * Package-visible so the progress task submitted from the static starter can reach it; the
     * replay thread feeds it and the progress thread drains it.
     */
    AnalysisServiceReplayProgressHandler replayProgressHandler;

    public static synchronized void executeReplayHandler(IAnalysisProviderReplayService replayService)
            throws IOException {
        // always shutdown older replay handler
        AnalysisServiceReplayHandler.shutdownReplayHandler(true);
        AnalysisServiceReplayHandler replayHandler = getReplayHandler(replayService);
        startReplayHandlerThreads(replayHandler);
    }

    public static synchronized void shutdownReplayHandler(boolean waitForGracefulShutDown) {
        LOG.info("Attempt to shutdown Replay Handler Thread");
        if (replayHandlerExecutor != null) {
            // Interrupts both tasks; the progress task, blocked in its wait, is woken with
            // InterruptedException.
            replayHandlerExecutor.shutdownNow();
            if (waitForGracefulShutDown) {
                try {
                    // Long.MAX_VALUE nanoseconds is about 292 years, so this in effect waits until
                    // both tasks have ended.
                    replayHandlerExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                }
                catch (InterruptedException e) {
                    LOG.error("Interrupted while waiting for shutdown of replay handler threads");
                }
            }
            // A shut-down executor rejects new tasks, so clearing the reference makes the next
            // start create a fresh pool.
            replayHandlerExecutor = null;
        }
        LOG.info("Completed Waiting For Shutdown Of Replay Handler");
    }

    private static void startReplayHandlerThreads(AnalysisServiceReplayHandler replayHandler) {
        LOG.info("starting replay handler threads");
        if (replayHandlerExecutor == null) {
            // Two threads let the replay task and the progress task run at the same time, since
            // the progress task blocks waiting for values the replay task produces.
            replayHandlerExecutor = Executors.newFixedThreadPool(2);
        }
        replayHandlerExecutor.submit(new Runnable() {

            @Override
            public void run() {
                replayHandler.startReplay();
            }
        });
        replayHandlerExecutor.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Returns only once a progress of 100 has been reported; after an aborted
                    // replay it keeps waiting until the next shutdown interrupts it.
                    replayHandler.replayProgressHandler.reportReplayDataDownloadProgress();
                }
                catch (InterruptedException e) {
                    LOG.error("Failed To Report Replay Progress: Exiting ReplayProgressHandler Thread");
                }
            }
        });
    }

    private static AnalysisServiceReplayHandler getReplayHandler(IAnalysisProviderReplayService replayService)
            throws IOException {
        IDataTransform transformer = null;
        // Any format other than JSON, in any letter case, selects the XML transformer; the same
        // configured format is sent when asking for the download URL, so the transformer matches
        // the data received.
        if (BrilabexConnectorConfig.getReplayDataDownloadFormat().equalsIgnoreCase("JSON")) {
            transformer = DataTransformers.INSTANCE.getJSONToCSVTransformer();
        }
        else {
            transformer = DataTransformers.INSTANCE.getXMLToCSVTransformer();
        }

        return new AnalysisServiceReplayHandler(replayService, transformer);
    }

    private AnalysisServiceReplayHandler(IAnalysisProviderReplayService replayService, IDataTransform transformer)
            throws IOException {
        this.replayService = replayService;
        this.transformer = transformer;
        replayProgressHandler = new AnalysisServiceReplayProgressHandler(replayService);
        // Resolves the in-progress file path and deletes a file left from an earlier run.
        clearResources();
    }

    private void startReplay() {
        try {
            LOG.debug("Starting Replay");
            prepareForNewReplay();
            createReplay();
            long sliceCount = downloadReplayData();
            // createReplay sets replayInstanceInfo, which downloadReplayData and completeReplay
            // both read, so the order matters.
            completeReplay(sliceCount);
        }
        catch (Exception e) {
            // An exception from any step aborts the replay service with that exception and skips
            // the later steps.
            replayService.abort(e);
            LOG.error("Start Replay Failed:", e);
        }
        try {
            // Runs after success and failure alike, deleting the in-progress file if it still
            // exists and forgetting the replay instance.
            clearResources();
        }
        catch (IOException e) {
            LOG.error("Failed To Clear Resourcess On Thread Exit:", e);
        }
    }

    private void prepareForNewReplay() throws Exception {
        LOG.info("prepareForNewReplay");
        clearResources();
        // Each download starts from an empty file, since clearResources has just deleted the
        // previous one.
        inprogressFile.createNewFile();
        // Hands the replay service the upload method below as its callback, which uploads the file
        // at whatever path it receives.
        replayService.startReplayService(this::uploadResultsToBrilabex);
        cleanOldReplay();
        replayProgressHandler
                .reportReplayProgressState(
                        AnalysisServiceReplayProgressHandler.AnalysisServiceReplayProgressState.REPLAY_PROGRESS_OLD_CLEANUP);
    }

    private void createReplay() throws Exception {
        LOG.info("createReplay");
        // The returned instance carries the model name and replay details that the download URL
        // and the final file name depend on.
        this.replayInstanceInfo = TWXServiceCaller.createReplay(replayService.getReplayInfo());
        replayProgressHandler
                .reportReplayProgressState(
                        AnalysisServiceReplayProgressHandler.AnalysisServiceReplayProgressState.REPLAY_PROGRESS_CREATED_NEW);
    }

    private long downloadReplayData() throws Exception {
        LOG.info("downloadReplayData");
        String url = TWXServiceCaller.getReplayDataDownloadUrl(replayInstanceInfo,
                BrilabexConnectorConfig.getReplayDataDownloadFormat());
        replayProgressHandler
                .reportReplayProgressState(
                        AnalysisServiceReplayProgressHandler.AnalysisServiceReplayProgressState.REPLAY_PROGRESS_URL_FETCHED);
        // The value is the number of CSV data lines, passed on to completeReplay as the slice
        // count.
        long recordCount = downloadReplayDataFromURL(url);
        replayProgressHandler
                .reportReplayProgressState(
                        AnalysisServiceReplayProgressHandler.AnalysisServiceReplayProgressState.REPLAY_PROGRESS_DATA_DOWNLOAD_COMPLETE);
        return recordCount;
    }

    private void completeReplay(long sliceCount) throws Exception {
        LOG.info("completeReplay");
        File modelReplayDataFile = getModelReplayDataFile(replayInstanceInfo.getModelName());
        // File.renameTo reports failure by returning false rather than throwing, so that case
        // aborts the replay here.
        if (inprogressFile.renameTo(modelReplayDataFile)) {
            // Nulling the field makes the final clearResources resolve the in-progress path afresh
            // instead of reusing this object, which no longer names an existing file.
            inprogressFile = null;
            replayProgressHandler
                    .reportReplayProgressState(
                            AnalysisServiceReplayProgressHandler.AnalysisServiceReplayProgressState.REPLAY_PROGRESS_COMPLETE);
            // The service learns the file's absolute path and slice count before it is told the
            // replay is complete.
            replayService.replayDataAvailable(modelReplayDataFile.getAbsolutePath(), sliceCount);
            replayService.complete();
        }
        else {
            LOG.error("Failed To Rename File");
            replayService.abort("Failed To Rename File.");
        }
    }

    private long downloadReplayDataFromURL(String url)
            throws IOException,
            TransformerException,
            KeyManagementException,
            NoSuchAlgorithmException {
        URLConnection connection = getTWXConnectionForFileDownload(url);
        // The Authenticator answers the challenges of this connection's own host only.
        setAuthenticationHeaderDetails(connection);
        return downloadAndTransform(connection);
    }

    private URLConnection getTWXConnectionForFileDownload(String url) throws IOException {
        LOG.info("getTWXConnectionForFileDownload");
        // The server's download path is appended directly to the configured host URL, so any
        // separating slash must come from one of the two; a null host URL becomes the text null.
        String completeDownloadUrl = new StringBuilder(String.valueOf(BrilabexConnectorConfig.getBrilabexHostURL()))
                .append(url).toString();
        URL downloadURL = new URL(completeDownloadUrl);
        URLConnection connection = downloadURL.openConnection();
        connection.setRequestProperty("appKey", BrilabexConnectorConfig.getAppKey());
        return connection;
    }

    private void setAuthenticationHeaderDetails(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            // Taken before connecting: a followed redirect changes the connection's URL.
            final URL url = connection.getURL();
            ((HttpURLConnection) connection).setAuthenticator(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // Only the download's own host gets the credentials, not a redirect target.
                    if (!url.getHost().equalsIgnoreCase(getRequestingHost())
                            || !url.getProtocol().equalsIgnoreCase(getRequestingProtocol())
                            || (url.getPort() == -1 ? url.getDefaultPort() : url.getPort()) != getRequestingPort()) {
                        // Returning null supplies no credentials for this challenge.
                        return null;
                    }
                    return new PasswordAuthentication(AnalysisSDKAgent.getConfig().getUserid(),
                            AnalysisSDKAgent.getConfig().getPassword().toCharArray());
                }
            });
        }

        // A non-empty app key from the SDK configuration replaces the one set from the connector
        // configuration, because setRequestProperty overwrites an earlier value for the same key;
        // otherwise the earlier one stays.
        String appKey = AnalysisSDKAgent.getConfig().getAppKey();
        if (!Strings.isEmpty(appKey)) {
            connection.setRequestProperty("appKey", appKey);
        }
    }

    private long downloadAndTransform(URLConnection connection) throws TransformerException, IOException {
        LOG.info("downloadAndTransform");
        // Bytes flow from the connection through the progress stream, which reports read counts
        // against the content length to the progress handler, into the transformer, which writes
        // CSV to the in-progress file while lines are counted.
        try (InputStream in = connection.getInputStream();
                LineCountOutputStream replayDataStream = new LineCountOutputStream(inprogressFile);
                ProgressInputStream progressInputStream = new ProgressInputStream(in, replayProgressHandler,
                        connection.getContentLengthLong())) {
            ReplayDataWrapper replayDataHolder = ReplayDataWrapper.getInitialized();
            transformer.transformToCSV(progressInputStream, replayDataStream, replayDataHolder);
            // Closed explicitly before the metadata is saved and the lines are counted, so the CSV
            // is fully written first.
            progressInputStream.close();
            replayDataStream.close();
            saveReplayMetadata(replayDataHolder);
            return getSliceCount(replayDataStream);
        }
    }

    private void saveReplayMetadata(ReplayDataWrapper replayDataHolder) throws IOException {
        File replayMetadataTemplateFile = BrilabexConnectorConfig.getModelReplayMetadataTemplateFile();
        ReplayDataWrapper.writeToFile(replayMetadataTemplateFile, replayDataHolder);
    }

    private File getModelReplayDataFile(String modelName) throws IOException {
        // The data file is the model name plus .csv in the configured repository: model bracket
        // gives bracket.csv there, and a null name gives null.csv.
        Path modelFilePath = Paths.get(BrilabexConnectorConfig.getCreoInsightReplayDataFileRepository(),
                new StringBuilder(String.valueOf(modelName)).append(".csv").toString());
        return modelFilePath.toFile();
    }

    private void cleanOldReplay() throws Exception {
        String modelName = replayService.getReplayInfo().getModelName();

        File modelReplayDataFile = getModelReplayDataFile(modelName);
        if (modelReplayDataFile.exists()) {
            LOG.debug(new StringBuilder("Deleting Old Replay Data File: ")
                    .append(modelReplayDataFile.getAbsolutePath()).toString());
            modelReplayDataFile.delete();
        }

        File replayMetadataTemplateFile = BrilabexConnectorConfig.getModelReplayMetadataTemplateFile();
        if (replayMetadataTemplateFile.exists()) {
            LOG.debug(new StringBuilder("Deleting Old Replay MetaData Template File: ")
                    .append(replayMetadataTemplateFile.getAbsolutePath()).toString());
            replayMetadataTemplateFile.delete();
        }

        // Deletes server replay instances one at a time; the loop ends only when
        // getCurrentReplayInstanceDetails returns null.
        while (true) {
            ReplayInstanceInfo oldReplayDetails = TWXServiceCaller.getCurrentReplayInstanceDetails();
            if (oldReplayDetails == null) {
                break;
            }
            else {
                String replayId = oldReplayDetails.getReplayId();
                LOG.debug(new StringBuilder("Deleting Old Replay: ").append(replayId).toString());
                TWXServiceCaller.deleteReplayInstance(replayId);
            }
        }
    }

    private long getSliceCount(LineCountOutputStream lineCountOutputStream) {
        // For example, a file of 101 lines yields 100 slices, and a header-only file yields 0.
        return lineCountOutputStream.getNoOfLines() - 1;// as first line is header info
    }

    private void clearResources() throws IOException {
        if (inprogressFile == null) {
            this.inprogressFile = BrilabexConnectorConfig.getInProgressFilePath().toFile();
        }
        if (inprogressFile.exists()) {
            inprogressFile.delete();
        }
        this.replayInstanceInfo = null;
    }

    private void uploadResultsToBrilabex(String resultCsvFilePath) throws Exception {
        LOG.debug("uploadResultsToBrilabex ()");
        LOG.debug("Result CSV FilePath : {}", resultCsvFilePath);
        // Any exception from the upload propagates to the replay service that invoked the
        // callback.
        ReplayResultUploader.uploadReplayResults(new File(resultCsvFilePath));
        LOG.debug("Successfully uploaded results to Twx server");
    }
}
