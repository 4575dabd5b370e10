/*
 * Builds an anonymous ACServerConnectionFactory for the scheme acs that has no URI editor or icon.
 * It checks that connectAndCache shares one connected server per URI until every user has
 * disconnected, and that URIs with another scheme or none are refused. It also checks that the
 * registry shows a 16-pixel disconnect icon for a URI no factory accepts, and that DbFeatures'
 * MinCPU check passes at exactly the machine's processor count.
 */
package com.lorlevik.ac.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.ac.defs.utils.features.DbFeatures;

import java.net.URI;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

/**
 * Factories connect servers by URI scheme and share a cached server among its users until the last
 * one disconnects.
 */
class ACServerConnectionFactoryTest {

	/**
	 * The raw Class cast lets ACServer.class stand for the generic type
	 * ACServer<ACServerException>, which a class literal cannot name.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ACServerConnectionFactory<ACServer<ACServerException>, ACServerException> factory(String scheme)
			throws Exception {
		return new ACServerConnectionFactory<ACServer<ACServerException>, ACServerException>("test", scheme,
				(Class) ACServer.class, ACServerException.class, null) {
			@Override
			public ACServerURIEditor getURIEditor(URI serverURI) {
				return null;
			}

			@Override
			public Icon getIcon() {
				return null;
			}
		};
	}

	@Test
	void cachedServerStaysConnectedUntilLastUserDisconnects() throws Exception {
		ACServerConnectionFactory<ACServer<ACServerException>, ACServerException> factory = factory("acs");
		URI uri = new URI("acs://localhost/repo#Main");
		// Both calls for the same URI return one server, and each counts as a user of it.
		ACServer<ACServerException> first = factory.connectAndCache(uri);
		ACServer<ACServerException> second = factory.connectAndCache(uri);
		assertSame(first, second);
		assertTrue(first.isConnected());

		// One user leaving keeps the shared server connected for the other.
		first.disconnect();
		assertTrue(second.isConnected());
		second.disconnect();
		assertFalse(second.isConnected());

		// After the last disconnect the cache drops the server, so the same URI yields a new one.
		assertNotSame(first, factory.connectAndCache(uri), "a new server after the last release");
	}

	@Test
	void uriOfAnotherSchemeIsRefused() throws Exception {
		ACServerConnectionFactory<ACServer<ACServerException>, ACServerException> factory = factory("acs");
		// file: has another scheme and repo has none, so both throw; acs:repo, an opaque URI with
		// the right scheme, connects.
		assertThrows(ACServerException.class, () -> factory.connect(new URI("file:/tmp/repo")));
		assertThrows(ACServerException.class, () -> factory.connectAndCache(new URI("repo")));
		assertTrue(factory.connect(new URI("acs:repo")).isConnected());
	}

	@Test
	void serverNoFactoryAcceptsShowsTheDisconnectIcon() throws Exception {
		ACServerConnectionFactoryRegistry<ACServer<ACServerException>, ACServerException> registry = new ACServerConnectionFactoryRegistry<>();
		registry.addFactory(factory("acs"));
		// The factory's getIcon returns null, and the URI belongs to no registered factory, so the
		// icon comes from the registry itself.
		Icon icon = registry.getServerConnectionIcon(new URI("file:/tmp/repo"));
		assertNotNull(icon, "images/disconnect beside the registry");
		assertEquals(16, icon.getIconWidth());
	}

	@Test
	void machineWithExactlyTheMinimumProcessorCountMeetsIt() throws Exception {
		// The available count itself must satisfy MinCPU, so the limit includes equality;
		// appending 0 asks for ten times as many, such as 80 for 8, which fails.
		String processors = String.valueOf(Runtime.getRuntime().availableProcessors());
		assertTrue(new DbFeatures().isSatisfied("ac.feature.MinCPU", processors));
		assertFalse(new DbFeatures().isSatisfied("ac.feature.MinCPU", processors + "0"));
	}
}
