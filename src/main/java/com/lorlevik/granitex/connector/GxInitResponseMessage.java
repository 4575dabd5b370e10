/*
 * Answers an initialization request with a registry table, inherited as attribute 1, plus the id
 * of a remote registry table as attribute 2. It reports isInitRequest as false and isInitResponse
 * as true, so code that tests those flags sees it only as a response.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;
import java.util.UUID;

public class GxInitResponseMessage extends GxInitRequestMessage {

	protected RegistryTableId mRemoteRegTableId;

	GxInitResponseMessage() { 
		super(GxMessageType.INIT_RESPONSE_MSG);
	} 	

	public GxInitResponseMessage(UsInterfaceRegistryTable regTable, RegistryTableId remTableId) {
		super(GxMessageType.INIT_RESPONSE_MSG, regTable);
		mRemoteRegTableId = remTableId;
	}

	public RegistryTableId getRemoteRegistryTableId() {
		return mRemoteRegTableId;
	}

	@Override
	public boolean isInitRequest() {
		return false;
	}

	@Override
	public boolean isInitResponse() {
		return true;
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = super.writeAttributes(out);
		// The id is left out only when it is the RegistryTableId.UnknownId instance, compared by
		// reference. A null id is still written, as a null UUID.
		if(mRemoteRegTableId != RegistryTableId.UnknownId) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			BinSerializationHelper.SerializeUUID(mRemoteRegTableId == null? null : mRemoteRegTableId.getUUID(), out);
		}
		++argNum;
		return argNum;
	}

	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		switch(attrId) {
			case 0:
				// fall through
			case 1:
				super.readAttribute(inp, attrId);
				break;
			case 2:
				// If attribute 2 never arrives, mRemoteRegTableId stays null rather than
				// UnknownId.
				UUID id = BinDeserializationHelper.DeserializeUUID(inp);
				mRemoteRegTableId = RegistryTableId.create(id);
				break;
			default:
				throw new UnknownAttributeIdException("GxInitResponseMessage", attrId);
		}
	}	

}
