/*
 * Tests IotServer's connector sharing and IotAnalysis's name mapping through MemoryServer, whose
 * connectors read and push properties in plain maps and count opens and closes. The server hands
 * out one counted connector per thing, opening it on first use and closing it when the last user
 * disconnects. An analysis maps its input names to thing properties when reading and its output
 * names to properties when pushing. It notifies its cycle listeners only for pushes that send
 * something.
 */
package com.lorlevik.ac.iot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * An analysis reads a thing's properties as its inputs and pushes its outputs back as properties,
 * renaming both ways; the server keeps one counted connector per thing.
 */
class IotAnalysisTest {

	/** A server whose things live in memory: test implementation of the abstract server. */
	static class MemoryServer extends IotServer<MemoryServer> {
		/**
		 * Property values keyed by thing property name, read by every connector of this server
		 * whatever its thing.
		 */
		final Map<String, Object> values = new HashMap<>();
		/**
		 * One name to value map for each pushProperties call, in call order.
		 */
		final List<Map<String, Object>> pushes = new ArrayList<>();
		/**
		 * Counts of open and closeConnection calls, which show when the server opened or closed a
		 * connector.
		 */
		int opened = 0;
		int closed = 0;

		public MemoryServer(URI uri) {
			super(uri);
		}

		@Override
		protected IotThingConnector<MemoryServer> createThingConnector(IotThingIds<MemoryServer> ids) {
			// Each connector reads and writes the outer server's maps; open and closeConnection do
			// nothing but count.
			return new IotThingConnector<MemoryServer>(this, ids) {
				@Override protected void open() { opened++; }
				@Override protected void closeConnection() { closed++; }
				@Override public Object getProperty(String name) { return values.get(name); }
				@Override public Collection<IotProperty> getProperties(Collection<String> names) {
					// Names without a stored value are left out rather than returned with null.
					return names.stream().filter(values::containsKey).map(n -> IotProperty.create(n, values.get(n)))
							.collect(Collectors.toList());
				}
				@Override public Collection<IotProperty> getCachedProperties(Date timestamp, Collection<String> names) {
					// The timestamp is ignored, so cached reads give the current values.
					return getProperties(names);
				}
				@Override public void pushProperties(Date timestamp, Collection<IotProperty> properties) {
					Map<String, Object> push = new TreeMap<>();
					properties.forEach(p -> push.put(p.getName(), p.getValue()));
					pushes.add(push);
				}
				@Override public IotThing.PropertiesSubscription addPropertiesSubscription(Collection<String> names,
						IotThing.PropertiesListener listener) {
					// The subscription is only built, so no listener is ever called by this
					// connector.
					return new IotThing.PropertiesSubscription(names, listener);
				}
				@Override public void removePropertiesSubscription(IotThing.PropertiesSubscription subscription) {
				}
			};
		}

		/**
		 * These return null or do nothing, so nothing in these tests can list, create, fetch or
		 * delete things through this server.
		 */
		@Override public IotThing<?> createThing(SwrDigitalTwinDefinition<?> def, String name, String sampleSetName) { return null; }
		@Override public List<IotThing<?>> getTelemetrySources(SwrDigitalTwinDefinition<?> def) { return null; }
		@Override public void clearTelemetryData(SwrDigitalTwinDefinition<?> def) { }
		@Override public List<IotThing<?>> listThings(SwrDigitalTwinDefinition<?>... definitions) { return null; }
		@Override public List<IotThing<?>> listThings() { return null; }
		@Override public IotThing<?> getThing(String thingId) { return null; }
		@Override protected void deleteServerThing(IotThing<?> thing) { }
		@Override protected void clearAnalysisDataOfThing(IotThing<?> thing) { }
	}

	/**
	 * Each call builds a new object with name Pump plus the id; the server still returns one
	 * connector for two such objects with the same id, so it matches them by value, not identity.
	 */
	private static IotThingIds<MemoryServer> ids(String id) {
		return new IotThingIds<MemoryServer>() {
			@Override public String getIdentifier() { return id; }
			@Override public String getName() { return "Pump " + id; }
			@Override public SwrDigitalTwinDefinition<?> getDefinition() { return null; }
		};
	}

