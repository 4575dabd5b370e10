/*
 * Pairs a ParameterDef_L03 with a type string and a group name, on top of the version handled by
 * Version_L05_i. The public constructor forwards ThisVersion to the superclass and stores the
 * other three. The protected no-arg constructor leaves them null for the protected _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.prowt.impl.nd.ndversion_l05.Version_L05_i;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigOptionDefinition_L05;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03;

public class ConfigOptionDefinition_L05_i extends Version_L05_i implements ConfigOptionDefinition_L05, java.io.Serializable
{
    public ParameterDef_L03 getDefinition()
    {
        return mDefinition;
    }
    protected ParameterDef_L03 mDefinition = null;

    public String getGroupName()
    {
        return mGroupName;
    }
    protected String mGroupName = null;

    public String getType()
    {
        return mType;
    }
    protected String mType = null;

    protected ConfigOptionDefinition_L05_i()
    {
    }

    /**
     * Type and GroupName are both String and adjacent, so the compiler cannot catch them passed in
     * swapped order; both are stored unchecked.
     */
    public ConfigOptionDefinition_L05_i(Integer ThisVersion, String Type, String GroupName, ParameterDef_L03 Definition)
    {
        super(ThisVersion);
        this.mType = Type;
        this.mGroupName = GroupName;
        this.mDefinition = Definition;

    }
    public String getCipTypeName()
    {
        return "configassembly_l05::ConfigOptionDefinition_L05";
    }

    /**
     * Each setter overwrites a single field and accepts null.
     */
    protected void _s11n_setType(String value)
    {
        this.mType = value;
    }
    protected void _s11n_setGroupName(String value)
    {
        this.mGroupName = value;
    }
    protected void _s11n_setDefinition(ParameterDef_L03 value)
    {
        this.mDefinition = value;
    }
}
