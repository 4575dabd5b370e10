/*
 * Supplies description text for ObjectDestinationMBean, a cached service entry, as a
 * ListResourceBundle keyed by attribute or operation name plus __descr. Its locale variants are
 * empty and fall back to these strings.
 */
package com.lorvitec.jmx.object;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for ObjectDestinationMBean
 */
public class ObjectDestinationMBeanResource
        extends ListResourceBundle {
    /**
     * Getters such as getTimeToLive are keyed by method name, and the text states minutes as its
     * unit. The trailing comma after the last pair is legal in an array initializer and adds no
     * element.
     */
    static final Object[][] contents = {{"ObjectDestinationMBean__descr",
                                         "Represents a cached service entry."},
                                        {"getClassName__descr",
                                         "The java Class associated with this service entry (if in-process)."},
                                        {"getContentType__descr",
                                         "The Content-Type associated with communication with this service."},
                                        {"getDn__descr",
                                         "The LDAP distinguished name associated with this service."},
                                        {"getHost__descr",
                                         "The host this service resides on (if not in-process)."},
                                        {"getPort__descr",
                                         "The port this service listens on (if not in-process)."},
                                        {"getRuntimeName__descr",
                                         "The runtime service name of this service."},
                                        {"getTimeToLive__descr",
                                         "How long this cached entry will be considered fresh (minutes)."},
                                        {"isStillFresh__descr",
                                         "Is this cache entry still fresh or will it be retrieved again with the next request?"},
                                        {"makeStale__descr",
                                         "Make this cached entry stale so it will be retrieved again with the next request."},

    };

    /**
     * Returns the static table for ListResourceBundle to index.
     */
    public Object[][] getContents() {
        return contents;
    }
}
