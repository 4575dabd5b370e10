package com.lorlevik.analysis.client;

import org.json.JSONArray;

/**
 * This interface should be implemented by the Analysis Service developer to pass additional system
 * health information to the container for the monitoring of service health.
 *
 */
public interface ISysInfo {

    /**
     * May return the extra health entries the container adds to its monitoring data.
     */
    public JSONArray GetSupplementarySysInfo();

}
