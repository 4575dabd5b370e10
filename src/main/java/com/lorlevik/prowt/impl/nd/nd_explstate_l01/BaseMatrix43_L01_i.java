/*
 * Groups four BaseVector_L01 references as one BaseMatrix43_L01 value. The public constructor
 * stores them, the getters hand back those same objects, and the protected _s11n_ setters replace
 * them one by one after the protected no-argument constructor. Because java.io.Serializable is
 * declared, serializing an instance also serializes the four referenced vectors, so those vectors
 * must themselves be serializable.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01;
import com.lorlevik.prowt.nd.nd_explstate_l01.BaseVector_L01;

public class BaseMatrix43_L01_i
 implements BaseMatrix43_L01, java.io.Serializable
{
    
    //----------------------------------------------------------------------------//
    // Methods required to satisfy the supertype(s):
    //
    //	com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01
    //----------------------------------------------------------------------------//
    
    public BaseVector_L01 getX_Vect() {
        // Returns the stored object itself, so any change made through it is also seen by this
        // matrix.
        return mX_Vect;
    }
    
    public BaseVector_L01 getY_Vect() {
        return mY_Vect;
    }
    
    public BaseVector_L01 getZ_Vect() {
        return mZ_Vect;
    }
    
    public BaseVector_L01 getOrigin_Coords() {
        return mOrigin_Coords;
    }
    
    public String getCipTypeName() {
        return "nd_explstate_l01::BaseMatrix43_L01";
    }
    
    //----------------------------------------------------------------------------//
    // Impl methods
    //----------------------------------------------------------------------------//
    
    protected BaseVector_L01 mX_Vect;
    protected BaseVector_L01 mY_Vect;
    protected BaseVector_L01 mZ_Vect;
    protected BaseVector_L01 mOrigin_Coords;
    
    /**
     * All four references stay null until the _s11n_ setters run, so the getters on such an
     * instance return null.
     */
    protected BaseMatrix43_L01_i ()
    {
    }
    
    /**
     * Fully initialize a new instance.
     */
    public BaseMatrix43_L01_i
        (
        BaseVector_L01 X_Vect,
        BaseVector_L01 Y_Vect,
        BaseVector_L01 Z_Vect,
        BaseVector_L01 Origin_Coords
        )
    {
        // References are stored exactly as passed, with no null check and no copy.
        mX_Vect = X_Vect;
        mY_Vect = Y_Vect;
        mZ_Vect = Z_Vect;
        mOrigin_Coords = Origin_Coords;
    }
    
    protected void _s11n_setX_Vect(BaseVector_L01 value) {
        mX_Vect = value;
    }
	
    protected void _s11n_setY_Vect(BaseVector_L01 value) {
        mY_Vect = value;
    }
	
    protected void _s11n_setZ_Vect(BaseVector_L01 value) {
        mZ_Vect = value;
    }
	
    protected void _s11n_setOrigin_Coords(BaseVector_L01 value) {
        mOrigin_Coords = value;
    }
    
}
