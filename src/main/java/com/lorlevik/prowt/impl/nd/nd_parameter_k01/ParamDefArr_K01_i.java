/*
 * Stores ParameterDef_K01 references in order in an ArrayList, reached by index through get, set,
 * insert, insertseq and removerange. Each of these converts the list's IndexOutOfBoundsException
 * into XInvalidSeqIndex_i holding this sequence and an index. getarraysize gives the current
 * count, and toArray and the Object[] constructor expose and load the contents as plain arrays.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParameterDef_K01;

/**
 * <code>ParamDefArr_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01</code> sequence class.
 */
public class ParamDefArr_K01_i extends ParamDefArr_K01 implements java.io.Serializable
{
  public int getarraysize() throws jxthrowable
  {
    return mImpl.size();
  }

  public ParameterDef_K01 get(int idx) throws jxthrowable
  {
    ParameterDef_K01 retval = null;
    try
    {
      // Null slots left by set are returned as null.
      retval = (ParameterDef_K01)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return retval;
  }

  public void set(int idx, ParameterDef_K01 val) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Any gap is filled with null first: on an empty list, set(2,d) adds three nulls and
      // replaces the last one with d.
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
      // Going from toexcl-1 down to frominc keeps the remaining targets at their indices; a
      // negative frominc removes the items down to index 0 before the failure is reported.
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

  public void insert(int idx, ParameterDef_K01 val) throws jxthrowable
  {
    try
    {
      mImpl.add(idx,val);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return;
  }

  public void insertseq(int idx, ParamDefArr_K01 seq) throws jxthrowable
  {
    int i = -1;
    try
    {
      if (seq instanceof ParamDefArr_K01_i)
      {
        mImpl.addAll(idx,((ParamDefArr_K01_i)seq).mImpl);
      }
      else
      {
        // Other implementations are read through getarraysize and get, one element at a time into
        // idx+i, and a failure reports the source position i.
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

  public static ParamDefArr_K01 create() throws jxthrowable
  {
    return new ParamDefArr_K01_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public ParamDefArr_K01_i(Object[] init)
  {
    mImpl = new java.util.ArrayList(init.length);
    for (int i=0; i<init.length; i++)
    {
      mImpl.add(init[i]);
    }
  }

  public ParamDefArr_K01_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamDefArr_K01";
  }

  private java.util.List mImpl = null;
}
