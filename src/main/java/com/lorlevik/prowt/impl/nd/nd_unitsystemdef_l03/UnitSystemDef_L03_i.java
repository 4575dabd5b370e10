package com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03;

import com.lorlevik.prowt.nd.nd_unitsystemdef_l03.UnitSystemDefCustom_L03;
import com.lorlevik.prowt.nd.nd_unitsystemdef_l03.UnitSystemDef_L03;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_unitsystemdef_l03::UnitSystemDef_L03
 *
 * union UnitSystemDef_L03 switch (int discr) {
 *     case 1:
 *         int Code;
 *     case 2:
 *         UnitSystemDefCustom_L03 Definition;
 * };
 * 
 */
public class UnitSystemDef_L03_i extends UnitSystemDef_L03 implements Serializable
{
    /**
     * Selects the active member: 1 for Code, 2 for Definition; any other value makes both getters
     * throw.
     */
    protected int mDiscr;
    /**
     * Both members are stored side by side, and only the discriminant decides which one is
     * readable.
     */
    protected int mCode;
    protected UnitSystemDefCustom_L03 mDefinition;

    /**
     * Get discriminant value. This indicates which union member is active.
     */
    public int getdiscr(){
        return mDiscr;
    }

    /**
     * Get value of Code. Throws runtime exception if invalid union member. 
     */
    public int getCode()
    {
        if (mDiscr == 1)
       
        {
            return mCode;
        }
        else
        {
            throw new RuntimeException("Access to invalid union member");
        }
    }

    /**
     * Get value of Definition. Throws runtime exception if invalid union member. 
     */
    public UnitSystemDefCustom_L03 getDefinition()
    {
        if (mDiscr == 2)
       
        {
            return mDefinition;
        }
        else
        {
            throw new RuntimeException("Access to invalid union member");
        }
    }




    /**
     * The only constructor, so instances come only from deserialization or subclasses; discr
     * starts at 0, which matches no member.
     */
    protected UnitSystemDef_L03_i()
    {
    }

    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        return "nd_unitsystemdef_l03::UnitSystemDef_L03"; 
    }

    /**
     * The serializer should set the discriminant together with the member it selects; setting only
     * one makes the getters refuse or return default values.
     */
    protected void _s11n_setdiscr(int value)
    {
        mDiscr = value;
    }

    protected void _s11n_setCode(int value)
    {
        mCode = value;
    }

    protected void _s11n_setDefinition(UnitSystemDefCustom_L03 value)
    {
        mDefinition = value;
    }
}
