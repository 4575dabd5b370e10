package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineJogArr_L01;
import com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateJog_L01;

import java.util.ArrayList;

/**
 * Sequence backed by a raw List; every IndexOutOfBoundsException is rethrown as XInvalidSeqIndex_i
 * carrying the failing index.
 */
public class ESOlineJogArr_L01_i
    extends ESOlineJogArr_L01
    implements java.io.Serializable
{

  //--------------------------------------------------------------------//
  // Methods required to implement various operations.
  //--------------------------------------------------------------------//

  /**
   * Returns the number of elements in this array type.
   */
  public int getarraysize()
      throws com.lorlevik.cipjava.jxthrowable
  {
    return mImpl.size();
  }

  /**
   * Returns an element of this array.
   */
  public ExplStateJog_L01 get(int idx)
      throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      // The cast assumes every stored element has the element type; a null slot left by set is
      // returned as null.
      return (ExplStateJog_L01)mImpl.get(idx);
    }
    catch(IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
    }
  }

  /**
   * Sets an element of this array.
   */
  public void set(int idx, ExplStateJog_L01 value)
      throws com.lorlevik.cipjava.jxthrowable
  {
    int ii = -1;
    try
    {
      // Writing past the end pads with nulls first, e.g. size 2 and idx 4 adds slots 2, 3 and 4,
      // then sets slot 4.
      for (ii = mImpl.size(); ii <= idx; ++ii)
      {
        mImpl.add(null);
      }
      // A negative idx adds nothing and fails here, and ii holds the size when it is reported.
      mImpl.set(idx, value);
    }
    catch(IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
    }
  }

  /**
   * Removes a range of elements from this sequence. The "frominc"
   * is inclusive, "toexcl" is exclusive.
   */
  public void removerange(int frominc, int toexcl)
      throws com.lorlevik.cipjava.jxthrowable
  {
    int ii = -1;
    try
    {
      // Removes from the highest index down so the indices still to remove keep their positions;
      // frominc >= toexcl removes nothing.
      for (ii = toexcl - 1; ii >= frominc; --ii)
      {
        // If an index in the middle fails, the elements already removed stay removed.
        mImpl.remove(ii);
      }
    }
    catch(IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
    }
  }

  /**
   * Inserts an element into this array.
   */
  public void insert(int idx, ExplStateJog_L01 value)
      throws com.lorlevik.cipjava.jxthrowable
  {
    try
    {
      mImpl.add(idx, value);
    }
    catch(IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
    }
  }

  /**
   * Inserts a sequence of elements into this sequence
   */
  public void insertseq(int idx, ESOlineJogArr_L01 seq)
      throws com.lorlevik.cipjava.jxthrowable
  {
    int ii = -1;
    try
    {
      // A sibling implementation is copied in a single addAll call from its list.
      if (seq instanceof ESOlineJogArr_L01_i)
      {
        mImpl.addAll(idx, ((ESOlineJogArr_L01_i)seq).mImpl);
      }
      else
      {
        // Other implementations are copied one at a time, so a failure part way leaves the earlier
        // elements inserted.
        int count = seq.getarraysize();
        for (ii=0; ii < count; ++ii)
          mImpl.add(idx+ii, seq.get(ii));
      }
    }
    catch(IndexOutOfBoundsException x)
    {
      throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
    }
  }

  /**
   * Factory method to create a new empty sequence.
   */
  public static ESOlineJogArr_L01 create()
      throws com.lorlevik.cipjava.jxthrowable
  {
    return new ESOlineJogArr_L01_i();
  }

  /**
   * Returns this sequence as an array of java object. The array will
   * have the same number of elements as the sequence.
   */
  public Object[] toArray()
  {
    return mImpl.toArray();
  }

  /**
   * The array is treated as an array of elements
   * that shall populate the sequence. The array
   * objects' must be assignable to the element type of the sequence.
   */
  public ESOlineJogArr_L01_i(Object[] array)
  {
    // Elements are added without a type check, so a wrong type only shows up as a
    // ClassCastException in get.
    mImpl = new ArrayList(array.length);
    for(int ii = 0; ii < array.length; ++ii) {
      mImpl.add(array[ii]);
    }
  }

  /**
   * Empty constructor
   */
  public ESOlineJogArr_L01_i()
  {
    mImpl = new ArrayList();
  }
    
  /**
   * Return the type for this object.
   */
  public String getCipTypeName()
  {
    return "nd_explstate_l01::ESOlineJogArr_L01";
  }

  private java.util.List mImpl = null;
    
}
