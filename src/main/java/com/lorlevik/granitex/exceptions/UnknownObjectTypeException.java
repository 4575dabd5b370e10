package com.lorlevik.granitex.exceptions;

/**
 *
 * Thrown during binary S11n when an object can't be created from its type id
 */
public class UnknownObjectTypeException 
	extends BinS11nException 
{
	
	/**
	 * The message names the type id that could not be created.
	 */
	public UnknownObjectTypeException(String methodName, int typeId) {
		super(String.format("Unable to create unknown type %d in %s", typeId, methodName));
	}

}
