/*
 * Carries no data; it only reports its type name, and its protected constructor lets only this
 * package or subclasses create one.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddPackaged_L01;

import java.io.Serializable;

public class CompInstrAddPackaged_L01_i implements CompInstrAddPackaged_L01,Serializable
{

    protected CompInstrAddPackaged_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrAddPackaged_L01";  }

}
