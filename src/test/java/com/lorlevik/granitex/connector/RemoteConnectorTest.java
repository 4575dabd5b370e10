package com.lorlevik.granitex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.granitex.ContextManager;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.ExceptionRegistration;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The remote connector job: the session manager's listener serves a client over a local socket;
 * the client initializes the session, calls a registered method on the server side and closes.
 */
class RemoteConnectorTest {

	public static UsRemoteValue Echo__upper(UsRemoteValue obj, UsRemoteValues args) {
		return UsRemoteValue.createStringValue(args.get(0).getStringValue().toUpperCase() + args.size());
	}

	/** Calls back the side that called it, whose method "fail" throws. */
	public static UsRemoteValue Echo__callBack(UsRemoteValue obj, UsRemoteValues args) throws Exception {
		return ContextManager.getCurrentConnector().executeMethod(null, echo.getMethodByMangledName("Echo__fail"), new ArrayList<>());
	}

	public static UsRemoteValue Echo__fail(UsRemoteValue obj, UsRemoteValues args) {
		throw new IllegalStateException("no value");
	}

	private static UsGraniteInterface echo;
	private static int port;

	@BeforeAll
	static void startServer() throws Exception {
		// Interfaces must be registered before any connection: the init messages carry the table.
		echo = new UsGraniteInterface("RemoteConnectorTestEcho", "RemoteConnectorTestEcho", null);
		echo.addMethod("upper", "Echo__upper",
				RemoteConnectorTest.class.getMethod("Echo__upper", UsRemoteValue.class, UsRemoteValues.class));
		echo.addMethod("callBack", "Echo__callBack",
				RemoteConnectorTest.class.getMethod("Echo__callBack", UsRemoteValue.class, UsRemoteValues.class));
		echo.addMethod("fail", "Echo__fail",
				RemoteConnectorTest.class.getMethod("Echo__fail", UsRemoteValue.class, UsRemoteValues.class));
		usxobject.RegTable.addInterface(echo);
		ExceptionRegistration.registerAllExceptions(usxobject.RegTable);

		GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager();
		sm.startRemoteConnectorListener(0);
		port = sm.getLocalPort();
	}

	@Test
	void clientInitializesCallsAndCloses() throws Exception {
		GxRemoteConnectorClient client = new GxRemoteConnectorClient("127.0.0.1", port);
		client.initConnection();
		RegistryTableId session = client.getSessionId();
		assertNotEquals(RegistryTableId.UnknownId, session);
		assertTrue(GxRemoteSessionManager.getSessionManager().getRemoteConnector(session) != null);

		ArrayList<UsRemoteValue> args = new ArrayList<>();
		args.add(UsRemoteValue.createStringValue("hello"));
		args.add(UsRemoteValue.createSimpleValue(7));
		UsRemoteValue result = client.executeMethod(null, echo.getMethod(0), args);
		assertEquals("HELLO2", result.getStringValue());
		assertFalse(client.isTerminated());

		client.closeConnection();
		assertTrue(client.isTerminated());
	}

	@Test
	void stringsOfUpTo65535BytesGoBothWays() throws Exception {
		GxRemoteConnectorClient client = new GxRemoteConnectorClient("127.0.0.1", port);
		client.initConnection();
		ArrayList<UsRemoteValue> args = new ArrayList<>();
		args.add(UsRemoteValue.createStringValue("x".repeat(40000)));
		assertEquals("X".repeat(40000) + "1", client.executeMethod(null, echo.getMethod(0), args).getStringValue());
		// 65535 bytes, the most a string may take; the answer is one longer, so it is cut to 65535.
		args.set(0, UsRemoteValue.createStringValue("y".repeat(65535)));
		assertEquals("Y".repeat(65531) + " ...", client.executeMethod(null, echo.getMethod(0), args).getStringValue());
		args.set(0, UsRemoteValue.createStringValue("after"));
		assertEquals("AFTER1", client.executeMethod(null, echo.getMethod(0), args).getStringValue());
		client.closeConnection();
	}

	@Test
	void initConnectionGivesUpAfterItsTimeout() throws Exception {
		// A peer that accepts the connection and never answers the init request.
		try (ServerSocket silent = new ServerSocket(0)) {
			GxRemoteConnectorBlockingServer client = new GxRemoteConnectorBlockingServer("127.0.0.1",
					silent.getLocalPort(), GxRemoteSessionManager.getSessionManager(), 300);
			try (Socket peer = silent.accept()) {
				assertTimeoutPreemptively(Duration.ofSeconds(10),
						() -> assertThrows(CommunicationException.class, client::initConnection));
			}
		}
	}

	@Test
	void nioClientConnectsThroughTheSameListener() throws Exception {
		GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager();
		// This constructor performs the handshake itself and registers the connector for reading.
		GxRemoteConnectorNIOServer client = new GxRemoteConnectorNIOServer("127.0.0.1", port, sm, null);
		ArrayList<UsRemoteValue> args = new ArrayList<>();
		args.add(UsRemoteValue.createStringValue("nio"));
		assertEquals("NIO1", client.executeMethod(null, echo.getMethod(0), args).getStringValue());
		client.closeConnection();
		assertTrue(client.isTerminated());
	}

	@Test
	void failedCallBackIsAnsweredWithAnError() throws Exception {
		GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager();
		try (ServerSocket listener = new ServerSocket(0)) {
			Socket clientSocket = new Socket("127.0.0.1", listener.getLocalPort());
			GxRemoteConnectorBlockingServer server = new GxRemoteConnectorBlockingServer(listener.accept(), sm);
			sm.addRemoteConnector(server);
			// runs the requests it gets on other threads, so its call back can wait for the answer
			GxRemoteConnectorClientMT client = new GxRemoteConnectorClientMT(clientSocket, sm);
			// the call back reaches the thread waiting here; its failure answers it with an error
			assertTimeoutPreemptively(Duration.ofSeconds(10),
					() -> assertThrows(Error.class, () -> server.executeMethod(null, echo.getMethod(1), new ArrayList<>())));
			client.closeConnection();
		}
	}
}
