package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

/**
 * One key/value pair of a MemberDict, as handed out by toArray and taken back by the
 * array constructor.
 */
public class MemberDictEntry_i
{
  /**
   * Key and value are stored unchecked. Neither can be reassigned afterwards.
   */
  public MemberDictEntry_i(String key, Object value)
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
