/*
 * Abstract indexed list of SensorDefinition items, as returned by
 * InstrumentedAssemblyDefinition.getSensors; subclasses supply the storage, and all methods but
 * toArray may throw jxthrowable.
 */
package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * List of sensor definitions.
 */
public abstract class SensorDefinitionSeq implements jxobject {
public abstract  int getarraysize() throws jxthrowable;
public abstract  SensorDefinition get(int index) throws jxthrowable;
public abstract  void set(int index, SensorDefinition e) throws jxthrowable;
public abstract  void removerange(int fromIndex, int toIndex) throws jxthrowable;
public abstract  void insert(int index, SensorDefinition e) throws jxthrowable;
public abstract  void insertseq(int index, SensorDefinitionSeq c) throws jxthrowable;
/**
 * Elements come back typed as Object, so callers must cast each one to SensorDefinition.
 */
public abstract Object[] toArray(); 
}
