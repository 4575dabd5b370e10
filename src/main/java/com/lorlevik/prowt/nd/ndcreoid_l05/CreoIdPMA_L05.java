package com.lorlevik.prowt.nd.ndcreoid_l05;

/**
 * The ID(object Reference) object with unique ID assigned
 * after reading into ProE via PMA.
 * 
 */
public interface CreoIdPMA_L05 extends CreoIdInt_L05 {
}
