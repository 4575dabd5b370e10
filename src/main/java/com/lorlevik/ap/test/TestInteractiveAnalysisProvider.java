/*
 * Runs a scripted sequence of server test steps on a background thread in place of a real analysis
 * provider, with the steps chosen by the workflow name given to the constructor. The constructor
 * works out a test-data folder and starts the thread at once. The thread waits five seconds,
 * builds a shared static test driver, and runs the steps for that workflow. loadModel,
 * startService and getCurrentService throw, and the activity checks report false. Only
 * clearResources and processMessage act on the driver, and both call its cleanupServer.
 */
package com.lorlevik.ap.test;

import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.lorlevik.ap.test.utils.TestTWXServiceCaller;
import com.sm.javax.utilx.Tuple2;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestInteractiveAnalysisProvider implements IAnalysisProvider {

	private File initialDir;
	private String testWorkflow;
	private File modelTestDataDir;
	private IAnalysisProviderListener analysisProviderListener;
	private static final Logger LOG = LoggerFactory.getLogger( TestInteractiveAnalysisProvider.class );

	/**
	 * Static so that the background thread and the instance methods share one driver. It is null
	 * until the thread has slept five seconds and built it.
	 */
	public static AnalysisServiceCreoAdapterTest analysisServiceCreoAdapterTest;

	public static final String modelName = "INTAKE_THROTTLE-THERMAL-CSYS-3";
	public static final String eventName = "AnyDataChange";
    /**
     * Made up of providerName, a dash, modelName and an "-AnalysisThing" suffix.
     */
    public static final String sourceThingName = "CreoAnalysisProvider-INTAKE_THROTTLE-THERMAL-CSYS-3-AnalysisThing";
    public static final String providerName = "CreoAnalysisProvider";

	public TestInteractiveAnalysisProvider(final IAnalysisProviderListener listener, String testWorkflow) {
		String currentDir = System.getProperty("user.dir");
        File currentDirPath = new File(currentDir);
		// Points to a folder beside the working directory, joined with backslashes. For example, a
		// working directory of C:\work\ap gives C:\work\TestAnalysisProvider-Release\TestData.
		initialDir = new File(currentDirPath.getParent() + "\\TestAnalysisProvider-Release\\TestData");
		analysisProviderListener = listener;
		this.testWorkflow = testWorkflow;
		
		// The constructor returns as soon as the thread starts; the workflow keeps running after
		// that.
		startInteractiveTesting(listener);
	}

	@Override
	public Model loadModel(Model data, Tuple2<String, Map<String, Object>> authInfo) throws AnalysisProviderException {
		// Interactive mode never loads models, so any caller gets an exception rather than a
		// model.
		throw new AnalysisProviderException("Load Model not supported in interactive mode");
	}

	@Override
	public IAnalysisProviderService startService(String modelName, IAnalysisProviderService.FeedType feedType,
			IAnalysisResultHandler resultHandler) throws AnalysisProviderException {
		throw new AnalysisProviderException("Start Service not supported in interactive mode");
	}

	@Override
	public IAnalysisProviderService getCurrentService() throws AnalysisProviderException {
		throw new AnalysisProviderException("Start Service not supported in interactive mode");
	}

	@Override
	public boolean isServiceActive() {
		// Reports no running service, because the constructor's thread drives the server directly
		// instead.
		return false;
	}

	@Override
	public boolean isServiceActiveForModel(String modelName) {
		return false;
	}

	@Override
	public void clearResources(boolean providerProcessDisconnected) {
		System.out.println("Shutdown called");
		// Cleans up whatever the driver set up, whatever the value of providerProcessDisconnected.
		analysisServiceCreoAdapterTest.cleanupServer();

	}

	public void startInteractiveTesting(IAnalysisProviderListener listener) {
		System.out.println("Starting interactive testing. Mode: " + testWorkflow);
		// Everything below runs off the caller's thread. Only the shared static driver links it
		// back to this instance.
		final Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Fixed five-second pause before the driver is built and the first step runs.
					Thread.sleep(5000);
					// Each run replaces the static driver with one built from the listener, a
					// service caller wrapping the SDK agent, and initialDir.
					analysisServiceCreoAdapterTest = new AnalysisServiceCreoAdapterTest(listener, new TestTWXServiceCaller(AnalysisSDKAgent.getAgent()), initialDir);
                    // Runs the whole chain in order: create, publish, setup, replay, result
                    // update, cleanup. It prints each verification result.
                    if (testWorkflow.equals("CCSDeveloperTest")) {  
                        System.out.println("Running Full Interactive Suite");
                        analysisServiceCreoAdapterTest.createProvider();
                        analysisServiceCreoAdapterTest.testPublish();
                        System.out.println(AnalysisServiceCreoAdapterTest.verifyModelPublish(providerName, modelName));

                        analysisServiceCreoAdapterTest.setupServer(modelName, providerName, eventName, sourceThingName);
                        System.out.println("Sleeping for 60 seconds to allow server setup to complete via REST calls");
                        // A fixed sixty-second wait lets the setup REST calls finish before setup
                        // is verified.
                        Thread.sleep(60000);
                        System.out.println(AnalysisServiceCreoAdapterTest.verifyServerSetup(sourceThingName, modelName, providerName, eventName));

                        analysisServiceCreoAdapterTest.testStartReplayDataExport();
                        System.out.println(AnalysisServiceCreoAdapterTest.verifyReplayStarted(providerName, modelName,
                                eventName, sourceThingName));

                        analysisServiceCreoAdapterTest.testUpdateRelayResults();
                        System.out.println(AnalysisServiceCreoAdapterTest.verifyResultUpdation());

                        analysisServiceCreoAdapterTest.cleanupServer();
                    } else if (testWorkflow.equals("Cleanup")) {
                        analysisServiceCreoAdapterTest.cleanupServer();
                        AnalysisServiceCreoAdapterTest.verifyServerCleanup();
                        
                    } else if (testWorkflow.equals("PrepareServer")) {
                        analysisServiceCreoAdapterTest.createProvider();
                        AnalysisServiceCreoAdapterTest.verifyProviderCreation();
                        analysisServiceCreoAdapterTest.testPublish();
                        AnalysisServiceCreoAdapterTest.verifyModelPublish(providerName, modelName);
                        analysisServiceCreoAdapterTest.setupServer(modelName, providerName, eventName, sourceThingName);
                        System.out.println("Sleeping for 60 seconds to allow server setup to complete via REST calls");
                        Thread.sleep(60000);
                        AnalysisServiceCreoAdapterTest.verifyServerSetup(sourceThingName, modelName, providerName, eventName);
                        System.out.println("Server preparation complete");

                    } else if (testWorkflow.equals("RunInteractiveTests")) {
                        analysisServiceCreoAdapterTest.testStartReplayDataExport();
                        AnalysisServiceCreoAdapterTest.verifyReplayStarted(providerName, modelName,
                                eventName, sourceThingName);
                        analysisServiceCreoAdapterTest.testUpdateRelayResults();
                        AnalysisServiceCreoAdapterTest.verifyResultUpdation();

                    }

                    else if (testWorkflow.equals("CreateProvider")) {
                        analysisServiceCreoAdapterTest.createProvider();

                    } else if (testWorkflow.equals("Publish")) {
                        analysisServiceCreoAdapterTest.testPublish();
                        AnalysisServiceCreoAdapterTest.verifyModelPublish(providerName, modelName);
                    } else if (testWorkflow.equals("Setup")) {
                        analysisServiceCreoAdapterTest.setupServer(modelName, providerName, eventName, sourceThingName);
                    } else if (testWorkflow.equals("Fetch")) {
                        analysisServiceCreoAdapterTest.testStartReplayDataExport();
                    } else if (testWorkflow.equals("UpdateResults")) {
                        analysisServiceCreoAdapterTest.testUpdateRelayResults();
                    }
				} catch (InterruptedException | AnalysisClientException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	@Override
	public void processMessage(JSONObject payLoad) {
		try {
			// getString throws JSONException when the key is absent, and the catch below prints
			// it. Only the value "Cleanup" triggers any action.
			String testWorkflow = payLoad.getString("testWorkflow");
			if( testWorkflow.equals("Cleanup") ){ 
				analysisServiceCreoAdapterTest.cleanupServer();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
