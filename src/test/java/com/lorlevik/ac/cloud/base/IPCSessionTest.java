package com.lorlevik.ac.cloud.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.ac.ipc.base.AnalysisCloudSession;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The analysis cloud session: it serves IPC on a local port and shares one connection per server
 * among its callers until the last release.
 */
class IPCSessionTest {

	@Test
	void servesAndSharesOneConnectionPerServer() throws Exception {
		IPCSession session = AnalysisCloudSession.forApp("IPCSessionTest").create();
		session.startServer();
		assertTrue(session.isServerRunning());

		// Same host and port give the same connection object, counted once per caller.
		IPCServerConnection first = session.connectToServer("127.0.0.1", session.getServerPort(), null);
		IPCServerConnection second = session.connectToServer("127.0.0.1", session.getServerPort(), null);
		assertSame(first, second);
		assertFalse(first.getServerConnector().isTerminated());

		// close() ends the connector only when the session reports the last release.
		assertFalse(session.releaseConnection(first), "still used by the second caller");
		// The second release is the last, so it reports true and the next connect makes a new
		// connection.
		assertTrue(session.releaseConnection(second));
		assertTrue(session.connectToServer("127.0.0.1", session.getServerPort(), null) != first,
				"a new connection after the last release");
	}

	@Test
	void failedConnectionIsNotCached() throws Exception {
		int port;
		// The port is free once this socket closes, so nothing is expected to listen on it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		IPCSession session = AnalysisCloudSession.forApp("IPCSessionTest").create();
		assertThrows(IPCException.class, () -> session.connectToServer("127.0.0.1", port, null));
		// The failed entry was dropped, so the next call tries again instead of reusing the failure.
		assertThrows(IPCException.class, () -> session.connectToServer("127.0.0.1", port, null));
	}
}
