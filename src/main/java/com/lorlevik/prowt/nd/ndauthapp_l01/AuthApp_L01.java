package com.lorlevik.prowt.nd.ndauthapp_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The level 01 AuthApp interface.
 * 
 */
public interface AuthApp_L01 extends jxobject {
    /**
     * Gets the name of this application.
     *
     * @return Application name.
     *
     * @throws jxthrowable
     */
    String getName() throws jxthrowable;

    /**
     * Gets the version of this application.
     *
     * @return Application version.
     *
     * @throws jxthrowable
     */
    String getVersion() throws jxthrowable;

}
