/*
 * Adds a group string to the model-only replacement record it extends, so an instance carries both
 * a model and a group.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplByIntchGrp_L01;

import java.io.Serializable;

public class CompInstrReplByIntchGrp_L01_i extends CompInstrReplWith_L01_i implements CompInstrReplByIntchGrp_L01,Serializable
{
    protected String               mgroup;

    public String getgroup()
    {
        return mgroup;
    }

    protected CompInstrReplByIntchGrp_L01_i()
    {};

    public CompInstrReplByIntchGrp_L01_i(
            String model,
            String group )
{
	  // The superclass constructor stores model, which getmodel then returns; this constructor
	  // sets only the group field.
	  super( model );
        mgroup                       = group;
    }


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrReplByIntchGrp_L01";  }

    protected void _s11n_setgroup(String arg)
    { mgroup = arg;             }
}
