/*
 * Growable, index-addressed list of Style_L01 over a private ArrayList, following the rule array's
 * contract. Every list IndexOutOfBoundsException becomes XInvalidSeqIndex_i naming this sequence
 * and an index. set fills gaps with nulls, and insertseq copies another sequence in.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_style_l01.StyleSeq_L01;
import com.lorlevik.prowt.nd.nd_style_l01.Style_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleSeq_L01_i extends StyleSeq_L01 implements Serializable
{
  public
  int
  getarraysize()
    throws jxthrowable
  {
    return mImpl.size();
  }

  public
  Style_L01
  get(int idx)
    throws jxthrowable
  {
    try
      {
        // Types are not checked on insertion, so a wrong element from the Object[] constructor
        // fails only at this cast.
        return (Style_L01)mImpl.get(idx);
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,idx);
      }
  }


  public
  void
  set(int idx,Style_L01 Value)
    throws jxthrowable
  {
    // Use a temporary to avoid compiler lint about ii
    // possibly not being initialized when (re)-thrown.
    int ii = -1;
    try
      {
        // Grows by appending nulls until idx is a valid slot: with 3 elements, set(3,v) adds one
        // null at 3 and then replaces it.
        for (ii = mImpl.size(); ii <= idx; ++ii)
          {
            mImpl.add(null);
          }
        mImpl.set(idx,Value);
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,ii);
      }
  }

  public
  void
  removerange(int frominc,int toexcl)
    throws jxthrowable
  {
    // Use a temporary to avoid compiler lint about ii
    // possibly not being initialized when (re)-thrown.
    int ii = -1;
    try
      {
        // Walking downward keeps the remaining indices stable: (0,2) on [a,b,c] removes b, then a,
        // leaving [c]. An empty range, where frominc >= toexcl, does nothing.
        for (ii = toexcl - 1; ii >= frominc; --ii)
          {
            mImpl.remove(ii);
          }
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,ii);
      }
  }

  public
  void
  insert(int idx,Style_L01 Value)
     throws jxthrowable
  {
    try
      {
        mImpl.add(idx,Value);
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,idx);
      }
  }

  public
  void
  insertseq(int idx,StyleSeq_L01 Sequence)
    throws jxthrowable
  {
    // Use a temporary to avoid compiler lint about ii
    // possibly not being initialized when (re)-thrown.
    int ii = -1;
    try
      {
        if (Sequence instanceof StyleSeq_L01_i)
          {
          mImpl.addAll(idx,((StyleSeq_L01_i)Sequence).mImpl);
          }
        else
          {
            // Other implementations are read one element at a time through get and placed at idx,
            // idx+1 and so on, keeping their order; an out-of-range idx fails on the first add and
            // reports ii as 0.
            int count = Sequence.getarraysize();
            for (ii = 0; ii < count; ++ii)
              {
                mImpl.add(idx + ii,Sequence.get(ii));
              }
          }
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,ii);
      }
  }

  public static
  StyleSeq_L01
  create()
    throws jxthrowable
  {
    return new StyleSeq_L01_i();
  }

  public Object[]
  toArray()
  {
    return mImpl.toArray();
  }


    public
    
  StyleSeq_L01_i(Object[] Array)
  {
    super();
    mImpl = new ArrayList(Array.length);
    for (int ii = 0; ii < Array.length; ++ii)
      {
        mImpl.add(Array[ii]);
      }
  }


    public
    
  StyleSeq_L01_i()
  {
    super();
    mImpl = new ArrayList();
  }

  public java.lang.String
  getCipTypeName()
  {
    return "nd_style_l01::StyleSeq_L01";
  }

  private List mImpl = null;

}
