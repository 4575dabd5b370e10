package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A named row in a two-dimensional table.
*/
public interface ParamTableNamedRow_K01 extends jxobject
{
        /**
         * the name of this row
         */
        public String getName() throws jxthrowable;
        /**
         * Renames the row; the row's cells are set separately through setRow.
         */
        public void setName(String arg) throws jxthrowable;

        /**
         *  the row itself
         */
        public ParamTableRow_K01 getRow() throws jxthrowable;
        /**
         * Replaces the whole row of cells at once.
         */
        public void setRow(ParamTableRow_K01 arg) throws jxthrowable;

}
