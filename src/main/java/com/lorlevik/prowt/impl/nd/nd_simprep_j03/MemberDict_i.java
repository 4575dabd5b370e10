/*
 * Keeps an insertion-ordered dictionary from String keys to Member_J03 values using three
 * structures: a HashMap of values, a list of keys, and a map from each key to its slot in that
 * list. Keyed calls go through the value map, while index calls read the key list and then look
 * the value up by key. Removing a key sets its slot to null instead of shrinking the list, so the
 * other keys keep their slot numbers.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemberDict_i
    extends com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict
    implements java.io.Serializable
{
    // public interface:
    @Override
    public int getmapsize()
        throws com.lorlevik.cipjava.jxthrowable
    { return mKeyList.size(); }

    /**
     * Counts live keys only, while getmapsize counts list slots including those cleared by remove;
     * after set a, set b, remove a, getcount is 1 and getmapsize is 2.
     */
    @Override
    public int getcount()
        throws com.lorlevik.cipjava.jxthrowable
    { return mMap.size(); }

    @Override
    public boolean contains(String key)
        throws com.lorlevik.cipjava.jxthrowable
    { return mMap.containsKey(key); }

    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03 find(String key)
        throws com.lorlevik.cipjava.jxthrowable
    {
        Object valueObj = mMap.get(key);
        // A key stored with a null value is treated as missing here and throws, even though
        // contains reports it as present.
        if (valueObj == null)
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictKey_i(this, key);
        return (com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03)valueObj;
    }

    @Override
    public void set(String key, com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03 value)
        throws com.lorlevik.cipjava.jxthrowable
    {
        // A known key keeps its slot and only has its value replaced; a new or previously removed
        // key gets the next slot at the end, so set a, remove a, set a leaves the list as [null,
        // a].
        if (mIndexMap.get(key) == null)
        {
            int idx = mKeyList.size();
            mKeyList.add(key);
            mIndexMap.put(key, new Integer(idx));
        }
        mMap.put(key, value);
    }

    @Override
    public void setbyindex(int idx, com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03 value)
        throws com.lorlevik.cipjava.jxthrowable
    { throw new RuntimeException("not implemented"); }

    @Override
    public void remove(String key)
        throws com.lorlevik.cipjava.jxthrowable
    {
        Integer idxObj = (Integer)mIndexMap.get(key);
        // Unknown keys are ignored without error.
        if (idxObj == null)
            return;
        int idx = idxObj.intValue();
        mKeyList.set(idx, null);
        mMap.remove(key);
        mIndexMap.remove(key);
    }

    @Override
    public void removebyindex(int idx)
        throws com.lorlevik.cipjava.jxthrowable
    { throw new RuntimeException("not implemented"); }

    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03 getbyindex(int idx)
        throws com.lorlevik.cipjava.jxthrowable
    {
        // The index is a list slot, not a live-entry position; a cleared slot throws
        // XInvalidDictIndex_i, while an index past the list end fails in ArrayList.get with
        // IndexOutOfBoundsException.
        String key = (String)mKeyList.get(idx);
        if (key == null)
            throw new com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i(this, idx);
        return (com.lorlevik.prowt.nd.nd_simprep_j03.Member_J03)mMap.get(key);
    }

    @Override
    public String getkeybyindex(int idx)
        throws com.lorlevik.cipjava.jxthrowable
    { return (String)mKeyList.get(idx); }

    // i/f class's static create call:
    public static com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict create()
        throws com.lorlevik.cipjava.jxthrowable
    { return new MemberDict_i(); }

    // special interface:
    @Override
    public Object[] toArray()
    {
        // Entries come out in HashMap iteration order, not slot order, and cleared slots are
        // skipped.
        Set entrySet = mMap.entrySet();
        MemberDictEntry_i entryArray[] = new MemberDictEntry_i[entrySet.size()];
        Iterator entryIter = entrySet.iterator();
        int idx = 0;
        while (entryIter.hasNext())
        {
            Map.Entry entry = (Map.Entry)entryIter.next();
            entryArray[idx++] = new MemberDictEntry_i((String)entry.getKey(), entry.getValue());
        }
        return entryArray;
    }

    // constructor that creates a dict filled from an entry array:
    public MemberDict_i(Object[] array)
    {
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        for (int ii = 0; ii < array.length; ii++)
        {
            MemberDictEntry_i entry = (MemberDictEntry_i)(array[ii]);
            String key = entry.getKey();
            Object value = entry.getValue();
            mMap.put(key, value);
            // Each entry's array position becomes its slot; if a key repeats, the maps keep the
            // last value and index while the key list holds the key twice.
            mIndexMap.put(key, new Integer(ii));
            mKeyList.add(key);
        }
    }

    // real constructor:
    public MemberDict_i()
    {
        mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
    }

    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::MemberDict"; }

    // dict impl:
    private Map mMap = null;
    private Map mIndexMap = null;
    private List mKeyList = null;
}
