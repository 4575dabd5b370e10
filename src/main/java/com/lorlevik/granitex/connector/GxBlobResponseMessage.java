/*
 * Carries the reply to a blob request, keyed by the blob reference it inherits from the request
 * class. The reply holds either an error text, or the host, port and time-to-live in milliseconds
 * at which the blob can be fetched. writeAttributes appends its fields after the superclass's
 * attributes. readAttribute decodes them by id and passes ids 0 and 1 to the superclass.
 * isBlobRequest is overridden to false, so a response is never taken for a request.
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

public class GxBlobResponseMessage extends GxBlobRequestMessage {

	protected String mHost;
	protected int mPort;
	protected long mTTL;
	protected String mErrorMsg;

	GxBlobResponseMessage() {
		super(GxMessageType.BLOB_RESP_MSG);
	}

	/**
	 * Success form: mErrorMsg stays null, so failed() returns false.
	 */
	public GxBlobResponseMessage(long blobRef, String host, int port, long ttl) {
		super(GxMessageType.BLOB_RESP_MSG, blobRef);
		mHost=host;
		mPort=port;
		mTTL=ttl;
	}

	/**
	 * Failure form: host stays null, and port and TTL stay 0.
	 */
	public GxBlobResponseMessage(long blobRef, String errMsg){
		super(GxMessageType.BLOB_RESP_MSG, blobRef);
		mErrorMsg=errMsg;
	}

	@Override
	public boolean isBlobRequest() {
		return false;
	}

	@Override
	public String toString(){
		return super.toString() + " avaiable at " + mHost + ":" + mPort + " for " + mTTL + " msec";
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int attrNum = super.writeAttributes(out);
		// The error text is written only when it is set, but its id is still used up. The later
		// attributes therefore keep the fixed ids that readAttribute's switch expects: 2 for the
		// error, 3 for the host, 4 for the port and 5 for the TTL.
		if(mErrorMsg != null) {
			out.writeByte(ATTR_START);
			out.writeAttrId(attrNum);
			BinSerializationHelper.SerializeString(mErrorMsg, out);
		}
		++attrNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(attrNum);
		BinSerializationHelper.SerializeString(mHost, out);
		++attrNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(attrNum);
		BinSerializationHelper.SerializeInt(mPort, out);
		++attrNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(attrNum);
		BinSerializationHelper.SerializeLong(mTTL, out);
		++attrNum;
		return attrNum;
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
				mErrorMsg = BinDeserializationHelper.DeserializeString(inp);
				break;
			case 3:
				mHost = BinDeserializationHelper.DeserializeString(inp);
				break;
			case 4:
				mPort = BinDeserializationHelper.DeserializeInteger(inp);
				break;
			case 5:
				mTTL = BinDeserializationHelper.DeserializeLong(inp);
				break;
			default:
				throw new UnknownAttributeIdException("BlobResponseMessage", attrId);
		}
	}

	@Override
	public boolean isBlobResponse() { return true; }

	public String getHost() {
		return mHost;
	}

	public int getPort() {
		return mPort;
	}

	public long getTimeToLive() {
		return mTTL;
	}

	public String getErrorMessage() {
		return mErrorMsg;
	}

	/**
	 * True only when an error text was set or read, so a message decoded without attribute 2
	 * reports success.
	 */
	public boolean failed(){
		return ((mErrorMsg!=null)? true : false);
	}
}