	@Test
	void serverSharesOneConnectorPerThingUntilLastDisconnect() throws Exception {
		MemoryServer server = new MemoryServer(new URI("iot://localhost"));
		// Two requests for t1 share one connector opened once; each counts as a user, so the first
		// disconnect leaves it connected and the second closes it.
		IotThingConnector<MemoryServer> first = server.getThingConnector(ids("t1"));
		IotThingConnector<MemoryServer> again = server.getThingConnector(ids("t1"));
		assertSame(first, again);
		assertEquals(1, server.opened);

		first.disconnect();
		assertTrue(first.isConnected());
		again.disconnect();
		assertFalse(first.isConnected());
		assertEquals(1, server.closed);

		// The closed connector is no longer handed out, so this request opens a new one and opened
		// reaches 2.
		assertNotSame(first, server.getThingConnector(ids("t1")), "a closed connector is not handed out again");
		assertEquals(2, server.opened);
	}

	@Test
	void inputsAndOutputsAreRenamedBetweenAnalysisAndThing() throws Exception {
		MemoryServer server = new MemoryServer(new URI("iot://localhost"));
		server.values.put("pressure", 5);
		server.values.put("speed", 7);
		server.values.put("other", 9);
		Map<String, String> inputs = new LinkedHashMap<>();
		// Two inputs, p1 and p2, bound to the same property pressure, each receive its value 5.
		inputs.put("p1", "pressure");
		inputs.put("p2", "pressure");
		inputs.put("v", "speed");
		Map<String, String> outputs = new HashMap<>();
		outputs.put("alarm", "alarmProperty");

		IotAnalysis<MemoryServer> analysis = new IotAnalysis<>(server.getThingConnector(ids("t2")), "binding",
				inputs, outputs);
		Map<String, Object> read = new TreeMap<>();
		analysis.getInputs().forEach(p -> read.put(p.getName(), p.getValue()));
		// The property other (9) is bound to no input and does not appear.
		assertEquals(Map.of("p1", 5, "p2", 5, "v", 7), read, "one property feeds every input bound to it");
		read.clear();
		analysis.getCachedInputs(new Date()).forEach(p -> read.put(p.getName(), p.getValue()));
		assertEquals(Map.of("p1", 5, "p2", 5, "v", 7), read, "cached values come back under input names too");
		// getInput looks up a single input by its analysis name, v here, which reads speed.
		assertEquals(7, analysis.getInput("v"));

		List<Integer> cycles = new ArrayList<>();
		analysis.addCycleListener((thing, binding, cycle) -> cycles.add(cycle));
		// A push with nothing set sends nothing and notifies no listener.
		analysis.setOutputs().push();
		assertTrue(server.pushes.isEmpty(), "nothing set, nothing pushed");
		// alarm is renamed to alarmProperty, while unbound, which has no output mapping, is sent
		// under its own name; this first real push reaches the listener as cycle 1.
		analysis.setOutputs().set("alarm", true).set("unbound", 1).push();
		assertEquals(List.of(Map.of("alarmProperty", true, "unbound", 1)), server.pushes);
		assertEquals(List.of(1), cycles);
	}

	@Test
	void analysisOpensItsConnectorOnceForNestedConnects() throws Exception {
		MemoryServer server = new MemoryServer(new URI("iot://localhost"));
		IotThingConnector<MemoryServer> connector = server.getThingConnector(ids("t3"));
		// Empty input and output maps, as only the connection count is under test.
		IotAnalysis<MemoryServer> analysis = new IotAnalysis<>(connector, "binding", new HashMap<>(), new HashMap<>());
		// Connects nest: after two connects one disconnect leaves the analysis connected, and the
		// second ends it.
		analysis.connect();
		analysis.connect();
		analysis.disconnect();
		assertTrue(analysis.isConnected());
		analysis.disconnect();
		assertFalse(analysis.isConnected());
		// Releasing the use the test took through getThingConnector leaves the connector
		// disconnected.
		connector.disconnect();
		assertFalse(connector.isConnected());
	}
}
