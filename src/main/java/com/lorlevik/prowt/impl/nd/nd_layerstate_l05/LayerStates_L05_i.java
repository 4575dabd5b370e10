/*
 * Top-level container holding one LayerStateItemSeq_L05 of layer-state items. Unlike the other
 * records here it extends no base type, so it carries no id, type or name.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStateItemSeq_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStates_L05;

public class LayerStates_L05_i
    implements LayerStates_L05, java.io.Serializable
{
    public LayerStateItemSeq_L05 getLayerStateList()
    {
        return mLayerStateList;
    }

    /**
     * Leaves the list null until _s11n_setLayerStateList assigns it.
     */
    protected LayerStates_L05_i()
    {
    }

    public LayerStates_L05_i(
        LayerStateItemSeq_L05 LayerStateList
    )
    {
        mLayerStateList = LayerStateList;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerStates_L05";
    }

    protected void _s11n_setLayerStateList(LayerStateItemSeq_L05 value) { mLayerStateList = value; }
    protected LayerStateItemSeq_L05 mLayerStateList;

}
