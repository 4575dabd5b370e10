package com.lorlevik.thingworxconnector.utils.versioning;

/**
 * Versions of the analysis provider extension on the server, oldest first (UNKNOWN below all),
 * named AP_major_minor as VersionUtils.toEnumValue reads them from "major.minor[.build]".
 */
public enum AnalysisProviderVersion implements Version {
   /**
    * Keep the constants in ascending version order, with UNKNOWN first, so declaration order stays
    * version order.
    */
   UNKNOWN(0, 0),
   AP_8_0(8, 0),
   AP_8_1(8, 1),
   AP_8_2(8, 2),
   AP_8_3(8, 3),
   AP_8_4(8, 4),
   AP_8_5(8, 5),
   AP_9_0(9, 0);

   private final int major;
   private final int minor;

   AnalysisProviderVersion(int major, int minor) {
      this.major = major;
      this.minor = minor;
   }

   public int getMajor() {
      return major;
   }

   public int getMinor() {
      return minor;
   }

   /**
    * Constants carry no build part; only major and minor tell them apart.
    */
   public String getBuild() {
      return "";
   }
}
