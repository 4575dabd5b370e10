/*
 * Holds a layer model reference and an integer status alongside the id, type and name that the
 * constructor passes to VMBaseType_L01_i. The getters return the two added fields unchanged.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerAnnotItem_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05;

public class LayerAnnotItem_L05_i extends VMBaseType_L01_i
    implements LayerAnnotItem_L05, java.io.Serializable
{
    public LayerModel_L05 getModel()
    {
        return mModel;
    }
    public int getStatus()
    {
        return mStatus;
    }

    /**
     * Leaves the model null and the status zero until the _s11n_ setters assign them, so getModel
     * returns null on an object built this way.
     */
    protected LayerAnnotItem_L05_i()
    {
    }

    public LayerAnnotItem_L05_i(int Id, int Type, String Name,
        LayerModel_L05 Model,
        int Status
    )
    {
        super(Id, Type, Name);
        mModel = Model;
        mStatus = Status;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerAnnotItem_L05";
    }

    protected void _s11n_setModel(LayerModel_L05 value) { mModel = value; }
    protected LayerModel_L05 mModel;

    protected void _s11n_setStatus(int value) { mStatus = value; }
    protected int mStatus;

}
