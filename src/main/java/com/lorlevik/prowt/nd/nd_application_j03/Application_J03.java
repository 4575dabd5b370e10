/*
 * Declares a jxobject whose name is read and written as a nullable Integer.
 */
package com.lorlevik.prowt.nd.nd_application_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Application_J03 extends jxobject {
    Integer getName() throws jxthrowable;
    void setName(Integer name_1) throws jxthrowable;
}
