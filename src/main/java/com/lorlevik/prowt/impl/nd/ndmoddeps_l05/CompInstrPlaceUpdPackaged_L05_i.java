/*
 * Reuses CompInstrAddPackaged_L01_i with no added state. Only a protected no-argument constructor
 * exists here, and getCipTypeName reports this type's own name.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public class CompInstrPlaceUpdPackaged_L05_i 
       extends com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAddPackaged_L01_i 
       implements com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05, java.io.Serializable
{
     protected CompInstrPlaceUpdPackaged_L05_i( )
     {
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l05::CompInstrPlaceUpdPackaged_L05";
     }
}
