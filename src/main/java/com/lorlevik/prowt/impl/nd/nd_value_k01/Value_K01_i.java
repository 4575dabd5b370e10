/*
 * Extends Value_J03_i with a UnitDef_K01 unit kept alongside the inherited value and epsilon. The
 * unit has a public getter, but after construction only the protected _s11n_setunit can change it.
 * The protected no-argument constructor leaves all three fields null.
 */
package com.lorlevik.prowt.impl.nd.nd_value_k01;

public class Value_K01_i  extends com.lorlevik.prowt.impl.nd.nd_value_j03.Value_J03_i  implements com.lorlevik.prowt.nd.nd_value_k01.Value_K01, java.io.Serializable{
public   com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 getunit() 
 {

    return  munit;


 }
public String getCipTypeName() { return "nd_value_k01::Value_K01"; }
protected void _s11n_setunit(com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 val) 
 {

    munit = val; 


 }

    protected Value_K01_i() {}
    
    /**
     * The value and epsilon go to the superclass constructor; only the unit is stored here.
     */
    public Value_K01_i(com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03 Value, java.lang.Double DoubleEpsilon, com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 unit)
    {
        super(Value,DoubleEpsilon);
        munit = unit;
    	
    }
    
protected com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01  munit;

}
