package com.lorlevik.thingworxconnector.utils.versioning;

/**
 * Platform server versions, oldest first (UNKNOWN below all), named TWX_major_minor as
 * VersionUtils.toEnumValue reads them from "major.minor[.build]".
 */
public enum BrilabexVersion implements Version {
   /**
    * Add new versions at the end in ascending order, so declaration order stays version order.
    */
   UNKNOWN(0, 0),
   TWX_8_0(8, 0),
   TWX_8_1(8, 1),
   TWX_8_2(8, 2),
   TWX_8_3(8, 3),
   TWX_8_4(8, 4),
   TWX_8_5(8, 5),
   TWX_9_0(9, 0),
   TWX_9_1(9, 1),
   TWX_9_2(9, 2),
   TWX_9_3(9, 3);

   private final int major;
   private final int minor;

   BrilabexVersion(int major, int minor) {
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
    * No build part is kept; major and minor alone identify a constant.
    */
   public String getBuild() {
      return "";
   }
}
