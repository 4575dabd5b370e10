/*
 * Runs one full service-mode session against a real child process: configure the session, connect
 * an instance, use it, stop it. Configuring must come first, because getConnectCreoInstance and
 * stopConnectedCreoInstance are static calls that rely on what configureCreoIPCSession set. The
 * config fixes service mode, one client instance and a 60 second start timeout, and points the
 * executable at a generated shell script that starts XtopStandIn on the test's class path. Ending
 * is checked through the launched process handle.
 */
package com.lorlevik.creoanalysisprovider.creo;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ap.IAnalysisProviderConfig;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.IAnalysisProviderReplayService;
import com.lorlevik.creoanalysisprovider.util.CreoException;
import com.lorlevik.creocloudmanager.CreoCloudManager;
import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The provider job in service mode: the cloud manager launches the CAD process (the stand-in of
 * stubs/), the process connects to the provider's development studio as an authoring application,
 * and the provider drives it through the proxy until it stops the instance.
 */
class CreoIPCSessionTest {

	/**
	 * JUnit creates a fresh directory per test; it is the work directory in the config and holds
	 * the launch script.
	 */
	@TempDir
	Path workDir;

	/**
	 * Only the executable varies: ERROR logging, no kept log, no replay manager or repository, an
	 * empty auth token, no optional features, run as service and at most one client instance.
	 */
	private IAnalysisProviderConfig config(String executable) {
		return new IAnalysisProviderConfig() {
			@Override public String getProviderExecutablePath() { return executable; }
			@Override public String getWorkDirectory() { return workDir.toString(); }
			@Override public Object getLoggerObject() { return null; }
			@Override public String getLogLevel() { return "ERROR"; }
			@Override public boolean getKeepLog() { return false; }
			@Override public long getProviderStartTimeoutMsec() { return 60000; }
			@Override public boolean isSupported(AnalysisProviderFeature feature) { return false; }
			@Override public String getReplayManagerUrl() { return null; }
			@Override public String getReplayDataRepositoryPath() { return null; }
			@Override public Map<String, String> getAuthToken() { return Collections.emptyMap(); }
			@Override public boolean getRunAsService() { return true; }
			@Override public int getClientInstanceMaxCount() { return 1; }
		};
	}

	@Test
	void launchesConnectsDrivesAndStopsTheCadProcess() throws Exception {
		// The launch script is a POSIX shell script, so on Windows the test is skipped rather than
		// failed.
		Assumptions.assumeFalse(System.getProperty("os.name").startsWith("Windows"));
		File script = workDir.resolve("xtop.sh").toFile();
		// exec replaces the shell with the JVM, so the launched process is the Java process
		// itself; "$@" passes the launcher's arguments on, and the single quotes keep spaces in
		// java.home or the class path intact.
		Files.writeString(script.toPath(), "#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '"
				+ System.getProperty("java.class.path") + "' com.lorlevik.creocloudmanager.standin.XtopStandIn \"$@\"\n");
		assertTrue(script.setExecutable(true));

		CreoIPCSession.configureCreoIPCSession(CreoCloudManager.INSTANCE, config(script.getAbsolutePath()));
		// Every callback is ignored; the test needs only a connected proxy.
		CreoApplicationProxy creo = CreoIPCSession.getConnectCreoInstance(new IAnalysisProviderListener() {
			@Override public void publish(ACAnalysisDefinition definition) { }
			@Override public void startReplayDataExport(IAnalysisProviderReplayService replayService) { }
			@Override public void updateRelayResults(IAnalysisProviderReplayService replayService) { }
			@Override public void lostConnection() { }
		});
		assertNotNull(creo.getConnectedApp());
		assertTrue(creo.getConnectedApp().prepareForService());
		// No pump.prt exists in the fresh work directory, so loading fails; the failure must
		// arrive through the proxy as a CreoException whose message names the failed load.
		CreoException loadFailure = assertThrows(CreoException.class,
				() -> creo.extractDefinitionFromURL("pump.prt", Collections.emptyMap()));
		assertTrue(loadFailure.getMessage().contains("Failed to load model"), loadFailure.getMessage());

		// Taken before the stop call so the process handle and run directory are at hand for the
		// checks that follow.
		XtopServerInfo xtop = creo.getXtopInstanceInfo().getLaunchedXtopInfo();
		CreoIPCSession.stopConnectedCreoInstance(creo);
		// waitFor returns false if the process is still alive after 30 seconds, which fails the
		// assertion.
		assertTrue(xtop.getProcess().waitFor(30, TimeUnit.SECONDS));
		// The manager then removes the instance's run directory in the background.
		for (int i = 0; i < 300 && xtop.getRunDir().exists(); i++) {
			// Polls every 100 ms, at most 300 times (about 30 seconds), leaving early once the run
			// directory no longer exists.
			Thread.sleep(100);
		}
	}
}
