package com.lorvitec.jmx.ldap;

public interface ServiceConfigMBean 
{
}
