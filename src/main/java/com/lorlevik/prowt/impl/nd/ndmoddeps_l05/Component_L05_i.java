/*
 * Stores eight component properties: an id, a number, a revision number, reference control, a
 * name, a matrix, a changed flag and a layer index. They are filled either all at once by the
 * public constructor or one at a time by the protected _s11n_ setters. Getters return the stored
 * values with no checks or copies.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public class Component_L05_i
       implements com.lorlevik.prowt.nd.ndmoddeps_l05.Component_L05, java.io.Serializable
{
     public com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05 getId()
     {

          return mId;
     }

     protected com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05 mId;

     public int getNumber()
     {

          return mNumber;
     }

     /**
      * Number and RevNum are primitive ints and read as 0 when never set. The Boolean and Integer
      * fields further down can be null instead.
      */
     protected int mNumber;

     public int getRevNum()
     {

          return mRevNum;
     }

     protected int mRevNum;

     public com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 getReferenceControl()
     {

          return mReferenceControl;
     }

     protected com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 mReferenceControl;

     public String getName()
     {

          return mName;
     }

     protected String mName;

     public com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix getMatrix()
     {

          return mMatrix;
     }

     protected com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix mMatrix;

     /**
      * Boxed, so it may return null, and unboxing a null into a boolean throws
      * NullPointerException.
      */
     public Boolean getChanged()
     {

          return mChanged;
     }

     protected Boolean mChanged;

     /**
      * Also boxed and may be null, so callers must check before using it as an int.
      */
     public Integer getLayerIdx()
     {

          return mLayerIdx;
     }

     protected Integer mLayerIdx;

     /**
      * Leaves the object fields null and the two ints at 0 until the _s11n_ setters run.
      */
     protected Component_L05_i( )
     {
     }

     /**
      * Assigns each argument to its field in order with no validation. Null is accepted for every
      * reference argument.
      */
     public Component_L05_i( com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05 Id, int Number, int RevNum, com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 ReferenceControl, String Name, com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix Matrix, Boolean Changed, Integer LayerIdx )
    
    
    
    
    
    
    
     {
          mId= Id;
          mNumber= Number;
          mRevNum= RevNum;
          mReferenceControl= ReferenceControl;
          mName= Name;
          mMatrix= Matrix;
          mChanged= Changed;
          mLayerIdx= LayerIdx;
     }

     public String getCipTypeName()
     {
          return "ndmoddeps_l05::Component_L05";
     }

     protected void _s11n_setId( com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05 value ) 
     {
          mId = value;
     }

     protected void _s11n_setNumber( int value ) 
     {
          mNumber = value;
     }

     protected void _s11n_setRevNum( int value ) 
     {
          mRevNum = value;
     }

     protected void _s11n_setReferenceControl( com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 value ) 
     {
          mReferenceControl = value;
     }

     protected void _s11n_setName( String value ) 
     {
          mName = value;
     }

     protected void _s11n_setMatrix( com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix value ) 
     {
          mMatrix = value;
     }

     protected void _s11n_setChanged( Boolean value ) 
     {
          mChanged = value;
     }

     protected void _s11n_setLayerIdx( Integer value ) 
     {
          mLayerIdx = value;
     }
}
