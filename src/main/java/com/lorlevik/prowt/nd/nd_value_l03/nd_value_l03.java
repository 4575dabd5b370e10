package com.lorlevik.prowt.nd.nd_value_l03;

/**
*  use the Java static field class idiom to describe all immutable module fields
*/
public class nd_value_l03 {

/**
 * Holds only constants; the constructor has no state to set up.
 */
public nd_value_l03() {}

  /**
   * Discriminator codes returned by SimpleValue_L03.getdiscr, in the order its variants are
   * declared, starting at 1.
   */
  public final static int VT_Bool    = 1;
  public final static int VT_Integer = 2;
  public final static int VT_Real    = 3;
  public final static int VT_String  = 4;
  public final static int VT_Time    = 5;
  public final static int VT_Icon    = 6;
  public final static int VT_Link    = 7;
  public final static int VT_User    = 8;
    
  // last value type index
  public final static int VT_MAX_L03 = VT_User;
  
  /**
   * Discriminator codes returned by ParamLabel_L03.getdiscr.
   */
  public final static int LT_String = 1;    //  A label with textual content only
  public final static int LT_Icon   = 2;
     

}
