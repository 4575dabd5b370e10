package com.brilabex.communications.client;

import com.brilabex.communications.client.proxy.ProxyConfig;
import com.brilabex.communications.common.ObjectToString;
import com.brilabex.communications.common.SecurityClaims;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>ClientConfigurator class</p>
 * <p>
 * This class holds on to all of the connection configuration data that needs to be passed to the client for it to authenticate and
 * connect to the BrilaBex platform.
 */
public class ClientConfigurator {
    /**
     * Constant <code>LOG</code>
     * <p>
     * final logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ClientConfigurator.class);

    /**
     * <p>X509ValidationFields interface.</p>
     * <p>
     * Defines field names in the validation section of a JSON config for X509 validation
     */
    public interface X509ValidationFields {

        String SUBJECT_CN = "subjectCN";
        String SUBJECT_O = "subjectO";
        String SUBJECT_OU = "subjectOU";

        String ISSUER_CN = "issuerCN";
        String ISSUER_O = "issuerO";
        String ISSUER_OU = "issuerOU";

    }

    /**
     * <p>Fields interface.</p>
     * <p>
     * Defines field names in a JSON Configuration file
     */
    public interface Fields {
        String Name = "name";
        String Uri = "uri";
        String Type = "type";
        String AppKey = "appKey";

        String PipeCount = "pipeCount";
        String MinPoolSize = "minPoolSize";
        String MaxPoolSize = "maxPoolSize";
        String ThreadTimeout = "threadTimeout";
        String ConnectTimeout = "connectTimeout";
        String PingRate = "pingRate";
        String PingTimeout = "pingTimeout";
        String QueueSize = "queueSize";
        String ReconnectInterval = "reconnectInterval";
        String IgnoreSSLErrors = "ignoreSSLErrors";

        String Proxy = "proxy";
        String ProxyHost = "proxy_host";
        String ProxyPort = "proxy_port";
        String ProxyUser = "proxy_user";
        String ProxyPass = "proxy_pass";

        String SubjectCN = "subjectCN";
        String SubjectO = "subjectO";
        String SubjectOU = "subjectOU";
        String IssuerCN = "issuerCN";
        String IssuerO = "issuerO";
        String IssuerOU = "issuerOU";

        String TunnelsEnabled = "tunnelsEnabled";
        String ContentLoaderEnabled = "contentLoaderEnabled";

        String FileTransferEnabled = "fileTransferEnabled";
        String VirtualDirs = "virtualDirectories";

        String DutyCyclePeriod = "dutyCyclePeriod";
        String DutyCycleConnectedPercentage = "dutyCycleConnectedPercentage";
    }

    /**
     * <p>ClientTypes class.</p>
     * <p>
     * Holds on to static strings for client types
     */
    public static class ClientTypes {
        public static final String EMS = "EMSGateway";
        public static final String SDK = "SDKGateway";
        public static final String ConnectionServer = "ConnectionServer";
        public static final String BrilabexServer = "BrilabexServer";
    }

    /**
     * <p>Defaults interface.</p>
     * <p>
     * Specifies default names for configuration
     */
    public interface Defaults {
        String Name = "";
        String Uri = "http://localhost/Brilabex/WS";
        String AppKey = "";
        String Type = "";

        int PipeCount = 1;
        int MinPoolSize = 4;
        int MaxPoolSize = 10;
        int ThreadTimeout = 10000;
        int ConnectTimeout = 10000;
        int PingTimeout = 10000;
        int PingRate = 45;
        int QueueSize = 1000;
        int ReconnectInterval = 60;
        boolean IgnoreSSLErrors = false;

        String ProxyHost = "";
        int ProxyPort = 3128;
        String ProxyUser = "";
        String ProxyPass = "";
        String ProxyConfig = "{}";

        String SubjectCN = "";
        String SubjectO = "";
        String SubjectOU = "";
        String IssuerCN = "";
        String IssuerO = "";
        String IssuerOU = "";

        boolean FileTransferEnabled = false;
        boolean TunnelsEnabled = false;
        boolean ContentLoaderEnabled = false;
        String VirtualDirs = "{}";

        int DutyCycleConnectedPercentage = 100;
        int DutyCyclePeriod = 120;
    }

