/*
 * Holds two int codes for operation types and five for representation kinds; each group starts at
 * 1, so codes from different groups can share a number.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

public class nd_simprep_j03

{
  public static final int SimpRepOperationType_Include = 1;
  public static final int SimpRepOperationType_Exclude = 2;

  public static final int SimpRepRepr_Master     = 1;
  public static final int SimpRepRepr_Geometry   = 2;
  public static final int SimpRepRepr_Graphics   = 3;
  public static final int SimpRepRepr_Symbolic   = 4;
  public static final int SimpRepRepr_AsmOnly    = 5;



}
