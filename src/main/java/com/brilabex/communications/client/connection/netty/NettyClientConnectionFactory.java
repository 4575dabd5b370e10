package com.brilabex.communications.client.connection.netty;

import com.brilabex.communications.client.connection.IClientConnection;
import com.brilabex.communications.client.connection.IClientConnectionFactory;
import com.brilabex.communications.client.proxy.ProxyConfig;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.Future;

import java.net.URI;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Netty-based Client connection factory
 */
public final class NettyClientConnectionFactory implements IClientConnectionFactory {

    /** class logger */
    private static final Logger _logger = LoggerFactory.getLogger(NettyClientConnectionFactory.class);

    /** last used netty nio thread factory id **/
    private static AtomicInteger _lastNioThreadFactoryID = new AtomicInteger();

    /** last used netty event dispatcher thread factory id **/
    private static AtomicInteger _lastDispatcherThreadFactoryID = new AtomicInteger();

    /**
     * Provides a means to construct a NettyClientConnectionFactory with default values + custom parameters.
     * Defaults to no HTTP Proxy.
     */
    public static class Builder {
        /** Idle Ping Rate */
        private int _idlePingRate = 480;
        /** Connect Timeout in Milliseconds */
        private int _connectTimeout = 10000;
        /** Ping Timeout in Milliseconds */
        private int _pingTimeout = 10000;
        /** Maximum Message Size */
        private int _maxMessageSize = 8192;
        /** IO Thread Count */
        private int _ioThreadCount = 1;
        /** Dispatching Thread Count */
        private int _dispatchingThreadCount = 0;
        /** OIO? */
        private boolean _useOIO = false;

        /** HTTP Proxy Host Name */
        private String _proxyHostName = null;
        /** HTTP Proxy Port */
        private Integer _proxyPort = null;
        /** HTTP Proxy Username */
        private String _proxyUsername = null;
        /** HTTP Proxy Password */
        private String _proxyPassword = null;
        
        public Builder() {
            super();
            // Do nothing - everything defaults in field declaration
        }

        /**
         * @return the idlePingRate
         */
        public int getIdlePingRate() {
            return _idlePingRate;
        }

        /**
         * @return the maxMessageSize
         */
        public int getMaxMessageSize() {
            return _maxMessageSize;
        }

        /**
         * @return the connectTimeout
         */
        public int getConnectTimeout() {
            return _connectTimeout;
        }

        /**
         * @return the pingTimeout
         */
        public int getPingTimeout() {
            return _pingTimeout;
        }

        /**
         * @return the ioThreadCount
         */
        public int getIoThreadCount() {
            return _ioThreadCount;
        }

        /**
         * @return the dispatchingThreadCount
         */
        public int getDispatchingThreadCount() {
            return _dispatchingThreadCount;
        }

        /**
         * @return the useOIO
         */
        public boolean useOIO() {
            return _useOIO;
        }

        /**
         * @param idlePingRate
         *            the idlePingRate to set
         * @return a reference to "this" builder
         */
        public Builder setIdlePingRate(Integer idlePingRate) {
            // A null argument keeps the current value, so optional settings can be passed through
            // unchanged.
            if (idlePingRate != null) {
                this._idlePingRate = idlePingRate;
            }
            return this;
        }
        
        /**
         * @param connectTimeout the connectTimeout to set
         * @return a reference to "this" builder
         */
        public Builder setConnectTimeout(Integer connectTimeout){
        	// A null argument keeps the current value of 10000 ms or whatever was set before.
        	if (connectTimeout != null) {
                this._connectTimeout = connectTimeout;
            }
            return this; 
        }

        private String subjectCN;
        private String subjectO;
        private String subjectOU;

        private String issuerCN;
        private String issuerO;
        private String issuerOU;
        
