/*
 * Holds three independent groups of int codes: four operation types, fifteen representation kinds
 * and four RefOnlyMode values. Each group starts at 1, so equal numbers in different groups do not
 * mean the same thing.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

public class nd_simprep_l01

{
  /**
   * Include and Exclude keep the values 1 and 2 that nd_simprep_j03 uses; codes 3 and 4 are added
   * here.
   */
  public static final int SimpRepOperationType_Include     = 1;
  public static final int SimpRepOperationType_Exclude     = 2;
  public static final int SimpRepOperationType_Subst       = 3;
  public static final int SimpRepOperationType_EnabledEnvelope = 4;

  /**
   * Codes 1 to 5 match nd_simprep_j03's representation codes, and codes 6 to 15 exist only in this
   * class.
   */
  public static final int SimpRepRepr_Master     = 1;
  public static final int SimpRepRepr_Geometry   = 2;
  public static final int SimpRepRepr_Graphics   = 3;
  public static final int SimpRepRepr_Symbolic   = 4;
  public static final int SimpRepRepr_AsmOnly    = 5;
  public static final int SimpRepRepr_Subst                 = 6;
  public static final int SimpRepRepr_SubstPrtRep           = 7;
  public static final int SimpRepRepr_SubstAsmRep           = 8;
  public static final int SimpRepRepr_SubstEnvelope         = 9;
  public static final int SimpRepRepr_SubstFamTab           = 10;
  public static final int SimpRepRepr_SubstIntrchg          = 11;
  public static final int SimpRepRepr_BoundaryBox           = 12;
  public static final int SimpRepRepr_Dyn_Envelope          = 13;
  public static final int SimpRepRepr_Def_Envelope          = 14;
  public static final int SimpRepRepr_Lightweight_Graphics  = 15;
  /**
   * RefOnlyMode numbering starts again at 1, so RefOnlyMode_None equals SimpRepRepr_Master and
   * SimpRepOperationType_Include in value; compare these codes only within their own group.
   */
  public static final int RefOnlyMode_None      = 1;
  public static final int RefOnlyMode_Modifiable = 2;
  public static final int RefOnlyMode_RefOnly    = 3;
  public static final int RefOnlyMode_Subst      = 4;

}
