/*
 * Combines several filters into one that accepts a file when any member filter accepts it. The
 * result works as a Swing file chooser filter with a description and also as a java.io file filter
 * or name filter.
 */
package com.sm.javax.swingx;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class UICombinedFileFilter extends FileFilter implements FilenameFilter, java.io.FileFilter {

  private final UIFileAndDirectoryFilter[] filters;
  private final String description;

  protected UICombinedFileFilter(UIFileAndDirectoryFilter[] filters, String description) {
    this.filters = filters;
    this.description = description;
  }

  @Override
  public boolean accept(File f) {

    // With an empty array no filter accepts, so the result is false.
    for (java.io.FileFilter ff : filters)
      if (ff.accept(f))
        return true;

    return false;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public boolean accept(File dir, String name) {

    for (FilenameFilter ff : filters)
      if (ff.accept(dir, name))
        return true;

    return false;
  }
}
