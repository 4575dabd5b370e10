package com.lorlevik.prowt.nd.nd_parameter_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;
import com.lorlevik.prowt.nd.nd_value_restr_j03.ValueRestriction_J03;

/**
 * represents a parameter definition that has a type and may have a default value and a restriction.<br>
 * ParamDef holds the name, the DBName and the datatype.
*/
public interface ParameterDef_J03 extends jxobject
{

/**
* returns the Pro/ENGINEER name of the parameter
* @return the Pro/ENGINEER name
*/
	public String getProEName()
		throws jxthrowable;

	/**
	 * Database name of the parameter, kept apart from the Pro/ENGINEER name above.
	 */
	public String getDBName()
		throws jxthrowable;

	/**
	* returns the value type of the parameter
	*/
	public int getValueType()
		throws jxthrowable;

        /**
         * returns the default value of this parameter
         */
	public Value_J03 getDefault()
		throws jxthrowable;

        /**
         * returns the value restriction of this parameter
         */
	public ValueRestriction_J03 getRestriction()
		throws jxthrowable;

	/**
	 * Per-definition table of named int entries; its rules are on ParameAccessTbl.
	 */
	public ParameAccessTbl getAccessTbl()
		throws jxthrowable;

        /**
         * returns the owning nd_application_j03.Application_J03
         */
	public Application_J03 getDefinitOwner()
		throws jxthrowable;

        /**
         * returns true if this is a system parameter
         */
	public boolean getIsSystemParameter()
		throws jxthrowable;

}
