package com.sm.javax.utilx;

import java.io.File;

public class ProcessUtils {

  /**
   * True when the command starts a Java program: the java/javaw launcher (any path, with or
   * without .exe) or a .jar file.
   */
  public static boolean isRunnableOnJVM(String command) {
    if (command == null || command.trim().isEmpty()) {
      return false;
    }
    // getName drops the directories and lowercasing matches "JAVA.EXE"; "/usr/bin/java" gives
    // "java".
    String name = new File(command.trim()).getName().toLowerCase();
    if (name.endsWith(".exe")) {
      name = name.substring(0, name.length() - 4);
    }
    return name.equals("java") || name.equals("javaw") || name.endsWith(".jar");
  }

}