    private URI _uri;
    private SecurityClaims _claims;
    private boolean _ignoreSSLErrors;
    private int _pipeCount;
    private int _connectTimeout;
    private int _minThreads;
    private int _maxThreads;
    private int _threadTimeout;
    private int _reconnectInterval;
    private int _idlePingRate;
    private int _pingTimeout;
    private int _queueSize;
    private String _name = null;
    private String _type = null;
    private String _appKey;
    private ProxyConfig proxyConfig = null;
    private int _dutyCyclePeriod;
    private int _dutyCycleConnectedPercentage;
    private boolean _tunnelsEnabled;
    private boolean _contentLoaderEnabled;
    private String _subjectCN;
    private String _subjectO;
    private String _subjectOU;
    private String _issuerCN;
    private String _issuerO;
    private String _issuerOU;


    /**
     * <p>Constructor for ClientConfigurator.</p>
     * <p>
     * Initializes configurator With Defaults; X509 requirements start unset
     */
    public ClientConfigurator() {
        // The proxy config must exist before setUri runs, because setUri copies the URI host and
        // port into it; reordering these lines would throw a NullPointerException on construction.
        proxyConfig = new ProxyConfig();

        // A URI with no explicit port yields -1 from getPort, so the default endpoint leaves the
        // proxy config with port -1 until another value is set.
        setUri(Defaults.Uri);

        _pipeCount = Defaults.PipeCount;
        _claims = new SecurityClaims();

        _idlePingRate = Defaults.PingRate;
        _pingTimeout = Defaults.PingTimeout;
        _connectTimeout = Defaults.ConnectTimeout;
        _reconnectInterval = Defaults.ReconnectInterval;
        _minThreads = Defaults.MinPoolSize;
        _maxThreads = Defaults.MaxPoolSize;
        _threadTimeout = Defaults.ThreadTimeout;
        _queueSize = Defaults.QueueSize;
        // setAppKey replaces the claims object created just above, so the default configurator
        // carries an appKey claim with an empty value.
        setAppKey(Defaults.AppKey);

        _dutyCyclePeriod = Defaults.DutyCyclePeriod;
        _dutyCycleConnectedPercentage = Defaults.DutyCycleConnectedPercentage;
        _tunnelsEnabled = Defaults.TunnelsEnabled;
        _contentLoaderEnabled = Defaults.ContentLoaderEnabled;
        // X509 fields start as null rather than the empty-string defaults, so getX509Requirements
        // returns an empty map for a configurator built directly, while one filled by the factory
        // gets six entries with empty values.
        _subjectCN = null;
        _subjectO = null;
        _subjectOU = null;
        _issuerCN = null;
        _issuerO = null;
        _issuerOU = null;
    }

    /**
     * <p>getDutyCyclePeriod.</p>
     *
     * @return a int
     */
    public int getDutyCyclePeriod() {
        return _dutyCyclePeriod;
    }

    /**
     * <p>Setter for the field <code>dutyCyclePeriod</code>.</p>
     *
     * @param dutyCyclePeriod a int
     */
    public void setDutyCyclePeriod(int dutyCyclePeriod) {
        _dutyCyclePeriod = dutyCyclePeriod;
    }

    /**
     * <p>Getter for the field <code>dutyCycleConnectedPercentage</code>.</p>
     *
     * @return a int
     */
    public int getDutyCycleConnectedPercentage() {
        return _dutyCycleConnectedPercentage;
    }

    /**
     * <p>Setter for the field <code>dutyCycleConnectedPercentage</code>.</p>
     *
     * @param dutyCycleConnectedPercentage a int
     */
    public void setDutyCycleConnectedPercentage(int dutyCycleConnectedPercentage) {
        // Accepts 0 through 100 inclusive; any other value throws and leaves the previous
        // percentage unchanged.
        if (dutyCycleConnectedPercentage < 0 || dutyCycleConnectedPercentage > 100) throw new IllegalArgumentException();
        _dutyCycleConnectedPercentage = dutyCycleConnectedPercentage;
    }

    /**
     * <p>getPingTimeout.</p>
     *
     * @return the timeout for pings
     */
    public int getPingTimeout() {
        return _pingTimeout;
    }

    /**
     * <p>Getter for the field <code>securityClaims</code>.</p>
     *
     * @return its {@link SecurityClaims} object
     */
    public SecurityClaims getSecurityClaims() {
        return _claims;
    }

    /**
     * <p>toUri.</p>
     *
     * @return this configurator's endpoint as a Uri
     * @throws Exception if any.
     */
    public URI toUri() throws Exception {
        // Returns the held URI object directly; the throws clause is never exercised by this body.
        return _uri;
    }

