/*
 * Drives BaseCreoCloudManager through instance lifecycles with a real child process started from a
 * generated shell script. The first test checks one get-and-release round trip: the instance comes
 * back BUSY with a live connector and process, and releasing it ends the process, empties the
 * container and removes the run directory. The second test holds the only slot, parks a second
 * getXtop call on another thread and checks that releasing the first instance hands the waiter a
 * new BUSY instance.
 */
package com.lorlevik.creocloudmanager.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The manager job: it launches the CAD process (here the stand-in of stubs/, through a script),
 * learns its connector port through a ProeStartListener, connects to it, hands it out reserved and,
 * once released, stops it with the exit message.
 */
class BaseCreoCloudManagerTest {

	@TempDir
	Path runDir;

	private File standInScript() throws Exception {
		// Skipping happens inside the helper, so each test that calls it is skipped on Windows.
		Assumptions.assumeFalse(System.getProperty("os.name").startsWith("Windows"));
		File script = runDir.resolve("xtop.sh").toFile();
		String java = System.getProperty("java.home") + "/bin/java";
		Files.writeString(script.toPath(), "#!/bin/sh\nexec '" + java + "' -cp '" + System.getProperty("java.class.path")
				+ "' com.lorlevik.creocloudmanager.standin.XtopStandIn \"$@\"\n");
		assertTrue(script.setExecutable(true));
		return script;
	}

	@Test
	void startsConnectsReservesAndStopsAnInstance() throws Exception {
		File script = standInScript();

		// The two tests differ only in the sixth constructor argument, 1 here and 0 in the second
		// test.
		BaseCreoCloudManager manager = new BaseCreoCloudManager(script.getAbsolutePath(), runDir.toFile(), false, null,
				null, 1, 1, 60000, false, null);
		// Status, port, connector and process are asserted right after this returns, so an
		// instance is handed out only once it is started, connected and reserved.
		XtopServerInfo xtop = manager.getXtop(null);

		assertNotNull(xtop);
		assertEquals(XtopServerInfo.XtopStatus.BUSY, xtop.getStatus());
		assertTrue(xtop.getPort() > 0);
		assertNotNull(xtop.getConnector());
		assertFalse(xtop.getConnector().isTerminated());
		Process process = xtop.getProcess();
		assertTrue(process.isAlive());

		manager.releaseXtop(xtop);
		assertTrue(process.waitFor(30, TimeUnit.SECONDS), "the instance ends on the exit message");
		assertTrue(manager.getXtopsContainer().isEmpty());
		// The manager then removes the instance's run directory in the background.
		for (int i = 0; i < 300 && xtop.getRunDir().exists(); i++) {
			Thread.sleep(100);
		}
		// Unlike the poll, this fails the test if the directory still exists after about 30
		// seconds.
		assertFalse(xtop.getRunDir().exists());
	}

	@Test
	void aWaiterGetsAReplacementOfAReleasedInstance() throws Exception {
		BaseCreoCloudManager manager = new BaseCreoCloudManager(standInScript().getAbsolutePath(), runDir.toFile(), false,
				null, null, 0, 1, 60000, false, null);
		XtopServerInfo first = manager.getXtop(null);
		assertNotNull(first);

		CompletableFuture<XtopServerInfo> second = new CompletableFuture<>();
		// getXtop blocks in this thread while the first instance holds the only slot; completing
		// the future carries its result back to the test thread.
		Thread waiter = new Thread(() -> second.complete(manager.getXtop(null)));
		waiter.start();
		// Waits up to about 30 seconds for the waiter to be parked in WAITING, so the release
		// below happens while it is blocked rather than before it asks.
		for (int i = 0; i < 300 && waiter.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(100);
		}
		manager.releaseXtop(first);
		// Bounded at 60 seconds, so a waiter that is never woken fails with a TimeoutException
		// instead of hanging the test.
		XtopServerInfo next = second.get(60, TimeUnit.SECONDS);
		assertEquals(XtopServerInfo.XtopStatus.BUSY, next.getStatus());
		// Released so the manager stops the second process before the test ends.
		manager.releaseXtop(next);
	}
}
