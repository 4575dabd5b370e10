/*
 * A checked Throwable subclass that carries only a message string.
 */
package com.lorlevik.granitex.connector.exceptions;

public class Throwable_rw extends Throwable 
{
	public Throwable_rw(String msg)
	{
		super(msg);
	} /* Throwable_rw() */
} /* Throwable_rw */
