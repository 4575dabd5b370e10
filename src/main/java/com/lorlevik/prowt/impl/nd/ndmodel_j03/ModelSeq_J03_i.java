package com.lorlevik.prowt.impl.nd.ndmodel_j03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.prowt.nd.ndmodel_j03.ModelSeq_J03;
import com.lorlevik.prowt.nd.ndmodel_j03.Model_J03;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**  Java implementation of ndmodel_j03::ModelSeq_J03.
  */
public class ModelSeq_J03_i extends ModelSeq_J03 implements Serializable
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
   public Model_J03 get(int idx) throws com.lorlevik.cipjava.jxthrowable
   {
      try
      {
         return (Model_J03) mImpl.get(idx);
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
     *  @param Model_J03 value - The value to assign to the element.
     */
   public void set(int idx, Model_J03 value) throws com.lorlevik.cipjava.jxthrowable
   {
      int ii = -1;
      try
      {
         // Pads with nulls up to and including idx, so idx == size appends a slot; e.g. size 2,
         // idx 4 adds three nulls and the set fills the last.
         for ( ii=mImpl.size() ; ii <= idx; ++ii )
         {
            mImpl.add(null);
         }
         mImpl.set(idx, value);
      }
      catch (IndexOutOfBoundsException x)
      {
         // Reports the loop index, which is the list size when no padding ran; a negative idx
         // skips the loop and fails in set, reporting the unchanged size.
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
         // Removes from the end of the range down to the start so each remove leaves the lower
         // indexes unshifted; e.g. (1,4) removes 3, 2, 1.
         for ( ii=toexcl-1; ii >= frominc; --ii )
         {
            mImpl.remove(ii);
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         // Elements above the failing index have already been removed, so a failure leaves the
         // sequence partly trimmed.
         throw new XInvalidSeqIndex_i(this, ii);
      }
   }

   /**
     *  Inserts "value" at index position "idx".
     *  Shifts the elements originally at positions >= "idx"
     *  to positions > "idx".
     *
     *  @param int idx - The index position at which to insert.
     *  @param Model_J03 value - The value of the element to insert.
     *  @exception XInvalidSeqIndex - if idx > the size of the sequence.
     */
   public void insert(int idx, Model_J03 value) throws com.lorlevik.cipjava.jxthrowable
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
     *  @param ModelSeq_J03 seq - The sequence whose elements are inserted.
     *  @exception XInvalidSeqIndex - if idx > the size of the sequence.
     */
   public void insertseq(int idx, com.lorlevik.prowt.nd.ndmodel_j03.ModelSeq_J03 seq) throws com.lorlevik.cipjava.jxthrowable
   {
      int ii = -1;
      try
      {
         // Same implementation class: copies the backing list in one call, and an out-of-range idx
         // fails before anything is inserted.
         if ( seq instanceof com.lorlevik.prowt.impl.nd.ndmodel_j03.ModelSeq_J03_i )
         {
            // Passing this sequence as seq still works, because addAll takes a copy of the source
            // first.
            mImpl.addAll(idx, ((ModelSeq_J03_i)seq).mImpl);
         }
         else
         {
            // Other implementations are read element by element and inserted in order, keeping
            // idx+ii contiguous.
            int count = seq.getarraysize();
            for ( ii=0; ii < count; ++ii )
            {
               mImpl.add(idx+ii, seq.get(ii));
            }
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         // ii stays -1 when the bulk path fails, so the index reported is -1, not idx.
         throw new XInvalidSeqIndex_i(this, ii);
      }
   }

   /**
     *  Creates an empty sequence, with array type set to
     *  ndmodel_j03::ModelSeq_J03.
     */
   static public ModelSeq_J03 create( ) throws com.lorlevik.cipjava.jxthrowable
   {
      return new ModelSeq_J03_i();
   }

   /**
     *  Returns an array containing all of the elements in this
     *  ndmodel_j03::ModelSeq_J03, in the 
     *  correct order.
     */
   public Object [] toArray()
   {
      return mImpl.toArray();
   }

/**  Constructor.
  */
   public ModelSeq_J03_i(Object []objs)
   {
      super();   
      // The array entries are added as they are, without a type check, so get can later throw
      // ClassCastException for non-Model_J03 entries.
      mImpl = new ArrayList(objs.length);
      for (int ii=0; ii < objs.length; ++ii)
      {
         mImpl.add(objs[ii]);
      }
   }
/**  Constructor.
  */
   public ModelSeq_J03_i()
   {
      super();   
      mImpl = new ArrayList();
   }
   
   /**
    * Type name in the scoped form used on the wire; it must match the declared sequence type.
    */
   public String getCipTypeName() { return "ndmodel_j03::ModelSeq_J03"; }
// ======================================================================= //
//                                                                         //
//                               PRIVATE                                   //
//                                                                         //
// ======================================================================= //
   
/**  Implementation object. */
   private List mImpl = null;

}

// ------------------------------- eof ------------------------------------- //