    /**
     * <p>getUri.</p>
     *
     * @return its endpoint URI
     */
    public String getUri() {
        // Throws NullPointerException if the very first URI given to setUri failed to parse, since
        // _uri is then still null.
        return _uri.toString();
    }

    /**
     * <p>Getter for the field <code>ignoreSSLErrors</code>.</p>
     *
     * @return true if the client should ignore SSL errors, otherwise false
     */
    public boolean ignoreSSLErrors() {
        return _ignoreSSLErrors;
    }

    /**
     * <p>Getter for the field <code>pipeCount</code>.</p>
     *
     * @return the number of pipes that should be used for this connection
     */
    public int getPipeCount() {
        return _pipeCount;
    }

    /**
     * <p>Getter for the field <code>idlePingRate</code>.</p>
     *
     * @return the length of time between pings for the connection
     */
    public int getIdlePingRate() {
        return _idlePingRate;
    }

    /**
     * <p>Getter for the field <code>minThreads</code>.</p>
     *
     * @return the minimum number of threads that should be in the pool
     */
    public int getMinThreads() {
        return _minThreads;
    }

    /**
     * <p>Getter for the field <code>maxThreads</code>.</p>
     *
     * @return the maximum number of threads that should be in the pool
     */
    public int getMaxThreads() {
        return _maxThreads;
    }

    /**
     * <p>Getter for the field <code>threadTimeout</code>.</p>
     *
     * @return the amount of time to wait on a thread before aborting its execution
     */
    public int getThreadTimeout() {
        return _threadTimeout;
    }

    /**
     * <p>Getter for the field <code>connectTimeout</code>.</p>
     *
     * @return a {@link java.lang.Integer} object.
     */
    public Integer getConnectTimeout() {
        // Autoboxes the int field, so the result is never null.
        return _connectTimeout;
    }

    /**
     * <p>Getter for the field <code>reconnectInterval</code>.</p>
     *
     * @return the amount of time to wait after a failed connection, before trying to connect again
     */
    public int getReconnectInterval() {
        return _reconnectInterval;
    }

    /**
     * <p>Getter for the field <code>queueSize</code>.</p>
     *
     * @return the remote thread queue size
     */
    public int getQueueSize() {
        return _queueSize;
    }

    /**
     * <p>Getter for the field <code>name</code>.</p>
     *
     * @return the name of this client
     */
    public String getName() {
        return _name;
    }

    /**
     * <p>Getter for the field <code>type</code>.</p>
     *
     * @return the type of this client
     */
    public String getType() {
        return _type;
    }

    /**
     * <p>isTunnelsEnabled.</p>
     *
     * @return a boolean.
     */
    public boolean isTunnelsEnabled() {
        return _tunnelsEnabled;
    }

    /**
     * <p>isContentLoaderEnabled.</p>
     *
     * @return a boolean.
     */
    public boolean isContentLoaderEnabled() {
        return _contentLoaderEnabled;
    }

    /**
     * <p>ignoreSSLErrors.</p>
     */
    public void ignoreSSLErrors(boolean value) {
        _ignoreSSLErrors = value;
    }

    /**
     * <p>Setter for the field <code>securityClaims</code>.</p>
     *
     * @param value a {@link com.brilabex.communications.common.SecurityClaims} object.
     */
    public void setSecurityClaims(SecurityClaims value) {
        // Replacing the claims here does not update _appKey, so getSecurityClaims and the appKey
        // shown by toString can disagree after this call.
        _claims = value;
    }

    /**
     * <p>setUri.</p>
     *
     * @param uri a {@link java.lang.String} object.
     */
    public void setUri(String uri) {
        // On a syntax error the old URI and proxy host and port are kept and only a log entry is
        // written; callers get no exception.
        try {
            _uri = new URI(uri);
            // Every URI change overwrites the proxy host and port with the endpoint's own,
            // discarding any proxy host or port set earlier, so proxy values must be applied after
            // the URI.
            proxyConfig.setHost(_uri.getHost());
            proxyConfig.setPort(_uri.getPort());
        } catch (URISyntaxException e) {
            LOG.error("Error creating URI: {}", e.getMessage(), e);
        }
    }

    /**
     * <p>setPipeCount.</p>
     *
     * @param count a int.
     */
    public void setPipeCount(int count) {
        _pipeCount = count;
    }

    /**
     * <p>Setter for the field <code>idlePingRate</code>.</p>
     *
     * @param idlePingRate a int.
     */
    public void setIdlePingRate(int idlePingRate) {
        _idlePingRate = idlePingRate;
    }

