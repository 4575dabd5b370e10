package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * 3D reference for an offline end: a member path plus a selection type and id.
 */
public interface ExplState_OlineSel3d extends jxobject {
	
	/**
	 * @return path to reference component
	 */
    intseq getMembPath() throws jxthrowable;

    /**
     * @return selection type
     */
    int getSelType() throws jxthrowable;
	
    /**
     * @return element model identifier
     */
    int getSelId() throws jxthrowable;
}
