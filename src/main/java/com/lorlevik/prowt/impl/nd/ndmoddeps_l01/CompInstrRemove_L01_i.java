/*
 * Has no fields; an instance only reports its type name and can be built only in this package or a
 * subclass.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01;

import java.io.Serializable;

public class CompInstrRemove_L01_i implements CompInstrRemove_L01,Serializable
{

    protected CompInstrRemove_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrRemove_L01";  }

}
