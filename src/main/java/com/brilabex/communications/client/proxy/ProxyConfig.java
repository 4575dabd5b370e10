/*
 * Holds the target host and port plus optional HTTP proxy settings as mutable fields. useProxy
 * decides from the proxy host alone whether a proxy applies, so a proxy port or credentials
 * without a host do not turn it on. copyConfiguration builds a separate instance through the full
 * constructor.
 */
package com.brilabex.communications.client.proxy;

/**
 * The server host and port and, optionally, the HTTP proxy to reach it through (with its
 * credentials). A proxy is used when a proxy host is set.
 */
public class ProxyConfig {

	private String _host;
	private int _port;
	/**
	 * The proxy fields default to empty strings and 0, so a default instance reports no proxy.
	 */
	private String _proxyHost = "";
	private int _proxyPort = 0;
	private String _proxyUser = "";
	private String _proxyPass = "";

	public ProxyConfig() {
	}

	/**
	 * Values are stored as given. A null proxyHost also means no proxy, since useProxy checks for
	 * null.
	 */
	public ProxyConfig(String host, int port, String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
		_host = host;
		_port = port;
		_proxyHost = proxyHost;
		_proxyPort = proxyPort;
		_proxyUser = proxyUser;
		_proxyPass = proxyPass;
	}

	public boolean useProxy() {
		return _proxyHost != null && !_proxyHost.isEmpty();
	}

	public void setHost(String host) {
		_host = host;
	}

	public void setPort(int port) {
		_port = port;
	}

	public String getProxyHost() {
		return _proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		_proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return _proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		_proxyPort = proxyPort;
	}

	public String getProxyUser() {
		return _proxyUser;
	}

	public void setProxyUser(String proxyUser) {
		_proxyUser = proxyUser;
	}

	public String getProxyPass() {
		return _proxyPass;
	}

	public void setProxyPass(String proxyPass) {
		_proxyPass = proxyPass;
	}

	/**
	 * Copies every field into a new instance. The strings are immutable, so later setters on
	 * either object leave the other unchanged.
	 */
	public ProxyConfig copyConfiguration() {
		return new ProxyConfig(_host, _port, _proxyHost, _proxyPort, _proxyUser, _proxyPass);
	}

	/**
	 * Leaves the proxy password out.
	 */
	@Override
	public String toString() {
		return "ProxyConfig[host=" + _host + ", port=" + _port + ", proxyHost=" + _proxyHost + ", proxyPort=" + _proxyPort
				+ ", proxyUser=" + _proxyUser + "]";
	}
}
