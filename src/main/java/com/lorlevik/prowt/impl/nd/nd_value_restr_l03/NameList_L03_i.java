/*
 * Holds an ordered sequence of String names in a private list, with the same index-based
 * operations as the value sequence in this package. Reads, writes, inserts and range removals turn
 * IndexOutOfBoundsException into XInvalidSeqIndex_i with this sequence and an index. A write
 * beyond the end grows the list with null entries, but an insert beyond the end fails.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class NameList_L03_i
extends com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03
implements java.io.Serializable
{
  public int getarraysize()
  throws com.lorlevik.cipjava.jxthrowable
  {
    return mImpl.size();
  }

  public String get(int idx)
  throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      return (String)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
    }
  }

  public void set(int idx, String value)
  throws com.lorlevik.cipjava.jxthrowable
  {
    int index = -1;
    try
    {
      // After padding, the size is at least idx + 1, so for any idx >= 0 the following set
      // addresses an existing slot.
      for (index = mImpl.size(); index <= idx; ++index)
      	mImpl.add(null);
      mImpl.set(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, index);
    }
  }

  public void removerange(int frominc, int toexcl)
  throws com.lorlevik.cipjava.jxthrowable
  {
    int index = -1;
    try
    {
      // Entries removed before a failing index stay removed. The exception reports the index that
      // failed.
      for (index = toexcl - 1; index >= frominc; --index)
        mImpl.remove(index);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, index);
    }
  }

  public void insert(int idx, String value)
  throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      mImpl.add(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
    }
  }

  public void insertseq(int idx, com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 seq)
  throws com.lorlevik.cipjava.jxthrowable
  {
    int index = -1;
    try
    {
      if (seq instanceof NameList_L03_i)
        mImpl.addAll(idx, ((NameList_L03_i)seq).mImpl);
      else
      {
        int count = seq.getarraysize();
        for (index = 0; index < count; ++index)
          mImpl.add(idx + index, seq.get(index));
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, index);
    }
  }

  static public com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 create()
  throws com.lorlevik.cipjava.jxthrowable
  {
    return new NameList_L03_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  /**
   * Copies the array element by element without checking types, so a non-String entry fails only
   * later, when get casts it.
   */
  public NameList_L03_i(Object[] array)
  {
    mImpl = new java.util.ArrayList(array.length);
    for (int idx = 0; idx < array.length; ++idx)
      mImpl.add(array[idx]);
  }

  public NameList_L03_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::NameList_L03";
  }

  /**
   * Raw list that may hold null slots left by the padding in set.
   */
  private java.util.List mImpl = null;
}
