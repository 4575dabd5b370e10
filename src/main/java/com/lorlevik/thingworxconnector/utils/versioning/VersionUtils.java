/*
 * Maps a dotted version string to the enum constant named by the prefix plus the parts joined with
 * underscores. If no such constant exists, it drops the last part, and after that it falls back to
 * UNKNOWN.
 */
package com.lorlevik.thingworxconnector.utils.versioning;

import java.util.Arrays;

public class VersionUtils {

   public static <E extends Enum> E toEnumValue(String versionString, String enumPrefix, Class enumClass) throws Exception {

      String[] values = versionString.split("\\.");
      String enumValStr = enumPrefix + "_" + String.join("_", Arrays.asList(values));
      // The enum must declare UNKNOWN or this line throws. For example, "8.1.2" with prefix TWX
      // tries TWX_8_1_2 and then TWX_8_1.
      E enumValue = (E) Enum.valueOf(enumClass, "UNKNOWN");
      try {
         enumValue = (E) Enum.valueOf(enumClass, enumValStr);
      } catch (Exception e) {
         try {
            int index = enumValStr.lastIndexOf("_");
            if (index > 0) {
               enumValStr = enumValStr.substring(0, index);
               enumValue = (E) Enum.valueOf(enumClass, enumValStr);
            }
         } catch (Exception e2) {
            // keep UNKNOWN
         }
      }
      return enumValue;
   }
}
