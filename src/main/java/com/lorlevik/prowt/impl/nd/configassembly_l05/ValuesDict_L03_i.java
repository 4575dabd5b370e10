/*
 * Implements a string-keyed dictionary of Values_L03 with three structures kept in step: mMap maps
 * each key to its value, mKeyList records keys in first-insertion order, and mIndexMap maps each
 * live key to its slot in mKeyList. set appends a key only the first time it is seen. remove nulls
 * the key's slot instead of shrinking the list, so the slots of other keys stay valid. Index-based
 * reads go through mKeyList, while toArray and the Object[] constructor convert to and from
 * ValuesDict_L03Entry_i entries.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.configassembly_l05.ValuesDict_L03;
import com.lorlevik.prowt.nd.configassembly_l05.Values_L03;

public class ValuesDict_L03_i extends ValuesDict_L03 implements java.io.Serializable
{

   /**
    * Counts slots, including those nulled by remove, so after set a, set b and remove a this
    * returns 2 while getcount returns 1.
    */
   public int getmapsize()
            throws jxthrowable
   {
      return mKeyList.size();
   }

   public int getcount()
            throws jxthrowable
   {
      return mMap.size();
   }

   public boolean contains(String key)
            throws jxthrowable
   {
      return mMap.containsKey(key);
   }

   public Values_L03 find(String key)
            throws jxthrowable
   {
      // A key stored with a null value is reported as missing, the same as an absent key.
      Object valueObj = mMap.get(key);
      if (valueObj == null)
      {
         throw new XInvalidDictKey_i(this, key);
      }

      return (Values_L03)valueObj;
   }

   public void set(String key, Values_L03 value)
            throws jxthrowable
   {
      // Only a new key gets a slot. Setting an existing key replaces its value in place, while a
      // key re-added after remove gets a fresh slot at the end.
      if (mIndexMap.get(key) == null)
      {
         int idx = mKeyList.size();
         mKeyList.add(key);
         mIndexMap.put(key, new Integer(idx));
      }
      mMap.put(key, value);
   }

   public void setbyindex(int idx, Values_L03 value)
            throws jxthrowable, jxthrowable
   {
      /*not finished*/throw new java.lang.RuntimeException("not implemented");
   }

   public void remove(String key)
            throws jxthrowable
   {
      Integer idxObj = (Integer)mIndexMap.get(key);
      if (idxObj == null)
      {
         return;
      }
      int idx = idxObj.intValue();
      mKeyList.set(idx, null);
      mMap.remove(key);
      mIndexMap.remove(key);
   }

   public void removebyindex(int idx)
            throws jxthrowable
   {
      /*not finished*/throw new java.lang.RuntimeException("not implemented");
   }

   public Values_L03 getbyindex(int idx)
            throws jxthrowable
   {
      String key = (String)mKeyList.get(idx);
      // A null slot means the key was removed; an idx outside the list escapes as the list's own
      // IndexOutOfBoundsException.
      if (key == null)
      {
         throw new XInvalidDictIndex_i(this, idx);
      }
      return(Values_L03)mMap.get(key);
   }

   public String getkeybyindex(int idx)
            throws jxthrowable
   {
      // Returns null for a removed slot rather than throwing.
      return(String)mKeyList.get(idx);
   }

   public static ValuesDict_L03 create()
            throws jxthrowable
   {
      return new ValuesDict_L03_i();
   }

   public ValuesDict_L03_i()
   {
      mMap = new java.util.HashMap();
      mIndexMap = new java.util.HashMap();
      mKeyList = new java.util.ArrayList();
   }

   public Object[] toArray()
   {
      // Entries come out in HashMap order, not slot order, and removed keys are absent.
      java.util.Set entrySet = mMap.entrySet();
      ValuesDict_L03Entry_i [] entryArray = new ValuesDict_L03Entry_i[entrySet.size()];
      java.util.Iterator entryIter = entrySet.iterator();
      int idx = 0;
      while (entryIter.hasNext())
      {
         java.util.Map.Entry entry = (java.util.Map.Entry)entryIter.next();
         entryArray[idx++] = new ValuesDict_L03Entry_i((String)entry.getKey(), entry.getValue());
      }
      return entryArray;
   }

   public ValuesDict_L03_i(Object[] array)
   {
      mMap = new java.util.HashMap();
      mIndexMap = new java.util.HashMap();
      mKeyList = new java.util.ArrayList();

      // Slot i is the array position. If a key repeats, the later entry's value and index win,
      // while the earlier slot still holds the key.
      for (int i = 0; i < array.length; i++)
      {
         ValuesDict_L03Entry_i entry = (ValuesDict_L03Entry_i)array[i];
         String key = entry.getKey();
         Object value = entry.getValue();
         mMap.put(key, value);
         mIndexMap.put(key, new Integer(i));
         mKeyList.add(key);
      }
   }

   public String getCipTypeName()
   {
      return "configassembly_l05::ValuesDict_L03";
   }

   private java.util.Map mMap = null;
   private java.util.Map mIndexMap = null;
   private java.util.List mKeyList = null;
}
