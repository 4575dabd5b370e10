/*
 * Wraps a replay service, obtained from a connected authoring application, that takes an uploaded
 * replay result and reads back that result's path for an analysis provider. The constructor
 * requests the service. startReplayService initializes it with the model name and result file
 * path, then at once queries the output path and hands it to the consumer. complete or abort then
 * ends the session. startReplayService must store the consumer before consumeReplayResult reads
 * it, and the inner listener only logs the callbacks it receives.
 */
package com.lorlevik.creoanalysisprovider.analysis;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.defs.db.DbSoftwareConfiguration;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.defs.Definition;
import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCReplayResultServiceListener;
import com.lorlevik.ac.ipc.svc.IPCReplayServiceWithUploadResult;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.ac.ipc.svc.IPCServiceStateSnapshot;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.ap.service.IReplayResultConsumer;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.service.ReplayResultInfo;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.netx.UUIDGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadReplayResultServiceProxy implements IAnalysisProviderReplayService 
{
    private static final Logger LOG = LoggerFactory.getLogger(UploadReplayResultServiceProxy.class);
    /**
     * Service handle requested once in the constructor; every later call on this proxy goes
     * through it.
     */
    private IPCReplayServiceWithUploadResult service;
    private ReplayResultInfo replayResultInfo;    
    private IReplayResultConsumer resultConsumer;
    /**
     * Guards complete so that the service's complete call is sent at most once per proxy.
     */
    private boolean completed = false;

    public UploadReplayResultServiceProxy(IPCAuthoringApplication connectedCreoApp, ReplayResultInfo replayResultInfo) throws IPCDevelopmentEnvironmentException, CommunicationException {
        this.replayResultInfo = replayResultInfo;
        // Each proxy builds a new software configuration with a fresh UUID and the current time,
        // and converts it to an unbound definition that tells the application which service to
        // return.
        DbSoftwareConfiguration softwareConfig = new DbSoftwareConfiguration("Creo");

        softwareConfig.setUuid(UUIDGenerator.nextUUID());
        softwareConfig.setModified(new Date());

        // The returned service is cast to the upload-result type, so an application that returns a
        // different service type makes this constructor throw ClassCastException.
        service = (IPCReplayServiceWithUploadResult) connectedCreoApp.getService(Definition.toIPCSoftwareConfiguration(SwrSoftwareConfigurationDefinition.createUnbound(softwareConfig)));
    }
    
    @Override
    public void startReplayService(IReplayResultConsumer resultConsumer) throws AnalysisProviderException  {
        
        LOG.info("initializeReplayService");
        
        // Must be stored before consumeReplayResult runs below, because that method reads this
        // field.
        this.resultConsumer = resultConsumer;
        
        try {
            // The model and result file reach the service only through this resource dictionary;
            // inputs and outputs are empty lists and the extra arguments are null.
            Map<String, String> resources = new HashMap<String, String>();
            resources.put(AnlysisProviderConstants.MODEL_PARAMETER_NAME, replayResultInfo.getModelName());
            resources.put(AnlysisProviderConstants.REPLAY_RESULT_FILE_PATH_PARAMETER_NAME, replayResultInfo.getResultFilePath());
            
            List<String> inputs = new ArrayList<String>();
            List<String> outputs = new ArrayList<String>();
            service.initialize(new CreoUploadReplayResultServiceListener(), CIP.toStringSeq(inputs), CIP.toStringSeq(outputs), CIP.toAnyDict(null), CIP.toStringDict(resources));

            // Runs in the same call right after initialize, so the result path is queried from the
            // service rather than taken from the listener's updateReplayOutputs callback.
            consumeReplayResult();
        } catch (CommunicationException e) {
            throw new AnalysisProviderException(e);
        }
    }

    @Override
    public synchronized void complete() throws AnalysisProviderException {
        try {
            LOG.info("complete");
            // completed is set only after service.complete returns, so if that call throws, a
            // later complete sends it again.
            if (!completed) {
                service.complete(CIP.toAnyDict(null));
                completed = true;
            }
        } catch (CommunicationException e) {
            throw new AnalysisProviderException(e);
        }
    }

    @Override
    public void abort(Exception e) {
        // Only the exception's message is sent to the service; its type and stack trace are not.
        abort(e.getMessage());
    }

    @Override
    public void abort(String errorMessage) {
        LOG.error("ReplayServiceProxy Failed : " + errorMessage);
        Map<String, Object> error = new HashMap<String, Object>();
        error.put(AnlysisProviderConstants.ERROR_MESSAGE_PARAMETER_NAME, errorMessage);
        // A failure to deliver the abort is logged and not rethrown, because this overload
        // declares no checked exception.
        try {
            abort(error);
        } catch (CommunicationException e) {
            LOG.error("Failed To Report Error To Creo Process: ", e);
        }
    }

    /**
     * Sends the map as the abort arguments; unlike the string overload, this one lets
     * communication failures reach the caller.
     */
    public void abort(Map<String, Object> error) throws CommunicationException {
        service.abort(CIP.toAnyDict(error));
    }

    @Override
    public void reportProgress(com.lorlevik.ap.service.IAnalysisProviderReplayService.ReplayProgressState currentProxyReplayProgressState, int currentProgressPercentage)
            throws AnalysisProviderException {
    }

    @Override
    public ReplayInfo getReplayInfo() {
        // Callers must handle a null ReplayInfo, since this proxy never supplies one.
        return null;
    }

    @Override
    public void replayDataAvailable(String absolutePath, long sliceCount) throws AnalysisProviderException {
    }
    
    /**
     * Every callback here only logs or does nothing; none changes the proxy's state or reaches the
     * result consumer.
     */
    public class CreoUploadReplayResultServiceListener implements IPCReplayResultServiceListener {

        @Override
        public void reportStateChange(IPCInstanceState state, String reason) throws CommunicationException {
            LOG.info("XtopReplayServiceListener: State Changed: " + reason);
        }

        @Override
        public void reportCreated(String instanceId, IPCService instance) throws CommunicationException {
            LOG.info("XtopReplayServiceListener: reportCreated: " + instanceId);
        }
            
        @Override
        public void reportStateSnapshot(IPCServiceStateSnapshot model) throws CommunicationException {
        }

        @Override
        public void reportFailed(final String reason) throws CommunicationException {
            LOG.error("XtopReplayServiceListener: reportFailed: " + reason);
        }

        @Override
        public void updateOutputs(long sampleIndex, anydict values) throws CommunicationException {
        }

        @Override
        public void updateSeriesOutputs(final IPCListOfRecord seriesItems) throws CommunicationException {
        }
        
        @Override
        public void subscribeToInputs(boolean autoSubscribe) throws CommunicationException {
        }

        @Override
        public void updateReplayOutputs(String resultFilePath) throws CommunicationException {
            LOG.info("updateReplayOutputs ()");
            LOG.info("resultFilePath : " + resultFilePath);
        }
    }

    /**
     * Asks the service for the uploaded result's path and passes it to the consumer set in
     * startReplayService.
     */
    private void consumeReplayResult() throws AnalysisProviderException {
        
        try {
            final String replayResultFilePath = service.queryReplayOutputs();
            LOG.info("replayResultFile : " + replayResultFilePath);
            
            try {
                resultConsumer.consume(replayResultFilePath);
            } catch (Exception e) {
                // A consumer failure is wrapped as CommunicationException and then caught by the
                // outer handler, so callers see every failure here as AnalysisProviderException.
                throw new CommunicationException(e);
            }
        } catch (Exception e) {
            throw new AnalysisProviderException(e);
        }
    }
}
