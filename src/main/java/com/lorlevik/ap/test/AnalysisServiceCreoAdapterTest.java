/*
 * Runs an end-to-end check of an analysis provider against a remote server through
 * TestTWXServiceCaller and an IAnalysisProviderListener: it creates the provider, publishes a
 * model from an XML definition, builds a source thing with a value stream and uploaded samples,
 * starts a replay export, uploads replay results, and then cleans up. Each instance method
 * performs one step, and a static verify method queries the server afterwards and returns a status
 * string. The static fields are set only by the constructor, so the verify methods need an
 * instance to have been built first. Most steps print and swallow their exceptions, so failures
 * surface through the verify strings.
 */
package com.lorlevik.ap.test;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.AnalysisProviderListenerException;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.service.ReplayResultInfo;
import com.lorlevik.ap.test.analysis.TestReplayService;
import com.lorlevik.ap.test.analysis.TestUploadReplayResultService;
import com.lorlevik.ap.test.utils.TestTWXServiceCaller;
import com.lorlevik.ap.utils.AnalysisProviderModelConverter;
import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.sm.javax.xmlx.XmlUtils;
import com.brilabex.types.InfoTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisServiceCreoAdapterTest {
	/**
	 * Per-instance listener that receives the publish, replay export and result update calls.
	 */
	private IAnalysisProviderListener analysisServiceCreoProcessListenerTest;
	/**
	 * Shared by every instance and by the static verify methods; each constructor call overwrites
	 * it.
	 */
	private static TestTWXServiceCaller testTwxRESTService;
	/**
	 * Directory holding the sample definition XML, the post-analysis CSV and the reference JSON
	 * that the steps and verifiers read.
	 */
	private static File initializationDir;

	private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceCreoAdapterTest.class);

	public AnalysisServiceCreoAdapterTest(IAnalysisProviderListener analysisServiceCreoProcessListener,
			TestTWXServiceCaller serviceCaller, File initializationDir) {
		this.analysisServiceCreoProcessListenerTest = analysisServiceCreoProcessListener;
		testTwxRESTService = serviceCaller;
		AnalysisServiceCreoAdapterTest.initializationDir = initializationDir;
	}

	public void createProvider() {
		try {
			System.out.println("Starting Analysis Provider Creation");
			String providerName = "CreoAnalysisProvider";
			String connectorName = "PTC.Analysis.CreoConnector";
			// Any failure here is printed and not rethrown, so the caller cannot tell from this
			// method whether the provider exists.
			testTwxRESTService.CreateAnalysisProvider(providerName, connectorName);
			System.out.println("Analysis Provider created successfully");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void verifyProviderCreation() {
		System.out.println("In verifyProviderCreation");
	}

	/**
	 * publishModel catches its own checked exceptions, so this catch sees only unchecked ones,
	 * such as a ClassCastException from the definition cast.
	 */
	public void testPublish() {
		try {
			System.out.println("Starting Model Publish");
			publishModel();
		}

		catch (Exception e) {
			System.out.println("Model Publish Failed");
			e.printStackTrace();
		}
	}

	public void publishModel() {
		try {
			File defFile = Paths.get(initializationDir.getAbsolutePath(), "SampleACAnalysisDefinition.xml").toFile();
			// The cast expects the XML root to load as an ACAnalysisDefinition; any other type
			// throws ClassCastException, which escapes to testPublish.
			ACAnalysisDefinition definition = (ACAnalysisDefinition) XmlUtils.loadFromXML(new FileInputStream(defFile));
			analysisServiceCreoProcessListenerTest.publish(definition);
			Model creoModel = new Model();
			AnalysisProviderModelConverter.INSTANCE.updateModelWithAnalysisDefinition(creoModel, definition);
		} catch (AnalysisProviderListenerException e) {
			e.printStackTrace();
		} catch (AnalysisProviderException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the Model from the same XML that publishModel used, so the server can be asked for
	 * the published model's info, and then checks the first returned row.
	 */
	public static String verifyModelPublish(String providerName, String modelName) {
		try {
			System.out.println("In verifyModelPublish");
			String retval = "Model Publish Succeeded";

			File defFile = Paths.get(initializationDir.getAbsolutePath(), "SampleACAnalysisDefinition.xml").toFile();
			ACAnalysisDefinition definition = (ACAnalysisDefinition) XmlUtils.loadFromXML(new FileInputStream(defFile));
			Model creoModel = new Model();
			AnalysisProviderModelConverter.INSTANCE.updateModelWithAnalysisDefinition(creoModel, definition);
			InfoTable result = testTwxRESTService.getPublishedModelInfo(creoModel);

			// compare fetched results using map
			Map<String, String> expectedResultMap = new HashMap<>();
			// The provider and resource names come from the caller, while the description and
			// flags are fixed values that the published row must match exactly as strings.
			expectedResultMap.put("ProviderName", providerName);
			expectedResultMap.put("ResourceName", modelName);
			expectedResultMap.put("Description", "Model uploaded from Creo session");
			expectedResultMap.put("Enabled", "true");
			expectedResultMap.put("Published", "true");

			String verificationResult = verifyResults(expectedResultMap, result);
			// Any mismatch yields a generic failure; the key named by verifyResults is dropped
			// here.
			if (!verificationResult.equals("All results as expected"))
				retval = "Model Publish Failed";
			return retval;
		} catch (Exception e) {
			e.printStackTrace();
			return "Model Publish Failed";
		}

	}

	public void setupServer(String modelName, String providerName, String eventName, String sourceThingName) {
		try {
			System.out.println("Starting Server Setup");
			// The template name is derived by suffix, for example "X-AnalysisThing" becomes
			// "X-AnalysisThingTemplate", which is the same form cleanupServer deletes.
			String sourceThingTemplateName = sourceThingName + "Template";
			testTwxRESTService.createOrUpdateThingTemplateAndThingForModel(modelName, providerName);
			testTwxRESTService.SetLoggingForProperties(sourceThingName);
			// Deletes the source thing before recreating it from the template, so a rerun starts
			// from a fresh thing.
			testTwxRESTService.DeleteThing(sourceThingName);
			testTwxRESTService.CreateThingFromThingTemplate(sourceThingName, sourceThingTemplateName);
			testTwxRESTService.EnableAndRestartThing(sourceThingName);
			System.out.println("\tCreated source thing");

			// create value stream thing
			String valueStreamName = testTwxRESTService.CreateValueStream(sourceThingName);
			testTwxRESTService.EnableAndRestartThing(valueStreamName);
			testTwxRESTService.AssignValueStreamToThing(sourceThingName, valueStreamName);
			System.out.println("\tCreated value stream and assigned to source thing");

			// Ten slices 10 seconds apart, starting at 19:32:30 in the JVM's zone and keyed by
			// DateTime.toString(); slice i carries angle i*10 and temperature i*100, so slice 3 at
			// 19:33:00 holds 30 and 300, and the last, at 19:34:00, holds 90 and 900.
			Map<String, Map> timeSlices = new HashMap<String, Map>();
			String startDateTime = "2017-09-16 19:32:30";
			DateTimeFormatter datetimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
			org.joda.time.DateTime firstSliceTime = datetimeFormatter.parseDateTime(startDateTime);
			for (int sliceCount = 0; sliceCount < 10; sliceCount++) {
				org.joda.time.DateTime currentSliceTime = firstSliceTime.plusSeconds(sliceCount * 10);
				Map<String, String> propertyMap = new HashMap<>();
				propertyMap.put("ANGLE___SENSORXX", String.valueOf(sliceCount * 10));
				propertyMap.put("TEMPERATURE___SENSOR-T", String.valueOf(sliceCount * 100));
				timeSlices.put(currentSliceTime.toString(), propertyMap);
				Thread.sleep(10);
			}

			testTwxRESTService.uploadThingProperties(sourceThingName, timeSlices);
			System.out.println("\tUploaded input properties to source thing");
			testTwxRESTService.createAnalysisEventAndMapProperties(modelName, providerName);
			System.out.println("\tCreated analysis event");
			System.out.println("Server setup completed successfully");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The checks run in order and each failure overwrites retval, so only the last failing check
	 * is reported; an empty event id counts as a missing event.
	 */
	public static String verifyServerSetup(String thingName, String modelName, String providerName, String eventName) {
		try {
			String retval = "Server Setup Succeeded";
			System.out.println("In verifyServerSetup");
			if (!testTwxRESTService.ThingExists(thingName))
				retval = "Thing creation failed";

			if (!testTwxRESTService.ThingExists(thingName + "-ValueStream"))
				retval = "ValueStream creation failed";

			String eventId = testTwxRESTService.getEventId(modelName, eventName, thingName, providerName);
			if (eventId.equals(""))
				retval = "Event creation failed";

			return retval;
		} catch (Exception e) {
			System.out.println("Server setup failed");
			e.printStackTrace();
			return "Server setup failed";
		}

	}

	/**
	 * Compares only row 0 of the table and stops at the first mismatch; because HashMap order is
	 * not fixed, the key reported when several values differ can vary between runs.
	 */
	private static String verifyResults(Map<String, String> expectedResultMap, InfoTable result) {
		String retVal = "All results as expected";
		for (Map.Entry<String, String> entry : expectedResultMap.entrySet()) {
			if (!result.getRow(0).getStringValue(entry.getKey()).equals(entry.getValue())) {
				retVal = "Invalid result found for: " + entry.getKey();
				break;
			}
		}

		return retVal;
	}

	/**
	 * The replay window runs from 19:32:00, 30 seconds before the first slice uploaded by
	 * setupServer, up to now, so every uploaded slice falls inside it.
	 */
	public void testStartReplayDataExport() {
		try {

			System.out.println("Starting Replay Creation");
			String modelName = "INTAKE_THROTTLE-THERMAL-CSYS-3";
			String eventName = "AnyDataChange";
			// Matches the providerName-modelName-AnalysisThing form that cleanupServer rebuilds.
			String sourceThingName = "CreoAnalysisProvider-INTAKE_THROTTLE-THERMAL-CSYS-3-AnalysisThing";
			String providerName = "CreoAnalysisProvider";
			String eventId = testTwxRESTService.getEventId(modelName, eventName, sourceThingName, providerName);
			// first data slice time
			String startDateTime = "2017-09-16 19:32:00";
			DateTimeFormatter datetimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
			org.joda.time.DateTime firstSliceTime = datetimeFormatter.parseDateTime(startDateTime);
			Map<String, String> detailsMap = new HashMap<>();
			detailsMap.put(AnlysisProviderConstants.START_TIME_PARAMETER_NAME,
					String.valueOf(firstSliceTime.toDate().getTime()));
			detailsMap.put(AnlysisProviderConstants.END_TIME_PARAMETER_NAME,
					String.valueOf(DateTime.now().toDate().getTime()));
			detailsMap.put(AnlysisProviderConstants.THINGNAME_PARAMETER_NAME, sourceThingName);
			detailsMap.put(AnlysisProviderConstants.MODEL_PARAMETER_NAME, modelName);
			detailsMap.put(AnlysisProviderConstants.EVENTID_PARAMETER_NAME, eventId);
			ReplayInfo replayInfo = ReplayInfo.buildReplayInfo(detailsMap);
			analysisServiceCreoProcessListenerTest.startReplayDataExport(new TestReplayService(replayInfo));
			// Blocks 15 seconds after handing off the export, so a verify call made right after
			// this returns runs only after that delay.
			Thread.sleep(15000);
		} catch (Exception e) {
			System.out.println("Start Replay Failed");
			e.printStackTrace();
		}

	}

	public static String verifyReplayStarted(String providerName, String modelName, String eventName,
			String sourceThingName) {

		try {
			System.out.println("In verifyReplayStarted");
			String retval = "Replay Started Successfully";
			String eventId = testTwxRESTService.getEventId(modelName, eventName, sourceThingName, providerName);
			InfoTable result = testTwxRESTService.getCurrentReplayInfoTable();
			// Exactly one current replay must exist; zero or several both count as failure before
			// any field is compared.
			if (result.getLength().intValue() != 1) {
				retval = "Start Replay failed";
			} else {

				// compare fetched results using map
				Map<String, String> expectedResultMap = new HashMap<>();
				expectedResultMap.put("Provider", providerName);
				expectedResultMap.put("name", "CreoReplay");
				expectedResultMap.put("MapResults", "true");
				expectedResultMap.put("ExecutionMode", "STEPBYSTEP");
				expectedResultMap.put("ReplayStatus", "CREATED");
				expectedResultMap.put("Model", modelName);
				expectedResultMap.put("RunContinuous", "false");
				expectedResultMap.put("AllInputsCollected", "true");
				// The replay must point back to the event created during server setup, so its id
				// is looked up again with the same four names.
				expectedResultMap.put("OriginalEventId", eventId);
				String verificationResult = verifyResults(expectedResultMap, result);
				if (!verificationResult.equals("All results as expected"))
					retval = "Start Replay Failed " + verificationResult;
			}

			return retval;
		} catch (Exception e) {
			e.printStackTrace();
			return "Start Replay Failed";
		}
	}

	public void testUpdateRelayResults() {
		try {
			System.out.println("Starting Update Results");
			String modelName = "INTAKE_THROTTLE-THERMAL-CSYS-3";
			// The listener receives the CSV path as a string inside ReplayResultInfo, so the file
			// must exist under initializationDir when the upload runs.
			String replayResultFilePath = Paths.get(initializationDir.getAbsolutePath(), "SensorDataPostAnalysis.csv")
					.toString();
			Map<String, String> detailsMap = new HashMap<>();
			detailsMap.put(AnlysisProviderConstants.MODEL_PARAMETER_NAME, modelName);
			detailsMap.put(AnlysisProviderConstants.REPLAY_RESULT_FILE_PATH_PARAMETER_NAME, replayResultFilePath);
			ReplayResultInfo replayResultInfo = ReplayResultInfo.buildReplayResultInfo(detailsMap);
			analysisServiceCreoProcessListenerTest
					.updateRelayResults(new TestUploadReplayResultService(replayResultInfo));
			System.out.println("Sleeping for 60 seconds for replay result updation to complete via REST calls");
			// Blocks 60 seconds after handing off the result upload, so verifyResultUpdation runs
			// only after that delay.
			Thread.sleep(60000);

		} catch (Exception e) {
			System.out.println("Update Replay Results Failed");
			e.printStackTrace();
		}

	}

	public static String verifyResultUpdation() {
		try {
			System.out.println("In verifyResultUpdation");
			String retval = "Update Results Succeeded";
			File referenceJsonFile = Paths.get(initializationDir.getAbsolutePath(), "ReplayExportedAfterUpdateResults.json")
					.toFile();
			// Success requires this exact return string; any other message from the comparison
			// counts as failure.
			String updateResultsTestResult = testTwxRESTService.compareReplays(referenceJsonFile);
			if (!updateResultsTestResult.equals("All results have been updated"))
				retval = "Update Replay Results Failed";

			return retval;
		} catch (Exception e) {
			e.printStackTrace();
			return "Update Replay Results Failed";
		}

	}

	public void cleanupServer() {
		try {
			System.out.println("Starting server cleanup");
			String modelName = "INTAKE_THROTTLE-THERMAL-CSYS-3";
			String providerName = "CreoAnalysisProvider";
			// Rebuilds the names used by the other steps, for example
			// "CreoAnalysisProvider-INTAKE_THROTTLE-THERMAL-CSYS-3-AnalysisThing", and appends
			// "-ValueStream" and "Template" to it.
			String thingName = providerName + "-" + modelName + "-AnalysisThing";
			String valueStreamThingName = thingName + "-ValueStream";
			String thingTemplateName = thingName + "Template";
			String eventName = "AnyDataChange";

			// Deletes things built from something else before the thing they came from: the thing
			// before its template, the event before the model, and the model before the provider.
			if (testTwxRESTService.ThingExists(thingName))
				testTwxRESTService.DeleteThing(thingName);

			if (testTwxRESTService.ThingTemplateExists(thingTemplateName))
				testTwxRESTService.DeleteThingTemplate(thingTemplateName);

			if (testTwxRESTService.ThingExists(valueStreamThingName))
				testTwxRESTService.DeleteThing(valueStreamThingName);

			// Runs whether or not a replay exists; an exception here stops the remaining
			// deletions, because everything shares one catch.
			testTwxRESTService.deleteCurrentReplayInstance();
			String eventId = testTwxRESTService.getEventId(modelName, eventName, thingName, providerName);
			// An empty id means no matching event was found, so there is nothing to disable.
			if (!eventId.equals(""))
				testTwxRESTService.DisableAndDeleteAnalysisEvent(eventId);

			testTwxRESTService.DeleteAnalysisModel(modelName, providerName);
			testTwxRESTService.DeleteAnalysisProvider(providerName);
			System.out.println("Server cleanup complete");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void verifyServerCleanup() {
		System.out.println("In verifyServerCleanup");
	}
}
