/*
 * Reports a sequence position out of range, carrying the sequence and the index; anyseq_i throws
 * it in place of IndexOutOfBoundsException from get, set, removerange, insert and insertseq. The
 * public constructor gives a fixed description, while the deserializer sets each field through the
 * _s11n setters.
 */
package com.lorlevik.Implementation.cipjava;

public class XInvalidSeqIndex_i extends com.lorlevik.cipjava.XInvalidSeqIndex {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	public int getIndex() {
		return mIndex;
	}

	// constructors

	public XInvalidSeqIndex_i(Object inObject, int inIndex) {
		mDescription = "Sequence index is out of range";
		mCipObject = inObject;
		mIndex = inIndex;
	}

	protected XInvalidSeqIndex_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XInvalidSeqIndex";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	protected void _s11n_setIndex(int inValue) {
		mIndex = inValue;
	}

	static Object _s11n_create() {
		return new XInvalidSeqIndex_i();
	}

	// fields

	protected String mDescription;
	protected Object mCipObject;
	protected int mIndex;

}
