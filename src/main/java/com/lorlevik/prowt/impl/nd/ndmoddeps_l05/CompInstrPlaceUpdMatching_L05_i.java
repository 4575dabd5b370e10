/*
 * Adds no state of its own to CompInstrAddMatching_L01_i. The public constructor forwards the
 * source and target interface names to the superclass, and only getCipTypeName differs.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public class CompInstrPlaceUpdMatching_L05_i 
       extends com.lorlevik.prowt.impl.nd.ndmoddeps_l01.CompInstrAddMatching_L01_i 
       implements com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05, java.io.Serializable
{
     protected CompInstrPlaceUpdMatching_L05_i( )
     {
     }

     public CompInstrPlaceUpdMatching_L05_i( String SourceInterface, String TargetInterface )
    
     {
          super( SourceInterface, TargetInterface );
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l05::CompInstrPlaceUpdMatching_L05";
     }
}
