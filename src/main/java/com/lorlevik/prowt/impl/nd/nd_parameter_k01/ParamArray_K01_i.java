/*
 * Keeps an ordered, growable list of Parameter_K01 references in an ArrayList and exposes it
 * through index-based get, set, insert, insertseq and removerange. Every IndexOutOfBoundsException
 * from the list is turned into XInvalidSeqIndex_i with this sequence and an index. toArray and the
 * Object[] constructor move the contents out and in as plain Object arrays.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamArray_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.Parameter_K01;

/**
 * <code>ParamArray_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamArray_K01</code> sequence class.
 */
public class ParamArray_K01_i extends ParamArray_K01 implements java.io.Serializable
{
  public int getarraysize() throws jxthrowable
  {
    return mImpl.size();
  }

  public Parameter_K01 get(int idx) throws jxthrowable
  {
    Parameter_K01 retval = null;
    try
    {
      // Slots that set filled with null come back as null here rather than as an error.
      retval = (Parameter_K01)mImpl.get(idx);
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return retval;
  }

  public void set(int idx, Parameter_K01 val) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Grows the list with null up to idx; on size 3, set(3,p) appends one null and then
      // overwrites it with p.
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
      // Works downward so each remove leaves the indices still to go unchanged; if toexcl is past
      // the end, the first remove fails before anything is removed.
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

  public void insert(int idx, Parameter_K01 val) throws jxthrowable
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

  public void insertseq(int idx, ParamArray_K01 seq) throws jxthrowable
  {
    int i = -1;
    try
    {
      if (seq instanceof ParamArray_K01_i)
      {
        // For the same class, one addAll copies the other list in, leaving i at -1 for error
        // reports.
        mImpl.addAll(idx,((ParamArray_K01_i)seq).mImpl);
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

  public static ParamArray_K01 create() throws jxthrowable
  {
    return new ParamArray_K01_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public ParamArray_K01_i(Object[] init)
  {
    mImpl = new java.util.ArrayList(init.length);
    for (int i=0; i<init.length; i++)
    {
      mImpl.add(init[i]);
    }
  }

  public ParamArray_K01_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamArray_K01";
  }

  private java.util.List mImpl = null;
}
