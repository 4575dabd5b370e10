/*
 * Runs the agent main class AnalysisSDKAgent as a child JVM against two peers started in the test:
 * a PlatformServerStandIn server and an XtopStandIn process. The test starts the server, launches
 * the CAD process and reads its port from the start report, then starts the agent with a generated
 * properties file and the XtopServerPort variable. Progress is read from the children's log files
 * through waitFor. After quitting the agent with 'q', it kills the CAD process and starts the
 * agent again, expecting a non-zero exit.
 */
package com.lorlevik.thingworxconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.server.PlatformServerStandIn;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent program (its main, from a config file) with the CAD adapter, outside service mode:
 * it connects to the platform server stand-in, reads the platform's version, and connects to the
 * running CAD process (the stand-in of stubs/, whose port it takes from XtopServerPort). Without a
 * CAD process to connect to, the agent stops.
 */
class AnalysisServiceCreoAdapterTest {

	/**
	 * Per-test directory serving as the agent's working and work directory, the parent of the CAD
	 * working directory and the place of every log.
	 */
	@TempDir
	Path workDir;

	/** Waits until the file holds the text (true) or the process has ended without it (false). */
	private static boolean waitFor(Path output, String text, Process process) throws Exception {
		// Polls every 100 ms for at most 1200 rounds, about two minutes.
		for (int i = 0; i < 1200; i++) {
			// Liveness is read before the file, so text written just before the process ended is
			// still found this round; the other order could return false for a process that
			// printed the text and then exited.
			boolean ended = !process.isAlive();
			if (Files.exists(output) && Files.readString(output).contains(text)) {
				return true;
			}
			if (ended) {
				return false;
			}
			Thread.sleep(100);
		}
		return false;
	}

	private Process agent(int platformPort, int cadPort, Path output) throws Exception {
		// Creates the cad directory named by CreoWorkingDir before the agent starts.
		Files.createDirectories(workDir.resolve("cad"));
		Path config = workDir.resolve("agent.properties");
		// The URI uses the server's port with path /Brilabex/WS, and AppKey and ConnectorName
		// match the values the server is constructed with; CreoExecutablePath points at a java
		// binary.
		Files.write(config, Arrays.asList("URI=ws://127.0.0.1:" + platformPort + "/Brilabex/WS", "AppKey=agent-key",
				"ConnectorName=TW.AnalysisServices.TestConnector", "AppImplClass=" + AnalysisServiceCreoAdapter.class.getName(),
				"ClientInstanceInitCount=1", "ScanRate=1000", "CallTimeout=5000", "AgentWorkDir=" + workDir,
				"CreoExecutablePath=" + new File(System.getProperty("java.home"), "bin/java"), "CreoWorkingDir=" + workDir.resolve("cad"),
				"CreoStartTimeout=30000"));
		String[] command = { System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"com.lorlevik.analysis.client.impl.AnalysisSDKAgent", "mode=primary", "configFile=" + config };
		// Standard error is merged into standard output and both go to the given file that waitFor
		// reads.
		ProcessBuilder builder = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(output.toFile());
		// The port of the already running CAD process comes through the environment, not the
		// config file.
		builder.environment().put("XtopServerPort", String.valueOf(cadPort));
		return builder.start();
	}

	@Test
	void agentStartsWithTheCadAdapterAgainstBothStandIns() throws Exception {
		Assumptions.assumeFalse(System.getProperty("os.name").startsWith("Windows"));
		PlatformServerStandIn server = new PlatformServerStandIn("agent-key", "TW.AnalysisServices.TestConnector");
		int platformPort = server.start(0);
		Process cad = null;
		Process agent = null;
		// Backlog of one on the loopback address: only the CAD process is expected to connect and
		// report.
		try (ServerSocket startListener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			ProcessBuilder cadBuilder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "com.lorlevik.creocloudmanager.standin.XtopStandIn")
					.directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(workDir.resolve("cad.log").toFile());
			// The two variables give the process a container id and the port of startListener to
			// report to.
			cadBuilder.environment().put("ACA_CONTAINER_ID", "cad-under-test");
			cadBuilder.environment().put("ACA_PROE_START_LISTENER_PORT", String.valueOf(startListener.getLocalPort()));
			cad = cadBuilder.start();
			int cadPort;
			try (Socket report = startListener.accept(); DataInputStream in = new DataInputStream(report.getInputStream())) {
				// The report is two big-endian ints: the first must be 1, the second is the port
				// the CAD process listens on.
				assertEquals(1, in.readInt());
				cadPort = in.readInt();
			}

			Path output = workDir.resolve("agent.log");
			agent = agent(platformPort, cadPort, output);
			// The failure message is the whole agent log, so a failed start shows its cause.
			assertTrue(waitFor(output, "Enter 'q' to exit!", agent), Files.readString(output));
			assertTrue(Files.readString(output).contains("Brilabex Version : TWX_9_3"));
			assertTrue(waitFor(workDir.resolve("cad.log"), "connected to the development studio", cad));
			// The server must have bound two things by now; their list is printed if the count
			// differs.
			assertEquals(2, server.getBoundThings().size(), server.getBoundThings().toString());

			OutputStream quit = agent.getOutputStream();
			// The agent reads 'q' from its standard input as the quit command; flush pushes the
			// byte through the pipe.
			quit.write('q');
			quit.flush();
			assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
			assertFalse(agent.isAlive());

			// No CAD process at the port: the adapter cannot connect and the agent stops.
			cad.destroy();
			// After destroy and up to 30 seconds of waiting, nothing listens at cadPort, which the
			// second agent is still given.
			cad.waitFor(30, TimeUnit.SECONDS);
			Path refused = workDir.resolve("refused.log");
			agent = agent(platformPort, cadPort, refused);
			// Normally waitFor returns false because the agent ended without the prompt, so
			// exitValue below reads a finished process.
			assertFalse(waitFor(refused, "Enter 'q' to exit!", agent));
			assertTrue(agent.exitValue() != 0);
		} finally {
			// Runs on failure as well, so no child JVM outlives the test; destroyForcibly on an
			// ended process has no effect.
			if (agent != null) {
				agent.destroyForcibly();
			}
			if (cad != null) {
				cad.destroyForcibly();
			}
			server.stop();
		}
	}
}
