/*
 * Supplies English description text for the ServiceConfigMBean interface and its operations
 * through a ListResourceBundle, which looks each string up by key. The locale-specific subclasses
 * in this package have empty tables, so lookups through them fall back to these strings.
 */
package com.lorvitec.jmx.ldap;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ServiceConfigMBean
 */
public class ServiceConfigMBeanResource
        extends ListResourceBundle {
    /**
     * Keys follow one pattern: member name, then for operations the parameter types with dots as
     * underscores, then __descr, or __param_N__descr and __param_N__name for parameter N counted
     * from 0. For example, the second parameter of setProperty(String, String) is named by
     * "setProperty__java_lang_String__java_lang_String__param_1__name". The "<service>." prefix in
     * the texts marks service-specific property names.
     */
    static final Object[][] contents = {{"ServiceConfigMBean__descr",
                                         "Exposes methods for manipulating LDAP configuration of a service."},
                                        {"getDn__descr",
                                         "The distinguished name where this service's properties are found."},
                                        {"getProperties__descr",
                                         "The current set of properties configured for this service."},
                                        {"getProperty__java_lang_String__descr",
                                         "Gets a property by name. To retrieve a service specific property without the need to enter the entire runtime service name in the property name properties can be referenced like \"<service>.relative.property.name\"."},
                                        {"getProperty__java_lang_String__param_0__descr",
                                         "The property name to retrieve."},
                                        {"getProperty__java_lang_String__param_0__name",
                                         "name"},
                                        {"getRuntimeServiceName__descr",
                                         "The runtime service name."},
                                        {"getServiceAddresses__descr",
                                         "The service addresses (host:port) this service is configured to use."},
                                        {"getServiceName__descr",
                                         "The service name."},
                                        {"refresh__descr",
                                         "Refreshes this MBean and reloads its children."},
                                        {"setProperty__java_lang_String__java_lang_String__descr",
                                         "Sets a property. To set a service specific property without the need to enter the entire runtime service name in the property name properties can be referenced like \"<service>.relative.property.name\"."},
                                        {"setProperty__java_lang_String__java_lang_String__param_0__descr",
                                         "The property name to set."},
                                        {"setProperty__java_lang_String__java_lang_String__param_0__name",
                                         "name"},
                                        {"setProperty__java_lang_String__java_lang_String__param_1__descr",
                                         "The new property value."},
                                        {"setProperty__java_lang_String__java_lang_String__param_1__name",
                                         "value"},
                                        {"unsetProperty__java_lang_String__descr",
                                         "Unsets a property. To unset a service specific property without the need to enter the entire runtime service name in the property name properties can be referenced like \"<service>.relative.property.name\"."},
                                        {"unsetProperty__java_lang_String__param_0__descr",
                                         "The property name to unset."},
                                        {"unsetProperty__java_lang_String__param_0__name",
                                         "name"}
    };

    /**
     * Returns the shared static table, which ListResourceBundle reads to build its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }
}