        /**
         * True only when at least one requirement is both non-null and non-empty.
         */
        protected boolean hasX509Requirements(){
            return  (this.subjectCN != null && !this.subjectCN.isEmpty()) ||
                    (this.subjectO  != null && !this.subjectO.isEmpty())  ||
                    (this.subjectOU != null && !this.subjectOU.isEmpty()) ||
                    (this.issuerCN  != null && !this.issuerCN.isEmpty())  ||
                    (this.issuerO   != null && !this.issuerO.isEmpty())   ||
                    (this.issuerOU  != null && !this.issuerOU.isEmpty());
        }

        public Builder requireSubjectCN(String val){
            this.subjectCN = val;
            return this;
        }

        public Builder requireSubjectO(String val){
            this.subjectO = val;
            return this;
        }

        public Builder requireSubjectOU(String val){
            this.subjectOU = val;
            return this;
        }

        public Builder requireIssuerCN(String val){
            this.issuerCN = val;
            return this;
        }

        public Builder requireIssuerO(String val){
            this.issuerO = val;
            return this;
        }

        public Builder requireIssuerOU(String val){
            this.issuerOU = val;
            return this;
        }

        /**
         * @param pingTimeout
         *            the pingTimeout to set
         * @return a reference to "this" builder
         */
        public Builder setPingTimeout(Integer pingTimeout) {
            if (pingTimeout != null) {
                this._pingTimeout = pingTimeout;
            }
            return this;
        }

        /**
         * @param maxMessageSize
         *            the maxMessageSize to set
         * @return a reference to "this" builder
         */
        public Builder setMaxMessageSize(Integer maxMessageSize) {
            if (maxMessageSize != null) {
                this._maxMessageSize = maxMessageSize;
            }
            return this;
        }

        /**
         * @param ioThreadCount
         *            the ioThreadCount to set
         * @return a reference to "this" builder
         */
        public Builder setIoThreadCount(Integer ioThreadCount) {
            if (ioThreadCount != null) {
                this._ioThreadCount = ioThreadCount;
            }
            return this;
        }

        /**
         * @param dispatchingThreadCount
         *            the dispatchingThreadCount to set
         * @return a reference to "this" builder
         */
        public Builder setDispatchingThreadCount(Integer dispatchingThreadCount) {
            if (dispatchingThreadCount != null) {
                this._dispatchingThreadCount = dispatchingThreadCount;
            }
            return this;
        }

        /**
         * @param useOIO
         *            the useOIO to set
         * @return a reference to "this" builder
         */
        public Builder useOIO(Boolean useOIO) {
            if (useOIO != null) {
                this._useOIO = useOIO;
            }
            return this;
        }

        /**
         * Helper method specifying an HTTP Proxy (no authentication required)
         * @param httpProxyHostName the http proxy hostname
         * @param httpProxyPort the http proxy port
         * @return a reference to this builder
         */
        public Builder useHttpProxy(String httpProxyHostName, Integer httpProxyPort) {

            // This form leaves any previously set proxy username and password in place.
            this._proxyHostName = httpProxyHostName;
            this._proxyPort = httpProxyPort;

            return this;
        }

        /**
         * Helper method specifying an HTTP Proxy (with authentication)
         * @param httpProxyHostName the http proxy hostname
         * @param httpProxyPort the http proxy port
         * @param proxyUsername the HTTP proxy username
         * @param proxyPassword the HTTP proxy password
         * @return a reference to this builder
         */
        public Builder useHttpProxy(String httpProxyHostName, Integer httpProxyPort, String proxyUsername, String proxyPassword) {

            // Replaces host, port and credentials together; null values are stored as given.
            this._proxyHostName = httpProxyHostName;
            this._proxyPort = httpProxyPort;
            this._proxyUsername = proxyUsername;
            this._proxyPassword = proxyPassword;

            return this;
        }

        /**
         * Build a new netty connection factory from our builder configuration
         * @return an instance of NettyClientConnectionFactory initialized with our defined properties
         */
        public NettyClientConnectionFactory build() {
            return new NettyClientConnectionFactory(this);
        }
    } // public static class Builder

    /** connect timeout, in milliseconds */
    private int _connectTimeout = 10000;

