/*
 * Implements an insertion-indexed dictionary from string keys to SimpleValue_L03 using three
 * structures kept in step: mMap holds the values, mIndexMap maps each key to its slot, and
 * mKeyList holds the keys by slot. set appends a slot only for a new key. remove nulls the slot
 * instead of shrinking the list, so indices never shift. toArray and the array constructor convert
 * to and from SimpleValueDict_L03Entry_i arrays.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

import com.lorlevik.cipjava.jxthrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleValueDict_L03_i extends com.lorlevik.prowt.nd.nd_value_l03.SimpleValueDict_L03 implements java.io.Serializable{
	



	/**
	 * Counts slots, cleared ones included: after adding a, b and c and then removing b, this
	 * returns 3 while getcount returns 2.
	 */
	public int getmapsize() throws jxthrowable{
			return mKeyList.size();
	}

	public int getcount() throws jxthrowable{
			return mMap.size();
	}

	public boolean contains(java.lang.String key) throws jxthrowable{
			return mMap.containsKey(key);
	}

    /**
     * A key mapped to a null value also reaches this throw, even though contains returns true for
     * it.
     */
    public com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 find(java.lang.String key) throws jxthrowable{
        Object valueObj = mMap.get(key);

        if ( valueObj == null ){
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, key);
        }

        return (com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03)valueObj;
    }

    public void set(java.lang.String key, com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 value)
                throws jxthrowable
    {
        // Example: with three slots in use, a new key x takes index 3; setting x again only
        // replaces its value.
        if ( mIndexMap.get(key) == null ){
            int idx = mKeyList.size();
            mKeyList.add(key);
            mIndexMap.put(key, new Integer(idx));
        }
        mMap.put(key, value);
    }
    	
	public void setbyindex(int idx, com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 value) throws jxthrowable, jxthrowable{
        throw new RuntimeException("not implemented");
    }

    public void remove(java.lang.String key) throws jxthrowable{
        // An absent key is a no-op, not an error.
        Integer idxObj = (Integer)mIndexMap.get(key);
        if ( idxObj == null ){
            return;
        }

        // the slot is cleared rather than removed so other keys keep their indices
        int idx = idxObj.intValue();
        mKeyList.set(idx, null);
        mMap.remove(key);
        mIndexMap.remove(key);
    }

	public void removebyindex(int idx) throws jxthrowable{
        throw new RuntimeException("not implemented");
    }

    public com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 getbyindex(int idx) throws jxthrowable{
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0..getmapsize()-1. A
        // cleared slot passes that check and reaches the dictionary's own exception below.
        java.lang.String key = (java.lang.String)mKeyList.get(idx);

        if (key == null){
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, idx);
        }

        return (com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03)mMap.get(key);
    }

	/**
	 * Returns null for a cleared slot rather than throwing.
	 */
	public java.lang.String getkeybyindex(int idx) throws jxthrowable{
        return (java.lang.String)mKeyList.get(idx);
    }

 	public static com.lorlevik.prowt.nd.nd_value_l03.SimpleValueDict_L03 create() throws jxthrowable {
         return new SimpleValueDict_L03_i();
        }

	public Object[] toArray() {
		  // Entries follow HashMap iteration order, not slot order, and cleared slots are skipped,
		  // so the array length equals getcount.
		  Set entrySet = mMap.entrySet();
		  com.lorlevik.prowt.impl.nd.nd_value_l03.SimpleValueDict_L03Entry_i[] entryArray =
			  new com.lorlevik.prowt.impl.nd.nd_value_l03.SimpleValueDict_L03Entry_i[entrySet.size()];
			int idx = 0;
		  for ( Iterator i = entrySet.iterator(); i.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)i.next();
			entryArray[idx++] = new com.lorlevik.prowt.impl.nd.nd_value_l03.SimpleValueDict_L03Entry_i((java.lang.String)entry.getKey(), entry.getValue());
			}
		
		  return entryArray;
	}

	/**
	 * Slots are numbered by array position, so a toArray round trip compacts the indices and may
	 * renumber them. A key repeated in the array keeps its last value and index, while both of its
	 * slots stay in the key list.
	 */
	public SimpleValueDict_L03_i(Object[] array){
		mMap = new HashMap();
        mIndexMap = new HashMap();
	    mKeyList = new ArrayList();
		for (int ii = 0; ii < array.length; ++ii){
			SimpleValueDict_L03Entry_i entry = (SimpleValueDict_L03Entry_i)array[ii];
			java.lang.String key = entry.getKey();
			Object value = entry.getValue();
			mMap.put(key, value);
            mIndexMap.put(key, new Integer(ii));
            mKeyList.add(key);
		}
	}
    
    public SimpleValueDict_L03_i(){
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
    }

	public java.lang.String getCipTypeName(){
		return "nd_value_l03::SimpleValueDict_L03";
	}

	/**
	 * Holds the same key set as mIndexMap, because set, remove and the array constructor each
	 * update both maps together.
	 */
	private Map mMap = null;
    private Map mIndexMap = null;
    private List mKeyList = null;
}
