/*
 * Field-less type whose only behavior is returning its type name; only this package or a subclass
 * can call its protected constructor.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddUnplaced_L01;

import java.io.Serializable;

public class CompInstrAddUnplaced_L01_i implements CompInstrAddUnplaced_L01,Serializable
{

    protected CompInstrAddUnplaced_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrAddUnplaced_L01";  }

}
