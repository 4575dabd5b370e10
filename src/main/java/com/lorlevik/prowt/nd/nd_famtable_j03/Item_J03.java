/*
 * One family-table item: a name, a title, and an int type and attribute named like the FTItemType
 * and FTItemAttr constants.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Item_J03 extends jxobject {
    
    public String getName() throws jxthrowable;
    
    public int getType() throws jxthrowable;
    
    public String getTitle() throws jxthrowable;
    
    public int getAttribute() throws jxthrowable;
}
