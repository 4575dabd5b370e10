package com.lorlevik.prowt.impl.nd.nd_value_l03;

/**
 * One key/value pair of a SimpleValueDict_L03, as handed out by toArray and taken back by the
 * array constructor.
 */
public class SimpleValueDict_L03Entry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public SimpleValueDict_L03Entry_i(String key, Object value)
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
