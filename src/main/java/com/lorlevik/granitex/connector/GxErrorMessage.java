/*
 * Carries an error object across the connection, optionally tied to the id of the request that
 * failed. The error is written as a serializable object and read back through usxobject.readObject
 * after a '^' tag. The request id uses -1 to mean none. Either attribute is skipped on write when
 * unset, but its id is still reserved, so the reader's fixed ids 1 and 2 stay valid.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

public class GxErrorMessage extends GxBaseRemoteMessage implements IIdentifiedMessage {

	public static final int UNDEFINED_REQUEST_ID = -1;
	protected IBinSerializable mError;
	protected int mRequestId = UNDEFINED_REQUEST_ID;

	GxErrorMessage() {
		super(GxMessageType.ERROR_MSG);
	}

	public GxErrorMessage(IBinSerializable err, int requestId) {
		this();
		mError = err;
		mRequestId = requestId;
	}

	public GxErrorMessage(IBinSerializable err) {
		this(err, UNDEFINED_REQUEST_ID);
	}

	@Override
	public boolean isError() { return true; }

	/**
	 * Casts the stored object, so an error that is not a Throwable gives a ClassCastException
	 * here.
	 */
	Throwable getError() {
		return (Throwable)mError;
	}

	public boolean hasRequestId() {
		if(mRequestId != UNDEFINED_REQUEST_ID) {
			return true;
		}
		return false;
	}

	public int getRequestid() {
		return mRequestId;
	}
	
	@Override
	public int getId() {
		return getRequestid();
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = super.writeAttributes(out);
		if(mError != null) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			mError.Serialize(out);
			// The error object is also registered with the stream once its bytes are written.
			out.addSerializedObject(mError);
		}
		++argNum;

		if(mRequestId != UNDEFINED_REQUEST_ID) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			BinSerializationHelper.SerializeInt(mRequestId, out);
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
				char tag = inp.nextTag();
				// Any tag other than '^' stops decoding with UnexpectedTagException before
				// readObject consumes input.
				if(tag != '^') throw new UnexpectedTagException("GxErrorMessage::readAttribute", tag, '^');
				mError = usxobject.readObject(inp);
				break;
			case 2:
				mRequestId = BinDeserializationHelper.DeserializeInteger(inp);
				break;
			default:
				throw new UnknownAttributeIdException("GxErrorMessage", attrId);
		}
	}
}
