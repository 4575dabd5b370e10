package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.util.AnalysisAgentConfig;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent Thing that registers itself with the agent manager on the server and starts client
 * instances.
 */

public class AnalysisAgent extends VirtualThing {
    private static final String AGENT_PROPERTIES = "agent.properties";
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisAgent.class);
    protected String templateName = null;
    protected String host = null;
    protected AnalysisSDKAgent clientHandler = null;
    protected boolean isPrimary = false;
    protected boolean supportDeployment = false;
    protected String connector;
    protected int maxClients = -1;
    /**
     * Read once at class load, so every agent in the process shares the same configuration.
     */
    protected static AnalysisAgentConfig config = AnalysisSDKAgent.getConfig();
    private static final long serialVersionUID = 1L;

    /**
     * Create an Analysis Agent object,
     *
     * @param client BrilaBex Client
     * @param isPrimary whether this agent is primary
     * @param connectorName optional connector
     * @param maxClients the maximum number of clients this agent will handle
     * @return
     * @throws Exception
     */
    public static AnalysisAgent createAnalysisAgent(AnalysisSDKAgent client, boolean isPrimary,
            String connectorName, int maxClients, boolean supportDeployment) throws Exception {
        // An unset or empty id falls back to "default", which means a stored or host-derived id is
        // used instead.
        String name = config.getAgentId();
        if (name == null || "".equals(name)) {
            name = "default";
        }
        if (name.equals("default")) {
            name = getAgentId(config.getAgentWorkDir(), connectorName);
        }
        // The suffix keeps secondary agents apart from the primary on the same host, for example
        // "host123-secondary".
        if (!(isPrimary)) {
            name = name + "-" + "secondary";
        }
        // Thing names must be unique on the server, so a second live agent with this name is
        // refused.
        if (existsAndConnected(client, name)) {
            throw new Exception(
                    "Another agent with '" + name + "' already running, existing!");
        }
        return new AnalysisAgent(name, "Agent Thing with Id " + name, client, isPrimary,
                connectorName, maxClients, supportDeployment);
    }

    /**
     * Create Agent thing
     *
     * @param name instance name - This must be unique amongst all Things
     * @param description instance description
     * @param client BrilaBex Client Handler
     * @param primary whether this agent is primary
     * @param connectorName
     * @param maxClients
     * @throws Exception
     */
    protected AnalysisAgent(String name, String description, AnalysisSDKAgent client,
            boolean primary, String connectorName, int maxClients, boolean supportDeployment)
            throws Exception {
        super(name, description, client);
        // Must run before binding so the annotated services, such as promoteToPrimary and
        // addInstance, are registered.
        super.initializeFromAnnotations();
        this.templateName = "TW.AnalysisServices.AgentTemplate";
        this.clientHandler = client;
        host = InetAddress.getLocalHost().getHostName();
        isPrimary = primary;
        connector = connectorName;
        this.maxClients = maxClients;
        this.supportDeployment = supportDeployment;
    }

    @Override
    public void synchronizeState() {
        super.synchronizeState();
        super.syncProperties();
    }

    /**
     * After binding, register this agent with the agent manager on the server
     */

    @Override
    public void afterBinding() {
        LOG.debug("++++++++++++++++++++++++++AnalysisAgent afterBinding " + getName()
                + " ++++++++++++++++++++++");
        try {
            // The row fields must match the parameters of the server's AnalysisAgentManager
            // connect service.
            ValueCollection row = new ValueCollection();
            row.SetStringValue("id", getName());
            row.SetStringValue("templateName", templateName);
            row.SetStringValue("descr", getDescription());
            row.SetBooleanValue("isPrimary", isPrimary);
            row.SetStringValue("host", host);
            if (!StringUtilities.isNullOrEmpty(connector)) {
                row.SetStringValue("connector", connector);
            } else {
                // The literal "NULL" is sent when there is no connector, so the field is never
                // null or empty.
                row.SetStringValue("connector", "NULL");
            }
            row.SetIntegerValue("maxClients", maxClients);
            row.SetBooleanValue("supportDeployment", supportDeployment);
            ClientHelper.makeServerCall(getClient(), RelationshipTypes.BrilabexEntityTypes.Things,
                    "TW.AnalysisServices.AnalysisAgentManager", "connect", row);
        } catch (Exception e) {
            LOG.error("Failed to restart thing", e);
            e.printStackTrace();
        }
    }

    /**
     * Set isPrimary property
     *
     * @param isPrimary true if this is the primary thing
     * @throws Exception
     */
    public void setPrimary(boolean isPrimary) throws Exception {
        setPropertyValue("isPrimary", new BooleanPrimitive(isPrimary));
    }

    /**
     * Set connector property
     *
     * @param connector optional connector
     * @throws Exception
     */
    public void setConnector(String connector) throws Exception {
        setPropertyValue("connector", new StringPrimitive(connector));
    }

    /**
     * Set host for this agent to run on
     *
     * @param host
     * @throws Exception
     */
    public void setHost(String host) throws Exception {
        setPropertyValue("host", new StringPrimitive(host));
    }

    /**
     * Set the maximum number of clients for this agent to support
     *
     * @param maxClients maximum number of clients for this agent
     * @throws Exception
     */
    public void setMaxClients(int maxClients) throws Exception {
        setPropertyValue("maxClients", new IntegerPrimitive(maxClients));
    }

    @Override
    public void afterUnbinding() {
        LOG.info("------------------------AnalysisAgent afterUnBinding " + getName()
                + " ------------------------------");
        // The collection is built but never sent, so unbinding makes no server call.
        ValueCollection valueParams = new ValueCollection();
        try {
            valueParams.SetStringValue("clientThingName", getName());
        } catch (Exception e) {
            LOG.error("Failed to process disconnect of agent on server" + e);
        }
    }

    /**
     * Promote this agent to primary host status
     *
     * @throws Exception
     */
    @BrilabexServiceDefinition(name = "promoteToPrimary", category = "PTC")
    @BrilabexServiceResult(name = "result", baseType = "NOTHING")
    public void promoteToPrimary() throws Exception {
        LOG.debug("promoteToPrimary called");
        AnalysisSDKAgent.initClone(true);
    }

    /**
     * Start secondary clone
     *
     * @throws Exception
     */
    @BrilabexServiceDefinition(name = "startSecondary", category = "PTC")
    @BrilabexServiceResult(name = "result", baseType = "NOTHING")
    public void startSecondary() throws Exception {
        LOG.debug("startSecondary called");
        AnalysisSDKAgent.initClone(false);
    }

    /**
     * Add instance of agent to the ConnectedThingClient.
     *
     * @throws Exception
     */
    @BrilabexServiceDefinition(name = "addInstance", category = "PTC")
    @BrilabexServiceResult(name = "result", baseType = "NOTHING")
    public void addInstance() throws Exception {
        LOG.debug("addInstance called");
        addClientInstanceTask(clientHandler);
    }

    /**
     * Check to see if agent with agentId exists and is connected
     *
     * @param client BrilaBex Client
     * @param agentId The agent ID
     * @return true if exists and connected
     */
    public static boolean existsAndConnected(ConnectedThingClient client, String agentId) {
        try {
            ValueCollection row = new ValueCollection();
            row.SetStringValue("id", agentId);
            InfoTable res = ClientHelper.makeServerCall(client, RelationshipTypes.BrilabexEntityTypes.Things,
                    "TW.AnalysisServices.AnalysisAgentManager", "existsAndConnected", row);
            // Any failure, including a missing result row, counts as not connected, so creation
            // goes ahead.
            ValueCollection vc = res.getFirstRow();
            return (Boolean) vc.getValue("result");
        } catch (Exception e) {
            LOG.error("Failed check existence and running of '" + agentId + "'", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Task that connects a new client instance under the first name not yet bound.
     *
     */
    private static class AddClientInstanceTask implements Runnable {
        private AnalysisSDKAgent clientHandler = null;
        private String agentName = null;

        public AddClientInstanceTask(AnalysisSDKAgent clientHandler, String agentName) {
            this.clientHandler = clientHandler;
            this.agentName = agentName;
        }

        @Override
        public void run() {
            try {
                Set<String> connectedThings = new HashSet<String>();
                // Locks the things map so bindings cannot be added or removed while it is scanned.
                synchronized (clientHandler.getThings()) {
                    for (String thingName : clientHandler.getThings().keySet()) {
                        if (clientHandler.getThings().get(thingName).isBound()) {
                            connectedThings.add(thingName);
                        }
                    }
                }

                String clientName = null;
                // Picks the first free suffix from 1 on; with n bound things, up to 2n-1
                // candidates are tried. With none bound the loop does not run and clientName stays
                // null.
                for (int i = 1; i < connectedThings.size() * 2; i++) {
                    clientName = agentName + "-" + i;
                    if (!connectedThings.contains(clientName)) {
                        break;
                    }
                }
                LOG.debug("ClientName = " + clientName);
                clientHandler.ConnectorConnect(clientName);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Triggers the invocation of a new client instance
     */
    public void addClientInstanceTask(AnalysisSDKAgent clientHandler) {
        // Runs on the pool without delay so the service call returns before the connection is
        // made.
        AnalysisSDKAgent.getHealthCollectorPool().schedule(
                new AddClientInstanceTask(clientHandler, getName()), 0, TimeUnit.SECONDS);
    }

    /**
     * This method returns the name with which the device will connect to the server
     *
     * @return the name with which the device will connect to the server
     * @throws UnknownHostException
     */
    protected static String getAgentId(String baseDir, String connectorName)
            throws UnknownHostException {
        Properties prop = new Properties();
        File workDir = ClientHelper.createWorkDir(baseDir, connectorName);
        if (workDir != null) {

            File[] files = workDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matching ignores case, so a file such as "Agent.Properties" is also found.
                    String lowercaseName = name.toLowerCase();
                    if (lowercaseName.equals(AGENT_PROPERTIES)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (files != null && files.length > 0) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(files[0]);
                    prop.load(is);
                    is.close();
                } catch (IOException e) {
                    LOG.warn(
                            "Couldn't load agent.properties, agent name will not be retained");
                }
                // A stored AgentId wins, so the agent keeps its name across restarts.
                if (prop.containsKey("AgentId")) {
                    return prop.getProperty("AgentId");
                }
            }
        } else {
            LOG.warn("Couldn't find base agent dir, agent name will not be retained");
        }
        // Host name plus the connector's hash code, for example "host" and -12345 gives
        // "host-12345"; a null connector counts as hash code 0.
        String agentId = InetAddress.getLocalHost().getHostName()
                + (connectorName == null ? 0 : connectorName.hashCode());
        if (workDir != null) {
            // Stores the new id so later starts reuse it; if the write fails, the id is rebuilt on
            // each start.
            prop.put("AgentId", agentId);
            try {
                FileOutputStream os = new FileOutputStream(
                        workDir + File.separator + AGENT_PROPERTIES);
                prop.store(os, "Written By Agent");
                os.close();
            } catch (IOException e) {
                LOG.warn("Couldn't write agent.properties, agent name will not be retained");
            }
        }
        return agentId;
    }

    @BrilabexServiceDefinition(name = "processMessage")
    @BrilabexServiceResult(name = "result", baseType = "NOTHING")
    public void processMessage(
            @BrilabexServiceParameter(name = "payLoad", baseType = "JSON") JSONObject payLoad)
            throws Exception {
        // Forwards the server message unchanged to the client handler.
        this.clientHandler.processMessage(payLoad);
    }

}
