package com.lorvitec.jmx.ldap;

/**
 * Management view of the directory configuration of one service.
 */
public interface ServiceConfigMBean
{
    String getServiceName();

    String getRuntimeServiceName();

    /**
     * An array, because one service can have more than one address.
     */
    String[] getServiceAddresses();

    String[] getProperties();

    String getDn();

    String getProperty(String name);

    void setProperty(String name, String value);

    void unsetProperty(String name);

    void refresh();
}
