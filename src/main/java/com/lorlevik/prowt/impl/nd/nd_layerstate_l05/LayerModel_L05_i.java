/*
 * Layer model record that adds nothing to the id, type and name stored by VMBaseType_L01_i except
 * its own type-name string. The protected constructor skips the three-argument base constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerModel_L05;

public class LayerModel_L05_i extends VMBaseType_L01_i
    implements LayerModel_L05, java.io.Serializable
{
    protected LayerModel_L05_i()
    {
    }

    public LayerModel_L05_i(int Id, int Type, String Name
    )
    {
        super(Id, Type, Name);
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerModel_L05";
    }

}
