package com.lorvitec.schema;

import java.io.Serializable;

/**
 * This object represents the range of valid values for a field.
 */
public class Range implements Serializable {
  /** minimum allowed value */
  private Double min;
  
  /** maximum allowed value */
  private Double max;

  /** whether or not the min/max bounds are inclusive */
  private boolean isInclusive;

  /** whether or not the min/max bounds are exclusive */
  private boolean isExclusive;

  /**
   * Defaults to an inclusive range of 0 to 0.
   */
  public Range() {
    setIsInclusive(true);
    setMin(0.0);
    setMax(0.0);
  }//end Range

  public Range(double min, double max) {
    this();
    setMin(min);
    setMax(max);
  }//end Range

  public void setMin(double min) {
    this.min = new Double(min);
  }//end setMin

  public double getMin() {
    return min.doubleValue();
  }//end getMin

  public void setMax(double max) {
    this.max = new Double(max);
  }//end setMax

  public double getMax() {
    return max.doubleValue();
  }//end getMax

  /**
   * Inclusive and exclusive are kept as opposites; each setter updates both flags.
   */
  public void setIsInclusive(boolean isInclusive) {
    this.isInclusive = isInclusive;
    this.isExclusive = !isInclusive;
  }//end setIsInclusive

  public boolean getIsInclusive() {
    return isInclusive;
  }//end getIsInclusive
  
  public boolean isInclusive() {
    return isInclusive;
  }//end isInclusive
  
  public void setIsExclusive(boolean isExclusive) {
    this.isExclusive = isExclusive;
    this.isInclusive = !isExclusive;
  }//end setIsExclusive

  public boolean getIsExclusive() {
    return isExclusive;
  }//end getIsExclusive
  
  public boolean isExclusive() {
    return isExclusive;
  }//end isExclusive
  
  public double doubleMin() {
    return min.doubleValue();
  }//end doubleMin

  public double doubleMax() {
    return max.doubleValue();
  }//end doubleMax
  
  public int intMin() {
    // Integer views truncate toward zero per Double's narrowing conversions, so 2.9 gives 2 and
    // values out of range clamp or wrap by type.
    return min.intValue();
  }//end intMin

  public int intMax() {
    return max.intValue();
  }//end intMax
  
  public float floatMin() {
    return min.floatValue();
  }//end floatMin

  public float floatMax() {
    return max.floatValue();
  }//end floatMax
  
  public short shortMin() {
    return min.shortValue();
  }//end shortMin

  public short shortMax() {
    return max.shortValue();
  }//end shortMax
  
  public long longMin() {
    return min.longValue();
  }//end longMin

  public long longMax() {
    return max.longValue();
  }//end longMax
  
}//end Range
