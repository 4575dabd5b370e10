/*
 * A RuntimeException that carries another exception's class name and message as two strings. It
 * can be written to and read from a binary stream and later rebuilt into a real Throwable.
 * writeAttributes emits the name as attribute 0 and the message, when present, as attribute 1, and
 * readAttribute restores them by the same numbers. getThrowableException rebuilds an instance from
 * the stored name by reflection, and throwException raises it. The static registry id stays -1
 * until registerInterface stores the table's result.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SpecifiedRuntimeException extends RuntimeException implements usxobject 
{
	/**
	 * Fully qualified class name of the carried exception; getThrowableException uses it to find
	 * the class.
	 */
	protected String mExceptioName;
	protected String mMessage;
	
	/**
	 * These fields are separate from RuntimeException's own message, which stays null because no
	 * superclass constructor receives a message.
	 */
	public SpecifiedRuntimeException(String excName, String excMsg)
	{
		mExceptioName = excName;
		mMessage = excMsg;
	} /* SpecifiedRuntimeException() */
	
	/**
	 * err must not be null, because its class is read.
	 */
	public SpecifiedRuntimeException(Throwable err)
	{
		this(err.getClass().getName(), err.getMessage());
	} /* SpecifiedRuntimeException() */
	
	/**
	 * Leaves both fields null. create() and the subclass constructors use it.
	 */
	protected SpecifiedRuntimeException()
	{
	} /* SpecifiedRuntimeException() */
	
	public static SpecifiedRuntimeException create()
	{
		return new SpecifiedRuntimeException();
	} /* create() */
	
	public String getExceptionName()
	{
		return mExceptioName;
	} /* getExceptionName */
	
	public String getExceptionMessage()
	{
		return mMessage;
	} /* getExceptionMessage() */
	
	public Throwable getThrowableException()
	{
		try
		{
			// Loads the class through this class's loader without running its static initializers.
			Class<?> cls = Class.forName(mExceptioName, false, SpecifiedRuntimeException.class.getClassLoader());
			// A name that refers to a class that is not a Throwable yields null rather than an
			// error.
			if (Throwable.class.isAssignableFrom(cls) == false )
			{
				return null;
			}
			// Needs a public constructor that takes one String. For example, name
			// "java.lang.IllegalStateException" with message "bad state" gives new
			// IllegalStateException("bad state"). A class without such a constructor ends in the
			// catch below.
			Constructor<? extends Throwable> constructor = cls.asSubclass(Throwable.class).getConstructor(String.class);
			return constructor.newInstance(mMessage);
		}
		catch(ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException 
				| IllegalAccessException | IllegalArgumentException | InvocationTargetException exc)
		{
			// Any reflective failure is reported as null, including an unknown class name or a
			// constructor that throws.
			return null;
		}
	}
	
	/**
	 * Returns normally when the exception cannot be rebuilt, so callers cannot rely on this method
	 * always throwing.
	 */
	public void throwException() throws Throwable
	{
		Throwable err = getThrowableException(); 
		if ( err != null )
		{
			throw err;
		}
	} /* throwException() */
	
	public int getClassId()
	{
		return getClassIndex();
	} /* getClassId() */
	
	/**
	 * Used only by direct instances of this class, because the subclasses hide it with fields of
	 * their own.
	 */
	private static int ClassId = -1;
	
	public static int getClassIndex()
	{
		return ClassId;
	} /* getClassIndex() */
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	} /* setClassId() */
	
	public int getBinS11nTypeId() 
	{
		return getClassId();
	} /* getBinS11nTypeId() */
	
	private static UsGraniteInterface SpecifiedRuntimeException_Interface = null;
	
	/**
	 * Built once and cached. Each registered method name is prefixed with the class name and two
	 * underscores.
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
	{
		if ( SpecifiedRuntimeException_Interface == null )
		{
			SpecifiedRuntimeException_Interface = new UsGraniteImmutableInterface("SpecifiedRuntimeException", "SpecifiedRuntimeException", SpecifiedRuntimeException.class.getMethod("create"));
			SpecifiedRuntimeException_Interface.addMethod("getExceptionName", "SpecifiedRuntimeException__getExceptionName", null);
			SpecifiedRuntimeException_Interface.addMethod("getExceptionMessage", "SpecifiedRuntimeException__getExceptionMessage", null);
			SpecifiedRuntimeException_Interface.addMethod("getThrowableException", "SpecifiedRuntimeException__getThrowableException", null);
			SpecifiedRuntimeException_Interface.addMethod("throwException", "SpecifiedRuntimeException__throwException", null);
		}
		return SpecifiedRuntimeException_Interface;
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException,
		SecurityException
	{
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	} /* registerInterface() */
	
    /**
     * Returns the count of attribute numbers used, which is always 2 whether or not the message is
     * written. For example, a null message writes only attribute 0 and still returns 2.
     */
    public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException 
    {
    	int attrNum = 0;
    	out.writeBasicTypeId(73);
    	
		out.writeByte((byte)ATTR_START);
		out.writeAttrId(attrNum);
		BinSerializationHelper.SerializeOptionalString(mExceptioName, out);
		attrNum++;
		
		/* the message is written only when present, but its attribute number is always used */
		if( mMessage != null)
		{
			out.writeByte((byte)ATTR_START);
			out.writeAttrId(attrNum);
			BinSerializationHelper.SerializeOptionalString(mMessage, out);
		}
		attrNum++;
		
    	return attrNum;
    } /* writeAttributes() */
    
	/**
	 * Attribute ids follow the numbering in writeAttributes: 0 is the name and 1 is the message.
	 * Any other id throws UnknownAttributeIdException.
	 */
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception 
	{
		switch( attrId )
		{
		case 0:
			mExceptioName = BinDeserializationHelper.DeserializeString(inp);
			break;
		case 1:
			mMessage = BinDeserializationHelper.DeserializeString(inp);
			break;
		default:
			throw new UnknownAttributeIdException("SpecifiedRuntimeException", attrId);
		} /* switch() */
	} /* readAttribute() */
	
	public boolean isImmutable()
	{
		return true;
	} /* isImmutable() */
} /* SpecifiedRuntimeException */
