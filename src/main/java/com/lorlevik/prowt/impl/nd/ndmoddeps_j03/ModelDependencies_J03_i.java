/*
 * Wraps a single DependencySet_J03 as the full set of dependencies of a model. It can be built
 * directly around a set or built empty and filled later through _s11n_setDependencies.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.prowt.nd.ndmoddeps_j03.DependencySet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03;

import java.io.Serializable;

public class ModelDependencies_J03_i implements ModelDependencies_J03, Serializable
{
	public DependencySet_J03 getDependencies()
	{
		return mDependencies;
	}

	protected DependencySet_J03 mDependencies;
    /**
     * Leaves mDependencies null until the setter runs, so getDependencies can return null.
     */
    protected ModelDependencies_J03_i()
    { }
    public ModelDependencies_J03_i(DependencySet_J03 Dependencies)
    {
	    mDependencies = Dependencies;
    }
	public String getCipTypeName()
	{
		return "ndmoddeps_j03::ModelDependencies_J03";
	}

	protected void _s11n_setDependencies(DependencySet_J03 value)
	{
		mDependencies = value;
	}

}
