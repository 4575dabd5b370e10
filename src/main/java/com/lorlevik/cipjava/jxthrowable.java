/*
 * Checked exception base for the X error types; it is also a jxobject, so it reports a type name.
 */
package com.lorlevik.cipjava;

public abstract class jxthrowable extends Exception implements jxobject {
}
