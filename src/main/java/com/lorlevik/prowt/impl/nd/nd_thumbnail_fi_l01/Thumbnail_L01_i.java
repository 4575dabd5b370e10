package com.lorlevik.prowt.impl.nd.nd_thumbnail_fi_l01;

import com.lorlevik.prowt.nd.nd_thumbnail_fi_l01.Thumbnail_L01;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_thumbnail_fi_l01::Thumbnail_L01
 *
 * struct Thumbnail_L01 {
 *     int Width;
 *     int Height;
 *     string Image;
 * };
 * 
 */
public class Thumbnail_L01_i implements Thumbnail_L01, Serializable
{
    protected int mWidth;
    protected int mHeight;
    protected String mImage;

    /**
     * Get value of Width attribute. 
     */
    public int getWidth()
    {
        return mWidth;
    }

    /**
     * Get value of Height attribute. 
     */
    public int getHeight()
    {
        return mHeight;
    }

    /**
     * Get value of Image attribute. 
     */
    public String getImage()
    {
        return mImage;
    }




    /**
     * Used by deserialization; Width and Height start at 0 and Image at null until the setters
     * run.
     */
    protected Thumbnail_L01_i()
    {
    }

    /**
     * Constructor that takes a value for every field.
     */
    public Thumbnail_L01_i(int Width, int Height, String Image) 
    {
        mWidth = Width;
        mHeight = Height;
        mImage = Image;
    }


    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        // Must match the struct name in the interface definition for the wire mapping to find this
        // class.
        return "nd_thumbnail_fi_l01::Thumbnail_L01"; 
    }

    /**
     * Setters are protected and prefixed _s11n_ so that only the serializer, not client code,
     * changes a built value.
     */
    protected void _s11n_setWidth(int value)
    {
        mWidth = value;
    }

    protected void _s11n_setHeight(int value)
    {
        mHeight = value;
    }

    protected void _s11n_setImage(String value)
    {
        mImage = value;
    }
}
