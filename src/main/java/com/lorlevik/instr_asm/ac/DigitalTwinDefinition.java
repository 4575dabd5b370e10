package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * Represents a digital twin of a real-world equipment, modeled through property definitions.
 */
public interface DigitalTwinDefinition extends NamedDescribedIdentifiedModifiable{
/** 
 * Gets all property definitions within the digital twin.
 */
PropertyDefinitionSeq getProperties() throws jxthrowable;
}
