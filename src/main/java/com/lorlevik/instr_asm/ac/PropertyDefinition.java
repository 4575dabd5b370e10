package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * This is the interface that contains all possible properties of a property definition.
 */
public interface PropertyDefinition extends ParameterDefinition{
/** 
 * Checks if the value of this parameter is logged.
 */
boolean getIsLogged() throws jxthrowable;
/** 
 * Checks if the value of this parameter must be persisted.
 */
boolean getIsPersisted() throws jxthrowable;
}
