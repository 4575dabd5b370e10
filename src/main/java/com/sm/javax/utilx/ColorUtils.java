package com.sm.javax.utilx;

import java.awt.Color;

public class ColorUtils {

  /**
   * The color as HTML/CSS code "#rrggbb" (alpha ignored).
   */
  public static String getHexCode(Color color) {
    // The mask drops the alpha byte, and %06x pads with zeros, so pure blue gives "#0000ff".
    return String.format("#%06x", color.getRGB() & 0xffffff);
  }

}
