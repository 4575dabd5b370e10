/*
 * Keeps an ordered, growable sequence of Value_L03 entries in a private ArrayList and gives
 * index-based get, set, insert, bulk insert and range removal over it. Each of these methods
 * catches IndexOutOfBoundsException and rethrows it as XInvalidSeqIndex_i, carrying this sequence
 * and an index. set pads the list with null slots, so a write past the end succeeds. insert and
 * insertseq accept positions only up to the current size.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class EnumRestriction_L03_i
extends com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03
implements java.io.Serializable
{
  public int getarraysize()
  throws com.lorlevik.cipjava.jxthrowable
  {
    return mImpl.size();
  }

  public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 get(int idx)
  throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      return (com.lorlevik.prowt.nd.nd_value_l03.Value_L03)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
    }
  }

  public void set(int idx, com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
  throws com.lorlevik.cipjava.jxthrowable
  {
    int index = -1;
    try
    {
      // Pads with nulls through idx; for example, size 2 and idx 4 adds slots 2, 3 and 4. A
      // negative idx skips the loop and then fails in set, and the exception reports the current
      // size.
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
      // Removes from the top down so that lower positions keep their indexes. On [a,b,c,d] with 1
      // and 3 it removes c, then b, which leaves [a,d]. If toexcl <= frominc, nothing is removed.
      for (index = toexcl - 1; index >= frominc; --index)
        mImpl.remove(index);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, index);
    }
  }

  public void insert(int idx, com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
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

  public void insertseq(int idx, com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 seq)
  throws com.lorlevik.cipjava.jxthrowable
  {
    int index = -1;
    try
    {
      // For the same class, the backing list is copied in one addAll call, and index is still -1
      // if that call fails. Otherwise the elements are read one by one through the public get.
      if (seq instanceof EnumRestriction_L03_i)
        mImpl.addAll(idx, ((EnumRestriction_L03_i)seq).mImpl);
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

  static public com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 create()
  throws com.lorlevik.cipjava.jxthrowable
  {
    return new EnumRestriction_L03_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public EnumRestriction_L03_i(Object[] array)
  {
    mImpl = new java.util.ArrayList(array.length);
    for (int idx = 0; idx < array.length; ++idx)
      mImpl.add(array[idx]);
  }

  public EnumRestriction_L03_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::EnumRestriction_L03";
  }

  private java.util.List mImpl = null;
}
