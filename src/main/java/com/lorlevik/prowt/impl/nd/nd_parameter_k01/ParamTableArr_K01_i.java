/*
 * Wraps an ArrayList of ParamTable_K01 references as an indexed sequence with get, set, insert,
 * insertseq and removerange. Index errors from the list are caught and rethrown as
 * XInvalidSeqIndex_i naming this sequence and an index. The list is created by either constructor
 * or by create, and it is never replaced afterwards.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTable_K01;

/**
 * <code>ParamTableArr_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableArr_K01</code> sequence class.
 */
public class ParamTableArr_K01_i extends ParamTableArr_K01 implements java.io.Serializable
{
  public int getarraysize() throws jxthrowable
  {
    return mImpl.size();
  }

  public ParamTable_K01 get(int idx) throws jxthrowable
  {
    ParamTable_K01 retval = null;
    try
    {
      retval = (ParamTable_K01)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return retval;
  }

  public void set(int idx, ParamTable_K01 val) throws jxthrowable
  {
    int i = -1;
    try
    {
      // set can extend the list: with size 1, set(3,t) appends nulls at 1, 2 and 3 and then puts t
      // at 3, so positions 1 and 2 read back as null.
      for (i=mImpl.size(); i<=idx; i++)
      {
        mImpl.add(null);
      }
      mImpl.set(idx,val);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,i);
    }
    return;
  }

  public void removerange(int frominc, int toexcl) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Removal runs from the highest index down so each index still points to the intended
      // element; removerange(2,2) removes nothing.
      for (i=toexcl-1; i>=frominc; i--)
      {
        mImpl.remove(i);
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,i);
    }
    return;
  }

  public void insert(int idx, ParamTable_K01 val) throws jxthrowable
  {
    try
    {
      // idx may equal the current size, which appends val.
      mImpl.add(idx,val);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return;
  }

  public void insertseq(int idx, ParamTableArr_K01 seq) throws jxthrowable
  {
    int i = -1;
    try
    {
      // When seq is a ParamTableArr_K01_i its list is copied in with one addAll, and otherwise
      // element by element through get; i is -1 if the addAll fails.
      if (seq instanceof ParamTableArr_K01_i)
      {
        mImpl.addAll(idx,((ParamTableArr_K01_i)seq).mImpl);
      }
      else
      {
        int cnt = seq.getarraysize();
        for (i=0; i<cnt; i++)
        {
          mImpl.add(idx+i,seq.get(i));
        }
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,i);
    }
    return;
  }

  public static ParamTableArr_K01 create() throws jxthrowable
  {
    return new ParamTableArr_K01_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public ParamTableArr_K01_i(Object[] init)
  {
    mImpl = new java.util.ArrayList(init.length);
    for (int i=0; i<init.length; i++)
    {
      mImpl.add(init[i]);
    }
  }

  public ParamTableArr_K01_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamTableArr_K01";
  }

  private java.util.List mImpl = null;
}
