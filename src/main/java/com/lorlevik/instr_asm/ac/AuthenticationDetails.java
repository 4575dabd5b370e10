package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxobject;

/** 
 * Represents the authentication details for remotely described definition
 */
public interface AuthenticationDetails extends jxobject{
}
