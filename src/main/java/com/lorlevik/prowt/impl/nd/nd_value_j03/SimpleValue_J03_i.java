/*
 * Holds one of five scalar members, selected by mDiscr. Each public setter stores its member and
 * switches mDiscr, and each getter throws a RuntimeException unless mDiscr names its member. A
 * member set earlier keeps its value in its field after a switch, but its getter no longer returns
 * it. The _s11n_ setters write fields without touching mDiscr, so code that fills the object that
 * way must also call _s11n_setdiscr before any member can be read.
 */
package com.lorlevik.prowt.impl.nd.nd_value_j03;

// Union type: mDiscr tells which member is set (1 Bool, 2 Integer, 3 Real, 4 String, 5 TimeString)
public class SimpleValue_J03_i  extends com.lorlevik.prowt.nd.nd_value_j03.SimpleValue_J03  implements java.io.Serializable{
/**
 * mDiscr has no initializer, so until a setter or _s11n_setdiscr runs it holds 0 and every getter
 * throws.
 */
public  int getdiscr() 
 {

    return mDiscr;


 }
public  boolean getBool() 
 {
   if(this.mDiscr != 1)
   {
     throw new RuntimeException("Access to invalid union member");
   }	
    return mBool;


 }
public  void setBool(boolean val) 
 {

    mBool = val; 
    mDiscr = 1; 


 }
public  int getInteger() 
 {
   if(this.mDiscr != 2)
   {
     throw new RuntimeException("Access to invalid union member");
   }	
    return mInteger;


 }
public  void setInteger(int val) 
 {

    mInteger = val; 
    mDiscr = 2; 


 }
public  double getReal() 
 {
   if(this.mDiscr != 3)
   {
     throw new RuntimeException("Access to invalid union member");
   }	
    return mReal;


 }
public  void setReal(double val) 
 {

    mReal = val; 
    mDiscr = 3; 


 }
public  java.lang.String getString() 
 {
   if(this.mDiscr != 4)
   {
     throw new RuntimeException("Access to invalid union member");
   }	
    return mString;


 }
public  void setString(java.lang.String val) 
 {

    mString = val; 
    mDiscr = 4; 


 }
public  java.lang.String getTimeString() 
 {
   if(this.mDiscr != 5)
   {
     throw new RuntimeException("Access to invalid union member");
   }	
    return mTimeString;


 }
public  void setTimeString(java.lang.String val) 
 {

    mTimeString = val; 
    mDiscr = 5; 


 }
public String getCipTypeName() { return "nd_value_j03::SimpleValue_J03"; }
/**
 * Any int is stored without a range check. A value outside 1 to 5 makes all five getters throw.
 */
protected void _s11n_setdiscr(int val) 
 {

    mDiscr = val; 


 }
protected void _s11n_setBool(boolean val) 
 {

    mBool = val; 


 }
protected void _s11n_setInteger(int val) 
 {

    mInteger = val; 


 }
protected void _s11n_setReal(double val) 
 {

    mReal = val; 


 }
protected void _s11n_setString(java.lang.String val) 
 {

    mString = val; 


 }
protected void _s11n_setTimeString(java.lang.String val) 
 {

    mTimeString = val; 


 }

/**
 * A public setter only ever stores 1 to 5 here; any other number can only come from
 * _s11n_setdiscr.
 */
protected int mDiscr;
protected boolean mBool;
protected int mInteger;
protected double mReal;
protected java.lang.String mString;
protected java.lang.String mTimeString;

}
