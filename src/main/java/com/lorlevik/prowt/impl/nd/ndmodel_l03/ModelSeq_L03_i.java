/*
 * Keeps an ordered, growable list of Model_L03 references in a raw java.util.List. get, set,
 * removerange, insert and insertseq each rethrow an IndexOutOfBoundsException as
 * XInvalidSeqIndex_i, naming this sequence and the index involved.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.prowt.nd.ndmodel_l03.ModelSeq_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Model_L03;

public class ModelSeq_L03_i extends ModelSeq_L03
  implements java.io.Serializable
{
  public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
  {
    return mImpl.size();
  }

  public Model_L03 get(int idx) throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      // The raw list holds Object, so an element of another type, possible through the array
      // constructor, fails here with ClassCastException.
      return (Model_L03)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,idx);
    }
  }

  public void set(int idx, Model_L03 value) throws com.lorlevik.cipjava.jxthrowable
  {
    int    ii = -1;
    try
    {
      int ii_end = mImpl.size();
      // Grows the list with nulls until idx exists: on an empty list, set(1, m) adds nulls at 0
      // and 1, then replaces index 1, leaving size 2.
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
      // Walks from toexcl - 1 down to frominc so each removal does not shift the indexes still
      // pending. If frominc >= toexcl the loop never runs.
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

  public void insert(int idx, Model_L03 value) throws com.lorlevik.cipjava.jxthrowable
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

  public void insertseq(int idx, ModelSeq_L03 seq) throws com.lorlevik.cipjava.jxthrowable
  {
    int    ii = -1;
    try
    {
      // A ModelSeq_L03_i source is added in one addAll from its backing list. Other sources are
      // read through getarraysize and get and inserted at idx, idx + 1 and so on, keeping their
      // order.
      if (seq instanceof ModelSeq_L03_i)
      {
        mImpl.addAll(idx, ((ModelSeq_L03_i)seq).mImpl);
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

  public static ModelSeq_L03
  create() throws com.lorlevik.cipjava.jxthrowable
  {
    return new ModelSeq_L03_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public
  ModelSeq_L03_i(Object[] array)
  {
    mImpl = new java.util.ArrayList(array.length);
    for (int ii = 0; ii < array.length; ++ii)
    {
      mImpl.add(array[ii]);
    }
  }

  public
  ModelSeq_L03_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::ModelSeq_L03";
  }

  private java.util.List   mImpl = null;
}
