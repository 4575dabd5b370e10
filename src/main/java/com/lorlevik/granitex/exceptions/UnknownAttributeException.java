/*
 * Exception reporting an attribute name that the named method does not recognize.
 */
package com.lorlevik.granitex.exceptions;

public class UnknownAttributeException 
	extends BinS11nException
{
	public UnknownAttributeException(String methodName, String attrName) {
		super(
			String.format("Unknown attribute '%s' in %s", attrName, methodName));
	}
}
