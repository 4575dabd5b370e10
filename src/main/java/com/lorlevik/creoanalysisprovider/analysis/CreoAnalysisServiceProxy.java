/*
 * Connects one analysis definition to a Creo service over IPC. The constructor collects the
 * definition's input and output names, then obtains a service from the connected application,
 * initializes it with a callback listener and starts it in realtime or series mode. Callers push
 * single records or whole collections through updateInputs, and each send is queued with execute.
 * Results come back through the inner CreoAnalysisServiceListener, which hands them to sendOutputs
 * or sendSeriesOutputs; those pass them on to the registered listeners under this object's lock.
 */
package com.lorlevik.creoanalysisprovider.analysis;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.cloud.base.IPCAsynchronousObject;
import com.lorlevik.ac.defs.db.DbSoftwareConfiguration;
import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.defs.Definition;
import com.lorlevik.ac.ipc.svc.IPCInputFeedType;
import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCReplayResultServiceListener;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.ac.ipc.svc.IPCServiceStateSnapshot;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.creoanalysisprovider.creo.CreoApplicationProxy;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.netx.UUIDGenerator;
import com.sm.javax.utilx.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class CreoAnalysisServiceProxy extends IPCAsynchronousObject {

    public interface CreoAnalysisOutputsListener {
        void onOutputsChanged(Date timestamp, anydict outputs);
        void onSeriesOutputsChanged(IPCListOfRecord seriesOutputs);
        void onAbort();
    }

    private ACAnalysisDefinition analysisModelDef;
    /**
     * Both lists are filled once in the constructor, in the definition's order, and sent to the
     * service as its name sequences. An empty outputNames makes addOutputsListener store nothing.
     */
    private List<String> inputNames;
    private List<String> outputNames;
    /**
     * Null until the first accepted addOutputsListener, and the send methods treat null as having
     * no receivers. It is read and changed only under this object's lock.
     */
    private List<CreoAnalysisOutputsListener> outputListeners;


    /**
     * Set by initializeService during construction; abort and stop call it directly, without the
     * lock or the executor.
     */
    private IPCService service = null;

    public CreoAnalysisServiceProxy(
            ScheduledExecutorService executor,
            ACAnalysisDefinition analysisModelDef,
            IAnalysisProviderService.FeedType feedType,
            CreoApplicationProxy creoApplicationProxy) throws CreoException {
        super(executor, UUIDGenerator.nextUUID());
        try {
            inputNames = new ArrayList<>();
            outputNames = new ArrayList<>();

            // The names are gathered first because initializeService reads inputNames and
            // outputNames.
            analysisModelDef.getInputs().forEach(input -> inputNames.add(input.getName()));
            analysisModelDef.getOutputs().forEach(output -> outputNames.add(output.getName()));

            // Must be assigned before initializeService, which reads the definition's resources
            // from this field.
            this.analysisModelDef = analysisModelDef;
            this.initializeService(null, feedType, creoApplicationProxy.getConnectedApp());
        } catch (IPCDevelopmentEnvironmentException | CommunicationException ex) {
            throw new CreoException(ex);
        }
    }

    public synchronized void addOutputsListener(CreoAnalysisOutputsListener outputListener) throws CreoException {
        // A listener is stored only when the definition has at least one output and the listener
        // is non-null; otherwise the call returns silently. Duplicates are kept, so a listener
        // added twice receives each result twice.
        if(CollectionUtils.size(outputNames) > 0 &&
                outputListener != null) {
            if (outputListeners == null) {
                outputListeners = new ArrayList<>();
            }
            outputListeners.add(outputListener);
        }
    }

    public synchronized void removeOutputsListener(CreoAnalysisOutputsListener outputListener) throws CreoException {
        if(outputListeners != null) {
            // List.remove drops only the first matching entry, so a listener added twice stays
            // registered once.
            outputListeners.remove(outputListener);
        }
    }

    public synchronized void updateInputs(CreoAnalysisRecord inputs) throws CreoException {
        try {
            logDebug("Sending inputs (%s): %s", getUUID(), CIP.toString(inputs.getParams()));
            // The timestamp and params are read inside the task; processDisconnection is handed to
            // execute as its Throwable callback.
            execute(() -> {
                service.updateInputs(inputs.getTimestamp(), inputs.getParams());
            }, this::processDisconnection);
        } catch (CommunicationException ex) {
            throw new CreoException(ex);
        }
    }

    public synchronized void updateInputs(Collection<CreoAnalysisRecord> inputs) throws CreoException {
        logDebug("Sending series inputs (%s): %s", getUUID());
        execute(() -> {
                // CreoListOfRecord copies the collection only when the service first asks for its
                // size or an element, so changes made to it before then are still seen.
                service.updateSeriesInputs(CreoListOfRecord.create(inputs));
        }, this::processDisconnection);
    }

    public void abort() throws CreoException {
        try {
            service.abort(null);
        } catch (CommunicationException ex) {
            throw new CreoException(ex);
        }
    }

    public void stop() throws CreoException {
        try {
            service.stop(null);
        } catch (CommunicationException ex) {
            throw new CreoException(ex);
        }
    }

    protected void processDisconnection(Throwable reason) {
        logDebug("Process Disconnected");
    }

    private void initializeService(
            Map<String, Object> args,
            IAnalysisProviderService.FeedType feedType,
            IPCAuthoringApplication app)
            throws CommunicationException, IPCDevelopmentEnvironmentException {

        // A fresh configuration named Creo, with a new UUID and modification time, is built on
        // each call and converted for app.getService.
        DbSoftwareConfiguration softwareConfig = new DbSoftwareConfiguration("Creo");
        softwareConfig.setUuid(UUIDGenerator.nextUUID());
        softwareConfig.setModified(new Date());

        service = app.getService(Definition.toIPCSoftwareConfiguration(SwrSoftwareConfigurationDefinition.createUnbound(softwareConfig)));
        Map<String, String> resources = new HashMap<>();

        // Maps each resource's name to the name of its underlying resource. A repeated name keeps
        // the last value, because HashMap.put overwrites.
        analysisModelDef.getResources().forEach(r -> resources.put(r.getName(), r.getResource().getName()));

        stringseq outputs = CIP.toStringSeq(outputNames);

        // The listener created here is the path by which results reach sendOutputs and
        // sendSeriesOutputs.
        service.initialize(
                new CreoAnalysisServiceListener(),
                CIP.toStringSeq(inputNames),
                outputs,
                CIP.toAnyDict(args),
                CIP.toStringDict(resources));

        // Any feed type other than Series, including null, starts the service in REALTIME mode.
        IPCInputFeedType ipcInputFeedType = IPCInputFeedType.REALTIME;

        if(feedType == IAnalysisProviderService.FeedType.Series) {
            ipcInputFeedType = IPCInputFeedType.SERIES;
        }

        service.start(ipcInputFeedType, null, outputs);
    }

    /**
     * Each listener is called in its own executor task, so calls may run out of order and after
     * this method returns. Nothing is sent while outputListeners is still null.
     */
    private synchronized void sendOutputs(long timestamp, anydict outputs) {
        if (outputListeners == null) {
            return;
        }
        // Iteration runs under the lock, so a concurrent add or remove waits; each task builds its
        // own Date from the primitive timestamp.
        outputListeners.stream().forEach(l -> execute(() -> l.onOutputsChanged(new Date(timestamp), outputs)));
    }

    private synchronized void sendSeriesOutputs(IPCListOfRecord outputs) {
        if (outputListeners == null) {
            return;
        }
        outputListeners.stream().forEach(l -> execute(() -> l.onSeriesOutputsChanged(outputs)));
    }

    /**
     * Callback handed to service.initialize. Only updateOutputs and updateSeriesOutputs forward
     * data, while the other callbacks log or do nothing.
     */
    class CreoAnalysisServiceListener implements IPCReplayResultServiceListener {

        @Override
        public void reportCreated(String instanceId, IPCService instance) throws CommunicationException {
            logWarning("reportCreated (%s) - unexpected!", instanceId);
        }

        @Override
        public void reportFailed(String reason) throws CommunicationException {
            logWarning("reportFailed (%s) - unexpected!", reason);
        }

        @Override
        public void reportStateSnapshot(final IPCServiceStateSnapshot stateSnapshot) throws CommunicationException {
            logInfo("reportStateSnapshot - ignoring!");
        }

        @Override
        public void reportStateChange(final IPCInstanceState state, final String reason) throws CommunicationException {
            logWarning("reportStateChange (%s, %s) - ignoring!", state, reason);
        }

        @Override
        public void updateOutputs(final long timestamp, final anydict outputs) throws CommunicationException {
            logDebug("Received outputs (%s): %s", getUUID(), CIP.toString(outputs));
            sendOutputs(timestamp, outputs);
        }

        @Override
        public void subscribeToInputs(final boolean subscribe) throws CommunicationException {
        }

        @Override
        public void updateReplayOutputs(final String resultFilePath) throws CommunicationException {
            // Not used at the moment..
        }

        @Override
        public void updateSeriesOutputs(final IPCListOfRecord outputs) throws CommunicationException {
            logDebug("Received series outputs (%s)", getUUID());
            sendSeriesOutputs(outputs);
        }

    };
}
