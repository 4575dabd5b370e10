/*
 * Holds a single nullable Integer version behind the interface getter and reports a fixed type
 * name string.
 */
package com.lorlevik.prowt.impl.nd.ndversion_l05;

import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

import java.io.Serializable;

public class Version_L05_i implements Version_L05,Serializable
{
   /**
    * Leaves the version null until _s11n_setThisVersion fills it in.
    */
   protected Version_L05_i()
   {
   }
   public Version_L05_i(Integer iThisVersion)
   {
      mThisVersion=iThisVersion;
   }

   public Integer getThisVersion()
   {
      return mThisVersion;
   }

   public String getCipTypeName()
   {
      return "ndversion_l05::Version_L05";
   }

   /**
    * Protected, so only subclasses and same-package code can change the version after
    * construction.
    */
   protected void _s11n_setThisVersion(Integer ThisVersion)
   {
      mThisVersion=ThisVersion;
   }

   protected Integer mThisVersion;
}