    /**
     * Sets the timeout for establishing a connection with the server
     */
    protected void setConnectTimeout(int value) {
        _connectTimeout = value;
    }

    /**
     * Gets the current connection timeout in milliseconds
     * @return connection timeout in milliseconds
     */
    public int getConnectTimeout() {
        return _connectTimeout;
    }

    /** The ping timeout, in milliseconds */
    private int _pingTimeout = 10000;

    /**
     * Sets the timeout for ping requests
     */
    protected void setPingTimeout(int value) {
        _pingTimeout = value;
    }

    /**
     * Gets the current ping timeout in milliseconds
     * @return ping timeout in milliseconds
     */
    public int getPingTimeout() {
        return _pingTimeout;
    }

    /** The maximum permitted message/frame size */
    private int _maxMessageSize = 8192;

    /**
     * Sets the maximum permissible message size
     */
    protected void setMaxMessageSize(int value) {
        _maxMessageSize = value;
    }

    /**
     * Gets the maximum permitted message size
     */
    protected int getMaxMessageSize() {
        return _maxMessageSize;
    }

    /**
     * Netty Client Bootstrap
     */
    private Bootstrap _bootstrap = null;

    private String proxyHostName;
    private Integer proxyPort;
    private String proxyUsername;
    private String proxyPassword;
    /**
     * Netty Client Bootstrap for use with creation of each connection
     */
    protected Bootstrap getBootstrap() {
        return _bootstrap;
    }

    /**
     * Netty Client Bootstrap for use with creation of each connection
     */
    protected void setBootstrap(Bootstrap value) {
        _bootstrap = value;
    }

    /**
     * Dispatching Executor
     */
    private DefaultEventExecutorGroup _dispatchingExecutor = null;

    /**
     * Sets the Dispatching Executor Group
     */
    protected void setDispatchingExecutorGroup(DefaultEventExecutorGroup value) {
        _dispatchingExecutor = value;
    }
    /**
     * Gets the Dispatching Executor Group
     */
    protected DefaultEventExecutorGroup getDispatchingExecutorGroup() {
        return _dispatchingExecutor;
    }

    /**
     * Retrieves a value indicating whether or not the dispatching of messages from the server to the remote entity has been enabled.
     *
     * @return true if message dispatching is enabled; otherwise false
     */
    protected boolean dispatchingIsEnabled() {
        // Dispatching is enabled only when the constructor created an executor group, which
        // happens when the count is above 0.
        return (getDispatchingExecutorGroup() != null);
    }
    
    protected Map<String, String> x509Requirements = null;
    
    /**
     * Replaces the map built from the builder, and null removes all requirements; it applies to
     * connections created after the call, because createConnection reads the field each time.
     */
    public void setX509Requirements(Map<String, String> listOfRequirements){
        x509Requirements = listOfRequirements;
    }

