/*
 * Wraps one relation as an expression string, set by the public constructor or by
 * _s11n_setExpression after the protected no-arg constructor; nothing here parses or checks it.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.Relation_K01;

import java.io.Serializable;

public class Relation_K01_i
    implements Relation_K01, Serializable
{
    public String getExpression()
    {
        return mExpression;
    }

    protected Relation_K01_i()
    { }

    public Relation_K01_i(
        String Expression)
    {
        mExpression = Expression;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::Relation_K01";
    }

    protected void _s11n_setExpression(String value)
    {
        mExpression = value;
    }

    protected String mExpression;
}
