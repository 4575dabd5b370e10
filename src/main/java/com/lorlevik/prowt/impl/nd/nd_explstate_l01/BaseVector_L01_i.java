/*
 * Stores three double coordinates behind the BaseVector_L01 interface. The public constructor sets
 * all three and the getters only read them. The protected _s11n_ setters, usable from this package
 * or a subclass, change the coordinates one at a time.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.BaseVector_L01;

public class BaseVector_L01_i
 implements BaseVector_L01, java.io.Serializable
{
    
    //----------------------------------------------------------------------------//
    // Methods required to satisfy the supertype(s):
    //
    //	com.lorlevik.prowt.nd.nd_explstate_l01.BaseVector_L01
    //----------------------------------------------------------------------------//
    
    public double getX_Point() {
        return mX_Point;
    }
    
    public double getY_Point() {
        return mY_Point;
    }
    
    public double getZ_Point() {
        return mZ_Point;
    }
    
    public String getCipTypeName() {
        // Returns a fixed scoped type name that does not depend on the coordinate values.
        return "nd_explstate_l01::BaseVector_L01";
    }
    
    //----------------------------------------------------------------------------//
    // Impl methods
    //----------------------------------------------------------------------------//
    
    protected double mX_Point;
    protected double mY_Point;
    protected double mZ_Point;
    
    /**
     * Leaves all coordinates at 0.0 until they are set through the _s11n_ setters.
     */
    protected BaseVector_L01_i ()
    {
    }
    
    /**
     * Fully initialize a new instance.
     */
    public BaseVector_L01_i
        (
        double X_Point,
        double Y_Point,
        double Z_Point
        )
    {
        // Values are stored unchanged, so NaN or infinite inputs are kept as given.
        mX_Point = X_Point;
        mY_Point = Y_Point;
        mZ_Point = Z_Point;
    }
    
    protected void _s11n_setX_Point(double value) {
        mX_Point = value;
    }
	
    protected void _s11n_setY_Point(double value) {
        mY_Point = value;
    }
	
    protected void _s11n_setZ_Point(double value) {
        mZ_Point = value;
    }
    
}
