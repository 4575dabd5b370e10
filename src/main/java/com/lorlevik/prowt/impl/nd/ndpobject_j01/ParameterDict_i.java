/*
 * Maps parameter names to Parameter_J01 values and gives each key a stable integer index. Three
 * structures are kept in step: mMap holds key to value, mIndexMap holds key to index, and mKeyList
 * holds keys by index, with null in the slots of removed keys. Indices are only ever appended, so
 * getmapsize counts every slot used while getcount counts live entries. toArray and the array
 * constructor convert to and from ParameterDictEntry_i arrays.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndpobject_j01.ParameterDict;
import com.lorlevik.prowt.nd.ndpobject_j01.Parameter_J01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParameterDict_i extends ParameterDict implements Serializable  {

	public int getmapsize() throws jxthrowable {
        return mKeyList.size();
	}
	public int getcount() throws jxthrowable {
        return mMap.size();
	}
	public boolean contains(String key) throws jxthrowable {
        return mMap.containsKey(key);
	}
	/**
	 * A key that is absent and a key stored with a null value both make get return null, and both
	 * raise XInvalidDictKey_i.
	 */
	public Parameter_J01 find(String key) throws jxthrowable {
        Object valueObj = mMap.get(key);
        if (valueObj == null)
            throw new XInvalidDictKey_i(this, key);
        return (Parameter_J01)valueObj;
	}
	public void set(String key,Parameter_J01 value) throws jxthrowable {
        // A new key gets the next slot at the end of mKeyList, while an existing key keeps its
        // index and only its value changes. Example: set a, then set b, gives indices 0 and 1.
        // Removing a and setting it again gives a index 2, with getmapsize 3 and getcount 2.
        if (mIndexMap.get(key) == null) {
            int idx = mKeyList.size();
            mKeyList.add(key);
            mIndexMap.put(key, new Integer(idx));
        }
        mMap.put(key, value);
	}
	public void setbyindex(int idx,Parameter_J01 value) throws jxthrowable,jxthrowable {
        throw new RuntimeException("not implemented");
	}
	public void remove(String key) throws jxthrowable {
        Integer idxObj = (Integer)mIndexMap.get(key);
        if (idxObj == null)
            return;
        int idx = idxObj.intValue();
        // the slot is kept empty so that other indices stay valid
        mKeyList.set(idx, null);
        mMap.remove(key);
        mIndexMap.remove(key);
	}
	public void removebyindex(int idx) throws jxthrowable {
        throw new RuntimeException("not implemented");
	}
	public Parameter_J01 getbyindex(int idx) throws jxthrowable {
        // An idx outside 0 to getmapsize()-1 makes ArrayList.get throw IndexOutOfBoundsException,
        // while a removed slot holds null and raises XInvalidDictIndex_i.
        String key = (String)mKeyList.get(idx);
        if (key == null)
            throw new XInvalidDictIndex_i(this, idx);
        return (Parameter_J01)mMap.get(key);
	}
	public String getkeybyindex(int idx) throws jxthrowable {
        // Unlike getbyindex, this returns null for a removed slot instead of throwing.
        return (String)mKeyList.get(idx);
	}

	public static ParameterDict create() throws jxthrowable {
        return new ParameterDict_i();
	}

	public Object[] toArray() {
        // Entries come out in the hash map's iteration order, not index order, and removed slots
        // are skipped, so the array holds exactly getcount entries.
        Set entrySet = mMap.entrySet();
        ParameterDictEntry_i[] entryArray = new ParameterDictEntry_i[entrySet.size()];
        Iterator entryIter = entrySet.iterator();
        int idx = 0;
        while (entryIter.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIter.next();
            entryArray[idx++] = new ParameterDictEntry_i((String)entry.getKey(), entry.getValue());
        }
        return entryArray;
	}
	public ParameterDict_i(Object[] array) {
        super();
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        // Each entry takes its array position as its index, so a dict rebuilt from toArray is
        // renumbered from 0 with no empty slots. If two entries share a key, the later value and
        // index win in the maps while mKeyList keeps both positions.
        for (int ii = 0; ii < array.length; ii++) {
            ParameterDictEntry_i entry = (ParameterDictEntry_i)array[ii];
            String key = entry.getKey();
            Object value = entry.getValue();
            mMap.put(key, value);
            mIndexMap.put(key, new Integer(ii));
            mKeyList.add(key);
        }
	}

	public ParameterDict_i() {
        super();
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
	}

	public String getCipTypeName() {
        return "ndpobject_j01::ParameterDict";
    }

	private Map mMap = null;
	private Map mIndexMap = null;
	private List mKeyList = null;
}
