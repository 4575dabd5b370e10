package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

/**
 * One key/value pair of a ParameAccessTbl, as handed out by toArray and taken back by the
 * array constructor.
 */
public class ParameAccessTblEntry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public ParameAccessTblEntry_i(String key, Object value)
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
