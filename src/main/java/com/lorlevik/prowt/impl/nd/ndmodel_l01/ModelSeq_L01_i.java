package com.lorlevik.prowt.impl.nd.ndmodel_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.prowt.nd.ndmodel_l01.ModelSeq_L01;
import com.lorlevik.prowt.nd.ndmodel_l01.Model_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**  Java implementation of ndmodel_l01::ModelSeq_L01.
  */
public class ModelSeq_L01_i extends ModelSeq_L01 implements Serializable
{

// ======================================================================= //
//                                                                         //
//                               PUBLIC                                    //
//                                                                         //
// ======================================================================= //
   
   /**  Returns number of elements in array.  */
   public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
   {
      return mImpl.size();
   }

   /**
     *  Returns the element specified by "idx".
     *
     *  @param int idx - The index of the sequence element to return.
     *  @exception XInvalidSeqIndex - if idx >= the size of the sequence.
     */
   public Model_L01 get(int idx) throws com.lorlevik.cipjava.jxthrowable
   {
      try
      {
         return (Model_L01) mImpl.get(idx);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, idx);
      }
   }

   /**
     *  Sets the element specified by "idx" to the value of "value".
     *  Extends the sequence, if necessary,  with null elements so that
     *  the element specified by "idx" can be set.
     *
     *  @param int idx - The index of the sequence element to set.
     *  @param Model_L01 value - The value to assign to the element.
     */
   public void set(int idx, Model_L01 value) throws com.lorlevik.cipjava.jxthrowable
   {
      int ii = -1;
      try
      {
         // Pads with nulls through idx; e.g. size 1, idx 3 appends three nulls before the set.
         for ( ii=mImpl.size() ; ii <= idx; ++ii )
         {
            mImpl.add(null);
         }
         mImpl.set(idx, value);
      }
      catch (IndexOutOfBoundsException x)
      {
         // Reports the loop index, not idx, so a negative idx is reported as the current size.
         throw new XInvalidSeqIndex_i(this, ii);
      }
   }

   /**
     *  Removes elements of the sequence, from the starting index
     *  through the end index, where the end index is exclusive.
     *  Does not remove any elements if the start index exceeds
     *  the end index.
     *
     *  @param int frominc - The starting index of the removal range.
     *  @param int toexcl - The end index of the removal range, exclusive.
     *  @exception XInvalidSeqIndex - if the starting index >= the size of the sequence,
     *     or the end index > the size of the sequence.
     */
   public void removerange(int frominc, int toexcl) throws com.lorlevik.cipjava.jxthrowable
   {
      int ii = -1;
      try
      {
         // Removes from the top down so earlier indexes don't shift during the loop.
         for ( ii=toexcl-1; ii >= frominc; --ii )
         {
            mImpl.remove(ii);
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         // Removals above the failing index are not undone, so a failure can leave the sequence
         // partly trimmed.
         throw new XInvalidSeqIndex_i(this, ii);
      }
   }

   /**
     *  Inserts "value" at index position "idx".
     *  Shifts the elements originally at positions >= "idx"
     *  to positions > "idx".
     *
     *  @param int idx - The index position at which to insert.
     *  @param Model_L01 value - The value of the element to insert.
     *  @exception XInvalidSeqIndex - if idx > the size of the sequence.
     */
   public void insert(int idx, Model_L01 value) throws com.lorlevik.cipjava.jxthrowable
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

   /**
     *  Inserts the elements of "seq" at index position "idx".
     *  Shifts the elements originally at positions >= "idx"
     *  to positions > "idx".
     *  Nothing happens if "seq" is empty (has no elements).
     *
     *  @param int idx - The index position at which to insert.
     *  @param ModelSeq_L01 seq - The sequence whose elements are inserted.
     *  @exception XInvalidSeqIndex - if idx > the size of the sequence.
     */
   public void insertseq(int idx, com.lorlevik.prowt.nd.ndmodel_l01.ModelSeq_L01 seq) throws com.lorlevik.cipjava.jxthrowable
   {
      int ii = -1;
      try
      {
         // Bulk copy when seq is the same implementation; addAll copies the source first, so
         // self-insertion works.
         if ( seq instanceof com.lorlevik.prowt.impl.nd.ndmodel_l01.ModelSeq_L01_i )
         {
            mImpl.addAll(idx, ((ModelSeq_L01_i)seq).mImpl);
         }
         else
         {
            // Other implementations are copied one element at a time at idx, idx+1, and so on.
            int count = seq.getarraysize();
            for ( ii=0; ii < count; ++ii )
            {
               mImpl.add(idx+ii, seq.get(ii));
            }
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         // ii is -1 if the bulk path failed, so that is the index reported.
         throw new XInvalidSeqIndex_i(this, ii);
      }
   }

   /**
     *  Creates an empty sequence, with array type set to
     *  ndmodel_l01::ModelSeq_L01.
     */
   static public ModelSeq_L01 create( ) throws com.lorlevik.cipjava.jxthrowable
   {
      return new ModelSeq_L01_i();
   }

   /**
     *  Returns an array containing all of the elements in this
     *  ndmodel_l01::ModelSeq_L01, in the 
     *  correct order.
     */
   public Object [] toArray()
   {
      return mImpl.toArray();
   }

/**  Constructor.
  */
   public ModelSeq_L01_i(Object []objs)
   {
      super();   
      // No type check on the entries; get casts each one to Model_L01 when it is read.
      mImpl = new ArrayList(objs.length);
      for (int ii=0; ii < objs.length; ++ii)
      {
         mImpl.add(objs[ii]);
      }
   }
/**  Constructor.
  */
   public ModelSeq_L01_i()
   {
      super();   
      mImpl = new ArrayList();
   }
   
   public String getCipTypeName() { return "ndmodel_l01::ModelSeq_L01"; }
// ======================================================================= //
//                                                                         //
//                               PRIVATE                                   //
//                                                                         //
// ======================================================================= //
   
/**  Implementation object. */
   private List mImpl = null;

}

// ------------------------------- eof ------------------------------------- //
