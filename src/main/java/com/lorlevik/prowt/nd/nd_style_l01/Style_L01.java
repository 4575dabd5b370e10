/*
 * Describes one style: a name, an int id, its StyleRuleArray_L01 of rules, and two int attribute
 * values from getGenAttrs and getAppAttrs.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public interface Style_L01 extends com.lorlevik.cipjava.jxobject
{
    StyleRuleArray_L01 getRules() throws com.lorlevik.cipjava.jxthrowable;

    java.lang.String getStyleName() throws com.lorlevik.cipjava.jxthrowable;

    int getStyleId() throws com.lorlevik.cipjava.jxthrowable;

    int getGenAttrs() throws com.lorlevik.cipjava.jxthrowable;

    int getAppAttrs() throws com.lorlevik.cipjava.jxthrowable;
}
