package com.lorvitec.schema;

import java.io.Serializable;
import java.util.Vector;

/**
 * Basic structure representing base Vertex data types.  Types such as
 * SimpleType and ComplexType inherit from this class.
 */
public class Type implements Serializable {
  /** vector subsequent increment amount */
  private static final int VEC_CAP_INCR = 2;
  
  /** the name of the type */
  private String typeId;
  
  /** the name of the resource bundle of the type */
  private String resourceBundle;

  /** name(s) of super type */
  private Vector superTypes = null;

  public Type() {
    setTypeId(null);
    setResourceBundle(null);
  }//end Type
  
  public Type(String typeId){
    this.typeId = typeId;
  }//end Type

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }//end setTypeId
  
  public String getTypeId() {
    return typeId;
  }//end getTypeId

  public void setResourceBundle(String resourceBundle) {
    this.resourceBundle = resourceBundle;
  }//end setResourceBundle
  
  public String getResourceBundle() {
    return resourceBundle;
  }//end getResourceBundle

  public void setSuperTypes(int index, String typeId){
    if(this.superTypes == null){
      this.superTypes = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    // An index at or past the end appends; a null typeId then adds nothing.
    if(index >= this.superTypes.size()){
      addSuperType(typeId);
    }//end if
    else {
      // Unlike addSuperType, replacement stores a null typeId as given.
      this.superTypes.setElementAt(typeId, index);
    }//end else
  }//end setSuperTypes
  
  public void addSuperType(String typeId){
    if(this.superTypes == null){
      this.superTypes = new Vector(1, VEC_CAP_INCR);
    }//end if
    
    if (typeId != null) {
      this.superTypes.addElement(typeId);
    }//end if
  }//end addSuperType
  
  public String getSuperTypes(int index){
    return (this.superTypes == null || index < 0 || index >= this.superTypes.size()) ? null : (String)this.superTypes.elementAt(index);
  }//end getSuperTypes
  
  public void setSuperTypes(String[] typeIds){
    // A null array clears all super types; an empty array leaves an empty list that getSuperTypes
    // reports as null.
    if (typeIds == null) {
      this.superTypes = null;
    }//end if
    else if (this.superTypes == null) {
      this.superTypes = new Vector(typeIds.length, VEC_CAP_INCR);
    }//end else if
    else {
      this.superTypes.clear();
    }//end else
   
    for (int cnt = 0; typeIds != null && cnt < typeIds.length; cnt++) {
      this.superTypes.addElement(typeIds[cnt]);
    }//end for
  }//end setSuperTypes

  public String[] getSuperTypes(){
    if (this.superTypes == null || this.superTypes.size() == 0) {
      return null;
    }//end if
    else {
      String typeIds[] = new String[this.superTypes.size()];
      this.superTypes.copyInto(typeIds);
      return typeIds;
    }//end else
  }//end getSuperTypes
  
  // returns the first super type
  public String getSuperType() {
    // Returns null when there are no super types.
    return getSuperTypes(0);
  }//end getSuperType

}//end Type
