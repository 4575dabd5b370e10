/*
 * Pairs a SimpleValue_J03 with a Double epsilon through plain getters and setters. The _s11n_
 * setters write the same fields as the public ones. The protected no-argument constructor leaves
 * both fields null for them to fill. Value_K01_i extends this class and passes both fields up
 * through the two-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_value_j03;

public class Value_J03_i  implements com.lorlevik.prowt.nd.nd_value_j03.Value_J03 , java.io.Serializable{
public   com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03 getValue() 
 {

    return  mValue;


 }
public   void setValue(com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03 val) 
 {

    mValue = val; 


 }
/**
 * The epsilon is boxed, so null comes back whenever none was given.
 */
public   java.lang.Double getDoubleEpsilon() 
 {

    return  mDoubleEpsilon;


 }
public   void setDoubleEpsilon(java.lang.Double val) 
 {

    mDoubleEpsilon = val; 


 }
public String getCipTypeName() { return "nd_value_j03::Value_J03"; }
protected void _s11n_setValue(com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03 val) 
 {

    mValue = val; 


 }
protected void _s11n_setDoubleEpsilon(java.lang.Double val) 
 {

    mDoubleEpsilon = val; 


 }

    protected Value_J03_i() {}
    
    public Value_J03_i(com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03 Value, java.lang.Double DoubleEpsilon)
    {
        mValue = Value;
    mDoubleEpsilon = DoubleEpsilon;
    	
    }
    
protected com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03  mValue;
protected java.lang.Double  mDoubleEpsilon;

}
