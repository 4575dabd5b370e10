package com.lorlevik.prowt.nd.comp_info_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Read-only view of one component; every getter may raise jxthrowable, so a caller walking many
 * components must handle a failure partway through.
 */
public interface CompInfo_K01 extends jxobject {

  /**
  *  This function returns component name
  **/
  public String getComponentName() throws jxthrowable;

  /**
  *  This function returns name of parent
  **/
  public String getParentName() throws jxthrowable;

  /**
  *  This function returns component number in parent
  **/
  public int getCompNumInParent() throws jxthrowable;

  /**
  *  This function returns feature number
  **/
  public int getFeatNum() throws jxthrowable;

  /**
  * This function returns internal feature id
  **/
  public int getInternalFeatId() throws jxthrowable;

}
