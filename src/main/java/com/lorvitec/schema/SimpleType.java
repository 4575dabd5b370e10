package com.lorvitec.schema;

import java.io.Serializable;
import java.util.Vector;

/**
 * This object represents a simple Vertex data type.
 */
public class SimpleType extends Type implements Serializable {
  /** vector subsequent increment amount */
  private static final int VEC_CAP_INCR = 2;
  
  /** base type of the simple type */
  private String baseType;
  
  /** default value of the simple type */
  private String defaultValue;
  
  /** max string length */
  private int maxStringLength;
  
  /** name of the enumeration task */
  private String enumerationTask;
    
  /** possible values for enumeration fields */
  private Vector values;
  
  /** range of values for constrained */
  private  Vector ranges;

  public SimpleType() {
    setBaseType(null);
    setDefaultValue(null);
    // A max string length of -1 marks an unset limit.
    setMaxStringLength(-1);
    setEnumerationTask(null);
    values  = null;
    ranges  = null;
  }//end SimpleType
  
  public void setBaseType(String baseType) {
    this.baseType = baseType;
  }//end setBaseType
  
  public String getBaseType() {
    return baseType;
  }//end getBaseType

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }//end setDefaultValue
  
  public String getDefaultValue(){
    return defaultValue;
  }//end getDefaultValue
  
  public void setMaxStringLength(int maxStringLength) {
    this.maxStringLength = maxStringLength;
  }//end setMaxStringLength
  
  public int getMaxStringLength() {
    return maxStringLength;
  }//end getMaxStringLength
  
  /**
   * Gets the default EnumeratedValue of an enumerated type. Null is
   * returned if not enumerated, or if none of the possible values
   * are declared to be the default.
   *
   * @return  default EnumeratedValue of an enumerated type
   */
  public EnumeratedValue getDefaultEnumeratedValue() {
    EnumeratedValue enums[] = getValues();
    
    for (int cnt = 0; enums != null && cnt < enums.length; cnt++) {
      if (enums[cnt].isDefault()) {
        return enums[cnt];
      }//end if
    }//end for
    
    return null;
  }//end getDefaultEnumeratedValue
    
  public void setEnumerationTask(String enumerationTask) {
    this.enumerationTask = enumerationTask;
  }//end setEnumerationTask
  
  public String getEnumerationTask() {
    return enumerationTask;
  }//end getEnumerationTask
  
  public void setValues(int index, EnumeratedValue value){
    // Values and ranges are mutually exclusive: every mutator of one discards the other.
    this.ranges = null;
    
    if (this.values == null) {
      this.values = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    // Any index at or past the end appends, so a large index does not leave gaps; a negative index
    // reaches setElementAt and throws.
    if (index >= this.values.size()) {
      this.values.addElement(value);
    }//end if
    else {
      this.values.setElementAt(value, index);
    }//end else
  }//end setValues
  
  public EnumeratedValue getValues(int index) {
    return (this.values == null || index < 0 || index >= this.values.size()) ? null : (EnumeratedValue)this.values.elementAt(index);
  }//end getValues
  
  public void setValues(EnumeratedValue[] values) { 
    this.ranges = null;
    
    if (values == null) {
      this.values = null;
    }//end if
    else if (this.values == null) {
      this.values = new Vector(values.length, VEC_CAP_INCR);
    }//end else if
    else {
      // An existing vector is reused and cleared rather than replaced.
      this.values.clear();
    }//end else
   
    for (int cnt = 0; values != null && cnt < values.length; cnt++) {
      this.values.addElement(values[cnt]);
    }//end for
  }//end setValues
  
  public EnumeratedValue[] getValues() {
    // An empty list is reported as null, so callers check for null rather than length zero.
    if (this.values == null || this.values.size() == 0) {
      return null;
    }//end if
    else {
      EnumeratedValue[] enums = new EnumeratedValue[this.values.size()];
      // Callers receive a copy of the array; changing it does not alter this type.
      this.values.copyInto(enums);
      return enums;
    }//end else
  }//end getValues
  
  public void setRanges(int index, Range range){
    this.values = null;
    
    if (this.ranges == null) {
      this.ranges = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    if (index >= this.ranges.size()) {
      this.ranges.addElement(range);
    }//end if
    else {
      this.ranges.setElementAt(range, index);
    }//end else
  }//end setRanges
  
  public Range getRanges(int index) {
    return (this.ranges == null || index < 0 || index >= this.ranges.size()) ? null : (Range)this.ranges.elementAt(index);
  }//end getRanges
  
  public void setRanges(Range[] ranges) { 
    this.values = null;
    
    if (ranges == null) {
      this.ranges = null;
    }//end if
    else if (this.ranges == null) {
      this.ranges = new Vector(ranges.length, VEC_CAP_INCR);
    }//end else if
    else {
      this.ranges.clear();
    }//end else
   
    for (int cnt = 0; ranges != null && cnt < ranges.length; cnt++) {
      this.ranges.addElement(ranges[cnt]);
    }//end for
  }//end setRanges
  
  public Range[] getRanges() {
    if (this.ranges == null || this.ranges.size() == 0) {
      return null;
    }//end if
    else {
      Range[] ranges = new Range[this.ranges.size()];
      this.ranges.copyInto(ranges);
      return ranges;
    }//end else
  }//end getRanges
  
  public void addRange(Range range) {
    // Calling addRange with null still clears values and creates an empty range list.
    this.values = null;
    
    if(this.ranges == null){
      this.ranges = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    if (range != null) {
      this.ranges.addElement(range);
    }//end if
  }//end addRange
        
  public void addValue(EnumeratedValue value) {
    this.ranges = null;
    
    if (this.values == null) {
      this.values = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    if (value != null) {
      this.values.addElement(value);
    }//end if
  }//end addValue

  /**
   * Get the EnumeratedValue with the specified internal value.
   * Looks through the list of enumerated values and returns the one with
   * the specified internal value.  Returns null if not enumerated, or if
   * no matching EnumeratedValue is found.
   *
   * @param   value the internal value to match
   * @return  the enumerated value
   */
  public EnumeratedValue getEnumeratedValueByValue(String value) {
    if (value == null) {
      return null;
    }//end if

    EnumeratedValue enums[] = getValues();

    for (int cnt = 0; enums != null && cnt < enums.length; cnt++) {
      if (value.equals(enums[cnt].getValue())) {
        return enums[cnt];
      }//end if
    }//end for

    return null;
  }//end getEnumeratedValueByValue

  public boolean isConstrained() {
    return (this.ranges != null && this.ranges.size() > 0);
  }//end isConstrained
  
  public boolean isEnumerated() {
    // An enumeration task alone marks the type enumerated even when no values are stored.
    return (this.enumerationTask != null || (this.values != null && this.values.size() > 0));
  }//end isEnumerated
  
}// end SimpleType
