package com.lorlevik.prowt.nd.assembly_info_p30;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;

/**
* This interface contains basic information about an assembly component
**/

public interface AssemblyComponentInfo_P30 extends jxobject {
  /**
  *  Returns component id
  **/
  public CreoId_L05 getCompId() throws jxthrowable;

  /**
  *  Returns the iteration id of the component
  **/
  public String getIterationID() throws jxthrowable;

  /**
   * Returned as a String; the shown code fixes no format for the location text.
   */
  public String getLocation() throws jxthrowable;

  /**
   * The result is a tagged union; read getdiscr on it before calling getDefault.
   */
  public GraphicInfo_P30 getGraphicInfo() throws jxthrowable;

}
