/*
 * Passes replay progress from the replay thread to a separate reporting thread through a one-slot
 * monitor. Milestones and download byte counts become percentages stored in the slot, each new
 * value replacing any not yet taken; the reporting loop takes the latest value, forwards it to the
 * replay service only when it is higher than the last one sent, and stops after 100. Percentages
 * below 95 go out with the data-collection state, and 95 and 100 with the data-download state.
 */
package com.lorlevik.thingworxconnector.handlers;

import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IAnalysisProviderReplayService.ReplayProgressState;
import com.lorlevik.thingworxconnector.utils.streams.ProgressListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class handles replay progress request
 * 
 */
class AnalysisServiceReplayProgressHandler implements ProgressListener {
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceReplayProgressHandler.class);

    private IAnalysisProviderReplayService replayService;

    /**
     * Fixed percentage milestones for the replay steps; download progress is spread between the 50
     * and 95 milestones.
     */
    enum AnalysisServiceReplayProgressState {
        REPLAY_PROGRESS_NONE(1),
        REPLAY_PROGRESS_OLD_CLEANUP(5),
        REPLAY_PROGRESS_CREATED_NEW(30),
        REPLAY_PROGRESS_URL_FETCHED(50),
        REPLAY_PROGRESS_DATA_DOWNLOAD_COMPLETE(95),
        REPLAY_PROGRESS_COMPLETE(100);

        private int progressPercentage;

        AnalysisServiceReplayProgressState(int progressPercentage) {
            this.progressPercentage = progressPercentage;
        }

        public int progressPercentage() {
            return this.progressPercentage;
        }
    }

    private class ReplayProgress {
        private Integer currentProgressPercentage;
        private ReplayProgressState currentProxyReplayProgressState;

        public ReplayProgress(ReplayProgressState currentProxyReplayProgressState, Integer currentProgressPercentage) {
            this.currentProgressPercentage = currentProgressPercentage;
            this.currentProxyReplayProgressState = currentProxyReplayProgressState;
        }
    }

    private class ReplayProgressMonitor {
        ReplayProgress currentProgress;

        private synchronized ReplayProgress getCurrentProgress() throws InterruptedException {
            // Loops rather than waiting once, so a wake-up with no value set waits again.
            while (currentProgress == null) {
                wait();
            }
            ReplayProgress retVal = currentProgress;
            // Emptying the slot means each stored value is taken at most once.
            currentProgress = null;
            return retVal;
        }

        private synchronized void setCurrentProgress(ReplayProgressState currentProxyReplayProgressState,
                Integer currentProgressPercentage) {
            // Replaces any value the reporting thread has not yet taken, so only the newest
            // survives; notify is enough because one thread does the waiting.
            currentProgress = new ReplayProgress(currentProxyReplayProgressState, currentProgressPercentage);
            notify();
        }
    }

    private ReplayProgressMonitor progressMonitor;

    AnalysisServiceReplayProgressHandler(IAnalysisProviderReplayService replayService) {
        this.replayService = replayService;
        progressMonitor = new ReplayProgressMonitor();
    }

    @Override
    public void onProgressChanged(long totalRead, long total) {
        // Scales bytes read into the 50 to 95 band, multiplying before dividing in long
        // arithmetic: 500 of 1000 bytes gives 50 + 45 * 500 / 1000 = 50 + 22 = 72.
        int percentage = AnalysisServiceReplayProgressState.REPLAY_PROGRESS_URL_FETCHED.progressPercentage()
                +
                (int) ((AnalysisServiceReplayProgressState.REPLAY_PROGRESS_DATA_DOWNLOAD_COMPLETE.progressPercentage()
                        - AnalysisServiceReplayProgressState.REPLAY_PROGRESS_URL_FETCHED.progressPercentage())
                        * totalRead / total);
        reportReplayProgressPercentage(percentage);
    }

    void reportReplayDataDownloadProgress() throws InterruptedException {
        int lastReportedProgressPercentage = 0;
        while (true) {
            ReplayProgress localProgress = progressMonitor.getCurrentProgress();
            try {
                // Repeated and lower values are not forwarded; 72 followed by 72 is reported once.
                if (localProgress.currentProgressPercentage > lastReportedProgressPercentage) {
                    replayService.reportProgress(localProgress.currentProxyReplayProgressState,
                            localProgress.currentProgressPercentage);
                    lastReportedProgressPercentage = localProgress.currentProgressPercentage;
                }
                if (localProgress.currentProgressPercentage >= AnalysisServiceReplayProgressState.REPLAY_PROGRESS_COMPLETE.progressPercentage) {
                    LOG.debug("Exiting Progress Reporter After Completion");
                    break;
                }
            }
            catch (AnalysisProviderException e) {
                LOG.error("Failed To Report Progress:", e);
                // Stops even when the final 100 could not be delivered.
                if (localProgress.currentProgressPercentage >= AnalysisServiceReplayProgressState.REPLAY_PROGRESS_COMPLETE.progressPercentage) {
                    LOG.debug("Exiting Progress Reporter After Completion");
                    break;
                }
            }
        }
    }

    /**
     * Called from the replay thread at each step; the percentage goes into the slot and the call
     * returns without waiting for delivery.
     */
    void reportReplayProgressState(AnalysisServiceReplayProgressState replayProgressState) {
        reportReplayProgress(replayProgressState.progressPercentage());
    }

    private void reportReplayProgressPercentage(int percentage) {
        reportReplayProgress(percentage);
    }

    private void reportReplayProgress(int percentage) {
        ReplayProgressState progressState;
        if (percentage < AnalysisServiceReplayProgressState.REPLAY_PROGRESS_DATA_DOWNLOAD_COMPLETE
                .progressPercentage()) {
            progressState = ReplayProgressState.REPLAY_PROXY_PROGRESS_STATE_DATA_COLLECTION;
        }
        else {
            progressState = ReplayProgressState.REPLAY_PROXY_PROGRESS_STATE_DATA_DOWNLOAD;
        }
        progressMonitor.setCurrentProgress(progressState, percentage);
    }
}
