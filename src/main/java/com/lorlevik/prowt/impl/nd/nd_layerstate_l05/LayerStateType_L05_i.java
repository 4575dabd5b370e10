/*
 * Base for layer-state records that forwards id, type, name and option to VMBaseType_L05_i and
 * only overrides the type-name string. Subclasses such as LayerStateItem_L05_i replace that string
 * with their own.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l05.VMBaseType_L05_i;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStateType_L05;

public class LayerStateType_L05_i extends VMBaseType_L05_i
    implements LayerStateType_L05, java.io.Serializable
{
    protected LayerStateType_L05_i()
    {
    }

    public LayerStateType_L05_i(int Id, int Type, String Name, int Option
    )
    {
        super(Id, Type, Name, Option);
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerStateType_L05";
    }

}
