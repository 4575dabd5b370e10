package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  use the Java static field class idiom to describe all immutable module fields
*/
public class nd_value_restr_l03 {

    public nd_value_restr_l03() {}

    /**
     * Codes 1 to 3 keep the same meaning as in nd_value_restr_k01; VRT_Derived is added.
     */
    public final static int VRT_Range = 1;
    public final static int VRT_Enum  = 2;
    public final static int VRT_Table = 3;
    public final static int VRT_Derived = 4;

  // literal value
    public final static int RRT_Literal = 1;
  // reference to a field (property) in a structure
    public final static int RRT_Reference = 2;
  // unary operation
    public final static int RRT_UnOper = 3;
  // binary operation
    public final static int RRT_BinOper = 4;
  // switch between two variants
    public final static int RRT_Swicth = 5;

// unary operations
    public final static int UOT_Check = 0;
    /**
     * Unary codes start at 0, unlike the binary codes, which start at 1.
     */
    public final static int UOT_Not = 1;

// binary operations
    public final static int BOT_Plus  = 1;
    /**
     * Comparison and logic results are presumably boolean, so they can serve as an SR_Switch_L03
     * discriminator.
     */
    public final static int BOT_EQ    = 2;
    public final static int BOT_LT    = 3;
    public final static int BOT_GT    = 4;
    public final static int BOT_OR    = 5;
    public final static int BOT_AND   = 6;
    public final static int BOT_NE    = 7;

}
