package com.lorvitec.object;

import java.util.ListResourceBundle;

/**
 * This class is a English-Great Britain locale branch of MBean documentation Resource keys. 
 */
public class ObjectCacheMBeanResource_en_GB extends ListResourceBundle {

    /**
     * Empty: every lookup falls back to the parent bundle.
     */
    static final Object[][] contents = {
    };

    public Object[][] getContents() {
        return contents;
    }

}
