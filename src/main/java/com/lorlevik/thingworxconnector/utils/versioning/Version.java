/*
 * Exposes a version's major and minor numbers and its build as text.
 */
package com.lorlevik.thingworxconnector.utils.versioning;

public interface Version {

   public int getMajor() ;

   public int getMinor() ;

   public String getBuild() ;

}
