/*
 * Supplies description text for the naming service cache MBean as a ListResourceBundle; its empty
 * locale variants fall back to it.
 */
package com.lorvitec.jmx.object;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ObjectServiceCacheMBean
 */
public class ObjectServiceCacheMBeanResource
        extends ListResourceBundle {
    /**
     * The overloaded purge is told apart by key: purge__descr is the no-argument form,
     * purge__java_lang_String__descr the one taking a service name.
     */
    static final Object[][] contents = {{"ObjectServiceCacheMBean__descr",
                                         "The NamingService's service cache."},
                                        {"purge__descr",
                                         "Purge all cached services."},
                                        {"purge__java_lang_String__descr",
                                         "Purge a specific cached service."},
                                        {"purge__java_lang_String__param_0__descr",
                                         "The name of the service to purge."},
                                        {"purge__java_lang_String__param_0__name",
                                         "serviceName"},
                                        {"refresh__descr",
                                         "Refresh this MBean and its children."}};

    public Object[][] getContents() {
        return contents;
    }
}
