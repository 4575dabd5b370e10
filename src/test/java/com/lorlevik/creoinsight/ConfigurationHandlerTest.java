package com.lorlevik.creoinsight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The start-up arguments of the creoinsight Application: run mode and the agent config file.
 */
class ConfigurationHandlerTest {

	@Test
	void runModeAndMissingConfig() {
		assumeTrue(System.getenv("RUN_MODE") == null && System.getenv("CONFIG_FILE") == null);
		assumeTrue(!new File("template.properties").exists());

		assertEquals("secondary", new ConfigurationHandler(new String[] { "mode=secondary" }).getRunMode());
		assertEquals("null", new ConfigurationHandler(new String[0]).getRunMode());

		Exception e = assertThrows(Exception.class, () -> new ConfigurationHandler(new String[] { "mode=primary" }).getConfigFile());
		assertEquals("Not found any config file to start Agent Process.", e.getMessage());
	}
}