    /**
     * <p>setPingTimeout.</p>
     *
     * @param pingTimeout a int.
     */
    public void setPingTimeout(int pingTimeout) {
        _pingTimeout = pingTimeout;
    }

    /**
     * <p>Setter for the field <code>minThreads</code>.</p>
     *
     * @param minThreads a int.
     */
    public void setMinThreads(int minThreads) {
        _minThreads = minThreads;
    }

    /**
     * <p>Setter for the field <code>maxThreads</code>.</p>
     *
     * @param maxThreads a int.
     */
    public void setMaxThreads(int maxThreads) {
        _maxThreads = maxThreads;
    }

    /**
     * <p>Setter for the field <code>queueSize</code>.</p>
     *
     * @param queueSize a int.
     */
    public void setQueueSize(int queueSize) {
        _queueSize = queueSize;
    }

    /**
     * <p>Setter for the field <code>threadTimeout</code>.</p>
     *
     * @param threadTimeout a int.
     */
    public void setThreadTimeout(int threadTimeout) {
        _threadTimeout = threadTimeout;
    }

    /**
     * <p>Setter for the field <code>connectTimeout</code>.</p>
     *
     * @param connectTimeout a int.
     */
    public void setConnectTimeout(int connectTimeout) {
        _connectTimeout = connectTimeout;
    }

    /**
     * <p>Setter for the field <code>reconnectInterval</code>.</p>
     *
     * @param reconnectInterval a int.
     */
    public void setReconnectInterval(int reconnectInterval) {
        _reconnectInterval = reconnectInterval;
    }

    /**
     * <p>Setter for the field <code>name</code>.</p>
     *
     * @param value a {@link java.lang.String} object.
     */
    public void setName(String value) {
        _name = value;
    }

    /**
     * <p>Setter for the field <code>type</code>.</p>
     *
     * @param value a {@link java.lang.String} object.
     */
    public void setType(String value) {
        _type = value;
    }

    /**
     * <p>setAsSDKType.</p>
     */
    public void setAsSDKType() {
        setType(ClientTypes.SDK);
    }

    /**
     * Sets the client type to Connection Server.
     */
    public void setAsConnectionServerType() {
        setType(ClientTypes.ConnectionServer);
    }

    /**
     * Sets the client type to Brilabex Server.
     */
    public void setAsBrilabexServerType() {
        setType(ClientTypes.BrilabexServer);
    }

    /**
     * <p>tunnelsEnabled.</p>
     *
     * @param enabled a boolean.
     */
    public void tunnelsEnabled(boolean enabled) {
        _tunnelsEnabled = enabled;
    }

    /**
     * <p>contentLoaderEnabled.</p>
     *
     * @param enabled a boolean.
     */
    public void contentLoaderEnabled(boolean enabled) {
        _contentLoaderEnabled = enabled;
    }

    /**
     * <p>toString.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String toString() {
        ObjectToString buf = new ObjectToString(this);

        // The proxy password is left out of this output while the appKey is included.
        buf.append("_claims", _claims)
                .append("_uri", _uri)
                .append("_ignoreSSLErrors", _ignoreSSLErrors)
                .append("_pipeCount", _pipeCount)
                .append("_connectTimeout", _connectTimeout)
                .append("_minThreads", _minThreads)
                .append("_maxThreads", _maxThreads)
                .append("_threadTimeout", _threadTimeout)
                .append("_reconnectInterval", _reconnectInterval)
                .append("_idlePingRate", _idlePingRate)
                .append("_pingTimeout", _pingTimeout)
                .append("_queueSize", _queueSize)
                .append("_name", _name)
                .append("_type", _type)
                .append("_appKey", _appKey)
                .append("_proxyHost", proxyConfig.getProxyHost())
                .append("_proxyPort", proxyConfig.getProxyPort())
                .append("_proxyUser", proxyConfig.getProxyUser())
                .append("_dutyCyclePeriod", _dutyCyclePeriod)
                .append("_dutyCycleConnectedPercentage", _dutyCycleConnectedPercentage)
                .append("_tunnelsEnabled", _tunnelsEnabled)
                .append("_contentLoaderEnabled", _contentLoaderEnabled)
                .append("_subjectCN", _subjectCN)
                .append("_subjectO", _subjectO)
                .append("_subjectOU", _subjectOU)
                .append("_issuerCN", _issuerCN)
                .append("_issuerO", _issuerO)
                .append("_issuerOU", _issuerOU);

        return buf.toString();
    }

    /**
     * <p>Getter for the field <code>subjectCN</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Common Name
     */
    public String getSubjectCN() {
        return _subjectCN;
    }

