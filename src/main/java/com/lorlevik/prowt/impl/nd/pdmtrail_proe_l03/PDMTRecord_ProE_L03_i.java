/*
 * Extends the base record with a user name, comment, int action and a stored flag, reusing the
 * parent for the shared fields and overriding the type name.
 */
package com.lorlevik.prowt.impl.nd.pdmtrail_proe_l03;

import com.lorlevik.prowt.impl.nd.pdmtrail_l03.PDMTRecord_L03_i;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.pdmtrail_proe_l03.PDMTRecord_ProE_L03;

import java.io.Serializable;

public class PDMTRecord_ProE_L03_i
   extends PDMTRecord_L03_i
   implements PDMTRecord_ProE_L03,Serializable
{
   /**
    * Implicitly calls the parent's protected no-arg constructor, so every field, inherited or new,
    * starts at its default.
    */
   protected PDMTRecord_ProE_L03_i()
   {
   }
   public PDMTRecord_ProE_L03_i(Application_J03 iApplicationId,
                              int iApplicationInstanceId,
                              int iTime,
                              String iRevString,
                              String iUserName,
                              String iComment,
                              int iAction,
                              boolean iStoredInMTM)
   {
      // Fills the inherited fields through the parent constructor before setting the four added
      // ones.
      super(iApplicationId,
            iApplicationInstanceId,
            iTime,
            iRevString);
      mUserName=iUserName;
      mComment=iComment;
      mAction=iAction;
      mStoredInMTM=iStoredInMTM;
   }

   public String getUserName()
   {
      return mUserName;
   }

   public String getComment()
   {
      return mComment;
   }

   public int getAction()
   {
      return mAction;
   }

   public boolean getStoredInMTM()
   {
      return mStoredInMTM;
   }

   /**
    * Overrides the parent's name so the subtype is identified rather than the base record.
    */
   public String getCipTypeName()
   {
      return "pdmtrail_proe_l03::PDMTRecord_ProE_L03";
   }

   /**
    * These setters touch only the added fields; inherited ones use the parent's _s11n_ setters.
    */
   protected void _s11n_setUserName(String UserName)
   {
      mUserName=UserName;
   }

   protected void _s11n_setComment(String Comment)
   {
      mComment=Comment;
   }

   protected void _s11n_setAction(int Action)
   {
      mAction=Action;
   }

   protected void _s11n_setStoredInMTM(boolean StoredInMTM)
   {
      mStoredInMTM=StoredInMTM;
   }

   protected String mUserName;
   protected String mComment;
   protected int mAction;
   /**
    * Defaults to false when the record is built with the no-arg constructor.
    */
   protected boolean mStoredInMTM;
}
