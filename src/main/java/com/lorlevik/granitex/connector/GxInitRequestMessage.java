/*
 * Carries a UsInterfaceRegistryTable in an initialization request, as attribute 1 after the base
 * message's attribute 0. The protected constructors take a message type, so GxInitResponseMessage
 * can reuse the table attribute under its own type.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;

public class GxInitRequestMessage extends GxBaseRemoteMessage {

	protected UsInterfaceRegistryTable mRegTable;

	GxInitRequestMessage() {
		super(GxMessageType.INIT_REQUEST_MSG);
	}

	protected GxInitRequestMessage(GxMessageType type) {
		super(type);
	}

	protected GxInitRequestMessage(GxMessageType type, UsInterfaceRegistryTable regTable) {
		super(type);
		mRegTable = regTable;
	}

	public GxInitRequestMessage(UsInterfaceRegistryTable regTable) {
		this();
		mRegTable = regTable;
	}

	/**
	 * Returns null when the message was built without a table or decoded without attribute 1.
	 */
	public UsInterfaceRegistryTable getRegistryTable() { return mRegTable; }

	@Override
	public boolean isInitRequest() {
		return true;
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = super.writeAttributes(out);
		// A null table is not written, but its id is still used up, so subclass attributes keep
		// their numbers.
		if(mRegTable != null) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			mRegTable.Serialize(out);
		}
		++argNum;
		return argNum;
	}

	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		switch(attrId) {
			case 0:
				super.readAttribute(inp, attrId);
				break;
			case 1:
				// The table is rebuilt from the stream, using this message's logger.
				mRegTable = UsInterfaceRegistryTable.readTable(inp, getLogger());
				break;
			default:
				throw new UnknownAttributeIdException("GxInitRequestMessage", attrId);
		}
	}

}
