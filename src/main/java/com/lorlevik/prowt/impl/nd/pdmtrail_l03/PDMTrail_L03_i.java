/*
 * Holds a record list plus an int owner index and a nullable Integer last-save index, read through
 * interface getters and set by the constructor or the protected _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.pdmtrail_l03;

import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecordList_l03;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTrail_L03;

import java.io.Serializable;

public class PDMTrail_L03_i implements PDMTrail_L03,Serializable
{
   protected PDMTrail_L03_i()
   {
   }
   public PDMTrail_L03_i(PDMTRecordList_l03 iRecords,
                              int iOwnerIdx,
                              Integer iLastSaveIdx)
   {
      // The list is stored as given and getRecords returns that same object, so changes made
      // through either reference are shared.
      mRecords=iRecords;
      mOwnerIdx=iOwnerIdx;
      // Unlike mOwnerIdx, this may be null.
      mLastSaveIdx=iLastSaveIdx;
   }

   public PDMTRecordList_l03 getRecords()
   {
      return mRecords;
   }

   public int getOwnerIdx()
   {
      return mOwnerIdx;
   }

   public Integer getLastSaveIdx()
   {
      return mLastSaveIdx;
   }

   public String getCipTypeName()
   {
      return "pdmtrail_l03::PDMTrail_L03";
   }

   protected void _s11n_setRecords(PDMTRecordList_l03 Records)
   {
      mRecords=Records;
   }

   protected void _s11n_setOwnerIdx(int OwnerIdx)
   {
      mOwnerIdx=OwnerIdx;
   }

   protected void _s11n_setLastSaveIdx(Integer LastSaveIdx)
   {
      mLastSaveIdx=LastSaveIdx;
   }

   protected PDMTRecordList_l03 mRecords;
   protected int mOwnerIdx;
   protected Integer mLastSaveIdx;
}
