/*
 * Drives a ConnectedThingClient end to end against a PlatformServerStandIn that is started on a
 * free port before each test and stopped after it. The first test connects with the accepted app
 * key and calls a server service. It then binds an EchoThing, lets the server call its annotated
 * services and write its property, and pushes property values and queued events back. The other
 * tests check that a refused app key leaves the client disconnected with failing calls, and that a
 * server which never finishes the handshake is retried slowly until shutdown ends the monitor
 * thread.
 */
package com.brilabex.communications.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.server.PlatformServerStandIn;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.collections.ValueCollection;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A client against the platform server stand-in on 127.0.0.1: connecting with the app key,
 * calling server services, answering the server's calls and property writes to a bound thing,
 * and pushing the thing's property changes and events the server subscribed.
 */
class ConnectedThingClientTest {

	/**
	 * Thing bound in the first test: its two annotated methods become the services Twice and Echo
	 * that the server calls, and the constructor adds a NUMBER property level and an event Alarm.
	 */
	public static class EchoThing extends VirtualThing {
		public EchoThing(ConnectedThingClient client) {
			super("EchoThing", "echoes", client);
			// Registers the annotated methods as services, so the server's Echo and Twice calls
			// find them while NoSuchService still answers 404.
			initializeFromAnnotations();
			defineProperty("level", "a level", BaseTypes.NUMBER, null);
			// Alarm is the only event defined, so of the two events the test queues only Alarm
			// reaches the server.
			defineEvent("Alarm", "level too high", "AlarmShape", null);
		}

		@BrilabexServiceDefinition(name = "Twice")
		@BrilabexServiceResult(name = "result", baseType = "NUMBER")
		public Double twice(@BrilabexServiceParameter(name = "x", baseType = "NUMBER") Double x) {
			// For x = 4 the server reads back 8.0, a Double even when the caller sent an integer.
			return 2 * x;
		}

		@BrilabexServiceDefinition(name = "Echo")
		@BrilabexServiceResult(name = "result", baseType = "STRING")
		public String echo(@BrilabexServiceParameter(name = "text", baseType = "STRING") String text) {
			// Appends one exclamation mark, so hello becomes hello!.
			return text + "!";
		}
	}

	/**
	 * A new server per test, so bound things, pushed values and events never carry over between
	 * tests.
	 */
	private PlatformServerStandIn server;
	/**
	 * The port the server chose, used to build the client URI in connect.
	 */
	private int port;
	/**
	 * Stays null until connect, so stop() skips shutdown for tests that never built a client.
	 */
	private ConnectedThingClient client;

	@BeforeEach
	void startServer() throws Exception {
		// The server accepts the app key test-key and knows the thing Known.Connector, which the
		// first lookup finds.
		server = new PlatformServerStandIn("test-key", "Known.Connector");
		// Port 0 lets the server pick a free port; the returned number is the one the client must
		// dial.
		port = server.start(0);
	}

	@AfterEach
	void stop() throws Exception {
		// The third test shuts its client down itself and then nulls the field, so it is not shut
		// down twice.
		if (client != null) {
			client.shutdown();
		}
		server.stop();
	}

	/**
	 * Stores the client in the field so stop() can shut it down; start() returns even when the key
	 * is refused, so callers check isConnected themselves.
	 */
	private ConnectedThingClient connect(String appKey) throws Exception {
		ClientConfigurator config = new ClientConfigurator();
		config.setUri("ws://127.0.0.1:" + port + "/Brilabex/WS");
		config.setAppKey(appKey);
		config.setName("test-client");
		client = new ConnectedThingClient(config);
		client.start();
		return client;
	}

