package com.lorlevik.creoanalysisprovider.util;

/**
 * The class used to throw exceptions specifically from functions related with Creo 
 */
public class CreoException extends Exception {	
	/**
	 * Carries no message or cause; prefer the other constructors when either is known.
	 */
	public CreoException() {
        super();
    }
	
	public CreoException(String s) {
        super(s);
    }
	
	public CreoException(Throwable cause) {
		super(cause);
	}
	
}
