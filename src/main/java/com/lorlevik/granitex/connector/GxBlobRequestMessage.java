/*
 * Asks the remote side for a blob by its long reference, adding the reference as attribute 1 after
 * the base's deleted-ids attribute 0. readRemoteMessage creates it through the package-private
 * no-argument constructor and then reads its attributes; the protected constructors let subclasses
 * reuse this layout under another message type.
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

public class GxBlobRequestMessage extends GxBaseRemoteMessage {
	/**
	 * Stays 0 until a constructor or attribute 1 sets it.
	 */
	protected long mRemBlobRef;

	protected GxBlobRequestMessage(GxMessageType type) {
		super(type);
	}

	protected GxBlobRequestMessage(GxMessageType type, long blobRef) {
		super(type);
		mRemBlobRef = blobRef;
	}
	
	GxBlobRequestMessage() {
		super(GxMessageType.BLOB_REQUEST_MSG);
	}
	
	public GxBlobRequestMessage(long blobRef) {
		this();
		mRemBlobRef = blobRef;
	}

	public long getRemoteBlobRef() {
		return mRemBlobRef;
	}
	
	@Override
	public boolean isBlobRequest() {
		return true;
	}
	
	@Override
	public String toString() {
		// The reference is shown in hex, e.g. 255 prints as "ff".
		return super.toString() + " BLOB obj ref = " + Long.toHexString(mRemBlobRef);
	}

	@Override
	public int writeAttributes(BinaryOutputStream out)
			throws IOException, jxthrowable, UnknownS11nTypeException {
		// The base returns 1, so the reference goes out as attribute 1, matching case 1 in
		// readAttribute.
		int attrNum = super.writeAttributes(out);
		// 97 ('a') is the attribute id tag
		out.writeByte(ATTR_START);
		out.writeAttrId(attrNum);
		BinSerializationHelper.SerializeLong(mRemBlobRef, out);
		++attrNum;
		return attrNum;
	}

	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		switch (attrId) {
		case 0:
			// Attribute 0 belongs to the base, which owns the deleted-ids list.
			super.readAttribute(inp, attrId);
			break;
		case 1:
			mRemBlobRef = BinDeserializationHelper.DeserializeLong(inp);
			break;
		default:
			throw new UnknownAttributeIdException("BlobRequestMessage", attrId);
		}
	}
}