    /**
     * Private instantiation.
     */
    private NettyClientConnectionFactory(Builder builder) {
        // Construct the bootstrap
        _bootstrap = new Bootstrap();

        // Proxy settings are copied once here; later builder changes do not affect this factory.
        this.proxyHostName = builder._proxyHostName;
        this.proxyPort = builder._proxyPort;
        this.proxyUsername = builder._proxyUsername;
        this.proxyPassword = builder._proxyPassword;

        this.setPingTimeout(builder.getPingTimeout());
        this.setConnectTimeout(builder.getConnectTimeout());
        this.setMaxMessageSize(builder.getMaxMessageSize());

        // Setup the Event Loop Workers
        final NioEventLoopGroup nioWorkerGroup = new NioEventLoopGroup(builder.getIoThreadCount(), new NettyNioThreadFactory());
        this.getBootstrap().group(nioWorkerGroup);
        this.getBootstrap().channel(NioSocketChannel.class);

        // Setup the executor for dispatching
        if (builder.getDispatchingThreadCount() > 0) {
            // A null thread factory makes the group use its own default thread factory.
            final DefaultEventExecutorGroup dispatchingExecutor = new DefaultEventExecutorGroup(builder.getDispatchingThreadCount(), null);
            this.setDispatchingExecutorGroup(dispatchingExecutor);
        }

        // Setup the basic connection options
        this.getBootstrap().option(ChannelOption.CONNECT_TIMEOUT_MILLIS, this.getConnectTimeout());
        
        // Buffers for every channel come from the shared pooled allocator.
        this.getBootstrap().option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
        // Any non-null value is copied, even when empty; the check above only decides whether a
        // map exists at all. The LinkedHashMap keeps the order subjectCN, subjectO, subjectOU,
        // issuerCN, issuerO, issuerOU.
        if(builder.hasX509Requirements()){
            x509Requirements = new LinkedHashMap<String,String>();
            if(builder.subjectCN != null){
                x509Requirements.put("subjectCN", builder.subjectCN);
            }
            if(builder.subjectO != null){
                x509Requirements.put("subjectO", builder.subjectO);
            }
            if(builder.subjectOU != null){
                x509Requirements.put("subjectOU", builder.subjectOU);
            }
            if(builder.issuerCN != null){
                x509Requirements.put("issuerCN", builder.issuerCN);
            }
            if(builder.issuerO != null){
                x509Requirements.put("issuerO", builder.issuerO);
            }
            if(builder.issuerOU != null){
                x509Requirements.put("issuerOU", builder.issuerOU);
            }
        }else{
            // A null map means no certificate requirements; hasX509Requirements() tests exactly
            // this.
            x509Requirements = null;
        }
    }

    @Override
    public IClientConnection createConnection(String name, URI serverUri, Integer idlePingRate, boolean ignoreSSLErrors) throws Exception {

        // Create a new connection and its associated handler
        ChannelFuture channelFuture = null;
        final NettyClientConnection connection = new NettyClientConnection(name);
        final HandshakeCompletionNotifier notifier = new HandshakeCompletionNotifier();
        final BrilabexClientConnectionHandler connectionHandler = new BrilabexClientConnectionHandler(connection, notifier);
        connectionHandler.setPingTimeout(this.getPingTimeout());
                
        // ProxyConfig receives the raw URI port, which is -1 when the URI omits it, and a proxy
        // port of 0 when none was configured.
        ProxyConfig proxyConfig =
                new ProxyConfig(serverUri.getHost(), serverUri.getPort(),
                		proxyHostName,
                                proxyPort != null ? proxyPort.intValue() : 0,
                		proxyUsername,
                		proxyPassword);

        try {
            // Create the channel initializer and add it to the bootstrap
            ChannelPipelineInitializer pipelineInitializer =
                    new ChannelPipelineInitializer(this.getBootstrap(), serverUri, connectionHandler, this.getMaxMessageSize(), 
                    							   idlePingRate, this.getPingTimeout(), ignoreSSLErrors, this.getDispatchingExecutorGroup(),
                    							   proxyConfig, this.x509Requirements);
            // The shared bootstrap is given this connection's initializer before connecting, so
            // the connect below builds its pipeline around this call's handler, notifier and
            // settings.
            this.getBootstrap().handler(pipelineInitializer);

            // start the connection attempt
            channelFuture = this.getBootstrap().connect(serverUri.getHost(), serverUri.getPort() != -1 ? serverUri.getPort()
                    : (serverUri.getScheme().toLowerCase().startsWith("wss") ? 443 : 80));

            // block for handshake completion, exception which will be raised if the handshake does not complete in time
            notifier.await(this.getConnectTimeout(), TimeUnit.MILLISECONDS);

            // Reached only after the handshake has been signalled, so the channel is attached to
            // the connection once it is usable.
            Channel channel = channelFuture.channel();
            connection.setWebSocket(channel);
        }
        catch (Exception x) {
            _logger.error("Exception occurred while connecting to server", x);
            // ensure both the handshake handler and the underlying tcp channel are closed
            connectionHandler.closeConnection();
            // The future is null when connect() itself threw, in which case there is no channel to
            // close.
            Channel channel = channelFuture != null ? channelFuture.channel() : null;
            if (channel != null) {
                _logger.info("forcing underlying tcp channel closed [is open: {}, is active: {}]", channel.isOpen(),
                        channel.isActive());
                channel.close();
            }
            // The original exception is rethrown after cleanup so the caller sees the real cause.
            throw x;
        }

        // return the connection
        return connection;
    }

