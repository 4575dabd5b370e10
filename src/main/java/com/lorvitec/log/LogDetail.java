/*
 * Builds and parses single-line log entries with five fields: timestamp, VM name, service name,
 * instance name and message. Each field is followed by the separator "#:#". Every getter finds its
 * field by counting separators from the start of the string, so a field value that itself contains
 * the separator shifts every later field. returnFirstLogDetail and removeFirstLogDetail split a
 * newline-joined batch of entries one entry at a time, and main uses them together to print each
 * entry read from a file.
 */
package com.lorvitec.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogDetail {

   /**
    * Shared static formatter; SimpleDateFormat keeps parse state, so getTimeStampMillis parses
    * synchronized on it.
    */
   public static SimpleDateFormat logDateFormat = new SimpleDateFormat ("yyyy/MM/dd-HH:mm:ss");
   private static String separator = "#:#";

   public static String BuildLogEntry
      (String timeStamp, String vmName, String serviceName, String instanceName, String message) {

      StringBuffer buf = new StringBuffer();
      buf.append(timeStamp);
      buf.append(separator);
      buf.append(vmName);
      buf.append(separator);
      buf.append(serviceName);
      buf.append(separator);
      buf.append(instanceName);
      buf.append(separator);
      buf.append(message);
      // The separator after the message is what getMessage and the batch splitters use to find
      // where an entry ends.
      buf.append(separator);
      return buf.toString();
    }

   public static String getseparator() {
      return separator;
   }

   /**
    * Returns everything before the first separator; with no separator, indexOf gives -1 and
    * substring throws StringIndexOutOfBoundsException.
    */
   public static String getTimeStamp(String logDetail) {

      int tokenAt = logDetail.indexOf(separator);
      return logDetail.substring(0, tokenAt);
   }

   /**
    * Parses the leading field with logDateFormat to epoch milliseconds in the default time zone,
    * at whole-second precision. If the text does not match the pattern, parse returns null and
    * getTime throws NullPointerException.
    */
   public static long getTimeStampMillis(String logDetail) {

      int tokenAt = logDetail.indexOf(separator);
      String timeStamp = (logDetail.substring(0, tokenAt));
      ParsePosition pos = new ParsePosition(0);
      Date logDate;
      synchronized (logDateFormat) {
         logDate = logDateFormat.parse(timeStamp, pos);
      }

      return logDate.getTime();
   }

   public static String getVMName(String logDetail) {

      // Skips past the first separator, then reads up to the second; getServiceName,
      // getInstanceName and getMessage repeat that skip two, three and four times.
      int fromAt = logDetail.indexOf(separator) + separator.length();
      int tokenAt = logDetail.indexOf(separator, fromAt);
      return logDetail.substring(fromAt, tokenAt);
   }

   public static String getServiceName(String logDetail) {

      int fromAt = logDetail.indexOf(separator) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();
      int tokenAt = logDetail.indexOf(separator, fromAt);
      return logDetail.substring(fromAt, tokenAt);
   }

   public static String getInstanceName(String logDetail) {

      int fromAt = logDetail.indexOf(separator) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();

      int tokenAt = logDetail.indexOf(separator, fromAt);
      return logDetail.substring(fromAt, tokenAt);
   }

   public static String getMessage(String logDetail) {

      int fromAt = logDetail.indexOf(separator) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetail.indexOf(separator, fromAt) + separator.length();

      int tokenAt = logDetail.indexOf(separator, fromAt);
      return logDetail.substring(fromAt, tokenAt);
   }

   /**
    * Orders entries by parsed timestamp only and returns 1, -1 or 0 rather than the difference, so
    * entries from the same second compare equal whatever their other fields hold.
    */
   public static int compareDetail(String detail1, String detail2) {

      long epoch1 = getTimeStampMillis(detail1);
      long epoch2 = getTimeStampMillis(detail2);
      if (epoch1 > epoch2) {
        return 1;
      }
      else if (epoch2 > epoch1) {
        return -1;
      }
      else {
        return 0;
      }
   }

   /**
    * Returns the first entry of a batch without its trailing separator and with leading newlines
    * dropped; for example "\nT#:#V#:#S#:#I#:#M#:#\nT2..." yields "T#:#V#:#S#:#I#:#M".
    */
   public static String returnFirstLogDetail(String logDetails) {

      int fromAt = 0;

      fromAt = logDetails.indexOf(separator) + separator.length();
      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      // for TimeStamp, VM Name, Service Name, Instance Name

      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      // tokenAt marks the fifth separator, which closes the message; it is taken before fromAt is
      // reset to 0, so the returned substring stops there.
      int tokenAt = logDetails.indexOf(separator, fromAt);

      // skip leading newlines at the start of the entry
      fromAt = 0;
      char ltr = logDetails.charAt(fromAt);
      while (ltr == '\n') {
          fromAt++;
          ltr = logDetails.charAt(fromAt);
      }

      return logDetails.substring(fromAt, tokenAt);
   }

   /**
    * Returns everything after the first entry's fifth separator, ready for the next
    * returnFirstLogDetail call.
    */
   public static String removeFirstLogDetail(String logDetails) {

      int fromAt = 0;

      fromAt = logDetails.indexOf(separator) + separator.length();
      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      // for TimeStamp, VM Name, Service Name, Instance Name

      fromAt = logDetails.indexOf(separator, fromAt) + separator.length();
      fromAt = logDetails.indexOf(separator, fromAt);
      String remainingDetails = logDetails.substring(fromAt + separator.length());

      // If the remainder is empty or holds only newlines, the method returns "" so main's loop
      // ends. Otherwise the leading newlines are kept, because returnFirstLogDetail skips them
      // itself.
      int i = 0;
      if (i < remainingDetails.length()) {
        char ltr = remainingDetails.charAt(i);
        while (ltr == '\n') {
           i++;
           if (i >= remainingDetails.length()) break;
           ltr = remainingDetails.charAt(i);
        }
        if (i >= remainingDetails.length()) {
          return "";
        }
      }

      remainingDetails = logDetails.substring(fromAt + separator.length());
      return remainingDetails;
   }

   /**
    * Prints each parsed field of a built-in sample entry. Given a file path, it then reads the
    * whole file into one string with a newline after every line and prints one entry per pass
    * until removeFirstLogDetail returns "".
    */
   public static void main(String args[]) {

      String testVal = new String
         ("1999/08/05-22:37:32#:#JVM-alpha#:#VM Manager#:#JVM-alpha#:#Started service MCP#:#");

      System.out.println("Sample Log Entry = \n\t" + testVal);
      System.out.println("Timestamp     = " + getTimeStamp(testVal));
      System.out.println("Timestamp     = " + getTimeStampMillis(testVal));
      System.out.println("VM Name       = " + getVMName(testVal));
      System.out.println("Service Name  = " + getServiceName(testVal));
      System.out.println("Instance Name = " + getInstanceName(testVal));
      System.out.println("Log Message   = " + getMessage(testVal));

      if (args.length > 0) {
         try {
            File logEventsfile = new File(args[0]);
            BufferedReader logBuf = new BufferedReader(new FileReader(logEventsfile));
            StringBuffer logEventBuf = new StringBuffer();
            String logLine = null;
            while((logLine = logBuf.readLine()) != null) {
               logEventBuf.append(logLine);
               logEventBuf.append("\n");
            }
            String logEventSet = logEventBuf.toString();
            logEventBuf = null;
            while (!logEventSet.equals("")) {
               String logEvent = LogDetail.returnFirstLogDetail(logEventSet);
               System.out.println(logEvent);
               logEventSet = LogDetail.removeFirstLogDetail(logEventSet);
            }
         }
         catch (Exception exp) {
            // Any read failure, or a malformed entry that makes a getter throw, ends the loop with
            // a stack trace.
            exp.printStackTrace();
         }
      }
   }

}
