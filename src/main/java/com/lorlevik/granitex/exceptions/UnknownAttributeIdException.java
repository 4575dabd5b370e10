/*
 * Exception reporting an attribute number that was not recognized, as thrown by
 * BinS11nException.readAttribute.
 */
package com.lorlevik.granitex.exceptions;

public class UnknownAttributeIdException 
	extends BinS11nException
{
	public UnknownAttributeIdException(String methodName, int attrId) {
		super(
			String.format("Unknown attribute number %d in %s", attrId, methodName));
	}
}
