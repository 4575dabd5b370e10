/*
 * Holds one LayerStateItemSeq_L01, whose items each carry a LayerStatusSeq_L01 of LayerStatus_L01
 * entries. The reference comes from the public constructor or, after the protected no-arg
 * constructor, from _s11n_setLayerStateList; the getter returns it as stored.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStateItemSeq_L01;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStates_L01;

import java.io.Serializable;

public class LayerStates_L01_i implements LayerStates_L01, Serializable {
        
        public LayerStateItemSeq_L01 getLayerStateList() 
    {
        return mLayerStateList;
    }

    protected LayerStates_L01_i()
    {
        
    }

    public LayerStates_L01_i(LayerStateItemSeq_L01 LayerStateList)
    {
        
        mLayerStateList = LayerStateList;

    }

    protected LayerStateItemSeq_L01 mLayerStateList;


    protected void _s11n_setLayerStateList(LayerStateItemSeq_L01 valuex) 
    {
        
        mLayerStateList = valuex;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l01::LayerStates_L01";
    }

}
