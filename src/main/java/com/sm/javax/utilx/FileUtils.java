package com.sm.javax.utilx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class FileUtils {

  /**
   * The file's path, shortened in the middle with "..." when longer than maxWidth characters.
   */
  public static String toString(File file, int maxWidth) {
    String path = file.getPath();
    // A width of 3 or less leaves no room beside "...", so the whole path is returned.
    if (maxWidth <= 3 || path.length() <= maxWidth) {
      return path;
    }
    // With maxWidth 10, a 20-character path keeps a head of 4 and a tail of 3: 4 + 3 + 3 = 10. For
    // an odd remainder, the head gets the extra character.
    int tail = (maxWidth - 3) / 2;
    int head = maxWidth - 3 - tail;
    return path.substring(0, head) + "..." + path.substring(path.length() - tail);
  }

  /**
   * The icon the platform's file browser shows for the file.
   */
  public static Icon getSystemIcon(File file) {
    return FileSystemView.getFileSystemView().getSystemIcon(file);
  }

  /**
   * Same file with its extension (the part after the name's last dot) replaced by ext, or ext
   * appended when the name has none. ext may be given with or without the dot.
   */
  public static File changeExtension(File file, String ext) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    // dot > 0 treats a leading dot as part of the name, so ".profile" with "txt" becomes
    // ".profile.txt".
    String base = dot > 0 ? name.substring(0, dot) : name;
    String newName = ext.startsWith(".") ? base + ext : base + "." + ext;
    return new File(file.getParentFile(), newName);
  }

  /**
   * Copies the content of source over target (replacing it).
   */
  public static void copyFile(File source, File target) throws IOException {
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Deletes the directory with all its content; returns false when something could not be
   * deleted (or the directory did not exist).
   */
  public static boolean deleteDirectory(File directory) {
    if (directory == null || !directory.exists()) {
      return false;
    }
    boolean deleted = true;
    // listFiles returns null for a plain file or on an I/O error; then only the entry itself is
    // deleted.
    File[] children = directory.listFiles();
    if (children != null) {
      for (File child : children) {
        // Symbolic links to directories are deleted as links and not followed, so content outside
        // the tree is kept.
        if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
          deleted &= deleteDirectory(child);
        } else {
          deleted &= child.delete();
        }
      }
    }
    // The directory itself is tried even after a child failed; its delete only succeeds once it is
    // empty.
    return directory.delete() && deleted;
  }

}
