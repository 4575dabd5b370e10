/*
 * Resolves the agent's run mode and its config file from positional arguments and environment
 * variables, the environment winning where both are set. The config is always materialised as
 * agent-config.properties in the working directory: copied from an argument path, then possibly
 * replaced by a copy or download named by CONFIG_FILE. Only without CONFIG_FILE is a properties
 * file loaded, overlaid with values from several environment variables and stored back.
 */
package com.lorlevik.creoinsight;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationHandler {

	private static final Logger LOG = LoggerFactory.getLogger(ConfigurationHandler.class);
	/**
	 * Environment variable names; the TWX_, WC_, ANALYSIS_ and USE_ ones feed
	 * populateRequiredPropertiesFromEnv, the first two override arguments.
	 */
	final static String RUN_MODE_ENV = "RUN_MODE";
	final static String CONFIG_FILE_ENV = "CONFIG_FILE";
	final static String TWX_SERVER_URL_ENV = "TWX_SERVER_URL";
	final static String TWX_USERNAME_ENV = "TWX_USERNAME";
	final static String TWX_PASSWORD_ENV = "TWX_PASSWORD";
	final static String WC_DEFAULT_CONTEXT_ENV = "WC_DEFAULT_CONTEXT";
	final static String WC_DEFAULT_WORKSPACE_ENV = "WC_DEFAULT_WORKSPACE";
	final static String ANALYSIS_PROVIDER_ENV = "ANALYSIS_PROVIDER";
	final static String USE_BROADCAST_FLOW_ENV = "USE_BROADCAST_FLOW";
	/**
	 * Both names are relative, so they resolve against the process's working directory.
	 */
	final static String TEMPLATE_CONFIG_FILE="template.properties";
	final static String AGENT_CONFIG_FILE="agent-config.properties";
	/**
	 * Positional: args[0] carries the mode, args[1] the config file, each as a prefixed token.
	 */
	private final String[] args;

	public ConfigurationHandler(String[] args) {
		this.args = args;
	}

	public String getRunMode() {
		String mode = "null";	
		if (args.length >= 1) {
			// For "mode=secondary", getArg skips four prefix characters plus one separator, giving
			// "secondary".
			String modeArgumentVal = getArg("mode", args[0]);
			mode = modeArgumentVal;
			LOG.info("mode asrgument value : {}", modeArgumentVal);
		}

		String envValue = System.getenv(RUN_MODE_ENV);
		if (!Strings.isEmpty(envValue)) {
			mode = envValue;
			LOG.info("mode Env value : {}", envValue);
		}

		return mode;

	}

	/**
	 * Every failure in the lower method, including a missing template or a bad argument token,
	 * surfaces as this single message.
	 */
	public String getConfigFile() throws Exception {
		try {
			return getConfigFileLow();			
		} catch (Exception e) {
			throw new Exception("Not found any config file to start Agent Process.");
		}
	}
	
	private String getConfigFileLow() throws Exception{
		File agentConfigFile = new File(AGENT_CONFIG_FILE);
		boolean argConfigCopied = false;
		
		// An argument path that does not exist is skipped silently, and the template is used
		// instead.
		if (args.length >= 2) {
			String configArgumentVal = getArg("configFile", args[1]);
			File configFilePath = new File(configArgumentVal);
			LOG.info("config file argument value : {}", configArgumentVal);
			if (configFilePath.exists()){
				FileUtils.copyFile(configFilePath, agentConfigFile);
				argConfigCopied = true;
			}
		}
		
		String envValue = System.getenv(CONFIG_FILE_ENV);
		if (!Strings.isEmpty(envValue)) {			
			String configFilePath = envValue;
			// In Java source "\\\\" is two backslashes, so this matches UNC paths as well as "//"
			// paths; anything else is treated as a URL.
			if (configFilePath.startsWith("\\\\") || configFilePath.startsWith("//")){
				if (new File(configFilePath).exists()) {
					copyFile(configFilePath, AGENT_CONFIG_FILE);
				} else {
					LOG.error("Config file path set by environment setting  CONFIG_FILE = {} is not valid", configFilePath);
				}					
														
			} else {
				try { 
					// The URL object only checks the syntax; a malformed value logs an error and
					// leaves any earlier copy in place.
					URL url = new URL(configFilePath);
					downloadFile(configFilePath,AGENT_CONFIG_FILE);	
				} catch (final MalformedURLException e) {
					LOG.error("Config File {} URL is not valid.", configFilePath);
				}
			}
			
		}else {			
			// Without CONFIG_FILE the argument config, else the template in the working directory, is
			// required; if absent, load throws and getConfigFile reports that no config file was found.
			Properties properties = new Properties();			
			properties.load(new FileInputStream(argConfigCopied ? AGENT_CONFIG_FILE : TEMPLATE_CONFIG_FILE));
			populateRequiredPropertiesFromEnv(properties);
			properties.store(new FileOutputStream(AGENT_CONFIG_FILE), "Agent Config property file");		
			
		}			
	
		// The path is returned without checking that the file was written.
		return 	agentConfigFile.getCanonicalPath();			
	}

	/**
	 * Assumes a one-character separator after the prefix; an argument shorter than prefix plus one
	 * throws StringIndexOutOfBoundsException.
	 */
	private String getArg(String prefix, String arg) {
		return arg.substring(prefix.length() + 1);
	}
	
	/**
	 * Both streams are closed by try-with-resources; any I/O failure is rethrown with the source
	 * name only.
	 */
	private void copyFile(String sourceFileName, String destinationFileName) throws Exception{
		try (InputStream in = new FileInputStream(sourceFileName);  
		         OutputStream out = new FileOutputStream(destinationFileName)) {             
		        byte[] buffer = new byte[1024];
		        int length;		       
		        // FileInputStream returns -1 at end of file, so the loop ends there; a 2500-byte
		        // file copies as 1024, 1024 and 452.
		        while ((length = in.read(buffer)) > 0) {
		           out.write(buffer, 0, length);
		        }
		     
		} catch (final Exception ex) {
			throw new Exception ("Failed to copy file "+ sourceFileName + " locally");
		}
	}
	
	private void downloadFile(String source, String destination) throws Exception {
		try (BufferedInputStream in = new BufferedInputStream(new URL(source).openStream());
				FileOutputStream fileOutputStream = new FileOutputStream(destination)) {
			byte dataBuffer[] = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
				fileOutputStream.write(dataBuffer, 0, bytesRead);
			}
		} catch (final Exception ex) {
			throw new Exception ("Failed to copy file "+ source + " locally");
		}
	}
	
	/**
	 * Each variable overrides its property only when non-empty; unset ones keep the loaded value,
	 * so the template supplies defaults.
	 */
	private void populateRequiredPropertiesFromEnv(Properties properties){
		String value;
		value = System.getenv(TWX_SERVER_URL_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("URI", value);
		}		
		
		value = System.getenv(TWX_USERNAME_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("Userid", value);
		}
		
		value = System.getenv(TWX_PASSWORD_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("Password", value);
		}
		
		value = System.getenv(WC_DEFAULT_CONTEXT_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("WindchillDefaultContext", value);
		}
		
		value = System.getenv(WC_DEFAULT_WORKSPACE_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("WindchillDefaultWorkspace", value);
		}
		
		value = System.getenv(ANALYSIS_PROVIDER_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("AnalysisProvider", value);
		}
		
		value = System.getenv(USE_BROADCAST_FLOW_ENV);
		if (!Strings.isEmpty(value)) {			
			properties.put("UseBroadcastFlowForContentServices", value);
		}
	}




}
