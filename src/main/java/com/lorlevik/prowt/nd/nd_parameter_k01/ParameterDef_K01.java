package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;
import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.ValueRestriction_K01;

/**
 * represents a parameter definition that has a type and may have a default value and a restriction.<br>
 * ParamDef holds the name, the DBName and the datatype.
*/
public interface ParameterDef_K01 extends jxobject
{
   /**
    * the Pro/ENGINEER name of the parameter
    */
   public String getProEName() throws jxthrowable;
   /**
    * Database name, kept apart from the Pro/ENGINEER name above.
    */
   public String getDBName() throws jxthrowable;
   /**
    * The description, the changed flag and the quantity type are not offered by ParameterDef_J03.
    */
   public String getDescription() throws jxthrowable;

   /**
    * the value type of the parameter
	*/
       public int getValueType() throws jxthrowable;

   public boolean getIsChanged() throws jxthrowable;
   public boolean getIsSystemParameter()
                   throws jxthrowable;
   public QuantType_K01 getQuantType() throws jxthrowable;
   public Value_K01 getDefault() throws jxthrowable;
   public ValueRestriction_K01 getRestriction() throws jxthrowable;
   /**
    * Uses the same access table type as ParameterDef_J03.
    */
   public ParameAccessTbl getAccessTbl() throws jxthrowable;

   /**
    * The owner is the J03 application type, also shared with ParameterDef_J03.
    */
   public Application_J03 getDefinitOwner() throws jxthrowable;
}
