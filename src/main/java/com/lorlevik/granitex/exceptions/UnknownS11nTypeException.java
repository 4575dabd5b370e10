/*
 * Exception for a type that cannot be serialized; one constructor names the type by string, the
 * other by numeric id.
 */
package com.lorlevik.granitex.exceptions;

public class UnknownS11nTypeException 
	extends BinS11nException 
{
	
	public UnknownS11nTypeException(String methodName, String typeName) {
		super(String.format("Unable to serialize: unknown type '%s' in method %s", typeName, methodName));
	}

	public UnknownS11nTypeException(String methodName, int typeId) {
		super(String.format("Unable to serialize: unknown type '%d' in method %s", typeId, methodName));
	}
}
