/*
 * Wraps a single dependency set, stored either by the public constructor or, after the protected
 * no-arg constructor, by _s11n_setDependencies; getDependencies returns that same reference, or
 * null if neither has run.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

import com.lorlevik.prowt.nd.ndmoddeps_l05.DependencySet_L05;
import com.lorlevik.prowt.nd.ndmoddeps_l05.ModelDependencies_L05;

import java.io.Serializable;

public class ModelDependencies_L05_i
    implements ModelDependencies_L05, Serializable
{
    public DependencySet_L05 getDependencies()
    {
        return mDependencies;
    }

    protected ModelDependencies_L05_i()
    {
    }

    public ModelDependencies_L05_i( DependencySet_L05 Dependencies )
    {
        mDependencies = Dependencies;
    }

    public String getCipTypeName() {
        return "ndmoddeps_l05::ModelDependencies_L05";
    }

    protected void _s11n_setDependencies(DependencySet_L05 value) {
        mDependencies = value;
    }

    protected DependencySet_L05 mDependencies;
}
