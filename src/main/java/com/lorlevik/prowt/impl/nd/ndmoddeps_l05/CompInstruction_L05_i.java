/*
 * Holds a six-way tagged union of component instructions, selected by mDiscr: 0 add, 1 replace, 2
 * remove, 3 suppress, 4 resume, 5 update. Each public setter stores its value and switches the
 * tag, and each getter throws a RuntimeException when the tag names a different member. Only the
 * update member uses a type from this package; the other five use ndmoddeps_l01 types.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public class CompInstruction_L05_i extends com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstruction_L05 implements java.io.Serializable
{
     public int getdiscr()
     {
          return mDiscr;
     }

     protected int mDiscr;

     /**
      * mDiscr starts at 0, so on a fresh object getAdd passes the check and returns null rather
      * than throwing, while the other five getters throw.
      */
     public com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01 getAdd()
     {
          if (mDiscr != 0) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mAdd;
     }

     /**
      * Setting one member leaves the other fields in place. After setAdd(a) then setRemove(r), a
      * stays stored, yet getAdd throws because the tag is now 2.
      */
     public void setAdd ( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01 value )
     {
          mAdd = value;
          mDiscr = 0;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01 mAdd;

     public com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01 getReplace()
     {
          if (mDiscr != 1) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mReplace;
     }

     public void setReplace ( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01 value )
     {
          mReplace = value;
          mDiscr = 1;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01 mReplace;

     public com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01 getRemove()
     {
          if (mDiscr != 2) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mRemove;
     }

     public void setRemove ( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01 value )
     {
          mRemove = value;
          mDiscr = 2;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01 mRemove;

     public com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01 getSuppress()
     {
          if (mDiscr != 3) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mSuppress;
     }

     public void setSuppress ( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01 value )
     {
          mSuppress = value;
          mDiscr = 3;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01 mSuppress;

     public com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01 getResume()
     {
          if (mDiscr != 4) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mResume;
     }

     public void setResume ( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01 value )
     {
          mResume = value;
          mDiscr = 4;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01 mResume;

     /**
      * The result is itself a tagged union, so reading it needs a second tag check through its own
      * getdiscr.
      */
     public com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05 getUpdate()
     {
          if (mDiscr != 5) 
          {
               throw new RuntimeException("Access to invalid union member");
          }
          return mUpdate;
     }

     public void setUpdate ( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05 value )
     {
          mUpdate = value;
          mDiscr = 5;

     }

     protected com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05 mUpdate;

     /**
      * Protected, so instances come only from subclasses or this package. Each starts with tag 0
      * and every member null.
      */
     protected CompInstruction_L05_i( )
     {
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l05::CompInstruction_L05";
     }

     /**
      * Writes the tag directly with no range check. A value outside 0 to 5 makes every getter
      * throw.
      */
     protected void _s11n_setdiscr( int value ) 
     {
          mDiscr = value;
     }

     /**
      * These _s11n_ setters fill fields without moving the tag, so their order among themselves
      * does not matter. A member can be read only when _s11n_setdiscr supplies its number.
      */
     protected void _s11n_setAdd( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01 value ) 
     {
          mAdd = value;
     }

     protected void _s11n_setReplace( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01 value ) 
     {
          mReplace = value;
     }

     protected void _s11n_setRemove( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01 value ) 
     {
          mRemove = value;
     }

     protected void _s11n_setSuppress( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01 value ) 
     {
          mSuppress = value;
     }

     protected void _s11n_setResume( com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01 value ) 
     {
          mResume = value;
     }

     protected void _s11n_setUpdate( com.lorlevik.prowt.nd.ndmoddeps_l05.CompInstrPlaceUpd_L05 value ) 
     {
          mUpdate = value;
     }
}
