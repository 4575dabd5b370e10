/*
 * Describes a remote call: the target object, the class and method indexes, the argument values, a
 * request id, the calling thread's id and an optional remote thread id. Each new outgoing request
 * takes its id from a class-wide counter guarded by the class lock. writeAttributes emits ids 1 to
 * 7 in a fixed order, and readAttribute decodes them by the same ids. The remote thread id and the
 * argument list are skipped when unset, but their ids stay reserved. getId exposes the request id
 * through IIdentifiedMessage.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.util.ArrayList;

public class GxOperationRequestMessage extends GxBaseRemoteMessage implements IIdentifiedMessage {

	/**
	 * Shared by every instance; accessed only under the class lock in getNextId().
	 */
	private static int RequestId = 0;

	protected UsRemoteValue mObject;
	protected int mClassInd;
	protected int mMethodInd;
	protected ArrayList<UsRemoteValue> mArguments;
	protected int mRequestId;
	protected long mThreadId;
	/**
	 * -1 means there is no remote thread id, and it is not written in that state.
	 */
	protected long mRemoteThreadId = -1;

	/**
	 * Package-private constructor used for decoding; readAttribute fills the fields, and
	 * mRequestId stays 0 until attribute 4 arrives.
	 */
	GxOperationRequestMessage() {
		super(GxMessageType.OP_REQUEST_MSG);
	}

	public GxOperationRequestMessage(UsRemoteValue obj, int classInd, int methodInd, ArrayList<UsRemoteValue> args) {
		this();
		mObject = obj;
		mClassInd = classInd;
		mMethodInd = methodInd;
		mArguments = args;
		mRequestId = getNextId();
		// Records the creating thread; setThreadId can replace it later.
		mThreadId = Thread.currentThread().getId();
	}	

	public GxOperationRequestMessage(usxobject obj, int classInd, int methodInd, ArrayList<UsRemoteValue> args) {
		this(UsRemoteValue.createObjectValue(obj), classInd, methodInd, args);
	}	

	/**
	 * Increments under the class lock, so concurrent constructors never read the same counter
	 * value. Ids run from 1 up to Integer.MAX_VALUE. The next increment wraps to
	 * Integer.MIN_VALUE, which is negative, so the counter restarts at 1. For example, with
	 * RequestId at 2147483647 the call returns 1 and leaves RequestId at 1.
	 */
	private int getNextId() {
		synchronized (GxOperationRequestMessage.class) {
			int nextId = ++RequestId;
			if(nextId < 0){
				RequestId = 1;
				nextId = 1;
			}
			return nextId;
		}
	}

	public UsRemoteValue getObject() {
		return mObject;
	}

	public int getClassInd() {
		return mClassInd;
	}

	public int getMethodInd() {
		return mMethodInd;
	}

	public int getRequestId() {
		return mRequestId;
	}
	
	@Override
	public int getId() {
		return getRequestId();
	}

	public ArrayList<UsRemoteValue> getArguments() {
		return mArguments;
	}

	/**
	 * Returns null, not an empty array, when there are no arguments. Otherwise each element is the
	 * plain value unwrapped by getValue, in list order.
	 */
	public Object[] getArrayOfArguments() {
		Object[] arr = null;
		int size = (mArguments==null)? 0 : mArguments.size();
		if(size > 0){
			arr = new Object[size];
			int i = 0;
			for(UsRemoteValue arg : mArguments){
				arr[i++] = arg.getValue();
			}
			return arr;
		}
		return arr;
	}
	
	public void setThreadId(long threadId){
		mThreadId = threadId;
	}

	public long getThreadId(){
		return mThreadId;
	}

	public void setRemoteThreadId(long remoteThreadId){
		mRemoteThreadId = remoteThreadId;
	}

	public long getRemoteThreadId(){
		return mRemoteThreadId;
	}

	@Override
	public String toString(){
		return super.toString() + " requestId=" + getRequestId() + " RemoteThreadId=" + mRemoteThreadId;
	}

	@Override
	public boolean isOperationRequest() { return true; }

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		int argNum = super.writeAttributes(out);
		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		// mObject must be set before writing; a null target throws NullPointerException.
		mObject.Serialize(out);
		++argNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		BinSerializationHelper.SerializeInteger(mClassInd, out);
		++argNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		BinSerializationHelper.SerializeInteger(mMethodInd, out);
		++argNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		BinSerializationHelper.SerializeInteger(mRequestId, out);
		++argNum;

		out.writeByte(ATTR_START);
		out.writeAttrId(argNum);
		BinSerializationHelper.SerializeLong(mThreadId, out);
		++argNum;

		if(mRemoteThreadId  != -1) {
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			BinSerializationHelper.SerializeLong(mRemoteThreadId, out);
		}
		++argNum;

		// The count is written before the values so readAttribute knows how many to read. An empty
		// or null list writes nothing, and the reader then leaves mArguments null.
		int size = (mArguments == null)? 0 : mArguments.size();
		if(size > 0){
			out.writeByte(ATTR_START);
			out.writeAttrId(argNum);
			BinSerializationHelper.SerializeInteger(size, out);
			for(int i = 0; i < size; ++i){
				UsRemoteValue arg = mArguments.get(i);
				arg.Serialize(out);
			}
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
			mObject = UsRemoteValue.readValue(inp);
			break;
		case 2:
			mClassInd = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		case 3:
			mMethodInd = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		case 4:
			mRequestId = BinDeserializationHelper.DeserializeInteger(inp);
			break;
		case 5:
			mThreadId = BinDeserializationHelper.DeserializeLong(inp);
			break;
		case 6:
			mRemoteThreadId = BinDeserializationHelper.DeserializeLong(inp);
			break;
		case 7:
			int len = BinDeserializationHelper.DeserializeInteger(inp);
			// A negative count from the stream is rejected with an IOException before any value is
			// read.
			if(len < 0) {
				throw new IOException("GxOperationRequestMessage: invalid argument count " + len);
			}
			mArguments = new ArrayList<UsRemoteValue>(); 
			for(int i=0; i < len; ++i){
				UsRemoteValue val = UsRemoteValue.readValue(inp);
				mArguments.add(val);
			}
			break;
		default:
			throw new UnknownAttributeIdException("GxOperationRequestMessage", attrId);
		}
	}

}