    /**
     * <p>Setter for the field <code>subjectCN</code>.</p>
     *
     * @param subjectCN a {@link java.lang.String} object.
     */
    public void setSubjectCN(String subjectCN) {
        _subjectCN = subjectCN;
    }

    /**
     * <p>Getter for the field <code>subjectO</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Organization
     */
    public String getSubjectO() {
        return _subjectO;
    }

    /**
     * <p>Setter for the field <code>subjectO</code>.</p>
     *
     * @param subjectO a {@link java.lang.String} object.
     */
    public void setSubjectO(String subjectO) {
        _subjectO = subjectO;
    }

    /**
     * <p>Getter for the field <code>subjectOU</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Organizational Unit
     */
    public String getSubjectOU() {
        return _subjectOU;
    }

    /**
     * <p>Setter for the field <code>subjectOU</code>.</p>
     *
     * @param subjectOU a {@link java.lang.String} object.
     */
    public void setSubjectOU(String subjectOU) {
        _subjectOU = subjectOU;
    }

    /**
     * <p>Getter for the field <code>issuerCN</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Common Name
     */
    public String getIssuerCN() {
        return _issuerCN;
    }

    /**
     * <p>Setter for the field <code>issuerCN</code>.</p>
     *
     * @param issuerCN a {@link java.lang.String} object.
     */
    public void setIssuerCN(String issuerCN) {
        _issuerCN = issuerCN;
    }

    /**
     * <p>Getter for the field <code>issuerO</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Organization
     */
    public String getIssuerO() {
        return _issuerO;
    }

    /**
     * <p>Setter for the field <code>issuerO</code>.</p>
     *
     * @param issuerO a {@link java.lang.String} object.
     */
    public void setIssuerO(String issuerO) {
        _issuerO = issuerO;
    }

    /**
     * <p>Getter for the field <code>issuerOU</code>.</p>
     *
     * @return TLS validation information when connecting to BrilaBex: Organizational Unit
     */
    public String getIssuerOU() {
        return _issuerOU;
    }

    /**
     * <p>Setter for the field <code>issuerOU</code>.</p>
     *
     * @param issuerOU a {@link java.lang.String} object.
     */
    public void setIssuerOU(String issuerOU) {
        _issuerOU = issuerOU;
    }

    /**
     * <p>hasX509Requirements.</p>
     *
     * @return a boolean
     */
    protected boolean hasX509Requirements() {
        // Null and empty strings both count as unset; any one non-empty subject or issuer field
        // makes this true.
        return (_subjectCN != null && !_subjectCN.isEmpty()) ||
                (_subjectO != null && !_subjectO.isEmpty()) ||
                (_subjectOU != null && !_subjectOU.isEmpty()) ||
                (_issuerCN != null && !_issuerCN.isEmpty()) ||
                (_issuerO != null && !_issuerO.isEmpty()) ||
                (_issuerOU != null && !_issuerOU.isEmpty());
    }

    /**
     * <p>getX509Requirements.</p>
     *
     * @return a Map of key / value pairs from the config that describe any required x509 validations from the SDK->Server connection
     */
    public Map<String, String> getX509Requirements() {

        // A LinkedHashMap keeps insertion order, so entries always come out subject CN, O, OU,
        // then issuer CN, O, OU.
        final Map<String, String> x509Requirements = new LinkedHashMap<String, String>();
        // Only null is skipped here, so an empty string is still added as a key, unlike the check
        // in hasX509Requirements.
        if (_subjectCN != null) x509Requirements.put(X509ValidationFields.SUBJECT_CN, _subjectCN);
        if (_subjectO != null) x509Requirements.put(X509ValidationFields.SUBJECT_O, _subjectO);
        if (_subjectOU != null) x509Requirements.put(X509ValidationFields.SUBJECT_OU, _subjectOU);
        if (_issuerCN != null) x509Requirements.put(X509ValidationFields.ISSUER_CN, _issuerCN);
        if (_issuerO != null) x509Requirements.put(X509ValidationFields.ISSUER_O, _issuerO);
        if (_issuerOU != null) x509Requirements.put(X509ValidationFields.ISSUER_OU, _issuerOU);
        return x509Requirements;
    }

