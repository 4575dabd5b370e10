/*
 * Stores an ordered, growable sequence of Value_L03 in an ArrayList and turns
 * IndexOutOfBoundsException from list operations into XInvalidSeqIndex_i. Indexes written past the
 * end are reached by null padding, and ranges are removed from the top down. Another Values_L03_i
 * is spliced in with one bulk addAll.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.configassembly_l05.Values_L03;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;

public class Values_L03_i extends Values_L03 implements java.io.Serializable
{

   public int getarraysize()
            throws jxthrowable
   {
      return mImpl.size();
   }

   public Value_L03 get(int idx)
            throws jxthrowable
   {
      try
      {
         return (Value_L03)mImpl.get(idx);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, idx);
      }
   }

   public void set(int idx, Value_L03 value)
            throws jxthrowable
   {
      int index = -1;
      try
      {
         int size = mImpl.size();
         // Grows the list with nulls through idx, so idx 3 on an empty list creates slots 0 to 3
         // and only slot 3 receives value.
         for(index = size; index <= idx; index++)
         {
            mImpl.add(null);
         }
         mImpl.set(idx, value);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, index);
      }
   }

   public void removerange(int frominc, int toexcl)
            throws jxthrowable
   {
      int index = -1;
      try
      {
         // Descending order keeps the remaining lower indices stable; an empty or reversed range
         // removes nothing.
         for(index = toexcl - 1; index >= frominc; index--)
         {
            mImpl.remove(index);
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, index);
      }
   }

   public void insert(int idx, Value_L03 value)
            throws jxthrowable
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

   public void insertseq(int idx, Values_L03 seq)
            throws jxthrowable
   {
      int index = -1;
      try
      {
         if (seq instanceof Values_L03_i)
         {
            mImpl.addAll(idx, ((Values_L03_i)seq).mImpl);
         }
         else
         {
            // Other implementations are copied one element at a time at idx+index, which keeps
            // their order. On failure the reported index is the position in seq, not in this list.
            int count = seq.getarraysize();
            for(index = 0; index < count; index++)
            {
               mImpl.add(idx+index, seq.get(index));
            }
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, index);
      }
   }

   public static Values_L03 create()
            throws jxthrowable
   {
      return new Values_L03_i();
   }

   public Values_L03_i()
   {
      mImpl = new java.util.ArrayList();
   }

   public Object[] toArray()
   {
      return mImpl.toArray();
   }

   public Values_L03_i(Object[] array)
   {
      mImpl = new java.util.ArrayList(array.length);
      for (int i = 0; i < array.length; i++)
      {
         mImpl.add(array[i]);
      }
   }

   public String getCipTypeName()
   {
      return "configassembly_l05::Values_L03";
   }

   private java.util.List mImpl = null;
}
