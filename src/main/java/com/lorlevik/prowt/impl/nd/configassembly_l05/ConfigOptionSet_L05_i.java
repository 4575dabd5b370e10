/*
 * Groups a ConfigOptionDefArray_L05 of option definitions with two boolean permissions, on top of
 * the version kept by Version_L05_i. The public constructor forwards ThisVersion to the superclass
 * and stores the rest. The protected _s11n_ setters can then replace each field individually.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigOptionDefArray_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigOptionSet_L05;

public class ConfigOptionSet_L05_i extends Version_L05_i implements ConfigOptionSet_L05, java.io.Serializable
{
    /**
     * The two permission fields are primitive booleans, so they default to false and can never be
     * null, unlike the Boolean fields of ConfigAssembly_L05_i.
     */
    public boolean getAllowItemAssignment()
    {
        return mAllowItemAssignment;
    }
    protected boolean mAllowItemAssignment = false;

    public boolean getAllowExcludeAssignment()
    {
        return mAllowExcludeAssignment;
    }
    protected boolean mAllowExcludeAssignment = false;

    public ConfigOptionDefArray_L05 getOptionDefs()
    {
        return mOptionDefs;
    }
    /**
     * Holds the definitions array by reference, so changes made through getOptionDefs are seen by
     * every holder of this object.
     */
    protected ConfigOptionDefArray_L05 mOptionDefs = null;

    protected ConfigOptionSet_L05_i()
    {
    }

    /**
     * AllowExcludeAssignment comes before AllowItemAssignment here, the reverse of their
     * declaration order. Passing them swapped still compiles, because both are boolean.
     */
    public ConfigOptionSet_L05_i(Integer ThisVersion, ConfigOptionDefArray_L05 OptionDefs, boolean AllowExcludeAssignment, boolean AllowItemAssignment)
    {
        super(ThisVersion);
        this.mOptionDefs = OptionDefs;
        this.mAllowExcludeAssignment = AllowExcludeAssignment;
        this.mAllowItemAssignment = AllowItemAssignment;

    }
    public String getCipTypeName()
    {
        return "configassembly_l05::ConfigOptionSet_L05";
    }

    protected void _s11n_setOptionDefs(ConfigOptionDefArray_L05 value)
    {
        this.mOptionDefs = value;
    }
    protected void _s11n_setAllowExcludeAssignment(boolean value)
    {
        this.mAllowExcludeAssignment = value;
    }
    protected void _s11n_setAllowItemAssignment(boolean value)
    {
        this.mAllowItemAssignment = value;
    }
}
