/*
 * Has no fields; an instance only reports its type name, and its protected constructor limits
 * creation to this package or subclasses.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01;

import java.io.Serializable;

public class CompInstrResume_L01_i implements CompInstrResume_L01,Serializable
{

    protected CompInstrResume_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrResume_L01";  }

}
