/*
 * Holds a byte array, possibly null, with content-based equality and hashing and a hex text form;
 * EmptyArray is a shared instance that wraps null.
 */
package com.lorlevik.granitex.base;

import java.util.Arrays;

/**
 * array of immutable byte values
 */
public class ByteArray {
	
	public static final ByteArray EmptyArray = new ByteArray(null); 

	protected byte[] mData;

	public ByteArray(byte[] data) {
		mData = data;
	}

	public int size() {
		return (mData == null) ? 0 : mData.length;
	}

	/**
	 * No null or bounds check: a null backing array or an index outside 0..size()-1 throws.
	 */
	public byte get(int ind) {
		return mData[ind];
	}

	/**
	 * Returns the backing array itself, so changes made through it show in this object.
	 */
	public byte[] getData() {
		return mData;
	}
	
	public boolean isNull() {
		if (mData == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ByteArray) {
			ByteArray array = (ByteArray) obj;

			// A null-backed array equals only another null-backed array, while equal
			// contents compare true; hashCode is overridden to match.
			if (mData == null) {
				return array.isNull();
			} else if (array.isNull()) {
				return false;
			}

			int size = size();

			if (size != array.size()) {
				return false;
			}
			for (int i = 0; i < size; i++) {
				if (mData[i] != array.mData[i]) {
					return false;
				}
			}
			return true;
		} else {
			// obj is not a ByteArray here, so identity comparison always gives false.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode gives 0 for null and is content-based, which keeps it consistent with
		// equals.
		return Arrays.hashCode(mData);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			// Bytes are not zero-padded, so bytes 0x0A and 0xFF produce "aff"; a null or empty
			// array gives "".
			buf.append(String.format("%s", Integer.toHexString(0xFF & (int) mData[i])));
		}
		return buf.toString();
	}
}