    @Override
    public void close() throws InterruptedException {
        if (_logger.isInfoEnabled()) {
            _logger.info("{} - STOPPING", this.getClass().getSimpleName());
        }

        // Shutdown the dispatching executor group
        if (this.dispatchingIsEnabled()) {
            final Future<?> executorFuture = this.getDispatchingExecutorGroup().shutdownGracefully();
            executorFuture.sync();
        }

        // Shutdown the worker event loop group
        final Future<?> clientGroupFuture = this.getBootstrap().group().shutdownGracefully();
        // Wait until all RUNNING THREADS are in the TERMINATED state (SHUTDOWN_GRACEFULLY)
        clientGroupFuture.sync();

        if (_logger.isInfoEnabled()) {
            _logger.info("{} - OFF", this.getClass().getSimpleName());
        }
    }
    
    public boolean hasX509Requirements(){
        return this.x509Requirements != null;
    }

    /**
     * Channel Initializer class used to initialize the web socket connection pipeline
     */
    private class ChannelPipelineInitializer extends ChannelInitializer<SocketChannel> {
    	
    	private final Map<String, String> _x509Requirements;

        /**
         * Instantiates a new pipeline initializer
         * @param serverUri the server uri
         */
        public ChannelPipelineInitializer(Bootstrap bootstrap,
                                          URI serverUri,
                                          BrilabexClientConnectionHandler clientHandler,
                                          int maxMessageSize,
                                          int idlePingRate,
                                          int pingTimeout,
                                          boolean ignoreSSLErrors,
                                          DefaultEventExecutorGroup dispatchingExecutor,
                                          ProxyConfig proxyConfig,
                                          Map<String, String> x509Requirements
        ) {
            this._bootstrap = bootstrap;
            this._serverUri = serverUri;
            this._idlePingRate = idlePingRate;
            this._maxMessageSize = maxMessageSize;
            this._connectionHandler = clientHandler;
            this._dispatchingExecutor = dispatchingExecutor;
            this._ignoreSSLErrors = ignoreSSLErrors;
            this._proxyConfig = proxyConfig;
            // The pong monitor comes from the connection handler so the protocol handler and the
            // connection handler share it.
            this._pongMonitor = clientHandler.getPongMonitor();
            this._x509Requirements = x509Requirements;

            // The scheme is compared in lower case, so "WSS" also selects SSL; any scheme not
            // starting with "wss" stays plain.
            String scheme = this.getServerUri().getScheme().toLowerCase();
            if (scheme.startsWith("wss")) {
                this.useSSL(true);
            }
        }

        /** bootstrap associated with the initializer */
        private Bootstrap _bootstrap = null;

        /** proxy configuration used to determine if the connection should be made through a proxy */
        private ProxyConfig _proxyConfig = null;
        /**
         * Gets the proxy configuration being used
         * @return proxy configuration
         */
        public ProxyConfig getProxyConfig() {
            return _proxyConfig;
        }

        /** connection handler associated with the initializer */
        private BrilabexClientConnectionHandler _connectionHandler = null;
        /**
         * connection handler associated with the initializer
         */
        protected BrilabexClientConnectionHandler getConnectionHandler() {
            return _connectionHandler;
        }

        private boolean _useSSL = false;
        /**
         * Retrieves a value indicating whether or not to use an SSL connection
         *
         * @return true to use SSL; otherwise false
         */
        protected boolean useSSL() {
            return _useSSL;
        }

        protected void useSSL(boolean value) {
            _useSSL = value;
        }

        /** flag indicating if client should ignore SSL errors */
        private boolean _ignoreSSLErrors = false;
        protected boolean ignoreSSLErrors() {
            return _ignoreSSLErrors;
        }
        protected void ignoreSSLErrors(boolean value) {
            _ignoreSSLErrors = value;
        }

