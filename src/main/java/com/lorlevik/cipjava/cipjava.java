/*
 * Factory that wraps a string representation in the concrete XNativeException_i implementation.
 */
package com.lorlevik.cipjava;

import com.lorlevik.Implementation.cipjava.XNativeException_i;

public class cipjava {
	public static XNativeException CreateNativeException(String inStringRep) throws jxthrowable {
		return new XNativeException_i(inStringRep);
	}
}
