package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass CompInstrPlaceUpdMatching_L05
//PRGDOC: StartClass
public interface CompInstrPlaceUpdMatching_L05 extends com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddMatching_L01
{
} //PRGDOC: EndClass
