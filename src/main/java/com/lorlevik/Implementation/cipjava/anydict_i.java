/*
 * Keeps a string-keyed dictionary of objects that also allows access by insertion slot. Three
 * structures change together: mMap maps each key to its value, mIndexMap maps each key to its slot
 * number, and mKeyList lists the keys by slot. Remove sets the slot to null instead of shrinking
 * the list, so the other keys keep their slot numbers. getmapsize counts slots, holes included,
 * while getcount counts live entries, and toArray returns the live entries in HashMap order, not
 * slot order.
 */
package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.anydict;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class anydict_i extends com.lorlevik.cipjava.anydict implements java.io.Serializable {

	// public methods
	
	public int getmapsize() throws com.lorlevik.cipjava.jxthrowable {
		// Counts holes left by remove; for example, set a, set b, remove a gives 2 here but 1 from
		// getcount.
		return mKeyList.size();
	}

	public int getcount() throws com.lorlevik.cipjava.jxthrowable {
		return mMap.size();
	}

	public boolean contains(String inKey) throws com.lorlevik.cipjava.jxthrowable {
		return mMap.containsKey(inKey);
	}

	public Object find(String inKey) throws com.lorlevik.cipjava.jxthrowable {
		Object valueObj = mMap.get(inKey);
		// A key stored with a null value is treated like a missing key and also throws.
		if (valueObj == null) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, inKey);
		}
		return valueObj;
	}

	public void set(String inKey, Object inItem) throws com.lorlevik.cipjava.jxthrowable {
		// Only a new key gets a slot, so setting an existing key again keeps its position. A key
		// that was removed gets a fresh slot at the end because its mIndexMap entry is gone.
		if (mIndexMap.get(inKey) == null) {
			int idx = mKeyList.size();
			// add the key to end of key list
			mKeyList.add(inKey);
			mIndexMap.put(inKey, new Integer(idx));
		}
		mMap.put(inKey, inItem);
	}

	public void setbyindex(int inIndex, Object inItem) throws com.lorlevik.cipjava.jxthrowable {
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

	public Object getbyindex(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		// An index outside 0 to getmapsize()-1 is not translated here, so the list's
		// IndexOutOfBoundsException propagates instead of XInvalidDictIndex_i.
		String key = (String)mKeyList.get(inIndex);
		if (key == null) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, inIndex);
		}
		return mMap.get(key);
	}

	public String getkeybyindex(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		// Returns null for a slot freed by remove and, like getbyindex, lets an out-of-range index
		// throw from the list.
		return (String)mKeyList.get(inIndex);
	}

	// creation and conversion

	public static anydict create() throws com.lorlevik.cipjava.jxthrowable {
		return new anydict_i();
	}

	public Object[] toArray() {
		Set entrySet = mMap.entrySet();
		anydictEntry_i[] entryArray = new anydictEntry_i[entrySet.size()];
		Iterator entryIter = entrySet.iterator();
		int idx = 0;
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry)entryIter.next();
			entryArray[idx++] = new anydictEntry_i((String)entry.getKey(), entry.getValue());
		}
		return entryArray;
	}

	/**
	 * Position ii in the array becomes the key's slot. With a duplicate key, mMap and mIndexMap
	 * keep the later value and slot, while mKeyList holds the key in both slots.
	 */
	public anydict_i(Object[] inItems) {
		mMap = new HashMap();
		mIndexMap = new HashMap();
		mKeyList = new java.util.ArrayList();
		for (int ii = 0; ii < inItems.length; ii++) {
			anydictEntry_i entry = (anydictEntry_i)inItems[ii];
			String key = entry.getKey();
			Object value = entry.getValue();
			mMap.put(key, value);
			mIndexMap.put(key, new Integer(ii));
			mKeyList.add(key);
		}
	}

	public anydict_i() {
		mMap = new HashMap();
		mIndexMap = new HashMap();
		mKeyList = new java.util.ArrayList();
	}

	public String getCipTypeName() {
		return "anydict";
	}

	// private fields

	private Map mMap = null;
	private Map mIndexMap = null;
	private List mKeyList = null;

}
