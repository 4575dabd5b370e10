/*
 * Wraps a single DependencySet_L05_P, stored by the public constructor or by
 * _s11n_setDependencies_P after the protected no-arg constructor; getDependencies_P returns that
 * reference unchanged, or null if neither has set it.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p;

import com.lorlevik.prowt.nd.ndmoddeps_l05_p.DependencySet_L05_P;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.ModelDependencies_L05_P;

import java.io.Serializable;

public class ModelDependencies_L05_P_i
    implements ModelDependencies_L05_P, Serializable
{
    public DependencySet_L05_P getDependencies_P()
    {
        return mDependencies_P;
    }

    protected ModelDependencies_L05_P_i()
    {
    }

    public ModelDependencies_L05_P_i( DependencySet_L05_P Dependencies_P )
    {
        mDependencies_P = Dependencies_P;
    }

    /**
     * Returns a constant name that differs from the non-_P wrapper's.
     */
    public String getCipTypeName() {
        return "ndmoddeps_l05_p::ModelDependencies_L05_P";
    }

    protected void _s11n_setDependencies_P(DependencySet_L05_P value) {
        mDependencies_P = value;
    }

    protected DependencySet_L05_P mDependencies_P;
}
