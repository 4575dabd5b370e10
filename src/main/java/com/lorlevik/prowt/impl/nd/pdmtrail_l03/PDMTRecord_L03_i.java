/*
 * Carries the base record fields (an application id, an instance number, an int time and a
 * revision string) set once by the public constructor, with protected setters for filling in a
 * record built empty.
 */
package com.lorlevik.prowt.impl.nd.pdmtrail_l03;

import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecord_L03;

import java.io.Serializable;

public class PDMTRecord_L03_i implements PDMTRecord_L03,Serializable
{
   /**
    * Leaves every field at its default (null or 0) until the _s11n_ setters run.
    */
   protected PDMTRecord_L03_i()
   {
   }
   public PDMTRecord_L03_i(Application_J03 iApplicationId,
                              int iApplicationInstanceId,
                              int iTime,
                              String iRevString)
   {
      mApplicationId=iApplicationId;
      mApplicationInstanceId=iApplicationInstanceId;
      mTime=iTime;
      mRevString=iRevString;
   }

   public Application_J03 getApplicationId()
   {
      return mApplicationId;
   }

   public int getApplicationInstanceId()
   {
      return mApplicationInstanceId;
   }

   public int getTime()
   {
      return mTime;
   }

   public String getRevString()
   {
      return mRevString;
   }

   /**
    * Subclasses override this, so the name reflects the concrete record type.
    */
   public String getCipTypeName()
   {
      return "pdmtrail_l03::PDMTRecord_L03";
   }

   /**
    * Protected setters let subclasses and same-package code fill fields without going through the
    * constructor.
    */
   protected void _s11n_setApplicationId(Application_J03 ApplicationId)
   {
      mApplicationId=ApplicationId;
   }

   protected void _s11n_setApplicationInstanceId(int ApplicationInstanceId)
   {
      mApplicationInstanceId=ApplicationInstanceId;
   }

   protected void _s11n_setTime(int Time)
   {
      mTime=Time;
   }

   protected void _s11n_setRevString(String RevString)
   {
      mRevString=RevString;
   }

   protected Application_J03 mApplicationId;
   protected int mApplicationInstanceId;
   protected int mTime;
   protected String mRevString;
}
