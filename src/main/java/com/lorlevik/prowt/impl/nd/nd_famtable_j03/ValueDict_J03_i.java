/*
 * Stores Value_J03 values under string keys and also gives each key a fixed integer position, so
 * entries can be read by key or by index. Three structures are kept in step: mMap maps key to
 * value, mIndexMap maps key to its position, and mKeyList maps position back to key. set appends a
 * new key at the end of mKeyList, while remove blanks that key's slot with null instead of
 * shifting, so every other key keeps its position.
 */
package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_famtable_j03.ValueDict_J03;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueDict_J03_i extends ValueDict_J03 implements Serializable {
    public ValueDict_J03_i()
    {
                mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();

    }

    /**
     * Each element must be a ValueDict_J03Entry_i or the cast throws ClassCastException, and its
     * array position becomes the key's index. A repeated key is added to mKeyList twice while the
     * maps keep only the later value and index, so getmapsize then exceeds getcount.
     */
    public ValueDict_J03_i(Object[] valseq)
        {
                mMap = new HashMap();
        mIndexMap = new HashMap();
        mKeyList = new ArrayList();
        for (int ii = 0; ii < valseq.length; ii++) {
            ValueDict_J03Entry_i entry = (ValueDict_J03Entry_i)valseq[ii];
            String key = entry.getKey();                      
            Object obj = entry.getValue();
            mMap.put(key, obj);
            mIndexMap.put(key, new Integer(ii));
            mKeyList.add(key);
        }
    }

    /**
     * Entries are read from the HashMap, so their order follows hashing rather than the keys'
     * index positions, and removed keys do not appear.
     */
    public Object[] toArray() {
        Set eset = mMap.entrySet();
        ValueDict_J03Entry_i[] eseq = 
            new ValueDict_J03Entry_i[eset.size()];
        Iterator eiter = eset.iterator();
        for (int ii = 0; eiter.hasNext(); ++ii) {
            Map.Entry mapentry = (Map.Entry)eiter.next();
            ValueDict_J03Entry_i entry = 
                new ValueDict_J03Entry_i((String)mapentry.getKey(), 
                                         mapentry.getValue());
            eseq[ii] = entry;
        }
        return eseq;
    }

    /**
     * Counts list slots, including the null slots left by remove: for keys a, b, c with b removed
     * this returns 3 while getcount returns 2.
     */
    public int getmapsize() throws jxthrowable {          
        return mKeyList.size();
    }

    public int getcount() throws jxthrowable {          
        return mMap.size();
    }

        public boolean contains(java.lang.String key) throws jxthrowable {
            return mMap.containsKey(key);
        }

        
    public Value_J03 find(java.lang.String key) throws jxthrowable {
        Object obj = mMap.get(key);
        if (obj == null)
            throw new XInvalidDictKey_i(this, key);
        return (Value_J03)obj;
    }

    public void set(java.lang.String key, Value_J03 value) throws jxthrowable {
        // An existing key keeps its position and only its value is replaced; a new key takes the
        // next position, equal to the current list length.
        if (mIndexMap.get(key) == null) {      
            int idx = mKeyList.size();
            mKeyList.add(key);
            mIndexMap.put(key, new Integer(idx));
        }
        mMap.put(key, value);
    }

    public void setbyindex(int index, Value_J03 value) throws jxthrowable, jxthrowable
    {
        throw new RuntimeException("not implemented");                     
    }

    public void remove(java.lang.String key) throws jxthrowable {
        Integer idx = (Integer)mIndexMap.get(key);
        if (idx == null) 
            return;        
        // Clearing the slot instead of removing it keeps later keys at their indexes; an unknown
        // key returns early above with no change.
        mKeyList.set(idx.intValue(), null);
        mMap.remove(key);
        mIndexMap.remove(key);
    }

    public void removebyindex(int index) throws jxthrowable {
        throw new RuntimeException("not implemented");                     
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from List.get, while a slot
     * cleared by remove throws XInvalidDictIndex_i.
     */
    public Value_J03 getbyindex(int index) throws jxthrowable {
        String key = (String)mKeyList.get(index);
        if (key == null)
            throw new XInvalidDictIndex_i(this, index);
        return (Value_J03)mMap.get(key);
    }

    public java.lang.String getkeybyindex(int index) throws jxthrowable {
        // Returns null for a slot cleared by remove rather than throwing.
        return (java.lang.String)mKeyList.get(index);
    }

    public static ValueDict_J03 create() throws jxthrowable {
        return new ValueDict_J03_i();
    }

    public String getCipTypeName()
    {
        return "nd_famtable_j03::ValueDict_J03";
    }

        private Map mMap = null;
    private Map mIndexMap = null;                               
    private List mKeyList = null;
}
