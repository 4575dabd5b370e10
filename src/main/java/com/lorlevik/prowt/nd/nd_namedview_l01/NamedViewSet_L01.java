package com.lorlevik.prowt.nd.nd_namedview_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Wraps one NamedViewList_L01; setNamedViewList replaces the whole list, not single views.
 */
public interface NamedViewSet_L01 extends jxobject
{
        /**
         * returns the nd_namedview_l01.NamedViewList_L01 of this set
         */
        public NamedViewList_L01 getNamedViewList() throws jxthrowable;


        /**
         * sets the named view list of this set
         */
        public void setNamedViewList( NamedViewList_L01 value ) throws jxthrowable;


}
