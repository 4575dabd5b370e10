package com.lorlevik.analysis.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.server.PlatformServerStandIn;
import com.lorlevik.analysis.client.util.AnalysisAgentConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The agent program's start-up against the platform server stand-in: it connects, finds its
 * connector and binds its agent thing; without the connector on the server it refuses to start.
 */
class AnalysisSDKAgentTest {

	private static AnalysisAgentConfig config(int port, Path workDir) {
		AnalysisAgentConfig config = new AnalysisAgentConfig();
		config.setURI("ws://127.0.0.1:" + port + "/Brilabex/WS");
		config.setAppKey("agent-key");
		config.setConnectorName("TW.AnalysisServices.TestConnector");
		config.setAgentId("agent-under-test");
		config.setAgentWorkDir(workDir.toString());
		config.setScanRate(200);
		config.setCallTimeout(5000);
		return config;
	}

	@Test
	void primaryAgentConnectsAndBindsItsThing() throws Exception {
		PlatformServerStandIn server = new PlatformServerStandIn("agent-key", "TW.AnalysisServices.TestConnector");
		int port = server.start(0);
		Path workDir = Files.createTempDirectory("agent");
		try {
			AnalysisSDKAgent agent = AnalysisSDKAgent.startSDKAgent("primary", config(port, workDir));
			try {
				assertTrue(agent.isConnected());
				assertEquals("agent-under-test", agent.getAgentName());
				assertTrue(server.getBoundThings().contains("agent-under-test"));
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
