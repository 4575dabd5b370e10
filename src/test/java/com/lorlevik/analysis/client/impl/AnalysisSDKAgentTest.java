/*
 * Starts the agent from a properties file against an in-process platform server on a free port,
 * then sends jobs through the server's executeJob call to the agent's analysis client thing.
 * configFile writes the connection and agent settings, and runJob builds the nested job tables,
 * checks the answer's code, Id and status, and returns the results table. SumProductService is the
 * application class the config names, so its y and z values come back in those results.
 * WaitingDeployer lets a test hold one job step open while it stops the job. Each test shuts the
 * agent down in a finally block before it stops the server.
 */
package com.lorlevik.analysis.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.server.PlatformServerStandIn;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.obj.ServiceInfo;
import com.lorlevik.analysis.client.obj.SimulationJob;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.service.DeployerAgentService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The agent program, started from its config file as main starts it, against the platform server
 * stand-in: it connects, finds its connector, binds its agent thing and an analysis client, and
 * the client runs the jobs the server sends it, answering the model's result fields. Without the
 * connector on the server the agent refuses to start.
 */
class AnalysisSDKAgentTest {

	/** Analysis application of the test: y = a + b and z = a * b. */
	public static class SumProductService implements IAnalysisService {

		public ServiceInfo GetServiceInfo() {
			return new ServiceInfo();
		}

		public Model DeployModel(Model md) {
			return md;
		}

		public ParamField[] GetInputData(String modelId) {
			return new ParamField[0];
		}

		public ParamField[] GetResultData(String modelId) {
			// Declares y and z as NUMBER result fields; these are the two names the tests read
			// back from each results table.
			return new ParamField[] { new ParamField("y", null, 0, 0, "NUMBER"), new ParamField("z", null, 0, 1, "NUMBER") };
		}

		public Job PostJob(Job job) throws Exception {
			// Reads only the first input row of the next frame, so a=2, b=3 gives y=5.0 and z=6.0,
			// as the first test expects.
			JSONObject input = job.getNextFrame().getInputParams().getJSONObject(0);
			double a = input.getDouble("a");
			double b = input.getDouble("b");
			// Results are a single row holding both values; the same job object is returned with
			// its results set.
			job.setResults(new JSONArray().put(new JSONObject().put("y", a + b).put("z", a * b)), null, true);
			return job;
		}

		public Job StartJob(Job job) {
			return job;
		}

		public void UpdateJob(String jobId, JSONObject response) {
		}

		public boolean StopJob(String jobId) {
			return true;
		}

		public File GetJobResultFile(String jobId, String resultName) {
			return null;
		}

		public long GetPid() {
			// The service runs inside the test JVM, so its pid is the test process's own.
			return ProcessHandle.current().pid();
		}
	}

	/** Deployer of the test: counts the job steps it runs; the first waits until the test lets it go. */
	public static class WaitingDeployer extends DeployerAgentService {
		/**
		 * Counted down by the first processJob call, so the test knows a step is running before it
		 * stops the job.
		 */
		final CountDownLatch started = new CountDownLatch(1);
		/**
		 * Holds every step until the test counts it down; the timed await below caps the wait at
		 * 10 seconds.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * Counts every processJob call; a stopped job should leave it at 1.
		 */
		final AtomicInteger steps = new AtomicInteger();

		public Model DeployModel(Model md) {
			return md;
		}

		protected String processJob(Job jb, JSONObject inputs, List<String> resultFiles) throws Exception {
			steps.incrementAndGet();
			started.countDown();
			// The timed await returns even if the test never releases it, so a failed test cannot
			// hang here; the step reports COMPLETED either way.
			release.await(10, TimeUnit.SECONDS);
			return "COMPLETED";
		}
	}

	/**
	 * ClientInstanceInitCount=1 is why exactly one client name is expected, and AgentId is the
	 * agent thing name checked on the server. Files.write truncates an existing file, so writing
	 * again into the same directory replaces the old settings.
	 */
	private static String configFile(int port, Path workDir) throws Exception {
		Path file = workDir.resolve("agent.properties");
		Files.write(file, Arrays.asList("URI=ws://127.0.0.1:" + port + "/Brilabex/WS", "AppKey=agent-key",
				"ConnectorName=TW.AnalysisServices.TestConnector", "AppImplClass=" + SumProductService.class.getName(),
				"ClientInstanceInitCount=1", "AgentId=agent-under-test", "AgentWorkDir=" + workDir, "ScanRate=200", "CallTimeout=5000"));
		return file.toString();
	}

	/**
	 * Builds a one-row inputParams table with NUMBER fields a and b, puts it in a job row whose Id
	 * and key are both id, and wraps that row as the inputs parameter of executeJob.
	 */
	private static InfoTable runJob(PlatformServerStandIn server, String clientName, String id, double a, double b) throws Exception {
		InfoTable inputParams = new InfoTable();
		inputParams.addField(new com.brilabex.metadata.FieldDefinition("a", BaseTypes.NUMBER));
		inputParams.addField(new com.brilabex.metadata.FieldDefinition("b", BaseTypes.NUMBER));
		ValueCollection input = new ValueCollection();
		input.SetNumberValue("a", a);
		input.SetNumberValue("b", b);
		inputParams.addRow(input);
		ValueCollection job = new ValueCollection();
		job.SetStringValue("Id", id);
		job.SetStringValue("key", id);
		job.SetStringValue("resourceName", "sumproduct");
		job.SetStringValue("resourceServiceProvider", "test");
		job.SetInfoTableValue("inputParams", inputParams);
		ValueCollection params = new ValueCollection();
		params.SetInfoTableValue("inputs", job.toInfoTable());

		JSONObject answer = server.invokeService(clientName, "executeJob", params.toInfoTable().toJSON(), 10000);
		// The server's message becomes the assertion text, so a failed call shows why it failed.
		assertEquals(200, answer.getInt("code"), answer.optString("message"));
		ValueCollection result = InfoTable.fromJSON(answer.getJSONObject("result")).getFirstRow();
		assertEquals(id, result.getStringValue("Id"));
		// Checks that the status contains COMPLETED rather than equals it; the status text is
		// printed on failure.
		assertTrue(result.getStringValue("status").contains("COMPLETED"), result.getStringValue("status"));
		return (InfoTable) result.getValue("results");
	}

