/*
 * An IOException subtype built from a message alone, so IOException handlers also catch it.
 */
package com.sm.javax.xmlx;

import java.io.IOException;

public class XmlWrongDataException extends IOException {

  public XmlWrongDataException(String message) {
    super(message);
  }

}
