/*
 * Contract for starting an analysis job for an IoT thing and analysis binding UUID; ComputeCloud,
 * ComputeNode and ComputeJobExecutor all implement it.
 */
package com.lorlevik.ac.cc;

import com.lorlevik.ac.iot.IotPlaybackAnalysisParameters;
import com.lorlevik.ac.iot.IotThing;

public interface ComputeExecutor {
    ComputeJob<?> startJob(IotThing<?> thingInstance, String analysisBindingUUID) throws ComputeException;

    /**
     * Overload that also takes playback parameters for the analysis.
     */
    ComputeJob<?> startJob(IotThing<?> thingInstance, String analysisBindingUUID, IotPlaybackAnalysisParameters playbackParameters) throws ComputeException;
}
