/*
 * Keeps a string-keyed dictionary of booleans, stored boxed as Boolean, with access by insertion
 * slot. mMap maps keys to values, mIndexMap maps keys to slot numbers and mKeyList lists keys by
 * slot. Remove sets the slot to null instead of shrinking the list, so the other slots keep their
 * numbers. getmapsize counts slots including holes, getcount counts live keys, and toArray returns
 * the live entries in HashMap iteration order.
 */
package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.booleandict;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class booleandict_i extends com.lorlevik.cipjava.booleandict implements java.io.Serializable {

	// public methods
	
	public int getmapsize() throws com.lorlevik.cipjava.jxthrowable {
		// Includes holes left by remove; for example, set a, set b, remove b gives 2 here but 1
		// from getcount.
		return mKeyList.size();
	}

	public int getcount() throws com.lorlevik.cipjava.jxthrowable {
		return mMap.size();
	}

	public boolean contains(String inKey) throws com.lorlevik.cipjava.jxthrowable {
		return mMap.containsKey(inKey);
	}

	public boolean find(String inKey) throws com.lorlevik.cipjava.jxthrowable {
		Object valueObj = mMap.get(inKey);
		// set always stores a non-null Boolean, so null here means the key is absent, unless the
		// array constructor stored a null value.
		if (valueObj == null) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, inKey);
		}
		return ((Boolean)valueObj).booleanValue();
	}

	public void set(String inKey, boolean inItem) throws com.lorlevik.cipjava.jxthrowable {
		// A new key is appended as the next slot, while an existing key keeps its slot and only
		// its value changes. A key that was removed comes back in a new slot at the end.
		if (mIndexMap.get(inKey) == null) {
			int idx = mKeyList.size();
			// add the key to end of key list
			mKeyList.add(inKey);
			mIndexMap.put(inKey, new Integer(idx));
		}
		mMap.put(inKey, new Boolean(inItem));
	}

	public void setbyindex(int inIndex, boolean inItem) throws com.lorlevik.cipjava.jxthrowable {
		throw new RuntimeException("not implemented");
	}

	public void remove(String inKey) throws com.lorlevik.cipjava.jxthrowable {
		Integer idxObj = (Integer)mIndexMap.get(inKey);
		if (idxObj == null)
			return;
		int idx = idxObj.intValue();
		// set the corresponding entry in the key list to null (but keep the index)
		mKeyList.set(idx, null);

		mMap.remove(inKey); // remove value map entry
		mIndexMap.remove(inKey); // remove index map entry
	}

	public void removebyindex(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		throw new RuntimeException("not implemented");
	}

	public boolean getbyindex(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		// A slot nulled by remove throws XInvalidDictIndex_i, but an index beyond the list
		// propagates the list's IndexOutOfBoundsException.
		String key = (String)mKeyList.get(inIndex);
		if (key == null) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, inIndex);
		}
		// The unboxing cast expects every stored value to be a Boolean, including values that came
		// in through the array constructor.
		return ((Boolean)mMap.get(key)).booleanValue();
	}

	public String getkeybyindex(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		return (String)mKeyList.get(inIndex);
	}

	// creation and conversion

	public static booleandict create() throws com.lorlevik.cipjava.jxthrowable {
		return new booleandict_i();
	}

	public Object[] toArray() {
		Set entrySet = mMap.entrySet();
		booleandictEntry_i[] entryArray = new booleandictEntry_i[entrySet.size()];
		Iterator entryIter = entrySet.iterator();
		int idx = 0;
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry)entryIter.next();
			entryArray[idx++] = new booleandictEntry_i((String)entry.getKey(), entry.getValue());
		}
		return entryArray;
	}

	/**
	 * Array position ii becomes the key's slot. A duplicate key leaves the later value and slot in
	 * the maps, while both slots in mKeyList hold the key.
	 */
	public booleandict_i(Object[] inItems) {
		mMap = new HashMap();
		mIndexMap = new HashMap();
		mKeyList = new java.util.ArrayList();
		for (int ii = 0; ii < inItems.length; ii++) {
			booleandictEntry_i entry = (booleandictEntry_i)inItems[ii];
			String key = entry.getKey();
			Object value = entry.getValue();
			mMap.put(key, value);
			mIndexMap.put(key, new Integer(ii));
			mKeyList.add(key);
		}
	}

	public booleandict_i() {
		mMap = new HashMap();
		mIndexMap = new HashMap();
		mKeyList = new java.util.ArrayList();
	}

	public String getCipTypeName() {
		return "booleandict";
	}

	// private fields

	private Map mMap = null;
	private Map mIndexMap = null;
	private List mKeyList = null;

}
