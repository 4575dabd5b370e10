/*
 * Draws a picture from SVG element strings that a subclass builds with the create methods and adds
 * through append, between a startSVG call and output. The element list and the picture name are
 * shared by toSVG, which joins them into an SVG document, and writeJPEG, which parses its own
 * element strings again with a regular expression and paints them with Java2D. setTask must run
 * first, since it sets the size read by both outputs and the task whose output stream receives the
 * JPEG. Only polyline, circle and text elements are drawn; any other element string is skipped.
 */
package com.lorvitec.webject.img;

import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Task;
import com.lorvitec.webject.Webject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Base of the image webjects: a webject draws its picture as SVG elements (polylines, texts,
 * circles) and the picture is written, as a JPEG image, to the task's output stream. The size
 * comes from the WIDTH and HEIGHT parameters, the margins from INSET_LEFT, INSET_RIGHT,
 * INSET_TOP and INSET_BOTTOM.
 */
public abstract class IMGWebject extends Webject {

  protected Task task = null;
  protected int width = 400;
  protected int height = 300;
  protected int insetL = 10;
  protected int insetR = 10;
  protected int insetT = 10;
  protected int insetB = 10;

  private String name = null;
  /**
   * Element strings in drawing order, emptied by startSVG.
   */
  private List elements = new ArrayList();

  protected void setTask(Task task) {
    this.task = task;
    com.lorvitec.object.factory.Webject w = task.getWebject();
    // A parameter that is absent or blank keeps the field's current value (400 by 300 with insets
    // of 10 at first); a non-numeric value throws NumberFormatException from intParam.
    width  = intParam(w, "WIDTH", width);
    height = intParam(w, "HEIGHT", height);
    insetL = intParam(w, "INSET_LEFT", insetL);
    insetR = intParam(w, "INSET_RIGHT", insetR);
    insetT = intParam(w, "INSET_TOP", insetT);
    insetB = intParam(w, "INSET_BOTTOM", insetB);
  }

  private static int intParam(com.lorvitec.object.factory.Webject w, String name, int def) {
    String s = w.paramValue(name, null);
    return (s == null || s.trim().equals("")) ? def : Integer.parseInt(s.trim());
  }

  /** A color by name (as the constants of java.awt.Color) or as #rrggbb; null for none. */
  protected Color getColor(String s) {
    if (s == null) return null;
    s = s.trim();
    // "#ff8000" is parsed as hex into an opaque color with RGB 0xff8000.
    if (s.startsWith("#")) return new Color(Integer.parseInt(s.substring(1), 16));
    try {
      // The lowercased name is looked up as a public static field of Color, so "Red" gives
      // Color.red; a missing field or one of another type ends at the exception below.
      Field f = Color.class.getField(s.toLowerCase());
      if (Color.class.equals(f.getType())) return (Color) f.get(null);
    } catch (Exception e) {}
    throw new IllegalArgumentException("unknown color '" + s + "'");
  }

  /** The color as six hex digits rrggbb. */
  protected String getRGBHexString(Color c) {
    // The mask drops the alpha byte and toHexString drops leading zeros, so blue gives "ff",
    // padded to "0000ff".
    String hex = Integer.toHexString(c.getRGB() & 0xffffff);
    while (hex.length() < 6) hex = "0" + hex;
    return hex;
  }

  protected String formatDouble(double d) {
    // At most two decimals and no trailing zeros, in the default locale's symbols: 3.14159 gives
    // "3.14", 4.0 gives "4".
    return new DecimalFormat("0.##").format(d);
  }

  protected void startSVG(String name) {
    this.name = name;
    elements.clear();
  }

  protected void append(String element) {
    elements.add(element);
  }

  private String fill(Color c) {
    return (c == null) ? "none" : "#" + getRGBHexString(c);
  }

  /**
   * points must be space-separated "x,y" integer pairs such as "10,20 30,40", and stroke a color
   * getColor reads or "none", because writeJPEG parses both back.
   */
  protected String createPolyLine(Color fill, String stroke, String points) {
    return "<polyline fill=\"" + fill(fill) + "\" stroke=\"" + stroke + "\" points=\"" + points + "\"/>";
  }

