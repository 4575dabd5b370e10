/*
 * Renders a pie chart of one numeric attribute of the input group as SVG and writes it out as a
 * JPEG through the inherited IMGWebject helpers. invoke totals the GRAPH values and turns each
 * into a whole-degree share, balanced so the shares add up to exactly 360. It then draws each
 * slice as a polyline stepped one degree at a time clockwise from twelve o'clock, with an optional
 * label and percent placed just outside the rim. Slice colors come from repeated COLOR parameters
 * in rotation or, when none are given, from each element's own COLOR attribute.
 */
package com.lorvitec.webject.img;

import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class PieChart extends IMGWebject {

  public Task invoke(Task task) throws IEException {
    Webject webject = task.getWebject();
    setTask(task);

    Group data = task.getGroupIn();
    if (data == null)
      throw new com.lorvitec.exception.fatal.IEFatalException("com.lorvitec.util.IEResource", "116", new Object[] {"Pie-Chart","GROUP_IN"});

    String attrGraph = webject.paramValue("GRAPH",null);
    if (attrGraph == null)
      throw new com.lorvitec.exception.fatal.IEFatalException("com.lorvitec.util.IEResource", "116", new Object[] {"Pie-Chart","GRAPH"});
    
    int eles = data.getElementCount();
    
    String label = webject.paramValue("LABEL",null);
    int labelHeight = 0;
    int labelWidth = 0;
    if (label != null) {
      int labelLength = 0;
      for (int j=0; j<eles; j++) {
        String labelStr = (label == null) ? null : (String)data.getAttributeValue(j,label);
        if (labelStr == null) continue;
        if (labelStr.length() > labelLength)
          labelLength = labelStr.length();
      }
      // Reserves horizontal room for labels on both sides of the pie, four pixels per character
      // plus five characters for the percent suffix; a longest label of 10 characters gives
      // 2*((10+5)*4) = 120.
      labelWidth = 2 * ((labelLength + 5) * 4);
      labelHeight = 32;
    }

    double sumGraph = 0;
    for (int i=0; i<eles; i++) {
      Object valueGraph = data.getAttributeValue(i,attrGraph);
      if (valueGraph == null) 
        throw new com.lorvitec.exception.fatal.IEFatalException("com.lorvitec.util.IEResource", "118", new Object[] {attrGraph});
      if (!(valueGraph instanceof java.lang.Number)) 
        throw new com.lorvitec.exception.fatal.IEFatalException("values of GRAPH must be numeric (java.lang.Number)");
      sumGraph += ((java.lang.Number)valueGraph).doubleValue();
    }

    double[] percents = new double[eles];
    int[] angles = new int[eles];
    for (int i=0; i<eles; i++) {
      percents[i] = ((java.lang.Number)data.getAttributeValue(i,attrGraph)).doubleValue() / sumGraph;
      // The cast truncates, so the angles usually sum to less than 360; seven equal values give 51
      // each, 357 in total.
      angles[i] = (int)(360 * percents[i]);
    }

    // spread the rounding error over the slices until the angles add up to 360
    int k = 0;
    int sum;
    // Walks the slices round-robin, moving each by one degree, until the total is 360; in the
    // seven-slice case slices 0, 1 and 2 become 52. The length check keeps an empty group from
    // looping forever.
    while (angles.length > 0 && (sum = sum(angles)) != 360) {
      if (k == angles.length) k = 0;
      if (sum > 360) 
        angles[k++]--;
      else if (sum < 360)
        angles[k++]++;
    }

    Vector colorV = new Vector();
    Enumeration colorE = webject.paramValues("COLOR");
    while (colorE != null && colorE.hasMoreElements())
      colorV.add(colorE.nextElement());
    if (colorV.size() == 0) colorV = null;
    else if (colorV.size() == 1) colorV.add('#' + getRGBHexString(getColor((String)colorV.elementAt(0)).darker()));

    // Integer division happens before the cast: width 400 with 20-pixel insets and 120 of label
    // width gives (400-40-120)/2 = 120, and the smaller of the horizontal and vertical halves
    // becomes the radius.
    double radius = Math.min((double)((width - insetL - insetR - labelWidth) / 2), (double)((height - insetT - insetB - labelHeight) / 2));
    int originPointX  = (width / 2);
    int originPointY  = (height / 2);

    startSVG("pieChart");
    int sty,endx,endy;
    sty = 0;
    endx = -1;
    endy = -1;
    double fx,fy;
    int tx,ty;
    int count = 0;
    for (int i=0; i<eles; i++) {
      Color color = null;
      if (colorV != null) {
        if (count == colorV.size()) count = 0;
        color = getColor((String)colorV.elementAt(count++));
      }
      else {
        String colorStr = (String)data.getAttributeValue(i,"COLOR");
        if (colorStr != null)
          color = getColor(colorStr);
      }
      // Every slice starts at the center and, after the first, at the last rim point of the
      // previous slice, so no gap opens between adjacent slices.
      StringBuffer points = new StringBuffer(originPointX + "," + originPointY);
      if (endx != -1 && endy != -1)
        points.append(" " + endx + "," + endy);

      for (int j=0; j<angles[i]; j++) {
        fx = Math.toRadians(sty + j);
        fy = Math.toRadians(sty + j);
        // Sine for x and minus cosine for y put zero degrees at the top and advance clockwise,
        // since SVG y grows downward.
        tx = originPointX + (int)(radius * Math.sin(fx));
        ty = originPointY - (int)(radius * Math.cos(fy));
        points.append(" " + tx + "," + ty);
        if (j == angles[i]-1) {
          // The last slice is closed at the top rim point, where the first slice began.
          if (i == eles-1)
            points.append( " " + originPointX + "," + (int)(originPointY-radius));
          else {
            endx = tx;
            endy = ty;
          }
        }
      }
      append(createPolyLine(color,"black",points.toString()));

      String text = (label == null) ? null:(String)data.getAttributeValue(i,label);
      if (text != null) {
        // The label sits at the slice's middle angle, using integer half-degrees, 10 pixels beyond
        // the rim; below 180 degrees it is on the right half, so it is anchored at its start and
        // runs outward, otherwise at its end.
        double fy2 = sty + angles[i]/2;
        double fy3  = Math.toRadians(fy2);          
        append(createText(originPointX+(int)((radius+10)*Math.sin(fy3)),originPointY-(int)((radius+10)*Math.cos(fy3)),fy2 < 180 ? "start":"end",text + "(" + formatDouble(percents[i]*100) + "%)"));
      }
      sty = sty + angles[i];
    }
    // The outline circle is drawn after all slices, so it lies on top of their edges.
    append(createCircle(originPointX,originPointY,(int)radius,null,"black"));

    try {
      writeJPEG();
      // The chart is written out as a side effect, and the webject hands back no task.
      return null;
    }
    catch (Exception e) {
      // IEExceptions pass through unchanged, and any other failure is wrapped in a fatal
      // exception.
      if (e instanceof com.lorvitec.util.IEException)
        throw (com.lorvitec.util.IEException)e;
      throw new com.lorvitec.exception.fatal.IEFatalException(e);
    }
  }
  
  /**
   * Recomputed on every pass of the balancing loop.
   */
  private int sum(int[] angles) {
    int sum = 0;
    for (int i=0; i<angles.length; i++)
      sum += angles[i];
    return sum;
  }
  
}
