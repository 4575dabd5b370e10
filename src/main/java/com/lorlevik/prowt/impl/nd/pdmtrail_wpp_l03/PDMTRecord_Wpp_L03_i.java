/*
 * Extends the base record with a value dictionary and an int version, reusing the parent for the
 * shared fields and overriding the type name.
 */
package com.lorlevik.prowt.impl.nd.pdmtrail_wpp_l03;

import com.lorlevik.prowt.impl.nd.pdmtrail_l03.PDMTRecord_L03_i;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_value_l03.SimpleValueDict_L03;
import com.lorlevik.prowt.nd.pdmtrail_wpp_l03.PDMTRecord_Wpp_L03;

import java.io.Serializable;

public class PDMTRecord_Wpp_L03_i
   extends PDMTRecord_L03_i
   implements PDMTRecord_Wpp_L03,Serializable
{
   protected PDMTRecord_Wpp_L03_i()
   {
   }
   public PDMTRecord_Wpp_L03_i(Application_J03 iApplicationId,
                              int iApplicationInstanceId,
                              int iTime,
                              String iRevString,
                              SimpleValueDict_L03 iValues,
                              int iVersion)
   {
      // Inherited fields are set by the parent before the two added ones.
      super(iApplicationId,
            iApplicationInstanceId,
            iTime,
            iRevString);
      mValues=iValues;
      mVersion=iVersion;
   }

   public SimpleValueDict_L03 getValues()
   {
      // Returns the stored dictionary itself, so callers share it with this record.
      return mValues;
   }

   public int getVersion()
   {
      return mVersion;
   }

   public String getCipTypeName()
   {
      // Overrides the parent's name so the subtype is identified.
      return "pdmtrail_wpp_l03::PDMTRecord_Wpp_L03";
   }

   /**
    * Only the added fields have setters here; inherited ones use the parent's.
    */
   protected void _s11n_setValues(SimpleValueDict_L03 Values)
   {
      mValues=Values;
   }

   protected void _s11n_setVersion(int Version)
   {
      mVersion=Version;
   }

   protected SimpleValueDict_L03 mValues;
   protected int mVersion;
}
