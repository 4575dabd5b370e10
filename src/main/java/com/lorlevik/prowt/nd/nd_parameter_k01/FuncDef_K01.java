package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * represents the definition of a function body:<br>
 * either a table function or a relation function, selected by the discriminator.
*/
public abstract class FuncDef_K01 implements jxobject
{
	/**
         * returns the discriminator
         */
	public abstract int getdiscr()
		throws jxthrowable;

        /**
         * Which of the two bodies applies is chosen by getdiscr(); check that before reading
         * either body.
         */
        public abstract TableFuncDef_K01 getTableFuncDef()
                throws jxthrowable;
	/**
	 * Sets the table body; getdiscr() decides whether it is the one in use.
	 */
	public abstract void setTableFuncDef(TableFuncDef_K01 arg)
		throws jxthrowable;

        public abstract RelFuncDef_K01 getRelFuncDef()
                throws jxthrowable;
	public abstract void setRelFuncDef(RelFuncDef_K01 arg)
		throws jxthrowable;
}