        /** Server Uri */
        private URI _serverUri = null;
        /**
         * Gets the server uri
         */
        protected URI getServerUri() {
            return _serverUri;
        }
        /**
         * Sets the server uri
         */
        protected void setServerUri(URI value) {
            _serverUri = value;
        }

        /**
         * Idle ping rate, in seconds. If zero, pings are disabled
         */
        private int _idlePingRate = 480;

        protected void setIdlePingRate(int value) {
            _idlePingRate = value;
        }

        protected int getIdlePingRate() {
            return _idlePingRate;
        }

        /**
         * The ping timeout, in milliseconds
         */
        private int _pingTimeout = 10000;

        /** pong monitor */
        private PongMonitor _pongMonitor;

        protected void setPingTimeout(int value) {
            _pingTimeout = value;
        }

        protected int getPingTimeout() {
            return _pingTimeout;
        }

        /**
         * Maximum message size
         */
        private int _maxMessageSize = 8192;

        protected void setMaxMessageSize(int value) {
            _maxMessageSize = value;
        }

        protected int getMaxMessageSize() {
            return _maxMessageSize;
        }

        /**
         * Dispatching Executor
         */
        private DefaultEventExecutorGroup _dispatchingExecutor = null;

        /**
         * Sets the Dispatching Executor Group
         */
        protected void setDispatchingExecutorGroup(DefaultEventExecutorGroup value) {
            _dispatchingExecutor = value;
        }
        /**
         * Gets the Dispatching Executor Group
         */
        protected DefaultEventExecutorGroup getDispatchingExecutorGroup() {
            return _dispatchingExecutor;
        }

        /**
         * Retrieves a value indicating whether or not the dispatching of messages from the server to the remote entity has been enabled.
         *
         * @return true if message dispatching is enabled; otherwise false
         */
        protected boolean dispatchingIsEnabled() {
            return (getDispatchingExecutorGroup() != null);
        }

