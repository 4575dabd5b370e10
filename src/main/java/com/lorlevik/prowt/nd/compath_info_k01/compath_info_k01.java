/*
 * Int flag constants for extract paths, from -1 for invalid and 0 for none up to 6, with a no-arg
 * constructor.
 */
package com.lorlevik.prowt.nd.compath_info_k01;

/** Extract path flags **/
public class compath_info_k01 {

  /**
   * The only negative flag; the other values run from 0 to 6 without gaps.
   */
  public static final int ExtractPath_F_INVALID = -1;
  public static final int ExtractPath_F_NONE = 0;
  public static final int ExtractPath_F_MASTER_ASM = 1;
  public static final int ExtractPath_F_REPLACE = 2;
  public static final int ExtractPath_F_RESTRUCT = 3;
  public static final int ExtractPath_F_MISS_MDL = 4;
  public static final int ExtractPath_F_INTERSECT = 5;
  public static final int ExtractPath_F_FLEXIBLE = 6;
  public compath_info_k01() {}

}
