/*
 * Exposes a style action's int type and its boxed Integer rep value.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public interface StyleAction_L01 extends com.lorlevik.cipjava.jxobject
{
    int getType() throws com.lorlevik.cipjava.jxthrowable;

    /**
    *Integer
    */
    java.lang.Integer getRep() throws com.lorlevik.cipjava.jxthrowable;
}
