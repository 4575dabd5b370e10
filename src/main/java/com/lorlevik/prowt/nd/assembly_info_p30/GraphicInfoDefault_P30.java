package com.lorlevik.prowt.nd.assembly_info_p30;

import com.lorlevik.cipjava.jxobject;

/** interface GraphicInfoDefault **/
/** defines no fields **/
public interface GraphicInfoDefault_P30 extends jxobject {
}