        /**
         * (non-Javadoc)
         * @see io.netty.channel.ChannelInitializer#initChannel(io.netty.channel.Channel)
         */
        @Override
        public void initChannel(SocketChannel channel) throws Exception {

            boolean handleCloseFrames = false;
            ChannelPipeline pipeline = channel.pipeline();
            
            boolean useProxy = _proxyConfig.useProxy();

            // Create a default web socket handler
            WebSocketClientHandshaker handshaker = WebSocketClientHandshakerFactory.newHandshaker(
            		this.getServerUri(),
                    WebSocketVersion.V13,
                    null,
                    false,
                    null,
                    this.getMaxMessageSize());

            final BrilabexWebSocketClientProtocolHandler websocketHandler = new BrilabexWebSocketClientProtocolHandler
            		 (handshaker, handleCloseFrames, _pongMonitor);
            
            SslHandler sslHandler = null;
            // Configure SSL based on the need to ignore errors and the scheme of the connection uri
            if (this.useSSL()) {
            	_logger.debug("initializing a secure websocket connection [ignore ssl errors: {}]", ignoreSSLErrors());
            	
            	SSLEngine sslEngine = null;

                // Four cases: ignore errors with requirements wraps trustAllCerts in the
                // validating manager; ignore errors alone uses trustAllCerts; requirements alone
                // wrap the default context; otherwise the default context is used with HTTPS
                // endpoint identification.
                if (ignoreSSLErrors()){
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    // hasX509Requirements() here resolves to the factory's method, so it tests the
                    // factory's current map, while the trust manager receives the map captured
                    // when this initializer was built.
                    if( hasX509Requirements() ){
                        sslContext.init(null, new TrustManager[] {new NettyValidatingX509TrustManager(trustAllCerts, _x509Requirements)},new SecureRandom());
                    } else {
                        sslContext.init(null, trustAllCerts, new SecureRandom());
                    }
                    
                    sslEngine = sslContext.createSSLEngine();
                } else {
                    if( hasX509Requirements() ) {
                        SSLContext sslContext = SSLContext.getInstance("SSL");
                        sslContext.init(null, 
                                        new TrustManager[] {new NettyValidatingX509TrustManager(SSLContext.getDefault(), _x509Requirements) },
                                        new SecureRandom());
                        sslEngine = sslContext.createSSLEngine();

                    } else {
                        // The host and port given to the engine are what endpoint identification
                        // checks the server certificate against.
                        sslEngine = SSLContext.getDefault().createSSLEngine(getServerUri().getHost(), getServerUri().getPort());
                        SSLParameters sslParams = sslEngine.getSSLParameters();
                        sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                        sslEngine.setSSLParameters(sslParams);
                    }
                }

                // The engine must be in client mode before the handshake starts, since this side
                // initiates the TLS handshake.
                sslEngine.setUseClientMode(true);
                sslHandler =  new SslHandler(sslEngine);
                // 6,000,000 ms is 100 minutes; the caller's own wait is bounded separately by the
                // notifier in createConnection.
                sslHandler.setHandshakeTimeoutMillis(6000000);
            }
            
            // If on SSL without a proxy, add it as the first handler
            if (useSSL() && !useProxy) {
            	_logger.debug("Adding proxy handler for proxy connection: " + _proxyConfig.toString());
            	pipeline.addFirst("client-ssl-handler", sslHandler);
	    	}
            
            // Add the HTTP Client Codec to handles the serialization/deserialization of the HTTP messages for the WebSocket handshake
            pipeline.addLast("http-client-codec", new HttpClientCodec());
            // The handshake response is aggregated into a single message of at most 64000 bytes.
            pipeline.addLast("http-aggregator", new HttpObjectAggregator(64000));
                        
            // If we are configured to use a proxy, add the proxy handler
            if(useProxy)
            {
            	// With a proxy the SslHandler is not added above; it is handed to the proxy
            	// handler instead, and it is null when the scheme is not wss.
            	pipeline.addLast("http-proxy-handler", new NettyProxyHandler(getProxyConfig(), sslHandler));
            }
            
            // Add the Client Protocol Handler -- handles the WS handshake and converts to a websocket frame
            pipeline.addLast("websocket-client-protocol-handler", websocketHandler);
            // Aggregate WebSocketFrames together
            pipeline.addLast("websocket-aggregator", new WebSocketFrameAggregator(this.getMaxMessageSize()));

            // Add the Idle Handler
            if (this.getIdlePingRate() > 0) {
                // Only the all-idle timer is armed: read and write idle are 0, which disables
                // them, and all-idle fires after idlePingRate seconds with no reads or writes. A
                // rate of 0 or less adds no idle handler.
                pipeline.addLast("client-idle-handler", new IdleStateHandler(0l, 0l, this.getIdlePingRate(), TimeUnit.SECONDS));
            }

            // Add the Connection Handler
            if (this.dispatchingIsEnabled()) {
                // With dispatching enabled, the connection handler runs on the executor group's
                // threads instead of the IO event loop; no name is given, so the pipeline
                // generates one.
                pipeline.addLast(this.getDispatchingExecutorGroup(), this.getConnectionHandler());
            } else {
                pipeline.addLast("client-connection-handler", this.getConnectionHandler());
            }
        }

    } // private class ChannelPipelineInitializer extends ChannelInitializer<SocketChannel>

	/**
	 * Handshake completion notifier used to signal client when server handshake is completed.
	 */
    class HandshakeCompletionNotifier{
        
    	/**
    	 * Stays true once set, so each notifier serves a single handshake, and one is created per
    	 * connection attempt.
    	 */
    	private boolean signalled = false;
    	private Condition completed = null;
    	private ReentrantLock lock = null;
    	private int maxCompleteTime = 30;
    	
