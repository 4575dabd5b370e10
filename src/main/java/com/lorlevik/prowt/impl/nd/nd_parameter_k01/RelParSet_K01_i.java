/*
 * Groups a name, a UnitDefArr_K01, a ParamDefArr_K01 and a RelationSet_K01 in one object. Unlike
 * the other three fields, the name also has a public setter, so callers may rename the set after
 * construction. Units, parameters and relations can only be replaced through the protected
 * setters.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelParSet_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelationSet_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.UnitDefArr_K01;

import java.io.Serializable;

public class RelParSet_K01_i
    implements RelParSet_K01, Serializable
{
    public String getName()
    {
        return mName;
    }

    /**
     * Accepts any value, null included, and overwrites the name set by the constructor or by
     * _s11n_setName.
     */
    public void setName(String value)
    {
        mName = value;
    }

    public UnitDefArr_K01 getUnits()
    {
        return mUnits;
    }

    public ParamDefArr_K01 getParameters()
    {
        return mParameters;
    }

    public RelationSet_K01 getRelations()
    {
        return mRelations;
    }

    /**
     * If this is used before the setters run, every getter returns null.
     */
    protected RelParSet_K01_i()
    { }

    public RelParSet_K01_i(
        String Name,
        UnitDefArr_K01 Units,
        ParamDefArr_K01 Parameters,
        RelationSet_K01 Relations)
    {
        mName = Name;
        mUnits = Units;
        mParameters = Parameters;
        mRelations = Relations;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::RelParSet_K01";
    }

    protected void _s11n_setName(String value)
    {
        mName = value;
    }

    protected void _s11n_setUnits(UnitDefArr_K01 value)
    {
        mUnits = value;
    }

    protected void _s11n_setParameters(ParamDefArr_K01 value)
    {
        mParameters = value;
    }

    protected void _s11n_setRelations(RelationSet_K01 value)
    {
        mRelations = value;
    }

    protected String mName;
    protected UnitDefArr_K01 mUnits;
    protected ParamDefArr_K01 mParameters;
    protected RelationSet_K01 mRelations;
}
