/*
 * Specializes WTException for the install registry code; its constructors take either a plain
 * message or a resource bundle class name, message key and format arguments, optionally with a
 * cause.
 */
package com.lorlevik.windchill.instassm;

import wt.util.WTException;

public final class IAException extends WTException 
{	
	IAException(final String message)
	{
		super(message);
	}
	
	IAException(final Throwable cause, final String msg)
	{
		super(cause, msg);
	}	
	
	IAException(final Throwable cause, final String resourceClassName, final String msgResId, final Object[] args)
	{
		super(cause, resourceClassName, msgResId, args);
	}
	
	IAException(final String resourceClassName, final String msgResId, final Object[] args)
	{
		super(resourceClassName, msgResId, args);
	}
}
