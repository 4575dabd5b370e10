package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmModelSet_L05;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructModel_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <font class="intf">AsmModelSet_L05</font> is the list of assembly models in an assembly structure.
 */
@SuppressWarnings("rawtypes")
public class AsmModelSet_L05_i extends AsmModelSet_L05 implements Serializable{

	/**
	 * get the number of key slots, including slots of removed entries.
	 * @return  key slot count 
	 * @throws jxthrowable 
	 */

	public int getmapsize()
			throws jxthrowable {
		return mKeyList.size();
	}

	/**
	 * get the count of items in the map.
	 * @return  map item count 
	 * @throws jxthrowable 
	 */

	public int getcount()
			throws jxthrowable {
		return mMap.size();
	}

	/**
	 * check an entry is present in the map.
	 * @param key  key to test for
	 * @return  <font class="desc">true</font> if entry present, <font class="desc">false</font> if not 
	 * @throws jxthrowable 
	 */

	public boolean contains(String key)
			throws jxthrowable {
		return mMap.containsKey(key);
	}

	/**
	 * get an Entry from the list by name.
	 * @param key  Name of model
	 * @return  Assembly model entry from list 
	 * @throws jxthrowable 
	 */

	public AsmStructModel_L05 find(String key)
			throws jxthrowable {
		Object valueObj = mMap.get(key);
		if (valueObj == null) {
			throw new XInvalidDictKey_i(this, key);
		}
		return (AsmStructModel_L05) valueObj;
	}

	/**
	 * set an Key/Value into the map.
	 * @param key  Name of model
	 * @param value  Assembly model entry to add
	 * @throws jxthrowable 
	 */

	public void set(String key, AsmStructModel_L05 value)
			throws jxthrowable {
		// A key gets a slot only the first time it is set, so overwriting a value keeps its index;
		// a key set again after removal gets a new slot at the end.
		if (mIndexMap.get(key) == null) {
			int idx = mKeyList.size();
			mKeyList.add(key);
			mIndexMap.put(key, new Integer(idx));
		}
		mMap.put(key, value);
	}

	/**
	 * replacing a map entry at an index position is not implemented.
	 * @param idx  the index in the AsmModelSet_L05 to replace
	 * @param value  the assembly model entry to replace with
	 * @throws jxthrowable 
	 */

	public void setbyindex(int idx, AsmStructModel_L05 value)
			throws jxthrowable {
		throw new RuntimeException("not implemented");
	}

	/**
	 * remove an entry from the list.
	 * @param key  entry Key
	 * @throws jxthrowable 
	 */

	public void remove(String key)
			throws jxthrowable {
		Integer idxObj = (Integer) mIndexMap.get(key);
		if (idxObj == null) {
			return;
		}
		int idx = (int) idxObj;
		// The slot is nulled rather than removed so later keys keep their indexes; getmapsize
		// therefore still counts this slot, while getcount drops by one.
		mKeyList.set(idx, null);
		mMap.remove(key);
		mIndexMap.remove(key);
	}

	/**
	 * removing an entry by index position is not implemented.
	 * @param idx  index of entry
	 * @throws jxthrowable 
	 */

	public void removebyindex(int idx)
			throws jxthrowable {
		throw new RuntimeException("not implemented");
	}

	/**
	 * get an Entry from the list by index position.
	 * @param idx  called with index number
	 * @return  Entry from list 
	 * @throws jxthrowable  throws jxthrowable if the entry at the index was removed
	 */

	public AsmStructModel_L05 getbyindex(int idx)
			throws jxthrowable {
		// Indexes follow insertion order across all slots, removed ones included, so a slot may
		// hold null even when idx is within getmapsize.
		String key = (String) mKeyList.get(idx);
		// A removed slot is reported as an invalid index instead of returning a null entry.
		if (key == null) {
			throw new XInvalidDictIndex_i(this, idx);
		}
		return (AsmStructModel_L05) mMap.get(key);
	}

	/**
	 * get a key from the list by index position.
	 * @param idx  index to get key
	 * @return  key from list 
	 * @throws jxthrowable 
	 */

	public String getkeybyindex(int idx)
			throws jxthrowable {
		return (String) mKeyList.get(idx);
	}

	public static AsmModelSet_L05 create()
			throws jxthrowable {
		return new AsmModelSet_L05_i();
	}

	/**
	 * convert dictionary to array.
	 * @return array 
	 */

	public Object[] toArray() {
		// Entries come out in HashMap order, not slot order, and removed slots are left out, so
		// array positions need not match getbyindex indexes.
		Set entrySet = mMap.entrySet();
		AsmModelSet_L05Entry_i[] entryArray = new AsmModelSet_L05Entry_i[entrySet.size()];
		Iterator entryIter = entrySet.iterator();
		int idx = 0;
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIter.next();
			entryArray[idx++] = new AsmModelSet_L05Entry_i((String) entry.getKey(), entry.getValue());
		}
		return entryArray;
	}

public AsmModelSet_L05_i(Object[] array) {
mMap     = new HashMap();
mIndexMap = new HashMap();
mKeyList = new ArrayList();
// Slots are numbered by array position. A key repeated in the array keeps its last value and last
// index, yet still fills a slot for each occurrence.
for (int ii = 0; ii < array.length; ii++) {
AsmModelSet_L05Entry_i entry = (AsmModelSet_L05Entry_i) array[ii];
String key = entry.getKey();
Object value = entry.getValue();
    mMap.put(key, value);
    mIndexMap.put(key, new Integer(ii));
    mKeyList.add(key);
}
}public AsmModelSet_L05_i() {
mMap     = new HashMap();
mIndexMap = new HashMap();
mKeyList = new ArrayList();
}public String getCipTypeName() {
return "ndasmstruct_l05::AsmModelSet_L05";
}

/**
 * mMap holds the values, mIndexMap maps each live key to its slot in mKeyList, and mKeyList holds
 * keys by slot with null for removed ones; set and remove keep the three in step.
 */
private Map mMap     = null;
private Map mIndexMap = null;
private List mKeyList = null;
}
