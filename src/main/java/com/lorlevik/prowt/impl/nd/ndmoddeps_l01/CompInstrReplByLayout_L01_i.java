/*
 * Adds a layout string to the model-only replacement record it extends, so an instance carries
 * both a model and a layout.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplByLayout_L01;

import java.io.Serializable;

public class CompInstrReplByLayout_L01_i extends CompInstrReplWith_L01_i implements CompInstrReplByLayout_L01,Serializable
{
    protected String               mlayout;

    public String getlayout()
    {
        return mlayout;
    }

    protected CompInstrReplByLayout_L01_i()
    {};

    public CompInstrReplByLayout_L01_i(
            String model,
            String layout )
{
       // Model is stored by the superclass constructor and read through the inherited getmodel;
       // only layout is assigned here.
       super(model);
        mlayout                       = layout;
    }


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrReplByLayout_L01";  }

    protected void _s11n_setlayout(String arg)
    { mlayout = arg;             }
}
