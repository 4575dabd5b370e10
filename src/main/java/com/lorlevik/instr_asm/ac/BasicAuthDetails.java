package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * Basic authentication details.
 */
public interface BasicAuthDetails extends AuthenticationDetails{
/** 
 * Gets the username.
 */
String getUserName() throws jxthrowable;
/** 
 * Gets the password.
 */
String getPassword() throws jxthrowable;
}
