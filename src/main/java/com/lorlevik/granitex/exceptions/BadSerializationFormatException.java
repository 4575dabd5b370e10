/*
 * Serialization exception that carries only a caller-supplied message about a bad format.
 */
package com.lorlevik.granitex.exceptions;

public class BadSerializationFormatException 
	extends BinS11nException 
{
	public BadSerializationFormatException(String message) {
		super(message);
	}
}
