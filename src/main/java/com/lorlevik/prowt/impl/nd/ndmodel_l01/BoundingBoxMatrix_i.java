package com.lorlevik.prowt.impl.nd.ndmodel_l01;

import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;

import java.io.Serializable;

/**  Java implementation of ndmodel_l01::BoundingBoxMatrix.
  */
public class BoundingBoxMatrix_i implements BoundingBoxMatrix, Serializable
{

// ======================================================================= //
//                                                                         //
//                               PUBLIC                                    //
//                                                                         //
// ======================================================================= //
   
   /**  b_00 component of bounding box matrix  */
   public double getB_00()
   {
      // An instance from the deserialization constructor returns 0.0 from every getter until its
      // setters run.
      return mB_00;
   }

   /**  b_01 component of bounding box matrix  */
   public double getB_01()
   {
      return mB_01;
   }

   /**  b_02 component of bounding box matrix  */
   public double getB_02()
   {
      return mB_02;
   }

   /**  b_10 component of bounding box matrix  */
   public double getB_10()
   {
      return mB_10;
   }

   /**  b_11 component of bounding box matrix  */
   public double getB_11()
   {
      return mB_11;
   }

   /**  b_12 component of bounding box matrix  */
   public double getB_12()
   {
      return mB_12;
   }

   /**  Constructor used for deserialization.  */
   protected BoundingBoxMatrix_i()
   {
   }

   /**  Normal constructor.  */
   public BoundingBoxMatrix_i(double B_00, double B_01, double B_02, double B_10, double B_11, double B_12)
   {
      // Order of parameters follows the component names, first index then second: 00, 01, 02, 10,
      // 11, 12.
      mB_00 = B_00;
      mB_01 = B_01;
      mB_02 = B_02;
      mB_10 = B_10;
      mB_11 = B_11;
      mB_12 = B_12;
   }
   
   /**
    * Scoped type name used for serialization.
    */
   public String getCipTypeName() { return "ndmodel_l01::BoundingBoxMatrix"; }
// ======================================================================= //
//                                                                         //
//                               PROTECTED                                 //
//                                                                         //
// ======================================================================= //
   
/**  Serialization setter for b_00.  */
protected void _s11n_setB_00( double value)
{
   mB_00 = value;
}
/**  Serialization setter for b_01.  */
protected void _s11n_setB_01( double value)
{
   mB_01 = value;
}
/**  Serialization setter for b_02.  */
protected void _s11n_setB_02( double value)
{
   mB_02 = value;
}
/**  Serialization setter for b_10.  */
protected void _s11n_setB_10( double value)
{
   mB_10 = value;
}
/**  Serialization setter for b_11.  */
protected void _s11n_setB_11( double value)
{
   mB_11 = value;
}
/**  Serialization setter for b_12.  */
protected void _s11n_setB_12( double value)
{
   mB_12 = value;
}
   
/**  C++ property: b_00 */
   protected double mB_00;
/**  C++ property: b_01 */
   protected double mB_01;
/**  C++ property: b_02 */
   protected double mB_02;
/**  C++ property: b_10 */
   protected double mB_10;
/**  C++ property: b_11 */
   protected double mB_11;
/**  C++ property: b_12 */
   protected double mB_12;

}

// ------------------------------- eof ------------------------------------- //
