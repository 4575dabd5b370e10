package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.DependencySet;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelDependencies_J01;

/**
 * <p>Model-dependencies record  ModelDependencies contains an  entry for each model  upon which the target model has a dependency  relationship.</p>
 */
public class ModelDependencies_J01_i implements ModelDependencies_J01, java.io.Serializable
{
    public DependencySet getDependencies()
    {
        return mDependencies;
    }
    
    /**
     * Creates an empty record, with mDependencies null until its setter runs.
     */
    protected ModelDependencies_J01_i()
    {
    }
    /**
     * Keeps a reference to the given set without copying it. Later changes to the set show through
     * here.
     */
    public ModelDependencies_J01_i(DependencySet Dependencies)
    {
        mDependencies = Dependencies;
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::ModelDependencies_J01";
    }
    
    /** Serialization setter */
    protected void _s11n_setDependencies(DependencySet value)
    {
        mDependencies = value;
    }
    protected DependencySet mDependencies;
}
