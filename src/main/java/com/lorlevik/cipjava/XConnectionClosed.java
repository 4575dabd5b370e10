package com.lorlevik.cipjava;

/**
 * Abstract error type that adds nothing to the inherited description.
 */
abstract public class XConnectionClosed extends XException {
}
