/*
 * Maps String keys to Value_K01 values using mMap for the values, mIndexMap for each key's slot
 * number, and mKeyList for the keys in slot order. set gives a new key the next free slot. remove
 * clears the key from both maps but leaves a null in its slot, so every other index stays valid.
 * Because of those null slots, getmapsize can exceed getcount. toArray flattens the live entries
 * into ValueDict_K01Entry_i objects, and the array constructor rebuilds all three collections from
 * such an array.
 */
package com.lorlevik.prowt.impl.nd.nd_value_k01;

import java.io.Serializable;
import java.util.HashMap;

public class ValueDict_K01_i extends com.lorlevik.prowt.nd.nd_value_k01.ValueDict_K01 implements Serializable
{
	/**
	 * Counts removed slots too. Two sets followed by one remove leave this at 2 and getcount at 1.
	 */
	public int getmapsize() throws com.lorlevik.cipjava.jxthrowable
	{
		return mKeyList.size();
	}
	
	public int getcount() throws com.lorlevik.cipjava.jxthrowable
	{
		return mMap.size();
	}

	public boolean contains(String key) throws com.lorlevik.cipjava.jxthrowable
	{
		return mMap.containsKey(key);
	}

	/**
	 * Throws XInvalidDictKey_i when the key is absent and also when it is stored with a null
	 * value.
	 */
	public com.lorlevik.prowt.nd.nd_value_k01.Value_K01 find(String key) throws com.lorlevik.cipjava.jxthrowable
	{
		Object rc = mMap.get(key);
		if(rc == null)
			throw(new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, key));
		return (com.lorlevik.prowt.nd.nd_value_k01.Value_K01)rc;
	}

	/**
	 * An existing key keeps its slot and only has its value replaced. A new key on a dictionary
	 * holding three slots gets slot 3.
	 */
	public void set(String key, com.lorlevik.prowt.nd.nd_value_k01.Value_K01 value) throws com.lorlevik.cipjava.jxthrowable
	{
		if(mIndexMap.get(key) == null)
		{
			int index = mKeyList.size();
			mKeyList.add(key);
			mIndexMap.put(key, new Integer(index));
		}
		mMap.put(key, value);
	}

	public void setbyindex(int index, com.lorlevik.prowt.nd.nd_value_k01.Value_K01 value) throws com.lorlevik.cipjava.jxthrowable,com.lorlevik.cipjava.jxthrowable
	{
		throw new RuntimeException("not implemented");
	}

	public void remove(String key) throws com.lorlevik.cipjava.jxthrowable
	{
		Object r = mIndexMap.get(key);
		if(r == null)
			return;

		int index = ((Integer)r).intValue();
		//--- A list cannot free the key, because it would invalidate all entries with indexes above the freed one
		//--- I therefore set the link to null - that's a same compromise to be able to access keys without iterating the map
		mKeyList.set(index, null);
		// Both maps drop the key, so setting it again later appends a new slot instead of reusing
		// this null one.
		mMap.remove(key);
		mIndexMap.remove(key);
	}

	public void removebyindex(int index) throws com.lorlevik.cipjava.jxthrowable
	{
		throw new RuntimeException("not implemented");
	}

	/**
	 * A nulled slot throws XInvalidDictIndex_i. An out-of-range index makes ArrayList.get throw
	 * IndexOutOfBoundsException instead.
	 */
	public com.lorlevik.prowt.nd.nd_value_k01.Value_K01 getbyindex(int index) throws com.lorlevik.cipjava.jxthrowable
	{
		String key = (String)mKeyList.get(index);
		if(key == null)
			throw(new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, index));
		return (com.lorlevik.prowt.nd.nd_value_k01.Value_K01)mMap.get(key);
	}

	/**
	 * A removed slot yields null here rather than an exception.
	 */
	public String getkeybyindex(int index) throws com.lorlevik.cipjava.jxthrowable
	{
		return (String)mKeyList.get(index);
	}
	
    public static com.lorlevik.prowt.nd.nd_value_k01.ValueDict_K01 create() throws com.lorlevik.cipjava.jxthrowable
    {
        return new ValueDict_K01_i();
    }

    /**
     * The array length equals getcount, not getmapsize. Its order is whatever HashMap iteration
     * gives.
     */
    public Object[] toArray()
    {
        java.util.Set entrySet = mMap.entrySet();
        ValueDict_K01Entry_i[] thisArray = new ValueDict_K01Entry_i[entrySet.size()];
        java.util.Iterator iter = entrySet.iterator();
        int index = 0;
        while (iter.hasNext())
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            thisArray[index++] = new ValueDict_K01Entry_i((String)entry.getKey(), entry.getValue());
        }
        
        return thisArray;
    }
    

    /**
     * Each element must be a ValueDict_K01Entry_i, or the cast throws. Position i becomes slot i.
     * A duplicated key ends with the later value and index in the maps but two entries in
     * mKeyList.
     */
    public ValueDict_K01_i(Object[] array)
    {
        mMap = new HashMap();
        mIndexMap = new java.util.HashMap();
        mKeyList = new java.util.ArrayList();

        for(int i=0; i<array.length; i++)
        {
        	ValueDict_K01Entry_i entry = (ValueDict_K01Entry_i)array[i];
        	String key = entry.getKey();
        	Object value = entry.getValue();

			mMap.put(key, value);
            mIndexMap.put(key, new Integer(i));
            mKeyList.add(key);
        }
    }

	public ValueDict_K01_i()
	{
        mMap = new HashMap();
        mIndexMap = new java.util.HashMap();
        mKeyList = new java.util.ArrayList();
	}
	
    public String getCipTypeName() { return "nd_value_k01::ValueDict_K01"; }
    
    private java.util.Map mMap = null;
    private java.util.Map mIndexMap = null;
    private java.util.List mKeyList = null;
 }
