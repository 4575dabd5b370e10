package com.lorlevik.prowt.impl.nd.nd_canvas_size_l01;

import com.lorlevik.prowt.nd.nd_canvas_size_l01.CanvasSize_L01;

/**
 *  CanvasSize implementation
 * @generated
 */
public class CanvasSize_L01_i implements CanvasSize_L01, java.io.Serializable
{
   /**
    * Getter for Width attribute
    * @generated
    */
   public int getWidth ( )
   {
      return this.mWidth;
   }

   /**
    * Getter for Height attribute
    * @generated
    */
   public int getHeight ( )
   {
      return this.mHeight;
   }

   protected CanvasSize_L01_i(){}

   /**
    * EcoStruct constructor
    */
   public CanvasSize_L01_i(int Width, int Height)
   {
      this.mWidth = Width;
      this.mHeight = Height;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_canvas_size_l01::CanvasSize_L01";
   }

   // s11n setter
  /** @generated */
  protected void _s11n_setWidth(int v)
  {
    this.mWidth = v;
  }
  /** @generated */
  protected void _s11n_setHeight(int v)
  {
    this.mHeight = v;
  }


   /** Instance data @generated */
   protected int mWidth;

   /** Instance data @generated */
   protected int mHeight;

}
