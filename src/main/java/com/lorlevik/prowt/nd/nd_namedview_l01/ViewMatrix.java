package com.lorlevik.prowt.nd.nd_namedview_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 *  the 4x4 view-matrix of a named view.<br>
 *  Each element is accessed by its row and column index.<br>
*/
public interface ViewMatrix extends jxobject
{
        /**
         * @return element [0][0] of the view-matrix
         */
	public double getL_00() 
		throws jxthrowable;
        /**
         * Sets element [0][0]. Each setL_rc writes the element that getL_rc reads, with r the row
         * and c the column, both 0 to 3.
         */
        public void setL_00( final double value) throws jxthrowable;
        

        /**
         * @return element [0][1] of the view-matrix
         */
	public double getL_01() 
		throws jxthrowable;
        public void setL_01( final double value) throws jxthrowable;
        
        
        /**
         * @return element [0][2] of the view-matrix
         */
	public double getL_02() 
		throws jxthrowable;
        public void setL_02( final double value) throws jxthrowable;
        

        /**
         * @return element [0][3] of the view-matrix
         */
	public double getL_03() 
		throws jxthrowable;
        /**
         * Sets element [0][3], the last column of row 0; the next pair begins row 1.
         */
        public void setL_03( final double value) throws jxthrowable;

        
        
        /**
         * @return element [1][0] of the view-matrix
         */
	public double getL_10() 
		throws jxthrowable;
        /**
         * Sets element [1][0], the first column of row 1.
         */
        public void setL_10( final double value) throws jxthrowable;
        
        
        /**
         * @return element [1][1] of the view-matrix
         */
	public double getL_11() 
		throws jxthrowable;
        public void setL_11( final double value) throws jxthrowable;
        

        /**
         * @return element [1][2] of the view-matrix
         */
	public double getL_12() 
		throws jxthrowable;
        public void setL_12( final double value) throws jxthrowable;
        

        /**
         * @return element [1][3] of the view-matrix
         */
	public double getL_13() 
		throws jxthrowable;
        /**
         * Sets element [1][3], which ends row 1.
         */
        public void setL_13( final double value) throws jxthrowable;
        
        
        /**
         * @return element [2][0] of the view-matrix
         */
	public double getL_20() 
		throws jxthrowable;
        /**
         * Sets element [2][0], the first column of row 2.
         */
        public void setL_20( final double value) throws jxthrowable;

        /**
         * @return element [2][1] of the view-matrix
         */
	public double getL_21() 
		throws jxthrowable;
        public void setL_21( final double value) throws jxthrowable;

        
        /**
         * @return element [2][2] of the view-matrix
         */
	public double getL_22() 
		throws jxthrowable;
        public void setL_22( final double value) throws jxthrowable;

        

        /**
         * @return element [2][3] of the view-matrix
         */
	public double getL_23() 
		throws jxthrowable;
        /**
         * Sets element [2][3], which ends row 2.
         */
        public void setL_23( final double value) throws jxthrowable;


        
        
        /**
         * @return element [3][0] of the view-matrix
         */
	public double getL_30() 
		throws jxthrowable;
        /**
         * Sets element [3][0], the first column of the last row.
         */
        public void setL_30( final double value) throws jxthrowable;


        /**
         * @return element [3][1] of the view-matrix
         */
	public double getL_31() 
		throws jxthrowable;
        public void setL_31( final double value) throws jxthrowable;


        /**
         * @return element [3][2] of the view-matrix
         */
	public double getL_32() 
		throws jxthrowable;
        public void setL_32( final double value) throws jxthrowable;

        
        
        /**
         * @return element [3][3] of the view-matrix
         */
	public double getL_33() 
		throws jxthrowable;
        /**
         * Sets element [3][3], the 16th and last element of the matrix.
         */
        public void setL_33( final double value) throws jxthrowable;
}
