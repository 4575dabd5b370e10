/*
 * Wraps a DependencySet_L01, set by the public constructor or by _s11n_setDependencies, and
 * returns it through getDependencies.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.DependencySet_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01;

import java.io.Serializable;

public class ModelDependencies_L01_i implements ModelDependencies_L01,Serializable
{
    protected DependencySet_L01 mDependencies;

    public DependencySet_L01 getDependencies()
    {
        return mDependencies;
    }

    /**
     * Leaves the set null until _s11n_setDependencies runs, so getDependencies can return null for
     * an instance built this way.
     */
    protected ModelDependencies_L01_i()
    {};

    public ModelDependencies_L01_i(
            DependencySet_L01 Dependencies )

    {
        mDependencies                  = Dependencies;
    }


     public String getCipTypeName()
    { return "ndmoddeps_l01::ModelDependencies_L01";  }

    protected void _s11n_setDependencies(DependencySet_L01 arg)
    { mDependencies = arg;             }
}