	@Test
	void connectsInvokesServicesAndServesBoundThing() throws Exception {
		connect("test-key");
		assertTrue(client.isConnected());

		ValueCollection params = new ValueCollection();
		params.SetStringValue("type", "Things");
		params.SetStringValue("name", "Known.Connector");
		// One row means the entity was found; the same call with an unknown name throws instead of
		// returning an empty table.
		InfoTable found = client.invokeService(RelationshipTypes.BrilabexEntityTypes.Resources, "EntityServices", "ReadEntityAsJSON", params, 5000);
		assertEquals(1, found.getRowCount().intValue());

		params.SetStringValue("name", "Unknown.Thing");
		assertThrows(Exception.class,
				() -> client.invokeService(RelationshipTypes.BrilabexEntityTypes.Resources, "EntityServices", "ReadEntityAsJSON", params, 5000));

		// After binding, the server lists the thing among its bound things and can route calls and
		// writes to it.
		client.bindThing(new EchoThing(client));
		assertTrue(server.getBoundThings().contains("EchoThing"));

		ValueCollection echoParams = new ValueCollection();
		echoParams.SetStringValue("text", "hello");
		// Parameters travel as the JSON form of an info table; the answer has a code and, on
		// success, a result table whose result column holds the method's return value.
		JSONObject answer = server.invokeService("EchoThing", "Echo", echoParams.toInfoTable().toJSON(), 5000);
		assertEquals(200, answer.getInt("code"));
		assertEquals("hello!", InfoTable.fromJSON(answer.getJSONObject("result")).getFirstRow().getStringValue("result"));

		// An unknown service comes back as code 404 in the answer, not as an exception.
		JSONObject missing = server.invokeService("EchoThing", "NoSuchService", null, 5000);
		assertEquals(404, missing.getInt("code"));

		// An integer sent for a NUMBER parameter (a table without data shape gives an INTEGER).
		JSONObject twice = server.invokeService("EchoThing", "Twice", new JSONObject().put("rows", new JSONArray().put(new JSONObject().put("x", 4))), 5000);
		assertEquals(200, twice.getInt("code"), twice.optString("message"));
		// The 4 arrived as an INTEGER yet Twice ran and returned 8.0, so the client converted it
		// for the Double parameter.
		assertEquals(8.0, InfoTable.fromJSON(twice.getJSONObject("result")).getFirstRow().getValue("result"));

		EchoThing thing = (EchoThing) client.getThings().get("EchoThing");
		ValueCollection level = new ValueCollection();
		level.SetNumberValue("level", 2.5);
		// A write to a defined property answers 200 and sets the thing's current value to 2.5; a
		// write to an undefined one answers 404.
		assertEquals(200, server.writeProperty("EchoThing", "level", level.toInfoTable().toJSON(), 5000).getInt("code"));
		assertEquals(2.5, thing.getCurrentPropertyValue("level").getValue());
		assertEquals(404, server.writeProperty("EchoThing", "nolevel", level.toInfoTable().toJSON(), 5000).getInt("code"));

		// The new value reaches the server through updateSubscribedProperties, after which the
		// last entry the server recorded names level.
		thing.setPropertyValue("level", new NumberPrimitive(7.0));
		thing.updateSubscribedProperties(5000);
		JSONArray pushed = server.getPushedValues("EchoThing");
		assertEquals("level", pushed.getJSONObject(pushed.length() - 1).getString("name"));
		ValueCollection alarm = new ValueCollection();
		alarm.SetNumberValue("level", 7.0);
		// Both events are queued, but when updateSubscribedEvents sends the queue the server
		// records only the defined Alarm.
		thing.queueEvent("Alarm", new DateTime(), alarm);
		thing.queueEvent("NotDefined", new DateTime(), alarm);
		thing.updateSubscribedEvents(5000);
		assertEquals(1, server.getEvents("EchoThing").length());
		assertEquals("Alarm", server.getEvents("EchoThing").getJSONObject(0).getString("eventName"));

		// Unbinding removes the thing from the server's bound things.
		client.unbind("EchoThing");
		assertFalse(server.getBoundThings().contains("EchoThing"));
	}

	@Test
	void wrongAppKeyIsRefusedAndCallsFail() throws Exception {
		// With a refused key start() returns, the client stays disconnected and a service call
		// fails with ConnectionException.
		connect("wrong-key");
		assertFalse(client.isConnected());
		assertThrows(ConnectionException.class,
				() -> client.invokeService(RelationshipTypes.BrilabexEntityTypes.Things, "Known.Connector", "connect", new ValueCollection(), 2000));
	}

	@Test
	void failedReconnectWaitsReconnectIntervalAndShutdownStopsMonitor() throws Exception {
		// A server that accepts connections and never answers the websocket handshake.
		List<Socket> attempts = new CopyOnWriteArrayList<Socket>();
		// Each accepted socket is kept open in attempts, so the client waits on a handshake that
		// never comes and the test can count connection attempts.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Loops until accept throws, which happens once the try-with-resources closes the
			// server socket.
			Thread acceptor = new Thread(() -> {
				try {
					while (true) {
						attempts.add(silent.accept());
					}
				} catch (Exception e) {
					// closed
				}
			});
			// A daemon thread, so a blocked accept cannot keep the JVM running.
			acceptor.setDaemon(true);
			acceptor.start();
			ClientConfigurator config = new ClientConfigurator();
			config.setUri("ws://127.0.0.1:" + silent.getLocalPort() + "/Brilabex/WS");
			config.setAppKey("test-key");
			config.setName("silent-client");
			// A 300 ms connect timeout lets both early attempts end well inside the sleep below.
			config.setConnectTimeout(300);
			client = new ConnectedThingClient(config);
			client.start();
			// 4 seconds covers the start's attempt and the monitor's first retry but stays far
			// below the reconnect interval.
			Thread.sleep(4000);
			// The start's attempt and the monitor's first; the next one waits the reconnect interval (60 s).
			assertEquals(2, attempts.size());

			client.shutdown();
			client = null;
			// The monitor thread is found by its name, ConnectivityMonitor- plus the configured
			// client name, and must end within 3 seconds of shutdown.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("ConnectivityMonitor-silent-client")) {
					thread.join(3000);
					assertFalse(thread.isAlive());
				}
			}
			// Closes the sockets the acceptor kept open.
			for (Socket socket : attempts) {
				socket.close();
			}
		}
	}
}
