/*
 * Holds a two-way tagged union: mDiscr 1 selects the packaged member and 2 selects the matching
 * member. Each public setter stores its value and switches the tag, and each getter throws a
 * RuntimeException unless the tag matches. A fresh object has tag 0, so both getters throw until a
 * setter runs.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public class CompInstrPlaceUpd_L05_i extends com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05 implements java.io.Serializable
{
     public int getdiscr()
     {
          return mDiscr;
     }

     protected int mDiscr;

     public com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05 getPackaged()
     {
          if (mDiscr != 1) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mPackaged;
     }

     /**
      * The other member's field is not cleared. After setPackaged(p) then setMatching(m), p stays
      * stored, but getPackaged throws.
      */
     public void setPackaged ( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05 value )
     {
          mPackaged = value;
          mDiscr = 1;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05 mPackaged;

     public com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05 getMatching()
     {
          if (mDiscr != 2) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mMatching;
     }

     public void setMatching ( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05 value )
     {
          mMatching = value;
          mDiscr = 2;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05 mMatching;

     protected CompInstrPlaceUpd_L05_i( )
     {
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l05::CompInstrPlaceUpd_L05";
     }

     /**
      * The _s11n_ setters change fields without touching the tag. A member set this way can be
      * read only once _s11n_setdiscr gives it the matching tag.
      */
     protected void _s11n_setdiscr( int value ) 
     {
          mDiscr = value;
     }

     protected void _s11n_setPackaged( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdPackaged_L05 value ) 
     {
          mPackaged = value;
     }

     protected void _s11n_setMatching( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpdMatching_L05 value ) 
     {
          mMatching = value;
     }
}
