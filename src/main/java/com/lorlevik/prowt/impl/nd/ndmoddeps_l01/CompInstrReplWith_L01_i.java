/*
 * Holds one model string, set by the public constructor or by _s11n_setmodel after the protected
 * no-argument constructor. The group and layout replacement classes extend it and inherit this
 * field.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplWith_L01;

import java.io.Serializable;

public class CompInstrReplWith_L01_i implements CompInstrReplWith_L01,Serializable
{
    protected String               mmodel;

    public String getmodel()
    {
        return mmodel;
    }

    protected CompInstrReplWith_L01_i()
    {};

    public CompInstrReplWith_L01_i(
            String model )

    {
        mmodel                       = model;
    }


     /**
      * Both subclasses override this, so the name reflects the runtime type, not this base.
      */
     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrReplWith_L01";  }

    protected void _s11n_setmodel(String arg)
    { mmodel = arg;             }
}
