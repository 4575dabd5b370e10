/*
 * Adds a LayerStatusSeq_L01 of per-layer statuses to the id, type and name handled by
 * VMBaseType_L01_i. The public constructor passes Id, Type and Name to the base constructor and
 * stores the list reference; the protected constructor leaves the list null until
 * _s11n_setLayerStatusList sets it.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStateItem_L01;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStatusSeq_L01;

import java.io.Serializable;

public class LayerStateItem_L01_i extends VMBaseType_L01_i implements LayerStateItem_L01, Serializable {
        
        public LayerStatusSeq_L01 getLayerStatusList() 
    {
        return mLayerStatusList;
    }

    protected LayerStateItem_L01_i()
    {
        
    }

    public LayerStateItem_L01_i(int Id, int Type, String Name, LayerStatusSeq_L01 LayerStatusList)
    {
        
        super(Id, Type, Name);
        mLayerStatusList = LayerStatusList;

    }

    protected LayerStatusSeq_L01 mLayerStatusList;


    protected void _s11n_setLayerStatusList(LayerStatusSeq_L01 valuex) 
    {
        
        mLayerStatusList = valuex;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l01::LayerStateItem_L01";
    }

}