	@Test
	void primaryAgentConnectsAndRunsAJob() throws Exception {
		PlatformServerStandIn server = new PlatformServerStandIn("agent-key", "TW.AnalysisServices.TestConnector",
				"TW.AnalysisServices.AnalysisHelperFunctions");
		// Port 0 lets the server pick a free port, and start returns the port it bound.
		int port = server.start(0);
		Path workDir = Files.createTempDirectory("agent");
		try {
			AnalysisSDKAgent agent = AnalysisSDKAgent.startSDKAgent("primary", configFile(port, workDir));
			try {
				assertTrue(agent.isConnected());
				assertTrue(server.getBoundThings().contains("agent-under-test"));
				assertEquals(1, agent.getClientNames().size());
				String clientName = agent.getClientNames().iterator().next();
				assertTrue(server.getBoundThings().contains(clientName));
				assertTrue(server.getCalls().contains("TW.AnalysisServices.TestConnector.connect"));

				Model model = new Model();
				model.setResourceName("sumproduct");
				// Registers a model whose resourceName matches the sumproduct value that runJob
				// sends with each job.
				ClientHelper.AddModel(model);
				ValueCollection first = runJob(server, clientName, "job-1", 2, 3).getFirstRow();
				assertEquals(5.0, first.getValue("y"));
				assertEquals(6.0, first.getValue("z"));
				// 4 + 0.5 = 4.5 and 4 * 0.5 = 2.0.
				ValueCollection second = runJob(server, clientName, "job-2", 4, 0.5).getFirstRow();
				assertEquals(4.5, second.getValue("y"));
				assertEquals(2.0, second.getValue("z"));
				assertTrue(server.getCalls().contains("TW.AnalysisServices.AnalysisHelperFunctions.GetModelResultsInfoTable"));
			} finally {
				agent.shutdown();
			}
			// After shutdown the agent thing is no longer bound on the server.
			assertFalse(server.getBoundThings().contains("agent-under-test"));

			server.stop();
			// This server is built with only the app key and without the connector, so the agent
			// has no connector to find and must refuse to start.
			server = new PlatformServerStandIn("agent-key");
			port = server.start(0);
			Exception refused = null;
			try {
				AnalysisSDKAgent.startSDKAgent("primary", configFile(port, workDir));
			} catch (Exception e) {
				refused = e;
				// startSDKAgent threw and returned nothing, so the half-started agent is reached
				// through getAgent to shut it down.
				AnalysisSDKAgent.getAgent().shutdown();
			}
			assertTrue(refused != null && refused.getMessage().contains("does not exist"));
		} finally {
			server.stop();
		}
	}

	@Test
	void stoppedJobRunsNoneOfItsWaitingSteps() throws Exception {
		PlatformServerStandIn server = new PlatformServerStandIn("agent-key", "TW.AnalysisServices.TestConnector",
				"TW.AnalysisServices.AnalysisHelperFunctions");
		int port = server.start(0);
		try {
			AnalysisSDKAgent agent = AnalysisSDKAgent.startSDKAgent("primary", configFile(port, Files.createTempDirectory("agent")));
			try {
				String clientName = agent.getClientNames().iterator().next();
				SimulationJob job = new SimulationJob(10);
				job.setId("sim-1");
				// Registers sim-1 with the client's app delegate so that the deployer's UpdateJob
				// and StopJob can find it by id.
				ClientHelper.AddJob(AnalysisSDKAgent.getAnalysisClient(clientName).getAppDelegate(), job);
				WaitingDeployer deployer = new WaitingDeployer();
				// clientThingName ties the deployer to the client that holds the job.
				deployer.Initialize(Map.of("clientThingName", clientName));
				// Each pass adds an input frame and calls UpdateJob, so two steps are queued; the
				// first one blocks in processJob.
				for (int a = 1; a <= 2; a++) {
					InfoTable input = new InfoTable();
					input.addField(new com.brilabex.metadata.FieldDefinition("a", BaseTypes.NUMBER));
					ValueCollection row = new ValueCollection();
					row.SetNumberValue("a", a);
					input.addRow(row);
					job.addInputs(input);
					deployer.UpdateJob("sim-1", new JSONObject().put("a", a));
				}
				// Stops the job only once the first step is running, then releases that step;
				// stopPool waits for the pool, and a count of 1 shows the second step never ran.
				assertTrue(deployer.started.await(10, TimeUnit.SECONDS));
				assertTrue(deployer.StopJob("sim-1"));
				deployer.release.countDown();
				deployer.stopPool(10000L);
				assertEquals(1, deployer.steps.get());
			} finally {
				agent.shutdown();
			}
		} finally {
			server.stop();
		}
	}

	@Test
	void streamingReplayServiceTakesItsRecordTypeFromTheValueGiven() throws Exception {
		// The replay format follows the value passed to the constructor; a JSONObject selects
		// JSON.
		assertEquals(StreamingReplayService.ReplayFormat.JSON, new StreamingReplayService<>(new JSONObject()).getReplayFormat());
	}
}
