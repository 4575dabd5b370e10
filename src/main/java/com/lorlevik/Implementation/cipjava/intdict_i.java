package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.intdict;
import com.lorlevik.cipjava.jxthrowable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* The type of an array associating strings with integers.
* </dd>
*/
public class intdict_i extends intdict implements Serializable // XXcipuniquemarker:1522
{
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get the size of the map.
* </dd>
*
* @return number of key slots in the map, including removed ones
* @exception jxthrowable common exceptions
*
*/
public int getmapsize() throws jxthrowable
{
  // does not shrink or grow the map
  return mKeyList.size();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get the number of entries in the map.
* </dd>
*
* @return the number of entries
* @exception jxthrowable common exceptions
*
*/
public int getcount() throws jxthrowable
{
  return mMap.size();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Check if an entry with the specified key exists.  Does not modify the map.
* </dd>
*
* @param key to search keys for
*
* @return present if there is an matching value
* @exception jxthrowable common exceptions
*
*/
public boolean contains( String key) throws jxthrowable
{
  // does not modify the map
  return mMap.containsKey(key);
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Find the value corresponding to a specified key.  Does not modify the map.
* </dd>
*
* @param key to find
*
* @return corresponding value
* @exception XInvalidDictKey invalid key has been specified
* @exception jxthrowable common exceptions
*
*/
public int find( String key) throws jxthrowable
{
  // does not modify the map
  Object val = mMap.get(key);
  if (val == null)
  {
    throw new XInvalidDictKey_i(this,  key);
  }
  // The cast assumes stored values are Integer; a missing key is caught above as null.
  return ((Integer)val).intValue();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Set the value corresponding to a specified key.  Inserts a new value if necessary.
* </dd>
*
* @param key to find
* @param value to set
*
* @exception jxthrowable common exceptions
*
*/
public void set( String key, int value) throws jxthrowable
{
  // add the entry to the index list and map if necessary
  if (mIndexMap.get(key) == null)
  {
    // A new key takes the next slot at the end. Slots are never reused, so the position stays
    // stable until the key is removed.
    int index = mKeyList.size();
    mKeyList.add(key);
    mIndexMap.put(key, new Integer(index));
  }
  // add value to the map
  mMap.put(key, new Integer(value));
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Set the value corresponding to a specified index.  Not implemented.
* </dd>
*
* @param idx of value to set
* @param value to set
*
* @exception jxthrowable common exceptions
*
*/
public void setbyindex(int idx, int value) throws jxthrowable, jxthrowable
{
  // Always throws; index-based writes are not supported.
  throw new RuntimeException("not implemented");
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Remove the entry specified by key from the intdict.
* </dd>
*
* @param key of entry to remove
*
* @exception jxthrowable common exceptions
*
*/
public void remove( String key) throws jxthrowable
{
  // Only mIndexMap is consulted. An unknown key is a silent no-op.
  Integer index = (Integer)mIndexMap.get(key);
  if (index == null)
    return;
  // remove the entry from each container
  mKeyList.set(index.intValue(), null);
  mMap.remove(key);
  mIndexMap.remove(key);
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Remove the entry specified by index from the intdict.  Not implemented.
* </dd>
*
* @param idx of entry to remove
*
* @exception jxthrowable common exceptions
*
*/
public void removebyindex(int idx) throws jxthrowable
{
  // Always throws; index-based removal is not supported.
  throw new RuntimeException("not implemented");
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get an indexed value from the map.
* </dd>
*
* @param idx of value to get
*
* @return corresponding value
* @exception XInvalidDictIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public int getbyindex(int idx) throws jxthrowable
{
  // An idx outside the slot list raises IndexOutOfBoundsException directly. Only a removed slot's
  // null maps to XInvalidDictIndex.
  String key = (String)mKeyList.get(idx);
  if (key == null)
  {
    throw new XInvalidDictIndex_i(this,  idx);
  }
  Object val = mMap.get(key);
  return ((Integer)val).intValue();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get an indexed key from the map.
* </dd>
*
* @param idx of key to get
*
* @return corresponding key, or null if the entry was removed
* @exception jxthrowable common exceptions
*
*/
public String getkeybyindex(int idx) throws jxthrowable
{
  // Returns null for a removed slot.
  return (String)mKeyList.get(idx);
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Create an instance of intdict.
* </dd>
* </dl>
*/
public static intdict create() throws jxthrowable
{
return new intdict_i();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Common routine for conversion to an array of Object.
* </dd>
*
* @return the entries as an intdictEntry_i[]
*
*/
public Object [] toArray()
{
  // Output order follows HashMap iteration, not slot order.
  Set entrySet =  mMap.entrySet();
  intdictEntry_i[] dictArray = new intdictEntry_i[entrySet.size()];
  Iterator iter = entrySet.iterator();
  Map.Entry mapEntry = null;
  for (int i=0;iter.hasNext();++i)
  {
    mapEntry = (Map.Entry)iter.next();
    intdictEntry_i entry = new intdictEntry_i((String)mapEntry.getKey(), mapEntry.getValue());
    dictArray[i] = entry;
  }
  return dictArray;
}
/**
 * Slot i is the entry's position in the array. Values are stored without conversion and must
 * already be Integer.
 */
public intdict_i(Object [] value)
{
  mMap = new HashMap();
  mIndexMap = new HashMap();
  mKeyList = new ArrayList();
  for (int i=0;i<value.length;++i)
  {
    intdictEntry_i pair = (intdictEntry_i)value[i];
    String key = pair.getKey();
    Object val = pair.getValue();
    mMap.put(key, val);
    mIndexMap.put(key, new Integer(i));
    mKeyList.add(key);
  }
}
/**
 * The three containers are kept in step: mMap holds values, mIndexMap maps each key to its slot,
 * and mKeyList holds keys by slot.
 */
public intdict_i()
{
  mMap = new HashMap();
  mIndexMap = new HashMap();
  mKeyList = new ArrayList();
}
public String getCipTypeName() {return "intdict";}
private Map mMap =  null;
private Map mIndexMap =  null;
private List mKeyList =  null;
}