  protected String createText(int x, int y, String anchor, String text) {
    // escape replaces "&" first so the entities it adds are not escaped again; writeJPEG undoes
    // them in the reverse order.
    return "<text x=\"" + x + "\" y=\"" + y + "\" text-anchor=\"" + anchor + "\">" + escape(text) + "</text>";
  }

  protected String createCircle(int cx, int cy, int r, Color fill, String stroke) {
    return "<circle cx=\"" + cx + "\" cy=\"" + cy + "\" r=\"" + r + "\" fill=\"" + fill(fill) + "\" stroke=\"" + (stroke == null ? "none" : stroke) + "\"/>";
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /** The SVG document of the picture. */
  protected String toSVG() {
    StringBuffer sb = new StringBuffer();
    sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" id=\"").append(name).append("\" width=\"").append(width)
      .append("\" height=\"").append(height).append("\">");
    for (int i = 0; i < elements.size(); i++) sb.append(elements.get(i));
    return sb.append("</svg>").toString();
  }

  private static final Pattern ATT = Pattern.compile("([a-z-]+)=\"([^\"]*)\"");

  /** Draws the picture and writes it as a JPEG image part to the task's output stream. */
  protected void writeJPEG() throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.white);
    g.fillRect(0, 0, width, height);
    g.setStroke(new BasicStroke(1));
    for (int i = 0; i < elements.size(); i++) {
      String e = (String) elements.get(i);
      java.util.Map a = new java.util.HashMap();
      // Attributes are read only from the opening tag, up to the first '>', so the content of a
      // text element is never taken for attributes.
      Matcher m = ATT.matcher(e.substring(0, e.indexOf('>')));
      while (m.find()) a.put(m.group(1), m.group(2));
      // An absent or "none" fill or stroke gives null, and that part of the shape is not painted.
      Color fill = paint((String) a.get("fill"));
      Color stroke = paint((String) a.get("stroke"));
      if (e.startsWith("<polyline")) {
        Polygon p = new Polygon();
        for (StringTokenizer st = new StringTokenizer((String) a.get("points"), " "); st.hasMoreTokens(); ) {
          String xy = st.nextToken();
          int comma = xy.indexOf(',');
          p.addPoint(Integer.parseInt(xy.substring(0, comma)), Integer.parseInt(xy.substring(comma + 1)));
        }
        if (fill != null) { g.setColor(fill); g.fillPolygon(p); }
        // drawPolyline leaves the outline open, while fillPolygon fills the closed shape.
        if (stroke != null) { g.setColor(stroke); g.drawPolyline(p.xpoints, p.ypoints, p.npoints); }
      } else if (e.startsWith("<circle")) {
        int cx = Integer.parseInt((String) a.get("cx")), cy = Integer.parseInt((String) a.get("cy")), r = Integer.parseInt((String) a.get("r"));
        // The circle is drawn in its bounding box: cx 50, cy 40, r 5 give a 10 by 10 box at 45,
        // 35.
        if (fill != null) { g.setColor(fill); g.fillOval(cx - r, cy - r, 2 * r, 2 * r); }
        if (stroke != null) { g.setColor(stroke); g.drawOval(cx - r, cy - r, 2 * r, 2 * r); }
      } else if (e.startsWith("<text")) {
        String text = e.substring(e.indexOf('>') + 1, e.lastIndexOf("</text>"))
          .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        int x = Integer.parseInt((String) a.get("x")), y = Integer.parseInt((String) a.get("y"));
        // With anchor "end" x moves left by the text's width so the text ends at x; any other
        // anchor starts it at x, with y as the baseline.
        if ("end".equals(a.get("text-anchor"))) x -= g.getFontMetrics().stringWidth(text);
        g.setColor(Color.black);
        g.drawString(text, x, y);
      }
    }
    g.dispose();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(image, "jpeg", jpeg);
    IeMultipartOutputStream out = task.getOutputStream();
    // The part is named after the startSVG name, with that name plus ".jpg" as file name, and the
    // image bytes follow it.
    out.write(name, name + ".jpg", "image/jpeg");
    out.write(jpeg.toByteArray());
    out.flush();
  }

  private Color paint(String s) {
    return (s == null || s.equals("none")) ? null : getColor(s);
  }
}
