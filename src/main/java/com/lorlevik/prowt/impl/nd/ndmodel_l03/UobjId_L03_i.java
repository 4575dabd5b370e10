/*
 * Holds three ints named time, random_num and hostid, set together by the public constructor or
 * separately through the protected setters. No range check is made, and the protected constructor
 * leaves all three at 0.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;

public class UobjId_L03_i
  implements UobjId_L03, java.io.Serializable
{
  public int
  gettime()
  {
    return mtime;
  }

  public int
  getrandom_num()
  {
    return mrandom_num;
  }

  public int
  gethostid()
  {
    return mhostid;
  }

  protected
  UobjId_L03_i()
  {
  }

  public
  UobjId_L03_i(int time, int random_num, int hostid)
  {
    mtime = time;
    mrandom_num = random_num;
    mhostid = hostid;
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::UobjId_L03";
  }

  protected void
  _s11n_settime(int value)
  {
    mtime = value;
  }

  protected void
  _s11n_setrandom_num(int value)
  {
    mrandom_num = value;
  }

  protected void
  _s11n_sethostid(int value)
  {
    mhostid = value;
  }

  protected int mtime;
  protected int mrandom_num;
  protected int mhostid;
}
