package com.lorlevik.Implementation.cipjava;

/**
 * One key/value pair of a shortdict, as handed out by toArray and taken back by the
 * array constructor.
 */
public class shortdictEntry_i
{
  /**
   * Key and value are stored as given; the value is typed Object, not the element type.
   */
  public shortdictEntry_i(String key, Object value)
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
