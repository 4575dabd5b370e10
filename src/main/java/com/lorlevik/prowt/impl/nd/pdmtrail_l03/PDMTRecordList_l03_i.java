/*
 * Wraps a growable ArrayList of record entries behind the sequence API, translating each
 * IndexOutOfBoundsException from the list into an XInvalidSeqIndex_i.
 */
package com.lorlevik.prowt.impl.nd.pdmtrail_l03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecordList_l03;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecord_L03;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PDMTRecordList_l03_i extends PDMTRecordList_l03 implements Serializable
{
   public PDMTRecordList_l03_i(Object[] initialElements)
   {
      // A null array throws NullPointerException here; elements are added in order and are not
      // type-checked.
      mImpl=new ArrayList(initialElements.length);
      for(int ii=0;ii<initialElements.length;ii++)
      {
         mImpl.add(initialElements[ii]);
      }
   }

   public PDMTRecordList_l03_i()
   {
      mImpl=new ArrayList();
   }

   public static PDMTRecordList_l03 create() throws jxthrowable
   {
      return new PDMTRecordList_l03_i();
   }

   public Object[] toArray()
   {
      return mImpl.toArray();
   }

   public String getCipTypeName()
   {
      return "pdmtrail_l03::PDMTRecordList_l03";
   }

   public int getarraysize() throws jxthrowable
   {
      return mImpl.size();
   }

   public PDMTRecord_L03 get(int idx) throws jxthrowable
   {
      try
      {
         // A slot padded by set returns null; a non-record element would throw an uncaught
         // ClassCastException.
         return (PDMTRecord_L03)mImpl.get(idx);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this,idx);
      }
   }

   public void set(int idx, PDMTRecord_L03 value) throws jxthrowable
   {
      int ii=-1;
      try
      {
         //force array to be of size idx+1
         int size=mImpl.size();
         // Pads with nulls so idx becomes valid: with size 2, set(4,v) adds slots 2, 3 and 4, then
         // puts v at 4, leaving 2 and 3 null. For a negative idx the loop never runs, set throws,
         // and the reported index is ii, then the old size.
         for (ii = size ; ii <= idx ; ++ii)
         {
            mImpl.add(null);
         }
         mImpl.set(idx,value);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this,ii);
      }
   }

   public void removerange(int frominc, int toexcl) throws jxthrowable
   {
      int ii=-1;
      try
      {
         // Removes from the top down so lower indices stay put: on [a,b,c,d], removerange(1,3)
         // removes 2 then 1, leaving [a,d]. If toexcl exceeds the size, the first removal throws
         // before anything is removed; if frominc >= toexcl nothing happens.
         for(ii=toexcl-1;ii>=frominc;--ii)
         {
            mImpl.remove(ii);
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this,ii);
      }
   }

   public void insert(int idx, PDMTRecord_L03 value) throws jxthrowable
   {
      try
      {
         // idx may equal the size, which appends.
         mImpl.add(idx,value);
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this,idx);
      }
   }

   public void insertseq(int idx, PDMTRecordList_l03 seq)
   throws jxthrowable
   {
      int ii=-1;
      try
      {
         if (seq instanceof PDMTRecordList_l03_i)
         {
            // Copies the other list's elements in one call; ii stays -1, so a bad idx is reported
            // as -1.
            mImpl.addAll(idx,((PDMTRecordList_l03_i)seq).mImpl);
         }
         else
         {
            final int count=seq.getarraysize();
            for (ii=0;ii<count;++ii)
            {
               // Elements before a failing position remain inserted.
               mImpl.add(idx+ii,seq.get(ii));
            }
         }
      }
      catch (IndexOutOfBoundsException x)
      {
         throw new XInvalidSeqIndex_i(this,ii);
      }
   }

   /**
    * Raw list; may hold nulls left by set.
    */
   private List mImpl=null;
}
