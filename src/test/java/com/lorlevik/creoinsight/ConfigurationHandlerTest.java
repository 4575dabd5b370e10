/*
 * Checks how ConfigurationHandler reads "name=value" start-up arguments for the run mode and the
 * agent config file. Both tests are skipped when environment variables or files in the working
 * directory are present that could change the outcome.
 */
package com.lorlevik.creoinsight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start-up arguments of the creoinsight Application: run mode and the agent config file.
 */
class ConfigurationHandlerTest {

	@Test
	void runModeAndMissingConfig() {
		assumeTrue(System.getenv("RUN_MODE") == null && System.getenv("CONFIG_FILE") == null);
		assumeTrue(!new File("template.properties").exists());

		assertEquals("secondary", new ConfigurationHandler(new String[] { "mode=secondary" }).getRunMode());
		// Without a mode argument the run mode is the four-letter string "null", not a null
		// reference.
		assertEquals("null", new ConfigurationHandler(new String[0]).getRunMode());

		// With neither a configFile argument nor template.properties, the lookup fails with this
		// exact message.
		Exception e = assertThrows(Exception.class, () -> new ConfigurationHandler(new String[] { "mode=primary" }).getConfigFile());
		assertEquals("Not found any config file to start Agent Process.", e.getMessage());
	}

	@Test
	void argumentConfigWithoutTemplate(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("CONFIG_FILE") == null && System.getenv("TWX_SERVER_URL") == null);
		assumeTrue(!new File("template.properties").exists() && !new File("agent-config.properties").exists());
		// The value holds a colon and slashes, so reading it back unchanged shows the URI survives
		// the handler's copy.
		Path config = Files.write(dir.resolve("my.properties"), "URI=ws://127.0.0.1:18443/Brilabex/WS\n".getBytes());
		try {
			// The returned path is read as a properties file; the finally block removes
			// agent-config.properties from the working directory, which the assumptions required
			// to be absent beforehand.
			String agentConfig = new ConfigurationHandler(new String[] { "mode=primary", "configFile=" + config }).getConfigFile();
			Properties properties = new Properties();
			properties.load(Files.newInputStream(Path.of(agentConfig)));
			assertEquals("ws://127.0.0.1:18443/Brilabex/WS", properties.getProperty("URI"));
		} finally {
			Files.deleteIfExists(Path.of("agent-config.properties"));
		}
	}
}
