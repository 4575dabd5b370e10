/*
 * Turns strings of '0'/'1' flags into bit masks and compares masks, so debug output is printed
 * only when a message's mask and the configured mask share a bit. The debugPrint overloads print
 * only when the writer has verboseDebug on. They return 1 if the line was written and 0 otherwise.
 * getTimeStamp formats the current time with a short date and a medium time.
 */
package com.lorvitec.log;

import java.text.DateFormat;
import java.util.Date;

/**
 * The DebugUtils handles debugging runtime messages.
 *
 */
public class DebugUtils
{
  /**
   * Convert debug string in format of '11000100' to bitmap.
   */
  public static int getDebugValue(String debug)
  {
    // The character at position i sets bit i, so the leftmost character is the lowest bit. For
    // example, "11000100" yields 1 + 2 + 32 = 35, and any character other than '1' counts as 0.
    int int_value = 0;
    char flag;

    for (int i = 0; i < debug.length(); i++) {
      flag = debug.charAt(i);
      if (flag == '1') {
        int_value += Math.pow(2, i);
      }
    }
    return int_value;
  } // getDebugValue

  public static boolean checkDebugValue(int x, String y)
  {
    // True when the two masks share at least one set bit; for example, "11" (3) and "01" (2) share
    // bit 1.
    return (DebugUtils.getDebugValue(y) & x) != 0;
  }

  public static boolean checkDebugValue(String x, String y)
  {
    return (DebugUtils.getDebugValue(x) & DebugUtils.getDebugValue(y)) != 0;
  }

  public static boolean checkDebugValue(int x, int y)
  {
    return (y & x) != 0;
  }

  public static boolean checkDebugValue(String x, int y)
  {
    return (y & DebugUtils.getDebugValue(x)) != 0;
  }

  public static int debugPrint(int x, int y, String s, LogWriter logwriter)
  {
    // When verboseDebug is off, nothing is printed regardless of the masks.
    if(logwriter.verboseDebug){
      if(checkDebugValue(x, y)){
        logwriter.println("debug", s);
        return 1;
      }
    }
    return 0;
  }

  public static int debugPrint(int x, String s, String s1, LogWriter logwriter)
  {
    if(logwriter.verboseDebug){
      if (checkDebugValue(x, s)){
        logwriter.println("debug", s1);
        return 1;
      }
    }
    return 0;
  }

  public static int debugPrint(String s, String s1, String s2, LogWriter logwriter)
  {
    if(logwriter.verboseDebug){
      if (checkDebugValue(s, s1)){
        logwriter.println("debug", s2);
        return 1;
      }
    }
    return 0;
  }

  public static int debugPrint(String s, int x, String s1, LogWriter logwriter)
  {
    if(logwriter.verboseDebug){
      if (checkDebugValue(s, x)) {
        logwriter.println("debug", s1);
        return 1;
      }
    }
    return 0;
  }

  public static String getTimeStamp () {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM)
                                 .format(new Date());
  }

} // DebugUtils
