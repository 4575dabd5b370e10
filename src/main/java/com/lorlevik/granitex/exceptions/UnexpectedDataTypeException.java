/*
 * Exception whose message names the method and gives the data type found and the one expected as
 * numbers.
 */
package com.lorlevik.granitex.exceptions;

public class UnexpectedDataTypeException 
	extends BinS11nException
{
	public UnexpectedDataTypeException(
				String methodName, int wrongType, int rightType)
	{
		super( 	String.format(
					"Unexpected data type %d in %s. Expected data type %d", 
						wrongType, methodName, rightType));
	}
	
}
