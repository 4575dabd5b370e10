/*
 * Abstract indexed list of PropertyDefinition items, as returned by
 * DigitalTwinDefinition.getProperties; subclasses supply the storage, and all methods but toArray
 * may throw jxthrowable.
 */
package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * List of property definitions.
 */
public abstract class PropertyDefinitionSeq implements jxobject {
public abstract  int getarraysize() throws jxthrowable;
public abstract  PropertyDefinition get(int index) throws jxthrowable;
public abstract  void set(int index, PropertyDefinition e) throws jxthrowable;
public abstract  void removerange(int fromIndex, int toIndex) throws jxthrowable;
public abstract  void insert(int index, PropertyDefinition e) throws jxthrowable;
public abstract  void insertseq(int index, PropertyDefinitionSeq c) throws jxthrowable;
/**
 * Elements come back typed as Object, so callers must cast each one to PropertyDefinition.
 */
public abstract Object[] toArray(); 
}
