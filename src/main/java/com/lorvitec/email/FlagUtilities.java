/*
 * Converts between lowercase names and JavaMail system flags in both directions, using two static
 * tables filled once when the class loads. getFlagNames turns a Flags set into names, system flags
 * first and user flags after, and getFlagForName builds a one-flag Flags set from a name, as the
 * query translator does for flag comparisons.
 */
package com.lorvitec.email;

import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Flags;

/************************************************************************
 *
 * Utility class to handle mapping between e-mail flag names
 * and the JavaMail Flag class
 *
 ************************************************************************/
public class FlagUtilities {
  
  private static Hashtable stringToFlag = new Hashtable();
  private static Hashtable flagToString;
  
  private static final String ANSWERED = "answered";
  private static final String DELETED = "deleted";
  private static final String DRAFT = "draft";
  private static final String FLAGGED = "flagged";
  private static final String RECENT = "recent";
  private static final String SEEN = "seen";
  
  static {
    stringToFlag.put(ANSWERED, Flags.Flag.ANSWERED);
    stringToFlag.put(DELETED, Flags.Flag.DELETED);
    stringToFlag.put(DRAFT, Flags.Flag.DRAFT);
    stringToFlag.put(FLAGGED, Flags.Flag.FLAGGED);
    stringToFlag.put(RECENT, Flags.Flag.RECENT);
    stringToFlag.put(SEEN, Flags.Flag.SEEN);

    flagToString = new Hashtable();
    flagToString.put(Flags.Flag.ANSWERED, ANSWERED);
    flagToString.put(Flags.Flag.DELETED, DELETED);
    flagToString.put(Flags.Flag.DRAFT, DRAFT);
    flagToString.put(Flags.Flag.FLAGGED, FLAGGED);
    flagToString.put(Flags.Flag.RECENT, RECENT);
    flagToString.put(Flags.Flag.SEEN, SEEN);
  }
  
  /**
   * System flags are named through flagToString, and user flags are appended under their own
   * names, unchanged.
   */
  public static String[] getFlagNames(Flags flags) {
    Vector names = new Vector();
    //  System flags (Flags.Flag values)
    Flags.Flag[] systemFlags = flags.getSystemFlags();
    if (systemFlags != null) {
      for (int i=0; i<systemFlags.length; i++) {
        names.addElement(flagToString.get(systemFlags[i]));
      }
    }
    // user flags 
    String[] userFlags = flags.getUserFlags();
    if (userFlags != null) {
      for (int i=0; i<userFlags.length; i++) {
        names.addElement(userFlags[i]);
      }
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * The lookup is case-sensitive: "seen" gives the system flag SEEN, while "Seen" or any name
   * outside the six known ones becomes a user flag with exactly that name.
   */
  public static Flags getFlagForName(String name) {
    Flags.Flag flag = (Flags.Flag)stringToFlag.get(name);
    if (flag != null) {
      return new Flags(flag);
    }
    else {
      return new Flags(name);
    }
  }

}
