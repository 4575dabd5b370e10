/*
 * Drives ProeStartListener over the loopback interface. send plays the launched process: it writes
 * a version int, a port int and a container id on a fresh connection. Reports reach a
 * ProeServerReporter that completes a future the test waits on for at most 10 seconds. The tests
 * check which report counts, that a bad version fails and ends the listener thread, and how
 * getProePort returns when nothing arrives.
 */
package com.lorlevik.creocloudmanager.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The start report protocol between the launched CAD process and the manager.
 */
class ProeStartListenerTest {

	/**
	 * Each report uses its own connection, closed by the try block; writeUTF puts a two-byte
	 * length before the container id.
	 */
	private static void send(int localPort, int version, int port, String containerId) throws IOException {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), localPort);
			 DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
			out.writeInt(version);
			out.writeInt(port);
			out.writeUTF(containerId);
		}
	}

	@Test
	void reportOfAnotherContainerIsIgnored() throws Exception {
		CompletableFuture<Integer> success = new CompletableFuture<>();
		ProeStartListener listener = new ProeStartListener("xtop-2", new ProeStartListener.ProeServerReporter() {
			@Override public void reportSuccess(String containerId, int port) { success.complete(port); }
			@Override public void reportFailure(String containerId, Exception error) { success.completeExceptionally(error); }
		});
		listener.start();
		// The xtop-1 report arrives first and must not complete the future; only xtop-2's port
		// 4002 may.
		send(listener.getLocalPort(), 1, 4001, "xtop-1");
		send(listener.getLocalPort(), 1, 4002, "xtop-2");
		assertEquals(4002, success.get(10, TimeUnit.SECONDS));
		// After a matching report, getProePort gives the reported port.
		assertEquals(4002, listener.getProePort());
	}

	@Test
	void unsupportedVersionIsAFailure() throws Exception {
		CompletableFuture<Exception> failure = new CompletableFuture<>();
		ProeStartListener listener = new ProeStartListener("xtop-3", new ProeStartListener.ProeServerReporter() {
			@Override public void reportSuccess(String containerId, int port) { failure.complete(null); }
			@Override public void reportFailure(String containerId, Exception error) { failure.complete(error); }
		});
		listener.start();
		// Version 2 must end in reportFailure with an IOException, and the listener thread must
		// then finish within the join.
		send(listener.getLocalPort(), 2, 4003, "xtop-3");
		assertTrue(failure.get(10, TimeUnit.SECONDS) instanceof IOException);
		listener.join(10000);
		assertTrue(!listener.isAlive());
	}

	@Test
	void portQueryEndsWhenTheListenerIsClosedOrTheCallerInterrupted() throws Exception {
		// A null reporter is enough here, since this test sends no report.
		ProeStartListener listener = new ProeStartListener("xtop-4", null);
		listener.start();
		// The caller's interrupt flag is set before the query. Thread.interrupted returns and
		// clears the flag, so 0 means getProePort returned 0 and left the flag set; a cleared flag
		// would make the sum 1.
		assertEquals(0, (int) CompletableFuture.supplyAsync(() -> {
			Thread.currentThread().interrupt();
			return listener.getProePort() + (Thread.interrupted() ? 0 : 1);
		}).get(10, TimeUnit.SECONDS));
		listener.close();
		// Once the listener is closed, the query returns 0 without any interrupt.
		assertEquals(0, (int) CompletableFuture.supplyAsync(listener::getProePort).get(10, TimeUnit.SECONDS));
	}
}
