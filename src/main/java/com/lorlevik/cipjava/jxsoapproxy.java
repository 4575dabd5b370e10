/*
 * Interface for objects identified by a string proxy id.
 */
package com.lorlevik.cipjava;

public interface jxsoapproxy {
	public abstract String getProxyId();
}
