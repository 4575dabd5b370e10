package com.lorlevik.prowt.impl.nd.nd_value_k01;

/**
 * One key/value pair of a ValueDict_K01, as handed out by toArray and taken back by the
 * array constructor.
 */
public class ValueDict_K01Entry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public ValueDict_K01Entry_i(String key, Object value)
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
