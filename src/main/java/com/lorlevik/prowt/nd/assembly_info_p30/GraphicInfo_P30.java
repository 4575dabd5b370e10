/*
 * Abstract graphic info with an int from getdiscr and a get/set pair holding a
 * GraphicInfoDefault_P30 value.
 */
package com.lorlevik.prowt.nd.assembly_info_p30;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/** abstract class GraphicInfo **/
abstract public class GraphicInfo_P30 implements jxobject {


  abstract public int getdiscr() throws jxthrowable;
  abstract public GraphicInfoDefault_P30 getDefault() throws jxthrowable;
  abstract public void setDefault(GraphicInfoDefault_P30 arg) throws jxthrowable ;

}
