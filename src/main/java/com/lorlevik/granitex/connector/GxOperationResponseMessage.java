/*
 * Returns the result of a remote call, tagged with a response id. getId exposes that id through
 * the same IIdentifiedMessage interface that the request and error messages implement. The result
 * value is attribute 1 and the response id is attribute 2, both after the base message's attribute
 * 0.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;

import java.io.IOException;

public class GxOperationResponseMessage extends GxBaseRemoteMessage implements IIdentifiedMessage {

	protected UsRemoteValue mResultValue;
	protected int mResponseId;

	GxOperationResponseMessage() {
		super(GxMessageType.OP_RESPONSE_MSG);
	}	

	public GxOperationResponseMessage(UsRemoteValue resVal, int responseId) {
		this();
		mResultValue = resVal;
		mResponseId = responseId;
	}	

	@Override
	public String toString(){
		return super.toString() + " responseId=" + getResponseId();
	}

	public UsRemoteValue getResultValue() {
		return mResultValue;
	}

	public int getResponseId() {
		return mResponseId;
	}
	
	@Override
	public int getId() {
		return getResponseId();
	}

	@Override
	public boolean isOperationResponse() { return true; }

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = super.writeAttributes(out);
		// A null result is not written, but its id is reserved. A decoded message with no
		// attribute 1 therefore keeps mResultValue null.
		if(mResultValue != null){
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			mResultValue.Serialize(out);
		}
		++argNum;

		// The response id is always written, so a decoded message holds the sender's id rather
		// than the default 0.
		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		BinSerializationHelper.SerializeInteger(mResponseId, out);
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
			mResultValue = UsRemoteValue.readValue(inp);
			break;
		case 2:
			mResponseId = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		default:
			throw new UnknownAttributeIdException("GxOperationRequestMessage", attrId);
		}
	}

}
