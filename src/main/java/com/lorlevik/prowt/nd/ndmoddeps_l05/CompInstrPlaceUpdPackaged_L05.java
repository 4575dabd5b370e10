package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass CompInstrPlaceUpdPackaged_L05
//PRGDOC: StartClass
public interface CompInstrPlaceUpdPackaged_L05 extends com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddPackaged_L01
{
} //PRGDOC: EndClass
