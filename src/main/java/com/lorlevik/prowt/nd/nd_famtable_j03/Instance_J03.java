/*
 * Exposes only getters for one family-table instance: its names, two lock flags, an int verify
 * status, its cell values and comments as dictionaries, and its item and child-instance sequences.
 * Instances can nest through getChildren, because that call returns more Instance_J03 values.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringdict;

public interface Instance_J03 extends jxobject {

    

    public String getName() throws jxthrowable;
    
    public String getAsStoredName() throws jxthrowable;
    
    public boolean getIsLocked() throws jxthrowable;
    
    public boolean getIsExtLocked() throws jxthrowable;
    
    public int getVerifyStatus() throws jxthrowable;
    
    public ValueDict_J03 getCellValues() throws jxthrowable;
    
    public stringdict getCellComments() throws jxthrowable;
    
    public ItemSeq_J03 getItems() throws jxthrowable;
    
    public InstanceSeq_J03 getChildren() throws jxthrowable;
}
