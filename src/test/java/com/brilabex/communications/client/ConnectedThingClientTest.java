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
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A client against the platform server stand-in on 127.0.0.1: connecting with the app key,
 * calling server services, and answering the server's calls to a bound thing.
 */
class ConnectedThingClientTest {

	public static class EchoThing extends VirtualThing {
		public EchoThing(ConnectedThingClient client) {
			super("EchoThing", "echoes", client);
			initializeFromAnnotations();
		}

		@BrilabexServiceDefinition(name = "Echo")
		@BrilabexServiceResult(name = "result", baseType = "STRING")
		public String echo(@BrilabexServiceParameter(name = "text", baseType = "STRING") String text) {
			return text + "!";
		}
	}

	private PlatformServerStandIn server;
	private int port;
	private ConnectedThingClient client;

	@BeforeEach
	void startServer() throws Exception {
		server = new PlatformServerStandIn("test-key", "Known.Connector");
		port = server.start(0);
	}

	@AfterEach
	void stop() throws Exception {
		if (client != null) {
			client.shutdown();
		}
		server.stop();
	}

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
		InfoTable found = client.invokeService(RelationshipTypes.BrilabexEntityTypes.Resources, "EntityServices", "ReadEntityAsJSON", params, 5000);
		assertEquals(1, found.getRowCount().intValue());

		params.SetStringValue("name", "Unknown.Thing");
		assertThrows(Exception.class,
				() -> client.invokeService(RelationshipTypes.BrilabexEntityTypes.Resources, "EntityServices", "ReadEntityAsJSON", params, 5000));

		client.bindThing(new EchoThing(client));
		assertTrue(server.getBoundThings().contains("EchoThing"));

		ValueCollection echoParams = new ValueCollection();
		echoParams.SetStringValue("text", "hello");
		JSONObject answer = server.invokeService("EchoThing", "Echo", echoParams.toInfoTable().toJSON(), 5000);
		assertEquals(200, answer.getInt("code"));
		assertEquals("hello!", InfoTable.fromJSON(answer.getJSONObject("result")).getFirstRow().getStringValue("result"));

		JSONObject missing = server.invokeService("EchoThing", "NoSuchService", null, 5000);
		assertEquals(404, missing.getInt("code"));

		client.unbind("EchoThing");
		assertFalse(server.getBoundThings().contains("EchoThing"));
	}

	@Test
	void wrongAppKeyIsRefusedAndCallsFail() throws Exception {
		connect("wrong-key");
		assertFalse(client.isConnected());
		assertThrows(ConnectionException.class,
				() -> client.invokeService(RelationshipTypes.BrilabexEntityTypes.Things, "Known.Connector", "connect", new ValueCollection(), 2000));
	}
}