    /**
     * <p>copyConfiguration.</p>
     * <p>
     * Copies its configurator
     *
     * @return a new ClientConfigurator
     */
    public ClientConfigurator copyConfiguration() {
        // The new instance starts with defaults, including a fresh proxy config and claims, which
        // the calls below then overwrite.
        ClientConfigurator config = new ClientConfigurator();

        // setUri rewrites the new proxy config's host and port, but setProxyConfig further down
        // replaces that object with a copy of this one's.
        config.setUri(getUri());
        config.setName(getName());
        config.setType(getType());

        config.setMinThreads(getMinThreads());
        config.setMaxThreads(getMaxThreads());
        config.setPipeCount(getPipeCount());
        config.setThreadTimeout(getThreadTimeout());
        config.setConnectTimeout(getConnectTimeout());
        config.setIdlePingRate(getIdlePingRate());
        config.setPingTimeout(getPingTimeout());
        config.setReconnectInterval(getReconnectInterval());
        config.setQueueSize(getQueueSize());
        // The claims object is shared by reference with the copy, not duplicated.
        config.setSecurityClaims(getSecurityClaims());
        config.ignoreSSLErrors(ignoreSSLErrors());
        // Must follow setUri; setting the URI afterwards would overwrite the copied proxy host and
        // port with the endpoint's.
        config.setProxyConfig(proxyConfig.copyConfiguration());

        config.setDutyCyclePeriod(getDutyCyclePeriod());
        // An out-of-range percentage can only be held here if the constructor default changed,
        // since the setter rejects such values.
        config.setDutyCycleConnectedPercentage(getDutyCycleConnectedPercentage());

        config.tunnelsEnabled(isTunnelsEnabled());
        config.contentLoaderEnabled(isContentLoaderEnabled());

        config.setSubjectCN(getSubjectCN());
        config.setSubjectO(getSubjectO());
        config.setSubjectOU(getSubjectOU());
        config.setIssuerCN(getIssuerCN());
        config.setIssuerO(getIssuerO());
        config.setIssuerOU(getIssuerOU());

        return config;
    }


    /**
     * <p>setAppKey.</p>
     *
     * @param appKey a {@link java.lang.String} object.
     */
    public void setAppKey(String appKey) {
        // Each call builds a new claims object holding only the appKey claim, discarding any other
        // claims set before.
        this._appKey = appKey;
        SecurityClaims claims = new SecurityClaims();
        claims.addClaim("appKey", appKey);
        setSecurityClaims(claims);
    }


    /**
     * <p>Getter for the field <code>proxyConfig</code>.</p>
     *
     * @return a {@link com.brilabex.communications.client.proxy.ProxyConfig} object.
     */
    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    /**
     * <p>Getter for the field <code>proxyHost</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getProxyHost() {
        return proxyConfig.getProxyHost();
    }

    /**
     * <p>Getter for the field <code>proxyPort</code>.</p>
     *
     * @return a int.
     */
    public int getProxyPort() {
        return proxyConfig.getProxyPort();
    }

    /**
     * <p>Getter for the field <code>proxyUser</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getProxyUser() {
        return proxyConfig.getProxyUser();
    }

    /**
     * <p>Getter for the field <code>proxyPass</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getProxyPass() {
        return proxyConfig.getProxyPass();
    }

    /**
     * <p>Setter for the field <code>proxyConfig</code>.</p>
     *
     * @param config a {@link com.brilabex.communications.client.proxy.ProxyConfig} object.
     */
    public void setProxyConfig(ProxyConfig config) {
        // Replacing the object means later setUri calls update this new config, and the earlier
        // one is no longer touched.
        proxyConfig = config;
    }

    /**
     * <p>Setter for the field <code>proxyHost</code>.</p>
     *
     * @param proxyHost a {@link java.lang.String} object.
     */
    public void setProxyHost(String proxyHost) {
        proxyConfig.setProxyHost(proxyHost);
    }

    /**
     * <p>Setter for the field <code>proxyPort</code>.</p>
     *
     * @param proxyPort a int.
     */
    public void setProxyPort(int proxyPort) {
        proxyConfig.setProxyPort(proxyPort);
    }

    /**
     * <p>Setter for the field <code>proxyUser</code>.</p>
     *
     * @param proxyUser a {@link java.lang.String} object.
     */
    public void setProxyUser(String proxyUser) {
        proxyConfig.setProxyUser(proxyUser);
    }

    /**
     * <p>Setter for the field <code>proxyPass</code>.</p>
     *
     * @param proxyPass a {@link java.lang.String} object.
     */
    public void setProxyPass(String proxyPass) {
        proxyConfig.setProxyPass(proxyPass);
    }
}
