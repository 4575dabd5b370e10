package com.lorlevik.prowt.impl.nd.nd_designate_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_k01.DsgntItemArray;
import com.lorlevik.prowt.nd.nd_designate_k01.DsgntItem_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sequence implementation backed by a list
 * @generated
 *
 */
public class DsgntItemArray_i extends  DsgntItemArray implements Serializable
{

   /**
    * Method from the Array interface.
    * @generated
    */
   public int getarraysize() throws jxthrowable
   {
     return mImpl.size();
   }

   /**
    * Method from the Array interface.
    * @generated
    */
   public DsgntItem_K01  get(int idx) throws jxthrowable
   {
       try
       {
           return (DsgntItem_K01)mImpl.get(idx);
       }
       catch( IndexOutOfBoundsException x )
       {
           throw new XInvalidSeqIndex_i(this, idx);
       }
   }

   /**
    * Method from the Array interface.
    * @generated
    */
   public void  set(int idx, DsgntItem_K01 value) throws jxthrowable
   {
     int ii = -1;
     try
     {
       int size = mImpl.size();
       for (ii = size; ii <= idx; ii++)
       {
         mImpl.add(null);
       }
       mImpl.set(idx, value);
     }
     catch (IndexOutOfBoundsException x)
     {
       throw new XInvalidSeqIndex_i(this, ii);
     }
   }

   /**
    * Method from the Array interface.
    * @generated
    */
   public void  removerange(int frominc, int toexcl) throws jxthrowable
   {
     int ii = -1;
     try
     {
       for (ii = toexcl - 1; ii >= frominc; ii--)
       {
         mImpl.remove(ii);
       }
     }
     catch (IndexOutOfBoundsException x)
     {
       throw new XInvalidSeqIndex_i(this, ii);
     }
   }

   /**
    * Method from the Array interface.
    * @generated
    */
   public void  insert(int idx, DsgntItem_K01 value) throws jxthrowable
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
    * Method from the Array interface.
    * @generated
    */
   public void  insertseq(int idx, DsgntItemArray seq) throws jxthrowable
   {
     int ii = -1;
     try
     {
       if (seq instanceof DsgntItemArray_i)
       {
         mImpl.addAll(idx, ((DsgntItemArray_i)seq).mImpl);
       }
       else
       {
         int count = seq.getarraysize();
         for (ii = 0; ii < count; ii++)
         {
           mImpl.add(idx + ii, seq.get(ii));
         }
       }
     }
     catch (IndexOutOfBoundsException x)
     {
       throw new XInvalidSeqIndex_i(this, ii);
     }
   }

   /**
    * Static factory method for anonymous sequences.
    * @generated
    */
   public static DsgntItemArray create() throws jxthrowable
   {
     return new DsgntItemArray_i();
   }

   public Object[] toArray()
   {
     return mImpl.toArray();
   }

   public DsgntItemArray_i(Object[] array)
   {
     mImpl = new ArrayList(array.length);
     for( int ii = 0 ; ii < array.length ; ii++ )
     {
       mImpl.add( array[ii] );
     }
   }

   public DsgntItemArray_i() { mImpl = new ArrayList(); }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_designate_k01::DsgntItemArray";
   }

   private List mImpl = null;

}
