package com.lorlevik.prowt.nd.nd_designate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Descriptor of a designated item; unlike DsgntItem_K01 the feature status here is a primitive
 * int, while owner id and type are Integer and may be null.
 */
public interface DsgntItemDescriptor_ProE_L05 extends jxobject {        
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
    String getDsgnName () throws jxthrowable;

    /**
     * @return Pro/ENGINEER designator name
     */
    String getProeName () throws jxthrowable;

    /**
     * @return model like attribute type {AttrNative, AttrAsmLike, AttrPartLike}
     */
    int getModelLikeAttr () throws jxthrowable;

    /**
     * @return key properties flag of the designator
     */
    Boolean getKeyPropsFlag () throws jxthrowable;

    /**
     * @return id of source component for designated item (may be null)
     */
    Integer getOwnerId () throws jxthrowable;

    /**
     * @return type of source component for designated item (may be null)
     */
    Integer getOwnerType () throws jxthrowable;

    /**
     * @return feature status
     */
    int getFeatureStatus () throws jxthrowable;
 
}
