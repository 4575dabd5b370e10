/*
 * Abstract license error that adds nothing to the inherited description.
 */
package com.lorlevik.cipjava;

abstract public class XLicense extends XException {
}
