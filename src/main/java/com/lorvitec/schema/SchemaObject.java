package com.lorvitec.schema;

import java.io.Serializable;

/**
 * This object represents an object in which a Vertex structure
 * is contained, either static or dynamic. The same object can
 * also be used for dynamically-generated schemas.
 */
public class SchemaObject implements Serializable {
  /** the schema this object encapsulates */
  private Type type;

  /** the locale of the encapsulated type */
  private String locale;
      
  /**
   * A default object holds no type, so isSimple and isComplex are both false until a type is set.
   */
  public SchemaObject() {
    type = null;
    locale = null;
  }//end SchemaObject
  
  public SchemaObject(SimpleType type) {
    setSimpleType(type);
  }//end SchemaObject
    
  public SchemaObject(ComplexType type) {
    setComplexType(type);
  }//end SchemaObject
  
  public void setLocale(String locale) {
    this.locale = locale;
  }//end setLocale
  
  public String getLocale() {
    return locale;
  }//end getLocale
  
  public void setSimpleType(SimpleType type) {
    // Simple and complex share one field; setting either replaces the other.
    this.type = type;
  }//end setSimpleType
  
  public SimpleType getSimpleType() {
    // Returns null when the held type is complex or absent, never throwing a cast error.
    return this.type instanceof SimpleType ? (SimpleType)this.type : null;
  }//end getSimpleType
  
  public void setComplexType(ComplexType type) {
    this.type = type;
  }//end setComplexType
  
  public ComplexType getComplexType() {
    return this.type instanceof ComplexType ? (ComplexType)this.type : null;
  }//end getComplexType

  public boolean isSimple() {
    return this.type != null && this.type instanceof SimpleType;
  }//end isSimple
  
  public boolean isComplex() {
    return this.type != null && this.type instanceof ComplexType;
  }//end isComplex
  
  public Type getType() {
    return type;
  }//end getType
  
}//end SchemaObject
