/*
 * Stand-in for JDIC's org.jdesktop.jdic.desktop.internal.ServiceManager (JDesktop Integration
 * Components, a native desktop library that no Maven registry serves). Only the member
 * com.sm.javax.desktopx.JdicDesktop calls.
 */
package org.jdesktop.jdic.desktop.internal;

/**
 * Looks up the native desktop services by name. The native services are not available here, so
 * every lookup answers none.
 */
public class ServiceManager {

    /**
     * @return The service object, or null when the platform has no such service.
     */
    public static Object getService(String serviceName) {
        return null;
    }

}
