package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A 4x3 transform, built from three axis vectors plus an origin vector.
 */
public interface BaseMatrix43_L01 extends jxobject {

    /**
     * @return X axis
     */
    BaseVector_L01 getX_Vect () throws jxthrowable;
    
    /**
     * @return Y axis
     */
    BaseVector_L01 getY_Vect () throws jxthrowable;
    
    /**
     * @return Z axis
     */
    BaseVector_L01 getZ_Vect () throws jxthrowable;

    /**
     * @return translation
     */
    BaseVector_L01 getOrigin_Coords () throws jxthrowable;
}
