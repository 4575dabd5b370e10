/*
 * Holds a ParamDefArr_K01 named Locals and a RelationSet_K01, both read through public getters.
 * They are filled either by the public constructor or, after the protected no-arg constructor, by
 * the protected setters.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelFuncDef_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelationSet_K01;

import java.io.Serializable;

public class RelFuncDef_K01_i
    implements RelFuncDef_K01, Serializable
{
    public ParamDefArr_K01 getLocals()
    {
        return mLocals;
    }

    public RelationSet_K01 getRelations()
    {
        return mRelations;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    protected RelFuncDef_K01_i()
    { }

    public RelFuncDef_K01_i(
        ParamDefArr_K01 Locals,
        RelationSet_K01 Relations)
    {
        mLocals = Locals;
        mRelations = Relations;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::RelFuncDef_K01";
    }

    protected void _s11n_setLocals(ParamDefArr_K01 value)
    {
        mLocals = value;
    }

    protected void _s11n_setRelations(RelationSet_K01 value)
    {
        mRelations = value;
    }

    protected ParamDefArr_K01 mLocals;
    protected RelationSet_K01 mRelations;
}
