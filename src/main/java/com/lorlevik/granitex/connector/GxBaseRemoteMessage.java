/*
 * Base of the remote protocol messages: each carries a message type and an optional list of
 * deleted object ids, and writes and reads its attributes in the binary format. readRemoteMessage
 * skips blank tags, requires the '^' object tag, maps the type id to a concrete subclass, creates
 * it empty and lets it deserialize itself from the stream. Subclasses chain writeAttributes and
 * readAttribute: the base owns attribute 0 and returns the next free id, which subclasses use for
 * their own fields. The is...() predicates default to false so that each subclass overrides only
 * its own.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownObjectTypeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.Loggable;

import java.io.IOException;
import java.util.ArrayList;

public class GxBaseRemoteMessage extends Loggable implements IBinSerializable {

	/**
	 * The ordinal doubles as the wire type id through getBinS11nTypeId, so the constant order must
	 * match the case numbers in getTypeById; reordering the constants changes encoded ids.
	 */
	public enum GxMessageType {
		INIT_REQUEST_MSG, INIT_RESPONSE_MSG, OP_REQUEST_MSG, OP_RESPONSE_MSG, ERROR_MSG, TERMINATION_MSG, PING_MSG,
		EMPTY_MSG, BLOB_REQUEST_MSG, BLOB_RESP_MSG, EXIT_MSG, TEST_MSG;

		/**
		 * An unknown id such as 12 or -1 maps to TERMINATION_MSG rather than failing, so a corrupt
		 * type id is read as a termination message.
		 */
		public static GxMessageType getTypeById(int id) {
			switch (id) {
			case 0:
				return INIT_REQUEST_MSG;
			case 1:
				return INIT_RESPONSE_MSG;
			case 2:
				return OP_REQUEST_MSG;
			case 3:
				return OP_RESPONSE_MSG;
			case 4:
				return ERROR_MSG;
			case 5:
				return TERMINATION_MSG;
			case 6:
				return PING_MSG;
			case 7:
				return EMPTY_MSG;
			case 8:
				return BLOB_REQUEST_MSG;
			case 9:
				return BLOB_RESP_MSG;
			case 10:
				return EXIT_MSG;
			case 11:
				return TEST_MSG;
			default:
				return TERMINATION_MSG;
			}
		}
	}

	public static final long UNDEFINED_THREAD_ID = -1;

	protected GxMessageType mMsgType;

	/**
	 * Stays null until the first id is added or attribute 0 is read, which is what
	 * hasDeletedObjectIds tests.
	 */
	protected ArrayList<Long> mDeletedObjIds;

	protected GxBaseRemoteMessage(GxMessageType type) {
		mMsgType = type;
		mDeletedObjIds = null;
	}

	/**
	 * read serialized remote message from stream
	 * 
	 * @param inp input binary stream
	 * @return instance of GxBaseRemoteMessage descendant
	 * @throws Exception 
	 */
	public static GxBaseRemoteMessage readRemoteMessage(BinaryInputStream inp) throws Exception {
		char tag;
		
		// skip whitespace tags; a message starts with the custom object tag '^'
		for (tag = inp.nextTag(); tag == ' '; tag = inp.nextTag()) {
		}
		if (tag != '^') {
			throw new UnexpectedTagException("GxBaseRemoteMessage.readRemoteMessage", tag, '^');
		}
		int msgTypeId = inp.readTypeId();
		GxBaseRemoteMessage msg = null;
		
		switch (GxMessageType.getTypeById(msgTypeId)) {
		case INIT_REQUEST_MSG:
			msg = new GxInitRequestMessage();
			break;
		case INIT_RESPONSE_MSG:
			msg = new GxInitResponseMessage();
			break;
		case OP_REQUEST_MSG:
			msg = new GxOperationRequestMessage();
			break;
		case OP_RESPONSE_MSG:
			msg = new GxOperationResponseMessage();
			break;
		case ERROR_MSG:
			msg = new GxErrorMessage();
			break;
		case TERMINATION_MSG:
			msg = new GxTerminationMessage();
			break;
		case PING_MSG:
			msg = new GxPingMessage();
			break;
		case EMPTY_MSG:
			msg = new GxEmptyMessage();
			break;
		case BLOB_REQUEST_MSG:
			msg = new GxBlobRequestMessage();
			break;
		case BLOB_RESP_MSG:
			msg = new GxBlobResponseMessage();
			break;
		case EXIT_MSG:
			msg = new GxExitMessage();
			break;
		case TEST_MSG:
			msg = new GxTestMessage();
			break;
		// Every constant getTypeById can return has a case above, so this branch only guards
		// constants without one.
		default:
			throw new UnknownObjectTypeException("GxBaseRemoteMessage", msgTypeId);
		}
		// The empty instance fills itself from the stream, which must be positioned just after the
		// type id.
		msg.Deserialize(inp);
		return msg;
	}

	public GxMessageType getMessageType() {
		return mMsgType;
	}

	public boolean isInitRequest() {
		return false;
	}

	public boolean isInitResponse() {
		return false;
	}

	public boolean isOperationRequest() {
		return false;
	}

	public boolean isOperationResponse() {
		return false;
	}

	public boolean isError() {
		return false;
	}

	public boolean isTermination() {
		return false;
	}
	
	public boolean isPing() {
		return false;
	}
	
	public boolean isEmpty() {
		return false;
	}
	
	public boolean isBlobRequest() {
		return false;
	}
	
	public boolean isBlobResponse() {
		return false;
	}
	
	public boolean isExit() {
		return false;
	}
	
	public boolean isTest() {
		return false;
	}
	
	/**
	 * Lazy creation means messages without deletions keep null and skip attribute 0 when written.
	 */
	private void initDeletedObjectIds() {
		if (mDeletedObjIds == null) {
			mDeletedObjIds = new ArrayList<Long>();
		}
	}

	public void addDeletedObjectId(long objId) {
		initDeletedObjectIds();
		mDeletedObjIds.add(objId);
	}

	/**
	 * A null or empty list leaves the field untouched, so it cannot make hasDeletedObjectIds true.
	 */
	public void addDeletedObjectIds(ArrayList<Long> objIds) {
		if ((objIds != null) && (objIds.size() > 0)) {
			initDeletedObjectIds();
			mDeletedObjIds.addAll(objIds);
		}
	}

	/**
	 * Tests for null, not emptiness: a list read from a count of 0 still returns true.
	 */
	public boolean hasDeletedObjectIds() {
		if (mDeletedObjIds != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the live list, or null when no ids were ever added or read.
	 */
	public ArrayList<Long> getDeletedObjectIds() {
		return mDeletedObjIds;
	}

	@Override
	public String toString() {
		return getMessageType() + "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorlevik.granitex.io.IBinSerializable#getBinS11nTypeId()
	 */
	@Override
	public int getBinS11nTypeId() {
		// For example, BLOB_REQUEST_MSG has ordinal 8, which getTypeById maps back to the same
		// constant.
		return mMsgType.ordinal();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorlevik.granitex.io.IBinSerializable#writeAttributes(com.lorlevik.granitex.io.
	 * BinaryOutputStream)
	 */
	@Override
	public int writeAttributes(BinaryOutputStream out)
			throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = 0;

		// attribute 0 (deleted object ids) is written only when present
		if (hasDeletedObjectIds()) {
			// 97 ('a') is the attribute id tag
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			int size = mDeletedObjIds.size();
			
			// The count is written before the ids so that readAttribute knows how many longs
			// follow.
			BinSerializationHelper.SerializeInteger(size, out);
			
			for (int ind = 0; ind < size; ind++) {
				BinSerializationHelper.SerializeLong(mDeletedObjIds.get(ind).longValue(), out);
			}
		}
		// Incremented even when attribute 0 is skipped, so subclass attributes always start at id
		// 1 and keep stable ids.
		++argNum;
		return argNum;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorlevik.granitex.io.IBinSerializable#readAttribute(com.lorlevik.granitex.io.
	 * BinaryInputStream, int)
	 */
	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		// Attribute 0 is an integer count followed by that many longs.
		switch (attrId) {
		case 0:
			int size = BinDeserializationHelper.DeserializeInteger(inp);

			// A negative count is rejected before any ids are read.
			if (size < 0) {
				throw new IOException("invalid number of deleted object ids: " + size);
			}
			// the list grows with the ids actually read from the stream
			mDeletedObjIds = new ArrayList<Long>();

			for (int ind = 0; ind < size; ind++) {
				long objId = BinDeserializationHelper.DeserializeLong(inp);
				mDeletedObjIds.add(objId);
			}
			break;
		default:
			// Subclasses handle their own ids before passing 0 up, so any other id reaching here
			// is unknown.
			throw new UnknownAttributeIdException("GxBaseRemoteMessage", attrId);
		}
	}

}
