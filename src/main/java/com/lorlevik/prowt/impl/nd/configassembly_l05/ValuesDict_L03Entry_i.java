package com.lorlevik.prowt.impl.nd.configassembly_l05;

/**
 * One key/value pair of a ValuesDict_L03, as handed out by toArray and taken back by the
 * array constructor.
 */
public class ValuesDict_L03Entry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public ValuesDict_L03Entry_i(String key, Object value)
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
