/*
 * Interface for components whose title text can be read and replaced.
 */
package com.sm.javax.swingx;

public interface UITitleHolder
{
  void setTitle(String title);

  String getTitle();
}
