package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/** 
 * Represents a remotely described entity which contains the information used for accessing information from the underlying sources,
 * together with the authentication details needed for it.
 */
public interface RemoteDescribedDefinition extends jxobject{
/** 
 * Gets the URL through which information can be accessed.
 */
String getUrl() throws jxthrowable;
/** 
 * Gets the authentication details required to access resources from the underlying sources.
 */
AuthenticationDetails getAuthDetails() throws jxthrowable;
}
