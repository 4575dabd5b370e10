/*
 * Implements a dictionary from string keys to Value_L03 that also supports reading by insertion
 * index. mMap stores the values, mIndexMap records each key's slot and mKeyList lists the keys by
 * slot, and every change updates all three together. Removing a key nulls its slot, so later keys
 * keep their indices. toArray and the array constructor convert to and from ValueDict_L03Entry_i
 * arrays.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

import com.lorlevik.cipjava.jxthrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueDict_L03_i extends com.lorlevik.prowt.nd.nd_value_l03.ValueDict_L03 implements java.io.Serializable{
	



	/**
	 * Includes cleared slots: with keys p, q and r, removing q leaves this at 3 while getcount
	 * drops to 2.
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
     * Throws both for an absent key and for a key stored with a null value; in the second case
     * contains still returns true.
     */
    public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 find(java.lang.String key) throws jxthrowable{
        Object valueObj = mMap.get(key);

        if ( valueObj == null ){
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, key);
        }

        return (com.lorlevik.prowt.nd.nd_value_l03.Value_L03)valueObj;
    }

    public void set(java.lang.String key, com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
                throws jxthrowable
    {
        // Only a key without a slot gets one, at the current list size; for example, the fourth
        // distinct key gets index 3. Re-setting a key replaces its value and keeps its index.
        if ( mIndexMap.get(key) == null ){
            int idx = mKeyList.size();
            mKeyList.add(key);
            mIndexMap.put(key, new Integer(idx));
        }
        mMap.put(key, value);
    }
    	
	public void setbyindex(int idx, com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value) throws jxthrowable, jxthrowable{
        throw new RuntimeException("not implemented");
    }

    public void remove(java.lang.String key) throws jxthrowable{
        // Removing a key that is not present does nothing.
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

    public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getbyindex(int idx) throws jxthrowable{
        // An index outside 0..getmapsize()-1 makes ArrayList.get throw IndexOutOfBoundsException;
        // a cleared slot instead yields the dictionary's invalid-index exception below.
        java.lang.String key = (java.lang.String)mKeyList.get(idx);

        if (key == null){
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, idx);
        }

        return (com.lorlevik.prowt.nd.nd_value_l03.Value_L03)mMap.get(key);
    }

	/**
	 * Gives null for a cleared slot instead of throwing.
	 */
	public java.lang.String getkeybyindex(int idx) throws jxthrowable{
        return (java.lang.String)mKeyList.get(idx);
    }

 	public static com.lorlevik.prowt.nd.nd_value_l03.ValueDict_L03 create() throws jxthrowable {
         return new ValueDict_L03_i();
        }

	public Object[] toArray() {
		  // The array follows HashMap iteration order rather than slot order and holds only live
		  // entries, so its length equals getcount.
		  Set entrySet = mMap.entrySet();
		  com.lorlevik.prowt.impl.nd.nd_value_l03.ValueDict_L03Entry_i[] entryArray =
			  new com.lorlevik.prowt.impl.nd.nd_value_l03.ValueDict_L03Entry_i[entrySet.size()];
			int idx = 0;
		  for ( Iterator i = entrySet.iterator(); i.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)i.next();
			entryArray[idx++] = new com.lorlevik.prowt.impl.nd.nd_value_l03.ValueDict_L03Entry_i((java.lang.String)entry.getKey(), entry.getValue());
			}
		
		  return entryArray;
	}

	/**
	 * Indices come from array positions, so rebuilding from toArray output drops cleared slots and
	 * may reorder them. If a key appears twice, the later entry wins in both maps, but both slots
	 * remain in the key list.
	 */
	public ValueDict_L03_i(Object[] array){
		mMap = new HashMap();
        mIndexMap = new HashMap();
	    mKeyList = new ArrayList();
		for (int ii = 0; ii < array.length; ++ii){
			ValueDict_L03Entry_i entry = (ValueDict_L03Entry_i)array[ii];
			java.lang.String key = entry.getKey();
			Object value = entry.getValue();
			mMap.put(key, value);
            mIndexMap.put(key, new Integer(ii));
            mKeyList.add(key);
		}
	}
    
    public ValueDict_L03_i(){
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
    }

	public java.lang.String getCipTypeName(){
		return "nd_value_l03::ValueDict_L03";
	}

	/**
	 * Always holds the same keys as mIndexMap; set, remove and the array constructor keep the two
	 * maps in step.
	 */
	private Map mMap = null;
    private Map mIndexMap = null;
    private List mKeyList = null;
}
