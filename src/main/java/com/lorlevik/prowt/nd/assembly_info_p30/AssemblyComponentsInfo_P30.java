package com.lorlevik.prowt.nd.assembly_info_p30;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
* This interface contains *basic* information about asm components
**/

public interface AssemblyComponentsInfo_P30 extends jxobject {
  /**
  *  Get information about components
  **/
  public AssemblyComponentInfoSeq_P30 getComponents() throws jxthrowable;

}
