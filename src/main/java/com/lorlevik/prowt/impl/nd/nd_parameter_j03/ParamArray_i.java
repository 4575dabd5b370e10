/*
 * Keeps a growable list of Parameter_J03 values in an ArrayList, and rethrows each
 * IndexOutOfBoundsException raised by that list as XInvalidSeqIndex_i, carrying this array and an
 * index.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamArray;
import com.lorlevik.prowt.nd.nd_parameter_j03.Parameter_J03;

import java.util.ArrayList;
import java.util.List;

public class ParamArray_i extends ParamArray implements java.io.Serializable
{
  public int getarraysize() throws jxthrowable
  {
    return mImpl.size();
  }

  public Parameter_J03 get(int idx) throws jxthrowable
  {
    try
    {
      return (Parameter_J03)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this, idx);
    }
  }

  public void set(int idx, Parameter_J03 value) throws jxthrowable
  {
    // Writing past the end first pads with nulls: with size 2, set(4, v) appends three nulls to
    // reach size 5, then replaces index 4. A negative idx skips the padding and fails in
    // mImpl.set, and the current size is reported as the index.
    int idx2 = -1;
    try
    {
      idx2 = mImpl.size();
      while (idx2 <= idx)
      {
        mImpl.add(null);
        idx2++;
      }
      mImpl.set(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this, idx2);
    }
  }

  public void removerange(int frominc, int toexcl) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Removes from the top index down, so earlier removals do not shift the positions still to
      // be removed; with frominc 1 and toexcl 3 it removes index 2, then 1, and it does nothing
      // when frominc is not below toexcl.
      i = toexcl - 1;
      while (i >= frominc)
      {
        mImpl.remove(i);
        i--;
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this, i);
    }
  }

  public void insert(int idx, Parameter_J03 value) throws jxthrowable
  {
    try
    {
      mImpl.add(idx, value);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this, idx);
    }
  }

  public void insertseq(int idx, ParamArray seq) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Another ParamArray_i is copied through its backing list in one call; any other ParamArray
      // is read element by element and inserted at idx + i, which keeps its order.
      if (seq instanceof ParamArray_i)
        mImpl.addAll(idx, ((ParamArray_i)seq).mImpl);
      else
      {
        int siz = seq.getarraysize();
        i = 0;
        while (i < siz)
        {
          mImpl.add(idx + i, seq.get(i));
          i++;
        }
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this, i);
    }
  }

  public static ParamArray create() throws jxthrowable
  {
    return new ParamArray_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public ParamArray_i(Object[] seed)
  {
    mImpl = new ArrayList(seed.length);
    for (int i=0; i<seed.length; i++)
      mImpl.add(seed[i]);
  }

  public ParamArray_i ()
  {
    mImpl = new ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_j03::ParamArray";
  }

  private List mImpl = null;
}
