/*
 * Empty English table for ObjectServiceCacheMBean; every key falls back to the base bundle's
 * strings.
 */
package com.lorvitec.jmx.object;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ObjectServiceCacheMBean
 */
public class ObjectServiceCacheMBeanResource_en
        extends ListResourceBundle {
    static final Object[][] contents = {};

    public Object[][] getContents() {
        return contents;
    }
}
