/*
 * Pairs a layer model reference with a LayerIdtab_L05 table of integers, on top of the id, type
 * and name the constructor passes to VMBaseType_L01_i. The getters return the stored references
 * exactly as they were given.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerHiddenItem_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerIdtab_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05;

public class LayerHiddenItem_L05_i extends VMBaseType_L01_i
    implements LayerHiddenItem_L05, java.io.Serializable
{
    public LayerModel_L05 getModel()
    {
        return mModel;
    }
    public LayerIdtab_L05 getIdtab()
    {
        return mIdtab;
    }

    /**
     * Leaves both references null until the _s11n_ setters assign them, so callers of getModel and
     * getIdtab must expect null on an object built this way.
     */
    protected LayerHiddenItem_L05_i()
    {
    }

    public LayerHiddenItem_L05_i(int Id, int Type, String Name,
        LayerModel_L05 Model,
        LayerIdtab_L05 Idtab
    )
    {
        super(Id, Type, Name);
        mModel = Model;
        mIdtab = Idtab;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerHiddenItem_L05";
    }

    protected void _s11n_setModel(LayerModel_L05 value) { mModel = value; }
    protected LayerModel_L05 mModel;

    protected void _s11n_setIdtab(LayerIdtab_L05 value) { mIdtab = value; }
    protected LayerIdtab_L05 mIdtab;

}
