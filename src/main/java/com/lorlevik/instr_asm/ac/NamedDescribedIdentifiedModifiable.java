package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * This is the base interface that contains the name, description and the ID of a given definition, together with a modified time.
 */
public interface NamedDescribedIdentifiedModifiable extends NamedDescribedIdentified{
/** 
 * Gets the modification timestamp of the definition.
 */
long getModificationTimestamp() throws jxthrowable;
}
