/*
 * Keeps an ordered, growable list of Instance_L03 references in a raw java.util.List. Every
 * IndexOutOfBoundsException from that list is turned into an XInvalidSeqIndex_i that carries this
 * sequence and an index. Elements are stored untyped and are cast back only when get reads them.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.prowt.nd.ndmodel_l03.InstanceSeq_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Instance_L03;

public class InstanceSeq_L03_i extends InstanceSeq_L03
  implements java.io.Serializable
{
  public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
  {
    return mImpl.size();
  }

  public Instance_L03 get(int idx) throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      return (Instance_L03)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,idx);
    }
  }

  public void set(int idx, Instance_L03 value) throws com.lorlevik.cipjava.jxthrowable
  {
    int    ii = -1;
    try
    {
      int ii_end = mImpl.size();
      // Pads with nulls up to idx, so writing past the end grows the list. For size 2, set(4, v)
      // adds three nulls (indexes 2, 3, 4), giving size 5, and then index 4 becomes v.
      for (ii = ii_end; ii <= idx; ++ii)
      {
        mImpl.add(null);
      }
      mImpl.set(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,ii);
    }
  }

  public void removerange (int frominc, int toexcl) throws com.lorlevik.cipjava.jxthrowable
  {
    int    ii = -1;
    try
    {
      // Removes from the top index downward so the lower indexes still to be removed stay in
      // place; removerange(1, 3) drops index 2, then index 1. An empty or reversed range removes
      // nothing.
      for (ii = toexcl - 1; ii >= frominc; --ii)
      {
        mImpl.remove(ii);
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,ii);
    }
  }

  public void insert(int idx, Instance_L03 value) throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      mImpl.add(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,idx);
    }
  }

  public void insertseq(int idx, InstanceSeq_L03 seq) throws com.lorlevik.cipjava.jxthrowable
  {
    int    ii = -1;
    try
    {
      // Input of the same class is added straight from its backing list. Any other sequence is
      // copied one element at a time through get, so a failure there reports the offset reached,
      // while the fast path reports -1.
      if (seq instanceof InstanceSeq_L03_i)
      {
        mImpl.addAll(idx, ((InstanceSeq_L03_i)seq).mImpl);
      }
      else
      {
        int seqsize = seq.getarraysize();
        for (ii = 0; ii < seqsize; ++ii)
        {
          mImpl.add(idx + ii, seq.get(ii));
        }
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,ii);
    }
  }

  public static InstanceSeq_L03
  create() throws com.lorlevik.cipjava.jxthrowable
  {
    return new InstanceSeq_L03_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  /**
   * Copies the array's references in order into a list sized to fit. An element that is not an
   * Instance_L03 is accepted here and fails only later, at the cast in get.
   */
  public
  InstanceSeq_L03_i(Object[] array)
  {
    mImpl = new java.util.ArrayList(array.length);
    for (int ii = 0; ii < array.length; ++ii)
    {
      mImpl.add(array[ii]);
    }
  }

  public
  InstanceSeq_L03_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::InstanceSeq_L03";
  }

  private java.util.List   mImpl = null;
}
