/*
 * Holds one xtop instance's host, server port, optional connector and launch info, built through
 * the nested Builder whose constructor takes the required host and port. After building, only the
 * connector can be changed; toString shows just the host and port.
 */
package com.lorlevik.creocloudmanager.helpers;

import com.lorlevik.granitex.connector.GxRemoteConnector;

public class XtopInstanceInfo {
    private String host;
    private GxRemoteConnector connector;
    private int serverPort;

    private XtopServerInfo launchedXtopInfo;

    public static class Builder {
        private String host;
        private int serverPort;
        private GxRemoteConnector connector;
        private XtopServerInfo launchedXtopInfo;

        /**
         * Connector and launch info stay null unless their builder methods are called before
         * build.
         */
        public Builder(String host, int serverPort) {
            this.host = host;
            this.serverPort = serverPort;
        }

        public Builder connector(GxRemoteConnector remoteConnector) {
            this.connector = remoteConnector;
            return this;
        }

        public XtopInstanceInfo build() {
            return new XtopInstanceInfo(this);
        }

        public Builder launchedXtopInfo(XtopServerInfo xtopInfo) {
            launchedXtopInfo  = xtopInfo;
            return this;
        }
    }


    /**
     * Copies the builder's fields once, so later changes to the builder do not reach the built
     * object.
     */
    public XtopInstanceInfo(Builder builder) {
        this.host = builder.host;
        this.serverPort = builder.serverPort;
        this.connector = builder.connector;
        this.launchedXtopInfo = builder.launchedXtopInfo;
    }

    public String getHost() {
        return host;
    }

    public int getServerPort() {
        return serverPort;
    }

    public GxRemoteConnector getConnector() {
        return connector;
    }

    public void setConnector(GxRemoteConnector connector) {
        this.connector = connector;
    }

    public XtopServerInfo getLaunchedXtopInfo() {
        return launchedXtopInfo;
    }

    @Override
    public String toString() {
        return "XtopInstanceInfo [host=" + host + ", serverPort=" + serverPort + "]";
    }
}
