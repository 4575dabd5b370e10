/*
 * Empty British English bundle with no entries, so lookups fall back through the en bundle to the
 * base one.
 */
package com.lorvitec.procunit.adapter;

import java.util.ListResourceBundle;

public class ConnectionPoolMBeanResource_en_GB extends ListResourceBundle {
  static final Object contents[][] = {
     
  };
  /**
   * Get our contents.
   *
   * @return the contents.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
