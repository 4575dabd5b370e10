/*
 * Describes one remotely callable method by name and mangled name, with the id of the interface
 * that owns it, its index in that interface and, when built locally, a reflective Method. It is
 * read from a tagged binary stream by readMethod and written by writeAttributes as ids 0 to 3. The
 * interface id and index are left out while still -1. toString derives a readable signature from
 * the mangled name once and caches it.
 */
package com.lorlevik.granitex;

import com.lorlevik.granitex.exceptions.BinS11nException;
import com.lorlevik.granitex.exceptions.UnexpectedDataTypeException;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Represents a method in CommonInterface.
 */
public class UsGraniteMethod implements IBinSerializable {
	/**
	 * Marker for an interface id or index not yet assigned; fields holding it are skipped on
	 * write.
	 */
	public static int NOT_YET_KNOWN = -1;
	public static int GRANITE_METHOD_ID = 11;

	// Data
	private String mName;
	private String mMangledName;
	private int mInterfaceId = NOT_YET_KNOWN;
	private int mIndex = NOT_YET_KNOWN;
	private Method mMethod;
	
	private UsGraniteMethod() {
		}

	public UsGraniteMethod(String name, String mangledName, Method method) {
		this();
		mName = name;
		mMangledName = mangledName;
		mMethod = method;
		}

	/**
	 * Same framing as interface records: '^', then a type id; 31 followed by '$' yields null, any
	 * id other than 11 throws, otherwise an empty method is filled by Deserialize.
	 */
	public static UsGraniteMethod readMethod(BinaryInputStream inp) throws Exception {
		char tag = inp.nextTag();
		if (tag != '^')
			throw new UnexpectedTagException("UsGraniteMethod.readMethod", tag, '^');
		
		int typeId = inp.readTypeId();
		if (typeId == 31) { 
			tag = inp.nextTag();
			if (tag != '$') {
				throw new UnexpectedTagException("UsGraniteMethod.readMethod", tag, '$');
				}
			return null;
			}
		if (typeId != GRANITE_METHOD_ID)
			throw new UnexpectedDataTypeException("UsGraniteMethod.readMethod", typeId, GRANITE_METHOD_ID);
		
		UsGraniteMethod method = new UsGraniteMethod();
		method.Deserialize(inp);
		
		return (method);
		}

	public int getInterfaceId() {
		return (mInterfaceId);
	}

	public void setInterfaceId(int interfaceId) {
		mInterfaceId = interfaceId;
	}

	public int getIndex() {
		return (mIndex);
	}
	
	public void setIndex(int index) {
		mIndex = index;
		}

	public String getName() {
		return (mName);
	}

	public String getMangledName() {
		return (mMangledName);
	}

	public Method getMethod() {
		return (mMethod);
	}

	private String mFullName;

	/* (non-Javadoc)
	 * Builds a readable name from the mangled one: "__" becomes "." and the parameter part,
	 * starting at "_PO_", is put in brackets.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Worked example: "Foo__bar_PO_int" becomes "Foo.bar_PO_int", "_PO_" is found at 7, and
		// the result is "Foo.bar (_PO_int)"; with no "_PO_" after the start the whole name is kept
		// and the brackets are empty.
		if (mFullName == null) {
			mFullName = mMangledName;
			mFullName = mFullName.replace("__", ".");
			int paramPos = mFullName.indexOf("_PO_");
			String params = "";
			if (paramPos > 0) {
				params = mFullName.substring(paramPos);
				mFullName = mFullName.substring(0, paramPos);
				}
			mFullName += " ("+params+")";
			}
		return mFullName;
		}

	// ++++++++++++++++++++++++++++++++++++++++++
	// ++++++++IBinSerializable methods++++++++++
	// ++++++++++++++++++++++++++++++++++++++++

	public int getBinS11nTypeId() {
		return GRANITE_METHOD_ID;
	}

	public long getUniqueObjectId() {
		return 0;
	}

	public int writeAttributes(BinaryOutputStream out) throws IOException {
		// + "NAME", string : 0
		// + "MANGLED_NAME", string : 1
		// + ?"INTERFACE_ID", int : 2
		// + ?"INDEX", int : 3

		out.writeByte(ATTR_START);
		out.writeAttrId(0);
		BinSerializationHelper.SerializeString(mName, out);

		out.writeByte(ATTR_START);
		out.writeAttrId(1);
		BinSerializationHelper.SerializeString(mMangledName, out);

		if (mInterfaceId != NOT_YET_KNOWN) {
			out.writeByte(ATTR_START);
			out.writeAttrId(2);
			BinSerializationHelper.SerializeInteger(mInterfaceId, out);
			}
		if (mIndex != NOT_YET_KNOWN) {
			out.writeByte(ATTR_START);
			out.writeAttrId(3);
			BinSerializationHelper.SerializeInteger(mIndex, out);
			}

		// Returns 4 whether or not ids 2 and 3 were written, since the highest possible id is 3.
		return (4);
	}

	public void readAttribute(BinaryInputStream inp, int attrId)
			throws BinS11nException, IOException {
		// + "NAME", string : 0
		// + "MANGLED_NAME", string : 1
		// + "INTERFACE_ID", int : 2
		// + "INDEX", int : 3
		switch (attrId) {
		case 0:
			mName = BinDeserializationHelper.DeserializeString(inp);
			break;
		case 1:
			mMangledName = BinDeserializationHelper.DeserializeString(inp);
			break;
		case 2:
			// Reading keeps whatever interface id and index the stream carries; an interface
			// adding this method then overwrites the index.
			mInterfaceId = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		case 3:
			mIndex = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		default:
			 throw new UnknownAttributeIdException("UsGraniteMethod.readAttribute",
					 attrId);
			}
	}

}
