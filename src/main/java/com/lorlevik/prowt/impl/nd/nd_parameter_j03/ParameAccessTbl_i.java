/*
 * Maps string keys to int values and gives each key a fixed slot position in first-insertion
 * order. mMap holds the values, mIndexMap maps each key to its slot, and mKeyList maps each slot
 * back to its key; set and remove keep the three in step. Removal leaves a null slot instead of
 * shrinking the list, so the positions of the remaining keys never move. For example, setting a,
 * setting b, then removing a gives slots [null, b], getmapsize 2 and getcount 1, and getbyindex(0)
 * throws.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParameAccessTbl_i extends ParameAccessTbl  implements java.io.Serializable
{
  public int getmapsize() throws jxthrowable
  {
    return mKeyList.size();
  }
  public int getcount() throws jxthrowable
  {
    return mMap.size();
  }


  public boolean contains(String key) throws jxthrowable
  {
    return mMap.containsKey(key);
  }
  public int find(String key) throws jxthrowable
  {
    Object v = mMap.get(key);
    if (v == null) throw new XInvalidDictKey_i(this, key);
    return ((Integer)v).intValue();
  }

  public void set(String key, int value) throws jxthrowable
  {
    // A key already present keeps its slot, and only its value in mMap is replaced.
    if (mIndexMap.get(key) == null)
    {
      int idx = mKeyList.size();
      mKeyList.add(key);
      mIndexMap.put(key, new Integer(idx));
    }
    mMap.put(key, new Integer(value));
  }
  public void setbyindex(int idx, int value) throws jxthrowable
  {
    throw new RuntimeException("not implemented");
  }
  public void remove(String key) throws jxthrowable
  {
    Integer idx = (Integer)mIndexMap.get(key);
    if (idx == null) return;
    // The slot is cleared rather than removed, so later slots keep their positions; removing an
    // absent key does nothing.
    mKeyList.set(idx.intValue(), null);
    mMap.remove(key);
    mIndexMap.remove(key);
  }
  public void removebyindex(int idx) throws jxthrowable
  {
    throw new RuntimeException("not implemented");
  }

  public int getbyindex(int idx) throws jxthrowable
  {
    // An index beyond the slot list throws IndexOutOfBoundsException from the list itself; only a
    // cleared slot is reported as XInvalidDictIndex_i.
    String key = (String)mKeyList.get(idx);
    if (key == null) throw new XInvalidDictIndex_i(this, idx);
    return ((Integer)mMap.get(key)).intValue();
  }

  public String getkeybyindex(int idx)  throws jxthrowable
  {
    return (String)mKeyList.get(idx);
  }

  public static ParameAccessTbl create() throws jxthrowable
  {
    return new ParameAccessTbl_i();
  }

  public Object[] toArray()
  {
    // Entries come out in HashMap iteration order, not in slot order.
    Set set = mMap.entrySet();
    ParameAccessTblEntry_i[] array = new ParameAccessTblEntry_i[set.size()];
    Iterator itt = set.iterator();
    int cnt = 0;
    while (itt.hasNext()) {
      Map.Entry entry = (Map.Entry)itt.next();
      array[cnt++] = new ParameAccessTblEntry_i((String)entry.getKey(), entry.getValue());
    }
    return array;
  }

  public ParameAccessTbl_i(Object[] seed)
  {
    mMap = new HashMap();
    mIndexMap = new HashMap();
    mKeyList = new ArrayList();
    // Slot positions follow the order of the seed array, and each element must be a
    // ParameAccessTblEntry_i or the cast fails.
    for (int i=0; i<seed.length; i++)
    {
      ParameAccessTblEntry_i e = (ParameAccessTblEntry_i)seed[i];
      String key = e.getKey();
      Object val = e.getValue();
      mMap.put(key, val);
      mIndexMap.put(key, new Integer(i));
      mKeyList.add(key);
    }
  }

  public ParameAccessTbl_i ()
  {
    mMap = new HashMap();
    mIndexMap = new HashMap();
    mKeyList = new ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_j03::ParameAccessTbl";
  }

  private Map mMap = null;
  private Map mIndexMap = null;
  private List mKeyList = null;
}
