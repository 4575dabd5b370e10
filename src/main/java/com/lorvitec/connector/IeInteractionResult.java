package com.lorvitec.connector;

import javax.resource.cci.Record;

/**
 *  An instance of the IeInteractionResult class is created when an Interaction is executed.  The property name and short description of
 *  the IeInteractionResult that is created are null until set.
 *
 */
public class IeInteractionResult
  implements Record
{
  private String name = null;
  private String shortDesc = null;
  private Object result = null;

  /** Create a new IeInteractionResult instance.
   *
   */
  public IeInteractionResult(){
    super();
  }

  /** Create a new IeInteractionResult instance using the specified name.
   *
   *  @param name the property name of the IeInteractionResult instance to be created
   */
  public IeInteractionResult(String name){
    super();
    this.name = name;
  }

  /** Return the name of this Record (used to associate "type" of Record).
   *  @return name of Record
   */
  public String getRecordName()
  {
    return this.name;
  }

  /** Return the short description of this Record.
   *  @return short description of Record
   */
  public String getRecordShortDescription()
  {
    return this.shortDesc;
  }

  /** Set the name of this Record (used to associate "type" of Record).
   *  @param name set name of Record
   */
  public void setRecordName(String name)
  {
    this.name = name;
  }

  /** Set the short description of this Record.
   *  @param shortDesc set short description of Record
   */
  public void setRecordShortDescription(String shortDesc)
  {
    this.shortDesc = shortDesc;
  }

  /**
   * Return the RESULT from the Invocation.
   *
   */
  public java.lang.Object getResult(){
    return this.result;
  }

  /**
   * Package-private, so only the connector sets the result. It holds an InputStream, a processed
   * XML result, or the deserializer's object.
   */
  void setResult(java.lang.Object result){
    this.result = result;
  }

  /** Cloning is not supported for IeInteractionResult.
   *  @exception CloneNotSupportedException always
   */
  public Object clone() throws CloneNotSupportedException
  {
   throw new CloneNotSupportedException();
  }

  /** Is this IeInteractionResult instance "equal" to the specified Object?
   *  @return true if and only if the specified Object is "equal" to this IeInteractionResult instance; otherwise return false
   */
  public boolean equals(Object obj)
  {
    // Equality compares hash codes only, so two different results with the same hash count as
    // equal.
    if (obj == null || !(obj instanceof IeInteractionResult))
      return false;
    return hashCode() == obj.hashCode();
  }

  /** Return a hash code value for this IeInteractionResult instance.
   *  @return a hash code value for this IeInteractionResult instance
   */
  public int hashCode()
  {
    // The string concatenation turns a null name or description into "null", so a null field and
    // the text "null" hash the same.
    return ("" + name + shortDesc).hashCode() + (result == null ? 0 : result.hashCode());
  }

}
