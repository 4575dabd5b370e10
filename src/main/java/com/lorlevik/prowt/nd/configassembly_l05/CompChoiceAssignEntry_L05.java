/*
 * One entry of a CompChoiceAssignDict_L05 sequence, pairing a CreoId_L05 id with its
 * StructRelation_L03 choice assignments; it extends Version_L05.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

public interface CompChoiceAssignEntry_L05 extends Version_L05 {

  public CreoId_L05 getId() throws jxthrowable;

  public StructRelation_L03 getChoiceAssignments() throws jxthrowable ;

}
