/*
 * A growable list of int values backed by an ArrayList of Integer objects, with get and set boxing
 * and unboxing at the boundary. Each index-based operation catches the list's
 * IndexOutOfBoundsException and rethrows it as XInvalidSeqIndex_i carrying this sequence and an
 * index. set extends the list on demand, while insert, insertseq and removerange shift elements
 * the way List does.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.InterpArr_K01;

/**
 * <code>InterpArr_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.InterpArr_K01</code> sequence class.
 */
public class InterpArr_K01_i extends InterpArr_K01 implements java.io.Serializable
{
  public int getarraysize() throws jxthrowable
  {
    return mImpl.size();
  }

  public int get(int idx) throws jxthrowable
  {
    int retval = 0;
    try
    {
      retval = ((Integer)mImpl.get(idx)).intValue();
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return retval;
  }

  public void set(int idx, int val) throws jxthrowable
  {
    int i = -1;
    try
    {
      // Pads with null up to idx: with size 2 and idx 4 it adds three nulls, and then slot 4 gets
      // the value, giving size 5.
      for (i=mImpl.size(); i<=idx; i++)
      {
        mImpl.add(null);
      }
      mImpl.set(idx,new Integer(val));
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
      // Removes from the top down so lower indices stay put; removerange(1,3) on [a,b,c,d] removes
      // index 2 and then index 1, leaving [a,d].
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

  public void insert(int idx, int val) throws jxthrowable
  {
    try
    {
      mImpl.add(idx,new Integer(val));
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,idx);
    }
    return;
  }

  public void insertseq(int idx, InterpArr_K01 seq) throws jxthrowable
  {
    int i = -1;
    try
    {
      // For the same class the other list's elements are copied in one addAll, and i stays -1 for
      // any error report.
      if (seq instanceof InterpArr_K01_i)
      {
        mImpl.addAll(idx,((InterpArr_K01_i)seq).mImpl);
      }
      else
      {
        int cnt = seq.getarraysize();
        for (i=0; i<cnt; i++)
        {
          mImpl.add(idx+i,new Integer(seq.get(i)));
        }
      }
    }
    catch (IndexOutOfBoundsException x)
    {
      throw new XInvalidSeqIndex_i(this,i);
    }
    return;
  }

  public static InterpArr_K01 create() throws jxthrowable
  {
    return new InterpArr_K01_i();
  }

  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  public InterpArr_K01_i(Object[] init)
  {
    // get casts every element to Integer, so init has to hold Integer objects.
    mImpl = new java.util.ArrayList(init.length);
    for (int i=0; i<init.length; i++)
    {
      mImpl.add(init[i]);
    }
  }

  public InterpArr_K01_i()
  {
    mImpl = new java.util.ArrayList();
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::InterpArr_K01";
  }

  private java.util.List mImpl = null;
}
