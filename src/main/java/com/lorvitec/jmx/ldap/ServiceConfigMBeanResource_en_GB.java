/*
 * Empty British English table; lookups pass to the English bundle, then the base strings.
 */
package com.lorvitec.jmx.ldap;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ServiceConfigMBean
 */
public class ServiceConfigMBeanResource_en_GB
        extends ListResourceBundle {
    static final Object[][] contents = {};

    public Object[][] getContents() {
        return contents;
    }
}
