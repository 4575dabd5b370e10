/*
 * Reports an array index out of range, carrying the offending object, the dimension and the index.
 * It is built in one of two ways: by the public constructor, which supplies a fixed description,
 * or by the deserializer through _s11n_create and the four _s11n setters, where the description
 * comes from the data.
 */
package com.lorlevik.Implementation.cipjava;

public class XInvalidArrayIndex_i extends com.lorlevik.cipjava.XInvalidArrayIndex {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	public int getDimension() {
		return mDimension;
	}

	public int getIndex() {
		return mIndex;
	}

	// constructors

	public XInvalidArrayIndex_i(Object inObject, int inDimension, int inIndex) {
		// Only this path uses the fixed message; deserialized instances keep whatever description
		// the data carried.
		mDescription = "Array index is out of range";
		mCipObject = inObject;
		mDimension = inDimension;
		mIndex = inIndex;
	}

	protected XInvalidArrayIndex_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XInvalidArrayIndex";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	protected void _s11n_setDimension(int inValue) {
		mDimension = inValue;
	}

	protected void _s11n_setIndex(int inValue) {
		mIndex = inValue;
	}

	static Object _s11n_create() {
		return new XInvalidArrayIndex_i();
	}

	// fields

	protected String mDescription;
	protected Object mCipObject;
	protected int mDimension;
	protected int mIndex;

}
