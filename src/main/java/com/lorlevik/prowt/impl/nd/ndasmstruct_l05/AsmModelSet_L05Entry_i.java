package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

/**
 * One key/value pair of a AsmModelSet_L05, as handed out by toArray and taken back by the
 * array constructor.
 */
public class AsmModelSet_L05Entry_i
{
  /**
   * Key and value are stored as given, without checks. Neither can be reassigned afterwards.
   */
  public AsmModelSet_L05Entry_i(String key, Object value)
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
