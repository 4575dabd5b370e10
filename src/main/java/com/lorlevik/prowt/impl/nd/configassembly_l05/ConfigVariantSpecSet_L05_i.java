/*
 * Stores an ordered, growable sequence of ConfigVariantSpec_L05 in an ArrayList and rethrows the
 * list's IndexOutOfBoundsException as XInvalidSeqIndex_i, carrying an index taken from the failing
 * call. A write past the end first extends the list with null padding. A range is removed from its
 * high index downward. Inserting another sequence uses one bulk copy when that sequence is this
 * same implementation. toArray and the Object[] constructor convert to and from a plain array in
 * element order.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigVariantSpecSet_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigVariantSpec_L05;

public class ConfigVariantSpecSet_L05_i extends ConfigVariantSpecSet_L05 implements java.io.Serializable
{

   public int getarraysize()
            throws jxthrowable
   {
      return mImpl.size();
   }

   public ConfigVariantSpec_L05 get(int idx)
            throws jxthrowable
   {
      try
      {
         return (ConfigVariantSpec_L05)mImpl.get(idx);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this, idx);
      }
   }

   public void set(int idx, ConfigVariantSpec_L05 value)
            throws jxthrowable
   {
      int index = -1;
      try
      {
         int size = mImpl.size();
         // Pads with nulls up to and including idx so the set below lands inside the list; for
         // size 2 and idx 4 this adds slots 2, 3 and 4, and slot 3 stays null.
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
         // Removing from toexcl-1 downward keeps the lower indices still to be removed unshifted;
         // frominc 1, toexcl 3 removes index 2 and then index 1. Elements removed before a failing
         // index stay removed.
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

   public void insert(int idx, ConfigVariantSpec_L05 value)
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

   public void insertseq(int idx, ConfigVariantSpecSet_L05 seq)
            throws jxthrowable
   {
      int index = -1;
      try
      {
         if (seq instanceof ConfigVariantSpecSet_L05_i)
         {
            // Reads the other set's private list directly; if addAll fails here, index is still -1
            // and that is the index the exception reports.
            mImpl.addAll(idx, ((ConfigVariantSpecSet_L05_i)seq).mImpl);
         }
         else
         {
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

   public static ConfigVariantSpecSet_L05 create()
            throws jxthrowable
   {
      return new ConfigVariantSpecSet_L05_i();
   }

   public ConfigVariantSpecSet_L05_i()
   {
      mImpl = new java.util.ArrayList();
   }

   public Object[] toArray()
   {
      return mImpl.toArray();
   }

   public ConfigVariantSpecSet_L05_i(Object[] array)
   {
      mImpl = new java.util.ArrayList(array.length);
      for (int i = 0; i < array.length; i++)
      {
         mImpl.add(array[i]);
      }
   }

   public String getCipTypeName()
   {
      return "configassembly_l05::ConfigVariantSpecSet_L05";
   }

   private java.util.List mImpl = null;
}
