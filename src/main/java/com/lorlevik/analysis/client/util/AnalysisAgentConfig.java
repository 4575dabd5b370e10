/*
 * Loads the agent settings from a properties file, or from config.properties on the classpath,
 * into one shared static bean. load reads the properties and logs them with credentials masked. It
 * then either builds a bean holding only constructor defaults or hands the properties to Jackson
 * in mapPropertiesToBean, and finally runs validateConfig. validateConfig reads and corrects that
 * same static configBean, so it depends on the mapping step having already replaced the bean. Any
 * failure along the way reaches the caller as a RuntimeException. After loading, the raw
 * Properties are still kept on a mapped bean, so getProperty can read keys that have no field.
 */
package com.lorlevik.analysis.client.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorlevik.analysis.client.IAnalysisService;
import com.brilabex.common.utils.StringUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalysisAgentConfig 
{
    /**
     * Field names are used as property keys, so a key in the file must match the field name
     * exactly, for example ScanRate or NoOfFrames. Keys that match no field are ignored.
     */
    @JsonProperty private String ConnectTWXOnStart = "false";
    @JsonProperty private String URI;
    @JsonProperty private String AppKey;
    @JsonProperty private Integer ScanRate;
    @JsonProperty private String Userid;
    @JsonProperty private String Password;
    @JsonProperty private boolean UseProxy;
    @JsonProperty private String ProxyHost;
    @JsonProperty private Integer ProxyPort;
    @JsonProperty private Integer CallTimeout;
    @JsonProperty private String AgentId = "default";
    @JsonProperty private String AppImplClass;
    @JsonProperty private String SysInfoImplClass;
    @JsonProperty private String ConnectorName;
    @JsonProperty private String ModelDir;
    @JsonProperty private String ResultDir;
    @JsonProperty private String DataFilesDir;
    @JsonProperty private String TempModelDir;
    @JsonProperty private Integer AppExecutionThreadpoolSize;
    @JsonProperty private boolean UseRedundantAgent;
    @JsonProperty private boolean GatherClientHealthData;
    @JsonProperty private Integer ClientHealthDataInterval;
    @JsonProperty private Integer ClientInstanceInitCount;
    @JsonProperty private Integer ClientInstanceMaxCount;
    @JsonProperty private boolean SupportDeployment;
    @JsonProperty private String[] DeployerImplClass;
    @JsonProperty private String[] DeployerConnectorName;
    @JsonProperty private String ApplicationClassOrJar;
    /**
     * Defaults to the JVM working directory. mapPropertiesToBean sets it back to that directory if
     * the file gives an empty value.
     */
    @JsonProperty private String AgentWorkDir = System.getProperty("user.dir");  
    @JsonProperty private Integer NoOfFrames;
    
    /**
     * Raw properties the bean was mapped from; they serve the two getProperty methods.
     */
    private Properties prop;
    
    private final static Logger LOG = LoggerFactory.getLogger(AnalysisAgentConfig.class);
    /**
     * Shared result of the most recent load. Each call to load replaces it, and validateConfig
     * works on it.
     */
    private static AnalysisAgentConfig configBean = null;  
    
    /**
     * Jackson's convertValue also starts from this constructor, so these defaults apply both when
     * no properties are found and for any key missing from the file.
     */
    public AnalysisAgentConfig() {
    	 //Set Default Values for nullable members
		ProxyHost = "localhost";
        DataFilesDir = "DataFilesDir";
         ProxyPort = 8888;
         ScanRate = Constants.SCAN_RATE_TIME;
         CallTimeout = 10000;
         AppExecutionThreadpoolSize = 1;
         // A value of -1 means no upper limit on client instances; validateConfig skips the
         // init-versus-max comparison when it sees -1.
         ClientInstanceMaxCount =-1;
        AppKey = "";
        NoOfFrames = 2000;
    }
 
	public String getConnectTWXOnStart() {
		return ConnectTWXOnStart;
	}
	public void setConnectTWXOnStart(String connectTWXOnStart) {
		ConnectTWXOnStart = connectTWXOnStart;
	}
	public String getURI() {
		return URI;
	}
	public void setURI(String uRI) {
		URI = uRI;
	}
	public String getAppKey() {
		return AppKey;
	}
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}
	public Integer getScanRate() {
		return ScanRate;
	}
	public void setScanRate(Integer scanRate) {
		ScanRate = scanRate;
	}
	public String getUserid() {
		return Userid;
	}
	public void setUserid(String userid) {
		Userid = userid;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public boolean isUseProxy() {
		return UseProxy;
	}
	public void setUseProxy(boolean useProxy) {
		UseProxy = useProxy;
	}
	public String getProxyHost() {
		return ProxyHost;
	}
	public void setProxyHost(String proxyHost) {
		ProxyHost = proxyHost;
	}
	public Integer getProxyPort() {
		return ProxyPort;
	}
	public void setProxyPort(Integer proxyPort) {
		ProxyPort = proxyPort;
	}
	public Integer getCallTimeout() {
		return CallTimeout;
	}
	public void setCallTimeout(Integer callTimeout) {
		CallTimeout = callTimeout;
	}
	public String getAgentId() {
		return AgentId;
	}
	public void setAgentId(String agentId) {
		AgentId = agentId;
	}
	public String getAppImplClass() {
		return AppImplClass;
	}
	public void setAppImplClass(String appImplClass) {
		AppImplClass = appImplClass;
	}
	public String getSysInfoImplClass() {
		return SysInfoImplClass;
	}
	public void setSysInfoImplClass(String sysInfoImplClass) {
		SysInfoImplClass = sysInfoImplClass;
	}
	public String getConnectorName() {
		return ConnectorName;
	}
	public void setConnectorName(String connectorName) {
		ConnectorName = connectorName;
	}
	public String getModelDir() {
		return ModelDir;
	}
	public void setModelDir(String modelDir) {
		ModelDir = modelDir;
	}
	public String getResultDir() {
		return ResultDir;
	}
	public void setResultDir(String resultDir) {
		ResultDir = resultDir;
	}
	public String getDataFilesDir() {
		return DataFilesDir;
	}
	public void setDataFilesDir(String dataFilesDir) {
		DataFilesDir = dataFilesDir;
	}
	public String getTempModelDir() {
		return TempModelDir;
	}
	public void setTempModelDir(String tempModelDir) {
		TempModelDir = tempModelDir;
	}
	public Integer getAppExecutionThreadpoolSize() {
		return AppExecutionThreadpoolSize;
	}
	public void setAppExecutionThreadpoolSize(Integer appExecutionThreadpoolSize) {
		AppExecutionThreadpoolSize = appExecutionThreadpoolSize;
	}
	public boolean isUseRedundantAgent() {
		return UseRedundantAgent;
	}
	public void setUseRedundantAgent(boolean useRedundantAgent) {
		UseRedundantAgent = useRedundantAgent;
	}
	public boolean isGatherClientHealthData() {
		return GatherClientHealthData;
	}
	public void setGatherClientHealthData(boolean gatherClientHealthData) {
		GatherClientHealthData = gatherClientHealthData;
	}
	public Integer getClientHealthDataInterval() {
		return ClientHealthDataInterval;
	}
	public void setClientHealthDataInterval(Integer clientHealthDataInterval) {
		ClientHealthDataInterval = clientHealthDataInterval;
	}
	public Integer getClientInstanceInitCount() {
		return ClientInstanceInitCount;
	}
	public void setClientInstanceInitCount(Integer clientInstanceInitCount) {
		ClientInstanceInitCount = clientInstanceInitCount;
	}
	public Integer getClientInstanceMaxCount() {
		return ClientInstanceMaxCount;
	}
	public void setClientInstanceMaxCount(Integer clientInstanceMaxCount) {
		ClientInstanceMaxCount = clientInstanceMaxCount;
	}
	public boolean isSupportDeployment() {
		return SupportDeployment;
	}
	public void setSupportDeployment(boolean supportDeployment) {
		SupportDeployment = supportDeployment;
	}
	public String[] getDeployerImplClass() {
		return DeployerImplClass;
	}
	public void setDeployerImplClass(String[] deployerImplClass) {
		DeployerImplClass = deployerImplClass;
	}
	public String[] getDeployerConnectorName() {
		return DeployerConnectorName;
	}
	public void setDeployerConnectorName(String[] deployerConnectorName) {
		DeployerConnectorName = deployerConnectorName;
	}
	public String getApplicationClassOrJar() {
		return ApplicationClassOrJar;
	}
	public void setApplicationClassOrJar(String applicationClassOrJar) {
		ApplicationClassOrJar = applicationClassOrJar;
	}
	public String getAgentWorkDir() {
		return AgentWorkDir;
	}
	public void setAgentWorkDir(String agentWorkDir) {
		AgentWorkDir = agentWorkDir;
	}
	
	public Integer getNoOfFrames() {
		return NoOfFrames;
	}

	public void setNoOfFrames(Integer noOfFrames) {
		NoOfFrames = noOfFrames;
	}

	/**
	 * Builds the shared config from the named properties file, falling back to config.properties
	 * on the classpath when the name is null, empty or not an existing file. Any exception,
	 * including a failed validation, is rethrown as an unchecked exception, so callers never
	 * receive a bean that was mapped but not validated.
	 */
	public static AnalysisAgentConfig load(String configFile)
    {
	    Properties prop = new Properties();
	    try {
	        // A null or empty name goes straight to the classpath resource. A name that does not
	        // exist as a file falls through to the same resource in the else branch below.
	        if(configFile != null && !"".equals(configFile)) {
	        	File f = new File(configFile);
	        	LOG.debug("ConfigFile=" + f.getAbsolutePath()	);
	        	if(f.exists()) {
			        FileInputStream is = new FileInputStream(f);
			        prop.load(is);
			        is.close();
			        LOG.debug("Read properties from: " + configFile);
	      		} else {
	            	LOG.debug("Either the config file argument was not supplied or the filename supplied did not exist!");
	            	LOG.debug("config.properties read from the classpath:" );
	            	LOG.debug(IAnalysisService.class.getClassLoader().getResource("config.properties").toExternalForm());
	            	prop.load(IAnalysisService.class.getClassLoader().getResourceAsStream("config.properties"));
	            }
	        } else {
	        	LOG.debug("config.properties read from the classpath:" );
	        	// Here a read failure is only logged. The properties stay empty, so load goes on
	        	// to build a bean with constructor defaults.
	        	try {
	        		prop.load(IAnalysisService.class.getClassLoader().getResourceAsStream("config.properties"));
	        	} catch (Exception e) {
	        		LOG.warn("Failed to read config.properties read from the classpath" + e.getMessage());
	        	}
	        }
	        
	    	LOG.info("Analysis SDK properties");
	    	LOG.info(String.format("%-20s %s", "Property", "Value"));
	        // Each property is printed as a padded name column and a value. Only the Password and
	        // AppKey keys are masked.
	        for(Object o : prop.keySet())
	           { 
	           // credentials are masked in the log output
	           String value = ("Password".equals(o) || "AppKey".equals(o)) ? "****" : prop.get(o).toString();
	           String op = String.format("%-20s:%s", o.toString(), value);
	           LOG.info(op);
	           }
	        // With no properties, the bean keeps its constructor defaults: AppImplClass and
	        // ConnectorName stay null and SupportDeployment stays false. Validation then throws,
	        // so an empty configuration can only fail.
	        if(prop.size() == 0)
	        	configBean = new AnalysisAgentConfig();
	        else
	        	mapPropertiesToBean(prop);
	        // Runs after either branch above, because it reads and may adjust the configBean that
	        // was just assigned.
	        validateConfig();
	    } catch (FileNotFoundException e) {
	        // Both checked and unchecked failures are wrapped the same way, so callers only need
	        // to handle RuntimeException.
	        throw new RuntimeException(e);
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	    return configBean;
    }

	/**
	 * Converts the properties into a String map and lets Jackson build the bean. Jackson coerces
	 * string values into the Integer and boolean fields. The checks that follow put defaults back
	 * wherever mapping left a value null or empty.
	 */
	private static void mapPropertiesToBean(Properties prop) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (String name : prop.stringPropertyNames())
		{
		    map.put(name, prop.getProperty(name));
		}
	
		ObjectMapper mapper = new ObjectMapper();
		// Replaces the static bean before any default is applied, so every later step in this
		// method and in validateConfig works on this new instance.
		configBean = mapper.convertValue(map, AnalysisAgentConfig.class);
		// Keeps the original Properties, so keys not bound to fields stay readable through
		// getProperty.
		configBean.setProp(prop);
		//Set Default values for Nullables
		if(StringUtilities.isNullOrEmpty(configBean.getAgentWorkDir()))
			configBean.setAgentWorkDir(System.getProperty("user.dir"));
		if(StringUtilities.isNullOrEmpty(configBean.getProxyHost()))
			configBean.setProxyHost("localhost");
		if(StringUtilities.isNullOrEmpty(configBean.getDataFilesDir()))
			configBean.setDataFilesDir("DataFilesDir");
		if(configBean.getProxyPort() == null)
			configBean.setProxyPort(8888);
		if(configBean.getScanRate() == null)
			configBean.setScanRate(Constants.SCAN_RATE_TIME);
		if(configBean.getCallTimeout() == null)
			configBean.setCallTimeout(10000);
		if(configBean.getAppExecutionThreadpoolSize() == null)
			configBean.setAppExecutionThreadpoolSize(1);	
		// Any maximum below 1 is treated as no limit. For example, ClientInstanceMaxCount=0
		// becomes -1, and a value of 5 is kept.
		if(configBean.getClientInstanceMaxCount() != null && configBean.getClientInstanceMaxCount() < 1 )
			configBean.setClientInstanceMaxCount(-1);	
		if(StringUtilities.isNullOrEmpty(configBean.getAppKey()))
			configBean.setAppKey("");
		// Gives the frame count used for frame queues in the same way as the constructor default
		// when the key is absent.
		if(configBean.getNoOfFrames() == null)
			configBean.setNoOfFrames(2000);
		List<String> deployerImplClassList = new ArrayList<String>();
		List<String> deployerConnectorNameList = new ArrayList<String>();
		
		// Deployers are read from numbered key pairs with indexes 0 to 99. An index counts only
		// when both DeployerImplClass.i and DeployerConnectorName.i exist, and gaps are allowed.
		// For example, pairs at 0 and 2 with only the class key at 1 produce two-element arrays.
		// Indexes of 100 and above are never read.
		for(int i=0; i < 100; i++) {
			if(prop.containsKey("DeployerImplClass." + i) && prop.containsKey("DeployerConnectorName." + i)) {
				deployerImplClassList.add(prop.getProperty("DeployerImplClass." + i));
				deployerConnectorNameList.add(prop.getProperty("DeployerConnectorName." + i));
			}
		}
		// Always overwrites whatever Jackson bound to these array fields, so only the numbered
		// keys decide the deployer list. The two arrays have equal length and are aligned by
		// position.
		configBean.setDeployerImplClass(deployerImplClassList.toArray(new String[deployerImplClassList.size()]));
		configBean.setDeployerConnectorName(deployerConnectorNameList.toArray(new String[deployerConnectorNameList.size()]));
	}
    
	/**
	 * Fails hard on settings the agent cannot run without, except where SupportDeployment allows
	 * running with no application client. It silently corrects client instance counts that are out
	 * of range.
	 */
	private static void validateConfig() throws Exception  {
    	LOG.debug("SupportDeployment: " + configBean.isSupportDeployment());
        if(StringUtilities.isNullOrEmpty(configBean.getAppImplClass())) {
        	if(!configBean.isSupportDeployment())
        		throw new Exception("No Application Implementaion Class (AppImplClass) specified in config.properties, cannot continue!");
        	else
        		LOG.warn("No Application Implementaion Class (AppImplClass) specified in config.properties, no application client will be created!");
        } else {
	        // The class is loaded and created through its no-argument constructor only to check
	        // its type. The instance is then dropped. A missing class or a failing constructor
	        // also ends the load.
	        Object impl = Class.forName(configBean.getAppImplClass()).newInstance();
	        if(!(impl instanceof IAnalysisService)) {
	            throw new Exception("Application Implementaion Class (AppImplClass) specified in config.properties not instance of"
	            		+ "IAnalysisService, cannot continue!");
	        }
        }

        // Outside the agent's own launcher process, which counts as embedded mode, a redundant
        // agent is rejected.
        if(!isRunningInIndependentMode()) {
        	if(configBean.isUseRedundantAgent())
        		throw new Exception("Setting 'ApplicationClassOrJar' is necessary when running in embedded mode with 'useRedundantAgent=true'");
        }
        
        if(configBean.getClientInstanceInitCount() != null)
        {
        	// An init count below 1 is raised to 1, and that happens before the comparison with
        	// the maximum below.
        	if(configBean.getClientInstanceInitCount() < 1) {
        		LOG.info("Incorrect value of ClientInstanceInitCount setting to 1");
        		configBean.setClientInstanceInitCount(1);
        	}
        	// The init count is capped at the maximum unless the maximum is -1 (unlimited). For
        	// example, init 5 with max 3 becomes 3, and init 5 with max -1 stays 5.
        	if(configBean.getClientInstanceMaxCount() != -1 && 
        			configBean.getClientInstanceInitCount() > configBean.getClientInstanceMaxCount()) {
        		LOG.info("Value of ClientInstanceInitCount is larger than ClientInstanceMaxCount, setting to "
        				+ configBean.getClientInstanceMaxCount());
        		configBean.setClientInstanceInitCount(configBean.getClientInstanceMaxCount());
        	}
        }
		
        // Checked in the same way as AppImplClass: without SupportDeployment a missing
        // ConnectorName stops the load, and with it only a warning is logged.
        if(StringUtilities.isNullOrEmpty(configBean.getConnectorName())) {
        	if(!configBean.isSupportDeployment())
        		throw new Exception("No 'ConnectorName' specified in config.properties, cannot continue!");
        	else
        		LOG.warn("No 'ConnectorName' specified in config.properties, no application client will be created!");
        }
	}
	
	/**
	 * Uses Sigar to read the command line of the current process. The process counts as
	 * independent only if one of its arguments contains the agent's main class name.
	 */
	private static boolean isRunningInIndependentMode() throws SigarException {
		boolean runningInIndependentMode = false;
  	  	Sigar sg = new Sigar();
		long pid = sg.getPid();
		String[] args = sg.getProcArgs(pid);
		for (int i = 0; i < args.length; ++i) {
			// The match is by substring, so a fully qualified name anywhere inside a longer
			// argument also counts.
			if (args[i].contains("com.lorlevik.analysis.client.impl.AnalysisSDKAgent")) {
				runningInIndependentMode = true;
			}
		}
		return runningInIndependentMode;
	}

	@Override
	public String toString() {
		return "AnalysisAgentConfig [ConnectTWXOnStart=" + ConnectTWXOnStart + ", URI=" + URI + ", AppKey=" + AppKey
				+ ", ScanRate=" + ScanRate + ", Userid=" + Userid + ", Password=" + Password + ", UseProxy=" + UseProxy
				+ ", ProxyHost=" + ProxyHost + ", ProxyPort=" + ProxyPort + ", CallTimeout=" + CallTimeout
				+ ", AgentId=" + AgentId + ", AppImplClass=" + AppImplClass + ", SysInfoImplClass=" + SysInfoImplClass
				+ ", ConnectorName=" + ConnectorName + ", ModelDir=" + ModelDir + ", ResultDir=" + ResultDir
				+ ", DataFilesDir=" + DataFilesDir + ", TempModelDir=" + TempModelDir + ", AppExecutionThreadpoolSize="
				+ AppExecutionThreadpoolSize + ", UseRedundantAgent=" + UseRedundantAgent + ", GatherClientHealthData="
				+ GatherClientHealthData + ", ClientHealthDataInterval=" + ClientHealthDataInterval
				+ ", ClientInstanceInitCount=" + ClientInstanceInitCount + ", ClientInstanceMaxCount="
				+ ClientInstanceMaxCount + ", SupportDeployment=" + SupportDeployment + ", DeployerImplClass="
				+ Arrays.toString(DeployerImplClass) + ", DeployerConnectorName="
				+ Arrays.toString(DeployerConnectorName) + ", ApplicationClassOrJar=" + ApplicationClassOrJar
				+ ", AgentWorkDir=" + AgentWorkDir + ", NoOfFrames=" + NoOfFrames + "]";
	}

	/**
	 * Set only by mapPropertiesToBean, so a bean built from constructor defaults has no properties
	 * attached.
	 */
	protected void setProp(Properties prop) {
		this.prop = prop;
	}
	
	/**
	 * Returns the raw stored value for the key, or defaultVal when the key is absent. Values read
	 * from a properties file come back as strings, not as the typed field values.
	 */
	public Object getProperty(String key, Object defaultVal) {
		return prop.getOrDefault(key, defaultVal);
	}

	/**
	 * Looks the key up in the loaded properties, which covers keys with no matching field, such as
	 * the numbered deployer entries. Returns null when the key is absent.
	 */
	public String getProperty(String key) {
		return prop.getProperty(key);
	}

}
