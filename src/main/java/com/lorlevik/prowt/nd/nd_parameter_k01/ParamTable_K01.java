package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01;

/**
 * A two-dimensional table of parameters with a header, named rows and relations.
*/
public interface ParamTable_K01 extends jxobject
{
        /**
         * the name of this table
         */
        public String getName() throws jxthrowable;

        /**
         * the table's header
         */
        public NameList_K01 getHead() throws jxthrowable;

        /**
         * rows in a table
         */
        public ParamTableNamedRows_K01 getRows() throws jxthrowable;

        /**
         * relations at the table
         */
        public RelationSet_K01 getRelations() throws jxthrowable;
}
