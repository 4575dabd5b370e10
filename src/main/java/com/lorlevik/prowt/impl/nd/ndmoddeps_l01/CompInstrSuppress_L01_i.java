/*
 * Has no fields; an instance only reports its type name and can be built only within this package
 * or a subclass.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01;

import java.io.Serializable;

public class CompInstrSuppress_L01_i implements CompInstrSuppress_L01,Serializable
{

    protected CompInstrSuppress_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrSuppress_L01";  }

}
