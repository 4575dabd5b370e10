/*
 * Empty English table for ServiceConfigMBean; every key falls back to the base bundle's strings.
 */
package com.lorvitec.jmx.ldap;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ServiceConfigMBean
 */
public class ServiceConfigMBeanResource_en
        extends ListResourceBundle {
    static final Object[][] contents = {};

    public Object[][] getContents() {
        return contents;
    }
}
