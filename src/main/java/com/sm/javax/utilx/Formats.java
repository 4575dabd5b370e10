package com.sm.javax.utilx;

import java.util.Locale;

public class Formats {

  /**
   * Byte count in binary units (1 KiB = 1024 B).
   */
  public static String getHumanFormatForBytes(long bytes) {
    return getHumanFormatForBytes(bytes, false);
  }

  /**
   * Byte count with one decimal in the largest fitting unit: "999 B", "1.5 kB" (si, 1000) or
   * "1.5 KiB" (binary, 1024).
   */
  public static String getHumanFormatForBytes(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    if (Math.abs(bytes) < unit) {
      return bytes + " B";
    }
    // exp is the floor of the logarithm to the base unit. For 1536 in binary units, exp is 1 and
    // 1536 / 1024 gives "1.5 KiB".
    int exp = (int) (Math.log(Math.abs((double) bytes)) / Math.log(unit));
    // Keeps exp within the six prefix letters.
    exp = Math.min(exp, 6);
    String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
    // Locale.ROOT fixes the decimal point as '.' whatever the default locale is.
    return String.format(Locale.ROOT, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
  }

}
