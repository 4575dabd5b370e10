/*
 * Base exception of the binary serialization layer that can itself be serialized: its message
 * travels as one optional string attribute with id 0. registerInterface must run first, so that
 * the registry index becomes the static type id reported by getBinS11nTypeId; until then the id is
 * -1. When reading, readAttribute stores the decoded text, and getMessage then returns it in place
 * of the constructor message.
 */
package com.lorlevik.granitex.exceptions;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;

import java.io.IOException;

public class BinS11nException 
	extends Exception
	implements IBinSerializable 
{
	/**
	 * Static, so every subclass that does not override getBinS11nTypeId reports this same id.
	 */
	private static int ClassId = -1;
	private String mMessage;
	
	/**
	 * Leaves the superclass message null, so an instance made through create gets its text only
	 * from readAttribute.
	 */
	protected BinS11nException() {}
	
	public BinS11nException(String msg) {
		super(msg);
	}
	
	public static BinS11nException create() {
		return new BinS11nException();
	}
	
	public static int getClassId() {
		return ClassId;
	}
	
	public static void setClassId(int clsId) {
		ClassId = clsId;
	}
	
	@Override
	public String getMessage() {
		return mMessage == null ? super.getMessage() : mMessage;
	}
	
	@Override
	public int getBinS11nTypeId() {
		return getClassId();
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) 
			throws IOException, jxthrowable, UnknownS11nTypeException 
	{
		//-- message (string tag 'a')
		out.writeByte(ATTR_START);
		out.writeAttrId(0);
		BinSerializationHelper.SerializeOptionalString(this.getMessage(), out);

		// Returns 1, matching the single attribute written above.
		return 1;
	}

	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		
		switch (attrId) {
			case 0:	// message 
				mMessage = BinDeserializationHelper.DeserializeString(inp);
				break;
				
			default:
				throw new UnknownAttributeIdException("BinS11nException.writeAttributes", attrId);
		}
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable) {
		try {
			UsGraniteInterface iface = 
						new UsGraniteImmutableInterface(	
								BinS11nException.class.getName(), 
								BinS11nException.class.getName(), 
								BinS11nException.class.getMethod("create"));
			// If getMethod fails, the stack trace is printed and ClassId keeps its previous value.
			int ind = regTable.addInterface(iface);
			BinS11nException.setClassId(ind);
		} catch (NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
	}
}
