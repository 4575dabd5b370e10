/*
 * Holds a source and a target interface name, set together by the public constructor and read back
 * through plain getters.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddMatching_L01;

import java.io.Serializable;

public class CompInstrAddMatching_L01_i implements CompInstrAddMatching_L01,Serializable
{
    protected String               mSourceInterface;
    protected String               mTargetInterface;

    public String getSourceInterface()
    {
        return mSourceInterface;
    }
    public String getTargetInterface()
    {
        return mTargetInterface;
    }

    protected CompInstrAddMatching_L01_i()
    {};

    public CompInstrAddMatching_L01_i(
            String SourceInterface,
            String TargetInterface )

    {
        mSourceInterface               = SourceInterface;
        mTargetInterface               = TargetInterface;
    }

     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrAddMatching_L01";  }

    /**
     * The protected no-argument constructor leaves both fields null, and these two setters fill
     * them one at a time afterwards.
     */
    protected void _s11n_setSourceInterface(String arg)
    { mSourceInterface = arg;             }
    protected void _s11n_setTargetInterface(String arg)
    { mTargetInterface = arg;             }
}
