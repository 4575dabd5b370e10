package com.sm.javax.utilx;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class PathUtils {

  /**
   * The newest modification time (millis) of the path and everything beneath it.
   */
  public static long directoryLastModified(Path path) throws IOException {
    // try-with-resources closes the directory handles that the walk keeps open.
    try (Stream<Path> paths = Files.walk(path)) {
      // Files.walk always yields the start path, so Long.MIN_VALUE is never returned.
      long newest = Long.MIN_VALUE;
      for (Path p : (Iterable<Path>) paths::iterator) {
        newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
      }
      return newest;
    }
  }

}
