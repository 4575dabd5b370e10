/*
 * Growable, index-addressed list of StyleRule_L01 backed by a private ArrayList. Every
 * IndexOutOfBoundsException from the list becomes XInvalidSeqIndex_i carrying this array and an
 * index. set pads gaps with nulls, so get can return null.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_style_l01.StyleRuleArray_L01;
import com.lorlevik.prowt.nd.nd_style_l01.StyleRule_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleRuleArray_L01_i extends StyleRuleArray_L01 implements Serializable
{
  public
  int
  getarraysize()
    throws jxthrowable
  {
    return mImpl.size();
  }

  public
  StyleRule_L01
  get(int idx)
    throws jxthrowable
  {
    try
      {
        // Elements are stored untyped, so a wrong type passed in through the Object[] constructor
        // fails here with ClassCastException.
        return (StyleRule_L01)mImpl.get(idx);
      }
    catch(IndexOutOfBoundsException x)
      {
        throw new XInvalidSeqIndex_i(this,idx);
      }
  }


  public
  void
  set(int idx,StyleRule_L01 Value)
    throws jxthrowable
  {
    // Use a temporary to avoid compiler lint about ii
    // possibly not being initialized when (re)-thrown.
    int ii = -1;
    try
      {
        // Pads with nulls up to and including idx: with size 2, set(4,v) adds slots 2, 3 and 4,
        // then overwrites slot 4. A negative idx adds nothing, and set throws, reporting the
        // current size as the index.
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
        // Removes from the top down so lower indices do not shift mid-loop; (1,3) removes 2, then
        // 1. If an index fails, the entries above it are already gone.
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
  insert(int idx,StyleRule_L01 Value)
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
  insertseq(int idx,StyleRuleArray_L01 Sequence)
    throws jxthrowable
  {
    // Use a temporary to avoid compiler lint about ii
    // possibly not being initialized when (re)-thrown.
    int ii = -1;
    try
      {
        if (Sequence instanceof StyleRuleArray_L01_i)
          {
          // The same-class path copies the other list's element references in one call; an index
          // failure here reports -1 because ii never advanced.
          mImpl.addAll(idx,((StyleRuleArray_L01_i)Sequence).mImpl);
          }
        else
          {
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
  StyleRuleArray_L01
  create()
    throws jxthrowable
  {
    return new StyleRuleArray_L01_i();
  }

  public Object[]
  toArray()
  {
    return mImpl.toArray();
  }


    public
    
  StyleRuleArray_L01_i(Object[] Array)
  {
    super();
    mImpl = new ArrayList(Array.length);
    for (int ii = 0; ii < Array.length; ++ii)
      {
        mImpl.add(Array[ii]);
      }
  }


    public
    
  StyleRuleArray_L01_i()
  {
    super();
    mImpl = new ArrayList();
  }

  public java.lang.String
  getCipTypeName()
  {
    return "nd_style_l01::StyleRuleArray_L01";
  }

  /**
   * Each constructor replaces this null, since field initializers run before the constructor body.
   */
  private List mImpl = null;

}
