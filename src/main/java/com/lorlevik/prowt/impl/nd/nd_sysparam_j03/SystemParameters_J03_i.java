package com.lorlevik.prowt.impl.nd.nd_sysparam_j03;

import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.nd_sysparam_j03.SystemParameters_J03;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_sysparam_j03::SystemParameters_J03
 *
 * struct SystemParameters_J03 {
 *     ParamSet_J03 Parameters;
 * };
 * 
 */
public class SystemParameters_J03_i implements SystemParameters_J03, Serializable
{
    protected ParamSet_J03 mParameters;

    /**
     * Get value of Parameters attribute. 
     */
    public ParamSet_J03 getParameters()
    {
        return mParameters;
    }




    /**
     * Left empty for deserialization, which fills the field through _s11n_setParameters; until
     * then getParameters returns null.
     */
    protected SystemParameters_J03_i()
    {
    }

    /**
     * Constructor that takes a value for every field.
     */
    public SystemParameters_J03_i(ParamSet_J03 Parameters) 
    {
        // Stores the reference as given, so later changes to the passed ParamSet_J03 show through
        // this value.
        mParameters = Parameters;
    }


    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        // This name must match the struct name in the interface definition, or the value will not
        // map to its wire type.
        return "nd_sysparam_j03::SystemParameters_J03"; 
    }

    protected void _s11n_setParameters(ParamSet_J03 value)
    {
        mParameters = value;
    }
}