        public HandshakeCompletionNotifier(){
           lock = new ReentrantLock();
           completed = lock.newCondition();
        }
        /**
         * Ensures handshake has timely completed or raised error in a timely fashion.
         * @param time maximum time to wait
         * @param timeUnit unit of the time argument
         * @throws TimeoutException is handshake takes too long to complete
         * @throws InterruptedException if interrupted while waiting
         */
        public void await(long time, TimeUnit timeUnit) throws TimeoutException, InterruptedException{
        	// lock() runs before the try, so when the lock cannot be acquired unlock() is never
        	// reached; unlocking a lock this thread does not hold would throw
        	// IllegalMonitorStateException.
        	this.lock();
        	try {
        		// The signalled flag lets a signal that arrived before this call be seen without
        		// waiting; otherwise this waits up to the given time, and a false result from
        		// await means the time ran out.
        		boolean complete = signalled || completed.await(time, timeUnit);
				if (!complete) {
					throw new TimeoutException("timeout waiting for websocket handshake to complete");
				}
        	} catch (InterruptedException x) {
        		// The interrupt is rethrown with a handshake-specific message; the finally block
        		// still releases the lock.
        		throw new InterruptedException("interrupt received while waiting for websocket handshake to complete");
			} finally {
        		this.unlock();
        	}
        }
        
        /**
         * Signals to a thread waiting on await() that the outstanding request completed and
         * execution can continue.
         */
        public void signal() throws TimeoutException, InterruptedException{
        	this.lock();
        	try {
        		signalled = true;
        		completed.signal();
        	} finally {
        		this.unlock();
        	}
        }
        
        /**
         * Locks lock
         * @throws TimeoutException if the lock cannot be acquired in time
         * @throws InterruptedException if interrupted while acquiring the lock
         */
        private void lock() throws TimeoutException, InterruptedException{
        	boolean locked = false;
        	// Both await() and signal() acquire the lock here, waiting at most maxCompleteTime
        	// seconds (30) and raising TimeoutException instead of blocking indefinitely.
        	locked = lock.tryLock(maxCompleteTime, TimeUnit.SECONDS);
        	if(!locked){
        		String errorMsg = 
        				String.format("WebSocket Handshake did not complete in [%d seconds]",
        						maxCompleteTime);
        		throw new TimeoutException(errorMsg);
        	}
        }
        
        /**
         * unlocks lock
         */
        private void unlock(){
        	lock.unlock();
        }
    } // class HandshakeCompletionNotifier

    /**
     * Netty NIO thread factory
     */
    protected class NettyNioThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r);
            // The counter is static, so names run NettyClient-NIO-1, -2, ... across all factories
            // in the JVM.
            thread.setName("NettyClient-NIO-" + Integer.toString(_lastNioThreadFactoryID.incrementAndGet()));
            // Daemon threads do not keep the JVM alive after the application's other threads
            // finish.
            thread.setDaemon(true);

            return thread;
        }
    }

    /**
     * Dispatcher thread factory
     */
    class NettyDispatcherThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r);
            // The counter is static and separate from the NIO counter, so dispatcher names are
            // numbered independently.
            thread.setName("NettyClient-Dispatcher-" + Integer.toString(_lastDispatcherThreadFactoryID.incrementAndGet()));
            thread.setDaemon(true);

            return thread;
        }
    } // class NettyDispatcherThreadFactory implements ThreadFactory

    /**
     * Trust all certificates instance
     */
    TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
        public X509Certificate[] getAcceptedIssuers() {
        	_logger.info("TRUST-ALL X509TrustManager.getAcceptedIssuers called");
            // An empty array advertises no accepted issuers to the peer.
            return new X509Certificate[] {};
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType) {
        	_logger.info("TRUST-ALL X509TrustManager.checkClientTrusted called[cert: {}, authType: {}]", 
        			certs[0].toString(), authType);
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType) {
        	Object[] logParams =
        			new Object[]{certs[0].getIssuerX500Principal().toString(), certs[0].getSubjectX500Principal().toString(), authType};
        	_logger.info("TRUST-ALL X509TrustManager.checkServerTrusted called [issuer: {}, subject: {}, authType: {}]",
        			logParams);
        }
    } };


}
