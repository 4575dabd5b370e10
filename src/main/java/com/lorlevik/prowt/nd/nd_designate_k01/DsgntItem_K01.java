package com.lorlevik.prowt.nd.nd_designate_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;

/**
 * Designated item; getSubType and getFeatureStatus return wrapper types, so callers must handle
 * null before unboxing.
 */
public interface DsgntItem_K01 extends jxobject {        
    /**
     * @return item id
     */
    int getId () throws jxthrowable;
            
    /**
     * @return item type
     */
    int getType () throws jxthrowable;

    /**
     * @return item sub-type
     */
    Integer getSubType () throws jxthrowable;
        
    /**
     * @return designator name
     */
    String getName () throws jxthrowable;

    /**
     * @return internal designator name
     */
    String getintName () throws jxthrowable;

    /**
     * @return owner identifier
     */
    int getOwnerId () throws jxthrowable;

    /**
     * @return owner type
     */
    int getOwnerType () throws jxthrowable;

    /**
     * @return model like attribute type {AttrNative, AttrAsmLike, AttrPartLike}
     */
    int getModelLikeAttr () throws jxthrowable;

    /**
     * @return feature status
     */
    Integer getFeatureStatus () throws jxthrowable;
 
    /**
     * @return TRUE if designated feature is in stock
     */
    Boolean getFeatureInStockAttr () throws jxthrowable;

    /**
     * @return symbol reference set
     */
    ParamSet_J03 getSymbols () throws jxthrowable;
}
