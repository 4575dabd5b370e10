/*
 * Read-only component path data: the ExtractPath_K01 sequence of path elements, plus component and
 * assembly names as strings.
 */
package com.lorlevik.prowt.nd.compath_info_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/*
*  Extract path information of a component
*/

public interface CompPath_K01 extends jxobject {

  public ExtractPath_K01 getExtractPath() throws jxthrowable;
  public String getExtractCompName() throws jxthrowable;
  public String getExtractAsmName() throws jxthrowable;

}
