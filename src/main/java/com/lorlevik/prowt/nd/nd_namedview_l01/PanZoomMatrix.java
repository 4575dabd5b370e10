/*
 * Exposes a 4x4 matrix of doubles through one getter and one setter per element, so it holds 16
 * values and has 32 accessors, all of which may throw jxthrowable. Each accessor is named by two
 * digits, row first and then column, each from 0 to 3. For example, getPZ_13 reads row 1, column
 * 3, and setPZ_31 writes row 3, column 1.
 */
package com.lorlevik.prowt.nd.nd_namedview_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The 4x4 pan/zoom matrix of a named view.<br>
 * Each element is accessed by its row and column index.
 */
public interface PanZoomMatrix extends jxobject
{
	/**
	 * Row 0: getPZ_00 to getPZ_03 read columns 0 to 3, and each setter writes the element that its
	 * getter reads.
	 */
	public double getPZ_00() 
		throws jxthrowable;
        public void setPZ_00( final double value) throws jxthrowable;
        
       
        
	public double getPZ_01() 
		throws jxthrowable;
        public void setPZ_01( final double value) throws jxthrowable;
        
	public double getPZ_02() 
		throws jxthrowable;
        public void setPZ_02( final double value) throws jxthrowable;
        
	public double getPZ_03() 
		throws jxthrowable;
        public void setPZ_03( final double value) throws jxthrowable;
        

	/**
	 * Row 1, columns 0 to 3.
	 */
	public double getPZ_10() 
		throws jxthrowable;
        public void setPZ_10( final double value) throws jxthrowable;
        
	public double getPZ_11() 
		throws jxthrowable;
        public void setPZ_11( final double value) throws jxthrowable;
        
	public double getPZ_12() 
		throws jxthrowable;
        public void setPZ_12( final double value) throws jxthrowable;
        
	public double getPZ_13() 
		throws jxthrowable;
        public void setPZ_13( final double value) throws jxthrowable;
        

	/**
	 * Row 2, columns 0 to 3.
	 */
	public double getPZ_20() 
		throws jxthrowable;
        public void setPZ_20( final double value) throws jxthrowable;
        
	public double getPZ_21() 
		throws jxthrowable;
        public void setPZ_21( final double value) throws jxthrowable;
        
	public double getPZ_22() 
		throws jxthrowable;
        public void setPZ_22( final double value) throws jxthrowable;
        
	public double getPZ_23() 
		throws jxthrowable;
        public void setPZ_23( final double value) throws jxthrowable;

        
        
	/**
	 * Row 3, the last row; getPZ_33 is the bottom-right element.
	 */
	public double getPZ_30() 
		throws jxthrowable;
        public void setPZ_30( final double value) throws jxthrowable;
        
	public double getPZ_31() 
		throws jxthrowable;
        public void setPZ_31( final double value) throws jxthrowable;
        
	public double getPZ_32() 
		throws jxthrowable;
        public void setPZ_32( final double value) throws jxthrowable;
        
	public double getPZ_33() 
		throws jxthrowable;
        public void setPZ_33( final double value) throws jxthrowable;
}
