/*
 * Abstract error type that adds nothing to the inherited description.
 */
package com.lorlevik.cipjava;

abstract public class XNotInitialized extends XException {
}
