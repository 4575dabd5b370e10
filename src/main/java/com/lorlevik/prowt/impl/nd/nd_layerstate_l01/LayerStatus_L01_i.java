/*
 * Extends the id, type and name handled by VMBaseType_L01_i with a single integer display status.
 * The public constructor hands the first three arguments to the base constructor; the protected
 * one leaves mDisplayStatus at 0 until _s11n_setDisplayStatus writes it.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStatus_L01;

import java.io.Serializable;

public class LayerStatus_L01_i extends VMBaseType_L01_i implements LayerStatus_L01, Serializable {
        
        public int getDisplayStatus() 
    {
        return mDisplayStatus;
    }

    protected LayerStatus_L01_i()
    {
        
    }

    public LayerStatus_L01_i(int Id, int Type, String Name, int DisplayStatus)
    {
        
        super(Id, Type, Name);
        mDisplayStatus = DisplayStatus;

    }

    protected int mDisplayStatus;


    protected void _s11n_setDisplayStatus(int valuex) 
    {
        
        mDisplayStatus = valuex;
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l01::LayerStatus_L01";
    }

}
