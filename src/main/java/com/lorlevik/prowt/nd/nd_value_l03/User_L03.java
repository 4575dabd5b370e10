/*
 * Read-only user record that exposes a full name and an email address, both as strings.
 */
package com.lorlevik.prowt.nd.nd_value_l03;

public interface User_L03 extends com.lorlevik.cipjava.jxobject
{
    // user data
    public java.lang.String getFullName()
			throws com.lorlevik.cipjava.jxthrowable;
    public java.lang.String getEmail()
			throws com.lorlevik.cipjava.jxthrowable;
}
