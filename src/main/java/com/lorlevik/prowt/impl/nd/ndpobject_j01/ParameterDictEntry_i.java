package com.lorlevik.prowt.impl.nd.ndpobject_j01;

/**
 * One key/value pair of a ParameterDict, as handed out by toArray and taken back by the
 * array constructor.
 */
public class ParameterDictEntry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public ParameterDictEntry_i(String key, Object value)
  {
    mKey = key;
    mValue = value;
  }

  public String getKey()
  {
    return mKey;
  }

  public Object getValue()
  {
    return mValue;
  }

  private String mKey;
  private Object mValue;
}
