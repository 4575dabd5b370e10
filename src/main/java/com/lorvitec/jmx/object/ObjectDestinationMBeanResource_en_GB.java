/*
 * Empty British English table for ObjectDestinationMBean; lookups pass to the English bundle, then
 * base.
 */
package com.lorvitec.jmx.object;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ObjectDestinationMBean
 */
public class ObjectDestinationMBeanResource_en_GB
        extends ListResourceBundle {
    static final Object[][] contents = {};

    public Object[][] getContents() {
        return contents;
    }
}
