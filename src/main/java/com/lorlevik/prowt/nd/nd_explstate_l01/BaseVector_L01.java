package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Point or direction given by three doubles.
 */
public interface BaseVector_L01 extends jxobject {
	
	/**
	 * @return X coordinate
	 */
	double getX_Point() throws jxthrowable;
	
	/**
	 * @return Y coordinate
	 */
	double getY_Point() throws jxthrowable;

	/**
	 * @return Z coordinate
	 */
	double getZ_Point() throws jxthrowable;
	
}
