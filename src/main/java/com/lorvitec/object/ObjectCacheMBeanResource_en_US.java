package com.lorvitec.object;

import java.util.ListResourceBundle;

/**
 * This class is a English-United States locale branch of MBean documentation Resource keys. 
 */
public class ObjectCacheMBeanResource_en_US extends ListResourceBundle {

    /**
     * Empty: every lookup falls back to the parent bundle.
     */
    static final Object[][] contents = {
    };

    public Object[][] getContents() {
        return contents;
    }

}
