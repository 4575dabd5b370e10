/*
 * Contract for obtaining and releasing xtop connection endpoints. Configure first and optionally
 * register a lost-connection reporter, then get endpoints with getXtopForConnection and return
 * them through releaseXtopInstance.
 */
package com.lorlevik.creocloudmanager;

import com.lorlevik.creocloudmanager.helpers.XtopInstanceInfo;
import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;

public interface ICreoCloudManager {
    void setConfiguration(CreoCloudManagerConfig config) throws CreoCloudManagerException;

    CreoCloudManagerConfig getConfiguration();

    void setXtopLostConnectionReporter(XtopServerInfo.IXtopLostConnectionReporter lostConnectionReporter);

    XtopInstanceInfo getXtopForConnection() throws CreoCloudManagerException;

    void releaseXtopInstance(XtopInstanceInfo instanceInfo) throws CreoCloudManagerException;
}
