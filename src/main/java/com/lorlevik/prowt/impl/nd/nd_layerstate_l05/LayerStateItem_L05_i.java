/*
 * Extends the layer-state base with three lists of per-layer entries: a LayerStatusSeq_L05, a
 * LayerHiddenSeq_L05 of model and id-table pairs, and a LayerAnnotSeq_L05 of model and status
 * pairs. The constructor passes id, type, name and option up to LayerStateType_L05_i and keeps the
 * three sequences by reference. The getters therefore return the same objects the caller supplied,
 * and changes made through them are seen by every holder.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerAnnotSeq_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerHiddenSeq_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStateItem_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStatusSeq_L05;

public class LayerStateItem_L05_i extends LayerStateType_L05_i
    implements LayerStateItem_L05, java.io.Serializable
{
    public LayerStatusSeq_L05 getCsLayerStatusList()
    {
        return mCsLayerStatusList;
    }
    public LayerHiddenSeq_L05 getBlkHoleLayerStatusList()
    {
        return mBlkHoleLayerStatusList;
    }
    public LayerAnnotSeq_L05 getAnnotLayerStatusList()
    {
        return mAnnotLayerStatusList;
    }

    /**
     * Leaves all three lists null; the _s11n_ setters must fill them before the getters return
     * usable sequences.
     */
    protected LayerStateItem_L05_i()
    {
    }

    public LayerStateItem_L05_i(int Id, int Type, String Name, int Option,
        LayerStatusSeq_L05 CsLayerStatusList,
        LayerHiddenSeq_L05 BlkHoleLayerStatusList,
        LayerAnnotSeq_L05 AnnotLayerStatusList
    )
    {
        super(Id, Type, Name, Option);
        mCsLayerStatusList = CsLayerStatusList;
        mBlkHoleLayerStatusList = BlkHoleLayerStatusList;
        mAnnotLayerStatusList = AnnotLayerStatusList;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerStateItem_L05";
    }

    protected void _s11n_setCsLayerStatusList(LayerStatusSeq_L05 value) { mCsLayerStatusList = value; }
    protected LayerStatusSeq_L05 mCsLayerStatusList;

    protected void _s11n_setBlkHoleLayerStatusList(LayerHiddenSeq_L05 value) { mBlkHoleLayerStatusList = value; }
    protected LayerHiddenSeq_L05 mBlkHoleLayerStatusList;

    protected void _s11n_setAnnotLayerStatusList(LayerAnnotSeq_L05 value) { mAnnotLayerStatusList = value; }
    protected LayerAnnotSeq_L05 mAnnotLayerStatusList;

}
