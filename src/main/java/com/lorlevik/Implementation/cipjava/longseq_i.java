package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.longseq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* A sequence of 64-bit longs. Bound of 2147483647 elements.
* </dd>
*/
public class longseq_i extends longseq implements Serializable // XXcipuniquemarker:1148
{
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get the size of the array.
* </dd>
*
* @return size of the underlying array
* @exception jxthrowable common exceptions
*
*/
public int getarraysize() throws jxthrowable
{
  return mImpl.size();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Get the long value at the specified index.  Does not grow this sequence.
* </dd>
*
* @param idx index into the value array
*
* @return long value at idx
* @exception XInvalidSeqIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public long get(int idx) throws jxthrowable
{
  try
  {
    // Elements are stored boxed; a null slot left by set is reported as the sequence's index
    // exception.
    Object value = mImpl.get(idx);
    if (value == null)
      throw new XInvalidSeqIndex_i(this,  idx);
    return ((Long)value).longValue();
  }
  catch (IndexOutOfBoundsException x)
  {
    // List range errors are reported as the sequence's own index exception, carrying the requested
    // idx.
    throw new XInvalidSeqIndex_i(this,  idx);
  }
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Set the long value at the specified index. Grows this sequence if necessary.
* </dd>
*
* @param idx index into the value array
* @param value to set
*
* @exception XInvalidSeqIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public void set(int idx, long value) throws jxthrowable
{
  int index=-1;
  try
  {
    // Pads with null up to and including idx, so the set below lands in range. For example, size 2
    // and idx 4 adds slots 2, 3 and 4, and slots 2 and 3 stay null.
    for (index=mImpl.size();index<=idx;++index)
    {
      mImpl.add(null);
    }
    mImpl.set(idx, new Long(value));
  }
  catch (IndexOutOfBoundsException x)
  {
    // Reports the loop position at failure, which is the current size when the loop never ran.
    throw new XInvalidSeqIndex_i(this,  index);
  }
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Remove a range from the array.
* </dd>
*
* @param frominc index of first element removed
* @param toexcl index of last element plus one
*
* @exception XInvalidSeqIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public void removerange(int frominc, int toexcl) throws jxthrowable
{
  int index=-1;
  try
  {
    // Removes from the top down so lower indices do not shift during the loop. For example, 2..5
    // removes 4, 3 and then 2. A toexcl past the end fails before anything is removed.
    for (index=toexcl-1;index>=frominc;--index)
    {
      mImpl.remove(index);
    }
  }
  catch (IndexOutOfBoundsException x)
  {
    // Elements already removed stay removed; index is the first position that failed.
    throw new XInvalidSeqIndex_i(this,  index);
  }
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Insert a value in the array.
* </dd>
*
* @param idx index where to insert
* @param value value to insert
*
* @exception XInvalidSeqIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public void insert(int idx, long value) throws jxthrowable
{
  try
  {
    mImpl.add(idx, new Long(value));
  }
  catch (IndexOutOfBoundsException x)
  {
    throw new XInvalidSeqIndex_i(this,  idx);
  }
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Insert a sequence in the array.
* </dd>
*
* @param idx index where to insert
* @param seq member sequence of type longseq& to insert
*
* @exception XInvalidSeqIndex invalid index has been specified
* @exception jxthrowable common exceptions
*
*/
public void insertseq(int idx, longseq seq) throws jxthrowable
{
  // @todo optimize with iterators?
  int index=-1;
  try
  {
    // Fast path for the same implementation: one bulk insert of the other list's elements.
    if (seq instanceof longseq_i)
      mImpl.addAll(idx,((longseq_i)seq).mImpl);
    else
    {
      // Otherwise copies element by element at idx, idx+1, ... to keep the source order.
      int size = seq.getarraysize();
      for (index=0;index<size;++index)
      {
        mImpl.add(idx+index, new Long(seq.get(index)));
      }
    }
  }
  catch (IndexOutOfBoundsException x)
  {
    // Index is -1 if the bulk path failed, otherwise the source position being copied.
    throw new XInvalidSeqIndex_i(this,  index);
  }
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Create an instance of longseq.
* </dd>
* </dl>
*/
public static longseq create() throws jxthrowable
{
return new longseq_i();
}
/**
* <dl><dt>
* <strong>%CIP Description:</strong></dt><dd>
* Common routine for conversion to an array of Object.
* </dd>
*
* @return the elements as an Object array
*
*/
public Object [] toArray()
{
return mImpl.toArray();
}
/**
 * Takes the array's elements as-is; they must already be Long.
 */
public longseq_i(Object [] value)
{
  mImpl = new ArrayList(value.length);
  for (int i=0;i<value.length;++i)
  {
    mImpl.add(value[i]);
  }
}
public longseq_i()
{
  mImpl = new ArrayList();
}
public String getCipTypeName() {return "longseq";}
private List mImpl =  null;
}
