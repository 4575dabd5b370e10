/*
 * Holds one parameter table as four references: its name, a NameList_K01 head, the named rows and
 * a RelationSet_K01. The public constructor sets all four. The protected no-arg constructor leaves
 * them null until subclass or same-package code fills them through the _s11n_ setters. Getters
 * return the stored references, so changes made through the returned rows or relations show up in
 * this table.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableNamedRows_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTable_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelationSet_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01;

import java.io.Serializable;

public class ParamTable_K01_i
    implements ParamTable_K01, Serializable
{
    public String getName()
    {
        return mName;
    }

    public NameList_K01 getHead()
    {
        return mHead;
    }

    public ParamTableNamedRows_K01 getRows()
    {
        return mRows;
    }

    public RelationSet_K01 getRelations()
    {
        return mRelations;
    }

    protected ParamTable_K01_i()
    { }

    public ParamTable_K01_i(
        String Name,
        NameList_K01 Head,
        ParamTableNamedRows_K01 Rows,
        RelationSet_K01 Relations)
    {
        mName = Name;
        mHead = Head;
        // Nothing is checked here; any of the four may be null and stays null.
        mRows = Rows;
        mRelations = Relations;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::ParamTable_K01";
    }

    protected void _s11n_setName(String value)
    {
        mName = value;
    }

    protected void _s11n_setHead(NameList_K01 value)
    {
        mHead = value;
    }

    protected void _s11n_setRows(ParamTableNamedRows_K01 value)
    {
        mRows = value;
    }

    protected void _s11n_setRelations(RelationSet_K01 value)
    {
        mRelations = value;
    }

    protected String mName;
    protected NameList_K01 mHead;
    protected ParamTableNamedRows_K01 mRows;
    protected RelationSet_K01 mRelations;
}
