/*
 * Declares a get-and-set pair for the table's top parent Instance_J03; both calls may throw
 * jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface FamilyTable_J03 extends jxobject {

    
    public Instance_J03 getTopParent() throws jxthrowable;
    
    
    public void setTopParent(Instance_J03 topParent) throws jxthrowable;
}
