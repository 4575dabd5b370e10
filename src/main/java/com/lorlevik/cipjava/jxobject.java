/*
 * Interface shared by the container and error types, reporting a type name string.
 */
package com.lorlevik.cipjava;

public interface jxobject {
	public String getCipTypeName() throws jxthrowable;
}
