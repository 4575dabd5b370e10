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
import com.lorlevik.analysis.client.util.AnalysisAgentConfig;
import com.lorlevik.analysis.client.util.ClientHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The agent program against the platform server stand-in: it connects, finds its connector,
 * binds its agent thing and an analysis client, and the client runs a job the server sends it.
 * Without the connector on the server the agent refuses to start.
 */
class AnalysisSDKAgentTest {

	/** Analysis application of the test: doubles its input x. */
	public static class DoublingService implements IAnalysisService {
		static volatile double lastInput = Double.NaN;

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
			return new ParamField[0];
		}

		public Job PostJob(Job job) throws Exception {
			lastInput = job.getNextFrame().getInputParams().getJSONObject(0).getDouble("x");
			job.setResults(new JSONArray().put(new JSONObject().put("y", 2 * lastInput)), null, true);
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
			return ProcessHandle.current().pid();
		}
	}

	private static AnalysisAgentConfig config(int port, Path workDir) {
		AnalysisAgentConfig config = new AnalysisAgentConfig();
		config.setURI("ws://127.0.0.1:" + port + "/Brilabex/WS");
		config.setAppKey("agent-key");
		config.setConnectorName("TW.AnalysisServices.TestConnector");
		config.setAppImplClass(DoublingService.class.getName());
		config.setClientInstanceInitCount(1);
		config.setAgentId("agent-under-test");
		config.setAgentWorkDir(workDir.toString());
		config.setScanRate(200);
		config.setCallTimeout(5000);
		return config;
	}

	@Test
	void primaryAgentConnectsAndRunsAJob() throws Exception {
		PlatformServerStandIn server = new PlatformServerStandIn("agent-key", "TW.AnalysisServices.TestConnector",
				"TW.AnalysisServices.AnalysisHelperFunctions");
		int port = server.start(0);
		Path workDir = Files.createTempDirectory("agent");
		try {
			AnalysisSDKAgent agent = AnalysisSDKAgent.startSDKAgent("primary", config(port, workDir));
			try {
				assertTrue(agent.isConnected());
				assertTrue(server.getBoundThings().contains("agent-under-test"));
				assertEquals(1, agent.getClientNames().size());
				String clientName = agent.getClientNames().iterator().next();
				assertTrue(server.getBoundThings().contains(clientName));
				assertTrue(server.getCalls().contains("TW.AnalysisServices.TestConnector.connect"));

				Model model = new Model();
				model.setResourceName("doubler");
				ClientHelper.AddModel(model);
				InfoTable inputParams = new InfoTable();
				ValueCollection input = new ValueCollection();
				input.SetNumberValue("x", 21);
				inputParams.addField(new com.brilabex.metadata.FieldDefinition("x", BaseTypes.NUMBER));
				inputParams.addRow(input);
				ValueCollection job = new ValueCollection();
				job.SetStringValue("Id", "job-1");
				job.SetStringValue("key", "job-1");
				job.SetStringValue("resourceName", "doubler");
				job.SetStringValue("resourceServiceProvider", "test");
				job.SetInfoTableValue("inputParams", inputParams);
				ValueCollection params = new ValueCollection();
				params.SetInfoTableValue("inputs", job.toInfoTable());

				JSONObject answer = server.invokeService(clientName, "executeJob", params.toInfoTable().toJSON(), 10000);
				assertEquals(200, answer.getInt("code"), answer.optString("message"));
				assertEquals(21.0, DoublingService.lastInput);
				InfoTable result = InfoTable.fromJSON(answer.getJSONObject("result"));
				assertEquals("job-1", result.getFirstRow().getStringValue("Id"));
				assertTrue(result.getFirstRow().getStringValue("status").contains("COMPLETED"), result.getFirstRow().getStringValue("status"));
			} finally {
				agent.shutdown();
			}
			assertFalse(server.getBoundThings().contains("agent-under-test"));

			server.stop();
			server = new PlatformServerStandIn("agent-key");
			port = server.start(0);
			Exception refused = null;
			try {
				AnalysisSDKAgent.startSDKAgent("primary", config(port, workDir));
			} catch (Exception e) {
				refused = e;
				AnalysisSDKAgent.getAgent().shutdown();
			}
			assertTrue(refused != null && refused.getMessage().contains("does not exist"));
		} finally {
			server.stop();
		}
	}
}
