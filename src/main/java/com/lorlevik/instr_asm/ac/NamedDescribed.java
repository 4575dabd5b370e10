package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/** 
 * This is the base interface that contains the name and description of a given definition.
 * It represents the shared properties of all definitions.
 */
public interface NamedDescribed extends jxobject{
/** 
 * Gets the definition description.
 */
String getDescription() throws jxthrowable;
/** 
 * Gets the definition name.
 */
String getName() throws jxthrowable;
}
