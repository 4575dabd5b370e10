package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.ipc.base.IPCException;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.HtmlDocumented;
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

/**
 * Exception of the iot model, serializable as a granite object.
 */
@HtmlDocumented (modelInterfaceName = "IotException")
public class IPCIotException extends IPCException implements usxobject {

	// Cached copy of the message, because getMessage is overridden to return this field rather
	// than the one held by the superclass.
	private String mMessage;

	// Leaves mMessage null; used by create() so a deserializer can build an empty instance and
	// fill it through readAttribute.
	public IPCIotException() { }

	public IPCIotException(String msg) {
		super(msg);
		// Copies the message the superclass stored, so getMessage keeps returning it after the
		// override.
		mMessage = super.getMessage();
	}

	public IPCIotException(Throwable cause) {
		super(cause);
		// With only a cause, the superclass message is derived from that cause, and this copy
		// keeps it.
		mMessage = super.getMessage();
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	/**
	 * Returns the type name.
	 */
	@Override
	public String getCipTypeName() {
		return "IPCIotException";
	}

	/**
	 * Returns the class id.
	 */
	@Override
	public int getClassId() {
		return getClassIndex();
	}
	
	// Stays -1 until registerInterface stores the id the registry table assigns.
	private static int ClassId = -1;
	public static int getClassIndex()
	{
		return ClassId;
	}

	/**
	 * Sets the classId.
	 *
	 * @param clsId
	 *          the new class id, as assigned by registerInterface
	 */
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	}

	@Override
	public int getBinS11nTypeId() {
		// The binary serialization type id is the registered class id, so it is -1 before
		// registration.
		return getClassId();
	}

	public static IPCIotException create() {
		return new IPCIotException();
	}

	private static UsGraniteInterface IPCIotException_Interface = null;
	/**
	 * Gets the interface implemented by this class
	 * @return interface implemented by this class
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		// Built lazily and once; later calls return the same interface, which registerInterface
		// adds to each registry table.
		if (IPCIotException_Interface == null) {
			IPCIotException_Interface = new UsGraniteImmutableInterface("IPCIotException", "iot::IotException",
					IPCIotException.class.getMethod("create"));
			// The parent interface must be added so the registry knows this type inherits from
			// IPCException.
			IPCIotException_Interface.addParent(IPCException.getClassInterface());
			IPCIotException_Interface.addMethod("GetMessage", "IotException__GetMessage", null);
		}
		return IPCIotException_Interface;
	}

	/**
	 * Registers the interface and stores the assigned class id.
	 *
	 * @param regTable
	 *          the registry table implementation
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException { 
		int attrNum = 0;
		// Header written before attribute 0; writeAttributes and readAttribute must keep attribute
		// numbering in step.
		out.writeBasicTypeId(73);
		out.writeByte(ATTR_START); 
		out.writeAttrId(attrNum); 
		// The message may be null, so it is written as an optional string.
		BinSerializationHelper.SerializeOptionalString(mMessage, out);
		// Returns the count of attributes written, which is 1 here.
		attrNum++;
		return attrNum;
	}

	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		switch (attrId) {
		case 0: 
			mMessage = BinDeserializationHelper.DeserializeString(inp);
			return;
		default: 
			// Any attribute id other than 0 is rejected rather than skipped.
			throw new UnknownAttributeIdException("IPCIotException", attrId);
		}
	}
}
