package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * This is the base interface that contains the name and description of a given definition, together with an ID to identify it.
 */
public interface NamedDescribedIdentified extends NamedDescribed{
/** 
 * Gets the ID of the definition.
 */
String getId() throws jxthrowable;
}
