package com.sm.javax.utilx;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

  public static Date getNow() {
    return new Date();
  }

  /**
   * The date as "yyyy-MM-dd HH:mm:ss" in the local time zone; null gives "null".
   */
  public static String toSimpleDayHourMinSecFormat(Date date) {
    // A new SimpleDateFormat is made on each call because the class is not thread-safe.
    return date == null ? "null" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

}
